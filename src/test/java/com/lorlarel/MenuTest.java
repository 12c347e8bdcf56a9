/*
 * Drives lorlaRel's two RightMenuFragment menus through its SlidingMenu and checks the intents
 * that their buttons and grid start, taken from the started-activity queue. The about dialog's
 * three buttons must each dismiss it. The suggested-apps grid is checked against the cached list,
 * the bundled defaults and the installed apps.
 */
package com.lorlarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.app.imirror.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.selnedor.lib.AdsCache;
import com.selnedor.lib.adapter.AppListAdapter;
import com.selnedor.lib.model.AppItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

/** The sliding menus and the menu fragment. */
public class MenuTest extends AppTest {
	static final String STORE = "https://play.google.com/store/apps/details?id=";

	static View menu(lorlaRel mirror, int frame) {
		// Both frames hold the same fragment class, so the frame id picks which instance's view is
		// read.
		return mirror.getSupportFragmentManager().findFragmentById(frame).getView();
	}

	static GridView grid(lorlaRel mirror) {
		// The app-list grid sits in the menu_frame menu.
		return (GridView) menu(mirror, R.id.menu_frame).findViewById(R.id.gridViewMenuRightAppList);
	}

	static String uri() {
		// Takes the next started intent off the queue; when none was started, getData is called on
		// null and the test throws.
		return String.valueOf(nextStarted().getData());
	}

	@Test
	public void swipesOpenEachMenuAndSwipeBackOrTapCloses() throws Exception {
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
		lorlaRel mirror = startApp();
		assertTrue(mirror.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof RightMenuFragment);
		assertTrue(mirror.getSupportFragmentManager().findFragmentById(R.id.menu_frame_two) instanceof RightMenuFragment);
		View left = mirror.findViewById(R.id.menu_frame), right = mirror.findViewById(R.id.menu_frame_two);
		SlidingMenu sliding = (SlidingMenu) left.getParent();
		assertFalse(left.isShown() || right.isShown());

		MirrorScreenTest.swipe(sliding, 0.1f, 0.9f);
		assertTrue(left.isShown());
		MirrorScreenTest.swipe(sliding, 0.95f, 0.95f); // a tap on the content still in sight
		assertFalse(left.isShown());

		// The opposite swipe opens the right menu, and only one menu shows at a time.
		MirrorScreenTest.swipe(sliding, 0.9f, 0.1f);
		assertTrue(right.isShown());
		assertFalse(left.isShown());
		MirrorScreenTest.swipe(sliding, 0.1f, 0.9f);
		assertFalse(right.isShown());
	}

	@Test
	public void shortcutsOpenStoreMailShareAndAbout() throws Exception {
		lorlaRel mirror = startApp();
		View menu = menu(mirror, R.id.menu_frame_two);
		menu.findViewById(R.id.imageButtonRightMenuGift).performClick();
		// Gift and Store both lead to the developer's page in the store.
		assertTrue(uri().startsWith("https://play.google.com/store/apps/developer?id="));
		menu.findViewById(R.id.imageButtonRightMenuStore).performClick();
		assertTrue(uri().startsWith("https://play.google.com/store/apps/developer?id="));
		menu.findViewById(R.id.imageButtonRightMenuFeedback).performClick();
		assertTrue(uri().startsWith("mailto:"));
		menu.findViewById(R.id.imageButtonRightMenuRate).performClick();
		// Rate opens this app's own store page.
		assertEquals(STORE + "com.app.imirror", uri());
		menu.findViewById(R.id.imageButtonRightMenuShare).performClick();
		// Share starts a chooser, so the share intent is read from its EXTRA_INTENT extra.
		Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I use Mirror as a mirror. Try it:\n\nMirror\n" + STORE + "com.app.imirror"));

		menu.findViewById(R.id.imageButtonRightMenuAbout).performClick();
		Dialog about = ShadowDialog.getLatestDialog();
		assertEquals("Mirror (1.0)", ((TextView) about.findViewById(R.id.AboutTitle)).getText().toString());
		about.findViewById(R.id.dialog_aout_confim_send_email).performClick();
		assertFalse(about.isShowing());
		assertTrue(uri().startsWith("mailto:"));
		// Each about button dismisses the dialog, so it is shown again before the next tap.
		about.show();
		about.findViewById(R.id.dialog_about_confim_more_app).performClick();
		assertFalse(about.isShowing());
		assertTrue(uri().startsWith("https://play.google.com/store/apps/developer?id="));
		about.show();
		about.findViewById(R.id.dialog_about_confim_oke).performClick();
		assertFalse(about.isShowing());
		// OK only closes the dialog; no intent is started.
		assertEquals(null, nextStarted());
	}

