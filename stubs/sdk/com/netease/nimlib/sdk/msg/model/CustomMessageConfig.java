/* Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.msg.model.CustomMessageConfig. */
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {
    public boolean enablePush = true;
    /** False: the server forwards the message but keeps it out of the session's history. */
    public boolean enableHistory = true;
    public boolean enableRoaming = true;
    public boolean enableSelfSync = true;
}
