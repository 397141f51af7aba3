package com.elnotra.ui.rest.nga;

import com.elnotra.i18n.BundleCache;
import com.elnotra.i18n.Localizer;
import com.elnotra.web.annotations.Constraint;
import com.elnotra.web.annotations.Endpoint;
import com.elnotra.web.annotations.Endpoint2;
import com.elnotra.ui.rest.nga.data.Site;
import com.elnotra.ui.rest.nga.data.SiteState;
import com.elnotra.ui.rest.nga.resources.UIResource$ClientResource$SiteResource;
import com.elnotra.ui.rest.nga.resources.UIResource$UIState;

@Endpoint2(name = "[partner]/ui/client/site")
public class AndroidUIRestService$AndroidUIClientResource$SiteResource implements UIResource$ClientResource$SiteResource {
    AndroidUIRestService service;

    public AndroidUIRestService$AndroidUIClientResource$SiteResource() {
        super();
    }

    @Override
    @Endpoint(gate = "Everyone")
    public Site get(UIResource$UIState state, b.a.a.g locale, @Constraint(name = "partner") String partner) {
        Localizer localizer = BundleCache.getBundle(state.getSession());
        Site site = new Site();
        site.setId("site");
        site.setName(localizer.getText("STR.SITES"));
        site.setLocale(this.service.networkConfig.getTarget().getHeader().getLocale());
        SiteState siteState = new SiteState();
        siteState.setSetSite(this.service.networkConfig.getSummary());
        site.setState(siteState);
        return site;
    }

    @Endpoint(gate = "Everyone")
    public void post(UIResource$UIState state, b.a.a.g locale, @Constraint(name = "partner") String partner) {
        UIResource$UIState target = state;
        Site site = this.get(state, locale, (String)partner);
        target.replace(site);
    }
}
