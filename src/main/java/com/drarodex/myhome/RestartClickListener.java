/*
 * Click handler for the day page's restart label; it keeps its fragment but its onClick does
 * nothing.
 */
package com.drarodex.myhome;

import android.view.View;

class RestartClickListener implements View.OnClickListener {
	final DayPagerFragment dayPagerFragment;
	
	RestartClickListener(DayPagerFragment dayPagerFragment) {
		this.dayPagerFragment=dayPagerFragment;
	}

		public void onClick(View v) {

	}

}
