/*
 * Holds the parameters of one history request, keyed by partner and query id, with the remaining
 * fields as optional filters set through setters. Equality, hashing and ordering all use only
 * partner and queryId, so instances can serve as keys in hash-based or sorted collections. Both
 * key fields must be non-null, or compareTo, equals and hashCode throw NullPointerException.
 */
package com.elnotra.ui.rest.nga.model;

public class HistoryQuery implements Comparable<HistoryQuery> {
	private String partner;
	private String queryId;
	private String reqType;
	private String deviceId;
	private Long startTs;
	private Long endTs;
	private Integer maxEvents;
	private String tags;
	private String operationId;
	private Long changesOnlySince;
	/**
	 * Sets only the two identity fields; every filter field stays null until its setter is called.
	 */
	public HistoryQuery(String partner, String queryId) {
		super();
		this.partner = partner;
		this.queryId = queryId;
	}
	
	/**
	 * Orders history queries by partner first, then by query id.
	 */
	@Override
	public int compareTo(HistoryQuery query) {
		// Both fields use the natural String order, which compares text rather than numbers: with
		// equal partners, queryId "10" sorts before "2".
		int retval = partner.compareTo(query.partner);
		if(retval == 0) {
			retval = queryId.compareTo(query.queryId);
		}
		return retval;
	}
	
	/**
	 * Uses the same two fields as compareTo and hashCode. Two queries with different time ranges,
	 * tags or device ids are therefore equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if(this == obj) return true;
		if(obj instanceof HistoryQuery) {
			HistoryQuery query = (HistoryQuery)obj;
			return( partner.equals( query.partner ) && queryId.equals( query.queryId ));
		}
		return false;
	}

	public Long getChangesOnlySince() {
		return changesOnlySince;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public Long getEndTs() {
		return endTs;
	}
	public Integer getMaxEvents() {
		return maxEvents;
	}
	public String getOperationId() {
		return operationId;
	}
	public String getPartner() {
		return partner;
	}
	public String getQueryId() {
		return queryId;
	}
	public String getReqType() {
		return reqType;
	}
	public Long getStartTs() {
		return startTs;
	}
	public String getTags() {
		return tags;
	}
	
	@Override
	public int hashCode() {
		// The result is computed in int arithmetic and may wrap around. Equal queries share
		// partner and queryId, so they always produce the same hash.
		int hash = partner.hashCode() * 31 + queryId.hashCode();
		return hash;
	}
	
	/**
	 * The literal is on the left, so a null reqType gives false instead of throwing.
	 */
	public boolean isMediaHistoryQuery() {
		return "media".equals(reqType);
	}

	public void setChangesOnlySince(Long changesOnlySince) {
		this.changesOnlySince = changesOnlySince;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setEndTs(Long endTs) {
		this.endTs = endTs;
	}

	public void setMaxEvents(Integer maxEvents) {
		this.maxEvents = maxEvents;
	}
	
	public void setOperationId(String operationId) {
		this.operationId = operationId;
	}
	
	/**
	 * Changing partner changes equals and hashCode. An instance already stored in a hash set or
	 * map will not be found under its new hash.
	 */
	public void setPartner(String partner) {
		this.partner = partner;
	}

	public void setReqType(String reqType) {
		this.reqType = reqType;
	}

	public void setStartTs(Long startTs) {
		this.startTs = startTs;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}
	
	@Override
	public String toString() {
		// Unset fields appear as the text null.
		StringBuilder builder = new StringBuilder();
		builder.append("HistoryQuery{queryId='");
		builder.append(queryId);
		builder.append("', reqType='");
		builder.append(reqType);
		builder.append("', deviceId='");
		builder.append(deviceId);
		builder.append("', startTs=");
		builder.append(startTs);
		builder.append(", endTs=");
		builder.append(endTs);
		builder.append(", maxEvents=");
		builder.append(maxEvents);
		builder.append(", tags='");
		builder.append(tags);
		builder.append("', operationId='");
		builder.append(operationId);
		builder.append("', partner='");
		builder.append(partner);
		builder.append("', changesOnlySince=");
		builder.append(changesOnlySince);
		builder.append("}");
		return builder.toString();
	}
}
