package com.drarodex.myhome.device;

import android.content.DialogInterface;

/**
 * Cancel button of the delete confirmation. It does nothing itself, and the dialog closes through
 * the standard AlertDialog button behavior.
 */
class NoOpClickListener implements DialogInterface.OnClickListener {
    final DeviceListFragment fragment;

    NoOpClickListener(DeviceListFragment fragment) {
        super();
        this.fragment = fragment;

    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
