/*
 * Shows a list of classes, passed in as JSON in the fragment arguments, with optional header rows,
 * and reports each tap by list position to an OnClassSelectedListener. newInstance serializes the
 * list, creates the fragment and adds it to fragment_container in one call; the caller then sets
 * the listener and headers on the returned instance. onCreateView parses the list back, builds the
 * adapter and wires the tap and keyboard-hiding listeners.
 */
package com.zalmevia.im.activity.discussion;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zalmevia.im.R;
import com.zalmevia.im.activity.notice.send.ClassListAdapter;
import com.zalmevia.im.activity.support.BaseFragment;
import com.zalmevia.im.io.contacts.model.ClassInfo;

import java.util.List;

public final class ClassListFragment extends BaseFragment {

	private ListView listView;
	private View rootView;
	private List<ClassInfo> classList;
    private List<View> headerViews;
	private ClassListAdapter adapter;
	
	public static interface OnClassSelectedListener {
		void onClassSelected(int position);
	}
	
	/**
	 * Package-visible so ClassItemClickListener can call it; it must be set before the first tap,
	 * and the positions it gets include header rows.
	 */
	OnClassSelectedListener listener;
	
	
	public static ClassListFragment newInstance(FragmentActivity fa, List<ClassInfo> clsList){
		// The Intent only serves to build the arguments Bundle from its extras.
		final Intent intent = new Intent();
		intent.putExtra("clsList", JSON.toJSONString(clsList));
		final ClassListFragment fragment = new ClassListFragment();
		fragment.setArguments(intent.getExtras());
		fa.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
		return fragment;
	}
	
	/**
	 * Null until onCreateView has run, since the adapter is created there.
	 */
	public final ClassListAdapter getAdapter(){
		return adapter;
	}
	
	public final void setListener(final OnClassSelectedListener listener){
		this.listener = listener;
	}
	
	/**
	 * Takes effect only if called before onCreateView, because headers are added only there.
	 */
	public final void setHeaderViews(List<View> headerViews){
	    this.headerViews = headerViews;
	}
	

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState){
		rootView = inflater.inflate(R.layout.fragment_cls_list, container, false);
		listView = (ListView)rootView.findViewById(R.id.class_list);
		
		// Headers go in before setAdapter, since older ListView versions reject addHeaderView
		// after an adapter is set.
		if(headerViews != null && headerViews.size() > 0){
		    for(final View view : headerViews){
		        listView.addHeaderView(view);
		    }
		}
		
		
		// The list is parsed again on each view creation, so a recreated view gets a fresh list
		// and a new adapter.
		this.classList = JSON.parseArray(this.getArguments().getString("clsList"), ClassInfo.class);
		this.adapter = new ClassListAdapter(this.getActivity(), this.classList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ClassItemClickListener(this));
		listView.setOnTouchListener(new HideKeyboardTouchListener(this));
		
		return rootView;
	}
	
	public final ListView getListView(){
	    return this.listView;
	}
	
}
