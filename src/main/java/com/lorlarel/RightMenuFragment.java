/*
 * Builds a right-side menu whose buttons open the store, send feedback, rate the app, share it, or
 * show an about dialog. It also fills a grid of promoted apps and an app-of-the-day icon.
 * onCreateView inflates and keeps the root view, and onActivityCreated then wires every button
 * through it. The grid list comes from the cached apps, or from the default apps when the cache is
 * empty. In that case onResume retries the cache until it yields entries, then rebuilds the grid
 * and re-picks the app of the day. The two app lists are static, so all instances of this fragment
 * share them.
 */
package com.lorlarel;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.app.imirror.R;
import com.androidquery.AQuery;
import com.selnedor.lib.AdsCache;
import com.selnedor.lib.AdsManager;
import com.selnedor.lib.AdsParser;
import com.selnedor.lib.EmailClickListener;
import com.selnedor.lib.IntentUtils;
import com.selnedor.lib.Logger;
import com.selnedor.lib.MoreAppClickListener;
import com.selnedor.lib.OkClickListener;
import com.selnedor.lib.adapter.AppListAdapter;
import com.selnedor.lib.model.AppItem;
import com.selnedor.lib.util.AppInfo;
import com.selnedor.res.AppResources;

import java.util.List;
import java.util.Random;

public final class RightMenuFragment extends SherlockFragment {

	/**
	 * Root view kept from onCreateView; onActivityCreated and both helpers look up children
	 * through it, so they need onCreateView to have run first.
	 */
	View view;

	AppListAdapter appListAdapter;

	/**
	 * Shared across instances and pruned in place by removeInstalledApps, so the same list object
	 * backs the adapter.
	 */
	private static List<AppItem> menuApps;
	private static List<AppItem> appOfDayApps;

