/*
 * Models one security panel as an abstract class. It reads the arm, alarm, delay and trouble
 * points of a panel Instance and turns them into UI string keys, sound names, state tokens and the
 * set of arm actions to offer. Raw point values are lowercased and matched against token lists
 * that the constructor builds through the overridable initArmStateMap and initAlarmStatusMap.
 * Alarm timing combines the alarm point's timestamp with per-type delays taken from user
 * preferences, so a panic, silent panic or duress alarm is treated as delayed rather than active
 * for a while after it changes. The owner sets the sensor list, preferences and permission flags
 * through setters after construction, and subclasses supply the chime point name.
 */
package com.elnotra.ui.rest.nga.securitypanel;

import com.elnotra.ui.rest.nga.data.CommandTextInput;
import com.elnotra.ui.rest.nga.data.v501.Instance;
import com.elnotra.ui.rest.nga.data.v501.InstanceStatus;
import com.elnotra.ui.rest.nga.data.v501.Point;
import com.elnotra.ui.rest.nga.prefs.Preferences;
import com.elnotra.ui.rest.nga.resources.UIResource.UIState;
import com.elnotra.ui.rest.nga.sensor.Sensor;
import com.elnotra.ui.rest.nga.sensor.SensorList;
import com.elnotra.ui.rest.nga.util.Utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A generic security panel to control the current arm state
 */
public abstract class SecurityPanel {

	// user programming mode types
	public enum ProgModes {
		USER, PROGRAMMING
	}

	/* Arming options */
	public static final String API_TOKEN_OFF = "off";
    public static final String API_TOKEN_STAY = "stay";
    public static final String API_TOKEN_AWAY = "away";
    public static final String API_TOKEN_NIGHT = "night";
    public static final String API_TOKEN_SUBDISARMED = "subdisarmed";
    public static final String API_TOKEN_DISARMED_WITH_ALARM = "disarmed_with_alarm";
    public static final String API_TOKEN_OFFLINE ="offline";
    public static final String API_TOKEN_UNKNOWN = "unknown";
    public static final String API_TOKEN_ENTRY = "entry";
    public static final String API_TOKEN_EXIT = "exit";
    
    /**
     * Stored in the arm options map beside the action tokens; its value is the label key for the
     * whole option set, not an action to offer.
     */
    public static final String ARM_OPTIONS_LABEL_KEY = "ARM_OPTIONS_LABEL_KEY";
	
    /*
     * Icon names attached to the panel warning messages.
     */
	public enum WARNING_ICON {
		/**
		 * getMessagesList stores a constant's name() string, such as "devStatLowBatt", as the icon
		 * entry of each warning.
		 */
		devStatOK,
		devStatOffline,
		devStatInstalling,
		devStatTamper,
		devStatLowBatt,
		devStatAlarm
	}

	/**
	 * Source of every point value read here; many readers return "", 0, null or false when it is
	 * null.
	 */
	private Instance panelInstance;

	/**
	 * Zero means use the system clock; a nonzero value set by setAlarmNowTimestamp replaces the
	 * current time for the next isWithinDelay call only, which then resets it to zero.
	 */
	long alarmNowTimestamp = 0;

	/**
	 * Maps each arm state to the lowercase panel values that count as that state, for example both
	 * "off" and "disarmed" for DISARMED; getArmStateMap returns this same map, not a copy.
	 */
	private Map<SecurityPanelArmState, List<String>> armStateMap = new HashMap<SecurityPanelArmState, List<String>>();
	/**
	 * Maps each alarm type to the lowercase values of the "panel/alarm" point; no value appears
	 * under two types, so getAlarmState's HashMap iteration order cannot change its result.
	 */
	private Map<SecurityPanelAlarmStatus, List<String>> alarmStatusMap = new HashMap<SecurityPanelAlarmStatus, List<String>>();

	/**
	 * Both flags start false and are set by the panel's owner; each only widens the options built
	 * in getCurrentArmOptions.
	 */
	private boolean allowArmDuringLifeSafetyAlarm = false;
	private boolean allowDisarmForPanelTroubles = false;

	/**
	 * Fallback delays in milliseconds, used by getAlarmDelayTs only when no user preferences are
	 * set.
	 */
	private static long defaultAudiblePanicDelay = 1800000; // 30 mins
	private static long defaultSilentPanicDelay = 1800000;// 30 mins
	private static long defaultDuressDelay = 1800000; // 30 mins

	private Preferences userPreferences;

	/**
	 * May stay null; the sensor counters and status keys then report zero or the all-quiet key,
	 * but getProtestList needs it set.
	 */
	private SensorList sensorList;

	public List<String> armOptions;

	/**
	 * Rebuilt in place by getCurrentArmOptions on every call, so a map returned earlier changes
	 * with the next call.
	 */
	public Map<String, String> currentArmOptions;

	/**
	 * The protected init methods are called from the constructor, so a subclass override runs
	 * before that subclass's own fields are initialized.
	 */
	public SecurityPanel(final Instance panelInstance) {
		setPanelInstance(panelInstance);
		initArmStateMap();
		initAlarmStatusMap();
		armOptions = new ArrayList<String>();
		// Insertion order is kept, so options come out in the order getCurrentArmOptions puts
		// them; capacity 4 with load factor 1.0 holds the at most four entries it adds without
		// resizing.
		currentArmOptions = new LinkedHashMap<String, String>(4, (float) 1.0, false);
	}

