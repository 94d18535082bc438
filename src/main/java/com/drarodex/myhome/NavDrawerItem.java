/*
 * Immutable holder whose four fields are fixed at construction and are only read back through its
 * getters.
 */
package com.drarodex.myhome;

/**
 * One navigation drawer entry: a title, an icon and an optional counter.
 */
public class NavDrawerItem {

	private final String title;
	private final int iconRes;
	private final boolean counterVisible;
	private final String counterText;

	public NavDrawerItem(String title, int iconRes) {
		// The short form hides the counter and gives it empty text rather than null, so
		// getCounterText never returns null for these items.
		this(title, iconRes, false, "");
	}

	public NavDrawerItem(String title, int iconRes, boolean counterVisible, String counterText) {
		this.title = title;
		this.iconRes = iconRes;
		this.counterVisible = counterVisible;
		this.counterText = counterText;
	}

	public String getTitle() {
		return title;
	}

	public int getIconRes() {
		return iconRes;
	}

	/**
	 * Returns the flag alone; counterText can still be non-empty when this is false.
	 */
	public boolean hasCounter() {
		return counterVisible;
	}

	public String getCounterText() {
		return counterText;
	}
}
