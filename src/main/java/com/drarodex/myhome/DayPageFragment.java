/*
 * Activity, though it extends FragmentActivity under a fragment-like name, that shows day pages in
 * a swipeable ViewPager. onCreate inflates page_layout and gives the pager a transparent
 * background, a DayPageTransformer, a DayPagerAdapter backed by the support fragment manager, and
 * touch and page-change listeners that each receive this activity. The options menu comes from
 * menu_day_page; its settings item is consumed with no action, and other items go to the
 * superclass.
 */
package com.drarodex.myhome;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

public class DayPageFragment extends android.support.v4.app.FragmentActivity {

	private ViewPager pager;
	private DayPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_layout);
		
	    pager = (ViewPager) findViewById(R.id.viewpager);
	    pager.setBackgroundColor(getResources().getColor(android.R.color.transparent));

	    // The true argument makes the pager draw its pages from last to first while the
	    // transformer runs.
	    pager.setPageTransformer(true, new DayPageTransformer(this));
        pagerAdapter = new DayPagerAdapter(this, getSupportFragmentManager(), getApplicationContext());
	    
	    pager.setAdapter(pagerAdapter);
		pager.setOnTouchListener(new DayPageTouchListener(this));
		pager.setOnPageChangeListener(new DayPageChangeListener(this));
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_day_page, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}


}
