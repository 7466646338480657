/*
 * Holds the text read from a driving licence, with one String field and one getter and setter for
 * each item, such as name, card number, permitted vehicle class and validity dates. No value is
 * parsed or checked, and a field left unset reads back as null.
 */
package com.meldenix.scanpro.entity.model.ym;

public class DriveEntity {
    /**
     * 住址
     */
    private String Address;
    /**
     * 出生日期
     */
    private String Birthday;
    /**
     * 证号
     */
    private String CardNo;
    /**
     * 准驾车型,如：C1
     */
    private String DrivingType;
    /**
     * 档案编号
     */
    private String FileNo;
    /**
     *初次领证日期
     */
    private String IssueDate;
    /**
     * 姓名
     */
    private String Name;
    /**
     * 国籍
     */
    private String Nation;
    /**
     *累积记分
     */
    private String Record;
    /**
     * 申请日期
     */
    private String RegisterDate;
    /**
     *性别,女 男
     */
    private String Sex;
    /**
     * 有效起始时间，如：长期
     */
    private String ValidPeriod;
    /**
     * 有效期止
     */
    private String Validperiod;

    public String getAddress() {
        return Address;
    }

    public String getBirthday() {
        return Birthday;
    }

    public String getCardNo() {
        return CardNo;
    }

    public String getDrivingType() {
        return DrivingType;
    }

    public String getFileNo() {
        return FileNo;
    }

    public String getIssueDate() {
        return IssueDate;
    }

    public String getName() {
        return Name;
    }

    public String getNation() {
        return Nation;
    }

    public String getRecord() {
        return Record;
    }

    public String getRegisterDate() {
        return RegisterDate;
    }

    public String getSex() {
        return Sex;
    }

    public String getValidPeriod() {
        return ValidPeriod;
    }

    /**
     * getValidperiod and getValidPeriod differ only in the case of one letter and read two
     * separate fields. Per the field notes, ValidPeriod holds the start of validity (for example
     * 长期) and Validperiod holds its end, so calling the wrong one swaps them.
     */
    public String getValidperiod() {
        return Validperiod;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public void setCardNo(String cardNo) {
        CardNo = cardNo;
    }

    public void setDrivingType(String drivingType) {
        DrivingType = drivingType;
    }

    public void setFileNo(String fileNo) {
        FileNo = fileNo;
    }

    public void setIssueDate(String issueDate) {
        IssueDate = issueDate;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setNation(String nation) {
        Nation = nation;
    }

    /**
     * Record, the accumulated points, is stored as text, so any arithmetic on it needs the caller
     * to parse it first.
     */
    public void setRecord(String record) {
        Record = record;
    }

    public void setRegisterDate(String registerDate) {
        RegisterDate = registerDate;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public void setValidPeriod(String validPeriod) {
        ValidPeriod = validPeriod;
    }

    /**
     * Writes only the end-of-validity field. setValidPeriod above writes the start field, and
     * neither setter touches the other.
     */
    public void setValidperiod(String validperiod) {
        Validperiod = validperiod;
    }
}