	@Test
	public void suggestedAppsAreCachedOnesWithoutInstalledAndOpenDeepLinkOrStore() throws Exception {
		listsLoadedToday();
		cache(AdsCache.MORE_FILE, "moreApps.xml");
		Path more = RuntimeEnvironment.getApplication().getFileStreamPath(AdsCache.MORE_FILE).toPath();
		String bubble = "<app packageName=\"com.selnedor.app.bubble\" name=\"Bubble\" />";
		// Bubble is put twice at the front of the cached list and then installed, so every copy
		// must drop out of the grid.
		Files.write(more, new String(Files.readAllBytes(more), "UTF-8").replace("<apps>", "<apps>" + bubble + bubble).getBytes("UTF-8")); // listed twice at the front
		install("com.selnedor.app.bubble");
		GridView grid = grid(startApp());
		// The two apps left are flashlight and then compass, as the clicks below show.
		assertEquals(2, grid.getAdapter().getCount());
		// getView must still build a cell for a null item.
		assertNotNull(new AppListAdapter(grid.getContext(), Arrays.asList((AppItem) null)).getView(0, null, grid)); // a cell, if empty
		// From here only https store links resolve, so a deep link finds no handler and the cell
		// falls back to the store page.
		storeAppOnly();
		grid.getAdapter().getView(0, null, grid).performClick(); // no link
		assertEquals(STORE + "com.selnedor.app.flashlight", uri());
		grid.getAdapter().getView(1, null, grid).performClick(); // a link that nothing opens
		assertEquals(STORE + "com.selnedor.app.compass", uri());
		// With activity checks off, every intent starts, so compass's deep link itself is opened.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		grid.getAdapter().getView(1, null, grid).performClick();
		assertEquals("compass://open", uri());
	}

	@Test
	public void defaultAppsUntilTheCacheIsThereOnResume() throws Exception {
		listsLoadedToday();
		lorlaRel mirror = startApp();
		GridView grid = grid(mirror);
		// With no cached list, the grid shows the bundled defaults, 2 apps.
		assertEquals(2, grid.getAdapter().getCount());
		cache(AdsCache.MORE_FILE, "moreApps.xml");
		// Pausing and resuming makes the menu read the cache again, which now holds 3 apps.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(mirror);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(mirror);
		// idleFor(0) runs the work posted by the resume.
		idleFor(0);
		assertEquals(3, grid.getAdapter().getCount());
	}

	@Test
	public void appOfTheDayOpensItsStorePageOrHidesWithoutApps() throws Exception {
		listsLoadedToday();
		lorlaRel mirror = startApp();
		menu(mirror, R.id.menu_frame).findViewById(R.id.imageViewAppOfDay).performClick();
		// The app of the day is picked from magicmirror or flashlight, so either store page is
		// accepted.
		assertTrue(uri().matches("\\Q" + STORE + "\\E(com.selnedor.app.magicmirror|com.selnedor.app.flashlight)"));

		install("com.selnedor.app.magicmirror", "com.selnedor.app.flashlight");
		mirror = startApp();
		// Once both candidates are installed, the app-of-the-day section is hidden.
		assertEquals(View.GONE, menu(mirror, R.id.menu_frame).findViewById(R.id.right_menu_app_day).getVisibility());
	}
}
