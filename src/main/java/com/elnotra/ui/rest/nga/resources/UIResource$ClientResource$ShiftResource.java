package com.elnotra.ui.rest.nga.resources;

import static com.elnotra.ui.rest.nga.resources.UIResource.LOG;

import b.a.a.g;

import com.elnotra.i18n.BundleCache;
import com.elnotra.i18n.Localizer;
import com.elnotra.ui.rest.nga.AbstractUIRestService;
import com.elnotra.ui.rest.nga.AbstractUIRestService$SiteEvent;
import com.elnotra.ui.rest.nga.AbstractUIRestService$SiteEvents;
import com.elnotra.ui.rest.nga.data.CommandSelectOptions;
import com.elnotra.ui.rest.nga.data.Operation;
import com.elnotra.ui.rest.nga.data.Operations;
import com.elnotra.ui.rest.nga.data.Option;
import com.elnotra.ui.rest.nga.data.Shift;
import com.elnotra.ui.rest.nga.data.ShiftCommandHasSeenShiftHelp;
import com.elnotra.ui.rest.nga.data.ShiftCommandSetShiftMode;
import com.elnotra.ui.rest.nga.data.ShiftCommandSetShiftModeParams;
import com.elnotra.ui.rest.nga.data.ShiftCommands;
import com.elnotra.ui.rest.nga.data.ShiftState;
import com.elnotra.ui.rest.nga.data.ShiftSummary;
import com.elnotra.ui.rest.nga.data.ShiftSummary$ShiftBtn;
import com.elnotra.ui.rest.nga.data.Update$Data;
import com.elnotra.ui.rest.nga.data.v501.Points;
import com.elnotra.ui.rest.nga.shift.Shift$Mode;
import com.elnotra.ui.rest.nga.util.Utilities;
import com.elnotra.rest.AbstractResourceOutput;
import com.elnotra.rest.ApiException;
import com.elnotra.rest.RequestPath;
import com.elnotra.rest.RequestWrapper;
import com.elnotra.rest.RestClient;
import com.elnotra.rest.RestResponse;
import com.elnotra.web.annotations.Constraint;
import com.elnotra.web.annotations.Endpoint;
import com.elnotra.web.annotations.Endpoint2;
import com.elnotra.web.annotations.RequestParam;

import java.io.IOException;

@Endpoint2(name = "shift")
public class UIResource$ClientResource$ShiftResource {

	ClientResource$SecurityResource$ShiftResource securityShiftResource;

	/**
	 * The label and flags come from the summary only when showShiftMode is true. Otherwise the
	 * generic "Shift Modes" label is shown, and the button is neither disabled nor busy. A null
	 * flag in the summary reads as false.
	 */
	private ShiftState buildShiftState(ShiftSummary shiftSummary,  Localizer localizer, boolean showShiftMode) {
		ShiftState shiftState = new ShiftState();

		String label = null; 
		if (showShiftMode) {
			// Set the label to the label provided in the shiftSummary 
			label = shiftSummary.getShiftBtnLabel();
		} else {
			// Set the label to be "Shift Modes"
			label = localizer.getText("STR.SHIFT_MODES");
		}

		shiftState.setLabel(label);
		shiftState.setDisabled(showShiftMode ? (shiftSummary.isShiftBtnDisabled() != null ? shiftSummary.isShiftBtnDisabled() : Boolean.FALSE) : false);
		shiftState.setBusy(showShiftMode ? (shiftSummary.isShiftBtnBusy() != null ? shiftSummary.isShiftBtnBusy() : Boolean.FALSE) : false);
		return shiftState;
	}

	/**
	 * Records the mode and operation waiting for confirmation; passing null for both clears them.
	 */
	private static void setPendingShiftState(UIResource$UIState state, String mode, String operationId) {
		state.pendingShiftMode = mode;
		state.pendingShiftOperationId = operationId;
	}

