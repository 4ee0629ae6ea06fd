package com.ellador.house;

import com.umeng.message.meizu.UmengMeizuPushReceiver;

/**
 * 魅族推送通道接收器
 */
public class MeizuTestReceiver extends UmengMeizuPushReceiver {
}
