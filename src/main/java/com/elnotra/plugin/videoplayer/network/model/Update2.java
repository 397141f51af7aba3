package com.elnotra.plugin.videoplayer.network.model;

/**
 * Maps an update object with its <em>data</em>, timestamp and <em>type</em>.
 *
 */
public class Update2 {
    
    /**
     * Value of the <em>type</em> field.
     */
    public static final String REPLACE_OBJECT = "replaceobject";
    /**
     * Value of the <em>type</em> field.
     */
    public static final String MERGE = "merge";
    /**
     * Value of the <em>type</em> field.
     */
    public static final String REPLACE_ALL = "replaceall";
    /**
     * Value of the <em>type</em> field.
     */
    public static final String REPLACE_ITEM = "replaceitem";
    /**
     * Value of the <em>type</em> field.
     */
    public static final String SOUND = "sound";
    
    @com.google.gson.annotations.SerializedName("data")
    private SyncResponse data;
    
    /**
     * The update's timestamp is stored as received and is not interpreted here.
     */
    @com.google.gson.annotations.SerializedName("ts")
    private long timestamp;
    
    /**
     * Expected to hold one of the type constants above, though any string is accepted.
     */
    @com.google.gson.annotations.SerializedName("type")
    private String type;
    
    public SyncResponse getData() {
        return data;
    }
    
    public long getTimestamp() {
        return timestamp;
    }
    
    public String getType() {
        return type;
    }
}
