/*
 * Caches the three text views of a member row so MemberAdapter.getView skips findViewById when a
 * row is reused.
 */
package com.drarodex.myhome.members;

import android.widget.TextView;

class MemberViewHolder {
    public TextView emailView;
	public TextView phoneView;
	public TextView nameView;
}
