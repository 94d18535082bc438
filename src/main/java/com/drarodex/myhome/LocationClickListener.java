/*
 * Click handler for a location row's state icon: it picks the item at the icon's tagged position,
 * stamps it with the current time and asks HomeNetwork to toggle its switch.
 */
package com.drarodex.myhome;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.Date;

class LocationClickListener implements View.OnClickListener{
		
		final LocationListAdapter adapter;
		
		LocationClickListener(LocationListAdapter locationListAdapter) {
			adapter=locationListAdapter;
		}


			public void onClick(View v) {
			
				
			
			// The tag is the row position that LocationListAdapter.getView stored on the icon; it
			// indexes visibleItems, not allItems.
			final int pos = (int) ((ImageView) v).getTag();
			
			adapter.selectedItem=(LocationItem) adapter.visibleItems.get(pos);
			Date now1 = new Date();
			// Stamped before the gateway call, so the new time stays on the item even when
			// toggleSwitch throws.
			adapter.selectedItem.setLastUpdated(adapter.dateFormat .format (now1.getTime()));
			
			try {
				HomeNetwork.toggleSwitch(v, adapter.getContext(),pos, adapter.selectedItem);
				adapter.showAll();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText( adapter.getContext(),"Unable to reach gateway!!! Please try again ", Toast.LENGTH_LONG).show();
			}
			
					
			
			}

}
