/*
 * Lists the members of one connected group and lets the user add or edit them. onCreate reads the
 * group and owner ids and builds the member list and adapter once; onCreateView binds the list
 * view and add button and then fetches members through GatewayApi. Tapping the floating button
 * opens an empty MemberEditDialog, and a long press opens one filled with that member's details,
 * whose own listeners talk to the gateway.
 */
package com.drarodex.myhome.members;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.drarodex.myhome.GatewayApi;
import com.drarodex.myhome.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class MemberListFragment extends Fragment 
		implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

    private AbsListView listView;
    private CharSequence title;
    MemberAdapter adapter;

    private Activity activity;
    private List members;
    private String groupId, ownerId;
    FragmentManager fragmentHolder = null;
    FloatingActionButton addButton;
    
    /**
     * Built at field initialization, so the listener holds this fragment from construction onward.
     */
    public View.OnClickListener addClickListener = new AddMemberClickListener(this);
        
	public static MemberListFragment newInstance(String param1, String param2) {
		MemberListFragment fragment = new MemberListFragment();
		Bundle args = new Bundle();
		args.putString("param1", param1);
		args.putString("param2", param2);
		fragment.setArguments(args);
		return fragment;
	}

   
   /**
    * Passes the current list to fetchConnectedGroups and keeps whatever list it returns. The
    * adapter is cleared and refilled only after the fetch returns, so on any exception the stack
    * trace is printed and the previous rows stay.
    */
   private void loadMembers() {
		try {
			members = GatewayApi.fetchConnectedGroups(getActivity().getApplicationContext(), members);
			
			adapter.clear();
	    	listView.setAdapter(adapter);
	    	adapter.addMembers(members);
	    	adapter.resetFilter();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connected_group, container, false);
        ((android.support.v7.app.AppCompatActivity)getActivity()).getSupportActionBar().setTitle(title);
    	listView = (AbsListView) view.findViewById(R.id.listView2);
    	listView.setAdapter(adapter);
    	listView.setOnItemClickListener(this);
    	listView.setLongClickable(true);
    	listView.setOnItemLongClickListener(this);
    	listView.setAdapter(adapter);
    	addButton = (FloatingActionButton) view.findViewById(R.id.add_member);
    	addButton.setOnClickListener(addClickListener);
    	// Members are loaded again every time the view is created.
    	loadMembers();
        return view;
    }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// param1 is the group id and param2 the owner id, matching newInstance; TITLE is not
			// set by newInstance, so title then falls back to the empty string.
			groupId = getArguments().getString("param1");
			ownerId = getArguments().getString("param2");
			title = getArguments().getString("TITLE");
			if(title == null){
				title = "";
			}
		}
		activity = getActivity();
		
		// Created only once per instance, so the list and adapter survive view re-creation.
		if(members == null){
			members = new ArrayList();
		}
		
		if(adapter == null){
			adapter = new MemberAdapter(getActivity().getApplicationContext(), members);
		}
	}

    @Override
    public void onDetach() {
        super.onDetach();
    }

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

	}

	/**
	 * Opens the edit dialog for the member at this position in members, the list from the last
	 * load. Returning false leaves the long press unconsumed.
	 */
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		getFragmentManager();
	    DialogFragment memberDialog = new MemberEditDialog();
	    Bundle bundle = new Bundle();
	    Member member = (Member) members.get(position);
	    bundle.putString("title", "Change Member");
	    bundle.putString("name", member.getName());
	    bundle.putString("email", member.getEmail());
	    bundle.putString("phonenumber", member.getPhoneNumber() );
	    bundle.putString("memberid", member.getMemberId() );
	    memberDialog.setArguments(bundle);
	    memberDialog.show(getFragmentManager(), "Test");
		return false;
	}

}