	/**
	 * Reads the panel's entryExitDelay point over REST and returns true only for "exit" or "2". No
	 * panel, a non-200 reply, a missing point or any exception all yield false.
	 */
	private boolean isExitDelayEnabled(UIResource$UIState state) {
		try {
			if (state.getSecurityPanel() != null && state.getSecurityPanel().getPanelInstance() != null) {
				StringBuilder urlBuilder = new StringBuilder();
				// Builds a path like "<partner>/nw/<siteId>/instances/<panelIndex>/points".
				urlBuilder.append(state.partner).append("/nw/").append(state.siteId).append("/instances/").append(state.getSecurityPanel().getPanelInstance().getIndex()).append("/points");
				String url =  urlBuilder.toString() ;
				RestResponse resp = state.connection.GET(url);

				if (resp.getStatus() == 200) {
					Points points = RestClient.getObject(resp.getBodyAsString(), "text/xml", Points.class);
					if (points != null) {
						String value = Utilities.getPointValue(points, "panel/entryExitDelay");
						if (value != null) {
							return "exit".equals( value) || "2".equals( value);
						}
					}
				}
			}

		} catch (Exception e) {
			LOG.e("Error in get panel points", e);
		}
		return false;
	}

	/**
	 * Every shift call is rejected with 403 while shift is disabled in the UI preferences.
	 */
	public void beforeEndPoint(RequestWrapper request, AbstractResourceOutput output, RequestPath path) {
		UIResource$UIState state = (UIResource$UIState) output.getUser().a();
		if (!state.getUIPreferencesInstance().isShiftEnabled()) {
			// shift is disabled so the endpoint does not work 
			throw new ApiException(403, "5.5-SHIFT_ENDPOINT_NOT_ENABLED");
		}
	}

	/**
	 * Runs only while both a pending mode and an operation id are set. It gives the operation the
	 * localized pending-exit-delay text and queues it as a merge update. The pending state is then
	 * cleared, even if the operation could not be found.
	 */
	public void delayedShiftWarningMessage(UIResource$UIState state) {
		if ((!Utilities.isEmpty( state.pendingShiftMode)) && (!Utilities.isEmpty( state.pendingShiftOperationId ))) {
			Operation operation = null;
			try {
				operation = UIOperationsResource.getById(state, state.partner, state.pendingShiftOperationId);
			} catch (Exception e) {
				LOG.e("delayedShiftWarningMessage: Error in UIOperationsResource.getById");
			}

			if (operation != null) {
				Localizer localizer = BundleCache.getBundle(state.getSession());
				String statusTxt = "";
				// The last mode whose id matches wins. If none matches, the status text stays
				// empty.
				for (Shift$Mode mode: state.getShift().getShiftModes(localizer)) {
					statusTxt = state.pendingShiftMode.equals(mode.getId()) ? localizer.formatList("STR.SHIFT.NAMED_PENDING_EXIT_DELAY", mode.getLabel() ) : statusTxt;
				}

				synchronized (operation) {
					operation.setStatusTxt(statusTxt);

					Update$Data data = new Update$Data();
					Operations operations = new Operations();
					operations.getOperation().add(operation);
					data.setOperations(operations);
					state.enqueueUpdate(DataUpdateType.MERGE.toString(), data);
				}
			}
			setPendingShiftState(state,null, null);
		}
	}

