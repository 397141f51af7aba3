/*
 * Checks that a device update page stores history events only when the page's query id matches the
 * current device. The test clears the shared Connections and ApiManager singletons and sets a
 * server config and context by hand, with no service running. It then parses two pages that differ
 * only in their query id.
 */
package com.elnotra.plugin.videoplayer.network.request;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.elnotra.plugin.videoplayer.data.DeviceAccess;
import com.elnotra.plugin.videoplayer.data.HistoryEventAccess;
import com.elnotra.plugin.videoplayer.network.ApiManager;
import com.elnotra.plugin.videoplayer.network.binding.Connections;
import com.elnotra.plugin.videoplayer.network.HttpRequestManager;
import com.elnotra.plugin.videoplayer.playback.DeviceRef;
import com.elnotra.plugin.videoplayer.provider.NgaProvider;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceUpdateRequestTest {

    /**
     * Builds a lenient-JSON update with two entries. The first is a replaceobject holding a
     * history page for queryId, with events at ts 10 (clip) and ts 20 (pic) between startTs 1 and
     * endTs 1000. The second is a merge carrying one successful operation.
     */
    private static String page(String queryId) {
        return "{ts:5,update:[{type:'replaceobject',ts:3,data:{historyEvents:{id:'" + queryId
                + "',startTs:1,endTs:1000,events:[{ts:10,tags:'clip'},{ts:20,tags:'pic'}]}}},"
                + "{type:'merge',ts:4,data:{operations:{operation:[{id:'op1',ts:4,status:'success'}]}}}]}";
    }

    @Test
    public void historyPageIsStoredOnlyForTheCurrentQuery() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(NgaProvider.class, NgaProvider.getAuthority(context));
        new DeviceAccess(context).insertAll(Collections.singletonList(new DeviceRef("cam1")));
        // Connections and ApiManager are process-wide singletons, so state left by other tests is
        // cleared first.
        Connections.getInstance().closeAll();
        ApiManager.getInstance().clear();
        ApiManager.getInstance().setServerConfig(new JSONObject("{baseUrl:'http://127.0.0.1:9',actionURI:'rel/api/operations?action='}"));
        HttpRequestManager.getInstance().setContext(context);
        // This makes cam1 the current device, and it is the id the two pages are compared against.
        ApiManager.getInstance().setDeviceId(context, "cam1");
        HistoryEventAccess events = new HistoryEventAccess(context);

        // The page's query id is cam2 and the current device is cam1, so nothing is stored and the
        // count stays 0.
        new DeviceUpdateBuilder().buildUpdateRequest().parse(page("cam2"));
        assertEquals(0, events.loadAll().size());
        // With the matching id, both events of the page are stored under cam1.
        new DeviceUpdateBuilder().buildUpdateRequest().parse(page("cam1"));
        assertEquals(2, events.loadAll().size());
        assertEquals("cam1", events.loadAll().get(0).getDeviceId());
    }
}
