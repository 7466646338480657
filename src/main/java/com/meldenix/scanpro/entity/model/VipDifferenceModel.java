/*
 * Holds a versioned block of text: a list of title strings, one invitation-code text bean and a
 * list of three-string rows. All nested pieces are plain mutable beans whose setters store the
 * given references without copying or checking, so lists that were never set read as null.
 */
package com.meldenix.scanpro.entity.model;

import java.util.List;

public class VipDifferenceModel {

    /**
     * An int that defaults to 0 when unset. Nothing in this class compares or updates it.
     */
    private int version;
    private InvitationCodeResultBean invitationCodeResult;
    private List<String> payTitle;
    /**
     * The field name starts with two capitals, so JavaBeans decapitalization keeps the property
     * name VIPVSGeneral, matching the getVIPVSGeneral and setVIPVSGeneral pair.
     */
    private List<VIPVSGeneralBean> VIPVSGeneral;

    public InvitationCodeResultBean getInvitationCodeResult() {
        return invitationCodeResult;
    }

    public List<String> getPayTitle() {
        return payTitle;
    }

    public List<VIPVSGeneralBean> getVIPVSGeneral() {
        return VIPVSGeneral;
    }

    public int getVersion() {
        return version;
    }

    public void setInvitationCodeResult(InvitationCodeResultBean invitationCodeResult) {
        this.invitationCodeResult = invitationCodeResult;
    }

    public void setPayTitle(List<String> payTitle) {
        this.payTitle = payTitle;
    }

    public void setVIPVSGeneral(List<VIPVSGeneralBean> VIPVSGeneral) {
        this.VIPVSGeneral = VIPVSGeneral;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public static class InvitationCodeResultBean {

        private String title;
        private String daysSuffix;
        private String promptText;
        private String buttonText;
        /**
         * A list of strings that is stored and returned by reference, so the caller and this bean
         * share the same list.
         */
        private List<String> vipFunction;

        public String getButtonText() {
            return buttonText;
        }

        public String getDaysSuffix() {
            return daysSuffix;
        }

        public String getPromptText() {
            return promptText;
        }

        public String getTitle() {
            return title;
        }

        public List<String> getVipFunction() {
            return vipFunction;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public void setDaysSuffix(String daysSuffix) {
            this.daysSuffix = daysSuffix;
        }

        public void setPromptText(String promptText) {
            this.promptText = promptText;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVipFunction(List<String> vipFunction) {
            this.vipFunction = vipFunction;
        }
    }

    /**
     * Each row holds exactly three string values, col1 to col3, with no header or type
     * information. Any of them may be null if unset.
     */
    public static class VIPVSGeneralBean {

        private String col1;
        private String col2;
        private String col3;

        public String getCol1() {
            return col1;
        }

        public String getCol2() {
            return col2;
        }

        public String getCol3() {
            return col3;
        }

        public void setCol1(String col1) {
            this.col1 = col1;
        }

        public void setCol2(String col2) {
            this.col2 = col2;
        }

        public void setCol3(String col3) {
            this.col3 = col3;
        }
    }
}
