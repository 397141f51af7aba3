/*
 * UI state for the single anonymous "Everyone" user. Its login and profile come from the service's
 * cached network config, and its preferences are built once for partner "icontrol" on the remote
 * REST client. Failed sign-ins and user id are fixed at zero, last sign-in is null, and invalidate
 * does nothing. setSite keeps the preferences' network id in step with the site.
 */
package com.elnotra.ui.rest.nga;

import javax.servlet.http.HttpSession;

import com.elnotra.model.Session;
import com.elnotra.rest.RestClient;
import com.elnotra.ui.rest.nga.prefs.Preferences;
import com.elnotra.ui.rest.nga.prefs.UserPreferences;
import com.elnotra.ui.rest.nga.resources.UIResource;

import java.util.TimeZone;

class EveryoneUIState extends UIResource.UIState {
    final AndroidUIRestService.EveryoneGate gate;
    final String remoteAddress;
    final AndroidUIRestService androidService;
    UserPreferences userPreferences2 = null;

    EveryoneUIState(AndroidUIRestService.EveryoneGate gate, AbstractUIRestService service, UIResource.ClientResource resource, HttpSession locale, RestClient restClient, TimeZone zone, String remoteAddress, AndroidUIRestService androidService) {
        super(service, resource, locale, restClient, zone);
        this.gate = gate;
        this.remoteAddress = remoteAddress;
        this.androidService = androidService;
        this.remoteAddr = this.remoteAddress;
        // Must be built before the setSite call below, because the override writes the network id
        // into these preferences.
        this.userPreferences2 = new UserPreferences("icontrol", this.androidService.restClient, this.androidService.getSystemConfigInstance());
        // Selects partner "icontrol" and uses the network config's summary as the site.
        this.setSite("icontrol", this.androidService.networkConfig.getSummary());
    }

    @Override
    protected Preferences createUserPreferences() {
        return this.userPreferences2;
    }

    @Override
    public int getUserFailedSignins() {
        return 0;
    }

    @Override
    public long getUserId() {
        return 0;
    }

    @Override
    public String getUserLastSignin() {
        return null;
    }

    @Override
    public String getUserLogin() {
        return this.androidService.networkConfig.getOwner();
    }

    @Override
    public Session getUserProfile() {

        return this.androidService.networkConfig.getTarget();
    }

    @Override
    public void invalidate(String string) {
    }

    @Override
    public void setSite(String string, String string2) {
        // Updates the preferences first, so they point at the new network before the base class
        // switches site.
        this.userPreferences2.setNetworkId(string2);
        super.setSite(string, string2);
    }
}
