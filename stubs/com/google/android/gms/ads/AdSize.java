// Stand-in for Google Mobile Ads' ad size (an ad service, not rebuilt).
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize();
}
