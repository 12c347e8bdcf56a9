/*
 * Checks the promotion screens around the mirror: the free apps grid reached from the share
 * button, the GridAdsActivity grid, the exit dialog shown on back, and the rate prompt. Each test
 * first prepares its state with listsLoadedToday, cache and install, then starts activities with
 * Robolectric. It then follows the intents they fire through nextStarted, comparing store links
 * with the STORE prefix plus a package. Exit dialog lists are held in ExitDialog's static fields,
 * which one test overwrites through reflection. Whether the rate prompt appears depends on
 * preferences under PromoHelper's keys, which rateDialog probes by asking for a fresh prompt.
 */
package com.lorlarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.app.imirror.R;
import com.selnedor.lib.AdsCache;
import com.selnedor.lib.ExitDialog;
import com.selnedor.lib.PrefsHelper;
import com.selnedor.lib.PromoHelper;
import com.selnedor.lib.adapter.AppGridAdapter;
import com.selnedor.lib.adapter.FreeAppAdapter;
import com.selnedor.lib.ads.GridAdsActivity;
import com.selnedor.lib.model.AppItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** The free apps screens, the exit dialog and the rate prompt. */
public class PromoTest extends AppTest {
	/**
	 * The store link prefix shared with MenuTest; every store intent checked here is this prefix
	 * followed by a package name.
	 */
	static final String STORE = MenuTest.STORE;

