/*
 * Shows the user's invite code and a poster bitmap with that code drawn on it, and shares the
 * bitmap to WeChat friends or WeChat Moments through ShareSDK. onCreate finds the views, then
 * initData fills in the text and schedules drawInviteImage 100 ms later, because the code's x
 * position on the poster is read from codeView after layout. drawInviteImage stores the result in
 * inviteBitmap, which share() reads and onDestroy recycles. Each share first logs an Umeng
 * counting event with the platform and code, then hands the bitmap to the chosen platform, whose
 * listener only reports errors.
 */
package com.meldenix.scanpro.ui.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.meldenix.scanpro.R;
import com.meldenix.scanpro.network.HttpManager;
import com.meldenix.scanpro.ui.base.BaseActivity;
import com.meldenix.scanpro.ui.component.MediumBoldTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import app.config.AppEnvironment;
import app.prefs.ScanProPrefs;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import app.log.StatusBarUtils;

public final class UserInviteActivity extends BaseActivity implements View.OnClickListener {
    private ScanProPrefs userPreferences;
    private HttpManager httpManager;
    /**
     * Null until the delayed draw has run, and null again after onDestroy; share() does nothing
     * while it is null.
     */
    private Bitmap inviteBitmap; //生成好的图片存在这里
    private MediumBoldTextView titleView;
    private ImageView backButton;
    private MediumBoldTextView codeView;
    private ImageView inviteImage;
    private MediumBoldTextView infoButton;
    private ImageView infoImage;
    private ImageView wechatButton;
    private ImageView momentButton;

    /**
     * Must run after initViews, since it writes into titleView and codeView; the same imageId is
     * later saved to the prefs by drawInviteImage.
     */
    private void initData() {
        userPreferences = ScanProPrefs.getInstance(this);
        httpManager = HttpManager.getInstance();
        titleView.setText(R.string.inviteTitle);
        int imageId = R.mipmap.invite;
        codeView.setText(userPreferences.getInviteCode());

        //延时绘制，绘制时需要用到tv_code的位置
        codeView.postDelayed(() -> drawInviteImage(this, imageId), 100);
    }

    /**
     * Static and given the activity explicitly, so it reaches fields only through that reference.
     * The poster resource gets a 13dp gray border with 35dp rounded corners before the code is
     * drawn.
     */
    private static void drawInviteImage(UserInviteActivity activity, int imageId) {
        Bitmap bitmap = ImageUtils.addCornerBorder(ImageUtils.getBitmap(imageId),
                SizeUtils.dp2px(13.0f),
                activity.getResources().getColor(R.color.gray_dd),
                SizeUtils.dp2px(35.0f));

        // The code text is drawn at 80sp in bitmap pixels, with x taken from codeView's current
        // position and y fixed at 465dp. If codeView has not been laid out, getX() returns 0 and
        // the code lands at the left edge, which is why initData delays this call.
        String inviteCode = activity.userPreferences.getInviteCode();
        int textSize = SizeUtils.sp2px(80.0f);
        int color = activity.getResources().getColor(R.color.black_24);
        float left = activity.codeView.getX();
        activity.inviteBitmap = ImageUtils.addTextWatermark(bitmap, inviteCode, textSize, color, left, SizeUtils.dp2px(465.0f));
        activity.inviteImage.setImageBitmap(activity.inviteBitmap);

        // Records which poster resource was used in the prefs.
        activity.userPreferences.setGoInviteImage(imageId);

        // The image box comes from the screen height less 300dp (the bars, the code and the share
        // buttons) and keeps the poster's 303:539 width to height ratio. Integer division
        // truncates. Example: on a 1920px high screen at density 3, 300dp is 900px, so maxWidth is
        // 1020. Height is 1020*539/650 = 845 and width is 1020*303/650 = 475.
        int maxWidth = ScreenUtils.getScreenHeight() - SizeUtils.dp2px(300.0f);
        // Logs the computed box size next to the real screen width for comparison.
        LogUtils.e(maxWidth, ScreenUtils.getScreenWidth());
        activity.inviteImage.getLayoutParams().height = maxWidth * 539 / 650;
        activity.inviteImage.getLayoutParams().width = maxWidth * 303 / 650;
    }

