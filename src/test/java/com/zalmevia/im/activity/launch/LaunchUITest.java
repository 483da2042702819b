/*
 * Starts LaunchUI step by step to check two things. First, the splash shows and the core init
 * waits until the splash is visible, then stops inside SystemDatabaseManager. Second,
 * getGotoIntent passes on a target only when the launch intent carries the app's ENTRY_TOKEN.
 */
package com.zalmevia.im.activity.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.chat.ChatActivity;
import com.zalmevia.im.activity.launch.splash.SplashFragment;
import com.zalmevia.im.app.App;
import com.zalmevia.im.io.database.SystemDatabaseManager;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.service.KeepAliveService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchUITest {

    /**
     * Returns true when any frame's class name starts with the type's name. A prefix match also
     * counts frames of nested and anonymous classes such as SplashFragment$1.
     */
    private static boolean passedThrough(Throwable e, Class<?> type) {
        for (StackTraceElement s : e.getStackTrace()) {
            if (s.getClassName().startsWith(type.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void showsTheSplashThenRunsTheCoreInitWhichStopsAtTheSystemDatabase() {
        // Stopping at resume, before visible, leaves the splash fragment in container 10000 while
        // the init has not started.
        ActivityController<LaunchUI> controller = Robolectric.buildActivity(LaunchUI.class).create().start().resume();
        LaunchUI launch = controller.get();
        SplashFragment splash = (SplashFragment) launch.getSupportFragmentManager().findFragmentById(10000);
        assertEquals(launch.getString(R.string.app_name),
                ((TextView) splash.getView().findViewById(R.id.tv_splash_name)).getText().toString());
        assertTrue(App.getInstance().isReady());
        // The init waits until the splash is on screen.
        assertNull(shadowOf(launch.getApplication()).peekNextStartedService());

        // visible() sets off the init through the splash. Frames from both SplashFragment and
        // SystemDatabaseManager in the thrown exception trace the path from one to the other.
        RuntimeException stop = assertThrows(RuntimeException.class, controller::visible);
        assertTrue(passedThrough(stop, SplashFragment.class));
        assertTrue(passedThrough(stop, SystemDatabaseManager.class));
        // What the init does before the databases ran: the keep-alive service was started.
        assertEquals(KeepAliveService.class.getName(),
                shadowOf(launch.getApplication()).getNextStartedService().getComponent().getClassName());
        // The init threw, so the core is never marked initialized.
        assertFalse(App.getInstance().isCoreInitialized());
    }

    @Test
    public void handsOnOnlyATargetThatTheAppPutInTheLaunchIntent() {
        Context app = RuntimeEnvironment.getApplication();
        // A notification's intent: the launcher carrying the chat to open.
        Intent own = ChatActivity.createIntent(app, "cls1", SessionType.CLS);
        // The intent built by ChatActivity.createIntent resolves to ChatActivity.
        assertEquals(ChatActivity.class.getName(), LaunchUI.getGotoIntent(app, own).getComponent().getClassName());

        // Another app can start the exported launcher with the same target, but without the token.
        Intent foreign = new Intent(own);
        // The same intent with ENTRY_TOKEN removed yields null, so no target is opened.
        foreign.removeExtra("ENTRY_TOKEN");
        assertNull(LaunchUI.getGotoIntent(app, foreign));
    }
}
