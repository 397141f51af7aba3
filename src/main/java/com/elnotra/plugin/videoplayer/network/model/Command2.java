/*
 * Represents a command with a method, an action and a ChannelQuery of parameters, read from JSON
 * by Gson through the KEY_ constants and moved between components as a Parcelable. writeToParcel
 * and the Parcel constructor must keep the same order, method, action, then params, and CREATOR
 * rebuilds instances through CommandCreator.
 */
package com.elnotra.plugin.videoplayer.network.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Models a command made of a method, an action and its parameters.
 *
 */
public class Command2 implements Parcelable {

    private static final String KEY_ACTION = "action";
    private static final String KEY_METHOD = "method";
    private static final String KEY_PARAMS = "params";
    public static final Creator<Command2> CREATOR = new CommandCreator();
    
    @com.google.gson.annotations.SerializedName(KEY_METHOD)
    private String method;
    
    @com.google.gson.annotations.SerializedName(KEY_ACTION)
    private String action;
    
    @com.google.gson.annotations.SerializedName(KEY_PARAMS)
    private ChannelQuery params;

    protected Command2(Parcel in) {
        method = in.readString();
        action = in.readString();
        // params is read with ChannelQuery's class loader so its own Parcel constructor can run,
        // and a null written by writeParcelable comes back as null.
        params = in.readParcelable(ChannelQuery.class.getClassLoader());
    }

    public Command2() {
    }

    public String getMethod() {
        return method;
    }

    public String getAction() {
        return action;
    }

    public ChannelQuery getParams() {
        return params;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(method);
        dest.writeString(action);
        dest.writeParcelable(params, flags);
    }
}
