/*
 * Click handler for the device list's add button. It opens the add-device dialog only when the
 * phone is on the home Wi-Fi; otherwise it shows a toast and stops. If the Wi-Fi check throws
 * IOException, the trace is printed and the dialog still opens.
 */
package com.drarodex.myhome.device;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Toast;

import com.drarodex.myhome.HomeNetwork;

import java.io.IOException;

class AddButtonClickListener implements View.OnClickListener {

    final DeviceListFragment fragment;

    AddButtonClickListener(DeviceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getFragmentManager();
        try {
            if (!HomeNetwork.isOnHomeWifi(fragment.activity.getApplicationContext(),false)){
                Toast.makeText(fragment.activity.getApplicationContext(), "Device registration can happen only in home wifi network!!!", Toast.LENGTH_LONG).show();
                return;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        DialogFragment newFragment = new AddDeviceDialog();
        Bundle args = new Bundle();
        args.putString("title","Register New Device");
        args.putString("message", "Message");
        newFragment.setArguments(args);
        // "Test" is the tag under which the dialog is registered with the fragment manager.
        newFragment.show(fragment.getFragmentManager(), "Test");
    }
}
