/*
 * Checked exception for failed network requests. It carries an int code from the constants below,
 * which callers read back through getMsgType.
 */
package com.zennoza.teacher.net;

/**
 * 自定义异常类
 */
public class NetworkConnectionException extends Exception {

	private static final long serialVersionUID = -8058742813492735956L;

	/**
	 * Codes 1 to 7 describe local failures: a bad URL, no network, a failed connection, an unknown
	 * host, a timeout, or a network setting that blocks the call.
	 */
	public static final int MSG_MALFORMED_URL = 1;
    public static final int MSG_NETWORK_UNAVAILABLE = 2;
    public static final int MSG_NETWORK_CONNECTED_FAIL = 3;
    
    //service端返回的错误代码
    public static final int MSG_HTTP_CLIENT_EXCEPTION = 1001;
    /**
     * Codes from 1001 up are picked in NetworkUtils from the HTTP status class of the server
     * reply.
     */
    public static final int MSG_HTTP_SERVER_EXCEPTION = 1002;
    public static final int MSG_HTTP_REDIRECTION_EXCEPTION = 1003;
    
    public static final int MSG_NETWORK_UNKNOWN_HOST = 4;
    public static final int MSG_NETWORK_TIME_OUT = 5;
    public static final int MSG_PREFS_NETWORK_SWITCHER_CLOSED = 6;
    public static final int MSG_PREFS_WIFI_ONLY_UNAVAILABLE = 7;
    
    /**
     * Stays 0 when the exception is built without a code.
     */
    private int msgType;


    public NetworkConnectionException() {
        super();
    }
    
    public NetworkConnectionException(String detailMessage) {
        super(detailMessage);
    }

    public NetworkConnectionException(int msgType) {
        super();
        this.msgType = msgType;
    }

    public NetworkConnectionException(int msgType, String detailMessage) {
        super(detailMessage);
        this.msgType = msgType;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    @Override
    public String toString() {
        // Adds the code to the standard text, so logs show which constant was raised.
        return super.toString() + ", msgType = " + msgType;
    }
}
