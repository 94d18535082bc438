/*
 * Positive button of the delete confirmation. It asks the gateway to delete the device by id, then
 * removes the device from the fragment's adapter and shows a toast.
 */
package com.drarodex.myhome.device;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.drarodex.myhome.GatewayApi;

class DeleteClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final Device device;
    final DeviceListFragment fragment;

    DeleteClickListener(DeviceListFragment fragment, Device device, Context context) {
        super();
        this.fragment = fragment;
        this.device = device;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        try {
            GatewayApi.deleteDevice(device.getDeviceId(), context);
            // This runs only after deleteDevice returns without throwing. A failed gateway call
            // therefore leaves the list unchanged and shows the exception's message instead.
            fragment.adapter.removeDevice(device);
            Toast.makeText(context, "Device Deleted!", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context, ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
