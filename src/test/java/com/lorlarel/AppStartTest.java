/*
 * Checks the launch path: the splash opens the lorlaRel mirror screen once, whether it is tapped
 * or left for a second. The mirror then shows a CameraPreview and both menu frames.
 */
package com.lorlarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;

import com.app.imirror.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The app's start: the splash opens the mirror screen, with its preview and menus. */
public class AppStartTest extends AppTest {

	@Test
	public void splashOpensMirrorOnceAfterOneSecondOrTap() throws Exception {
		lorlaRelSplash splash = Robolectric.setupActivity(lorlaRelSplash.class);
		// Nothing starts before the tap or the delay.
		assertNull(shadowOf(splash).getNextStartedActivity());
		splash.findViewById(R.id.imageViewIc).performClick();
		idleFor(1000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(lorlaRel.class.getName(), next.getComponent().getClassName());
		// A second null shows that the tap and the timer together started the mirror only once.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void appStartsIntoMirrorWithPreviewAndMenus() throws Exception {
		// Two cameras, the back one at 90 and the front one at 270 degrees, give the mirror a
		// camera to open.
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
		addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
		lorlaRel mirror = startApp();
		assertTrue(((android.view.ViewGroup) mirror.findViewById(R.id.camPreview)).getChildAt(0) instanceof CameraPreview);
		assertNotNull(mirror.findViewById(R.id.menu_frame));
		assertNotNull(mirror.findViewById(R.id.menu_frame_two));
		assertNotNull(mirror.findViewById(R.id.gridViewMenuRightAppList));
		System.out.println("lorlaRel is open: camera " + lorlaRel.cameraId + " in camPreview, menu_frame and menu_frame_two hold the menus");
	}
}
