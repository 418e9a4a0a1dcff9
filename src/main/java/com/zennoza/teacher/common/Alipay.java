/*
 * Carries a payment request's parameters as public strings, including the business content, notify
 * address and signature, with no logic.
 */
package com.zennoza.teacher.common;

public class Alipay extends BaseInfo {

    public String appId;
    public String method;
    public String format;
    public String charset;
    public String signType;
    public String timestamp;
    public String version;
    public String bizContent;
    public String notifyUrl;
    public String sign;
}
