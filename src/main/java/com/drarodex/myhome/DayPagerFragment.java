/*
 * Builds one page of a day pager. newInstance stores the page position in the argument Bundle and
 * the given Context in a static field shared by all instances. onCreateView inflates the page,
 * relabels two text views and attaches click handlers to the count text, map image, share label
 * and restart label, each of which receives this fragment. onCreate and onCreateView both read the
 * position from the arguments into pageIndex.
 */
package com.drarodex.myhome;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class DayPagerFragment extends android.support.v4.app.Fragment {

    int pageIndex;
    /**
     * Static, so each newInstance call replaces the Context for every page.
     */
    static Context hostContext;

    public static DayPagerFragment newInstance(int position, Context context) {
        hostContext=context;
    	DayPagerFragment dayItem = new DayPagerFragment();
        Bundle args = new Bundle();
        args.putInt("index", position);
        dayItem.setArguments(args);
        return dayItem;
    }

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires container to be a ViewPager or null; any other parent throws
        // ClassCastException.
        ViewPager pager = (ViewPager) container;
    
        // Falls back to page 1 when getArguments() returns null.
        pageIndex = getArguments() != null ? getArguments().getInt("index") : 1;
        View v;
        int selectedDay = App.currentPage;
        
        // Every branch inflates day_pager, so App.currentPage does not change the layout that is
        // chosen.
        switch (selectedDay) {
            case 0: 
               v = inflater.inflate(R.layout.day_pager, container, false);
               break;

            case 1: v = inflater.inflate(R.layout.day_pager, container, false);
               break;
            
            case 2: v= inflater.inflate(R.layout.day_pager, container, false);
               break;
            
            default:v= inflater.inflate(R.layout.day_pager, container, false);
            
            	break;
        }              
        // The GPS view is relabelled and used as the share button, and textView9 becomes the
        // restart button.
        TextView GPS= (TextView)v.findViewById(R.id.tvGPS);
        GPS.setText("Share Screen");
      
         TextView restart= (TextView)v.findViewById(R.id.textView9);
         restart.setText("Restart Sevices");
         
        TextView txtCount = (TextView)v.findViewById(R.id.txtCount);
        TextView distance = (TextView)v.findViewById(R.id.distance);
        
        PlaceholderClickListener finalListener = new PlaceholderClickListener(this);
        txtCount.setOnClickListener(new CountClickListener(this));
       	ImageView ivMap = (ImageView)  v.findViewById(R.id.ivMap);
        ivMap.setOnClickListener(new MapClickListener(this));
        GPS.setOnClickListener(new ShareClickListener(this));
        restart.setOnClickListener(new RestartClickListener(this));
        
        
        return v;
    }
    
   
       @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageIndex = getArguments() != null ? getArguments().getInt("index") : 1;
    }

}
