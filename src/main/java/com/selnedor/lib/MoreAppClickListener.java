package com.selnedor.lib;

import android.app.Dialog;
import android.view.View;

/** Closes the dialog and opens the developer's store page through IntentUtils.context. */
public final class MoreAppClickListener implements View.OnClickListener {
	final Dialog dialog;

	public MoreAppClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// Relies on IntentUtils.context being set; the dialog's own context is not used.
		IntentUtils.openStore(IntentUtils.context);
	}
}
