/*
 * Shows the event log for one chosen day in a list, with a DatePicker to pick the day and
 * pull-to-refresh to reload it. onCreate builds the item list, the EventLogAdapter and the
 * calendar. onCreateView wires up the picker, the refresh layout and the list, then loads events
 * once directly and once more through a posted RefreshRunnable. Every reload goes through
 * loadEvents, which empties the shared items list, lets GatewayApi.fetchEventLogs fill it for the
 * calendar day, and copies the result into the adapter.
 */
package com.drarodex.myhome;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.Toast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class EventListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String menuOption;

    private String secondaryParam;

    /**
     * Filled by fetchEventLogs. The adapter keeps its own copy, so changes here show up only after
     * refreshAdapter.
     */
    private List items;
    EventLogAdapter adapter;

    private AbsListView listView;

    private EventListCallback callback;
    private Activity activity;
    SwipeRefreshLayout refreshLayout;

    /**
     * The day whose events are shown; DateChangeListener moves it and loadEvents reads it.
     */
    Calendar calendar = null;
    DatePicker datePicker = null;

    int selectedMode = 1;
    CharSequence title;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment EventListFragment.
     */
    public static EventListFragment newInstance(String param1, String param2) {
        EventListFragment fragment = new EventListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    public EventListFragment() {
        // Required empty public constructor
    }


    /**
     * The adapter copied items when it was built, so its list must be cleared and refilled from
     * items to show a fresh fetch.
     */
    private void refreshAdapter() {
        adapter.clear();
        listView.setAdapter(adapter);
        adapter.addItems(items);
        adapter.resetItems();
    }

    /**
     * Built when the fragment is constructed and passed to datePicker.init in onCreateView.
     */
    private DatePicker.OnDateChangedListener dateListener = new DateChangeListener(this);

    /**
     * refreshLayout must already have been set by onCreateView. Always returns 0. Exceptions other
     * than XmlPullParserException and IOException propagate and skip the final
     * setRefreshing(false).
     */
    int loadEvents(String action, Calendar calendar) throws Exception {

        Calendar currentCal = Calendar.getInstance();

        try {
            refreshLayout.setRefreshing(true);

            if(calendar.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == currentCal.get(Calendar.MONTH) && calendar.get(Calendar.DATE) != currentCal.get(Calendar.DATE)) {
            }

            // items is emptied before the fetch, which fills it and returns it. A null return
            // leaves the adapter unchanged.
            items.clear();
            if(GatewayApi.fetchEventLogs(this.getActivity().getApplicationContext(),calendar,items) != null) {
                refreshAdapter();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        refreshLayout.setRefreshing(false);

        return 0;
    }

    /**
     * Shows the full event list again, dropping any filter on the adapter.
     */
    private void refresh(){
        adapter.resetItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.eventlist_layout, container, false);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);

        listView = (AbsListView) rootView.findViewById(R.id.listView2);


        listView.setAdapter(adapter);

        // Resets the day to today each time the view is built, so it matches the picker's initial
        // date.
        calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String today = format.format(date);

        datePicker = (DatePicker) rootView.findViewById(R.id.datePicker);
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), dateListener);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        // post runs RefreshRunnable on the UI thread once this view is attached.
        refreshLayout.post(new RefreshRunnable(this));

        try {
            loadEvents(menuOption,calendar);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onRefresh() {
        try {
            // Reloads the day already held in calendar; title must not be null here.
            loadEvents(title.toString(), calendar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // title falls back to empty only when arguments exist, so onRefresh and RefreshRunnable
        // can call toString on it.
        if (getArguments() != null) {
            menuOption = getArguments().getString("MENU_OPTION");
            secondaryParam = getArguments().getString(ARG_PARAM2);
            title = getArguments().getString("TITLE");
            if(title == null) {
                title = "";
            }
        }

        activity = getActivity();

        // items and adapter are kept if they already exist; the adapter is built with the
        // application context.
        if (items == null) {
            items = new ArrayList<LocationItem>();
        }
        if (adapter == null) {
            adapter = new EventLogAdapter(this.getActivity().getApplicationContext(), items);
        }
        calendar = Calendar.getInstance();
    }



    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public void onItemClick(AdapterView parent, final View view, final int position, long id) {
        // Nothing happens unless a callback has been set. position indexes the fragment's items,
        // which match the adapter's order while no filter is applied.
        if (null != callback) {
            LocationItem item = (LocationItem) items.get(position);

            try {

                    HomeNetwork.toggleSwitch(parent, this.activity.getApplicationContext(), position, item);
                    refresh();

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this.getContext(),"Unable to reach gateway!!! Please try again ",Toast.LENGTH_LONG).show();
            }

        }
    }
}
