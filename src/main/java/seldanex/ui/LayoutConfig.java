/*
 * Holds a bottom control bar's visibility (default true) and height (default 10), copies them
 * field by field, and converts them to and from JSON under the keys bottom_visible and
 * bottom_height.
 */
package seldanex.ui;

import com.alibaba.fastjson.JSONObject;

public class LayoutConfig {

	/**
	 * 是否显示底部控制栏
	 */
	boolean bottomVisible = true;
	/**
	 * 底部控制栏高度
	 */
	int bottomHeight = 10;

	public LayoutConfig copy() {
		LayoutConfig config = new LayoutConfig();
		config.bottomHeight = bottomHeight;
		config.bottomVisible = bottomVisible;
		return config;
	}

	/**
	 * fastjson's getBooleanValue and getIntValue read a missing key as false or 0, which
	 * overwrites the defaults.
	 */
	public void fromJson(JSONObject json) {
		bottomVisible = json.getBooleanValue("bottom_visible");
		bottomHeight = json.getIntValue("bottom_height");
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		json.put("bottom_visible", bottomVisible);
		json.put("bottom_height", bottomHeight);
		return json;
	}

	public boolean isBottomVisible() {
		return bottomVisible;
	}

	public void setBottomVisible(boolean bottomVisible) {
		this.bottomVisible = bottomVisible;
	}

	public int getBottomHeight() {
		return bottomHeight;
	}

	public void setBottomHeight(int bottomHeight) {
		this.bottomHeight = bottomHeight;
	}

	/**
	 * Returns a new instance from copy() rather than calling super.clone().
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

}
