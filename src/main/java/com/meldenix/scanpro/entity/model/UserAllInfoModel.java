/*
 * Carries one user's identity, contact, membership and feature-counter values as a plain mutable
 * bean with no logic of its own. Identity and contact fields, membership dates and the invitation
 * code are strings or ints, the remaining and total counter pairs are ints, and the two usage
 * figures are longs. Each getter returns its stored field and each setter overwrites it. There is
 * no validation or cross-field check, so a remaining count above its total, or a negative count,
 * is stored exactly as given.
 */
package com.meldenix.scanpro.entity.model;

public class UserAllInfoModel {

    private int id;
    private String email;
    private String mobile;
    private String name;
    private String photo;
    private String userType;
    private int funcDefId;
    private boolean isVip;
    /**
     * Membership dates are plain strings. This class never parses or compares them, so working out
     * whether a date has passed is left to callers.
     */
    private String vipEndOn;
    private String vipStartOn;
    private String appleExpireDate;
    private boolean isInvitate;
    private String invitationCode;
    private int invitationCount;
    private String svipEndOn;
    /**
     * usages and usagesLimit are the only long counters here. Arithmetic that mixes them with the
     * int counters widens to long.
     */
    private long usages;
    private long usagesLimit;
    /**
     * Every int counter defaults to 0 when never set, so a value the source left out reads the
     * same as a real zero.
     */
    private int remainingPdf;
    private int totalPdf;
    private int remainingOcr;

    private int totalOcr;
    /**
     * remainingHandwriting and remainingHandwritingNormal are separate counters set independently.
     * Nothing here keeps them in step with each other or with totalHandwriting.
     */
    private int remainingHandwriting;
    private int remainingHandwritingNormal;
    private int totalHandwriting;
    private int remainingHighCertificate;//高精扫描剩余
    private int totalCertificate;
    private int totalCloudocr;
    private String photoOssKey;
    /**
     * There are two remaining cloud OCR counters but only one total, totalCloudocr. No code
     * relates the two remaining values to it.
     */
    private int remainingCloudocrVip;
    private int remainingCloudocrNormal;
    private int remainingVip;

    public String getAppleExpireDate() {
        return appleExpireDate;
    }

    public String getEmail() {
        return email;
    }

    public int getFuncDefId() {
        return funcDefId;
    }

    public int getId() {
        return id;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public int getInvitationCount() {
        return invitationCount;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPhotoOssKey() {
        return photoOssKey;
    }

    /**
     * The accessor name drops the word High and reads field remainingHighCertificate. Tools that
     * bind by accessor see remainingCertificate, while tools that bind by field see
     * remainingHighCertificate.
     */
    public int getRemainingCertificate() {
        return remainingHighCertificate;
    }

    public int getRemainingCloudocrNormal() {
        return remainingCloudocrNormal;
    }

    public int getRemainingCloudocrVip() {
        return remainingCloudocrVip;
    }

    public int getRemainingHandwriting() {
        return remainingHandwriting;
    }

    public int getRemainingHandwritingNormal() {
        return remainingHandwritingNormal;
    }

    public int getRemainingOcr() {
        return remainingOcr;
    }

    public int getRemainingPdf() {
        return remainingPdf;
    }

    public int getRemainingVip() {
        return remainingVip;
    }

    public String getSvipEndOn() {
        return svipEndOn;
    }

    public int getTotalCertificate() {
        return totalCertificate;
    }

    public int getTotalCloudocr() {
        return totalCloudocr;
    }

    public int getTotalHandwriting() {
        return totalHandwriting;
    }

    public int getTotalOcr() {
        return totalOcr;
    }

    public int getTotalPdf() {
        return totalPdf;
    }

    public long getUsages() {
        return usages;
    }

    public long getUsagesLimit() {
        return usagesLimit;
    }

    public String getUserType() {
        return userType;
    }

    public String getVipEndOn() {
        return vipEndOn;
    }

    public String getVipStartOn() {
        return vipStartOn;
    }

    /**
     * With setIsInvitate, this is-prefixed getter on a field already starting with is gives a
     * JavaBeans property named isInvitate.
     */
    public boolean isIsInvitate() {
        return isInvitate;
    }

    /**
     * Same pattern as isIsInvitate, giving a bean property named isVip.
     */
    public boolean isIsVip() {
        return isVip;
    }

    public void setAppleExpireDate(String appleExpireDate) {
        this.appleExpireDate = appleExpireDate;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFuncDefId(int funcDefId) {
        this.funcDefId = funcDefId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public void setInvitationCount(int invitationCount) {
        this.invitationCount = invitationCount;
    }

    public void setIsInvitate(boolean isInvitate) {
        this.isInvitate = isInvitate;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPhotoOssKey(String photoOssKey) {
        this.photoOssKey = photoOssKey;
    }

    /**
     * Writes remainingHighCertificate. It pairs with getRemainingCertificate, not with a field of
     * its own name.
     */
    public void setRemainingCertificate(int remainingHighCertificate) {
        this.remainingHighCertificate = remainingHighCertificate;
    }

    public void setRemainingCloudocrNormal(int remainingCloudocrNormal) {
        this.remainingCloudocrNormal = remainingCloudocrNormal;
    }

    public void setRemainingCloudocrVip(int remainingCloudocrVip) {
        this.remainingCloudocrVip = remainingCloudocrVip;
    }

    public void setRemainingHandwriting(int remainingHandwriting) {
        this.remainingHandwriting = remainingHandwriting;
    }

    public void setRemainingHandwritingNormal(int remainingHandwritingNormal) {
        this.remainingHandwritingNormal = remainingHandwritingNormal;
    }

    public void setRemainingOcr(int remainingOcr) {
        this.remainingOcr = remainingOcr;
    }

    public void setRemainingPdf(int remainingPdf) {
        this.remainingPdf = remainingPdf;
    }

    public void setRemainingVip(int remainingVip) {
        this.remainingVip = remainingVip;
    }

    public void setSvipEndOn(String svipEndOn) {
        this.svipEndOn = svipEndOn;
    }

    public void setTotalCertificate(int totalCertificate) {
        this.totalCertificate = totalCertificate;
    }

    public void setTotalCloudocr(int totalCloudocr) {
        this.totalCloudocr = totalCloudocr;
    }

    public void setTotalHandwriting(int totalHandwriting) {
        this.totalHandwriting = totalHandwriting;
    }

    public void setTotalOcr(int totalOcr) {
        this.totalOcr = totalOcr;
    }

    public void setTotalPdf(int totalPdf) {
        this.totalPdf = totalPdf;
    }

    /**
     * Accepts any long, including negatives, and nothing compares it against usagesLimit.
     */
    public void setUsages(long usages) {
        this.usages = usages;
    }

    public void setUsagesLimit(long usagesLimit) {
        this.usagesLimit = usagesLimit;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setVipEndOn(String vipEndOn) {
        this.vipEndOn = vipEndOn;
    }

    public void setVipStartOn(String vipStartOn) {
        this.vipStartOn = vipStartOn;
    }
}