	@Endpoint(roles = "Everyone", permission = "AppKey.rr", description = "Get Shift object information.")
	public Shift get(UIResource$UIState state, g session, @Constraint(name = "partner") String partner) throws IOException, ClassNotFoundException {
		Shift shift = null;

		if (!state.getUIPreferencesInstance().isShiftEnabled()) {
			shift = null;
		} else {
			ShiftSummary shiftData = securityShiftResource.get(state, session, partner, state.getSiteId());

			Localizer localizer = BundleCache.getBundle(state.getSession());

			shift = new Shift();
			shift.setId("shift");
			shift.setName( localizer.getText("STR.SHIFT_MODES"));

			ShiftState shiftState = null;

			if ((!state.gateway.isOffline()) && (state.getSecurityPanel() == null || !state.getSecurityPanel().isOffline())) {
				String userHasSeenHelp = state.getUserPreferencesInstance().getPreference("user/hasSeenShiftHelp");
				// Until the user has seen the help, only the help command is offered and the label
				// is "Shift Modes".
				boolean hasSeenHelp = "true".equals(userHasSeenHelp);
				shiftState = buildShiftState(shiftData, localizer, hasSeenHelp);

				ShiftCommands commands = new ShiftCommands();

				if (hasSeenHelp) {
					ShiftCommandSetShiftMode setShiftModeCommand = new ShiftCommandSetShiftMode();
					setShiftModeCommand.setMethod("post");
					setShiftModeCommand.setAction(UIResource$ClientResource.getActionForCommand(state, "shift", "setCurrentShiftMode"));

					ShiftCommandSetShiftModeParams params = new ShiftCommandSetShiftModeParams();
					CommandSelectOptions options = new CommandSelectOptions();
					options.setType("select");
					for (ShiftSummary$ShiftBtn shiftBtn: shiftData.getShiftBtn() ) {
						Option option = new Option();
						option.setLabel(shiftBtn.getLabel());
						option.setValue(shiftBtn.getId());
						options.getOptions().add(option);

						// The checked button becomes the pending mode shown in the state.
						// isChecked may be null.
						if (shiftBtn.isChecked() != null && shiftBtn.isChecked()) {
							shiftState.setPendingShiftMode(shiftBtn.getId());
						}
					}

					params.setPendingShiftMode(options);
					setShiftModeCommand.setParams(params);

					commands.setSetShiftMode(setShiftModeCommand);
				} else {
					ShiftCommandHasSeenShiftHelp hasSeenShiftHelpCommand = new ShiftCommandHasSeenShiftHelp();
					hasSeenShiftHelpCommand.setLabel(localizer.getText("STR.BUTTON.OK"));
					hasSeenShiftHelpCommand.setMethod("post");
					hasSeenShiftHelpCommand.setAction(UIResource$ClientResource.getActionForCommand(state, "shift", "hasSeenShiftHelp"));
					hasSeenShiftHelpCommand.setStatusTxt(localizer.getText("STR.SHIFT.FIRST_TIME_MESSAGE"));

					commands.setHasSeenShiftHelp(hasSeenShiftHelpCommand);
				}

				shift.setCommands(commands);
			} else {
				// Gateway or panel is offline
				shiftState = new ShiftState();
				shiftState.setLabel("");
				shiftState.setDisabled(true);
			}
			shift.setState(shiftState);
		}
		return shift;
	}

	@Endpoint(roles = "Everyone", permission = "AppKey.rr", description = "Set that user has seen shift.")
	public void hasSeenShiftHelp(UIResource$UIState state, g session, @Constraint(name = "partner") String partner) throws IOException, ClassNotFoundException {
		state.getUserPreferencesInstance().setPreference("user/hasSeenShiftHelp", "true");

		post(state, session, partner);
	}

	@Endpoint( roles="Everyone", permission="AppKey.rr")
	public void post(UIResource$UIState state, g session, @Constraint(name = "partner") String partner) throws IOException, ClassNotFoundException {
		state.replace(get(state, session, partner));
	}

	/**
	 * The first "system/mode" event in the batch rebuilds shift once; later events are not
	 * examined.
	 */
	public void processEvents( UIResource$UIState state, AbstractUIRestService$SiteEvents siteEvent) throws IOException, ClassNotFoundException {
		for (AbstractUIRestService$SiteEvent event: siteEvent.getEvent()) {
			if (event.getMediaType().equals("system/mode")) {
				state.replace(get(state, state.getSession(), (String)state.getSession().a("partner")));
				break;
			}
		}
	}

	@Endpoint(roles = "Everyone", permission = "AppKey.rr", description = "Set current shift mode.")
	public void setCurrentShiftMode(UIResource$UIState state, g session, @Constraint(name = "partner") String partner, @RequestParam(defaultValue="operationId", nullable = true) String operationId, @RequestParam(defaultValue="pendingShiftMode", nullable = true) String pendingShiftMode) throws IOException, ClassNotFoundException {

		securityShiftResource.post(state, session, partner, state.getSiteId(), pendingShiftMode);

		setPendingShiftState(state, pendingShiftMode, operationId);

		AbstractUIRestService service = state.service;

		// The event is keyed with function type "shift". For "system/mode" events, processEvents
		// falls back to this key when the plain key has no match.
		state.expectEvent(operationId, AbstractUIRestService.buildSiteEvent("1001", "Gateway", "system/mode", "shift"), null);

		long currentTs = System.currentTimeMillis();
		// Shows the warning if an arm command was sent within the last 29 s, or within 120 s when
		// the panel uses an exit delay. Because of &&, the REST lookup of the delay setting only
		// happens inside that 120 s window.
		if (((state.armCommandTS > (currentTs - 29000))) || (state.armCommandTS > currentTs - (1000 * 120) && isExitDelayEnabled(state))) {
			delayedShiftWarningMessage(state);
		}
		throw new ApiException(202, "1.0-OKAY");
	}

}
