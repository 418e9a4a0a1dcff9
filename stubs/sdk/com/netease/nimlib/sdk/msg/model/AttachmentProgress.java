/* Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.msg.model.AttachmentProgress. */
package com.netease.nimlib.sdk.msg.model;

/** How much of a message's attachment has been transferred. */
public class AttachmentProgress {
    private final String uuid;
    private final long transferred;
    private final long total;

    public AttachmentProgress(String uuid, long transferred, long total) {
        this.uuid = uuid;
        this.transferred = transferred;
        this.total = total;
    }

    public String getUuid() {
        return uuid;
    }

    public long getTransferred() {
        return transferred;
    }

    public long getTotal() {
        return total;
    }
}
