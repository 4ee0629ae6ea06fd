// Stand-in for MobSDK's MobSDK: there is no Mob service here; it accepts the set-up call.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }
}
