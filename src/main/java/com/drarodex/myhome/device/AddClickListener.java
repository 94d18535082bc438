/*
 * Handles the Add button of AddDeviceDialog. It builds a Device from the dialog's name and id
 * fields, marks it "ON" and "MOBILE", stores it on the dialog, and sends it to the gateway. Each
 * failure shows a toast with its own code: 5001 for XML parsing, 5002 for I/O, and 5003 for any
 * other exception.
 */
package com.drarodex.myhome.device;

import android.content.DialogInterface;
import android.widget.Toast;

import com.drarodex.myhome.GatewayApi;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class AddClickListener implements DialogInterface.OnClickListener {
    final AddDeviceDialog dialog;

    AddClickListener(AddDeviceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The device is stored on the dialog before the gateway call, so it stays there even when
        // the call fails.
        this.dialog.device = new Device();
        this.dialog.device.setName(this.dialog.nameInput.getText().toString());
        this.dialog.device.setDeviceId(this.dialog.idInput.getText().toString());
        this.dialog.device.setStatus("ON");
        this.dialog.device.setType("MOBILE");
        try {
            // The id sent is whatever text the id field holds, which onCreateDialog prefills with
            // this phone's Android id.
            GatewayApi.addDevice(this.dialog.getActivity().getApplicationContext(), this.dialog.device);
        } catch (XmlPullParserException ex1) {
            ex1.printStackTrace();
            Toast.makeText(this.dialog.getActivity().getApplicationContext(), "5001:Error while adding new device!", Toast.LENGTH_LONG).show();
        } catch (IOException ex2) {
            ex2.printStackTrace();
            Toast.makeText(this.dialog.getActivity().getApplicationContext(), "5002:Error while adding new device!", Toast.LENGTH_LONG).show();

        } catch (Exception ex3) {
            ex3.printStackTrace();
            Toast.makeText(this.dialog.getActivity().getApplicationContext(), "5003:Error while adding new device!", Toast.LENGTH_LONG).show();
        }

    }
}
