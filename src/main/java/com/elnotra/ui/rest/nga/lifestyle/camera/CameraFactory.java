package com.elnotra.ui.rest.nga.lifestyle.camera;

import com.elnotra.ui.rest.nga.data.ItemList;
import com.elnotra.ui.rest.nga.data.ItemList$Item;
import com.elnotra.ui.rest.nga.resources.UIResource;
import com.elnotra.ui.rest.nga.util.Utilities;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the site's cameras, keyed by camera id "camera-&lt;index&gt;", from the "cameras" item list; a camera keeps
 * the background picture it had in the state's previous map.
 */
public class CameraFactory {

    public static Map<String, Camera> createCameraMap(UIResource.UIState state, List<ItemList> lists) {
        Map<String, Camera> cameras = new LinkedHashMap<String, Camera>();
        if (lists != null) {
            for (ItemList list : lists) {
                if (!"cameras".equals(list.getType())) {
                    continue;
                }
                for (ItemList$Item item : list.getItem()) {
                    Camera camera = new Camera(state, item, Utilities.getInstanceById(state.getInstances(), item.getDevId()));
                    // the last picture fetched for the camera stays with it
                    Camera previous = state.cameraMap.get(camera.getId());
                    camera.setBackgroundImage(previous != null ? previous.getBackgroundImage() : null);
                    cameras.put(camera.getId(), camera);
                }
            }
        }
        return cameras;
    }
}
