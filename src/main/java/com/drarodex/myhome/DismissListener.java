/*
 * Dialog button handler with an empty click body, so pressing the button only dismisses the
 * dialog.
 */
package com.drarodex.myhome;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

    final LocationListFragment fragment;

    DismissListener(LocationListFragment locationListFragment) {
        fragment = locationListFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
    }
}
