/*
 * Checks how the start depends on the platform service. With it installed, the activity goes
 * fullscreen landscape and waits for an auth token before loading the main URL, loading it again
 * on each new token. Without it, the main URL loads during setup in the default orientation.
 */
package com.elnotra.nga.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.WindowManager;
import com.elnotra.tsplatform.services.PlatformService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformStartTest {

    @Test
    public void withThePlatformTheShellGoesLandscapeAndLoadsOnceTheTokenIsKnown() throws Exception {
        PlatformService platform = ShellHost.installPlatform();
        platform.set("authToken", "");
        ShellHost host = new ShellHost();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.activity.getRequestedOrientation());
        assertTrue((host.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        host.waitFor(() -> host.activity.platformServices.isSupported());
        // An empty token keeps the WebView unloaded even after the platform is bound.
        assertNull(host.lastUrl());

        platform.set("authToken", "token-2");
        assertTrue(host.waitFor(() -> MainActivity.getMainUrl().equals(host.lastUrl())));
        // The blank page lets the next wait show that a later token change loads the main URL
        // again.
        host.activity.appView.loadUrl("about:blank");
        platform.set("authToken", "token-3");
        assertTrue(host.waitFor(() -> MainActivity.getMainUrl().equals(host.lastUrl())));
    }

    @Test
    public void readyWithATokenLoadsAtOnce() throws Exception {
        ShellHost.installPlatform();
        ShellHost host = new ShellHost();
        assertTrue(host.waitFor(() -> MainActivity.getMainUrl().equals(host.lastUrl())));
    }

    @Test
    public void withoutThePlatformTheShellLoadsAtOnceInFreeMode() {
        ShellHost host = new ShellHost();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, host.activity.getRequestedOrientation());
        assertEquals(MainActivity.getMainUrl(), host.lastUrl());
    }
}
