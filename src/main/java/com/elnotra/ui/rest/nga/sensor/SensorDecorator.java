/*
 * Wraps another Sensor and forwards most calls to it, but takes the alarm flag from the security
 * panel and replaces the status text while the gateway or panel is offline. The no-argument
 * methods getIcon, getSortOrder, getStatusText and isInteresting collect flags through this
 * wrapper's own is* methods and hand them to the delegate's flag overloads. The delegate's icon,
 * rank and text rules thus apply to the panel-derived alarm state. A null panel is allowed: the
 * alarm is then false and only the gateway is checked for being offline.
 */
package com.elnotra.ui.rest.nga.sensor;

import com.elnotra.i18n.Localizer;
import com.elnotra.ui.rest.nga.data.v501.Function;
import com.elnotra.ui.rest.nga.data.v501.Instance;
import com.elnotra.ui.rest.nga.gateway.Gateway;
import com.elnotra.ui.rest.nga.prefs.Preferences;
import com.elnotra.ui.rest.nga.securitypanel.SecurityPanel;

public class SensorDecorator implements Sensor {

	/**
	 * Must be non-null, because getStatusText calls isOffline on it.
	 */
	private Gateway gateway;
	/**
	 * May be null; every use checks for null first.
	 */
	private SecurityPanel securityPanel;
	/**
	 * Receives every call this wrapper does not answer itself, including preferences and bypass
	 * updates.
	 */
	private Sensor delegate;
	
	public SensorDecorator(Gateway gateway, SecurityPanel s, Sensor sensor) {
		this.gateway = gateway;
		this.securityPanel = s;
		this.delegate = sensor;
	}

	@Override
	public long getAlarmDelayTS() {
		return this.delegate.getAlarmDelayTS();
	}

	@Override
	public long getAlarmDelayTS(String devId) {
		return this.delegate.getAlarmDelayTS(devId);
	}

	@Override
	public Function getBypassFunction(String bypassed) {
		return this.delegate.getBypassFunction(bypassed);
	}

	@Override
	public String getDevId() {
		return this.delegate.getDevId();
	}

	@Override
	public String getGroupNumber() {
		return delegate.getGroupNumber();
	}

	@Override
	public String getIcon() {
		// Uses this.isAlarm rather than the delegate's, so the icon reflects the panel's view of
		// the zone.
		return this.delegate.getIcon(isUnknown(), isAwol(), isInstalling(), 
				isAlarm(), isTamper(), isTrouble(), isTripped(),
				isLowBattery(), isOpen(), isMotion());
	}

	@Override
	public String getIcon(boolean unknown, boolean awol, boolean installing, boolean alarm, 
			boolean tamper, boolean trouble, boolean trip, boolean lowBattery,
			boolean open, boolean motion) {
		return this.delegate.getIcon(unknown, awol, installing, alarm, 
				tamper, trouble, trip, lowBattery, open, motion);
	}

	@Override
	public String getId() {
		return this.delegate.getId();
	}

	@Override
	public Instance getInstance() {
		return this.delegate.getInstance();
	}

	@Override
	public String getName() {
		return this.delegate.getName();
	}

	@Override
	public String getNotTriggeredValue(Localizer localizer) {
		return this.delegate.getNotTriggeredValue(localizer);
	}

	@Override
	public String getSensorState(boolean masked, Localizer localizer) {
		return this.delegate.getSensorState(masked, localizer);
	}

	@Override
	public int getSortOrder() {
		// Uses the decorated alarm flag as well, so a zone the panel reports as breached ranks at
		// 100.
		return this.delegate.getSortOrder(isAlarm(), isTripped(), isTamper(), 
				isTrouble(), isLowBattery(), isAwol(), isUnknown(), isInstalling(),
				isOpen(), isMotion(), isBypassed());
	}

	@Override
	public int getSortOrder(boolean alarm, boolean trip, boolean tamper, 
			boolean trouble, boolean lowBattery, boolean awol, boolean unknown, 
			boolean installing, boolean open, boolean motion, boolean bypassed) {
		return this.delegate.getSortOrder(alarm, trip, tamper, trouble, lowBattery, 
				awol, unknown, installing, open, motion, bypassed);
	}

