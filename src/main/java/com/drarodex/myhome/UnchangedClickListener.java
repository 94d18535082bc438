/*
 * Dialog button handler that leaves safe mode as it is and only shows a short toast saying the
 * safe state is unchanged.
 */
package com.drarodex.myhome;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

final class UnchangedClickListener implements DialogInterface.OnClickListener {	
	final Context context;
	UnchangedClickListener(Context cntx){
		context=cntx;
	}
	@Override
	public void onClick(DialogInterface dialog, int i) {
		Toast.makeText(context, "Safe State is unchanged!", Toast.LENGTH_SHORT).show();
	}
}
