/*
 * A typed list of Option entries that Gson parses and that Android components pass between each
 * other as a Parcelable.
 */
package com.elnotra.plugin.videoplayer.network.model.camera;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OptionGroup implements Parcelable {

    @SerializedName("type")
    private String type;
    @SerializedName("options")
    private List<Option> options;

    public OptionGroup() {

    }

    /**
     * Reads options and then type, matching the write order in writeToParcel. Both sides must
     * change together. After unparcelling, options is never null, unlike a Gson-parsed instance
     * that lacked the key.
     */
    protected OptionGroup(Parcel in) {
        options = new ArrayList<>();
        in.readList(options, Option.class.getClassLoader());
        type = in.readString();
    }

    /**
     * Parcel readers locate the creator through this public static field named CREATOR.
     */
    public static final Creator<OptionGroup> CREATOR = new OptionGroupCreator();

    public List<Option> getOptions() {
        return options;
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(options);
        dest.writeString(type);
    }
}
