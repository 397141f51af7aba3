package com.elnotra.plugin.videoplayer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elnotra.plugin.videoplayer.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void openButtonStartsTheTimelineOfTheFirstCamera() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        launcher.findViewById(ViewIds.btnOpen).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MediaHostActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(BaseKeepAliveActivity.KEEP_ALIVE_JS, started.getStringExtra(BaseKeepAliveActivity.KEEP_ALIVE_EXTRA));
    }
}