	private void setPanelInstance(final Instance panelInstance) {
		this.panelInstance = panelInstance;
	}

	/**
	 * Trims and lowercases the "panel/arm" value before lookup, so " Stay " matches STAY; the
	 * state passed must be one given an entry in initArmStateMap.
	 */
	private boolean isInArmState(final SecurityPanelArmState state) {
		final String armState = this.getArmState().toLowerCase().trim();
		return this.armStateMap.get(state).contains(armState);
	}

	/**
	 * Checks sensor counts in a fixed priority (tripped, then problems, bypassed, open, motion)
	 * and returns the key for the first nonzero one, singular for one sensor and plural otherwise;
	 * with 2 tripped and 3 open the result is "STR.SERVER.SENSORS.TRIPPED". With no sensor list or
	 * all counts zero it stays "STR.PANEL.ALL_QUIET".
	 */
	private String getSensorStatusKeyForSensors() {
		String sensorStatusKey = "STR.PANEL.ALL_QUIET";
		if (this.sensorList != null) {
			if (this.sensorList.getNumberTripped() > 0) {
				sensorStatusKey = this.sensorList.getNumberTripped() == 1 ? "STR.SERVER.SENSOR.TRIPPED" : "STR.SERVER.SENSORS.TRIPPED";
			} else if (this.sensorList.getNumberProblems(this) > 0) {
				sensorStatusKey = this.sensorList.getNumberProblems(this) == 1 ? "STR.SERVER.SENSOR.PROBLEM" : "STR.SERVER.SENSORS.PROBLEM";
			} else if (this.sensorList.getNumberBypassed() > 0) {
				sensorStatusKey = this.sensorList.getNumberBypassed() == 1 ? "STR.SERVER.SENSOR.BYPASSED" : "STR.SERVER.SENSORS.BYPASSED";
			} else if (this.sensorList.getNumberOpen() > 0) {
				sensorStatusKey = this.sensorList.getNumberOpen() == 1 ? "STR.SENSOR.OPEN" : "STR.SENSORS.OPEN";
			} else if (this.sensorList.getNumberMotion() > 0) {
				sensorStatusKey = "STR.SERVER.MOTION";
			}
		}
		return sensorStatusKey;
	}

	/**
	 * Returns "" when the alarm point value matches no known alarm type; getAlarmState reads the
	 * point again on each of its two calls.
	 */
	private String getAlarmStatusKey() {
		String alarmStatusKey = "";

		if(getAlarmState() != null)
			alarmStatusKey = getAlarmState().getSensorStatusKey();

		return alarmStatusKey;
	}

	private String getAlarmPointValue() {
		if (this.panelInstance == null) {
			return "";
		}

		return Utilities.getPointValue(this.panelInstance, "panel/alarm");
	}

	/**
	 * Each list holds the API token and, for some states, a spaced spelling; values are compared
	 * lowercased, so every entry must be lowercase to match.
	 */
	protected void initArmStateMap() {
		this.armStateMap.put(SecurityPanelArmState.SUBDISARMED, Arrays.asList(API_TOKEN_SUBDISARMED, "sub disarmed"));
		this.armStateMap.put(SecurityPanelArmState.DISARMED, Arrays.asList(API_TOKEN_OFF, "disarmed"));
		this.armStateMap.put(SecurityPanelArmState.STAY, Arrays.asList(API_TOKEN_STAY));
		this.armStateMap.put(SecurityPanelArmState.NIGHT_STAY, Arrays.asList(API_TOKEN_NIGHT, "night stay"));
		this.armStateMap.put(SecurityPanelArmState.AWAY, Arrays.asList(API_TOKEN_AWAY));
		this.armStateMap.put(SecurityPanelArmState.DISARMED_WITH_ALARM, Arrays.asList(API_TOKEN_DISARMED_WITH_ALARM, "disarmed with alarm"));
		this.armStateMap.put(SecurityPanelArmState.MOTIONS, Arrays.asList("motion"));
	}

	/**
	 * Compares the current time, or the one-shot override, against startTime plus delay; with
	 * startTime 1000 and delay 500, time 1499 is within and 1500 is not. A zero delay is within
	 * only when startTime lies in the future. Reading the override clears it, so only the first
	 * call after setting it sees that time.
	 */
	protected boolean isWithinDelay(final long startTime, final long delay) {
		long time = new Date().getTime();
		if (this.alarmNowTimestamp != 0) {
			time = this.alarmNowTimestamp;
			this.alarmNowTimestamp = 0;
		}
		final long alarmTimeStampWithDelay = startTime + delay;
		return (time < alarmTimeStampWithDelay);
	}

	/**
	 * This method checks if the input string request a PIN to process the event
	 *
	 * @param action
	 * @return
	 */
	public boolean actionRequiresPIN(final String action) {

		// Only the disarm tokens "off" and "disarmed" need a PIN, matched case-insensitively;
		// every arming action returns false.
		if (this.armStateMap.get(SecurityPanelArmState.DISARMED).contains(action.toLowerCase())) {
			return true;
		}

		return false;
	}

