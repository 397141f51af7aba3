package com.elnotra.plugin.videoplayer.timeline.help;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One node of a doubly linked chain of hints. textColor and textSize are resource ids that
 * HelpHintView resolves.
 */
public class HelpHint implements Parcelable {
    private String text;
    private int textColor;
    private int textSize;
    private HelpPoint arrowEnd;
    private HelpPoint arrowStart;
    private HelpPoint textPosition;
    private HelpHint next;
    private HelpHint previous;

    private HelpHint(Parcel in) {

    }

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
     * Sets only this side of the link. The other node's previous must be set separately for
     * previousHint to walk back.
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
