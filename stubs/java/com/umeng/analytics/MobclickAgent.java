// Stand-in for Umeng analytics' MobclickAgent: there is no analytics service here; it accepts the calls.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void openActivityDurationTrack(boolean open) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public enum EScenarioType {
        E_DUM_NORMAL
    }
}
