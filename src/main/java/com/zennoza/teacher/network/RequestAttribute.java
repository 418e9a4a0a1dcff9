package com.zennoza.teacher.network;

/**
 * Texts the request screens show about a request.
 */
public final class RequestAttribute {
	public static final String NET_ACCESS_FAIL_INFO = "网络连接失败，请稍后重试";

	private RequestAttribute() {
	}
}
