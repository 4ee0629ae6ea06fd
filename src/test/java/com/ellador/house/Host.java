package com.ellador.house;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellador.house.activity.StartActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import appapi.ApiServer;

/**
 * The host's part, shared by the launcher and the tests: the backend replacement on the port the app's setting names,
 * the phone's start of the app (StartActivity, the permission answer a user gives, the splash), and waiting while the
 * main looper runs the app's network answers.
 */
public final class Host {
    /**
     * There is one server per JVM. started stays true once any backend has run, even after
     * stopBackend.
     */
    private static ApiServer server;
    private static boolean started;

    private Host() {
    }

    /** Starts the backend replacement on the port of R.string.api_base_url (launch does it once per test JVM). */
    public static void backend() {
        if (server == null) {
            String url = RuntimeEnvironment.getApplication().getString(R.string.api_base_url);
            // Only the port is used, so api_base_url needs an explicit port. URI.getPort returns
            // -1 otherwise.
            server = ApiServer.start(URI.create(url).getPort());
            started = true;
        }
    }

    public static void stopBackend() {
        if (server != null) {
            server.stop();
            // Cleared so that backend() can start a new server.
            server = null;
        }
    }

    /** Runs the main looper until cond holds (network answers arrive on other threads), failing after 15 s. */
    public static void waitFor(String what, BooleanSupplier cond) {
        // The deadline is wall-clock time, while the looper advances 16 ms per pass. With at least
        // 20 ms of sleep per pass, 15 s of wall time covers at most about 750 passes, or about 12
        // s of looper time.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (cond.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition that holds at the deadline still passes.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                // The sleep gives the network threads real time to post their answers.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets time pass on the main looper (animations, the splash, count-downs). */
    public static void pass(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /**
     * Starts the app as a phone does: StartActivity, the user's answer to the phone permission request, then the
     * 3 s splash. Returns the activity the splash opened (MainActivity when granted), or StartActivity when refused.
     */
    public static Activity launch(boolean grant) {
        if (!started) {
            backend();
        }
        return start(grant);
    }

    /** As launch, with the backend already running outside (the README's start command). */
    public static Activity start(boolean grant) {
        frames();
        freshProcess();
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        answerPermissions(start.get(), grant);
        // 3 s covers the splash before the next activity is read.
        pass(Duration.ofSeconds(3));
        Intent next = shadowOf(start.get()).getNextStartedActivity();
        // No next activity, or an intent with no component, keeps StartActivity, as when the
        // permission is refused.
        if (next == null || next.getComponent() == null) {
            return start.get();
        }
        return Robolectric.buildActivity(activityClass(next), next).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Screen frames come every 16 ms of the looper's clock, as on a phone, rather than at once: the home header
     * asks for a new layout on every layout pass, so frames that came at once would never end.
     */
    public static void frames() {
        // While paused, frames come only as the looper clock advances, 16 ms apart.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /**
     * A phone starts the app in a new process; the tests share one JVM. ButterKnife's click guard is a static that
     * a click re-enables only on the next looper pass, which an earlier test may have ended before.
     */
    private static void freshProcess() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The field is static, so it is set with a null receiver.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers the pending permission request of the activity as the user would. */
    public static void answerPermissions(Activity activity, boolean grant) {
        // Runs pending work first, so a request made while the activity was starting is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // No request means nothing to answer.
        if (request == null) {
            return;
        }
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            // Granting on the application too makes later permission checks agree with the answer.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Runs what the result handler posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible view under root whose text is exactly text. */
    public static View view(View root, String text) {
        // isShown is false when the view or any ancestor is hidden, so the whole subtree is
        // skipped.
        if (!root.isShown()) {
            return null;
        }
        // contentEquals compares styled text by its characters. The search is depth-first and
        // returns the first match in child order.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = view(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the visible view showing text (or its nearest clickable parent), as a user would. */
    public static void tap(Activity activity, String text) {
        pass(Duration.ofMillis(16));   // a frame passes before a finger lands: what the last tap posted has run
        View v = view(activity.getWindow().getDecorView(), text);
        assertTrue("no visible view shows " + text, v != null);
        // If nothing up to the root is clickable, the click goes to the topmost view reached.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        pass(Duration.ofMillis(500));
    }

    /** The texts of the visible TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        // Empty texts are skipped, so the result holds only non-empty strings.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
