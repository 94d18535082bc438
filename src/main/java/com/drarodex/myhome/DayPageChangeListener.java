package com.drarodex.myhome;

import android.support.v4.view.du;

/**
 * Both position callbacks record the reported page index in App.currentPage.
 */
class DayPageChangeListener implements du {
    final DayPageFragment fragment;

    DayPageChangeListener(DayPageFragment dayPageFragment) {

        fragment = dayPageFragment;
    }

    @Override
    public void b(int state) {

    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
        App.currentPage = position;
    }

    @Override
    public void a(int position) {
        App.currentPage = position;
    }
}
