package com.drarodex.myhome.device;

import android.widget.Switch;
import android.widget.TextView;

/**
 * Keeps a row's views in the row's tag, so getView can reuse them without looking them up again.
 */
class DeviceViewHolder {
    public TextView nameText;
    public TextView statusText;
    public Switch toggle;
}
