/*
 * Adapter for the location list. It keeps its own copy of the items in allItems and shows
 * whichever list visibleItems points to: allItems itself, or a filtered list set by
 * LocationFilter. When App.powerOn is set, getView binds each row from visibleItems with a red or
 * green state icon, the time since the last update and a dimmer bar for dimmable items. Each state
 * icon gets a LocationClickListener that reads the row position from the icon's tag, toggles the
 * switch and calls showAll. Adding and clearing both go through showAll, which resets visibleItems
 * to allItems and drops any filter.
 */
package com.drarodex.myhome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class LocationListAdapter extends ArrayAdapter implements Filterable {     
    List visibleItems;
    final List allItems;
    private final Context context;
    ViewGroup parentView=null;
    /**
     * Overwritten by every getView call and by LocationClickListener, so it holds whichever item
     * was bound or clicked last.
     */
    LocationItem selectedItem=null;
    /**
     * Shared with LocationClickListener, which writes lastUpdated in this pattern so that getView
     * can parse it back.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
    Object filterLock = new Object();
    private LocationFilter filter;
    

	public LocationListAdapter(Context context, List items) {
        // No list is passed to ArrayAdapter, so its own storage stays empty; the count, item and
        // position overrides read visibleItems instead.
        super(context, R.layout.location_listlayout);
        this.context = context;
        this.allItems = new ArrayList(items);
        this.visibleItems = allItems;
        this.filter = new LocationFilter(this);
    }
	public int indexOfItem(LocationItem item) {
        return visibleItems.indexOf(item);
    }

    public LocationItem getItemAt(int i) {
        return (LocationItem) visibleItems.get(i);
    }

    public void showAll() {
        this.visibleItems = allItems;
        notifyDataSetChanged();
    }
    public void addItems(Collection items) {
        allItems.addAll(items);
        showAll();
    }

    @Override
    public void clear() {
        allItems.clear();
        showAll();
    }
    
	@Override
	public int getCount() {
		return visibleItems.size();
	}
	@Override
	public Filter getFilter() {
		if (filter == null) {
            filter = new LocationFilter(this);
        }
        return filter;
    }
	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}
	@Override
	public int getPosition(Object item) {
        return indexOfItem((LocationItem) item);
    
	}
	

	@Override
    public View getView(int position, View convertView, final ViewGroup parent) {
		parentView=parent;
		   
	        if (convertView == null) {
	            final LayoutInflater inflater = (LayoutInflater)context
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            convertView = inflater.inflate(R.layout.location_listlayout, parent, false);
	            LocationViewHolder viewHolder = new LocationViewHolder();
	            viewHolder.descriptionView = (TextView) convertView
	                .findViewById(R.id.txtDescription);
	            viewHolder.dateTimeView = (TextView) convertView
		                .findViewById(R.id.txtDateTime);
	            viewHolder.dateTimeView = (TextView) convertView
		                .findViewById(R.id.txtDateTime);
	            viewHolder.stateIcon = (ImageView) convertView
		                .findViewById(R.id.state);
	            viewHolder.dimmerBar = (SeekBar) convertView.findViewById(R.id.dimmerBar);
	            
                convertView.setTag(viewHolder);
             }
            LocationViewHolder holder = (LocationViewHolder) convertView.getTag();
             // position indexes visibleItems, so while a filter is applied it refers to the
             // filtered list.
             selectedItem = (LocationItem) visibleItems.get(position);
             holder.descriptionView.setText(selectedItem.getDescription());
             holder.dateTimeView.setText("");
             holder.gatewayId=selectedItem.getGatewayId();
            holder.stateIcon.setTag(position);
             
             // When power is off, none of the icon, elapsed-time or dimmer steps run, so a
             // recycled row keeps its previous icon and bar visibility under a blank time line.
             if(App.powerOn){
	             if(selectedItem.getState().equalsIgnoreCase("OFF")){
	            	          holder.stateIcon.setImageResource(R.drawable.red72);
	             					
	             }else{
	                	
	                  	   holder.stateIcon.setImageResource(R.drawable.green72);
	                  	   try {
	   						// If parsing fails, the exception is only printed and the item's
	   						// earlier duration is shown; that duration starts as an empty string.
	   						Date lastUpdated = dateFormat .parse (selectedItem.getLastUpdated());
	   						
	   						selectedItem.setDuration(HomeNetwork.formatElapsed(lastUpdated));
	   				
	   	                  	} catch (ParseException e) {
	   						e.printStackTrace();
	   					}
	                 	holder.dateTimeView.setText("On since (mm:ss): "+ selectedItem.getDuration());
	                 
	             	}
	             
	             if (selectedItem.getDimmable().equalsIgnoreCase("YES")){
	            	holder.dimmerBar.setVisibility(View.VISIBLE);
	            	
	             }else{
	            	 holder.dimmerBar.setVisibility(View.GONE);
	             }
	            
             }
             
                 holder.stateIcon.setOnClickListener(new LocationClickListener(this));
                    
        return convertView;
    }
	
	
		
}
