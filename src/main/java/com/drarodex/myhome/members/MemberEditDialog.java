/*
 * Builds the add, edit and delete dialog for one group member from its fragment arguments. The
 * nameInput, emailInput and phoneInput fields are read by the button listeners when clicked, and
 * the member id sits in a static field that those listeners read directly. Whether memberId is
 * empty decides the mode: empty gives an "Add" button only, otherwise "Change" plus a neutral
 * "Delete".
 */
package com.drarodex.myhome.members;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.drarodex.myhome.DatabaseHelper;
import com.drarodex.myhome.R;

public class MemberEditDialog extends DialogFragment {

	String name , email , phoneNumber , title ;
	/**
	 * Static, so one value is shared by all instances; each onCreateDialog overwrites it from its
	 * own arguments.
	 */
	public static String memberId;
	DatabaseHelper database = null;
	LayoutInflater inflater = null;
	Member member = null;
	EditText nameInput = null;
	EditText emailInput = null;
	EditText phoneInput = null;
	String positiveLabel = null;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        database = DatabaseHelper.getInstance(getActivity().getApplicationContext());
        inflater = getActivity().getLayoutInflater();
        View view = (View) inflater.inflate(R.layout.ad_connected_member, null);
        
        if (getArguments() != null) {
            name = getArguments().getString("name");
            email = getArguments().getString("email");
            phoneNumber = getArguments().getString("phonenumber");
            // Read under the key "memberid"; callers pass an empty string for a new member.
            memberId = getArguments().getString("memberid");
            title = getArguments().getString("title");
            if (title == null) {
                title = "";
            }
        }
        
        nameInput = (EditText) view.findViewById(R.id.txtPersonName);
        emailInput = (EditText) view.findViewById(R.id.txtEmailID);
        phoneInput = (EditText) view.findViewById(R.id.txtPhoneNumber);
	    
        if(name != "") {
        	nameInput.setText(name);
        }
        
        if(email != "") {
        	emailInput.setText(email);
        }
        
        if(phoneNumber != "") {
        	phoneInput.setText(phoneNumber);        	
        }
        
        // Both labels lead to MemberAddListener; only the label tells the user whether an existing
        // member is being edited.
        if(memberId.length()>0)
        	positiveLabel = "Change";
        else 
        	positiveLabel = "Add";
        // Set the layout for the dialog
        builder.setView(view)
        // Add action buttons
               .setPositiveButton(positiveLabel, new MemberAddListener(this))
               .setNegativeButton(R.string.cancel, new MemberDialogCancelListener(this));

        builder.setMessage(title);
        // Delete is offered only for an existing member, since a new one has no id to remove.
        if(memberId.length()>0)
        	builder.setNeutralButton("Delete", new MemberDeleteListener(this));
        
        return builder.create();
	}

}
