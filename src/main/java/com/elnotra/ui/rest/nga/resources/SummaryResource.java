/*
 * Builds the security summary card for a client. beforeEndPoint rejects requests when the summary
 * is disabled in UI preferences. get refreshes the state through clientResource and chooses the
 * icon, counts and texts from gateway and panel status. post stores the rebuilt summary in the
 * state, and site events are ignored.
 */
package com.elnotra.ui.rest.nga.resources;

import javax.servlet.http.HttpSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.elnotra.i18n.BundleCache;
import com.elnotra.i18n.Localizer;
import com.elnotra.rest.ApiException;
import com.elnotra.rest.AbstractResourceOutput;
import com.elnotra.rest.RequestPath;
import com.elnotra.rest.RequestWrapper;
import com.elnotra.web.annotations.Endpoint;
import com.elnotra.web.annotations.Endpoint2;
import com.elnotra.ui.rest.nga.AbstractUIRestService.SiteEvents;
import com.elnotra.ui.rest.nga.data.Messaging;
import com.elnotra.ui.rest.nga.data.Summary;
import com.elnotra.ui.rest.nga.data.SummaryState;
import com.elnotra.ui.rest.nga.gateway.Gateway;
import com.elnotra.ui.rest.nga.securitypanel.SecurityPanel;
import com.elnotra.ui.rest.nga.util.Version;

import java.io.IOException;

import com.elnotra.web.annotations.Constraint;


@Endpoint2(name = "[partner]/ui/client/summary")
public class SummaryResource implements UIResource.ClientResource.SummaryResource {

	private static final Logger LOG = LoggerFactory.getLogger(SummaryResource.class);
	private static final String SUMMARY_ID = "summary";

	ClientResource clientResource;
	MessagingResource messagingResource;

	/**
	 * Rejects with 403 when the summary preference is off; the response user's principal is cast
	 * to UIState, so any other principal type throws ClassCastException.
	 */
	public void beforeEndPoint(RequestWrapper request,
			AbstractResourceOutput response, RequestPath path) {

		UIResource.UIState state = (UIResource.UIState) response.getUser().getPrincipal();
		if (!state.getUIPreferencesInstance().isSummaryEnabled()) {
			throw new ApiException(403,
					"1.227-SUMMARY_ENDPOINT_NOT_ENABLED");
		}
	}

	@Override
	@Endpoint(roles = "Everyone", permission = "AppKey.rr", description = "Get summary information.")
	public Summary get(UIResource.UIState state, HttpSession session,
			@Constraint(name = "partner") String partner) throws IOException,
			ClassNotFoundException {

		// Stays null when the summary is disabled, and post then hands that null to replace.
		Summary summary = null;
		boolean showSummary = state.getUIPreferencesInstance()
				.isSummaryEnabled();
		if (showSummary) {
			HttpSession sessionLocale = state.getSession();
			Localizer localizer = BundleCache.getBundle(sessionLocale);

			clientResource.get(state, sessionLocale, partner, state.getSiteId());
			SecurityPanel securityPanel = state
					.getSecurityPanel();
			Gateway gateway = state
					.getGateway();

			summary = new Summary();
			summary.setId(SUMMARY_ID);
			summary.setName(localizer.getText("STR.SECURITY"));

			SummaryState summarystate = new SummaryState();

			// Three cases: with no panel but an online gateway the system shows "disarmed" and all
			// quiet; a missing or offline gateway or panel shows "offline" with no counts;
			// otherwise the panel's arm state and counts are shown. An online gateway with an
			// offline panel, for example, gives "offline".
			if (securityPanel == null && gateway != null
					&& !gateway.isOffline()) {
				summarystate.setSystemIcon("disarmed");
				summarystate
						.setSensorStatusTxt(localizer
								.getText("STR.PANEL.ALL_QUIET"));
			} else if (gateway == null || gateway.isOffline()
					|| securityPanel == null || securityPanel.isOffline()) {
				summarystate.setSystemIcon("offline");
			} else {
				summarystate.setSystemIcon(securityPanel.getArmStateToken());

				// Warning messages count as trouble, so 2 troubled sensors plus 1 warning give
				// numTrouble 3.
				Messaging m = new Messaging();
				this.messagingResource.setWarningMessages(state, sessionLocale,
						localizer, m);
				int numTrouble = securityPanel.getSensorNumberTrouble()
						+ m.getItems().size();
				summarystate.setNumTrouble(numTrouble);
				summarystate.setNumOpen(securityPanel.getSensorNumberOpen());
				summarystate.setNumMotion(securityPanel.getSensorNumberMotion());

				summarystate
						.setStatusTxt(localizer.getText(securityPanel
								.getSummaryStatusStringKey()));
				summarystate.setSensorStatusTxt(localizer
						.getText(securityPanel.getSensorStatusStringKey()));
				// The playing sound is sent only to clients of version 3.3 or later, as read from
				// the session.
				if (Version.isGreaterThanOrEqualTo(sessionLocale, "3.3")) {
					summarystate.setSound(securityPanel
							.getCurrentlyPlayingSound());
				}
			}

			summary.setState(summarystate);
		}
		return summary;
	}

	@Endpoint(roles = "Everyone", permission = "AppKey.rr")
	public void post(UIResource.UIState state, HttpSession session,
			@Constraint(name = "partner") String partner) throws IOException,
			ClassNotFoundException {
		// Refresh the summary held in the state.
		state.replace(get(state, session, partner));
	}

	/**
	 * Left empty; the summary is rebuilt on each get instead of being updated from events.
	 */
	@Override
	public void processEvents(UIResource.UIState state, SiteEvents events) {

	}

}
