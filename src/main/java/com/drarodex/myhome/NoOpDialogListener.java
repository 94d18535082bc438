/*
 * Dialog button handler that does nothing when clicked.
 */
package com.drarodex.myhome;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
	NoOpDialogListener() {
	}

	public void onClick(DialogInterface dialog, int which) {

	}
}
