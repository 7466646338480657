/*
 * Holds the text read from an identity card, such as name, number, address and validity, in eight
 * String fields with a getter and setter each. Values are stored as given with no parsing or
 * checks, and unset fields read back as null.
 */
package com.meldenix.scanpro.entity.model.ym;

public class IDCardEntity {
    /**
     * 住址
     */
    private String Addr;
    /**
     * 出生日期
     */
    private String Birt;
    /**
     * 民族
     */
    private String Folk;
    /**
     * 签发机关
     */
    private String Issue;
    /**
     * 姓名
     */
    private String Name;
    /**
     * 证件号码
     */
    private String Num;
    /**
     * 性别
     */
    private String Sex;
    /**
     * 有效期限
     */
    private String Valid;

    public String getAddr() {
        return Addr;
    }

    /**
     * Birt holds the birth date as text, not as a date type, so comparing or sorting by it needs
     * the caller to parse it.
     */
    public String getBirt() {
        return Birt;
    }

    public String getFolk() {
        return Folk;
    }

    public String getIssue() {
        return Issue;
    }

    public String getName() {
        return Name;
    }

    public String getNum() {
        return Num;
    }

    public String getSex() {
        return Sex;
    }

    public String getValid() {
        return Valid;
    }

    public void setAddr(String addr) {
        Addr = addr;
    }

    public void setBirt(String birt) {
        Birt = birt;
    }

    public void setFolk(String folk) {
        Folk = folk;
    }

    public void setIssue(String issue) {
        Issue = issue;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setNum(String num) {
        Num = num;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public void setValid(String valid) {
        Valid = valid;
    }
}
