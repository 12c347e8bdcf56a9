/*
 * Copies the app's R identifiers into nested classes named like R's, so library code can write
 * AppResources.Layout.popup_about instead of naming the app's R. Each field holds the same int as
 * its R counterpart.
 */
package com.selnedor.res;

import com.app.imirror.R;

/** The app's resources that the library uses. */
public final class AppResources {
	/**
	 * The layouts for the ads screen, the exit dialog, the app-list cells and the about and rate
	 * popups.
	 */
	public static final class Layout {
		public static final int activity_ads_1_ = R.layout.activity_ads_1_;
		public static final int dialog_exit_app = R.layout.dialog_exit_app;
		public static final int item_apps = R.layout.item_apps;
		public static final int item_apps_gris = R.layout.item_apps_gris;
		public static final int item_apps_gris_menu_right = R.layout.item_apps_gris_menu_right;
		public static final int popup_about = R.layout.popup_about;
		public static final int popup_rate = R.layout.popup_rate;
	}

	/**
	 * View ids inside those layouts; spellings such as confim, oke and aout must match the
	 * resource names exactly, since each value is read from R under that name.
	 */
	public static final class Id {
		public static final int AboutTitle = R.id.AboutTitle;
		public static final int ExitTitle = R.id.ExitTitle;
		public static final int btn_dialog_rate_later = R.id.btn_dialog_rate_later;
		public static final int btn_dialog_rate_no = R.id.btn_dialog_rate_no;
		public static final int btn_dialog_rate_rate = R.id.btn_dialog_rate_rate;
		public static final int dialog_about_confim_more_app = R.id.dialog_about_confim_more_app;
		public static final int dialog_about_confim_oke = R.id.dialog_about_confim_oke;
		public static final int dialog_aout_confim_send_email = R.id.dialog_aout_confim_send_email;
		public static final int dialog_confim_back = R.id.dialog_confim_back;
		public static final int dialog_confim_moreapp = R.id.dialog_confim_moreapp;
		public static final int dialog_confim_oke = R.id.dialog_confim_oke;
		public static final int grid = R.id.grid;
		public static final int grid_item_des = R.id.grid_item_des;
		public static final int grid_item_image = R.id.grid_item_image;
		public static final int grid_item_label = R.id.grid_item_label;
		public static final int imageViewAboutIcon = R.id.imageViewAboutIcon;
		public static final int item_free_app_container = R.id.item_free_app_container;
		public static final int nav_freeapp_rate_l = R.id.nav_freeapp_rate_l;
		public static final int nav_freeapp_rate_r = R.id.nav_freeapp_rate_r;
		public static final int textViewAboutApp = R.id.textViewAboutApp;
		public static final int textViewMessage = R.id.textViewMessage;
		public static final int tv_dialog_rate_smg = R.id.tv_dialog_rate_smg;
	}

	/**
	 * Inside AppResources this nested class hides java.lang.String, so any plain String written in
	 * this file means this class.
	 */
	public static final class String {
		public static final int confirm_exit_app = R.string.confirm_exit_app;
		public static final int share_app_message = R.string.share_app_message;
		public static final int share_app_title = R.string.share_app_title;
	}

	/**
	 * The dialog animation style.
	 */
	public static final class Style {
		public static final int DialogSlideAnim = R.style.DialogSlideAnim;
	}
}
