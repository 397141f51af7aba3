package com.elnotra.ui.rest.nga.resources;

import b.a.a.g;

import com.elnotra.i18n.BundleCache;
import com.elnotra.i18n.Localizer;
import com.elnotra.ui.rest.nga.data.EnergyMeter;
import com.elnotra.ui.rest.nga.data.EnergyMeterItem;
import com.elnotra.ui.rest.nga.data.EnergyMeterState;
import com.elnotra.ui.rest.nga.data.ItemList;
import com.elnotra.ui.rest.nga.data.ItemList$Item;
import com.elnotra.ui.rest.nga.util.DeviceType;
import com.elnotra.ui.rest.nga.util.Utilities;
import com.elnotra.rest.AbstractResourceOutput;
import com.elnotra.rest.ApiException;
import com.elnotra.rest.RequestPath;
import com.elnotra.rest.RequestWrapper;
import com.elnotra.web.annotations.Constraint;
import com.elnotra.web.annotations.Endpoint;
import com.elnotra.web.annotations.Endpoint2;

import java.io.IOException;

@Endpoint2(name = "energyMeter/[energyMeterId]")
public class UIResource$ClientResource$EnergyMeterResource {

	/**
	 * Ids look like "energyMeter-123-4". The get by id splits on '-' and takes part 1 as the site
	 * id ("123") and part 2 as the item index ("4").
	 */
	private static final String ENERGY_METER_ID_PATTERN = "energyMeter-.*-[0-9]+";

	ClientResource$EnergyResource energyResource;

	/**
	 * Any status other than "ok" or "online", null included, counts as trouble.
	 */
	private boolean isItemInTrouble(ItemList$Item item) {
		return !"ok".equals(item.getStatus()) && !"online".equals(item.getStatus());
	}

	/**
	 * Every energy meter call is rejected with 403 while z-wave is disabled in the UI preferences.
	 */
	public void beforeEndPoint( RequestWrapper request, AbstractResourceOutput output, RequestPath path) {
		UIResource$UIState state = (UIResource$UIState) output.getUser().a();
		if (!state.getUIPreferencesInstance().isZwaveEnabled()) {
			// z-wave is disabled so the endpoint does not work 
			throw new ApiException(403, "1.220-ENERGY_ENDPOINT_NOT_ENABLED");
		}
	}

	@Endpoint(roles = "Everyone", permission="AppKey.rr", description="Get all energy meters information.")
	public EnergyMeter get(UIResource$UIState state, g session, @Constraint(name = "partner") String partner) throws IOException, ClassNotFoundException {
		EnergyMeter energyMeter = null;
		if (!state.getUIPreferencesInstance().isZwaveEnabled()) {
			energyMeter = null;
		} else {
			g sessionId = state.getSession();
			ItemList itemList = energyResource.get(state, sessionId, partner, state.getSiteId());

			energyMeter = new EnergyMeter();

			energyMeter.setId( "energyMeter");
			energyMeter.setName(itemList.getName());
			// number of failures. Start with zero and loop over
			// the list to see if any one is not connected
			energyMeter.setNumTrouble(0L);
			energyMeter.setStatusTxt(itemList.getStatus());
			for (ItemList$Item item : itemList.getItem()) {
				EnergyMeterItem energyMeterItem = get(state, item);
				if (state.getGateway().isOffline() || (this.isItemInTrouble(item))) { energyMeter.setNumTrouble(energyMeter.getNumTrouble()+1L); }
				energyMeter.getItems().add(energyMeterItem);
			}
		}
		return energyMeter;
	}

	@Endpoint(roles = "Everyone", permission="AppKey.rr", description="Get information about a specific energy meter.")
	public EnergyMeterItem get(
		UIResource$UIState state, 
		g session, 
		@Constraint(name = "partner") String partner,  
		@Constraint(name = "energyMeterId", pattern = ENERGY_METER_ID_PATTERN) String id) throws IOException, ClassNotFoundException {

		String[] idParts = id.split("-");
		String siteId = idParts[1];
		String itemIndex = idParts[2];

		EnergyMeterItem energyMeterItem = null;

		// An id for another site never matches, so it ends in the 404 below.
		if (siteId.equals(state.getSiteId())) {

			// Get all items
			ItemList itemList = energyResource.get(state, session, partner, state.getSiteId());
			for (ItemList$Item item : itemList.getItem()) {
				if (item.getIndex().equals( itemIndex)) {
					// Get the one item
					energyMeterItem = get(state, item );
					break;
				}
			}
		}

		// An unknown site or index is reported as 404, never returned as null.
		if (energyMeterItem == null) {
			throw new ApiException(404, "1.35-INVALID_PARAM");
		}
		return energyMeterItem;
	}

	/**
	 * Maps one item to its UI form. While the gateway is offline, the item's values and level are
	 * replaced by the non-ok icon and text.
	 */
	public EnergyMeterItem get(UIResource$UIState state, ItemList$Item item) {
		EnergyMeterItem energyMeterItem = new EnergyMeterItem();

		Localizer localizer = BundleCache.getBundle(state.getSession());

		// The id is the device prefix followed by the item index.
		energyMeterItem.setId( new StringBuilder().append(Utilities.getDevicePrefix(state.getSession(), DeviceType.ZWAVE, "energyMeter")).append(item.getIndex()).toString());
		energyMeterItem.setDevIndex(Utilities.getDeviceItemIndex(DeviceType.ZWAVE, item.getDevId()));

		energyMeterItem.setName( item.getName());

		StringBuilder tags = new StringBuilder();
		tags.append("zw,energyMeter");
		// isWholeHome may be null. Only an explicit true adds the tag, giving
		// "zw,energyMeter,whm".
		if (item.isWholeHome() != null && item.isWholeHome()) {
			tags.append(",whm");
		}
		energyMeterItem.setTags(tags.toString());

		EnergyMeterState energyMeterItemState = new EnergyMeterState();
		if (!state.getGateway().isOffline()) {
			energyMeterItemState.setIcon(item.getIcon());
			energyMeterItemState.setStatusTxt(item.getStatusTxt());
			energyMeterItemState.setTroubleTxt(item.getTroubleTxt());
			energyMeterItemState.setDetailTxt(item.getDetailTxt());
			energyMeterItemState.setShortUnitTxt(item.getShortUnitTxt());
			energyMeterItemState.setLongUnitTxt(item.getLongUnitTxt());

			String value = item.getValue();
			// A missing value reads as level 0. A non-numeric value throws NumberFormatException.
			energyMeterItemState.setLevel(value == null ? new Float(0) : Float.parseFloat(value));
		} else {
			energyMeterItemState.setIcon( Utilities.buildNonOkIcon("", ""));
			energyMeterItemState.setStatusTxt(Utilities.buildNonOkStatusText("", "", localizer, true));
			energyMeterItemState.setTroubleTxt(Utilities.buildNonOkStatusText("", "", localizer, true));
		}

		energyMeterItem.setState(energyMeterItemState);
		return energyMeterItem;
	}

}
