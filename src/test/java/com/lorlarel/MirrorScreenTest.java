/*
 * Runs the lorlaRel mirror activity under Robolectric with cameras declared through addCamera, and
 * checks behaviour the user sees. The cases are which camera opens and how its preview is
 * oriented, release on pause and reopen on resume, the switch and rotate buttons, the torch, and
 * the view controls and brightness bar. They also cover the no-camera dialog, the banner behind
 * the sliding menu and the options menu. The tests read the open camera and its id through
 * lorlaRel's static camera and cameraId fields rather than through the activity instance. So each
 * assertion sees whichever camera was opened last.
 */
package com.lorlarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.test.platform.app.InstrumentationRegistry;

import com.app.imirror.R;
import com.google.android.gms.ads.AdView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/** The mirror screen. */
public class MirrorScreenTest extends AppTest {
	/**
	 * Facing values from the platform camera info, passed to addCamera so each test states which
	 * of its cameras is front and which is back.
	 */
	static final int BACK = Camera.CameraInfo.CAMERA_FACING_BACK, FRONT = Camera.CameraInfo.CAMERA_FACING_FRONT;

	/**
	 * Shadows whatever camera the static field holds at the moment of the call. After a switch or
	 * resume it is a different camera, so a test that needs the earlier one keeps the returned
	 * shadow.
	 */
	static ShadowCamera camera() {
		return shadowOf(lorlaRel.camera);
	}

	/**
	 * Reads the brightness from the window's layout attributes, where the activity writes it on
	 * resume and on bar changes.
	 */
	static float brightness(lorlaRel mirror) {
		return mirror.getWindow().getAttributes().screenBrightness;
	}

