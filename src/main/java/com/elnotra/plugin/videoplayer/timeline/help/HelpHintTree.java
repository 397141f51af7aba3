/*
 * Cursor over a chain of HelpHints: root stays fixed, while current starts at root and moves with
 * nextHint and previousHint, each returning the new current hint. Once either end is passed,
 * current becomes null and stays null, because both moves then do nothing.
 */
package com.elnotra.plugin.videoplayer.timeline.help;

import android.os.Parcel;
import android.os.Parcelable;

public class HelpHintTree implements Parcelable {
    private final HelpHint root;
    private HelpHint current;

    private HelpHintTree(Parcel in) {
        root = in.readParcelable(HelpHint.class.getClassLoader());
        // current is parcelled as its own nested copy rather than as a node of root's chain. After
        // reading, its previous link is null, so previousHint from it yields null.
        current = in.readParcelable(HelpHint.class.getClassLoader());
    }

    public HelpHintTree(HelpHint root) {
        this.root = root;
        this.current = root;
    }

    public HelpHint nextHint() {
        HelpHint retVal = null;
        if (current != null) {
            current = current.getNext();
            retVal = current;
        }
        return retVal;
    }

    public HelpHint previousHint() {
        HelpHint retVal = null;
        if (current != null) {
            current = current.getPrevious();
            retVal = current;
        }
        return retVal;
    }

    public HelpHint getCurrent() {
        return current;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(root, 0);
        dest.writeParcelable(current, 0);
    }

    public static final Parcelable.Creator<HelpHintTree> CREATOR = new Parcelable.Creator<HelpHintTree>() {
        public HelpHintTree createFromParcel(Parcel in) {
            return new HelpHintTree(in);
        }

        public HelpHintTree[] newArray(int size) {
            return new HelpHintTree[size];
        }
    };
}
