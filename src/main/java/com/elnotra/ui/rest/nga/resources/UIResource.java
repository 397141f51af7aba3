package com.elnotra.ui.rest.nga.resources;

import com.elnotra.model.BaseResource;
import com.elnotra.rest.AbstractResourceOutput;
import com.elnotra.rest.RequestPath;
import com.elnotra.rest.RequestWrapper;
import com.elnotra.web.annotations.Endpoint;
import com.elnotra.web.annotations.Endpoint2;

import org.a.c_2;
import org.a.d;

/**
 * Root of the UI endpoints. Its hooks run before and after each endpoint and keep the per-client
 * state in step with the caller's address.
 */
@Endpoint2(name = "[partner]/ui")
public class UIResource {

	/**
	 * Bit flags that select which sub resources a refresh reloads. Each one is a distinct power of
	 * two, so they can be OR-ed together and tested with &.
	 */
	public static final int EVENTS_SITE = 1;
	public static final int EVENTS_SUMMARY = 8;
	public static final int EVENTS_SECURITY = 32;
	public static final int EVENTS_MESSAGES = 64;
	public static final int EVENTS_THERMOSTAT = 128;
	public static final int EVENTS_SENSOR = 256;
	public static final int EVENTS_DOOR = 2;
	public static final int EVENTS_LIGTHING = 512;
	public static final int EVENTS_HVWDATA = 4096;
	public static final int EVENTS_ENERGY = 1024;
	public static final int EVENTS_CAMERA = 2048;
	public static final int EVENTS_SHIFT = 16;
	public static final int EVENTS_PANEL = 4;
	/**
	 * Union of all thirteen flags: 1 + 2 + ... + 4096 = 8191. Only this full mask also reloads
	 * HvwSettings, History and Card, which have no flag of their own.
	 */
	public static final int EVENTS_ALL = EVENTS_SITE | EVENTS_PANEL | EVENTS_DOOR | EVENTS_SUMMARY | EVENTS_SHIFT | EVENTS_SECURITY | EVENTS_MESSAGES | EVENTS_THERMOSTAT | EVENTS_SENSOR | EVENTS_LIGTHING | EVENTS_HVWDATA | EVENTS_ENERGY | EVENTS_CAMERA;

	final static c_2 LOG = d.a(UIResource.class);

	public static final String CAMERA_QUIKCONTROL = "quikcontrol_";

	/**
	 * Pairs of function type and substring. A "camera" event whose value contains "quikcontrol_"
	 * is keyed with "quikcontrol_" instead of its full value.
	 */
	static final String[][] FUNC_TYPE_ALIASES = {{"camera", CAMERA_QUIKCONTROL}};

	@Endpoint(roles = "Everyone", permission="AppKey.rr")
	public BaseResource get() {
		return new BaseResource();
	}

	/**
	 * Reports the state's xVersion in the X-version header. A failure is only logged, so the
	 * response still goes out.
	 */
	public void afterEndpoint(RequestWrapper request, AbstractResourceOutput output, RequestPath path) {

		try {
			UIResource$UIState state = (UIResource$UIState) output.getUser().a();
			output.addHeader("X-version", state.xVersion);
		} catch (Exception e) {
			if (LOG.c()) {
				LOG.b("UIResource afterEndpoint exception:", e);
			}
		}
	}

	/**
	 * The first request loads the client state. Later requests from loopback or the remembered
	 * address may reload it. A request from any other address is remembered and refreshes every
	 * sub resource.
	 */
	public void beforeEndPoint(RequestWrapper request, AbstractResourceOutput output, RequestPath path) {

		try {

			UIResource$UIState state = (UIResource$UIState) output.getUser().a();

			String addr = request.getRequest().i();
			if (state.remoteAddr == null) {
				// First request of this client: remember its address and load the client state
				state.remoteAddr = request.getRequest().i();
				state.appPath = request.getRequestUrl();
				state.clientResource.clientResource.get(state, state.getSession(), state.partner, "0");
			} else {
				// Loopback requests count as the remembered client and never replace the stored
				// address.
				if ("127.0.0.1".equals(addr) || addr.equals(state.remoteAddr)) {
					if ((!state.loaded) || (state.active)) {
						// Reload the client state unless the instances are loaded or being loaded
						if ((state.instances == null) && (state.instancesFuture == null)) {
							state.clientResource.clientResource.get(state, state.getSession(), state.partner, "0", true);
						}
					}
				} else {
					// Request from another address: refresh all sub resources
					state.remoteAddr = request.getRequest().i();
					state.clientResource.refreshSubResources(state, EVENTS_ALL);
				}
			}
		} catch (Exception e) {
			// Errors are logged and swallowed, so the endpoint itself still runs.
			LOG.e("Error in beforeEndPoint :", e);
		}
	}
}
