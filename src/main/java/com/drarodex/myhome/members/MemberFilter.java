/*
 * Narrows MemberAdapter's visible list by name. Android runs performFiltering on a worker thread
 * and publishResults on the main thread, where the adapter's visibleMembers is swapped.
 */
package com.drarodex.myhome.members;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

class MemberFilter extends Filter {
	final MemberAdapter adapter;
	MemberFilter(MemberAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	protected FilterResults performFiltering(CharSequence prefix) {
		FilterResults filterResults = new FilterResults();

		// A null or empty constraint returns the adapter's full list itself, not a copy.
		if (prefix == null || prefix.length() == 0) {
			synchronized (adapter.lock) {
				filterResults.values = adapter.allMembers;
				filterResults.count = adapter.allMembers.size();
			}
		} else {
			String prefixString = prefix.toString().toLowerCase();
			List allValues = adapter.allMembers;
			int count = allValues.size();
			List<Member> newValues = new ArrayList(count);

			for (int i = 0; i < count; i++) {
				Member member = (Member) allValues.get(i);
				// Substring match ignoring case, not a prefix test: "ann" matches both "Anna" and
				// "Joanne".
				if (member.getName().toLowerCase().contains(prefixString)) {
					
					newValues.add(member);
				}
			}

			filterResults.values = newValues;
			filterResults.count = newValues.size();
		}

		return filterResults;
	}

	@Override
	protected void publishResults(CharSequence constraint,
			FilterResults results) {
		adapter.visibleMembers = (ArrayList<Member>) results.values;
		// With no match the data set is invalidated rather than reported as changed.
		if (results.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}
}
