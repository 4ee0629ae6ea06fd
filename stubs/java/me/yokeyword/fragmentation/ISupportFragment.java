// Replacement for Fragmentation's ISupportFragment: the launch modes and the callbacks the host activity dispatches.
package me.yokeyword.fragmentation;

import android.os.Bundle;

public interface ISupportFragment {

    int STANDARD = 0;
    int SINGLETASK = 2;

    boolean onBackPressedSupport();

    void onNewBundle(Bundle args);
}
