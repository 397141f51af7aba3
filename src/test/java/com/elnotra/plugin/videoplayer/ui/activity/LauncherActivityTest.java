package com.elnotra.plugin.videoplayer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elnotra.plugin.videoplayer.ViewIds;
import com.elnotra.plugin.videoplayer.playback.CameraUrl;
import com.elnotra.plugin.videoplayer.playback.ResourceList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void openButtonStartsTheTimelineOfTheFirstCamera() {
        ResourceList.getInstance().reset(1);
        ResourceList.getInstance().addResource(IcVideoPlayerActivityLiveTest.camera("cam1", "Front door"));
        ResourceList.getInstance().addResource(IcVideoPlayerActivityLiveTest.camera("cam2", "Garage"));
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        launcher.findViewById(ViewIds.btnOpen).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MediaHostActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(BaseKeepAliveActivity.KEEP_ALIVE_JS, started.getStringExtra(BaseKeepAliveActivity.KEEP_ALIVE_EXTRA));
        assertEquals(2, ResourceList.getInstance().getResourcesCount());
        assertEquals("cam1", ((CameraUrl) ResourceList.getInstance().getCurrentResource()).getId());
    }
}
