package com.elnotra.ui.rest.nga.data;

/**
 * Device information.
 * 
 */
public class ItemList$Item {
	/**
	 * Every text-like field is held as a String, including index, sort and value, so any ordering
	 * or numeric use must parse them; all start null.
	 */
	protected String detailTxt;
	/**
	 * devId and hwType are opaque strings here; nothing checks their format or uniqueness within
	 * the list.
	 */
	protected String devId;
	protected String hwType;
	protected String icon;
	/**
	 * index is text, so a value such as "007" keeps its leading zeros.
	 */
	protected String index;
	protected String longTxt;
	protected String longUnitTxt;
	protected String name;
	protected String shortUnitTxt;
	/**
	 * If these strings are compared as text, "10" sorts before "9", unlike the numbers.
	 */
	protected String sort;
	protected String status;
	protected String statusTxt;
	protected String troubleTxt;
	/**
	 * Boxed Long rather than long, so null means not set; unboxing a null ts throws
	 * NullPointerException.
	 */
	protected Long ts;
	protected String type;
	/**
	 * value is text; a numeric value such as 21.5 is held as "21.5" and needs parsing before
	 * arithmetic.
	 */
	protected String value;
	/**
	 * Boxed Booleans with three states: null, true and false. Test with Boolean.TRUE.equals rather
	 * than unboxing, which throws on null.
	 */
	protected Boolean wholeHome;
	protected Boolean wholeHomeMeterCandidate;

	/**
	 * Gets the value of the detailTxt property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getDetailTxt() {
		return detailTxt;
	}

	/**
	 * Gets the value of the devId property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getDevId() {
		return devId;
	}

	/**
	 * Gets the value of the hwType property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getHwType() {
		return hwType;
	}

	/**
	 * Gets the value of the icon property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getIcon() {
		return icon;
	}

	/**
	 * Gets the value of the index property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getIndex() {
		return index;
	}

	/**
	 * Gets the value of the longTxt property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getLongTxt() {
		return longTxt;
	}

	/**
	 * Gets the value of the longUnitTxt property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getLongUnitTxt() {
		return longUnitTxt;
	}

	/**
	 * Gets the value of the name property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getName() {
		return name;
	}

	/**
	 * Gets the value of the shortUnitTxt property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getShortUnitTxt() {
		return shortUnitTxt;
	}

	/**
	 * Gets the value of the sort property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getSort() {
		return sort;
	}

	/**
	 * Gets the value of the status property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * Gets the value of the statusTxt property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getStatusTxt() {
		return statusTxt;
	}

	/**
	 * Gets the value of the troubleTxt property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getTroubleTxt() {
		return troubleTxt;
	}

	/**
	 * Gets the value of the ts property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Long }
	 *     
	 */
	public Long getTs() {
		// Returns the boxed value unchanged; compare with equals, since == on two Long objects
		// compares references outside the small cached range.
		return ts;
	}

	/**
	 * Gets the value of the type property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getType() {
		return type;
	}

	/**
	 * Gets the value of the value property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Gets the value of the wholeHome property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Boolean }
	 *     
	 */
	public Boolean isWholeHome() {
		// Named isWholeHome although it returns a Boolean; the result may be null, not just true
		// or false.
		return wholeHome;
	}

	/**
	 * Gets the value of the wholeHomeMeterCandidate property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Boolean }
	 *     
	 */
	public Boolean isWholeHomeMeterCandidate() {
		// May return null as well as true or false.
		return wholeHomeMeterCandidate;
	}

	/**
	 * Sets the value of the detailTxt property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setDetailTxt(String value) {
		this.detailTxt = value;
	}

	/**
	 * Sets the value of the devId property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setDevId(String value) {
		this.devId = value;
	}

	/**
	 * Sets the value of the hwType property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setHwType(String value) {
		this.hwType = value;
	}

	/**
	 * Sets the value of the icon property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setIcon(String value) {
		this.icon = value;
	}

	/**
	 * Sets the value of the index property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setIndex(String value) {
		this.index = value;
	}

	/**
	 * Sets the value of the longTxt property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setLongTxt(String value) {
		this.longTxt = value;
	}

	/**
	 * Sets the value of the longUnitTxt property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setLongUnitTxt(String value) {
		this.longUnitTxt = value;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Sets the value of the shortUnitTxt property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setShortUnitTxt(String value) {
		this.shortUnitTxt = value;
	}

	/**
	 * Sets the value of the sort property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setSort(String value) {
		this.sort = value;
	}

	/**
	 * Sets the value of the status property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setStatus(String value) {
		this.status = value;
	}

	/**
	 * Sets the value of the statusTxt property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setStatusTxt(String value) {
		this.statusTxt = value;
	}

	/**
	 * Sets the value of the troubleTxt property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setTroubleTxt(String value) {
		this.troubleTxt = value;
	}

	/**
	 * Sets the value of the ts property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Long }
	 *     
	 */
	public void setTs(Long value) {
		// null is accepted and clears the stored ts.
		this.ts = value;
	}

	/**
	 * Sets the value of the type property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setType(String value) {
		this.type = value;
	}

	/**
	 * Sets the value of the value property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setValue(String value) {
		// The parameter named value sets the field also named value; this.value is needed to tell
		// them apart.
		this.value = value;
	}

	/**
	 * Sets the value of the wholeHome property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Boolean }
	 *     
	 */
	public void setWholeHome(Boolean value) {
		// Passing null stores an unknown state rather than false.
		this.wholeHome = value;
	}

	/**
	 * Sets the value of the wholeHomeMeterCandidate property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Boolean }
	 *     
	 */
	public void setWholeHomeMeterCandidate(Boolean value) {
		this.wholeHomeMeterCandidate = value;
	}

}
