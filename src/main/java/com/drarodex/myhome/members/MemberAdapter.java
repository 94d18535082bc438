/*
 * Backs the member list view with two lists: allMembers, the adapter's own copy of the members,
 * and visibleMembers, which is either that same list or the result of the last MemberFilter run.
 * Count, items, positions and rows all come from visibleMembers rather than ArrayAdapter's own
 * storage. Every mutation edits allMembers and then points visibleMembers back at it, so any
 * active filter is dropped.
 */
package com.drarodex.myhome.members;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.drarodex.myhome.DatabaseHelper;
import com.drarodex.myhome.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MemberAdapter extends ArrayAdapter  implements Filterable{
	private final Context context ;
	final List allMembers;
	List visibleMembers;
	
	ViewGroup parentView = null;
	Member selectedMember = null;
	DatabaseHelper database;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.S");
	/**
	 * Held by MemberFilter while it reads allMembers for an empty constraint.
	 */
	Object lock = new Object();
	
	private MemberFilter memberFilter;
	
	public MemberAdapter(Context context, List allMembers){
		super(context, R.layout.connected_group);
		this.context = context;
		// Copied, so later changes to the caller's list do not appear here unless they are passed
		// to addMembers.
		this.allMembers = new ArrayList(allMembers);
		this.visibleMembers = this.allMembers;
		memberFilter = new MemberFilter(this);
		database = DatabaseHelper.getInstance(context);
	}

	public Member getMember(int position) {
		return (Member)visibleMembers.get(position);
	}
	
	public void resetFilter(){
		visibleMembers = allMembers; 
		notifyDataSetChanged();
	}
	
	public void removeMember(Member member){
		allMembers.remove(member);
		resetFilter();
	}
	
	public void addMembers(Collection members){
		allMembers.addAll(members);
		resetFilter();
	}
	
	/**
	 * Searches the visible list by identity, so a member hidden by the filter gives -1.
	 */
	public int indexOfMember(Member member){
		return visibleMembers.indexOf(member);
	}
	
	@Override
	public void clear(){
		allMembers.clear();
		resetFilter();
	}
	
	@Override
	public int getCount() {
		return visibleMembers.size();
	}

	@Override
	public Filter getFilter() {
		if(memberFilter == null)
			memberFilter = new MemberFilter(this);
		return memberFilter;
	}

	@Override
	public Object getItem(int position) {
		return (Member)getMember(position);
	}

	@Override
	public int getPosition(Object object) {
		return indexOfMember((Member)object);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView keeps the view holder attached when it was first inflated, so
		// only the texts are replaced.
		parentView = parent;
		View rowView = convertView;
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.connected_group, parent, false);
			MemberViewHolder viewHolder = new MemberViewHolder();
			viewHolder.nameView = (TextView)rowView.findViewById(R.id.txtPersonName);
			viewHolder.emailView = (TextView)rowView.findViewById(R.id.txtEmailID);
			viewHolder.phoneView = (TextView)rowView.findViewById(R.id.txtPhoneNumber);
			rowView.setTag(viewHolder);
		}
		
		MemberViewHolder holder = (MemberViewHolder) rowView.getTag();

		// Holds the member of the row drawn most recently.
		selectedMember = (Member) this.visibleMembers.get(position);
		holder.nameView.setText(selectedMember.getName());
		holder.emailView.setText(selectedMember.getEmail());
		holder.phoneView.setText(selectedMember.getPhoneNumber());
		// Tags the name view with its row's position in visibleMembers.
		holder.nameView.setTag(position);
		return rowView;
	}

	@Override
	public void remove(Object object) {
		removeMember((Member)object);
	}
	

}
