/*
 * Models one camera for the UI from its item-list entry and its gateway instance. The constructor
 * fixes the id from the item index, looks up the capture actions for that id in the UI state, and
 * then parses the instance metadata into the clip channel and a list of Channel objects. Display
 * getters read the item. The capture REST getters search the instance functions by media type on
 * every call.
 */
package com.elnotra.ui.rest.nga.lifestyle.camera;

import com.elnotra.ui.rest.nga.data.ItemList$Item;
import com.elnotra.ui.rest.nga.data.v501.Function;
import com.elnotra.ui.rest.nga.data.v501.Input;
import com.elnotra.ui.rest.nga.data.v501.Instance;
import com.elnotra.ui.rest.nga.data.v501.Item;
import com.elnotra.ui.rest.nga.resources.UIResource;

import java.util.ArrayList;
import java.util.List;

/**
 * A camera of the site: its "cameras" item, the channels from its instance metadata, and the
 * gateway functions that capture a clip or a snapshot.
 */
public class Camera {
    private final ItemList$Item item;
    private final Instance instance;
    private final String id;
    private final List<Channel> channels = new ArrayList<Channel>();
    /**
     * Stays null when there is no video.defaultClipChannel metadata or its value is not a number.
     */
    private Integer clipChannel;
    private String backgroundImage;
    private final String captureClipAction;
    private final String captureSnapshotAction;

    public Camera(UIResource.UIState state, ItemList$Item item, Instance instance) {
        this.item = item;
        this.instance = instance;
        // Index "3" gives id "camera-3", and the action lookups below then use "camera-3/newClip"
        // and "camera-3/newSnapshot".
        this.id = "camera-" + item.getIndex();
        this.captureClipAction = UIResource.ClientResource.getActionForCommand(state, "camera", id + "/newClip");
        this.captureSnapshotAction = UIResource.ClientResource.getActionForCommand(state, "camera", id + "/newSnapshot");
        if (instance != null && instance.getMetaData() != null) {
            for (Item meta : instance.getMetaData().getItem()) {
                readMetaData(meta.getName(), meta.getValue());
            }
        }
    }

    private void readMetaData(String field, String value) {
        if (field == null || value == null) {
            return;
        }
        try {
            if ("video.defaultClipChannel".equals(field)) {
                clipChannel = Integer.valueOf(value);
                return;
            }
            // A field such as "video.maxWidth.2" splits into three parts: the last is the channel
            // number and the one before it the property, so maxWidth of channel 2 is set. Fields
            // with fewer than three parts are skipped.
            String[] parts = field.split("\\.");
            if (parts.length < 3) {
                return;
            }
            // The channel is added before the value is parsed, so a non-numeric maxWidth value
            // still leaves the channel in the list with that field at 0. A non-numeric channel
            // number adds nothing.
            Channel channel = getOrAddChannel(Integer.parseInt(parts[parts.length - 1]));
            String property = parts[parts.length - 2];
            if ("codec".equals(property)) {
                channel.codec = value;
            } else if ("maxWidth".equals(property)) {
                channel.maxWidth = Integer.parseInt(value);
            } else if ("maxHeight".equals(property)) {
                channel.maxHeight = Integer.parseInt(value);
            } else if ("maxBitrateKb".equals(property)) {
                channel.maxBitrateKb = Integer.parseInt(value);
            } else if ("audio".equals(property)) {
                channel.audio = value;
            }
        } catch (NumberFormatException e) {
            // metadata that is not a number is left out
        }
    }

    /**
     * Channels keep the order in which their numbers first appear in the metadata; a repeated
     * number updates the existing Channel.
     */
    private Channel getOrAddChannel(int number) {
        Channel channel = getChannelByNumber(number);
        if (channel == null) {
            channel = new Channel(number);
            channels.add(channel);
        }
        return channel;
    }

    public String getId() { return id; }
    public String getDevIndex() { return item.getIndex(); }
    public String getName() { return item.getName(); }
    /**
     * Without an instance, the tags fall back to "camera".
     */
    public String getTags() { return instance != null ? instance.getTags() : "camera"; }
    public Integer getClipChannel() { return clipChannel; }
    public String getIcon() { return item.getIcon(); }
    public String getStatusText() { return item.getStatusTxt(); }

    public boolean isOnline() {
        // The whole status must be exactly "ok" or "online", case-sensitive. "OK" or a null status
        // therefore counts as offline, and hasTrouble returns true.
        return item.getStatus() != null && item.getStatus().matches("(ok|online)");
    }

    public boolean hasTrouble() {
        return !isOnline();
    }

    public String getBackgroundImage() { return backgroundImage; }
    public void setBackgroundImage(String backgroundImage) { this.backgroundImage = backgroundImage; }

    public Iterable<Channel> getChannels() { return channels; }

    public Channel getChannelByNumber(int number) {
        for (Channel channel : channels) {
            if (channel.getChannelNumber() == number) {
                return channel;
            }
        }
        return null;
    }

    public String getCaptureClipAction() { return captureClipAction; }
    public String getCaptureSnapshotAction() { return captureSnapshotAction; }

    /**
     * A null action or an empty parameter array means the instance has no function of that kind.
     */
    public String getCaptureClipRestAction() { return action(find("clip")); }
    public String getCaptureSnapshotRestAction() { return action(find("snapshot")); }
    public String[][] getCaptureClipRestParameters() { return parameters(find("clip")); }
    public String[][] getCaptureSnapshotRestParameters() { return parameters(find("snapshot")); }

    /** The instance function whose media type names the capture kind, e.g. camera/clip. */
    private Function find(String kind) {
        if (instance != null && instance.getFunctions() != null) {
            for (Function function : instance.getFunctions().getFunction()) {
                // Matching is a case-insensitive substring test, and the first hit in function
                // order is used, so a media type such as "camera/videoClip" counts as a clip.
                if (function.getMediaType() != null && function.getMediaType().toLowerCase().contains(kind)) {
                    return function;
                }
            }
        }
        return null;
    }

    private static String action(Function function) {
        return function != null ? function.getAction() : null;
    }

    private static String[][] parameters(Function function) {
        List<String[]> params = new ArrayList<String[]>();
        if (function != null) {
            for (Input input : function.getInput()) {
                // Each input becomes a {name, value} pair, in the order the function lists them.
                params.add(new String[] { input.getName(), input.getValue() });
            }
        }
        return params.toArray(new String[params.size()][]);
    }
}
