/*
 * A BaseInfo subclass with only public string fields and no logic: the prepay request values plus
 * a separate qrUrl.
 */
package com.zennoza.teacher.common;

public class WeChat extends BaseInfo {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;

	public String qrUrl;
}
