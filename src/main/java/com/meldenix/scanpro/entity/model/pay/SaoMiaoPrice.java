package com.meldenix.scanpro.entity.model.pay;

import com.meldenix.scanpro.entity.model.VipDifferenceModel;

import java.util.List;

/**
 * The price table (R.string.price_url): the invitation reward texts, shaped as in
 * VipDifferenceModel, and the VIP-versus-general comparison tables, each a title and its rows.
 */
public class SaoMiaoPrice {
    private VipDifferenceModel.InvitationCodeResultBean invitationCodeResult;
    /**
     * Public because the Kotlin caller reads it as a field (a getter would be seen as vipvsGeneral).
     */
    public List<VIPVSGeneralBean> VIPVSGeneral;

    public VipDifferenceModel.InvitationCodeResultBean getInvitationCodeResult() {
        return invitationCodeResult;
    }

    public static class VIPVSGeneralBean {
        private String title;
        private List<String> content;

        public String getTitle() {
            return title;
        }

        public List<String> getContent() {
            return content;
        }
    }
}
