/*
 * Caches one location row's views and gateway id so getView can skip findViewById when a row is
 * recycled.
 */
package com.drarodex.myhome;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

class LocationViewHolder {
	public TextView descriptionView;
	public TextView dateTimeView;
	public ImageView stateIcon;
    public String gatewayId;
    public SeekBar dimmerBar;
}
