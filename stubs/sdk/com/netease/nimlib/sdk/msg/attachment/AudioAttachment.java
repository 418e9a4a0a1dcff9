/* Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.msg.attachment.AudioAttachment. */
package com.netease.nimlib.sdk.msg.attachment;

public class AudioAttachment extends FileAttachment {
}
