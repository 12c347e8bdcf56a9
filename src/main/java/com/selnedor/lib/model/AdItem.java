package com.selnedor.lib.model;

/** One interstitial ad; text fields not given are "". */
public final class AdItem {
	public String packageName = "";
	public String imageUrl = "";
	public String type = "";
	public String developer = "";

	public AdItem() {
	}

	/**
	 * Copies field by field, so a new field must be added here as well.
	 */
	public AdItem(AdItem other) {
		packageName = other.packageName;
		imageUrl = other.imageUrl;
		type = other.type;
		developer = other.developer;
	}
}
