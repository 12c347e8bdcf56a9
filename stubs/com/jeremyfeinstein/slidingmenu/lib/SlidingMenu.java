// Stand-in for the SlidingMenu library (not served): the content in the middle, the menu on the
// left and the secondary menu on the right, each shown by a horizontal swipe that slides the
// content aside; a swipe back or a tap on the content closes it. Shadow, fade and touch mode are
// kept but not drawn.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT_RIGHT = 2;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnCloseListener {
		void onClose();
	}

	View content, menu, secondaryMenu;
	int mode, touchModeAbove, shadowWidth, shadowDrawable, secondaryShadowDrawable;
	/** The width of the content that stays in sight while a menu is open. */
	int behindOffset;
	float fadeDegree;
	boolean fadeEnabled;
	OnOpenListener openListener;
	OnCloseListener closeListener;
	/** -1 while the left menu is open, 1 while the right one is, 0 when closed. */
	int openSide;
	float downX;
	final int touchSlop;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setContent(View view) {
		removeView(content);
		content = view;
		addView(view);
	}

	public void setMenu(View view) {
		menu = addMenu(view);
	}

	public void setSecondaryMenu(int layout) {
		secondaryMenu = addMenu(LayoutInflater.from(getContext()).inflate(layout, this, false));
	}

	private View addMenu(View view) {
		view.setVisibility(INVISIBLE);
		addView(view, 0);
		return view;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setShadowWidthRes(int dimen) {
		shadowWidth = getResources().getDimensionPixelSize(dimen);
	}

	public void setShadowDrawable(int drawable) {
		shadowDrawable = drawable;
	}

	public void setSecondaryShadowDrawable(int drawable) {
		secondaryShadowDrawable = drawable;
	}

	public void setBehindOffsetRes(int dimen) {
		behindOffset = getResources().getDimensionPixelSize(dimen);
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
	}

	public void setOnOpenListener(OnOpenListener listener) {
		openListener = listener;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		closeListener = listener;
	}

	private void open(int side) {
		View shown = side < 0 ? menu : secondaryMenu;
		if (shown == null || (side > 0 && mode != LEFT_RIGHT))
			return;
		openSide = side;
		shown.setVisibility(VISIBLE);
		// The content moves aside at once, while the library slides it there with an animation.
		content.setTranslationX(-side * (getWidth() - behindOffset));
		if (openListener != null)
			openListener.onOpen();
	}

	private void close() {
		openSide = 0;
		content.setTranslationX(0);
		menu.setVisibility(INVISIBLE);
		if (secondaryMenu != null)
			secondaryMenu.setVisibility(INVISIBLE);
		if (closeListener != null)
			closeListener.onClose();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			// While a menu is open, the part of the content still in sight takes the touch.
			return openSide != 0 && downX >= content.getX() && downX < content.getX() + content.getWidth();
		}
		return Math.abs(event.getX() - downX) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			float dx = event.getX() - downX;
			if (openSide == 0) {
				if (Math.abs(dx) > touchSlop)
					open(dx > 0 ? -1 : 1);
			} else if (Math.abs(dx) <= touchSlop || dx * openSide > 0) {
				close();
			}
		}
		return true;
	}
}
