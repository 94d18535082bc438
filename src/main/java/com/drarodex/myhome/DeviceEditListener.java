/*
 * Handles the confirm button of a device edit dialog: it reads the description text and turns the
 * checkbox into the dimmable flag "YES" or "NO". Both values go to the gateway and the node list
 * is resynced before anything changes locally. Only when both calls succeed are the values copied
 * into the LocationItem and the fragment's list redrawn. Any exception leaves the item untouched
 * and shows its message as a toast.
 */
package com.drarodex.myhome;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

class DeviceEditListener implements DialogInterface.OnClickListener {

    final LocationListFragment fragment;
    final EditText descriptionInput;
    final CheckBox confirmBox;
    final Context context;
    final LocationItem device;

    DeviceEditListener(LocationListFragment locationListFragment, EditText editText, CheckBox checkBox, Context applicationContext, LocationItem locationItem) {
        fragment = locationListFragment;
        descriptionInput = editText;
        confirmBox = checkBox;
        context = applicationContext;
        device = locationItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        descriptionInput.getText().toString();
        String description = descriptionInput.getText().toString();
        String dimmable = confirmBox.isChecked() ? "YES" : "NO";
        try {
            GatewayApi.updateNodeDescription(context, device, description, dimmable);
            GatewayApi.syncNodes(context, true);
            device.setDescription(description);
            device.setDimmable(dimmable);
            fragment.adapter.showAll();
            Toast.makeText(context, "Device description is modified!", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
