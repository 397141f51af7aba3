package com.elnotra.plugin.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elnotra.plugin.videoplayer.playback.CameraUrl;
import com.elnotra.plugin.videoplayer.playback.ResourceList;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraRegistrationTest {

    private static CameraUrl resource(int index) {
        return (CameraUrl) ResourceList.getInstance().getResource(index);
    }

    @Test
    public void liveUrlsLoseTheVideoTokenAndGiveUpTheirCredentials() throws Exception {
        ResourceList.getInstance().reset(0);
        new VideoPlayer().registerCameras(new JSONArray("[{id:'c1',name:'A',state:{icon:'devStatOnline',statusTxt:'Online',"
                + "liveVideoURLs:[{channel:1,URL:'rtsp://u:p:w@127.0.0.1:554/s?a=1&X-videoToken=abc&b=2'}]}},"
                + "{id:'c2',name:'B',state:{icon:'devStatUnknown',statusTxt:'?'}}]"), "login");

        assertEquals("rtsp://u:p:w@127.0.0.1:554/s?a=1&&b=2", resource(0).getUrl());
        assertEquals("u", resource(0).getUser());
        assertEquals("p:w", resource(0).getPwd());
        assertEquals("554", resource(0).getPort());
        assertTrue(resource(1).isCameraUnknown());
    }

    @Test
    public void cameraWithoutUrlsThatIsNeitherOfflineNorUnknownStopsTheRegistration() throws Exception {
        ResourceList.getInstance().reset(0);
        try {
            new VideoPlayer().registerCameras(new JSONArray("[{id:'c1',state:{icon:'devStatOnline',statusTxt:'Online'}},"
                    + "{id:'c2',state:{icon:'devStatOffline'}}]"), "login");
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals(0, ResourceList.getInstance().getResourcesCount());
        }
    }

    @Test
    public void cameraWithoutStateIsRegisteredOffline() throws Exception {
        ResourceList.getInstance().reset(0);
        new VideoPlayer().registerCameras(new JSONArray("[{id:'c1',name:'A'}]"), "login");

        assertEquals("c1", resource(0).getId());
        assertTrue(resource(0).isCameraOffline());
    }
}
