/*
 * Keeps App.currentPage in step with the day pager. Both scrolling and selection write the
 * position, so during a drag it holds the leftmost visible page; scroll-state changes are ignored.
 */
package com.drarodex.myhome;

import android.support.v4.view.ViewPager;

class DayPageChangeListener implements ViewPager.OnPageChangeListener {
    final DayPageFragment fragment;

    DayPageChangeListener(DayPageFragment dayPageFragment) {

        fragment = dayPageFragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        App.currentPage = position;
    }

    @Override
    public void onPageSelected(int position) {
        App.currentPage = position;
    }
}
