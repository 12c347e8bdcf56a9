/*
 * Builds and shows an exit confirmation dialog: the back button dismisses it, and the OK button
 * dismisses it and finishes the calling activity. When a network is available, the promo grid is
 * filled from a static list. That list is loaded once, then filtered to drop installed apps and,
 * outside en and vi, restricted ones; titles are swapped for Vietnamese, and the list is shuffled.
 * Offline or with nothing left to show, the grid is hidden and a default confirm text is used. Any
 * exception while building the dialog finishes the activity instead.
 */
package com.selnedor.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.selnedor.res.AppResources;
import com.selnedor.lib.adapter.AppGridAdapter;
import com.selnedor.lib.model.AppItem;
import com.selnedor.lib.util.AppInfo;
import com.selnedor.lib.util.NetworkUtil;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public final class ExitDialog {

	/**
	 * Overwritten on each showExitDialog call and read later by the click listeners and
	 * removeRestrictedApps. It is cast to Activity to finish it, so callers pass an Activity.
	 */
	static Context context;

	/**
	 * Cached across calls and changed in place by filtering, translation and shuffling, so it is
	 * reloaded only when empty.
	 */
	private static List<AppItem> promoItems = null;

	static String language = Locale.getDefault().getLanguage();

	public static void showExitDialog(Context context, String title,
			String message) {
		try {
			ExitDialog.context = context;
			boolean isConnected = NetworkUtil.isNetworkAvailable(context);
			final Dialog dialog = new Dialog(context,
					AppResources.Style.DialogSlideAnim);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(AppResources.Layout.dialog_exit_app);
			dialog.findViewById(AppResources.Id.dialog_confim_back)
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							dialog.dismiss();
						}
					});

			dialog.findViewById(AppResources.Id.dialog_confim_oke)
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							dialog.dismiss();
							((Activity) ExitDialog.context).finish();
						}
					});

			final Button moreApp = (Button) dialog
					.findViewById(AppResources.Id.dialog_confim_moreapp);
			TextView exitTitleView = (TextView) dialog
					.findViewById(AppResources.Id.ExitTitle);
			TextView exitMessageView = (TextView) dialog
					.findViewById(AppResources.Id.textViewMessage);
			GridView gridView = (GridView) dialog.findViewById(AppResources.Id.grid);
			
			if (isConnected) {
				moreApp.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						dialog.dismiss();
						IntentUtils.openStore(ExitDialog.context,ExitDialog.context.getPackageName());
					} 
				});
				
				

				if (title != null && title.length() > 0) {
					exitTitleView.setText(title);
				}

				if (message != null && message.length() > 0) {
					exitMessageView.setText(message);
				}

				// Parsed from the cached exit file first, falling back to the built-in defaults
				// when that yields nothing.
				if (promoItems == null || promoItems.size() == 0) {
					promoItems = AdsParser.getApps(context, AdsCache.EXIT_FILE);
					if(promoItems == null || promoItems.size()==0){
						promoItems = AdsParser.getDefaultApps(context);
					}
				}

				if (promoItems.size() > 0) {
					List<AppInfo> installedApps = AdsManager.getInstalledApps();
					Logger.log("filter app");
					// filter installed
					try {
						if (promoItems != null && promoItems.size() > 0
								&& installedApps != null
								&& installedApps.size() > 0) {
							int j;
							// Each installed app removes at most one matching promo item, compared
							// case-insensitively, while an item for the host package itself is
							// kept. Example: installed [A, B] and promos [B, C, A]: A removes
							// index 2, giving [B, C], then B removes index 0, giving [C].
							for (int i = 0; i < installedApps.size(); i++) {
								for (j = 0; j < promoItems.size(); j++) {
									if (promoItems
											.get(j).packageName
											.equalsIgnoreCase(installedApps
													.get(i).packageName)
											&& !promoItems
													.get(j).packageName
													.equalsIgnoreCase(context
															.getApplicationInfo().packageName)) {
										promoItems.remove(j);
										break;
									}
								}
							}
						}
					} catch (Exception e) {
						Logger.logError(e.toString());
					}

					// remove restricted apps
					removeRestrictedApps();

					// translated apps
					translateTitles();

					try {
						if (promoItems != null && promoItems.size() > 0) {
							// Seeding from nanoTime gives a different order on each display.
							Collections.shuffle(promoItems,
									new Random(System.nanoTime()));
							AppGridAdapter adapter = new AppGridAdapter(context,
									promoItems);
							gridView.setAdapter(adapter);
						} else {
							// When filtering empties the list, the default confirm text replaces
							// any message, while the more-apps button stays visible.
							gridView.setVisibility(View.GONE);
							exitMessageView
									.setText(AppResources.String.confirm_exit_app);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					gridView.setVisibility(View.GONE);
					moreApp.setVisibility(View.GONE);
					exitMessageView
							.setText(AppResources.String.confirm_exit_app);
				}
			} else {
				moreApp.setVisibility(View.GONE);
				gridView.setVisibility(View.GONE);
				exitMessageView.setText(AppResources.String.confirm_exit_app);
			}

			dialog.show(); 
		} catch (Exception e) {
			// A failure still exits: the error is logged and the activity is finished.
			Logger.logError(e.toString());
			try { 
				((Activity) ExitDialog.context).finish();
			} catch (Exception e2) {
				Logger.logError(e2.toString());
			}
		}

	}

	/**
	 * Drops items with restricted == 1 unless the language is en or vi, keeping the host package;
	 * i-- re-checks the index that the next item shifted into. Lists of three or fewer items are
	 * left alone, judged by size before the loop starts. Example with fr: [R, X, R, X] loses index
	 * 0 and then the second R, leaving [X, X].
	 */
	private static void removeRestrictedApps() {

		if (promoItems != null && promoItems.size() > 3) {
			for (int i = 0; i < promoItems.size(); i++) {
				if (promoItems
						.get(i).restricted == 1) {
					if (!language.equalsIgnoreCase("en")
							&& !language.equalsIgnoreCase("vi")) {
						if (!promoItems.get(i).packageName.equalsIgnoreCase(context
								.getApplicationInfo().packageName)) {
							promoItems.remove(i);
							i--;
						}
					}
				}
			}
		}
	}

	/**
	 * Only for vi: a viName longer than four characters replaces name, so blank or short ones keep
	 * the default.
	 */
	private static void translateTitles() {
		if (language.equalsIgnoreCase("vi")) {
			if (promoItems != null && promoItems.size() > 0) {
				for (int i = 0; i < promoItems.size(); i++) {
					if (promoItems.get(i).viName != null
							&& promoItems
									.get(i).viName.length() > 4) {
						promoItems.get(i).name = promoItems
								.get(i).viName;
					}
				}
			}
		}
	}
}
