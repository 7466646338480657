/*
 * Declares the account and login HTTP endpoints as annotated interface methods. The method
 * annotation gives the verb and relative path, and each parameter annotation names the header,
 * request parameter or path placeholder that its argument fills. Asynchronous methods return void
 * and hand a result of the type named by the Class argument to the paired Callback; the two Sync
 * methods take no callback and return a MiaoHttpEntity of RegisterModel. Most calls send App-Key,
 * udid and Channel headers, the two code-request calls send none, and account-settings calls also
 * send U-ID and T-ID.
 */
package com.meldenix.scanpro.network;

import com.meldenix.scanpro.entity.model.RegisterModel;
import com.meldenix.scanpro.entity.model.UserSettingModel;
import com.meldenix.scanpro.network.core.MiaoHttpEntity;
import com.meldenix.scanpro.network.core.MiaoHttpGet;
import com.meldenix.scanpro.network.core.MiaoHttpHeader;
import com.meldenix.scanpro.network.core.MiaoHttpManager;
import com.meldenix.scanpro.network.core.MiaoHttpParam;
import com.meldenix.scanpro.network.core.MiaoHttpPath;
import com.meldenix.scanpro.network.core.MiaoHttpPost;

/**
 * Header arguments are bound by parameter position, and their order is not the same across
 * methods. Login, registration, password recovery and cancellation take appKey, udid, channel. The
 * third-party calls take channel, udid, appKey. Settings calls take udid, appKey, channel. A
 * caller that reuses one order everywhere sends values under the wrong header names. Each braced
 * placeholder in a path, such as {mobile} or {resetKey}, must match its MiaoHttpPath value. Each
 * Class token must match its Callback's type parameter: updateNickname uses UserSettingModel,
 * while most settings calls use String. Generic types are erased, so only the Class argument
 * carries that type at run time.
 */
public interface PassportServices {

    //*****************************************************************************//
    //登录相关

    /**
     * 登录
     */
    @MiaoHttpPost(value = "v1/login")
    void login(
            @MiaoHttpHeader("App-Key") String appKey,
            @MiaoHttpHeader("udid") String udid,
            @MiaoHttpHeader("Channel") String channel,
            @MiaoHttpParam("username") String userName,
            @MiaoHttpParam("password") String pwd,
            Class<RegisterModel> cls,
            MiaoHttpManager.Callback<RegisterModel> callback
    );

    /**
     * 登录  同步请求
     */
    @MiaoHttpPost(value = "v1/login")
    MiaoHttpEntity<RegisterModel> loginSync(
            @MiaoHttpHeader("App-Key") String appKey,
            @MiaoHttpHeader("udid") String udid,
            @MiaoHttpHeader("Channel") String channel,
            @MiaoHttpParam("username") String userName,
            @MiaoHttpParam("password") String pwd,
            Class<RegisterModel> cls
    );

    /**
     * 邮件注册
     */
    @MiaoHttpPost(value = "v1/public/register/email")
    void mailRegister(
            @MiaoHttpHeader("App-Key") String appKey,
            @MiaoHttpHeader("udid") String udid,
            @MiaoHttpHeader("Channel") String channel,
            @MiaoHttpParam("email") String mail,
            @MiaoHttpParam("password") String pwd,
            @MiaoHttpParam("code") String verifyCode,
            Class<RegisterModel> cls,
            MiaoHttpManager.Callback<RegisterModel> callback
    );

    /**
     * 手机注册
     */
    @MiaoHttpPost(value = "v1/public/register/mobile")
    void mobileRegister(
            @MiaoHttpHeader("App-Key") String appKey,
            @MiaoHttpHeader("udid") String udid,
            @MiaoHttpHeader("Channel") String channel,
            @MiaoHttpParam("mobile") String mobile,
            @MiaoHttpParam("password") String pwd,
            @MiaoHttpParam("code") String verifyCode,
            Class<RegisterModel> cls,
            MiaoHttpManager.Callback<RegisterModel> callback
    );

