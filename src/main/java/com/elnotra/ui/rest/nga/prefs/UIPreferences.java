/*
 * Turns the user's preference values and the site's gateway version into a fixed set of UI feature
 * flags, computed once when the object is built. applyState works in three steps: it reads
 * preference strings, then lets an older gateway version switch shift off, then clears most flags
 * for admin and installer users. Getters only return the stored snapshot; to see changed
 * preferences, build a new instance.
 */
package com.elnotra.ui.rest.nga.prefs;

import com.elnotra.ui.rest.nga.data.Client;
import com.elnotra.ui.rest.nga.data.Site;
import com.elnotra.ui.rest.nga.resources.UIResource.UIState;
import com.elnotra.ui.rest.nga.util.Utilities;
import com.elnotra.ui.rest.nga.util.Utilities.UserType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UIPreferences {

	/**
	 * Each of the on/off keys below counts as on only when its value is exactly "enabled".
	 */
	public static final String HOME_VIEW_ENABLED = "service/homeview";

	public static final String PRIMARY_CONNECTION_TYPE = "service/commPath/primary";
	public static final String SECONDARD_CONNECTION_TYPE = "service/commPath/backup";

	public static final String BRANDING_GATEWAYNAME = "branding/gatewayName";

	/**
	 * The portal preference that determines whether or not we should display
	 * the arm/disarm control on our UI.
	 */
	public static final String PORTAL_DISPLAY_PANEL_ARM_CONTROL = "service/deviceSupport/panel/armControl";

	/**
	 * The portal preference that determines whether or not we should display
	 * cameras on our UI.
	 */
	public static final String PORTAL_DISPLAY_CAMERAS = "service/deviceSupport/camera";

	/**
	 * The portal preference that determines whether or not we should display
	 * Z-Wave on our UI.
	 */
	public static final String PORTAL_DISPLAY_ZWAVE = "service/deviceSupport/zWave";
	public static final String PORTAL_DISPLAY_SHIFT = "service/showShift";
	private static final Logger LOG = LoggerFactory.getLogger(UIPreferences.class);
	/**
	 * The five preference-backed flags are always overwritten in applyState. Cards, messaging,
	 * panel, summary and security keep true unless the user is an admin or installer. cardsEnabled
	 * is never reassigned.
	 */
	private boolean camerasEnabled = true;
	private boolean zwaveEnabled = true;
	private boolean homeviewEnabled = true;
	private boolean shiftEnabled = true;
	private boolean armDisarmEnabled = true;
	private boolean cardsEnabled = true;
	private boolean messagingEnabled = true;
	private boolean panelEnabled = true;
	private boolean summaryEnabled = true;
	private boolean securityEnabled = true;
	/**
	 * applyState replaces these empty-string defaults with whatever getPreference returns, which
	 * can be null.
	 */
	private String primaryConnectionType = "";
	private String secondaryConnectionType = "";
	private boolean tier1 = false;
	private String brandingGatewayName = "";

	public UIPreferences(UIState state) {
		applyState(state);
	}

	private void applyState(UIState state) {
		// The comparison is case-sensitive and handles null: "Enabled" or a missing value both
		// give false.
		camerasEnabled = "enabled".equals( state.getUserPreferencesInstance().getPreference( PORTAL_DISPLAY_CAMERAS ) );
		zwaveEnabled = "enabled".equals( state.getUserPreferencesInstance().getPreference( PORTAL_DISPLAY_ZWAVE ) );
		homeviewEnabled = "enabled".equals( state.getUserPreferencesInstance().getPreference( HOME_VIEW_ENABLED ) );
		shiftEnabled = "enabled".equals( state.getUserPreferencesInstance().getPreference( PORTAL_DISPLAY_SHIFT ) );
		armDisarmEnabled = "enabled".equals( state.getUserPreferencesInstance().getPreference( PORTAL_DISPLAY_PANEL_ARM_CONTROL ) );
		primaryConnectionType = state.getUserPreferencesInstance().getPreference( PRIMARY_CONNECTION_TYPE );
		secondaryConnectionType = state.getUserPreferencesInstance().getPreference( SECONDARD_CONNECTION_TYPE );
		brandingGatewayName = state.getUserPreferencesInstance().getPreference(BRANDING_GATEWAYNAME);
		// Only the exact value "BB" gives false. A null or empty primary type makes tier1 true.
		tier1 = !"BB".equals(primaryConnectionType);
		// here, we need to get the site and see what the gateway version is;
		// older gateway versions do not get shift.
		final Client client = state.getClient();
		// If the client, site or version is null, shiftEnabled keeps its preference-derived value.
		if(client!=null) {
			final Site site = client.getSite();
			if(site!=null) {
				final String gatewayVersion = site.getGatewayVersion();
				if(gatewayVersion!=null) {
					// This check can only switch shift off, never on. "4.5.2" or "3.0" gives
					// false, while "4.6.0", "4.1.0" or "10.2" keeps the preference value, since
					// "10.2" does not start with "1.".
					shiftEnabled = (gatewayVersion.startsWith(("4.5."))||gatewayVersion.startsWith(("4.4."))||gatewayVersion.startsWith(("4.3."))||gatewayVersion.startsWith(("4.2."))||(gatewayVersion.startsWith(("3.")))||(gatewayVersion.startsWith(("2.")))||(gatewayVersion.startsWith(("1.")))) ? false : shiftEnabled;
				}
			}
		}
		// now, if the user type is admin or installer, then we disable the
		// user features.
		if (UserType.ADMIN.equals (state.userType )|| UserType.INSTALLER.equals(state.userType )) {
			// This block runs last, so it overrides both the preference and gateway results.
			// Connection types, branding and tier1 are left unchanged.
			camerasEnabled = false;
			zwaveEnabled = false;
			homeviewEnabled = false;
			shiftEnabled = false;
			armDisarmEnabled = false;
			messagingEnabled = false;
			panelEnabled = false;
			summaryEnabled = false;
			securityEnabled =false;
		}
	}

	public String getBrandingGatewayName() {
		return brandingGatewayName;
	}
	
	public String getPrimaryConnectionType() {
		return primaryConnectionType;
	}

	public String getSecondaryConnectionType() {
		return secondaryConnectionType;
	}

	public boolean isArmDisarmEnabled() {
		return armDisarmEnabled;
	}

	public boolean isCamerasEnabled() {
		return camerasEnabled;
	}

	public boolean isCardsEnabled() {
		return cardsEnabled;
	}

	public boolean isHomeviewEnabled() {
		return homeviewEnabled;
	}

	public boolean isMessagingEnabled() {
		return messagingEnabled;
	}

	public boolean isPanelEnabled() {
		return panelEnabled;
	}

	public boolean isSecurityEnabled() {
		return securityEnabled;
	}

	public boolean isShiftEnabled() {
		return shiftEnabled;
	}

	public boolean isSummaryEnabled() {
		return summaryEnabled;
	}

	public boolean isTier1() {
		return tier1;
	}

	public boolean isZwaveEnabled() {
		return zwaveEnabled;
	}

}
