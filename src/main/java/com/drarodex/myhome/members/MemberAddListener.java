/*
 * Handles the dialog's Add or Change button by building a new Member from the three input fields
 * plus the static MemberEditDialog.memberId and passing it to GatewayApi.addGroupMember. The id is
 * empty when the dialog was opened for a new member and holds the existing id when one is being
 * edited. Failures never leave the handler: each is printed and shown as a toast whose code tells
 * the kind, 9001 for an XML parse error, 9002 for I/O and 9003 for anything else.
 */
package com.drarodex.myhome.members;

import android.content.DialogInterface;
import android.widget.Toast;

import com.drarodex.myhome.GatewayApi;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class MemberAddListener implements DialogInterface.OnClickListener{
	final MemberEditDialog dialog;
	MemberAddListener(MemberEditDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void onClick(DialogInterface di, int which) {
		dialog.member = new Member();
		dialog.member.setName(dialog.nameInput.getText().toString());
		dialog.member.setEmail(dialog.emailInput.getText().toString());
		dialog.member.setPhoneNumber(dialog.phoneInput.getText().toString());
		dialog.member.setMemberId(MemberEditDialog.memberId);
		try {
			// The call runs inside the click handler, on the thread that delivered the click.
			GatewayApi.addGroupMember(dialog.getActivity().getApplicationContext(), dialog.member);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			Toast.makeText(dialog.getActivity().getApplicationContext(), "9001:Error while adding group member!", Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(dialog.getActivity().getApplicationContext(), "9002:Error while adding group member!", Toast.LENGTH_LONG).show();			
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(dialog.getActivity().getApplicationContext(), "9003:Error while adding group member!", Toast.LENGTH_LONG).show();
		}
	}
}