	@Test
	public void frontCameraPreviewsAndIsReleasedOnPauseAndReopenedOnResume() throws Exception {
		addCamera(0, BACK, 90);
		// With a front camera at id 1 present, the activity opens id 1 rather than the back camera
		// at id 0.
		addCamera(1, FRONT, 90);
		lorlaRel mirror = startApp();
		assertEquals(1, lorlaRel.cameraId);
		assertTrue((mirror.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// the front camera's preview is mirrored: (360 - (90 + 0)) % 360
		assertEquals(270, camera().getDisplayOrientation());
		// The preview sits as the first child of the camPreview container. Robolectric creates no
		// real surface, so the fake holder's callbacks are fired by hand, and the preview is only
		// running after surfaceCreated.
		CameraPreview preview = (CameraPreview) ((ViewGroup) mirror.findViewById(R.id.camPreview)).getChildAt(0);
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(CameraPreview.holder);
		assertTrue(camera().isPreviewing());

		// Kept because after pause the static field is null and after resume it holds a newly
		// opened camera, so this shadow is the only way to check the first camera's release.
		ShadowCamera opened = camera();
		// A value other than 0.7 set before pausing shows that resume writes 0.7 itself rather
		// than keeping the earlier brightness.
		mirror.getWindow().getAttributes().screenBrightness = 0.2f;
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(mirror);
		assertTrue(opened.isReleased());
		assertEquals(null, lorlaRel.camera);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(mirror);
		assertNotNull(lorlaRel.camera);
		assertEquals(0.7f, brightness(mirror), 0.001f);
	}

	@Test
	public void backCameraWhenThereIsNoFrontOneIsNotMirrored() throws Exception {
		addCamera(0, BACK, 90);
		startApp();
		assertEquals(0, lorlaRel.cameraId);
		// The back camera is not mirrored, so its display orientation equals the sensor's 90
		// degrees. No error dialog appears because a camera opened.
		assertEquals(90, camera().getDisplayOrientation());
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	@Test
	public void switchesCameraAndRotatesInQuarterTurns() throws Exception {
		addCamera(0, BACK, 90);
		addCamera(1, FRONT, 90);
		lorlaRel mirror = startApp();
		View switchButton = mirror.findViewById(R.id.buttonReverseCamera);
		// From the front camera (id 1) the first click opens the back one (id 0), and the second
		// click opens the front one again.
		switchButton.performClick();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		switchButton.performClick();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		// Each rotate click moves the display orientation a quarter turn, wrapping from 270 to 0
		// on the fourth click.
		for (int degrees : new int[] { 90, 180, 270, 0 }) {
			mirror.findViewById(R.id.imageViewRotate).performClick();
			assertEquals(degrees, camera().getDisplayOrientation());
		}
	}

	/** The camera service as a device has it: an id that it lacks, or a busy camera, does not open. */
	@Implements(Camera.class)
	public static class DeviceCamera extends ShadowCamera {
		/**
		 * Static, so it is shared by every test that uses this shadow; the test that sets it
		 * clears it again before going on.
		 */
		static boolean busy;

		@Implementation
		protected static Camera open(int id) {
			// A busy service or a negative id throws, so the app's handling of a failed open is
			// exercised; any other open goes to the stock shadow.
			if (busy || id < 0)
				throw new RuntimeException("Fail to connect to camera service");
			return ShadowCamera.open(id);
		}
	}

	@Test
	@Config(shadows = DeviceCamera.class)
	public void switchOpensACameraAfterAFailedOpenAndWithoutAFrontOne() throws Exception {
		addCamera(0, BACK, 90);
		// Makes the open at start fail, which leaves lorlaRel.camera null until the switch button
		// opens one.
		DeviceCamera.busy = true;
		lorlaRel mirror = startApp();
		assertEquals(null, lorlaRel.camera);
		DeviceCamera.busy = false;
		View switchButton = mirror.findViewById(R.id.buttonReverseCamera);
		switchButton.performClick(); // the back camera, though none was open
		assertNotNull(lorlaRel.camera);
		switchButton.performClick(); // no front camera: the default one
		assertNotNull(lorlaRel.camera);
	}

	@Test
	public void torchTurnsOnAndOff() throws Exception {
		addCamera(0, BACK, 90);
		lorlaRel mirror = startApp();
		// One button toggles the flash mode between torch and off, read back from the open
		// camera's parameters.
		mirror.findViewById(R.id.buttonBuld).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, lorlaRel.camera.getParameters().getFlashMode());
		mirror.findViewById(R.id.buttonBuld).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, lorlaRel.camera.getParameters().getFlashMode());
	}

	@Test
	public void viewControlsSwitchFullScreenGuidesFrameAndBrightness() throws Exception {
		addCamera(0, BACK, 90);
		lorlaRel mirror = startApp();
		View preview = mirror.findViewById(R.id.camPreview);
		View full = mirror.findViewById(R.id.buttonFullScreen);
		// Full screen makes the preview match its parent and sets the size2 background; a second
		// click restores wrap_content and the size drawable.
		full.performClick();
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, preview.getLayoutParams().height);
		assertEquals(R.drawable.size2, shadowOf(full.getBackground()).getCreatedFromResId());
		full.performClick();
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, preview.getLayoutParams().height);
		assertEquals(R.drawable.size, shadowOf(full.getBackground()).getCreatedFromResId());

		// The guide lines start invisible, and one click on the line button shows both view1 and
		// view2.
		assertEquals(View.INVISIBLE, mirror.findViewById(R.id.view1).getVisibility());
		mirror.findViewById(R.id.buttonLine).performClick();
		assertEquals(View.VISIBLE, mirror.findViewById(R.id.view1).getVisibility());
		assertEquals(View.VISIBLE, mirror.findViewById(R.id.view2).getVisibility());

		View frame = mirror.findViewById(R.id.layoutBackground);
		View frameButton = mirror.findViewById(R.id.buttonBG);
		// The frame button cycles three states: the border drawable, then a background at alpha 0,
		// then border_2 at alpha 255.
		frameButton.performClick();
		assertEquals(R.drawable.border, shadowOf(frame.getBackground()).getCreatedFromResId());
		frameButton.performClick();
		assertEquals(0, frame.getBackground().getAlpha());
		frameButton.performClick();
		assertEquals(R.drawable.border_2, shadowOf(frame.getBackground()).getCreatedFromResId());
		assertEquals(255, frame.getBackground().getAlpha());

