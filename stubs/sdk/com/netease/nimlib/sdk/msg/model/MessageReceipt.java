/*
 * Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.msg.model.MessageReceipt.
 * The stand-in's server sends no read receipts, so none is ever made.
 */
package com.netease.nimlib.sdk.msg.model;

public class MessageReceipt {
    private MessageReceipt() {
    }
}
