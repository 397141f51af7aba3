/*
 * Holds one recorded camera event, which can be read from JSON through Gson field names, built
 * from a HistoryEventBuilder, or restored from a Parcel. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them. The event type comes from keywords in the tags when
 * tags are present, and from the builder otherwise. Events order by ascending timestamp through
 * compareTo, which CameraEventComparator reuses. Every field except deviceId is final; deviceId
 * can be assigned after construction with setDeviceId.
 */
package com.elnotra.plugin.videoplayer.playback;

import android.support.annotation.Nullable;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class CameraEvent implements Parcelable, Comparable<CameraEvent> {
    public static final Parcelable.Creator<CameraEvent> CREATOR = new CameraEventCreator();
    /**
     * Not final, so setDeviceId can fill it in after construction; it is also the last value
     * written to and read from the parcel.
     */
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("ts")
    private final long ts;
    @SerializedName("tags")
    private final String tags;
    /**
     * The JSON key isWarning maps onto this field, which is named warning.
     */
    @SerializedName("isWarning")
    private final boolean warning;
    @SerializedName("shortDateTxt")
    private final String shortDateTxt;
    @SerializedName("longDateTxt")
    private final String longDateTxt;
    @SerializedName("timeTxt")
    private final String timeTxt;
    @SerializedName("historyTxt")
    private final String historyTxt;
    @SerializedName("hideUntilTs")
    private final long hideUntilTs;
    @SerializedName("mediaUrl")
    private final String mediaUrl;
    @SerializedName("thumbUrl")
    private final String thumbUrl;
    @SerializedName("type")
    private final EventType type;

    /**
     * Reads values in the same order writeToParcel writes them, with deviceId last; changing one
     * side without the other shifts every later field.
     */
    CameraEvent(Parcel parcel) {
        this.ts = parcel.readLong();
        this.tags = parcel.readString();
        this.warning = parcel.readByte() != 0;
        this.shortDateTxt = parcel.readString();
        this.longDateTxt = parcel.readString();
        this.timeTxt = parcel.readString();
        this.historyTxt = parcel.readString();
        this.hideUntilTs = parcel.readLong();
        this.mediaUrl = parcel.readString();
        this.thumbUrl = parcel.readString();
        this.type = (EventType) parcel.readSerializable();
        this.deviceId = parcel.readString();
    }

    CameraEvent(HistoryEventBuilder builder) {
        this.ts = builder.ts;
        this.tags = builder.tags;
        this.warning = builder.warning;
        this.shortDateTxt = builder.shortDateTxt;
        this.longDateTxt = builder.longDateTxt;
        this.timeTxt = builder.timeTxt;
        this.historyTxt = builder.historyTxt;
        this.hideUntilTs = builder.hideUntilTs;
        this.mediaUrl = builder.mediaUrl;
        this.thumbUrl = builder.thumbUrl;
        // The type is derived from the tags when present
        if (TextUtils.isEmpty(this.tags)) {
            this.type = builder.type;
        } else if (this.tags.contains("clip")) {
            // Keywords are matched as substrings in the order clip, pic, motion, so tags
            // "motion,pic" give PIC and "motionclip" gives CLIP, while non-empty tags with none of
            // them give UNDEFINED.
            this.type = EventType.CLIP;
        } else if (this.tags.contains("pic")) {
            this.type = EventType.PIC;
        } else if (this.tags.contains("motion")) {
            this.type = EventType.MOTION;
        } else {
            this.type = EventType.UNDEFINED;
        }
    }

    /**
     * Orders by ts alone: 100 against 200 gives -1, equal ts gives 0, and a null argument gives 1,
     * so this event ranks after null.
     */
    @Override
    public int compareTo(@Nullable CameraEvent other) {
        int i = 1;
        if (other != null) {
            if (getTs() != other.getTs()) {
                if (getTs() <= other.getTs()) {
                    i = -1;
                }
            } else {
                i = 0;
            }
        }

        return i;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public long getHideUntilTs() {
        return this.hideUntilTs;
    }

    public String getHistoryTxt() {
        return this.historyTxt;
    }

    public String getLongDateTxt() {
        return this.longDateTxt;
    }

    public String getMediaUrl() {
        return this.mediaUrl;
    }

    public String getShortDateTxt() {
        return this.shortDateTxt;
    }

    public String getTags() {
        return this.tags;
    }

    public String getThumbUrl() {
        return this.thumbUrl;
    }

    public String getTimeTxt() {
        return this.timeTxt;
    }

    public long getTs() {
        return this.ts;
    }

    public EventType getType() {
        return this.type;
    }

    public boolean isWarning() {
        return this.warning;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Field order must match the Parcel constructor; the boolean travels as one byte, 1 or 0, and
     * the type travels as a serialized enum.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.ts);
        parcel.writeString(this.tags);
        parcel.writeByte(this.warning ? (byte) 1 : (byte) 0);
        parcel.writeString(this.shortDateTxt);
        parcel.writeString(this.longDateTxt);
        parcel.writeString(this.timeTxt);
        parcel.writeString(this.historyTxt);
        parcel.writeLong(this.hideUntilTs);
        parcel.writeString(this.mediaUrl);
        parcel.writeString(this.thumbUrl);
        parcel.writeSerializable(this.type);
        parcel.writeString(this.deviceId);
    }
}