		// the bar is upright: a touch at its top is the maximum, at its foot the minimum
		VerticalSeekBar bar = (VerticalSeekBar) mirror.findViewById(R.id.seekBarZoom);
		// The touch mapping below only holds if the bar is laid out taller than wide.
		assertTrue(bar.getHeight() > bar.getWidth());
		long now = SystemClock.uptimeMillis();
		// A touch at y 0 gives progress 100 and brightness 1, and at half the height it gives 50
		// and 0.5, so brightness follows progress divided by 100.
		bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 0, 0));
		assertEquals(100, bar.getProgress());
		assertEquals(1f, brightness(mirror), 0.001f);
		bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, bar.getHeight() / 2f, 0));
		assertEquals(50, bar.getProgress());
		assertEquals(0.5f, brightness(mirror), 0.001f);
	}

	@Test
	public void brightnessBarIgnoresThirtyAndBelow() throws Exception {
		addCamera(0, BACK, 90);
		lorlaRel mirror = startApp();
		VerticalSeekBar bar = (VerticalSeekBar) mirror.findViewById(R.id.seekBarZoom);
		// 31 gives 0.31, but 30 leaves the brightness at 0.31, so progress of 30 or below is not
		// applied.
		bar.setProgress(31);
		assertEquals(0.31f, brightness(mirror), 0.001f);
		bar.setProgress(30);
		assertEquals(0.31f, brightness(mirror), 0.001f);
	}

	@Test
	public void errorDialogWhenNoCameraOpensClosesOnItsButton() throws Exception {
		// No camera is declared, so no open succeeds and the error dialog shows; its back button
		// dismisses it.
		lorlaRel mirror = startApp();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.dialog_confim_back).performClick();
		assertTrue(!dialog.isShowing());
		assertNotNull(mirror);
	}

	@Test
	public void bannerFromSecondOpenHidesWhileMenuIsOpen() throws Exception {
		addCamera(0, BACK, 90);
		// The first start adds no banner; only the second start of the app puts an AdView in the
		// ads layout.
		RelativeLayout ads = (RelativeLayout) startApp().findViewById(R.id.adsRelativeLayout);
		assertEquals(0, ads.getChildCount());
		lorlaRel mirror = startApp();
		ads = (RelativeLayout) mirror.findViewById(R.id.adsRelativeLayout);
		AdView banner = (AdView) ads.getChildAt(0);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// The menu frame's parent is the SlidingMenu itself.
		SlidingMenu menu = (SlidingMenu) mirror.findViewById(R.id.menu_frame).getParent();
		// A drag from 10% to 90% of the width opens the left menu and hides the banner; the
		// reverse drag closes the menu and shows the banner again.
		swipe(menu, 0.1f, 0.9f);
		assertEquals(View.GONE, banner.getVisibility());
		swipe(menu, 0.9f, 0.1f);
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	/** A horizontal swipe across the given parts of the view's width, at mid height. */
	static void swipe(View view, float from, float to) {
		long now = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f, w = view.getWidth();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from * w, y, 0));
		// A midpoint move 10 ms later lies far past the touch slop on any wide view, so an
		// intercepting parent takes the gesture before the up event arrives.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, (from + to) / 2 * w, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, to * w, y, 0));
	}

	@Test
	public void optionsMenuComesFromActivityMain() throws Exception {
		addCamera(0, BACK, 90);
		lorlaRel mirror = startApp();
		RoboMenu menu = new RoboMenu(mirror);
		// A true return and a menu_settings item show that the options panel was inflated from the
		// activity's menu.
		assertTrue(mirror.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu));
		assertNotNull(menu.findItem(R.id.menu_settings));
	}
}
