/*
 * A public static list that is filled with four user-id strings when the class loads; callers can
 * read or change it directly.
 */
package com.bokecc.sdk.mobile.player;

import java.util.ArrayList;
import java.util.List;

public final class ExpressWhitelist {
	public static final List<String> whitelist = new ArrayList<String>();
	static {
		whitelist.add("USER_ID_PLACEHOLDER_1");
		whitelist.add("USER_ID_PLACEHOLDER_2");
		whitelist.add("USER_ID_PLACEHOLDER_3");
		whitelist.add("USER_ID_PLACEHOLDER_4");
	}
}
