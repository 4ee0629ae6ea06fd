/*
 * Launches the app through Host, with the phone permission granted or refused, and checks what
 * appears: the home screen's recommended rows, the hotline and the grid, a new batch after 换一批,
 * the cached home with its failure toast once the backend is stopped, the settings offer after a
 * refusal, and the splash starting nothing after back is pressed. The tests compare texts with the
 * backend replacement's fixed data. After each test the backend is started again if a test stopped
 * it.
 */
package com.ellador.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ellador.house.activity.MainActivity;
import com.ellador.house.activity.StartActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The start, the home screen from resoldindex and siteconfig, 换一批 and the offline cache. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTest {

    /**
     * Host.backend starts a server only when none is running, so this does nothing unless a test
     * called Host.stopBackend.
     */
    @After
    public void backendBack() {
        Host.backend();
    }

    /**
     * Fails through Host.waitFor after 15 s if the list never gets a child; otherwise returns the
     * visible texts of every row, in layout order.
     */
    private static List<String> rows(View root) {
        RecyclerView list = root.findViewById(R.id.rv_recommend);
        Host.waitFor("recommended houses", () -> list.getChildCount() > 0);
        return Host.texts(list);
    }

    @Test
    public void homeShowsHotlineGridAndListAndChangeBringsAnotherBatch() {
        Activity main = Host.launch(true);
        assertTrue(main instanceof MainActivity);
        View root = main.getWindow().getDecorView();
        List<String> first = rows(root);
        TextView phone = root.findViewById(R.id.tv_phone);
        Host.waitFor("the hotline", () -> phone.getText().length() > 0);
        assertEquals("0551-65201234", phone.getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.sdv_image_nine).getVisibility());

        Host.tap(main, "换一批");
        // Compares the whole text list rather than one row, so the test goes on as soon as any
        // visible text changes.
        Host.waitFor("another batch", () -> !Host.texts(root.findViewById(R.id.rv_recommend)).equals(first));
        assertNotEquals(first.get(0), rows(root).get(0));
    }

    @Test
    public void withTheBackendStoppedTheCachedHomeShowsAndTheFailureIsToasted() {
        // This first launch runs with the backend up; its rows are what the second launch must
        // show from the offline cache.
        List<String> online = rows(Host.launch(true).getWindow().getDecorView());
        Host.stopBackend();
        Activity again = Host.launch(true);
        RecyclerView list = again.findViewById(R.id.rv_recommend);
        Host.waitFor("the failure toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        // The rows must equal the online ones even though the backend is down, so they come from
        // the offline cache.
        assertEquals(online, Host.texts(list));
    }

    @Test
    public void refusingThePhonePermissionOffersTheSettings() {
        // With the permission refused, the splash starts no activity, and Host.start returns the
        // StartActivity itself.
        Activity start = Host.launch(false);
        assertTrue(start instanceof StartActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertTrue(Host.view(dialog.getWindow().getDecorView(), start.getString(R.string.to_setting)) != null);
    }

    @Test
    public void backingOutOfTheSplashOpensNoMainScreen() {
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        Host.answerPermissions(start.get(), true);
        shadowOf(start.get()).clearNextStartedActivities();    // the permission request's
        // One second is shorter than the 3 s splash, so back is pressed while the splash is still
        // pending.
        Host.pass(Duration.ofSeconds(1));
        start.get().onBackPressed();
        start.pause().stop().destroy();
        // Three more seconds run past the point where the splash would have fired, so a late start
        // would now be recorded.
        Host.pass(Duration.ofSeconds(3));
        assertNull(shadowOf(start.get()).getNextStartedActivity());
    }
}
