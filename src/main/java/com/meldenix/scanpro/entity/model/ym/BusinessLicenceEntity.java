/*
 * Holds the fields read from a business licence, one plain String per item, with a getter and
 * setter for each. Items include company name, registration number, capital and validity period.
 * Nothing here parses, checks or converts a value: dates and capital amounts stay as the text they
 * were set to, and a field that is never set reads back as null. The class declares no
 * constructor, so the default no-argument one creates an empty object that the setters then fill.
 */
package com.meldenix.scanpro.entity.model.ym;

/**
 * Getters come first and setters after, each pair matching one field whose name starts with a
 * capital letter. getDate and setDate, for example, reach the field Date, which holds text and is
 * not a date type.
 */
public class BusinessLicenceEntity {
    /**
     * 经营场所
     */
    private String Address;
    /**
     * 经营范围
     */
    private String Business;

    /**
     * 发证时间
     */
    private String Date;
    /**
     * 成立日期
     */
    private String EstablishDate;

    /**
     * 公司类型，如：有限公司
     */
    private String Form;
    /**
     * 发证机关
     */
    private String IssueUnit;
    /**
     * 公司法人
     */
    private String Legal;
    /**
     * 公司名称
     */
    private String Name;
    /**
     * 实收资本，如实收资本：人民币 万元整
     */
    private String PaidCapital;
    /**
     * 营业期限
     */
    private String Period;
    /**
     * 登记日期
     */
    private String RegeditDate;
    /**
     * 注册号
     */
    private String RegeditNo;
    /**
     * 注册资本，如注册资本：人民币 万元整
     */
    private String RegisteredCapital;
    /**
     * 标题
     */
    private String Title;
    /**
     * Type has no description here. Like every other field it is an unchecked String that stays
     * null until setType is called.
     */
    private String Type;

    public String getAddress() {
        return Address;
    }

    public String getBusiness() {
        return Business;
    }

    public String getDate() {
        return Date;
    }

    public String getEstablishDate() {
        return EstablishDate;
    }

    public String getForm() {
        return Form;
    }

    public String getIssueUnit() {
        return IssueUnit;
    }

    public String getLegal() {
        return Legal;
    }

    public String getName() {
        return Name;
    }

    public String getPaidCapital() {
        return PaidCapital;
    }

    public String getPeriod() {
        return Period;
    }

    public String getRegeditDate() {
        return RegeditDate;
    }

    public String getRegeditNo() {
        return RegeditNo;
    }

    public String getRegisteredCapital() {
        return RegisteredCapital;
    }

    public String getTitle() {
        return Title;
    }

    public String getType() {
        return Type;
    }

    /**
     * Each setter assigns its lowercase parameter to the capitalized field with the same spelling.
     * Java names are case-sensitive, so the two never clash and no this qualifier is needed.
     */
    public void setAddress(String address) {
        Address = address;
    }

    public void setBusiness(String business) {
        Business = business;
    }

    public void setDate(String date) {
        Date = date;
    }

    public void setEstablishDate(String establishDate) {
        EstablishDate = establishDate;
    }

    public void setForm(String form) {
        Form = form;
    }

    public void setIssueUnit(String issueUnit) {
        IssueUnit = issueUnit;
    }

    public void setLegal(String legal) {
        Legal = legal;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPaidCapital(String paidCapital) {
        PaidCapital = paidCapital;
    }

    public void setPeriod(String period) {
        Period = period;
    }

    public void setRegeditDate(String regeditDate) {
        RegeditDate = regeditDate;
    }

    public void setRegeditNo(String regeditNo) {
        RegeditNo = regeditNo;
    }

    public void setRegisteredCapital(String registeredCapital) {
        RegisteredCapital = registeredCapital;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setType(String type) {
        Type = type;
    }
}
