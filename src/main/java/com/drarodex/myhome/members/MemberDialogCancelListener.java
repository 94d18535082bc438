/*
 * Cancels the dialog owned by the given MemberEditDialog when its negative button is pressed,
 * closing it without sending anything to the gateway.
 */
package com.drarodex.myhome.members;

import android.content.DialogInterface;

class MemberDialogCancelListener implements DialogInterface.OnClickListener{
	final MemberEditDialog dialog;
	MemberDialogCancelListener(MemberEditDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void onClick(DialogInterface di, int which) {
		dialog.getDialog().cancel();
	}
}
