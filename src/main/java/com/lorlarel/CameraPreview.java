package com.lorlarel;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Shows the camera's preview; the preview starts once the surface exists and restarts when the
 * surface changes. The camera and holder are static so lorlaRel can turn and size the preview.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Shared by every instance, so constructing a preview replaces the camera and holder that all
	 * the others use.
	 */
	public static Camera camera;
	public static SurfaceHolder holder;

	public CameraPreview(Context context, Camera camera) {
		super(context);
		CameraPreview.camera = camera;
		holder = getHolder();
		holder.addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		startPreview(surfaceHolder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
		// A changed surface may have no Surface yet, and starting a preview on it would fail.
		if (surfaceHolder.getSurface() == null)
			return;
		// Stopping a preview that never started throws; that is ignored because the preview starts
		// again next.
		try {
			camera.stopPreview();
		} catch (Exception e) {
		}
		startPreview(surfaceHolder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		// lorlaRel releases the camera on pause.
	}

	/**
	 * Failures are only logged, which leaves the view blank instead of crashing.
	 */
	private void startPreview(SurfaceHolder surfaceHolder) {
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (Exception e) {
			Log.d("CameraPreview", "Error starting camera preview: " + e.getMessage());
		}
	}
}
