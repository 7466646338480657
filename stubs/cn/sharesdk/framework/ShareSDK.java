// Stand-in for MobTech ShareSDK: hands out one stand-in Platform per platform name.
package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareSDK {

    private static final HashMap<String, Platform> platforms = new HashMap<>();

    /** The platform named, or null for a name the app has no platform for. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments();
            } else if (QQ.NAME.equals(name)) {
                platform = new QQ();
            } else if (SinaWeibo.NAME.equals(name)) {
                platform = new SinaWeibo();
            } else {
                return null;
            }
            platforms.put(name, platform);
        }
        return platform;
    }
}
