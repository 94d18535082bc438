/*
 * Handles taps on a row's switch. It reads the row position from the switch tag, picks that device
 * from the adapter's visible list, and sends "ON" or "OFF" to match the switch's new state. On any
 * failure, the switch is flipped back and the error message is shown.
 */
package com.drarodex.myhome.device;

import android.view.View;
import android.widget.Switch;
import android.widget.Toast;

import com.drarodex.myhome.GatewayApi;

class SwitchClickListener implements View.OnClickListener {
    final DeviceAdapter adapter;

    SwitchClickListener(DeviceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        try {
            Switch switchDeviceStatus = (Switch) view;
            String status;
            // The tag is the Integer position that getView stored when binding the row.
            int position = (Integer) switchDeviceStatus.getTag();
            this.adapter.selectedDevice = (Device) this.adapter.visibleDevices.get(position);

            // By the time this handler runs, the tap has already toggled the switch, so isChecked
            // gives the state the user asked for.
            if (switchDeviceStatus.isChecked()) {
                status = "ON";
                GatewayApi.updateDeviceStatus(status, this.adapter.context, this.adapter.selectedDevice);
            } else {
                status = "OFF";
                GatewayApi.updateDeviceStatus(status, this.adapter.context, this.adapter.selectedDevice);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ((Switch) view).setChecked(!((Switch) view).isChecked());
            Toast.makeText(this.adapter.context, ex.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        }

    }
}
