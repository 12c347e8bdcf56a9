package com.lorlarel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.app.imirror.R;
import com.selnedor.lib.AdsManager;

public class lorlaRelSplash extends Activity {
	Context appContext;
	Handler handler = new Handler();
	/**
	 * The started flag ensures lorlaRel is launched only once, whether the timer fires first or the
	 * icon is tapped first.
	 */
	int started = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.isplash_screen);

		appContext = this;
		// Load apps in AdsManager
		new Thread(new Runnable() {
			public void run() {
				AdsManager.init(appContext);				
			}
		}).start();

		started = 0;
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (started == 0) {

					Intent intent = new Intent(lorlaRelSplash.this,
							lorlaRel.class);
					startActivity(intent);
					started = 1;
				}
			}

		}, 1000);
		ImageView iconImg = (ImageView) findViewById(R.id.imageViewIc);
		iconImg.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (started == 0) {
					Intent intent = new Intent(lorlaRelSplash.this,
							lorlaRel.class);
					startActivity(intent);
					started = 1;
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		// A splash left before its second is up opens nothing afterwards.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
