/*
 * Holds one server-side operation, with its id, timestamp and status (the pending, success and
 * failed constants), filled by Gson or rebuilt from a Parcel. Equality and hash code use all three
 * fields, so instances can serve as map keys or set members. The Parcel order in writeToParcel,
 * id, timestamp, status, matches the package-private Parcel constructor used by
 * OperationResultCreator.
 */
package com.elnotra.plugin.videoplayer.network.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Models an operation as returned by the server: its id, timestamp and status.
 */
public class OperationResult implements Parcelable {
    
    public static final String STATUS_PENDING = "pending";
    public static final String STATUS_SUCCESS = "success";
    public static final String STATUS_FAILED = "failed";
    
    @com.google.gson.annotations.SerializedName("id")
    private String id;
    
    @com.google.gson.annotations.SerializedName("ts")
    private long timestamp;
    
    @com.google.gson.annotations.SerializedName("status")
    private String status;
    
    public static final Creator<OperationResult> CREATOR = new OperationResultCreator();

    public OperationResult() {
    }
    
    OperationResult(Parcel in) {
        id = in.readString();
        timestamp = in.readLong();
        status = in.readString();
    }

    /**
     * Gets the operation's id.
     * 
     * @return The id.
     */
    public String getId() {
        return id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Gets the operation's status.
     * 
     * @return The status.
     */
    public String getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means an instance of a subclass never equals a plain OperationResult.
        if (o == null || getClass() != o.getClass()) return false;

        OperationResult op = (OperationResult) o;

        return timestamp == op.timestamp && id.equals(op.id) && status.equals(op.status);
    }

    @Override
    public int hashCode() {
        int result = id.hashCode();
        // The long timestamp is folded by XORing its high and low 32 bits; for example 4294967297
        // (2^32+1) gives 4294967296, which casts to 0.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + status.hashCode();
        return result;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeLong(timestamp);
        out.writeString(status);
    }
}