	/**
	 * Values are compared lowercased, so list entries must be lowercase; a value in none of these
	 * lists, including an empty one, makes getAlarmState return null.
	 */
	protected void initAlarmStatusMap() {
		this.alarmStatusMap.put(SecurityPanelAlarmStatus.OKAY, Arrays.asList("okay", "ok"));
		this.alarmStatusMap.put(SecurityPanelAlarmStatus.BURGLARY, Arrays.asList("burglary alarm", "intrusion"));
		this.alarmStatusMap.put(SecurityPanelAlarmStatus.FIRE, Arrays.asList("fire alarm", "fire"));
		this.alarmStatusMap.put(SecurityPanelAlarmStatus.CO, Arrays.asList("co alarm", "co"));
		this.alarmStatusMap.put(SecurityPanelAlarmStatus.AUDIBLE_PANIC, Arrays.asList("audible panic alarm", "police"));
		this.alarmStatusMap.put(SecurityPanelAlarmStatus.SILENT_PANIC, Arrays.asList("silent panic alarm", "police_panic_silent","police_holdup"));
		this.alarmStatusMap.put(SecurityPanelAlarmStatus.PERSONAL, Arrays.asList("personal emergency alarm", "medical"));
		this.alarmStatusMap.put(SecurityPanelAlarmStatus.DURESS, Arrays.asList("duress alarm", "duress"));
		this.alarmStatusMap.put(SecurityPanelAlarmStatus.WATER, Arrays.asList("water alarm", "water"));
		this.alarmStatusMap.put(SecurityPanelAlarmStatus.FREEZE, Arrays.asList("freeze alarm", "freeze"));
		this.alarmStatusMap.put(SecurityPanelAlarmStatus.TEMPERATURE, Arrays.asList("temperature alarm", "temperature"));
		this.alarmStatusMap.put(SecurityPanelAlarmStatus.EXIT_FAULT, Arrays.asList("exit fault alarm", "exit fault"));
		this.alarmStatusMap.put(SecurityPanelAlarmStatus.TAMPER, Arrays.asList("tamper alarm", "tamper"));
		this.alarmStatusMap.put(SecurityPanelAlarmStatus.SILENT, Arrays.asList("silent alarm", "silent"));
		this.alarmStatusMap.put(SecurityPanelAlarmStatus.GAS, Arrays.asList("gas alarm", "gas"));
		this.alarmStatusMap.put(SecurityPanelAlarmStatus.WATERFLOW, Arrays.asList("waterflow alarm","waterflow"));
		this.alarmStatusMap.put(SecurityPanelAlarmStatus.GENERAL, Arrays.asList("general alarm", "unknown", "general"));
	}

	/**
	 * False when there is no panel instance, a case that isOffline covers with its own null check.
	 */
	protected boolean isPanelMissing() {
		return this.panelInstance != null && InstanceStatus.MISSING == this.panelInstance.getStatus();
	}

	/**
	 * This method is later used to determine when we should ask for the PIN to
	 * execute a command
	 *
	 * @return
	 */
	public CommandTextInput createPinPanelActionParams(UIState uiState) {
	    // Returns null when Utilities.isNGATouchScreen is false for the session or quick arm is
	    // on; otherwise it describes a text input of 4 to 8 characters with the pattern "[0-9]?".
	    CommandTextInput result = null;
	    
		if (!Utilities.isNGATouchScreen(uiState.getSession()) || isQuickArmEnabled()) {
			// Non-touch screens and when quick arm is allowed, do not need to
			// know more info from server to determine if action requires PIN
		} else {
			result = new CommandTextInput();
			result.setType("textInput");
			result.setRegExp("[0-9]?");
			result.setMinChars(4);
			result.setMaxChars(8);
		}

		return result;
	}


	protected boolean isPanelUnknown() {
		return this.panelInstance != null && InstanceStatus.UNKNOWN == this.panelInstance.getStatus();
	}

	protected boolean isQuickArmEnabled() {
		boolean quickArmEnabled = false;

		// Any content of the "panel/quickArmEnabled" point other than exactly "0" counts as
		// enabled; a missing point or no panel counts as disabled.
		if (this.panelInstance != null) {
			final Point quickPoint = Utilities.getPoint(this.panelInstance, "panel/quickArmEnabled");

			// consider quick arm is enabled when the point value is not 0
			// (false)
			if (quickPoint != null && !Utilities.getPointContent(quickPoint).equals("0")) {
				quickArmEnabled = true;
			}
		}

		return quickArmEnabled;
	}

	/**
	 * Gets the alarm delay in milliseconds
	 *
	 * @return
	 */
	public long getAlarmDelayTs() {

		// Only audible panic, silent panic and duress alarms get a delay; every other state,
		// including null, returns 0. Preference values are in seconds and multiplied by 1000, so a
		// panic preference of 600 gives 600000 ms. With preferences present but the key absent,
		// the default 0 gives no delay; with no preferences at all, the 30-minute fallback
		// applies.
		long redactTimeDelta = 0L;

		final SecurityPanelAlarmStatus sensorSensorPanelStatus = this.getAlarmState();

		if (sensorSensorPanelStatus == SecurityPanelAlarmStatus.AUDIBLE_PANIC) {

			redactTimeDelta = this.userPreferences == null ? SecurityPanel.defaultAudiblePanicDelay : Utilities.getLongPreference(this.userPreferences,
					"service/alert/delay/panic", 0L) * 1000L;

		} else if (sensorSensorPanelStatus == SecurityPanelAlarmStatus.SILENT_PANIC) {

			redactTimeDelta = this.userPreferences == null ? SecurityPanel.defaultSilentPanicDelay : Utilities.getLongPreference(this.userPreferences,
					"service/alert/delay/holdup", 0L) * 1000L;

		} else if (sensorSensorPanelStatus == SecurityPanelAlarmStatus.DURESS) {

			redactTimeDelta = this.userPreferences == null ? SecurityPanel.defaultDuressDelay : Utilities.getLongPreference(this.userPreferences,
					"service/alert/delay/duress", 0L) * 1000L;

		}

		return redactTimeDelta;
	}

