/*
 * Supplies the day pager's pages: a fixed four positions, 0 to 3, each built by
 * DayPagerFragment.newInstance from the position and the stored context. FragmentPagerAdapter
 * calls getItem only when no fragment exists yet for a position.
 */
package com.drarodex.myhome;

import android.app.FragmentManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

class DayPagerAdapter extends FragmentPagerAdapter {
    final DayPageFragment fragment;
    Context context;
    public DayPagerAdapter(DayPageFragment dayPageFragment, FragmentManager fm, Context ctx) {
        super(fm);
        this.fragment = dayPageFragment;
        this.context = ctx;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public Fragment getItem(int position) {
        return DayPagerFragment.newInstance(position,context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }
}
