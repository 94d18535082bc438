/*
 * Sets each day page's opacity from its scroll offset as the ViewPager moves.
 */
package com.drarodex.myhome;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Fades each day page by its distance from the centre: fully shown in place, gone one page away.
 */
class DayPageTransformer implements ViewPager.PageTransformer {
	final DayPageFragment fragment;

	DayPageTransformer(DayPageFragment dayPageFragment) {
		fragment = dayPageFragment;
	}

	@Override
	public void transformPage(View page, float position) {
		// An offset of 0.25 either way gives alpha 0.75; max clamps offsets of one page or more to
		// 0 instead of a negative alpha.
		page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
	}
}
