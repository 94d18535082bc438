/*
 * Click listener built around a DayPagerFragment reference, which it keeps in a final field.
 */
package com.drarodex.myhome;

import android.view.View;

/**
 * Holds the "Share Screen" label's fragment; a click on it changes nothing.
 */
class ShareClickListener implements View.OnClickListener {
	final DayPagerFragment dayPagerFragment;
	
	ShareClickListener(DayPagerFragment dayPagerFragment) {
		this.dayPagerFragment=dayPagerFragment;
	}

		public void onClick(View v) {

	}

}
