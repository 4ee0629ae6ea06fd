// Stand-in for Umeng push's Xiaomi channel registrar (agoo): there is no Xiaomi push here; it accepts the call.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {

    public static void register(Context context, String appId, String appKey) {
    }
}
