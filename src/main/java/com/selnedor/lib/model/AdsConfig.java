/*
 * Holds the ads settings that AdsParser fills by attribute name; text settings stay "" and flags
 * stay false when the config leaves them out.
 */
package com.selnedor.lib.model;

/** The ads settings of the server's config file. */
public final class AdsConfig {
	public String bannerConfig = "";
	public String interStartConfig = "";
	public String interEndConfig = "";
	public String inAppIconConfig = "";
	public String exitConfig = "";
	public String slideConfig = "";
	public boolean inAppBanner;
	public String inAppBannerTime = "";
	public boolean inAppInter;
	public boolean askRateAgain;

	@Override
	public String toString() {
		// Puts every field into one line of text.
		return "AdsConfig[banner=" + bannerConfig + ", interStart=" + interStartConfig + ", interEnd="
				+ interEndConfig + ", inAppIcon=" + inAppIconConfig + ", exit=" + exitConfig + ", slide="
				+ slideConfig + ", inAppBanner=" + inAppBanner + ", inAppBannerTime=" + inAppBannerTime
				+ ", inAppInter=" + inAppInter + ", askRateAgain=" + askRateAgain + "]";
	}
}
