// Stand-in for Baidu Map SDK's UiSettings: remembers the gesture switch (there are no gestures to turn off).
package com.baidu.mapapi.map;

public final class UiSettings {

    private boolean allGesturesEnabled = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }
}
