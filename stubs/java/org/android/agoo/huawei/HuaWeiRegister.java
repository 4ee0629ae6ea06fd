// Stand-in for Umeng push's Huawei channel registrar (agoo): there is no Huawei push here; it accepts the call.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {

    public static void register(Application application) {
    }
}
