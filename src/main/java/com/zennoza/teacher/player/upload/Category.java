package com.zennoza.teacher.player.upload;

import org.json.JSONObject;

/**
 * A video category of the video cloud, as its category list gives it ({"id","name",...}).
 */
public class Category {
	private final String id;
	private final String name;

	public Category(JSONObject json) {
		id = json.optString("id");
		name = json.optString("name");
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
