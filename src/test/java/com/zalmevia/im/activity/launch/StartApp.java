/*
 * Resolves the launcher activity through the package manager and builds it with that same launch
 * intent. setup() runs the whole start; a RuntimeException is caught so the report still prints.
 * The report filters by the app's package name: the cause chain first, then stack frames in the
 * package, then ShadowLog entries whose tag starts with it. print() then walks the decor view of
 * whatever activity was built, finished or not.
 */
package com.zalmevia.im.activity.launch;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the program: the manifest's launcher activity under Robolectric with the manifest's
 * Application, then prints how the start ended, the app's log lines and what the screen shows.
 * Not a test (surefire skips the name): run it with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("== application " + app.getClass().getName() + ", launcher " + launch.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        try {
            // setup() runs create through visible in one go. If it throws, the partly started
            // activity is still printed below.
            controller.setup();
            System.out.println("== started");
        } catch (RuntimeException e) {
            System.out.println("== start stopped: " + e);
            // Each nested cause gets its own line, so the innermost cause is listed last.
            for (Throwable c = e.getCause(); c != null; c = c.getCause()) {
                System.out.println("   caused by: " + c);
            }
            // Only frames whose class is in the app's package are kept; library and framework
            // frames are dropped.
            for (StackTraceElement s : e.getStackTrace()) {
                if (s.getClassName().startsWith(app.getPackageName())) {
                    System.out.println("   at " + s);
                }
            }
        }
        System.out.println("== app log");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.startsWith(app.getPackageName())) {
                // The Log levels VERBOSE 2 to ERROR 6 are consecutive, so type minus VERBOSE
                // indexes the letters: WARN 5 minus 2 gives 3, which is 'W'.
                System.out.println("   " + "VDIWE".charAt(item.type - Log.VERBOSE) + "/" + item.tag + ": " + item.msg
                        + (item.throwable != null ? " (" + item.throwable + ")" : ""));
            }
        }
        System.out.println("== screen of " + controller.get().getClass().getSimpleName());
        print(controller.get().getWindow().getDecorView(), "");
    }

    /**
     * Skips invisible and gone views along with their whole subtree. Each printed view gets one
     * line, indented two spaces deeper per level.
     */
    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = v.getClass().getSimpleName();
        // Resource ids carry a package byte in their top 8 bits and are printed by entry name. For
        // 10000, 10000 >>> 24 is 0, so the raw number is printed.
        if (v.getId() != View.NO_ID) {
            // Ids set in code (LaunchUI's container 10000) have no resource name.
            line += " #" + ((v.getId() >>> 24) != 0 ? v.getResources().getResourceEntryName(v.getId()) : String.valueOf(v.getId()));
        }
        // Text is added only when it is non-empty, so empty text views print just their class and
        // id.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line += " \"" + ((TextView) v).getText() + "\"";
        }
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            line += " (image)";
        }
        System.out.println(indent + line);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
