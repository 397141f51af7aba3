package com.elnotra.plugin.videoplayer.network;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.elnotra.plugin.videoplayer.StandIn;
import com.elnotra.plugin.videoplayer.playback.CameraUrl;
import com.elnotra.plugin.videoplayer.playback.ResourceList;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.videoserver.VideoServer;

@RunWith(RobolectricTestRunner.class)
public class GetLiveUrlServiceTest {

    private Context context;
    private VideoServer server;
    private CameraUrl camera;
    private List<Intent> parsed;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = StandIn.start();
        StandIn.configure(context, server, true);
        camera = new CameraUrl("rtsp://127.0.0.1:8554/cam1", "8554", "viewer", "secret", "", "", "Front door",
                "cam1", "", 1, "127.0.0.1", "login-1");
        ResourceList.getInstance().reset(0);
        ResourceList.getInstance().addResource(camera);
        parsed = StandIn.record(context, "com.elnotra.plugin.videoplayer.network.request.ACTION_CAMERA_DATA_PARSED");
    }

    private void fetchChannel1() throws Exception {
        Intent intent = new Intent(context, GetLiveUrlService.class).putExtra(Intent.EXTRA_UID, "0:1");
        Robolectric.buildService(GetLiveUrlService.class, intent).create().startCommand(0, 1);
        StandIn.await(() -> !parsed.isEmpty());
        assertEquals(0, parsed.get(0).getIntExtra("position", -1));
    }

    @Test
    public void writesTheCreatedStreamIntoTheChannelsCameraUrl() throws Exception {
        fetchChannel1();
        server.stop();
        assertEquals("rtsps://127.0.0.1:8554/cam1-relay", camera.getUrl());
        assertEquals("relay", camera.getUser());
        assertEquals("relay-secret", camera.getPwd());
    }

    @Test
    public void failedRequestLeavesTheUrlNull() throws Exception {
        server.stop();
        fetchChannel1();
        assertEquals("", camera.getUrl());
    }
}