    private void initViews() {
        titleView = findViewById(R.id.normalTitle);
        backButton = findViewById(R.id.normalBackBtn);
        codeView = findViewById(R.id.tv_code);
        inviteImage = findViewById(R.id.invite_img);
        infoButton = findViewById(R.id.info_btn);
        infoImage = findViewById(R.id.info_img);
        wechatButton = findViewById(R.id.wechat_btn);
        momentButton = findViewById(R.id.moment_btn);
    }

    /**
     * Sends eventId with two attributes: "method" is the platform name, and "code" joins platform
     * and invite code. For example, platform "WeChat" and code "X1" give code "WeChat-X1".
     */
    private void trackShareEvent(Context context, String eventId, String platform, String code) {
        LogUtils.i("友盟_计数事件_" + eventId);
        Map<String, String> map = new HashMap<>();
        map.put("method", platform);
        map.put("code", platform + "-" + code);
        LogUtils.e(platform, platform + "-" + code);
        MobclickAgent.onEvent(context, eventId, map);
    }

    /**
     * All five views route to onClick, and the info text and info image open the same screen.
     */
    private void setListeners() {
        backButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        infoImage.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        momentButton.setOnClickListener(this);
    }

    /**
     * shareKind 1 shares to WeChat friends and 2 to Moments; any other value builds the params and
     * then does nothing.
     */
    private void share(int shareKind) {
        if (inviteBitmap == null) {
            return;
        }
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setImageData(inviteBitmap);
        shareParams.setSite(getString(R.string.app_name));

        //share to weixin
        if (1 == shareKind) {
            shareParams.setShareType(2);
            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            //invite code
            String eventId = AppEnvironment.buildType.getInvitationCode();
            String inviteCode = userPreferences.getInviteCode();
            trackShareEvent(this, eventId, "WeChat", inviteCode);

            // Completion and cancel are ignored; only errors are shown to the user.
            wechat.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                }

                @Override
                public void onError(Platform platform, int errCode, Throwable throwable) {
                    // The toast is run on the UI thread whatever thread the callback arrives on.
                    // Error code 9 shows the not-installed message, and every other code shows the
                    // generic share failure.
                    runOnUiThread(() -> {
                        if (9 == errCode) {
                            showSystemToastById(R.string.WEXIN_NOT_INSTALL);
                        } else {
                            showSystemToastById(R.string.share_failed);
                        }
                    });
                }

                @Override
                public void onCancel(Platform platform, int i) {
                }
            });

            wechat.share(shareParams);
        }
        //share to moment
        else if (2 == shareKind) {
            shareParams.setShareType(2);
            LogUtils.e("朋友圈");
            //invite code
            String eventId = AppEnvironment.buildType.getInvitationCode();
            String inviteCode = userPreferences.getInviteCode();
            trackShareEvent(this, eventId, "WeChatMoment", inviteCode);
            // Here the platform is fetched after the event is logged, unlike the WeChat branch;
            // the order has no effect on the result.
            Platform weMoments = ShareSDK.getPlatform(WechatMoments.NAME);

            weMoments.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                }

                @Override
                public void onError(Platform platform, int errCode, Throwable throwable) {
                    runOnUiThread(() -> {
                        if (9 == errCode) {
                            showSystemToastById(R.string.WEXIN_NOT_INSTALL);
                        } else {
                            showSystemToastById(R.string.share_failed);
                        }
                    });
                }

                @Override
                public void onCancel(Platform platform, int i) {
                }
            });

            weMoments.share(shareParams);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on ids not listed here are ignored.
        int viewId = v.getId();
        if (viewId == R.id.normalBackBtn) {
            ActivityUtils.finishActivity(this);
        } else if (viewId == R.id.info_btn || viewId == R.id.info_img) {
            ActivityUtils.startActivity(InviteInfoActivity.class);
        } else if (viewId == R.id.wechat_btn) {
            share(1);
        } else if (viewId == R.id.moment_btn) {
            share(2);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before initViews can find views, and initData
        // writes into those views. Listeners come last, so nothing is clickable before the fields
        // are set.
        super.onCreate(savedInstanceState);
        setStatusBarColor2(R.color.gray_f9);
        StatusBarUtils.setLightMode(this, true);
        setContentView(R.layout.activity_user_invite);
        initViews();
        initData();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        // Recycling frees the bitmap's pixel memory, and nulling the field makes share() return
        // early instead of using a recycled bitmap.
        if (inviteBitmap != null) {
            inviteBitmap.recycle();
        }
        inviteBitmap = null;
        super.onDestroy();
    }
}
