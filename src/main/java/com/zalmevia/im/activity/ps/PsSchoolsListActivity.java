/*
 * Lists schools in a grid. onCreate fills the list with sixteen identical School entries, each
 * with an empty description, and hands them to PsSchoolAdapter. A null or empty list would instead
 * hide the grid and the message text and show the empty view.
 */
package com.zalmevia.im.activity.ps;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.view.Topbar;

import java.util.ArrayList;
import java.util.List;

public class PsSchoolsListActivity extends BaseActivity {

	private Topbar topBar;
	private GridView gridView;
	private PsSchoolAdapter schoolAdapter;
	private List<School> schools;
	private Context context;
	private LinearLayout emptyView;
	private TextView messageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ps_school_list);
		context = this;
		topBar = (Topbar)findViewById(R.id.tb_pslist);
		gridView = (GridView)findViewById(R.id.gv_ps_list);
		emptyView = (LinearLayout)findViewById(R.id.no_record_view);
		messageView = (TextView)findViewById(R.id.tv_msg);
		topBar.setOntopBarClickListener(new PsSchoolsTopbarClickListener(this));
		schools = new ArrayList<School>();
		for(int i=0;i<16;i++){
			School s = new School("杭州超级无敌牛逼幼儿元", "");
			schools.add(s);
		}
		if (schools != null && schools.size() > 0) {
			schoolAdapter = new PsSchoolAdapter(context, schools);
			gridView.setAdapter(schoolAdapter);
		} else {
		    // All three views are set explicitly, so the empty state does not depend on the
		    // layout's initial visibility.
		    gridView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			messageView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * A name and description pair. The fields are package-visible, so code in this package can
	 * read them directly.
	 */
	public static final class School{
		String name;
		String description;
		public School(String name, String description) {
			this.name = name;
			this.description = description;
		}
	}

}
