package com.drarodex.myhome;

import android.content.Context;
import android.support.v4.app.aj;
import android.support.v4.app.o;
import android.support.v4.app.y;
import android.view.ViewGroup;

class DayPagerAdapter extends aj {
    final DayPageFragment fragment;
    Context context;
    public DayPagerAdapter(DayPageFragment dayPageFragment, y fm, Context ctx) {
        super(fm);
        this.fragment = dayPageFragment;
        this.context = ctx;
    }

    /**
     * Fixed count of four pages; positions 0 to 3 go to DayPagerFragment.newInstance.
     */
    @Override
    public int b() {
        return 4;
    }

    @Override
    public o a(int position) {
        return DayPagerFragment.newInstance(position,context);
    }

    /**
     * Overridden with an empty body, so no superclass handling runs for this callback.
     */
    @Override
    public void b(ViewGroup container, int position, Object object) {

    }
}
