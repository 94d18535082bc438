/*
 * Dialog button handler that keeps a Context and, on any click, passes it to
 * SafeMode.toggleSafeMode, ignoring which button fired.
 */
package com.drarodex.myhome;

import android.content.Context;
import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {	
	final Context context;
	ConfirmClickListener(Context cntx){
		context=cntx;
	}
	@Override
	public void onClick(DialogInterface dialog, int i) {
		 SafeMode.toggleSafeMode(context);
	}
}
