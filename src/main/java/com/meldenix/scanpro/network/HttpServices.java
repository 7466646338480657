/*
 * Declares server endpoints as annotated interface methods for MiaoHttpManager to turn into calls.
 * Each method's annotation gives the HTTP verb and relative path, each @MiaoHttpParam gives an
 * argument's wire name, and the Class or Type argument says how to decode the reply. Methods whose
 * last parameter is a Callback return void and take the result through it; the rest return a
 * MiaoHttpEntity. Several paths are declared in both shapes, so callers can pick either.
 */
package com.meldenix.scanpro.network;

import com.meldenix.scanpro.entity.model.ChannelModel;
import com.meldenix.scanpro.entity.model.OssModel;
import com.meldenix.scanpro.entity.model.ProductModel;
import com.meldenix.scanpro.entity.model.SyncEntity;
import com.meldenix.scanpro.entity.model.UserAllInfoModel;
import com.meldenix.scanpro.entity.model.UserInfoModel;
import com.meldenix.scanpro.entity.model.pay.PayCheckOrderModel;
import com.meldenix.scanpro.entity.model.pay.PayOrderModel;
import com.meldenix.scanpro.network.core.MiaoHttpEntity;
import com.meldenix.scanpro.network.core.MiaoHttpGet;
import com.meldenix.scanpro.network.core.MiaoHttpManager;
import com.meldenix.scanpro.network.core.MiaoHttpParam;
import com.meldenix.scanpro.network.core.MiaoHttpPost;

import java.lang.reflect.Type;

public interface HttpServices {
    @MiaoHttpPost("v3/saomiao/serverTime")
    MiaoHttpEntity<String> getServerTime(@MiaoHttpParam("userId") String userId,
                                         Class<String> entityClass);

    /**
     * This shares its path with userAllInfoSync; this one delivers the result through cb, the
     * other returns the entity.
     */
    @MiaoHttpGet("v3/User/info")
    void userAllInfo(@MiaoHttpParam("userId") String userId,
                      Class<UserAllInfoModel> entityClass,
                      MiaoHttpManager.Callback<UserAllInfoModel> cb);

    @MiaoHttpGet("v3/User/info")
    MiaoHttpEntity<UserAllInfoModel> userAllInfoSync(@MiaoHttpParam("userId") String userId,
                                                   Class<UserAllInfoModel> entityClass);

    /**
     * getOssInfo is overloaded on the same path: this form returns the entity, and the next one
     * takes a Callback instead.
     */
    @MiaoHttpPost("v3/saomiao/apptoken")
    MiaoHttpEntity<OssModel> getOssInfo(@MiaoHttpParam("clientId") String clientId,
                                        Class<OssModel> entityClass);

    @MiaoHttpPost("v3/saomiao/apptoken")
    void getOssInfo(@MiaoHttpParam("clientId") String clientId,
                                        Class<OssModel> entityClass,
                                        MiaoHttpManager.Callback<OssModel> cb);

    /**
     * No request parameters are sent; only the decode class and the callback are passed.
     */
    @MiaoHttpGet("v3/endpoint")
    void channel(Class<ChannelModel> entityClass,
                      MiaoHttpManager.Callback<ChannelModel> cb);

    /**
     * This takes a java.lang.reflect.Type rather than a Class, so a parameterized type can be
     * supplied for decoding; getProductList below does the same.
     */
    @MiaoHttpGet("v3/User/products")
    void getProducts(@MiaoHttpParam("bundleId") String bundleId,
                     @MiaoHttpParam("os") String os,
                     Type entityClass,
                     MiaoHttpManager.Callback<ProductModel> cb);

    @MiaoHttpGet("v3/User/product/list")
    void getProductList(@MiaoHttpParam("bundleId") String bundleId,
                     @MiaoHttpParam("os") String os,
                     Type entityClass,
                     MiaoHttpManager.Callback<ProductModel> cb);

    /**
     * PayWay.getPayWay() yields the strings for payWay. The user id goes out under the wire name
     * u_id, not userId.
     */
    @MiaoHttpPost("v3/User/order")
    void createPayOrder(@MiaoHttpParam("u_id") String userId,
                        @MiaoHttpParam("productId") String productId,
                        @MiaoHttpParam("payWay") String payWay,
                        Class<PayOrderModel> entityClass,
                        MiaoHttpManager.Callback<PayOrderModel> cb);

    @MiaoHttpPost("v3/User/payCallback")
    MiaoHttpEntity<PayCheckOrderModel> checkPayOrder(@MiaoHttpParam("u_id") String userId,
                                                     @MiaoHttpParam("transactionId") String transactionId,
                                                     @MiaoHttpParam("orderId") String orderId,
                                                     @MiaoHttpParam("payWay") String payWay,
                                                     Class<PayCheckOrderModel> entityClass);

    @MiaoHttpGet("v3/saomiao/consumption")
    void consumption(@MiaoHttpParam("userId") String userId,
               @MiaoHttpParam("function") String function,
               Class<String> entityClass,
               MiaoHttpManager.Callback<String> cb);

    /**
     * The Java parameter is named userToken but is sent as u_id, the same wire name the payment
     * calls use for a user id. This path is under v1, while most others are under v3.
     */
    @MiaoHttpGet("v1/user/info")
    void userInfo(@MiaoHttpParam("u_id") String userToken,
                    Class<UserInfoModel> entityClass,
                    MiaoHttpManager.Callback<UserInfoModel> cb);

    @MiaoHttpGet("v3/User/invitation")
    void invitation(@MiaoHttpParam("userId") String userId,
              @MiaoHttpParam("code") String code,
              Class<String> entityClass,
              MiaoHttpManager.Callback<String> cb);

    /**
     * This is the returning overload of userInfo; Java tells it apart from the callback form
     * because it has no Callback argument.
     */
    @MiaoHttpGet("v1/user/info")
    MiaoHttpEntity<UserInfoModel> userInfo(@MiaoHttpParam("u_id") String userToken,
                    Class<UserInfoModel> entityClass);


    /**
     * synTime is sent as whatever string the caller builds; no format is enforced here.
     */
    @MiaoHttpPost("v3/saomiao/getByTime")
    MiaoHttpEntity<SyncEntity> getFileByTime(@MiaoHttpParam("u_id") String userToken,
                                             @MiaoHttpParam("synTime") String synTime, Class<SyncEntity> entityClass);

    @MiaoHttpGet(value = "v3/public/preValidateShareFileLink")
    void validatorShareLink(@MiaoHttpParam("groupId") String groupId,
                            Class<String> entityClass,
                            MiaoHttpManager.Callback<String> cb);

    /**
     * Each constant carries a string equal to its own name, which getPayWay returns for the payWay
     * parameters above.
     */
    enum PayWay {
        Alipay("Alipay"),Wechat("Wechat");
        private String payWay;

        PayWay(String p) {
            payWay = p;
        }

        public String getPayWay() {
            return payWay;
        }
    }

}
