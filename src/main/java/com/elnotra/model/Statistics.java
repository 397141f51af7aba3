/*
 * Traffic statistics resource: elapsed time, sent, received and total byte counts, a sample count
 * and a period.
 */
package com.elnotra.model;

public class Statistics extends BaseResource {
    protected long elapsed;
    protected LinkedItem period;
    protected long receivedBytes;
    /**
     * Long wrapper, so an unset sample count reads null, while the primitive byte counts read 0.
     */
    protected Long sampleCount;
    protected long sentBytes;
    /**
     * Set on its own and never computed. Setting sentBytes to 100 and receivedBytes to 50 leaves
     * it at its last set value, 0 by default.
     */
    protected long totalBytes;

    public long getTotalBytes() {
        return this.totalBytes;
    }

    public void setTotalBytes(long j) {
        this.totalBytes = j;
    }

    public void setPeriod(LinkedItem linkedItem) {
        this.period = linkedItem;
    }

    public void setSampleCount(Long l) {
        this.sampleCount = l;
    }

    public long getSentBytes() {
        return this.sentBytes;
    }

    public void setSentBytes(long j) {
        this.sentBytes = j;
    }

    public long getReceivedBytes() {
        return this.receivedBytes;
    }

    public void setReceivedBytes(long j) {
        this.receivedBytes = j;
    }

    public long getElapsed() {
        return this.elapsed;
    }

    public void setElapsed(long j) {
        this.elapsed = j;
    }

    public LinkedItem getPeriod() {
        return this.period;
    }

    public Long getSampleCount() {
        return this.sampleCount;
    }
}
