/*
 * Stores the account and quota data from a user-info response into the ScanProPrefs given at
 * construction; BaseActivity.refreshUserInfo creates it for that request. Only onResponse does
 * anything. No network, start, failure and error leave the stored values unchanged and show
 * nothing to the user.
 */
package com.meldenix.scanpro.ui.base;

import com.meldenix.scanpro.entity.model.UserAllInfoModel;
import com.meldenix.scanpro.network.core.MiaoHttpEntity;
import com.meldenix.scanpro.network.core.MiaoHttpManager;

import app.prefs.ScanProPrefs;

public final class UserInfoCallback implements MiaoHttpManager.CallbackNetwork {
    /**
     * Target of every write in onResponse.
     */
    final ScanProPrefs prefs;

    /**
     * Package-private, so only classes in this package can build it.
     */
    UserInfoCallback(ScanProPrefs prefs) {
        this.prefs = prefs;
    }

    @Override
    public void onNoNetwork() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFailure(MiaoHttpEntity maioHttpEntity) {
    }

    @Override
    public void onError(Exception e) {
    }

    @Override
    public void onResponse(MiaoHttpEntity maioHttpEntity) {
        // Casts the body to UserAllInfoModel, the type refreshUserInfo requests. Mobile is not
        // written here, unlike in BaseActivity.requestUserInfo.
        this.prefs.setUsages(((UserAllInfoModel) ((MiaoHttpEntity<?>) maioHttpEntity).getBody()).getUsages());
        this.prefs.setUsagesLimit(((UserAllInfoModel) ((MiaoHttpEntity<?>) maioHttpEntity).getBody()).getUsagesLimit());
        this.prefs.setPhotoOssKey(((UserAllInfoModel) ((MiaoHttpEntity<?>) maioHttpEntity).getBody()).getPhotoOssKey());
        this.prefs.setInvited(((UserAllInfoModel) ((MiaoHttpEntity<?>) maioHttpEntity).getBody()).isIsInvitate());
        // VIP is stored before isVip() is read below, so the cloud and handwriting quotas follow
        // this response's value: VIP counts when true, normal counts otherwise.
        this.prefs.setVip(((UserAllInfoModel) ((MiaoHttpEntity<?>) maioHttpEntity).getBody()).isIsVip());
        this.prefs.setUserType(((UserAllInfoModel) ((MiaoHttpEntity<?>) maioHttpEntity).getBody()).getUserType());
        this.prefs.setInviteCount(((UserAllInfoModel) ((MiaoHttpEntity<?>) maioHttpEntity).getBody()).getInvitationCount());
        this.prefs.setVipEnd(((UserAllInfoModel) ((MiaoHttpEntity<?>) maioHttpEntity).getBody()).getVipEndOn());
        this.prefs.setSvipEnd(((UserAllInfoModel) ((MiaoHttpEntity<?>) maioHttpEntity).getBody()).getSvipEndOn());
        this.prefs.setGoInviteCode(((UserAllInfoModel) ((MiaoHttpEntity<?>) maioHttpEntity).getBody()).getInvitationCode());
        this.prefs.setRemainCor(((UserAllInfoModel) ((MiaoHttpEntity<?>) maioHttpEntity).getBody()).getRemainingOcr());
        this.prefs.setRemainVip(((UserAllInfoModel) ((MiaoHttpEntity<?>) maioHttpEntity).getBody()).getRemainingVip());
        this.prefs.setRemainCard(((UserAllInfoModel) ((MiaoHttpEntity<?>) maioHttpEntity).getBody()).getRemainingCertificate());
        this.prefs.setRemainPdf(((UserAllInfoModel) ((MiaoHttpEntity<?>) maioHttpEntity).getBody()).getRemainingPdf());
        if (this.prefs.isVip()) {
            this.prefs.setRemainCloud(((UserAllInfoModel) ((MiaoHttpEntity<?>) maioHttpEntity).getBody()).getRemainingCloudocrVip());
            this.prefs.setRemainHandwriting(((UserAllInfoModel) ((MiaoHttpEntity<?>) maioHttpEntity).getBody()).getRemainingHandwriting());
        } else {
            this.prefs.setRemainCloud(((UserAllInfoModel) ((MiaoHttpEntity<?>) maioHttpEntity).getBody()).getRemainingCloudocrNormal());
            this.prefs.setRemainHandwriting(((UserAllInfoModel) ((MiaoHttpEntity<?>) maioHttpEntity).getBody()).getRemainingHandwritingNormal());
        }
    }
}
