/*
 * Holds one help hint: its text, a colour and a size that HelpHintView resolves as resource ids,
 * and optional positions given as screen fractions. Hints form a doubly linked chain through next
 * and previous, and come either from HelpHintBuilder or from a Parcel. Writing nests each
 * successor inside its hint, so reading rebuilds the whole forward chain and restores the previous
 * links from it.
 */
package com.elnotra.plugin.videoplayer.timeline.help;

import android.os.Parcel;
import android.os.Parcelable;

public class HelpHint implements Parcelable {
    private String text;
    private int textColor;
    private int textSize;
    private HelpPoint arrowEnd;
    private HelpPoint arrowStart;
    private HelpPoint textPosition;
    private HelpHint next;
    /**
     * Not parcelled; the reading constructor rebuilds it from the following hint.
     */
    private HelpHint previous;

    /**
     * Reads in exactly the order writeToParcel writes, so both sides must change together.
     */
    private HelpHint(Parcel in) {
        text = in.readString();
        textColor = in.readInt();
        textSize = in.readInt();
        textPosition = readPoint(in);
        arrowStart = readPoint(in);
        arrowEnd = readPoint(in);
        // This reads the rest of the chain recursively before linking its head back here.
        next = in.readParcelable(HelpHint.class.getClassLoader());
        if (next != null) {
            next.previous = this;
        }
    }

    private static void writePoint(Parcel dest, HelpPoint point) {
        // A presence flag precedes the coordinates so that null points round-trip.
        dest.writeInt(point != null ? 1 : 0);
        if (point != null) {
            dest.writeFloat(point.getX());
            dest.writeFloat(point.getY());
        }
    }

    private static HelpPoint readPoint(Parcel in) {
        return in.readInt() == 1 ? new HelpPoint(in.readFloat(), in.readFloat()) : null;
    }

    /**
     * Takes next and previous exactly as the builder holds them, without linking either back to
     * this hint.
     */
    HelpHint(HelpHintBuilder builder) {
        text = builder.text;
        textColor = builder.textColor;
        next = builder.next;
        previous = builder.previous;
        textSize = builder.textSize;
        arrowEnd = builder.arrowEnd;
        arrowStart = builder.arrowStart;
        textPosition = builder.textPosition;
    }

    /**
     * Only this side is linked; the other hint's previous must be set separately with setPrevious.
     */
    public HelpHint setNext(HelpHint next) {
        this.next = next;
        return this;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public HelpHint setPrevious(HelpHint previous) {
        this.previous = previous;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The chain is written forwards; each hint read back links its next one to itself.
        dest.writeString(text);
        dest.writeInt(textColor);
        dest.writeInt(textSize);
        writePoint(dest, textPosition);
        writePoint(dest, arrowStart);
        writePoint(dest, arrowEnd);
        dest.writeParcelable(next, flags);
    }

    public static final Parcelable.Creator<HelpHint> CREATOR = new Parcelable.Creator<HelpHint>() {
        public HelpHint createFromParcel(Parcel in) {
            return new HelpHint(in);
        }

        public HelpHint[] newArray(int size) {
            return new HelpHint[size];
        }
    };

    public HelpHint getNext() {
        return next;
    }

    public HelpHint getPrevious() {
        return previous;
    }

    public int getTextSize() {
        return textSize;
    }

    public HelpPoint getTextPosition() {
        return textPosition;
    }

    public HelpPoint getArrowStart() {
        return arrowStart;
    }

    public HelpPoint getArrowEnd() {
        return arrowEnd;
    }
}
