// Stand-in for Umeng push's Meizu channel registrar (agoo): there is no Meizu push here; it accepts the call.
package org.android.agoo.mezu;

import android.content.Context;

public class MeizuRegister {

    public static void register(Context context, String appId, String appKey) {
    }
}