	public SecurityPanelAlarmStatus getAlarmState() {

		// Returns the type whose list holds the lowercased "panel/alarm" value, so "Fire" gives
		// FIRE and "police_holdup" gives SILENT_PANIC, or null when none matches, including the ""
		// returned without a panel.
		final String alarmValue = this.getAlarmPointValue();

		for (final Map.Entry<SecurityPanelAlarmStatus, List<String>> alarmStatusEntry : this.alarmStatusMap.entrySet()) {
			if (alarmStatusEntry.getValue().contains(alarmValue.toLowerCase())) {
				return alarmStatusEntry.getKey();
			}
		}
		return null;
	}

	/**
	 * Returns the time stamp (in milliseconds) for the last time the alarm
	 * point was modified
	 *
	 * @return
	 */
	public long getAlarmStateLastUpdated() {
		// Returns 0 when there is no panel or no alarm point, whereas getAlarmStateTs returns null
		// for no panel; a 0 start makes isWithinDelay compare the clock against the delay alone.
		long alarmStateTs = 0L;

		if (this.panelInstance != null) {
			final Point point = Utilities.getPoint(this.panelInstance, "panel/alarm");

			if (point != null) {
				alarmStateTs = point.getTs();
			}
		}

		return alarmStateTs;
	}

	public Long getAlarmStateTs() {
		return this.panelInstance == null ? null : Utilities.getPointTS(this.panelInstance, "panel/alarm");
	}

	/**
	 * Gets whether or not the user is allowed to arm their system during a life
	 * safety alarm e.g. fire or CO
	 *
	 * @return True if allowed
	 */
	public boolean getAllowArmDuringLifeSafetyAlarm() {
		return this.allowArmDuringLifeSafetyAlarm;
	}

	public boolean getAllowDisarmForPanelTroubles() {
		return this.allowDisarmForPanelTroubles;
	}

	/**
	 * Retrieves the label key of the current set of arm action options for the
	 * panel. The key is in the options map under the static ARM_OPTIONS_LABEL_KEY.
	 *
	 * @return the label string key
	 */
	public String getArmLabelStringKey() {
		// Goes through getCurrentArmOptions, which rebuilds the shared options map, so this has
		// the same cost and side effect as fetching the options.
		return getCurrentArmOptions().get(ARM_OPTIONS_LABEL_KEY);
	}

	/**
	 *
	 * @return String representation of security panel arm state
	 */
	public String getArmState() {
		// Raw point value, neither trimmed nor lowercased; the isArmState methods normalize it
		// before lookup.
		return this.panelInstance == null ? "" : Utilities.getPointValue(this.panelInstance, "panel/arm");
	}

	public Map<SecurityPanelArmState, List<String>> getArmStateMap() {
		return this.armStateMap;
	}

	/**
	 * Returns a token for the current arm state of the panel: offline, alarm,
	 * armed or disarmed.
	 */
	public String getArmStateToken() {

		// Checks offline first, then an active alarm, then armed. An alarm in the
		// disarmed-with-alarm state does not give "alarm", and since that state is not armed it
		// gives "disarmed". A panic alarm still within its delay is not active, so the token
		// follows the arm state.
		return this.isOffline() ? API_TOKEN_OFFLINE
				       : this.isAlarm() && !this.isArmStateDisarmedWithAlarm() ? "alarm"
				                                                               : this.isArmStateArmed() ? "armed"
				                                                                                        : "disarmed";
	}

	/**
	 * Returns an array of alarm breached zones
	 *
	 * @return
	 */
	public String[] getBreachedZones() {
		// An empty point value splits into one empty string, not an empty array;
		// isBreachedZoneAndNotSilent never matches that entry because sensors with empty zones are
		// skipped.
		return this.panelInstance == null ? new String[] {} : Utilities.getPointValue(this.panelInstance, "panel/breachedZones").split(",");
	}

	/**
	 * Returns the time stamp (in milliseconds) for when the breached zones
	 * point was last modified
	 *
	 * @return
	 */
	public long getBreachedZonesLastUpdated() {
		return this.panelInstance == null ? 0 : Utilities.getPoint(this.panelInstance, "panel/breachedZones").getTs();
	}

	/**
	 * Returns the string key used to identify whether the panel is currently
	 * arming or disarming
	 *
	 * @param state Current state for the panel arm point
	 *
	 * @return String used to lookup info in string bundle
	 */
	public String getBusyStateStringKey(String state) {
		// A null state falls back to the current arm point; disarm tokens give
		// "STR.PANEL.DISARMING" and anything else is uppercased into the key, so "stay" gives
		// "STR.PANEL.ARMING_STAY".
		if (state == null) {
			state = getArmState();
		}
		return this.armStateMap.get(SecurityPanelArmState.DISARMED).contains(state.toLowerCase()) ? ("STR.PANEL." + "DISARMING") : ("STR.PANEL.ARMING_" + state.toUpperCase());
	}

	/**
	 * Subclasses return the point name that isChimeEnabled reads.
	 */
	public abstract String getChimePointMediaType();

