/*
 * Adapter for the navigation drawer list. Each row shows an item's icon and title and, when the
 * item reports a counter, its counter text. Rows are recycled through convertView, and item ids
 * are simply list positions.
 */
package com.drarodex.myhome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows NavDrawerItem entries. items must hold only NavDrawerItem objects or the casts in getView fail.
 */
public class DrawerListAdapter extends BaseAdapter {
	 
    private Context context;
    /**
     * Held by reference, not copied, so getCount and getView see the caller's later changes to the
     * list.
     */
    private ArrayList items;
 
    public DrawerListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }
 
    @Override
    public int getCount() {
        return items.size();
    }
 
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        return position;
    }
 
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
         
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so layout parameters on the row XML's root element are
            // not applied when the list measures the row.
            convertView = mInflater.inflate(R.layout.drawer_list_item, null);
        }
 
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.icon);
        TextView txtTitle = (TextView) convertView.findViewById(R.id.title);
        TextView txtCounter = (TextView) convertView.findViewById(R.id.counter);
         
        
        imgIcon.setImageResource(((NavDrawerItem) items.get(position)).getIconRes());        
        txtTitle.setText(((NavDrawerItem) items.get(position)).getTitle());
        
        // displaying count
        // check whether it set visible or not
        if(((NavDrawerItem) items.get(position)).hasCounter()){
            txtCounter.setText(((NavDrawerItem) items.get(position)).getCounterText());
            txtCounter.setVisibility(View.VISIBLE);
        }else{
            // hide the counter view
            txtCounter.setVisibility(View.GONE);
        }
 
        return convertView;
		
	 }
 
}
