/*
 * Constants for the app's custom permission names, grouped in a nested permission class: C2D
 * messages, push messages and MiPush receipt.
 */
package com.ellador.house;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.ellador.house.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.ellador.house.push.permission.MESSAGE"; //AndroidManifest.xml中<permission>标签name属性的值
        public static final String MIPUSH_RECEIVE = "com.ellador.house.permission.MIPUSH_RECEIVE";
    }
}
