/*
 * Keeps a cursor over a list of camera events. Callers fill the list through getHistoryEvents,
 * which returns the internal list itself, and a separate motion event list is only handed out. The
 * cursor is -1 for an empty list, reset moves it to the last event, and the move and set methods
 * shift or place it.
 */
package com.elnotra.plugin.videoplayer.playback;

import java.util.ArrayList;

public class EventNavigator {
    public static final String TAG = EventNavigator.class.getSimpleName();
    private ArrayList<CameraEvent> events = new ArrayList<>();
    private int currentIndex = 0;
    private ArrayList<CameraEvent> motionEvents = new ArrayList<>();

    public EventNavigator() {
        reset();
    }

    public CameraEvent getCurrentEvent() {
        return getEvent(this.currentIndex);
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    /**
     * Returns null for -1 or for an index at or past the end; with three events, index 3 gives
     * null.
     */
    public CameraEvent getEvent(int index) {
        CameraEvent event = null;
        if (this.events != null) {
            if (index != -1)
                if (this.events.size() > index)
                    event = this.events.get(index);
        }
        return event;

    }

    public ArrayList<CameraEvent> getHistoryEvents() {
        return this.events;
    }

    public ArrayList<CameraEvent> getMotionEvents() {
        return this.motionEvents;
    }

    /**
     * An empty list counts as both first and last, so moveToNext and moveToPrev do nothing on it.
     */
    public boolean isFirst() {
        boolean bool = true;
        if ((this.events.size() != 0) && (this.currentIndex != 0))
            bool = false;
        return bool;
    }

    public boolean isLast() {
        boolean bool = true;
        if ((this.events.size() != 0) && (this.currentIndex != this.events.size() - 1))
            bool = false;
        return bool;
    }

    public void moveToNext() {
        if (!isLast())
            this.currentIndex += 1;
    }

    public void moveToPrev() {
        if (!isFirst())
            this.currentIndex -= 1;
    }

    /** Points at the last event, or -1 when there are none. */
    public void reset() {
        this.currentIndex = -1;
        if (this.events != null)
            this.currentIndex = (-1 + this.events.size());
    }

    /**
     * Out-of-range indexes are ignored, and on an empty list nothing changes, so the cursor stays
     * at -1.
     */
    public void setCurrent(int index) {
        if (this.events.size() > 0) {
            if ((index >= this.events.size()) || (index < 0))
                return;
            this.currentIndex = index;
        }
    }

    /**
     * Selects the first event whose ts equals the argument exactly; with no match the cursor stays
     * where it was.
     */
    public void setCurrentEvent(long ts) {
        for (int i = 0; i < this.events.size(); i++) {
            if (ts == this.events.get(i).getTs()) {
                setCurrent(i);
                break;
            }
        }
    }
}
