/*
 * Shared state for group entries: an icon, a status, several display texts, a sort value, the last
 * event and a busy flag. DoorItemState, DoorLockItemState and EnergyMeterState extend it, and
 * GarageDoorItem uses it directly. Every field is nullable and passes through plain accessors.
 */
package com.elnotra.ui.rest.nga.data;

public class GroupObjectItemState {

	protected String icon;
	protected String status;
	protected String statusTxt;
	protected String longTxt;
	protected String detailTxt;
	/**
	 * sort is a nullable Integer. This class sorts nothing by it, so any code that sorts must
	 * handle null.
	 */
	protected Integer sort;
	/**
	 * lastEvent is held as text, not as an Events object.
	 */
	protected String lastEvent;
	protected String activityTxt;
	protected String troubleTxt;
	protected Boolean busy;

	public String getActivityTxt() {
		return activityTxt;
	}

	public String getDetailTxt() {
		return detailTxt;
	}

	public String getIcon() {
		return icon;
	}

	public String getLastEvent() {
		return lastEvent;
	}

	public String getLongTxt() {
		return longTxt;
	}

	public Integer getSort() {
		return sort;
	}

	public String getStatus() {
		return status;
	}

	public String getStatusTxt() {
		return statusTxt;
	}

	public String getTroubleTxt() {
		return troubleTxt;
	}

	/**
	 * Returns the Boolean wrapper without a primitive default, so an unset flag comes back as
	 * null.
	 */
	public Boolean isBusy() {
		return busy;
	}

	public void setActivityTxt(String value) {
		this.activityTxt = value;
	}

	public void setBusy(Boolean value) {
		this.busy = value;
	}

	public void setDetailTxt(String value) {
		this.detailTxt = value;
	}

	public void setIcon(String value) {
		this.icon = value;
	}

	public void setLastEvent(String value) {
		this.lastEvent = value;
	}

	public void setLongTxt(String value) {
		this.longTxt = value;
	}

	public void setSort(Integer value) {
		this.sort = value;
	}

	public void setStatus(String value) {
		this.status = value;
	}

	public void setStatusTxt(String value) {
		this.statusTxt = value;
	}

	public void setTroubleTxt(String value) {
		this.troubleTxt = value;
	}

}
