package com.drarodex.myhome.device;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final AddDeviceDialog dialog;

    CancelClickListener(AddDeviceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancels the dialog returned by the owning fragment's getDialog().
        this.dialog.getDialog().cancel();
    }
}