    /**
     * 邮箱获取验证码
     */
    @MiaoHttpPost(value = "v1/public/code/email")
    void mailCode(
            @MiaoHttpParam("email") String mail,
            @MiaoHttpParam("locale") @MailLanguage String lng,
            Class<String> cls,
            MiaoHttpManager.Callback<String> callback
    );

    /**
     * 手机获取验证码
     */
    @MiaoHttpGet(value = "v1/public/code/mobile/{mobile}")
    void mobileCode(
            @MiaoHttpPath("mobile") String mobile,
            Class<String> cls,
            MiaoHttpManager.Callback<String> callback
    );

    /**
     * 第三方登录
     */
    @MiaoHttpPost(value = "v2/login")
    void thirdPartyLogin(
            @MiaoHttpHeader("Channel") String channel,
            @MiaoHttpHeader("udid") String udid,
            @MiaoHttpHeader("App-Key") String appKey,
            @MiaoHttpParam("adapter") String adapter,
            @MiaoHttpParam("accessToken") String accessToken,
            @MiaoHttpParam("openId") String openId,
            Class<RegisterModel> cls,
            MiaoHttpManager.Callback<RegisterModel> callback
    );

    /**
     * 第三方登录  同步请求
     */
    @MiaoHttpPost(value = "v2/login")
    MiaoHttpEntity<RegisterModel> thirdPartyLoginSync(
            @MiaoHttpHeader("Channel") String channel,
            @MiaoHttpHeader("udid") String udid,
            @MiaoHttpHeader("App-Key") String appKey,
            @MiaoHttpParam("adapter") String adapter,
            @MiaoHttpParam("accessToken") String accessToken,
            @MiaoHttpParam("openId") String openId,
            Class<RegisterModel> cls
    );

    /**
     * 第三方登录校验邮箱
     */
    @MiaoHttpPost(value = "v2/public/check/email")
    void confirmThirdPartyByEmail(
            @MiaoHttpHeader("Channel") String channel,
            @MiaoHttpHeader("udid") String udid,
            @MiaoHttpHeader("App-Key") String appKey,
            @MiaoHttpParam("email") String mail,
            @MiaoHttpParam("platName") String platName,
            @MiaoHttpParam("code") String code,
            Class<String> cls,
            MiaoHttpManager.Callback<String> callback
    );

    /**
     * 第三方登录校验手机
     */
    @MiaoHttpPost(value = "v2/public/check/mobile")
    void confirmThirdPartyByMobile(
            @MiaoHttpHeader("Channel") String channel,
            @MiaoHttpHeader("udid") String udid,
            @MiaoHttpHeader("App-Key") String appKey,
            @MiaoHttpParam("mobile") String mobile,
            @MiaoHttpParam("platName") String platName,
            @MiaoHttpParam("code") String code,
            Class<String> cls,
            MiaoHttpManager.Callback<String> callback
    );

    /**
     * 第三方登录绑定   绑定已有帐号
     */
    @MiaoHttpPost(value = "v2/public/third/bind")
    void thirdPartyBind(
            @MiaoHttpHeader("Channel") String channel,
            @MiaoHttpHeader("udid") String udid,
            @MiaoHttpHeader("App-Key") String appKey,
            @MiaoHttpParam("thirdAccountId") String thirdAccountId,
            @MiaoHttpParam("contact") String contact,
            @MiaoHttpParam("code") String code,
            Class<RegisterModel> cls,
            MiaoHttpManager.Callback<RegisterModel> callback
    );

    /**
     * 第三方登录绑定   注册新帐号
     */
    @MiaoHttpPost(value = "v2/public/tregister/contact")
    void thirdPartyRegister(
            @MiaoHttpHeader("Channel") String channel,
            @MiaoHttpHeader("udid") String udid,
            @MiaoHttpHeader("App-Key") String appKey,
            @MiaoHttpParam("code") String code,
            @MiaoHttpParam("password") String password,
            @MiaoHttpParam("contact") String contact,
            @MiaoHttpParam("thirdAccountId") String thirdAccountId,
            Class<RegisterModel> cls,
            MiaoHttpManager.Callback<RegisterModel> callback
    );

    /**
     * 邮件语言
     */
    @interface MailLanguage {}