	/**
	 * Clears and refills the shared currentArmOptions map from the current arm and alarm state,
	 * then returns that same map. Each branch puts action tokens mapped to label keys plus one
	 * ARM_OPTIONS_LABEL_KEY entry. The top level splits into disarmed or sub-disarmed, disarmed
	 * with an uncleared alarm, and everything else, which is treated as armed and offers only
	 * disarm.
	 */
	public Map<String, String> getCurrentArmOptions() {


		final String armState = getArmState();
		this.currentArmOptions.clear();
		boolean alarm = this.isAlarm();

		final boolean armStateDisarmed = this.isArmStateDisarmed();
		final boolean armStateSubDisarmed = this.isArmStateSubDisarmed();
		final boolean disarmedOrSubDisarmedState = armStateDisarmed || armStateSubDisarmed;
		final boolean armStateDisarmedWithAlarm = this.isArmStateDisarmedWithAlarm();
		// Panel warnings are gathered only to test for emptiness when allowDisarmForPanelTroubles
		// is set.
		final List messages = new ArrayList();
		getMessagesList(messages);
		if (!armStateDisarmedWithAlarm && disarmedOrSubDisarmedState) {
			// A life-safety alarm (fire, CO or duress) with arming allowed offers disarm plus both
			// arm modes.
			if (alarm && this.allowArmDuringLifeSafetyAlarm && this.isLifeSafetyAlarm()) {
				this.currentArmOptions.put(API_TOKEN_OFF, "STR.PANEL.DISARM");
				this.currentArmOptions.put(API_TOKEN_AWAY, "STR.PANEL.ARM_AWAY");
				this.currentArmOptions.put(API_TOKEN_STAY, "STR.PANEL.ARM_STAY");
				if (isAlarmDelayed()) {
					this.currentArmOptions.put(ARM_OPTIONS_LABEL_KEY, "STR.PANEL.ARM");
				} else {
					this.currentArmOptions.put(ARM_OPTIONS_LABEL_KEY, "STR.PANEL.ARM_DISARM");
				}
			} else if (alarm) {
				// Any other active alarm leaves disarm as the only option.
				this.currentArmOptions.put(API_TOKEN_OFF, "STR.PANEL.DISARM");
				this.currentArmOptions.put(ARM_OPTIONS_LABEL_KEY, "STR.PANEL.DISARM");
			} else if (isAlarmDelayed() || (this.getAllowDisarmForPanelTroubles() && !messages.isEmpty())) {
				// With no active alarm but a delayed panic or duress alarm, or panel warnings with
				// disarm-for-troubles allowed, disarm and both arm modes are offered; a
				// low-battery warning with the flag set gives the "STR.PANEL.ARM_DISARM" label.
				this.currentArmOptions.put(API_TOKEN_OFF, "STR.PANEL.DISARM");
				this.currentArmOptions.put(API_TOKEN_AWAY, "STR.PANEL.ARM_AWAY");
				this.currentArmOptions.put(API_TOKEN_STAY, "STR.PANEL.ARM_STAY");

				if (isAlarmDelayed()) {
					this.currentArmOptions.put(ARM_OPTIONS_LABEL_KEY, "STR.PANEL.ARM");
				} else {
					this.currentArmOptions.put(ARM_OPTIONS_LABEL_KEY, "STR.PANEL.ARM_DISARM");
				}
			} else {
				// On a quiet panel, sub-disarmed can still be fully disarmed while plain disarmed
				// offers only arming; both get away and stay.
				if (armStateSubDisarmed) {
					this.currentArmOptions.put(API_TOKEN_OFF, "STR.PANEL.DISARM");
					this.currentArmOptions.put(ARM_OPTIONS_LABEL_KEY, "STR.PANEL.ARM_DISARM");
				} else {
					this.currentArmOptions.put(ARM_OPTIONS_LABEL_KEY, "STR.PANEL.ARM");
				}
				this.currentArmOptions.put(API_TOKEN_AWAY, "STR.PANEL.ARM_AWAY");
				this.currentArmOptions.put(API_TOKEN_STAY, "STR.PANEL.ARM_STAY");
			}
		} else if (armStateDisarmedWithAlarm) {
			// With an uncleared alarm, a delayed alarm offers the full set, a life-safety alarm
			// with arming allowed offers arming plus clearing through "off", and otherwise
			// clearing is the only action.
			if (isAlarmDelayed()) {
				this.currentArmOptions.put(API_TOKEN_OFF, "STR.PANEL.DISARM");
				this.currentArmOptions.put(API_TOKEN_AWAY, "STR.PANEL.ARM_AWAY");
				this.currentArmOptions.put(API_TOKEN_STAY, "STR.PANEL.ARM_STAY");
				this.currentArmOptions.put(ARM_OPTIONS_LABEL_KEY, "STR.PANEL.ARM");
			} else if (this.allowArmDuringLifeSafetyAlarm && this.isLifeSafetyAlarm()) {
				this.currentArmOptions.put(API_TOKEN_AWAY, "STR.PANEL.ARM_AWAY");
				this.currentArmOptions.put(API_TOKEN_STAY, "STR.PANEL.ARM_STAY");
				this.currentArmOptions.put(API_TOKEN_OFF, "STR.PANEL.CLEAR_ALARM");
				this.currentArmOptions.put(ARM_OPTIONS_LABEL_KEY, "STR.PANEL.ARM_CLEAR");
			} else {
				this.currentArmOptions.put(API_TOKEN_OFF, "STR.PANEL.CLEAR_ALARM");
				this.currentArmOptions.put(ARM_OPTIONS_LABEL_KEY, "STR.PANEL.CLEAR_ALARM");
			}
		} else { // Armed states
			// Reached for any arm value outside the disarmed lists, including an empty or
			// unrecognized one.
			this.currentArmOptions.put(API_TOKEN_OFF, "STR.PANEL.DISARM");
			this.currentArmOptions.put(ARM_OPTIONS_LABEL_KEY, "STR.PANEL.DISARM");
		}
		return this.currentArmOptions;
	}

