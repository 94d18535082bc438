/*
 * Click handler for the day page's map image; it keeps its fragment but its onClick does nothing.
 */
package com.drarodex.myhome;

import android.view.View;

class MapClickListener implements View.OnClickListener {
	final DayPagerFragment dayPagerFragment;
	
	MapClickListener(DayPagerFragment dayPagerFragment) {
		this.dayPagerFragment=dayPagerFragment;
	}

		public void onClick(View v) {

	}

}
