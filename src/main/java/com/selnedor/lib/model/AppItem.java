package com.selnedor.lib.model;

/** One promoted app; text fields not given are "". */
public final class AppItem {
	public String configId = "";
	public String packageName = "";
	public String name = "";
	public String description = "";
	public String iconUrl = "";
	public String deepLink = "";
	public String type = "";
	public String viName = "";
	/** 1 when the app is shown to English and Vietnamese users only. */
	public int restricted;

	public AppItem() {
	}

	/**
	 * Fields that aren't passed keep "" and restricted stays 0.
	 */
	public AppItem(String configId, String packageName, String name, String type) {
		this.configId = configId;
		this.packageName = packageName;
		this.name = name;
		this.type = type;
	}
}
