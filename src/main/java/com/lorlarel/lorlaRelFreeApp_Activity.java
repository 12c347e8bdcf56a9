/*
 * Shows a grid of promoted apps and lets the user open this app's store page from either rate
 * button. Intent extras set the back behaviour and the category to list first. Apps come from the
 * cache, or from the defaults when the cache is empty. They are reordered by sortApps and then
 * pruned in place by filterInstalledApps. If no apps are found, it leaves right away through
 * onBackPressed.
 */
package com.lorlarel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;

import com.app.imirror.R;
import com.selnedor.lib.AdsManager;
import com.selnedor.lib.AdsParser;
import com.selnedor.lib.IntentUtils;
import com.selnedor.lib.adapter.FreeAppAdapter;
import com.selnedor.lib.model.AppItem;
import com.selnedor.lib.util.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class lorlaRelFreeApp_Activity extends Activity {
	public static String exitOnBackKey = "exitOnBack";
	public static String showAdmobKey = "showAdmob";
	public static String showStarappAdsKey = "showStarappAds";
	public static String appTypeKey = "BK_APPType";
	/**
	 * Static, so both lists are shared by every instance and replaced on each onCreate.
	 */
	private static List<AppItem> displayedApps;
	private static List<AppItem> allApps;
	FreeAppAdapter appsAdapter;
	Context context;
	int exitOnBack;
	int showAdmob;
	int showStarappAds;	
	String appType = "-1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			Intent intent = getIntent();
			// Missing extras default to 0. A missing app type makes appType null, which sortApps
			// handles by keeping the original order.
			exitOnBack = intent.getIntExtra(exitOnBackKey, 0);
			showAdmob = intent.getIntExtra(showAdmobKey, 0);
			showStarappAds = intent.getIntExtra(showStarappAdsKey, 0);
			appType = intent.getStringExtra(appTypeKey);
		} catch (Exception ex) {
			System.out.println(ex);
		}
		setContentView(R.layout.activity_ads_1_);

		context = this;
		allApps = AdsParser.getCachedApps(context);
		if (allApps == null || allApps.size() == 0) {
			allApps = AdsParser.getDefaultApps(context);
		}

		if (allApps != null && allApps.size() != 0) {
			displayedApps = sortApps(appType, allApps);
			filterInstalledApps(displayedApps);

			appsAdapter = new FreeAppAdapter(context, displayedApps);

			GridView gv = (GridView) findViewById(R.id.grid);
			gv.setAdapter(appsAdapter);
		} else {
			// With no apps at all, the screen closes at once using the back behaviour chosen by
			// exitOnBack.
			onBackPressed();
		}

		// rate app
		View rateAppLeft_Button = findViewById(R.id.nav_freeapp_rate_l);
		rateAppLeft_Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtils.openStore(getApplicationContext(), getPackageName());
			}
		});

		View rateAppRight_Button = findViewById(R.id.nav_freeapp_rate_r);
		rateAppRight_Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtils.openStore(getApplicationContext(), getPackageName());
			}
		});

	}

	/**
	 * With "-1", all items keep their order. Otherwise items whose type matches come first and the
	 * rest follow, each group in its original order, e.g. types [a, b, a] with "a" give [a1, a2,
	 * b]. A null appType matches nothing.
	 */
	private static List<AppItem> sortApps(String appType,List<AppItem> allAppItems) {
		List<AppItem> returnApps = new ArrayList<AppItem>();
		// filter and order apps

		if (appType !=null &&appType.equalsIgnoreCase("-1")) {
			for (int i = 0; i < allAppItems.size(); i++) {
				returnApps.add(allAppItems.get(i));
			}
		} else {
			List<AppItem> otherApps = new ArrayList<AppItem>();
			for (int i = 0; i < allAppItems.size(); i++) {
				if (allAppItems.get(i).type.equalsIgnoreCase(appType)) {
					returnApps.add(allAppItems.get(i));
				} else {
					otherApps.add(allAppItems.get(i));
				}
			}
			returnApps.addAll(otherApps);
		}
		return returnApps;
	}

	/**
	 * Removes, in place, every item whose package name equals an installed app's name, ignoring
	 * case.
	 */
	private static void filterInstalledApps(List<AppItem> allAppItems) {
		List<AppInfo> installedApps = AdsManager.getInstalledApps();
		if(allAppItems!=null&& allAppItems.size()>0){
			if(installedApps!=null&&installedApps.size()>0){
				for(int i=0;i<installedApps.size();i++){
			// remove installed apps
					for(int j=0;j<allAppItems.size();j++){
						if(allAppItems.get(j).packageName.equalsIgnoreCase(installedApps.get(i).packageName)){
							allAppItems.remove(j);
							// Stepping j back rechecks the item that the removal shifted into slot
							// j.
							j--;
						}
					}
			}
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// When exitOnBack is 0, it goes to the home screen and finishes instead of returning to
		// the screen that launched it.
		if (exitOnBack == 0) {
			 Log.i("", "exit self ads");
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(startMain);
			finish();
		} else {
			try {
				super.onBackPressed();
			} catch (Exception ex) {
				finish();
			}
		}
	}
}
