/*
 * Dismisses the dialog it was built with on any click and starts nothing else.
 */
package com.selnedor.lib;

import android.app.Dialog;
import android.view.View;

/** Closes the dialog. */
public final class OkClickListener implements View.OnClickListener {
	final Dialog dialog;

	public OkClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
