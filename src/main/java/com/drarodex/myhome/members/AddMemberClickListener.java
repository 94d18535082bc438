/*
 * Opens the member dialog in add mode when the add button is tapped. The empty memberid makes
 * MemberEditDialog label its positive button "Add" and leave out the Delete button, and the empty
 * name, email and phone strings give it nothing to prefill.
 */
package com.drarodex.myhome.members;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

class AddMemberClickListener implements View.OnClickListener{
	final MemberListFragment fragment;
	AddMemberClickListener(MemberListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
        fragment.getFragmentManager();
	    DialogFragment memberDialog = new MemberEditDialog();
	    Bundle bundle = new Bundle();
	    bundle.putString("title", "Add New Member");
	    bundle.putString("message", "Message");
	    bundle.putString("name", "");
	    bundle.putString("email", "");
	    bundle.putString("phonenumber", "");
	    bundle.putString("memberid", "");
	    memberDialog.setArguments(bundle);
	    memberDialog.show(fragment.getFragmentManager(),"Test");
	}
}
