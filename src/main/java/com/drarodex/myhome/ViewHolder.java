/*
 * Caches one event row's views; EventLogAdapter stores it as the row's tag.
 */
package com.drarodex.myhome;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    public TextView deviceNameView;
    public TextView timeView;
    public ImageView iconView;
}
