// Stand-in for SlidingMenu's activity base (the library is not served): an ActionBarSherlock
// fragment activity whose window holds a SlidingMenu (l.b), with the activity's content in its
// middle and the behind view as its left menu.
package com.jeremyfeinstein.slidingmenu.lib.a;

import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class b_2 extends SherlockFragmentActivity {
	protected final Helper l = new Helper();

	public static final class Helper {
		public SlidingMenu b;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		l.b = new SlidingMenu(this);
		super.setContentView(l.b);
	}

	@Override
	public void setContentView(int layout) {
		setContentView(getLayoutInflater().inflate(layout, null));
	}

	@Override
	public void setContentView(View view) {
		l.b.setContent(view);
	}

	public void setBehindContentView(View view) {
		l.b.setMenu(view);
	}
}