	/**
	 * Returns the sound name for the state: an active alarm picks one by alarm type, otherwise
	 * entry delay and then exit delay are checked, and "" means nothing plays. The alarm check
	 * comes first, so an alarm during an entry delay plays the alarm sound.
	 */
	public String getCurrentlyPlayingSound() {
		String currentlyPlayingSound = "";

		if (this.isAlarm()) {
			// need to differentiate between the alarm types
			final SecurityPanelAlarmStatus sensorSensorPanelStatus = this.getAlarmState();

			// An active alarm whose value matches no known type still plays the panic sound.
			if (sensorSensorPanelStatus == null) {
				currentlyPlayingSound = "alarmPanic";
			} else {
				switch (sensorSensorPanelStatus) {
				case FIRE:
					currentlyPlayingSound = "alarmFire";
					break;
				case CO:
					currentlyPlayingSound = "alarmTemporal4";
					break;
				case BURGLARY:
				case EXIT_FAULT:
				case TAMPER:
					currentlyPlayingSound = "alarmBuglary";
					break;
				// These types leave the sound as "", the same as no alarm.
				case DURESS:
				case SILENT:
				case SILENT_PANIC:
					// currently these do not have an audible warning
					break;
				// Remaining types, such as audible panic, water or general, play the panic sound.
				default:
					currentlyPlayingSound = "alarmPanic";
					break;
				}
			}
		} else if(this.isInEntryDelay()){
			currentlyPlayingSound = "entryDelay";
		} else if(this.isInExitDelay()) {
			currentlyPlayingSound = "exitDelay";
		}

		return currentlyPlayingSound;
	}

	public String getDeviceECPConnStatus() {
		return Utilities.getPointValue(this.panelInstance, "device/connection-status");
	}

	/**
	 * The id is the security panel instance id that has instance index stripped
	 *
	 * @return
	 */
	public long getId() {
		// Strips everything from the last '.' of the instance index, so "12.3" gives 12 and "12"
		// gives 12; a non-numeric remainder throws NumberFormatException.
		final int indexOfEndOfId = this.panelInstance.getIndex().lastIndexOf('.');
		return indexOfEndOfId > -1 ? Long.parseLong(this.panelInstance.getIndex().substring(0, indexOfEndOfId)) : Long.parseLong(this.panelInstance.getIndex());
	}

	/**
	 * Adds a [message, icon name] list to the given list for each active panel
	 * warning (ac failure, low battery, tamper and trouble list entries)
	 *
	 * @param messages
	 */
	public void getMessagesList(final List messages) {
		// Fills the caller's list rather than returning one, and adds nothing without a panel.
		if (this.panelInstance != null) {

			final String[] messageHighlightsPoints = new String[] {
				"ac/failure",
				"battery/low",
				"tamper/tampered",
				"trouble/trouble-list"
			};

			for (int j = 0; j < messageHighlightsPoints.length; j++) {
				// Each point value is split on commas and each part is checked on its own, so a
				// flag point holding "1,1" yields two identical warnings.
				final String[] problems = Utilities.getPointValue(this.panelInstance, messageHighlightsPoints[j]).split(",");

				for (final String message : problems) {
					final List warning = new ArrayList(2);

					if ("ac/failure".equals(messageHighlightsPoints[j])) {
						// The three flag points count as set when a part is non-blank, does not
						// start with "ok" in any case and is not "0"; "1" on "battery/low" adds
						// ["low battery:system:0", "devStatLowBatt"].
						if (message.trim().length() > 0 && !message.trim().toLowerCase().startsWith("ok") && !message.trim().equals("0")) {
							warning.add(
									"ac power failure:system:0");
							warning.add(WARNING_ICON.devStatOffline.name());
						} else
							continue;
					} else if ("battery/low".equals(messageHighlightsPoints[j])) {
						if (message.trim().length() > 0 && !message.trim().toLowerCase().startsWith("ok") && !message.trim().equals("0")) {
							warning.add("low battery:system:0");
							warning.add(WARNING_ICON.devStatLowBatt.name());
						} else
							continue;
					} else if ("tamper/tampered".equals(messageHighlightsPoints[j])) {
						if (message.trim().length() > 0 && !message.trim().toLowerCase().startsWith("ok") && !message.trim().equals("0")) {
							warning.add("tamper:system:0");
							warning.add(WARNING_ICON.devStatTamper.name());
						} else
							continue;
					} else {
						// Trouble-list parts are added as their own untrimmed message text, and
						// only blank parts are skipped.
						if (message.trim().length() <= 0) {
							continue;
						}
						warning.add(message);
						// if we don't assign it default to offline
						warning.add(WARNING_ICON.devStatOffline.name());
					}

					messages.add(warning);
				}
			}
		}
	}

