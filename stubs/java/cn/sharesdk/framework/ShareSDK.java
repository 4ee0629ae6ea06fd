// Stand-in for MobSDK ShareSDK's ShareSDK: hands out share platforms by name ("Wechat", "WechatMoments", "SinaWeibo",
// "QQ", "QZone").
package cn.sharesdk.framework;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
