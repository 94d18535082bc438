/*
 * Dialog fragment for registering this phone as a device. It shows a name field and an id field
 * prefilled with the phone's Android id, with Add and Cancel buttons. The listeners get this
 * fragment and work through its package-private fields: AddClickListener reads nameInput and
 * idInput and sets device, and CancelClickListener cancels the dialog.
 */
package com.drarodex.myhome.device;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarodex.myhome.DatabaseHelper;
import com.drarodex.myhome.HomeNetwork;
import com.drarodex.myhome.R;

/**
 * Implementation of the Dialog to add new device
 */
public class AddDeviceDialog extends DialogFragment {

    DatabaseHelper homeDatabase = null;
    LayoutInflater inflater = null;
    Device device = null;
    EditText nameInput = null;
    TextView idInput = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        homeDatabase = DatabaseHelper.getInstance(getActivity().getApplicationContext());
        inflater = getActivity().getLayoutInflater();

        // The view is inflated with no parent because the AlertDialog supplies its container. As a
        // result, any layout params on the layout's root are ignored.
        View nodeInputLayout = inflater.inflate(R.layout.dialog_add_device, null);
        nameInput = (EditText) nodeInputLayout.findViewById(R.id.txtDeviceName);
        idInput = (TextView) nodeInputLayout.findViewById(R.id.txtDeviceID);
        idInput.setText(HomeNetwork.getAndroidId(getActivity().getApplicationContext()));

        // Both listeners get this fragment rather than the dialog, so they reach the input fields
        // and getActivity() through it.
        builder.setView(nodeInputLayout).setPositiveButton("Add", new AddClickListener(this)).setNegativeButton(R.string.cancel, new CancelClickListener(this));
        builder.setMessage("Add New Mobile Device");
        return builder.create();
    }

}
