package com.elnotra.ui.rest.nga.resources;

import com.elnotra.model.ProfileList;
import com.elnotra.rest.RestClient;
import com.elnotra.rest.RestResponse;
import com.elnotra.web.annotations.Constraint;
import com.elnotra.web.annotations.Endpoint;
import com.elnotra.web.annotations.Endpoint2;

@Endpoint2(name = "userCodes")
public class ClientResource$UserCodesResource {

	/**
	 * Non-200 statuses and exceptions both return null. Only exceptions are logged.
	 */
	@Endpoint(security = "Everyone", key = "AppKey.rr",
			description = "This call will return site access codes as user codes objects, this call is not cached and invoke REST.")
	public ProfileList get(ClientResource$ClientState state, b.a.a.g language, @Constraint(name = "partner") String partner, @Constraint(name = "siteId") String siteId) {
		// not cached, the call is performed directly
		String context = "rest/" + partner + "/nw/" + siteId + "/securityPanel/userCodes/";

		try {
			RestResponse response = state.connection.GET(context);
			if (response.getStatus() == 200) {
				return RestClient.getObject(response.getBodyAsString(), "text/xml", ProfileList.class);
			}
			return null;
		} catch (Exception e) {
			ClientResource.LOG.e("An exception occurred on the REST for URL: {}", context, e);
			return null;
		}
	}
}