    /**
     * Locale strings for mailCode, whose locale parameter carries the member-less MailLanguage
     * marker; findPwdSendCode also sends a locale parameter but as a plain String without that
     * marker. Like every interface field, these are implicitly public static final, so they are
     * read as PassportServices.CN and so on. CN and TW use language_region form with an
     * underscore, and the exact spelling is what goes into the request parameter.
     */
    String CN = "zh_CN";
    /**
     * Chinese (Taiwan) locale code, in the same underscore form as CN.
     */
    String TW = "zh_TW";
    /**
     * Language-only code with no region part, unlike CN and TW.
     */
    String EN = "en";



    //******************************************************************************//
    //设置 用户中心

    /**
     * 初次绑定修改 邮箱
     */
    @MiaoHttpPost(value = "v1/account/email/bind")
    void notBindUpdateMail(
            @MiaoHttpHeader("udid") String udid,
            @MiaoHttpHeader("App-Key") String appKey,
            @MiaoHttpHeader("Channel") String channel,
            @MiaoHttpHeader("U-ID") String uid,
            @MiaoHttpHeader("T-ID") String token,
            @MiaoHttpParam("u_id") String userId,
            @MiaoHttpParam("email") String email,
            @MiaoHttpParam("code") String code,
            Class<String> cls,
            MiaoHttpManager.Callback<String> callback
    );

    /**
     * 初次绑定修改 手机
     */
    @MiaoHttpPost(value = "v1/account/mobile/bind")
    void notBindUpdateMobile(
            @MiaoHttpHeader("udid") String udid,
            @MiaoHttpHeader("App-Key") String appKey,
            @MiaoHttpHeader("Channel") String channel,
            @MiaoHttpHeader("U-ID") String uid,
            @MiaoHttpHeader("T-ID") String token,
            @MiaoHttpParam("u_id") String userId,
            @MiaoHttpParam("mobile") String mobile,
            @MiaoHttpParam("code") String code,
            Class<String> cls,
            MiaoHttpManager.Callback<String> callback
    );

    /**
     * 修改邮箱第一步 验证
     */
    @MiaoHttpPost(value = "v1/account/email/validate")
    void updateMailFirst(
            @MiaoHttpHeader("udid") String udid,
            @MiaoHttpHeader("App-Key") String appKey,
            @MiaoHttpHeader("Channel") String channel,
            @MiaoHttpHeader("U-ID") String uid,
            @MiaoHttpHeader("T-ID") String token,
            @MiaoHttpParam("u_id") String userId,
            @MiaoHttpParam("code") String code,
            Class<String> cls,
            MiaoHttpManager.Callback<String> callback
    );

    /**
     * 修改邮箱第二步 更改/绑定
     */
    @MiaoHttpPost(value = "v1/account/email/change")
    void updateMailSecond(
            @MiaoHttpHeader("udid") String udid,
            @MiaoHttpHeader("App-Key") String appKey,
            @MiaoHttpHeader("Channel") String channel,
            @MiaoHttpHeader("U-ID") String uid,
            @MiaoHttpHeader("T-ID") String token,
            @MiaoHttpParam("u_id") String userId,
            @MiaoHttpParam("email") String email,
            @MiaoHttpParam("u_key") String mailToken,
            @MiaoHttpParam("code") String code,
            Class<String> cls,
            MiaoHttpManager.Callback<String> callback
    );

    /**
     * 修改手机第一步 验证
     */
    @MiaoHttpPost(value = "v1/account/mobile/validate")
    void updateMobileFirst(
            @MiaoHttpHeader("udid") String udid,
            @MiaoHttpHeader("App-Key") String appKey,
            @MiaoHttpHeader("Channel") String channel,
            @MiaoHttpHeader("U-ID") String uid,
            @MiaoHttpHeader("T-ID") String token,
            @MiaoHttpParam("u_id") String userId,
            @MiaoHttpParam("code") String code,
            Class<String> cls,
            MiaoHttpManager.Callback<String> callback
    );