	/**
	 * Asks the adapter for a fresh cell at the position and reads its label, without attaching
	 * anything to the grid.
	 */
	static String label(GridView grid, int position) {
		return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.grid_item_label)).getText().toString();
	}

	@Test
	public void shareOpensFreeAppsWithoutInstalledAndBackReturns() throws Exception {
		listsLoadedToday();
		cache(AdsCache.MORE_FILE, "moreApps.xml");
		// With the flashlight app installed, the free apps grid ends up with two entries.
		install("com.selnedor.app.flashlight");
		startApp().findViewById(R.id.buttonShare).performClick();
		Intent intent = nextStarted();
		// The share click can start other intents first, so they are skipped until the one for the
		// free apps activity.
		while (!intent.getComponent().getClassName().equals(lorlaRelFreeApp_Activity.class.getName()))
			intent = nextStarted();
		Activity free = Robolectric.buildActivity(lorlaRelFreeApp_Activity.class, intent).setup().get();
		GridView grid = (GridView) free.findViewById(R.id.grid);
		assertEquals(2, grid.getCount());
		assertNotNull(new FreeAppAdapter(free, Arrays.asList((AppItem) null)).getView(0, null, grid)); // a cell, if empty
		// The second cell's container opens the bubble app's store page.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.item_free_app_container).performClick();
		assertEquals(STORE + "com.selnedor.app.bubble", nextStarted().getDataString());
		// Both rate buttons, left and right, open this app's own store page.
		free.findViewById(R.id.nav_freeapp_rate_l).performClick();
		assertEquals(STORE + "com.app.imirror", nextStarted().getDataString());
		free.findViewById(R.id.nav_freeapp_rate_r).performClick();
		assertEquals(STORE + "com.app.imirror", nextStarted().getDataString());
		free.onBackPressed();
		assertTrue(free.isFinishing());
		// Back here only finishes the activity and starts nothing.
		assertEquals(null, nextStarted());
	}

	@Test
	public void freeAppsPutTheirTypeFirstOrKeepOrderAndBackGoesHome() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), lorlaRelFreeApp_Activity.class);
		// Type flash puts Flashlight first. Reusing the intent with -1 overwrites the extra, and
		// the list keeps its order with Magic Mirror first.
		Activity free = Robolectric.buildActivity(lorlaRelFreeApp_Activity.class, intent.putExtra("BK_APPType", "flash")).setup().get();
		assertEquals("Flashlight", label((GridView) free.findViewById(R.id.grid), 0));
		free = Robolectric.buildActivity(lorlaRelFreeApp_Activity.class, intent.putExtra("BK_APPType", "-1")).setup().get();
		assertEquals("Magic Mirror", label((GridView) free.findViewById(R.id.grid), 0));
		free.onBackPressed();
		// Opened directly rather than from share, back starts the home screen as well as
		// finishing.
		assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(free.isFinishing());
	}

	@Test
	public void gridAdsActivityShowsSavedAppsByTypeWithRateButtons() throws Exception {
		cache(AdsCache.MORE_FILE, "moreApps.xml");
		// From moreApps.xml, type bubble gives three apps with Bubble first and Flashlight second.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GridAdsActivity.class)
				.putExtra(GridAdsActivity.EXTRA_APP_TYPE, "bubble").putExtra(GridAdsActivity.EXTRA_EXIT_ON_BACK, 1);
		Activity grid = Robolectric.buildActivity(GridAdsActivity.class, intent).setup().get();
		GridView view = (GridView) grid.findViewById(R.id.grid);
		assertEquals(3, view.getCount());
		assertEquals("Bubble", label(view, 0));
		assertEquals("Flashlight", label(view, 1));
		grid.findViewById(R.id.nav_freeapp_rate_r).performClick();
		assertEquals(STORE + "com.app.imirror", nextStarted().getDataString());
		grid.onBackPressed();
		assertTrue(grid.isFinishing());
	}

	/**
	 * Presses back on the mirror and returns the dialog shown last, which is the exit dialog.
	 */
	static Dialog backOnMirror(Activity mirror) {
		mirror.onBackPressed();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void backShowsExitDialogWithExitAppsAndItsButtons() throws Exception {
		listsLoadedToday();
		cache(AdsCache.EXIT_FILE, "exitApps.xml");
		install("com.selnedor.app.bubble");
		lorlaRel mirror = startApp();
		Dialog dialog = backOnMirror(mirror);
		assertEquals("Exit", ((TextView) dialog.findViewById(R.id.ExitTitle)).getText().toString());
		assertEquals(mirror.getString(R.string.msg_exit), ((TextView) dialog.findViewById(R.id.textViewMessage)).getText().toString());
		GridView grid = (GridView) dialog.findViewById(R.id.grid);
		assertEquals(3, grid.getCount());
		assertNotNull(new AppGridAdapter(mirror, Arrays.asList((AppItem) null)).getView(0, null, grid)); // a cell, if empty
		// Each button closes the dialog, so back is pressed again for the next one. Back keeps the
		// activity, more apps opens this app's store page, and ok finishes the activity.
		dialog.findViewById(R.id.dialog_confim_back).performClick();
		assertFalse(dialog.isShowing() || mirror.isFinishing());
		backOnMirror(mirror).findViewById(R.id.dialog_confim_moreapp).performClick();
		assertEquals(STORE + "com.app.imirror", nextStarted().getDataString());
		backOnMirror(mirror).findViewById(R.id.dialog_confim_oke).performClick();
		assertTrue(mirror.isFinishing());
	}

	@Test
	public void exitAppsByLanguageAndOfflineOnlyAsks() throws Exception {
		listsLoadedToday();
		cache(AdsCache.EXIT_FILE, "exitApps.xml");
		lorlaRel mirror = startApp();
		// Language is written straight into ExitDialog's static field, and French yields the same
		// three apps.
		ReflectionHelpers.setStaticField(ExitDialog.class, "language", "fr");
		assertEquals(3, ((GridView) backOnMirror(mirror).findViewById(R.id.grid)).getCount());
		// Clearing promoItems makes the list be built again, now for Vietnamese, which has four
		// apps.
		ReflectionHelpers.setStaticField(ExitDialog.class, "promoItems", null);
		ReflectionHelpers.setStaticField(ExitDialog.class, "language", "vi");
		GridView grid = (GridView) backOnMirror(mirror).findViewById(R.id.grid);
		assertEquals(4, grid.getCount());
		assertTrue(label(grid, 0).contains(" ")); // each has a Vietnamese name of more than one word

		// With no active network, the dialog hides the grid and the more apps button and asks only
		// the plain question.
		shadowOf((ConnectivityManager) mirror.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Dialog dialog = backOnMirror(mirror);
		assertEquals(View.GONE, dialog.findViewById(R.id.grid).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.dialog_confim_moreapp).getVisibility());
		assertEquals("Do you want to exit?", ((TextView) dialog.findViewById(R.id.textViewMessage)).getText().toString());
	}

	/**
	 * Clears recorded dialogs, asks for a prompt and lets 15 seconds pass. A null result means the
	 * preferences ruled the prompt out.
	 */
	static Dialog rateDialog() {
		ShadowDialog.reset();
		PromoHelper.showRateDialog(RuntimeEnvironment.getApplication(), new Handler(), "Rate?");
		idleFor(15000);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void ratePromptFifteenSecondsAfterStartAtMostOnceADay() throws Exception {
		addCamera(0, android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK, 90);
		lorlaRel mirror = startApp();
		// At 14 seconds after start there is no prompt yet; one more second brings it.
		idleFor(14000);
		assertEquals(null, ShadowDialog.getLatestDialog());
		idleFor(1000);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(mirror.getString(R.string.title_rate_message), ((TextView) dialog.findViewById(R.id.tv_dialog_rate_smg)).getText().toString());
		// Later dismisses the prompt, and a second request the same day shows none.
		dialog.findViewById(R.id.btn_dialog_rate_later).performClick();
		assertEquals(null, rateDialog());
	}

	@Test
	public void rateNoStopsAskingAndRateOpensTheStore() {
		// Rate opens this app's store page, and afterwards no prompt is shown.
		rateDialog().findViewById(R.id.btn_dialog_rate_rate).performClick();
		assertEquals(STORE + "com.app.imirror", nextStarted().getDataString());
		assertEquals(null, rateDialog());
		// Resetting RATED and ASK_RATE lets the prompt appear again, so the No button can be shown
		// to stop prompting as well.
		new PrefsHelper(RuntimeEnvironment.getApplication()).putBoolean(PromoHelper.RATED, false);
		new PrefsHelper(RuntimeEnvironment.getApplication()).putBoolean(PromoHelper.ASK_RATE, true);
		rateDialog().findViewById(R.id.btn_dialog_rate_no).performClick();
		assertEquals(null, rateDialog());
	}
}
