/*
 * Unwraps a Client2 model and hands its camera part to the injector registered under
 * client.camera, together with the application context.
 */
package com.elnotra.plugin.videoplayer.sync;

import android.content.Context;
import android.util.Log;

import com.elnotra.plugin.videoplayer.data.DataAccess;
import com.elnotra.plugin.videoplayer.network.binding.Connections;
import com.elnotra.plugin.videoplayer.network.model.Client2;

public class ClientSynchronizer extends SynchronizerBase {

    private static final int DEFAULT_INDEX = 0;
    private static final String TAG = ClientSynchronizer.class.getName();
    private Context context;

    public ClientSynchronizer(Context applicationContext) {
        super(null);
        context = applicationContext;
    }

    public ClientSynchronizer(DataAccess source) {
		super(source);
	}

	@Override
	public void inject(Object... models) throws IllegalAccessException {
		Log.d(TAG, "Synchronizing model: client");

		Client2 client;

        // Only the first model is read. A value that is not a Client2 fails the cast with
        // ClassCastException.
        client = (Client2) models[DEFAULT_INDEX];

        Connections.getInstance().getInjector("client.camera", context).inject(client.getCamera());
    }

}