    /**
     * 修改手机第二步 更改/绑定
     */
    @MiaoHttpPost(value = "v1/account/mobile/change")
    void updateMobileSecond(
            @MiaoHttpHeader("udid") String udid,
            @MiaoHttpHeader("App-Key") String appKey,
            @MiaoHttpHeader("Channel") String channel,
            @MiaoHttpHeader("U-ID") String uid,
            @MiaoHttpHeader("T-ID") String token,
            @MiaoHttpParam("u_id") String userId,
            @MiaoHttpParam("mobile") String mobile,
            @MiaoHttpParam("u_key") String mailToken,
            @MiaoHttpParam("code") String code,
            Class<String> cls,
            MiaoHttpManager.Callback<String> callback
    );

    /**
     * 修改用户昵称
     */
    @MiaoHttpPost(value = "v1/account/name/update")
    void updateNickname(
            @MiaoHttpHeader("udid") String udid,
            @MiaoHttpHeader("App-Key") String appKey,
            @MiaoHttpHeader("Channel") String channel,
            @MiaoHttpHeader("U-ID") String uid,
            @MiaoHttpHeader("T-ID") String token,
            @MiaoHttpParam("u_id") String userId,
            @MiaoHttpParam("name") String nickname,
            Class<UserSettingModel> cls,
            MiaoHttpManager.Callback<UserSettingModel> callback
    );

    /**
     * 更新密码
     */
    @MiaoHttpPost(value = "v1/account/pwd/reset")
    void updatePwd(
            @MiaoHttpHeader("udid") String udid,
            @MiaoHttpHeader("App-Key") String appKey,
            @MiaoHttpHeader("Channel") String channel,
            @MiaoHttpHeader("U-ID") String uid,
            @MiaoHttpHeader("T-ID") String token,
            @MiaoHttpParam("u_id") String userId,
            @MiaoHttpParam("o_pwd") String oldPwd,
            @MiaoHttpParam("n_pwd") String newPwd,
            Class<String> cls,
            MiaoHttpManager.Callback<String> callback
    );

    //*****************************************************************************//
    //找回密码

    /**
     * 找回密码 发送验证码
     */
    @MiaoHttpPost(value = "v1/public/find/pwd/code")
    void findPwdSendCode(
            @MiaoHttpHeader("App-Key") String appKey,
            @MiaoHttpHeader("udid") String udid,
            @MiaoHttpHeader("Channel") String channel,
            @MiaoHttpParam("username") String userName,
            @MiaoHttpParam("locale") String locale,
            Class<String> cls,
            MiaoHttpManager.Callback<String> callback
    );

    /**
     * 找回密码 校验验证码
     */
    @MiaoHttpPost(value = "v1/public/find/pwd/check")
    void findPwdNext(
            @MiaoHttpHeader("App-Key") String appKey,
            @MiaoHttpHeader("udid") String udid,
            @MiaoHttpHeader("Channel") String channel,
            @MiaoHttpParam("username") String userName,
            @MiaoHttpParam("code") String code,
            Class<String> cls,
            MiaoHttpManager.Callback<String> callback
    );

    /**
     * 找回密码 重置密码
     */
    @MiaoHttpPost(value = "v1/public/find/reset/{resetKey}")
    void againPwd(
            @MiaoHttpHeader("App-Key") String appKey,
            @MiaoHttpHeader("udid") String udid,
            @MiaoHttpHeader("Channel") String channel,
            @MiaoHttpPath("resetKey") String resetKey,
            @MiaoHttpParam("password") String newPwd,
            Class<String> cls,
            MiaoHttpManager.Callback<String> callback
    );

    //*****************************************************************************//
    //注销账号

    /**
     * 注销账号 提交
     */
    @MiaoHttpPost(value = "v1/account/cancellation/submit")
    void cancellationSubmit(
            @MiaoHttpHeader("App-Key") String appKey,
            @MiaoHttpHeader("udid") String udid,
            @MiaoHttpHeader("Channel") String channel,
            @MiaoHttpParam("u_id") String userId,
            @MiaoHttpParam("code") String code,
            Class<String> cls,
            MiaoHttpManager.Callback<String> callback
    );
}
