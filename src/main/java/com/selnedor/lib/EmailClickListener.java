package com.selnedor.lib;

import android.app.Dialog;
import android.view.View;

/** Closes the dialog and writes to the developer through IntentUtils.context. */
public final class EmailClickListener implements View.OnClickListener {
	final Dialog dialog;
	final String message;

	public EmailClickListener(Dialog dialog, String message) {
		this.dialog = dialog;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// This uses IntentUtils.context rather than the view's, so that field must be set before
		// the click.
		IntentUtils.sendFeedback(IntentUtils.context, message);
	}
}
