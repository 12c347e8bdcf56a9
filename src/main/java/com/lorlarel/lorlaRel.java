/*
 * Runs a mirror-style camera screen with sliding side menus on both sides, a banner ad and an
 * interstitial ad. onCreate wires the side menus, the buttons and the brightness bar, then opens
 * the front camera, or the back one when there is no front camera, into the preview container. The
 * static camera is shared by the button handlers and the lifecycle. onPause releases it and
 * onResume reopens it, and each reopen clears the container first so previews never stack. The
 * boolean fields hold the toggle state: each button flips its flag and then calls the matching
 * apply method.
 */
package com.lorlarel;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.app.imirror.R;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.selnedor.lib.AdsManager;
import com.selnedor.lib.AppKeys;
import com.selnedor.lib.ExitDialog;
import com.selnedor.lib.PrefsHelper;
import com.selnedor.lib.PromoHelper;
import com.selnedor.lib.ads.InterstitialAds;

public class lorlaRel extends SlidingFragmentActivity {
	/**
	 * Index of the camera currently shown, or -1 when no camera of the side asked for was found.
	 * It is static, so it outlives this instance.
	 */
	public static int cameraId;
	private String TAG = lorlaRel.class.getSimpleName();
	protected SherlockFragment menuFragment;
	private int startOption;
	InterstitialAds interstitialAds;
	/**
	 * Open camera, or null after onPause or a switch. Every reopen path checks for null before
	 * opening.
	 */
	public static android.hardware.Camera camera;
	FrameLayout previewContainer;
	private CameraPreview cameraPreview;
	VerticalSeekBar brightnessBar;
	RelativeLayout backgroundLayout;
	AdView adView;

	PrefsHelper settingsStore;
	int maxBrightness = 100;
	private int defaultBrightness = 70;
	/**
	 * Button flag starts true to match onCreate, which tries the front camera first.
	 */
	private int lastBrightness = 0;
	boolean guidesVisible = false;
	int backgroundIndex = 0;
	boolean flashOn = false;
	boolean fullScreen = false;
	boolean frontCamera = true;
	Button fullScreenButton;

	public static Context appContext;
	int rotation = 0;

	public lorlaRel() {		
	}

	public lorlaRel(int option) {
		super();
		this.startOption = option;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Merges FULLSCREEN into the existing window flags and keeps the screen on while this
		// activity is visible.
		try {
			getWindow().addFlags(
					android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			WindowManager.LayoutParams attrs = new WindowManager.LayoutParams();
			attrs.flags = getWindow().getAttributes().flags | WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
		} catch (Exception e) {
			e.printStackTrace();
		}

		setContentView(R.layout.activity_lorlarel);

		setTitle(R.string.app_name);
		setBehindContentView(getLayoutInflater().inflate(R.layout.menu_frame,
				null));
		// On a fresh start a new menu fragment is added. After recreation the FragmentManager has
		// already restored it, so the restored one is looked up to avoid adding a second copy.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager()
					.beginTransaction();
			menuFragment = new RightMenuFragment();
			t.replace(R.id.menu_frame, menuFragment);
			t.commit();
		} else {
			menuFragment = (SherlockFragment) this.getSupportFragmentManager()
					.findFragmentById(R.id.menu_frame);
		}

		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		sm.setMode(SlidingMenu.LEFT_RIGHT);

		sm.setShadowDrawable(R.drawable.shadow);
		// right
		sm.setSecondaryMenu(R.layout.menu_frame_two);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame_two, new RightMenuFragment()).commit();
		sm.setSecondaryShadowDrawable(R.drawable.shadowright);
		sm.setShadowDrawable(R.drawable.shadow);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		getSlidingMenu().setFadeEnabled(true);

		// The banner is hidden while either menu is open and shown again on close. adView stays
		// null when no banner was created, hence the checks.
		sm.setOnCloseListener(new SlidingMenu.OnCloseListener() {
			@Override
			public void onClose() {
				if (adView != null)
					adView.setVisibility(View.VISIBLE);// show ads
			}
		});

		sm.setOnOpenListener(new SlidingMenu.OnOpenListener() {

			@Override
			public void onOpen() {
				if (adView != null)
					adView.setVisibility(View.GONE);// hide ads
			}

		});
		appContext = this;

