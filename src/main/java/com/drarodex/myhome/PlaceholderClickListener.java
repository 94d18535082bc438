/*
 * Click handler that keeps a day pager fragment; its onClick does nothing.
 */
package com.drarodex.myhome;

import android.view.View;

class PlaceholderClickListener implements View.OnClickListener {
	final DayPagerFragment dayPagerFragment;
	
	PlaceholderClickListener(DayPagerFragment dayPagerFragment) {
		this.dayPagerFragment=dayPagerFragment;
	}

		public void onClick(View v) {

	}

}
