/*
 * Click handler attached to the day page's count text; it keeps its fragment but its onClick does
 * nothing.
 */
package com.drarodex.myhome;

import android.view.View;

class CountClickListener implements View.OnClickListener {
	final DayPagerFragment dayPagerFragment;
	
	CountClickListener(DayPagerFragment dayPagerFragment) {
		this.dayPagerFragment=dayPagerFragment;
	}

		public void onClick(View v) {
	}

}
