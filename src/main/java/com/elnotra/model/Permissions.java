/*
 * Holds a SyncMode and eight boxed permission flags for calling, messaging, email, video, sharing,
 * syncing, export and deletion, on top of BaseResource. Each flag is independent and stays null
 * until set, so a reader must decide how null is treated; nothing here defaults a flag or ties any
 * flag to the mode.
 */
package com.elnotra.model;

public class Permissions extends BaseResource {

    /**
     * Null until set; SyncMode.fromValue accepts only converge or insight and throws on anything
     * else.
     */
    protected SyncMode mode;
    protected Boolean canCall;
    protected Boolean canMessage;
    protected Boolean canEmail;
    protected Boolean canVideo;
    protected Boolean canShare;
    protected Boolean canSync;
    protected Boolean canExport;
    protected Boolean canDelete;

    public SyncMode getMode() { return mode; }
    public void setMode(SyncMode mode) { this.mode = mode; }
    public void setCanCall(Boolean canCall) { this.canCall = canCall; }
    public Boolean getCanCall() { return canCall; }
    public void setCanMessage(Boolean canMessage) { this.canMessage = canMessage; }
    public Boolean getCanMessage() { return canMessage; }
    public void setCanEmail(Boolean canEmail) { this.canEmail = canEmail; }
    public Boolean getCanEmail() { return canEmail; }
    public void setCanVideo(Boolean canVideo) { this.canVideo = canVideo; }
    public Boolean getCanVideo() { return canVideo; }
    public void setCanShare(Boolean canShare) { this.canShare = canShare; }
    public Boolean getCanShare() { return canShare; }
    public void setCanSync(Boolean canSync) { this.canSync = canSync; }
    public Boolean getCanSync() { return canSync; }
    public void setCanExport(Boolean canExport) { this.canExport = canExport; }
    public Boolean getCanExport() { return canExport; }
    public void setCanDelete(Boolean canDelete) { this.canDelete = canDelete; }
    public Boolean getCanDelete() { return canDelete; }
}
