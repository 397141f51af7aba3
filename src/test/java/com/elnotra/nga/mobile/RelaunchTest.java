/*
 * Follows the relaunch chain: starting the activity starts HookService, creating HookService
 * starts RestartService, and RestartService binds to HookService and watches its binder. When that
 * binder dies, RestartService relaunches MainActivity only while the activity is visible. Tearing
 * down the activity stops HookService, and destroying HookService stops RestartService.
 */
package com.elnotra.nga.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class RelaunchTest {

    @Test
    public void restartServiceRelaunchesOnlyAVisibleShellAndTeardownStopsBoth() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        ShellHost host = new ShellHost();
        assertEquals(HookService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

        // Cleared so that the next started service read is the one HookService's create starts.
        shadowApp.clearStartedServices();
        ServiceController<HookService> hook = Robolectric.buildService(HookService.class).create();
        assertEquals(RestartService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        // Makes a bind to HookService return this instance's binder, which RestartService holds
        // once the main looper has run the connection.
        shadowApp.setComponentNameAndServiceForBindService(new ComponentName(app, HookService.class), hook.get().onBind(null));
        RestartService restart = Robolectric.buildService(RestartService.class).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(restart.binder);

        // Simulates HookService's binder dying while the activity is resumed.
        restart.deathRecipient.binderDied();
        Intent relaunch = shadowApp.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        assertEquals(0x14008000, relaunch.getFlags());

        host.controller.pause();
        // After pause, the same death starts nothing.
        restart.deathRecipient.binderDied();
        assertNull(shadowApp.getNextStartedActivity());

        host.controller.stop().destroy();
        assertEquals(HookService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        hook.destroy();
        assertEquals(RestartService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
    }
}
