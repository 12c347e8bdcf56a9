/*
 * Keeps preference key names, promo settings and a fixed list of promoted apps, and shows a
 * delayed request to rate the app. populatePromoApps, called from AdsManager.init, rebuilds the
 * static promoApps list in a fixed order. showRateDialog checks stored flags, connectivity and the
 * stored day, then posts a dialog 15 seconds later on the given handler. The dialog's three
 * buttons record the answer through a PrefsHelper that its listeners share: no stops future
 * prompts, later defers to another day, and rate stops them and opens the store page.
 */
package com.selnedor.lib;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selnedor.res.AppResources;
import com.selnedor.lib.model.AppItem;
import com.selnedor.lib.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class PromoHelper {

	public static String RATE_DELAY = "ssa_rate_delay";
	public static String RATE_EXIT = "ssa_rate_exit";
	public static String ADS_FREE_DATE = "ssa_ads_free_date";
	public static String ADS_ON = "ass_ads_on";
	/**
	 * Boolean keys read and written by showRateDialog to decide whether to ask.
	 */
	public static String ASK_RATE = "ssa_ask_rate";
	public static String RATED = "ssa_rated";

	public static boolean enabled = true;
	/**
	 * 2 * 60 gives 120 seconds.
	 */
	public static int showIntervalSeconds = 2 * 60;

	/**
	 * Public, static and mutable; populatePromoApps empties it before refilling it.
	 */
	public static List<AppItem> promoApps = new ArrayList<AppItem>();

	/**
	 * Clearing first means repeated AdsManager.init calls leave 65 entries, with ids "0" through
	 * "64", rather than appending copies. The third constructor argument is empty for every entry.
	 */
	public static void populatePromoApps() {
		promoApps.clear();
		promoApps.add(new AppItem("0", "com.selnedor.app.flashlight", "", "flash"));
		promoApps.add(new AppItem("1", "com.selnedor.app.magicmirror", "", "mirror"));
		promoApps.add(new AppItem("2", "com.selnedor.app.makeupmirror", "","mirror"));
		promoApps.add(new AppItem("3", "com.selnedor.app.compass", "", "compass"));
		promoApps.add(new AppItem("4", "com.selnedor.app.compasspt", "","compass_pt"));
		promoApps.add(new AppItem("5", "com.abox.swiss.knife", "","smartbox"));
		promoApps.add(new AppItem("6", "com.selnedor.app.bubble", "", "bubble"));
		promoApps.add(new AppItem("7", "com.selnedor.app.tuvi12giap", "", "tuvi"));
		promoApps.add(new AppItem("8", "com.lich.van.nien", "", "lvs"));
		promoApps.add(new AppItem("9", "com.selnedor.app.secrethoroscope", "",
				"12cung"));
		promoApps.add(new AppItem("10", "com.ss.chuctet.sms", "", "lovesms"));
		promoApps.add(new AppItem("11", "com.tsa.app.flashlight", "", "flash"));
		promoApps.add(new AppItem("12", "com.pro.app.compass", "",
				"compass_360pro"));
		promoApps.add(new AppItem("13", "com.tsa.app.bubble", "", "bubble"));
		promoApps.add(new AppItem("14", "com.tsa.app.lovesms", "", "lovesms"));
		promoApps.add(new AppItem("15", "com.tsa.app.vietaudio", "", "lovesms"));
		promoApps.add(new AppItem("16", "com.ss.cung.hoangdao.pro", "", "hoangdao"));
		promoApps.add(new AppItem("17", "com.tntvn.studio.app.lichvansu", "", "lvs"));
		promoApps.add(new AppItem("18", "com.tsa.app.bubble", "", "bubble"));
		promoApps.add(new AppItem("19", "com.tsa.app.flashlight", "", "flash"));
		promoApps.add(new AppItem("20", "com.tsa.app.compass", "", "compass"));
		promoApps.add(new AppItem("21", "com.tsa.app.smarttoolbox", "", "smartbox"));
		promoApps.add(new AppItem("22", "com.tntvn.studio.app.vankhan", "", "lvs"));
		promoApps.add(new AppItem("23", "com.selnedor.app.vankhan", "", "lvs"));
		promoApps.add(new AppItem("24", "com.selnedor.app.tuthuocviet", "", "tuthuoc"));
		promoApps.add(new AppItem("25", "com.selnedor.app.antimosquitor", "", "antimos"));
		promoApps.add(new AppItem("26", "com.nextstudio.game.floppy", "", ""));
		promoApps.add(new AppItem("27", "com.nextapp.apps.depvl", "", ""));
		promoApps.add(new AppItem("28", "com.nextapp.app.stupidbird", "", ""));
		promoApps.add(new AppItem("29", "com.selnedor.app.flashoncall", "", ""));
		promoApps.add(new AppItem("30", "com.selnedor.app.slocker", "", ""));
		promoApps.add(new AppItem("31", "com.nextapp.haivl", "", ""));
		promoApps.add(new AppItem("32", "com.tsa.app.smarttoolbox", "", "smartbox"));
		promoApps.add(new AppItem("33", "com.selnedor.app.antimosquitorpro", "", "antimos"));
		promoApps.add(new AppItem("34", "com.sss.root.checker.pro", "", "root_checker"));
		promoApps.add(new AppItem("35", "com.proapp.pro.app.compasspt", "", "compass_pt"));
		promoApps.add(new AppItem("36", "com.selnedor.app.appmanager", "", 
				""));
		promoApps.add(new AppItem("37", "com.proapp.pro.app.antimosquitor", "",
				"antimos"));
		promoApps.add(new AppItem("38", "com.ss.app.dapan.dhbc.pro", "",
				"dapan"));
		promoApps.add(new AppItem("39", "com.selnedor.app.duoihinh", "",
				"duoihinh"));
		
		promoApps.add(new AppItem("40", "com.selnedor.app.camera3600", "",
				"camera360"));
		
		promoApps.add(new AppItem("41", "com.gamev.thuthach.trieuphu", "",
				"altp"));
		promoApps.add(new AppItem("42", "com.gamev.eggshoot.bubble", "",
				"eggshoot"));
		promoApps.add(new AppItem("43", "com.ringtonedroid", "",
				"ringtone"));
		
		promoApps.add(new AppItem("44", "com.camera.baby.photo.frame.pro", "",
				"baby_frame"));
		promoApps.add(new AppItem("45", "com.camera.christmas.photo.frame.pro", "",
				"christmas_frame"));
		promoApps.add(new AppItem("46", "com.camera.love.photo.frame.pro", "",
				"love_frame"));
		promoApps.add(new AppItem("47", "com.camera.wedding.photo.frame.pro", "",
				"wedding_frame"));
		promoApps.add(new AppItem("48", "com.camera.halloween.photo.frame.pro", "",
				"halloween_frame"));
		promoApps.add(new AppItem("49", "com.camera.autumn.photo.frame.pro", "",
				"autumn_frame"));
		promoApps.add(new AppItem("50", "com.camera.heart.photo.frame.pro", "",
				"heart_frame"));
		promoApps.add(new AppItem("51", "com.camera.womanday.photo.frame.pro", "",
				"womanday_frame"));
		
		promoApps.add(new AppItem("52", "com.camera.holiday.photo.frame.pro", "",
				"holiday_frame"));
		promoApps.add(new AppItem("53", "com.camera.summer.photo.frame.pro", "",
				"summer_frame"));
		promoApps.add(new AppItem("54", "com.camera.funny.photo.frame.pro", "",
				"funny_frame"));
		promoApps.add(new AppItem("55", "com.camera.facechanger.photo.frame.pro", "",
				"facechanger_frame"));
		promoApps.add(new AppItem("56", "com.camera.flower.photo.frame.pro", "",
				"flower_frame"));
		promoApps.add(new AppItem("57", "com.camera.meme.photo.frame.pro", "",
				"meme_frame"));
		promoApps.add(new AppItem("58", "com.camera.hoarding.photo.frame.pro", "",
				"hoading_frame"));
		promoApps.add(new AppItem("59", "com.camera.valentine.photo.frame.pro", "",
				"valentine_frame"));
		promoApps.add(new AppItem("60", "com.camera.star.photo.frame.pro", "",
				"star_frame"));
		promoApps.add(new AppItem("61", "com.funny.camera.pro", "",
				"funycam_frame"));
		promoApps.add(new AppItem("62", "com.winter.photo.frame.pro", "",
				"winter_frame"));
		promoApps.add(new AppItem("63", "com.spring.photo.frame.pro", "",
				"spring_frame"));
		
		promoApps.add(new AppItem("64", "com.gamev.eggshoot.bubble.shoot", "",
				"eggshoot"));
		
	}

	/**
	 * The prompt is only scheduled when asking is on, the app is not rated, a network is available
	 * and no prompt was answered today; "handler" must be non-null or the outer catch swallows the
	 * failure.
	 */
	public static void showRateDialog(final Context context,Handler handler,String message) {
		try {
			// A new helper per call; the button listeners capture it to record the answer after
			// the method has returned.
			final PrefsHelper prefs = new PrefsHelper(context);

			// Defaults of true and false mean a user with no stored answer qualifies.
			if (prefs.getBoolean(ASK_RATE, true)
					&& !prefs.getBoolean(RATED, false)) {
				if (NetworkUtil.isNetworkAvailable(context)) {
					// KEY_LAST_ASK_RATE reads 0 until first stored, and DAY_OF_YEAR starts at 1,
					// so the first check always passes. After later is tapped on day 120, further
					// calls that day skip the prompt, and day 121 asks again.
					if (prefs
							.getInt(AppKeys.KEY_LAST_ASK_RATE) != Calendar
							.getInstance().get(Calendar.DAY_OF_YEAR)) {
						// The runnable runs on the handler's thread after 15000 ms, that is 15
						// seconds; showing a Dialog needs a thread with a looper, such as the main
						// one.
						handler.postDelayed(new Runnable() {
							public void run() {
								try {
									final Dialog dialog = new Dialog(context,
											AppResources.Style.DialogSlideAnim);
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									// The three button ids below must exist in this layout, or
									// findViewById returns null and the inner catch skips the
									// prompt.
									dialog.setContentView(AppResources.Layout.popup_rate);
									dialog.findViewById(
											AppResources.Id.btn_dialog_rate_no)
											.setOnClickListener(
													new View.OnClickListener() {
														public void onClick(
																View view) {
															// Turning ASK_RATE off makes the first check fail on
															// every later call, whatever the day.
															prefs.putBoolean(
																	ASK_RATE,false);
															dialog.dismiss();
															prefs.putInt(
																	AppKeys.KEY_LAST_ASK_RATE,
																	Calendar.getInstance()
																			.get(Calendar.DAY_OF_YEAR));

														}
													});

									dialog.findViewById(
											AppResources.Id.btn_dialog_rate_later)
											.setOnClickListener(
													new View.OnClickListener() {
														public void onClick(
																View view) {
															// Only the day is recorded, so asking resumes on any
															// other day.
															dialog.dismiss();
															prefs.putInt(
																	AppKeys.KEY_LAST_ASK_RATE,
																	Calendar.getInstance()
																			.get(Calendar.DAY_OF_YEAR));
														}
													});

									dialog.findViewById(
											AppResources.Id.btn_dialog_rate_rate)
											.setOnClickListener(
													new View.OnClickListener() {
														public void onClick(
																View view) {
															// The day is not recorded here, since ASK_RATE false
															// and RATED true already block further prompts.
															prefs.putBoolean(
																	ASK_RATE,false);
															prefs.putBoolean(
																	RATED, true);
															// The store page opened is the host app's own, taken
															// from its package name.
															IntentUtils.openStore(context,context.getPackageName());
															dialog.dismiss();
														}
													});
									// A null message leaves the layout's own text in place.
									if (message != null) {
										TextView txt_info = (TextView) dialog
												.findViewById(AppResources.Id.tv_dialog_rate_smg);
										txt_info.setText(message);
									}
									dialog.show();

								} catch (Exception e) {
									// A failure while building the dialog only skips this prompt;
									// nothing is recorded, so a later qualifying call tries again.
									e.printStackTrace();
								}
							}
						}, 15000);

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
