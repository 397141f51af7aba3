/*
 * Records a sync key, device id and etag, with creation and update times stored as longs.
 */
package com.elnotra.model;

public class SyncRecord {

    protected String syncKey;
    /**
     * Both times are primitive and read 0 until set; nothing here keeps updatedAt at or after
     * createdAt.
     */
    protected long createdAt;
    protected long updatedAt;
    protected String deviceId;
    protected String etag;

    public String getSyncKey() { return syncKey; }
    public void setCreatedAt(long createdAt) { this.createdAt = createdAt; }
    public void setSyncKey(String syncKey) { this.syncKey = syncKey; }
    public long getCreatedAt() { return createdAt; }
    public void setUpdatedAt(long updatedAt) { this.updatedAt = updatedAt; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public long getUpdatedAt() { return updatedAt; }
    public void setEtag(String etag) { this.etag = etag; }

    public String getDeviceId() {
        return deviceId;
    }
    public String getEtag() { return etag; }
}
