package com.lorlarel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.androidquery.AQuery;
import com.app.imirror.R;
import com.selnedor.lib.AppKeys;
import com.selnedor.lib.IntentUtils;
import com.selnedor.lib.PrefsHelper;

/**
 * Shows one interstitial ad: its image opens the advertised app's store page, and the close
 * button leaves. The package is recorded as shown, so InterstitialAds skips it next time.
 */
public class LorlaRelInterActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inter);
		final String packageName = getIntent().getStringExtra("PACKAGE");

		PrefsHelper prefs = new PrefsHelper(this);
		// The package is appended before the image loads, so it counts as shown even if the image
		// never appears. With no PACKAGE extra, "null;" is appended.
		prefs.putString(AppKeys.KEY_NO_DOWNLOAD_POPUP,
				prefs.getString(AppKeys.KEY_NO_DOWNLOAD_POPUP, "") + packageName + ";");

		new AQuery(this).id(R.id.imageViewInter).image(getIntent().getStringExtra("IMAGE"), true, true, 0, 0)
				.clicked(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The click is bound to the view, so the store page opens even when the
						// image failed.
						IntentUtils.openStore(LorlaRelInterActivity.this, packageName);
					}
				});
		findViewById(R.id.buttonInterClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