		settingsStore = new PrefsHelper(appContext);

		// The interstitial is built here but only launched by the delayed runnable at the end of
		// onCreate.
		interstitialAds = new InterstitialAds(getApplication(),
				AdConfig.INTERSTITIAL_ID);

		// Init object
		backgroundLayout = (RelativeLayout) findViewById(R.id.layoutBackground);
		// The front camera is picked first, and the back one when there is none.
		cameraId = findFrontCameraId();
		if (cameraId == -1)
			cameraId = findBackCameraId();

		previewContainer = (FrameLayout) findViewById(R.id.camPreview);
		previewContainer.removeAllViews();

		View flashButton = findViewById(R.id.buttonBuld);
		flashButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flashOn)
					flashOn = false;
				else
					flashOn = true;
				updateFlash();
			}
		});

		fullScreenButton = (Button) findViewById(R.id.buttonFullScreen);
		fullScreenButton
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (fullScreen)
							fullScreen = false;
						else
							fullScreen = true;
						toggleFullScreen();
					}
				});

		View lineButton = findViewById(R.id.buttonLine);
		lineButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (guidesVisible)
					guidesVisible = false;
				else
					guidesVisible = true;
				toggleGuides();
			}
		});

		View buttonShare = findViewById(R.id.buttonShare);
		buttonShare.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// exitOnBack = 1 makes back in the app list return here instead of sending the
				// user to the home screen.
				Intent intent = new Intent(lorlaRel.this,
						lorlaRelFreeApp_Activity.class);
				intent.putExtra(lorlaRelFreeApp_Activity.exitOnBackKey, 1);
				intent.putExtra(lorlaRelFreeApp_Activity.showAdmobKey, 0);
				intent.putExtra(lorlaRelFreeApp_Activity.showStarappAdsKey, 0);
				startActivity(intent);
			}
		});

		View cameraButton = findViewById(R.id.buttonReverseCamera);
		cameraButton
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// The old camera is released before the other one is opened, because
							// Camera.open fails while the device is still held. frontCamera flips
							// only when the container exists.
							if (frontCamera) {
								cameraId = findBackCameraId();
								if (camera != null)
									camera.release();
								camera = null;
								if (previewContainer != null) {
									previewContainer.removeAllViews();
									openCamera(previewContainer, cameraId);
									applyPreviewOrientation();
									frontCamera = false;
								}

							} else {
								cameraId = findFrontCameraId();
								if (camera != null)
									camera.release();
								camera = null;
								if (previewContainer != null) {
									previewContainer.removeAllViews();
									openCamera(previewContainer, cameraId);
									applyPreviewOrientation();
									frontCamera = true;
								}
							}
						} catch (Exception ex) {
							showErrorDialog();
						}
					}
				});

		View backgroundButton = findViewById(R.id.buttonBG);
		backgroundButton
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Cycles through three looks. Index 1 gives border, 2 makes the current
						// background fully transparent, 3 gives border_2, and then the cycle
						// repeats. Opacity is reset to 255 first, so only the transparent case
						// ends at alpha 0.
						backgroundIndex++;
						backgroundLayout.getBackground().setAlpha(255);
						if (backgroundIndex % 3 == 0) {
							backgroundLayout
									.setBackgroundResource(R.drawable.border_2);
						} else if (backgroundIndex % 3 == 1) {
							backgroundLayout
									.setBackgroundResource(R.drawable.border);
						} else {
							backgroundLayout.getBackground().setAlpha(0);
						}
					}
				});

		brightnessBar = (VerticalSeekBar) findViewById(R.id.seekBarZoom);
		brightnessBar.setMax(maxBrightness);
		brightnessBar.setProgress(defaultBrightness);
		brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only progress above 30 changes the window brightness, e.g. 70 gives 70 / 100 =
				// 0.7. Moving the bar to 30 or below leaves the last value above 30 in force.
				if (progress > 30) {
					float brightness = (float) progress / maxBrightness;
					WindowManager.LayoutParams lp = getWindow()
							.getAttributes();
					lp.screenBrightness = brightness;
					getWindow().setAttributes(lp);
				}

			}
		});

		View iconImg = findViewById(R.id.imageViewRotate);
		iconImg.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Steps 0, 90, 180, 270 and then back to 0. At 270 the test fails, so rotation
				// resets instead of reaching 360.
				if (rotation <= 180) {
					rotation += 90;
				} else {
					rotation = 0;
				}

				if (camera != null) {
					try {
						camera.setDisplayOrientation(rotation);
						System.out.println("rotate:" + rotation);
					} catch (Exception ex) {
					}
				}
			}
		});

		// Initial camera open. The container was already cleared above, and guides start hidden
		// because guidesVisible is false.
		openCamera(previewContainer, cameraId);
		applyPreviewOrientation();
		toggleGuides();

		AdsManager.initExitAds(lorlaRel.this,
				AdConfig.EXIT_APPS_URL, AdConfig.MORE_APPS_URL);

		getResources().getString(R.string.title_rate_dialog);
		PromoHelper.showRateDialog(appContext, new Handler(), getResources()
				.getString(R.string.title_rate_message));

		// create ads

		if (settingsStore.getInt(AppKeys.KEY_OPEN_APP_COUNT) > 1) {
			if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext()) == 0) {
				// Create the adView
				adView = new AdView(this);
				adView.setAdSize(AdSize.BANNER);
				adView.setAdUnitId(AdConfig.BANNER_AD_UNIT_ID);

				RelativeLayout layout = (RelativeLayout) findViewById(R.id.adsRelativeLayout);

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				layout.addView(adView, params);

				// Initiate a generic request to load it with an ad
				AdRequest adRequest = new AdRequest.Builder()
						.build();

				adView.loadAd(adRequest);

			}
		}
		// The interstitial is launched one second after creation.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				interstitialAds.launchAd(LorlaRelInterActivity.class);
			}

		}, 1000);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@SuppressLint("NewApi")
	final int findFrontCameraId() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				int cameraId = -1;
				int numberOfCameras = android.hardware.Camera
						.getNumberOfCameras();
				for (int i = 0; i < numberOfCameras; i++) {
					android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
					android.hardware.Camera.getCameraInfo(i, info);
					if (info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
						cameraId = i;
						break;
					}
				}
				return cameraId;
			}
			return -1;
		} catch (Exception ex) {
			showErrorDialog();
		}
		return -1;
	}

	@SuppressLint("NewApi")
	final int findBackCameraId() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				int cameraId = -1;
				int numberOfCameras = android.hardware.Camera
						.getNumberOfCameras();
				for (int i = 0; i < numberOfCameras; i++) {
					android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
					android.hardware.Camera.getCameraInfo(i, info);
					if (info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK) {
						cameraId = i;
						break;
					}
				}
				return cameraId;
			}
			return -1;
		} catch (Exception ex) {
			showErrorDialog();
		}
		return -1;
	}

	@SuppressLint("NewApi")
	final void openCamera(FrameLayout previewContainer, int cameraId) {
		try {
			// -1 is no camera of the side asked for: the default camera is opened instead.
			camera = cameraId == -1 ? null : android.hardware.Camera.open(cameraId);
			if (camera == null)
				camera = android.hardware.Camera.open();

			if (camera != null) {
				Camera.Parameters p = camera.getParameters();
				p.setAntibanding(
						Camera.Parameters.ANTIBANDING_AUTO);
				p.setJpegQuality(100);
				camera.setParameters(p);
				cameraPreview = new CameraPreview(this, camera);
				previewContainer.addView(cameraPreview);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showErrorDialog();
		}

	}

	@SuppressLint("NewApi")
	public final void applyPreviewOrientation() {
		try {
			android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
			android.hardware.Camera.getCameraInfo(cameraId, info);
			int rotation = getWindowManager().getDefaultDisplay().getRotation();
			int degrees = rotation * 90;
			int result;
			if (info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
				result = (info.orientation + degrees) % 360;
				result = (360 - result) % 360;
			} else {
				result = (info.orientation - degrees + 360) % 360;
			}
			CameraPreview.camera.setDisplayOrientation(result);

			Camera.Size size = camera.getParameters().getPreviewSize();
			// At 90 or 270 degrees the preview is upright on its side, so width and height are
			// swapped for the surface size.
			if (result == 90 || result == 270) {
				CameraPreview.holder.setFixedSize(size.height, size.width);
			} else {
				CameraPreview.holder.setFixedSize(size.width, size.height);
			}
		} catch (Exception ex) {
			showErrorDialog();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// The camera is null after onPause, so it is reopened here. The brightness is then
			// reset to the default 70 / 100 = 0.7, whatever the bar shows.
			if (camera == null) {
				if (previewContainer != null) {
					previewContainer.removeAllViews();
					openCamera(previewContainer, cameraId);
					applyPreviewOrientation();
				}
			}
			float brightness = (float) defaultBrightness / maxBrightness;
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.screenBrightness = brightness;
			getWindow().setAttributes(lp);
		} catch (Exception ex) {
			showErrorDialog();
		}
		AppEventsLogger.activateApp(this);
	}

	@Override
	public void onBackPressed() {
		String exitTitle = getResources().getString(R.string.title_exitApp);
		String exitMsg = getResources().getString(R.string.msg_exit);

		// Back shows the exit dialog instead of finishing the activity.
		ExitDialog.showExitDialog(appContext, exitTitle, exitMsg);
	}

	@Override
	protected void onPause() {
		// The camera is released before the superclass pause so other apps can open it while this
		// one is in the background.
		if (camera != null) {
			camera.release();
			camera = null;
		}
		super.onPause();
		float brightness = getScreenBrightness();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Restores the window brightness from the system setting. A value of 0 or less means
		// follow the system (BRIGHTNESS_OVERRIDE_NONE).
		if (brightness <= 0) {
			lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		} else {
			lp.screenBrightness = brightness;
		}
		getWindow().setAttributes(lp);
		AppEventsLogger.deactivateApp(this);
	}

	/**
	 * Shows or hides the two guide views from guidesVisible. INVISIBLE keeps their layout space,
	 * so the preview does not shift.
	 */
	public final void toggleGuides() {
		View view1 = findViewById(R.id.view1);
		View view2 = findViewById(R.id.view2);
		if (guidesVisible) {
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.VISIBLE);
		} else {
			view1.setVisibility(View.INVISIBLE);
			view2.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Applies the fullScreen flag that the button handler has already flipped: full size in both
	 * dimensions with the size2 icon, or full width with wrapped height and the size icon.
	 */
	public final void toggleFullScreen() {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) previewContainer
				.getLayoutParams();
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		if (fullScreen) {
			previewContainer.setLayoutParams(params);
			fullScreenButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.size2));
		} else {
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			previewContainer.setLayoutParams(params);
			fullScreenButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.size));
		}
	}

	/**
	 * Sets torch mode while flashOn holds and off otherwise. Any failure, such as an unsupported
	 * mode, is ignored, so the flag may differ from the real flash state.
	 */
	public final void updateFlash() {
		try {

			if (camera != null) {
				Camera.Parameters p = camera.getParameters();
				if (flashOn) {
					p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					camera.setParameters(p);
				} else {
					p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					camera.setParameters(p);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Shows a custom untitled alert whose close button just dismisses it. Every camera path calls
	 * this from its catch block.
	 */
	public final void showErrorDialog() {
		final Dialog dialog = new Dialog(lorlaRel.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_alert);

		Button btnClose = (Button) dialog.findViewById(R.id.dialog_confim_back);
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		dialog.show();
	}

	private int getScreenBrightness() {
		int result = 0;
		try {
			int brightnessValue = Settings.System.getInt(
					getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
			// Integer division of the 0–255 system setting, e.g. 128 / 255 = 0 and 255 / 255 = 1.
			// A missing setting leaves 0.
			result = brightnessValue / 255;
			Log.d("Brightness: ", String.valueOf(result));
		} catch (Settings.SettingNotFoundException e) {

		}
		return result;
	}

	/**
	 * Plays the system key-click sound effect when the shutter fires.
	 */
	Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
		public void onShutter() {
			AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			mgr.playSoundEffect(AudioManager.FX_KEY_CLICK);
		}
	};
}