	ImageView imageViewAppOfDay;
	RelativeLayout layout_day;
	/**
	 * Set by refreshAppOfDay; if it is still null after a refresh, the app-of-day block is hidden.
	 */
	AppItem appOfDay = null;
	/**
	 * True only while the grid shows the default list; onResume clears it once the cached list has
	 * entries.
	 */
	Boolean needsReload = false;

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frame_right_layout, null);
		return view;
	}

	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		view.findViewById(R.id.imageButtonRightMenuGift).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				IntentUtils.openStore(getActivity());
			}
		});

		view.findViewById(R.id.imageButtonRightMenuFeedback).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				IntentUtils.sendFeedback(getActivity(), "");
			}
		});

		view.findViewById(R.id.imageButtonRightMenuRate).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				IntentUtils.openStore(getActivity(), getActivity().getApplicationInfo().packageName);
			}
		});

		view.findViewById(R.id.imageButtonRightMenuShare).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				Context context = getActivity();
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				// Stays empty if reading the label throws, so the share text is still built, with
				// an empty name.
				String title="";
				try {
					title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(AppResources.String.share_app_title));
				// The format string gets the label as its argument; the label and a store link
				// ending in this package name follow after a blank line.
				sendIntent.putExtra(Intent.EXTRA_TEXT, String.format(context.getString(AppResources.String.share_app_message), title) + "\n\n" + title + "\nhttps://play.google.com/store/apps/details?id=" + context.getApplicationInfo().packageName);
				context.startActivity(Intent.createChooser(sendIntent, "Share App"));
			}
		});

		view.findViewById(R.id.imageButtonRightMenuAbout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {

				final Context context = getActivity();
				IntentUtils.context = context;
				final Dialog dialog = new Dialog(context, AppResources.Style.DialogSlideAnim);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(AppResources.Layout.popup_about);
				dialog.findViewById(AppResources.Id.dialog_aout_confim_send_email).setOnClickListener(new EmailClickListener(dialog, ""));
				dialog.findViewById(AppResources.Id.dialog_about_confim_more_app).setOnClickListener(new MoreAppClickListener(dialog));
				dialog.findViewById(AppResources.Id.dialog_about_confim_oke).setOnClickListener(new OkClickListener(dialog));

				TextView textViewAboutApp = (TextView) dialog.findViewById(AppResources.Id.textViewAboutApp);
				ImageView imageViewAboutIcon = (ImageView) dialog.findViewById(AppResources.Id.imageViewAboutIcon);
				TextView tvAboutTitle = (TextView) dialog.findViewById(AppResources.Id.AboutTitle);

				// If the package lookup fails, perInfo stays empty, so the title shows nothing and
				// the icon keeps its layout default.
				String aboutDescriptionText = "";
				String perInfo = "";
				try {
					PackageManager manager = context.getPackageManager();
					PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
					String versionInfo = info.versionName;
					
					perInfo = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
					
					// For example, label "Mirror" and version "1.2" give "Mirror (1.2)".
					perInfo += " ("+versionInfo+")";

					imageViewAboutIcon.setImageDrawable(info.applicationInfo.loadIcon(context.getPackageManager()));
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				aboutDescriptionText += "Developed by VietNam Developer\n\n";
				aboutDescriptionText += "To contact me, Please send email.";

				textViewAboutApp.setText(aboutDescriptionText);

				tvAboutTitle.setText(perInfo);

				dialog.show();
			}
		});

		view.findViewById(R.id.imageButtonRightMenuStore).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {

				IntentUtils.openStore(getActivity());
			}
		});
		
		imageViewAppOfDay = (ImageView) view.findViewById(R.id.imageViewAppOfDay);
		
		imageViewAppOfDay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				IntentUtils.openStore(getActivity(), appOfDay.packageName);
			}
		});

		GridView gvMenuRightAppList = (GridView) view.findViewById(R.id.gridViewMenuRightAppList);

		// May return null or an empty list; both lead to the default list below.
		menuApps = AdsParser.getCachedApps(getActivity());

		// Fall back to the default list and try the cached one again on resume
		if (menuApps == null || menuApps.size() == 0) {
			menuApps = AdsParser.getDefaultApps(getActivity());
			needsReload = true;
		}

		// The default list can be empty too; the grid is then hidden and no adapter is set.
		if (menuApps.size() == 0) {
			gvMenuRightAppList.setVisibility(View.GONE);
		} else {
			showMenuApps();
		}
		
		// Runs in both branches, so the app of the day can also come from the default list.
		refreshAppOfDay();

	}

	/**
	 * Shows menuApps in the grid, through a new adapter built on that list.
	 */
	private void showMenuApps() {
		// Prunes before the adapter is built, so the grid shows none of the apps in AdsManager's
		// installed list.
		removeInstalledApps(menuApps);
		GridView gvMenuRightAppList = (GridView) view.findViewById(R.id.gridViewMenuRightAppList);
		appListAdapter = new AppListAdapter(getActivity(), menuApps);
		gvMenuRightAppList.setAdapter(appListAdapter);
		gvMenuRightAppList.setVisibility(View.VISIBLE);
	}

	/**
	 * remove all apps that are already installed from adapter.
	 */
	private static void removeInstalledApps(final List<AppItem> adapterApps) {

		List<AppInfo> installedApps = AdsManager.getInstalledApps();
		// Leaves the list unchanged when either list is null or empty.
		if (adapterApps == null || adapterApps.size() <= 0 || installedApps == null || installedApps.size() <= 0) {
			return;
		}
		for (int i = 0; i < installedApps.size(); i++) {
			for (int j = 0; j < adapterApps.size(); j++) {
				// Package names match case-insensitively. Example: for adapter list [A, B, C] with
				// B installed, j=1 matches and removal gives [A, C]. j then drops to 0, the loop
				// raises it to 1, and C is checked.
				if (adapterApps.get(j).packageName.equalsIgnoreCase(installedApps.get(i).packageName)) {
					adapterApps.remove(j);

					// Steps back so the entry moved into slot j is checked too.
					j--;
				}
			}
		}

	}

	@Override
	public final void onResume() {

		super.onResume();

		if (needsReload) {
			// A new list is assigned here, so the grid gets a new adapter built on it.
			menuApps = AdsParser.getCachedApps(getActivity());
			// If the cache is still empty, needsReload stays true and the next resume tries again.
			if (menuApps.size() > 0) {
				Logger.log("menu right reload applist sucess");

				showMenuApps();

				needsReload = false;
				// Re-picks the app of the day so the fallback pick can come from the reloaded
				// list.
				refreshAppOfDay();
			}
		}
	}

	/**
	 * Picks a random app of the day, from the featured list or else from the menu list, and shows its icon.
	 */
	private void refreshAppOfDay() {
		
		// The featured list is read under AdsCache.appOfDayKey, separate from the menu list.
		appOfDayApps = AdsParser.getApps(getActivity(), AdsCache.appOfDayKey);
		
		// A null or empty featured list falls back to menuApps. If both are empty, appOfDay keeps
		// its earlier value, which starts as null.
		if(appOfDayApps==null || (appOfDayApps!=null && appOfDayApps.size()==0)){
			if(menuApps!=null && menuApps.size()>0){
				// nextInt(size) yields an index from 0 to size-1; for example, size 5 gives 0 to
				// 4.
				appOfDay = menuApps.get(new Random().nextInt(menuApps.size()));
			}
		} else {
			if(appOfDayApps!=null && appOfDayApps.size()>0){
				appOfDay = appOfDayApps.get(new Random().nextInt(appOfDayApps.size()));
			}
		}
		
		if(appOfDay!=null){
			AQuery aq = new AQuery(view);
			// AQuery loads iconUrl into the icon with memory and file caching enabled and a target
			// width of 100; AQuery.PRESET is passed as the fallback.
			aq.id(imageViewAppOfDay).image(appOfDay.iconUrl,true,true,100,AQuery.PRESET);
		} else {
			// Hides the whole app-of-the-day block, not just the icon.
			layout_day = (RelativeLayout) view.findViewById(R.id.right_menu_app_day);
			layout_day.setVisibility(View.GONE);
		}
	}
}