	/**
	 *
	 * @return name of security panel
	 */
	public String getName() {

		return this.panelInstance.getName();
	}

	public Instance getPanelInstance() {
		return this.panelInstance;
	}

	/**
	 *
	 * @param armState
	 *            - the arm state to generate the protest list for
	 * @return
	 */
	public List<String> getProtestList(final String armState) {

		// Lists names of sensors that block or get reported when arming to armState. Awol and
		// bypassed sensors are skipped, open or tripped ones are always listed, and motion sensors
		// are listed only when armState is not a stay or night-stay token. armState is compared as
		// given, not lowercased, and setSensorList must have been called first.
		final List<String> sensorList = new ArrayList<String>();

		for (final Sensor currentSensor : this.sensorList.getSensorsMap().values()) {

			if (currentSensor.isAwol() || currentSensor.isBypassed()) {
				continue;
			}

			// at this point if it is a zone we consider it alarmed
			if (currentSensor.isOpen() || currentSensor.isTripped()) {
				sensorList.add(currentSensor.getName());
			} else if (!this.armStateMap.get(SecurityPanelArmState.STAY).contains(armState) && !this.armStateMap.get(SecurityPanelArmState.NIGHT_STAY).contains(armState)) {
				// we are not in stay or night mode and we have a motion sensor
				// that was activated
				if (currentSensor.isMotion()) {
					sensorList.add(currentSensor.getName());
				}
			}

		}

		return sensorList;
	}

	public SensorList getSensorList() {
		return this.sensorList;
	}

	public int getSensorNumberMotion() {

		// Each sensor counter reports 0 when no sensor list has been set.
		if (this.sensorList != null) {
			return this.sensorList.getNumberMotion();
		} else {
			return 0;
		}

	}

	public int getSensorNumberOpen() {

		if (this.sensorList != null) {
			return this.sensorList.getNumberOpen();
		} else {
			return 0;
		}
	}

	public int getSensorNumberTrouble() {

		if (this.sensorList != null) {
			return this.sensorList.getNumberTrouble(this);
		} else {
			return 0;
		}
	}

	public String getSensorStatusStringKey() {

		// Disarmed with an uncleared alarm shows the uncleared key unless the alarm is still
		// delayed. Otherwise an active alarm shows its type's key, which is "" for an unrecognized
		// type, and a quiet panel shows the sensor key.
		if (this.isArmStateDisarmedWithAlarm()) {
			if (this.isAlarmDelayed()) {
				return this.getSensorStatusKeyForSensors();
			} else {
				return "STR.SERVER.UNCLEARED.ALARM";
			}
		} else {
			if (this.isAlarm()) {
				return this.getAlarmStatusKey();
			}

			return this.getSensorStatusKeyForSensors();
		}
	}

	/**
	 * @return a representative string key for the current status of the panel.
	 * The keys are in the form of STR.SERVER.*
	 */
	public String getSummaryStatusStringKey() {
		// Armed values pick a mode key and may get ".NO.ENTRY.DELAY" appended, so "away" with
		// noEntryDelay "on" gives "STR.SERVER.ARMED.AWAY.NO.ENTRY.DELAY"; an armed value matching
		// no mode leaves the base empty. Without a panel the result is "".
		String summary = "";

		if (this.isArmStateArmed()) {
			if (this.isArmStateArmAway()) {
				summary = "STR.SERVER.ARMED.AWAY";
			} else if (this.isArmStateArmStay()) {
				summary = "STR.SERVER.ARMED.STAY";
			} else if (this.isArmStateMotions()) {
				summary = "STR.SERVER.ARMED.MOTIONS";
			} else if (this.isArmStateNightStay()) {
				summary = "STR.SERVER.ARMED.NIGHT.STAY";
			}
			if (this.isNoEntryDelay()) {
				summary += ".NO.ENTRY.DELAY";
			}
		} else if (this.isArmStateDisarmed() || this.isArmStateDisarmedWithAlarm()) {
			summary = "STR.SERVER.DISARMED";
		} else if (this.isArmStateSubDisarmed()) {
			summary = "STR.SERVER.SUBDISARMED";
		}

		return summary;
	}

	/**
	 *
	 * @return true if the system thinks it is in a non-delayed alarm
	 */
	public boolean isAlarm() {
		// An alarm value that maps to no type gives null, which is not OKAY, so it counts as an
		// alarm; panic and duress alarms within their delay do not.
		return this.panelInstance != null && this.getAlarmState() != SecurityPanelAlarmStatus.OKAY && !this.isAlarmDelayed();
	}

	public boolean isAlarmDelayed() {
		// Uses the alarm point's timestamp as the start and the type's delay, so a type without a
		// delay is delayed only if that timestamp lies in the future.
		return this.isWithinDelay(this.getAlarmStateLastUpdated(), this.getAlarmDelayTs());
	}

	public boolean isArmStateArmAway() {
		return this.isInArmState(SecurityPanelArmState.AWAY);
	}

	public boolean isArmStateArmStay() {
		return this.isInArmState(SecurityPanelArmState.STAY);
	}