	@Override
	public String getStatusMediaType() {
		return this.delegate.getStatusMediaType();
	}

	@Override
	public String getStatusText(Localizer localizer) {
		// When the gateway or a non-null panel is offline, the text is always the unknown health
		// string. Otherwise, for example with the gateway online and no panel, the delegate builds
		// the text from the decorated flags.
		return (gateway.isOffline() || ((null != this.securityPanel) && securityPanel.isOffline())) ?
				localizer.getText("STR.DEVICE.HEALTH.UNKNOWN") : this.delegate.getStatusText(isMasked(), isUnknown(), 
						isAwol(), isInstalling(), 
				        isAlarm(), isTamper(), isTrouble(), isLowBattery(), 
				        isBypassed(), isTripped(), localizer);
	}
	
	@Override
	public String getStatusText(boolean masked, boolean unknown, boolean awol, boolean installing, boolean alarm, boolean tamper, 
			boolean trouble, boolean lowBattery, boolean bypassed, boolean tripped,
			Localizer localizer) {
		return this.delegate.getStatusText(masked, unknown, awol, installing, alarm, tamper, 
				trouble, lowBattery, bypassed, tripped, localizer);
	}

	@Override
	public String getTriggeredValue(Localizer localizer) {
		return this.delegate.getTriggeredValue(localizer);
	}

	@Override
	public String getZone() {
		return this.delegate.getZone();
	}

	@Override
	public boolean isAlarm() {
		// The delegate's own isAlarm is never consulted here; the panel decides from the delegate
		// whether its zone is breached and not silent.
		return ((null != this.securityPanel) && securityPanel.isBreachedZoneAndNotSilent(delegate));
	}

	@Override
	public boolean isAwol() {
		return this.delegate.isAwol();
	}

	@Override
	public boolean isBypassed() {
		return this.delegate.isBypassed();
	}

	@Override
	public boolean isInstalling() {
		return this.delegate.isInstalling();
	}
	
	@Override
	public boolean isInteresting() {
		// Passes the decorated alarm flag; an item-only delegate ignores every flag and decides by
		// hardware type.
		return this.delegate.isInteresting(isAlarm(), isTamper(), isLowBattery(),
				isTrouble(), isInstalling(), isAwol(),
				isBypassed(), isTripped(), isOpen(), isMotion());
	}
	
	@Override
	public boolean isInteresting(boolean alarm, boolean tamper, boolean lowBattery,
			boolean trouble, boolean installing, boolean awol,
			boolean bypassed, boolean trip, boolean open, boolean motion) {
		return this.delegate.isInteresting(alarm, tamper, lowBattery,
				trouble, installing, awol,
				bypassed, trip, open, motion);
	}

	@Override
	public boolean isLowBattery() {
		return this.delegate.isLowBattery();
	}

	@Override
	public boolean isMasked() {
		return this.delegate.isMasked();
	}

	@Override
	public boolean isMotion() {
		return this.delegate.isMotion();
	}

	@Override
	public boolean isOpen() {
		return this.delegate.isOpen();
	}

	@Override
	public boolean isTamper() {
		return this.delegate.isTamper();
	}

	@Override
	public boolean isTripped() {
		return this.delegate.isTripped();
	}

	@Override
	public boolean isTrouble() {
		return this.delegate.isTrouble();
	}

	@Override
	public boolean isUnknown() {
		return this.delegate.isUnknown();
	}

	@Override
	public void setUserPreference(Preferences preferences) {
		// The delegate stores the preferences and uses them for getAlarmDelayTS(String).
		this.delegate.setUserPreference(preferences);
	}

	@Override
	public void updateBypassPoint(String bypassed) {
		// The delegate updates its own instance point, or ignores the call if it is item-only.
		this.delegate.updateBypassPoint(bypassed);
	}
}