	/**
	 * Armed means any arm value, lowercased but not trimmed, that is in none of the disarmed,
	 * disarmed-with-alarm or sub-disarmed lists, so "motion" or an unrecognized value counts as
	 * armed; without a panel it is false.
	 */
	public boolean isArmStateArmed() {
		boolean isArmed = false;

		if (this.panelInstance != null) {
			final String armState = Utilities.getPointValue(this.panelInstance, "panel/arm").toLowerCase();
			isArmed = !(this.armStateMap.get(SecurityPanelArmState.DISARMED).contains(armState) || this.armStateMap.get(SecurityPanelArmState.DISARMED_WITH_ALARM).contains(armState) || this.armStateMap
					.get(SecurityPanelArmState.SUBDISARMED).contains(armState));
		}

		return isArmed;
	}

	public boolean isArmStateDisarmed() {
		return this.isInArmState(SecurityPanelArmState.DISARMED);
	}

	public boolean isArmStateDisarmedWithAlarm() {
		return this.isInArmState(SecurityPanelArmState.DISARMED_WITH_ALARM);
	}

	public boolean isArmStateMotions() {
		return this.isInArmState(SecurityPanelArmState.MOTIONS);
	}

	public boolean isArmStateNightStay() {
		return this.isInArmState(SecurityPanelArmState.NIGHT_STAY);
	}

	public boolean isArmStateSubDisarmed() {
		return this.isInArmState(SecurityPanelArmState.SUBDISARMED);
	}

	public boolean isBreachedZoneAndNotSilent(final Sensor sensor) {
		// A sensor counts only if it has a non-empty zone listed in the breached-zones point and
		// its own alarm delay since that point changed has passed.
		boolean breached = false;
		final String[] breachedZones = this.getBreachedZones();

		for (final String breachedZone : breachedZones) {
			if (!Utilities.isEmpty(sensor.getZone()) && breachedZone.equals(sensor.getZone()) && !this.isBreachedZoneSilent(sensor)) {
				breached = true;
				break;
			}
		}

		return breached;
	}

	/**
	 * Silent while the time since the breached-zones point changed is within the sensor's own
	 * delay; this consumes any one-shot time from setAlarmNowTimestamp.
	 */
	public boolean isBreachedZoneSilent(final Sensor sensor) {
		return this.isWithinDelay(this.getBreachedZonesLastUpdated(), sensor.getAlarmDelayTS());
	}

	/**
	 * Enabled only for the exact value "1" of the point named by the subclass.
	 */
	public boolean isChimeEnabled() {
		return "1".equals(Utilities.getPointValue(this.panelInstance, this.getChimePointMediaType()));
	}

	/**
	 * Entry and exit delay read the same point, so they cannot both be true; matching is exact and
	 * case-sensitive.
	 */
	public boolean isInEntryDelay() {
		return this.panelInstance == null ? false : "entry".equals(Utilities.getPointValue(this.panelInstance, "panel/entryExitDelay"));
	}
	
	public boolean isInExitDelay() {
		return this.panelInstance == null ? false : "exit".equals(Utilities.getPointValue(this.panelInstance, "panel/entryExitDelay"));
	}

	/**
	 * Duress counts as life safety here alongside fire and CO, which lets
	 * allowArmDuringLifeSafetyAlarm offer arming during a duress alarm.
	 */
	public boolean isLifeSafetyAlarm() {
		final SecurityPanelAlarmStatus currentAlarmState = this.getAlarmState();

		return currentAlarmState == SecurityPanelAlarmStatus.FIRE || currentAlarmState == SecurityPanelAlarmStatus.CO || currentAlarmState == SecurityPanelAlarmStatus.DURESS;
	}

	public boolean isNoEntryDelay() {
		boolean isNoEntryDelay = false;

		if (this.panelInstance != null) {
			final String noEntryDelayValue = Utilities.getPointValue(this.panelInstance, "panel/noEntryDelay");

			// "1", or "on" in any case, enables it; other values, such as "0" or "off", do not.
			isNoEntryDelay = "1".equals(noEntryDelayValue) || "on".equals(noEntryDelayValue.toLowerCase());
		}

		return isNoEntryDelay;
	}

	/**
	 * @return True if there is no panel instance or its status is offline,
	 *         missing or unknown
	 */
	public boolean isOffline() {
		return (this.panelInstance == null) || InstanceStatus.OFFLINE == this.panelInstance.getStatus() || this.isPanelMissing() || this.isPanelUnknown();
	}

	public boolean isQuickExitEnabled() {
		return "1".equals(Utilities.getPointValue(this.panelInstance, "panel/quickExitEnabled"));
	}

	/**
	 * The next delay check uses this time instead of the clock and then clears it, so it must be
	 * set right before the check it is meant for.
	 */
	public void setAlarmNowTimestamp(final long alarmNowTimestamp) {
		this.alarmNowTimestamp = alarmNowTimestamp;
	}

	/**
	 * Sets whether or not the user is allowed to arm their system during a life
	 * safety alarm e.g. fire or CO
	 *
	 * @param value
	 *            True if allowed
	 */
	public void setAllowArmDuringLifeSafetyAlarm(final boolean value) {
		this.allowArmDuringLifeSafetyAlarm = value;
	}

	public void setAllowDisarmForPanelTroubles(final boolean value) {
		this.allowDisarmForPanelTroubles = value;
	}

	public void setSensorList(final SensorList sensorList) {
		this.sensorList = sensorList;
	}

	/**
	 * With preferences set, getAlarmDelayTs reads the delays from them instead of the 30-minute
	 * fallbacks.
	 */
	public void setUserPreference(final Preferences result) {
		this.userPreferences = result;
	}
}
