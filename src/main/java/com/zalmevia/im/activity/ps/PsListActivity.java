/*
 * Lists public service accounts of the default type in a grid, loading them through PsManager and
 * mapping them to SchoolEntry rows for a PsSchoolAdapter. onCreate loads the list and shows either
 * the grid or the empty view, and later resumes reload it so that changes made in screens opened
 * from here show up. The item listener reads the schools field by position, so that field and the
 * adapter's list are always replaced together.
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
import com.zalmevia.im.io.publicservice.PsManager;
import com.zalmevia.im.io.ps.model.PsInfo;
import com.zalmevia.im.view.Topbar;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <b>公众服务列表</b>
 */
public class PsListActivity extends BaseActivity {

	Context context;
	
	private Topbar topbar;
	private GridView gridView;
	private LinearLayout emptyView;
	private TextView messageView;
	
	private PsSchoolAdapter adapter;
	private boolean firstResume = true;

	/**
	 * Same list the adapter shows; PsListItemClickListener indexes into it by grid position.
	 */
	List<SchoolEntry> schools;

	public static final class SchoolEntry {
		String id;
		String name;
		String logoUrl;

		public SchoolEntry(String id, String name, String logo) {
			this.id = id;
			this.name = name;
			this.logoUrl = logo;
		}
	}

	/**
	 * Maps each PsInfo to an entry in query order: id stays id, subtitle becomes the name and
	 * title becomes the logo URL.
	 */
	private List<SchoolEntry> loadSchools() {
		PsManager.getInstance(context);
		List<PsInfo> list = PsManager.queryPsList(PsInfo.PsType.DEFAULT);

		List<SchoolEntry> results = new ArrayList<>();
		for (PsInfo ps : list) {
			results.add(new SchoolEntry(ps.id, ps.subtitle, ps.title));
		}
		return results;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ps_school_list);
		context = this;
		topbar = (Topbar)findViewById(R.id.tb_pslist);
		gridView = (GridView)findViewById(R.id.gv_ps_list);
		emptyView = (LinearLayout)findViewById(R.id.no_record_view);
		messageView = (TextView)findViewById(R.id.tv_msg);
		
		topbar.setOntopBarClickListener(new PsListTopbarListener(this));

		schools = loadSchools();

		boolean empty = true;

		if (schools != null && schools.size() > 0) {
			adapter = new PsSchoolAdapter(context, schools);
			gridView.setAdapter(adapter);
			gridView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			messageView.setVisibility(View.GONE);
			empty = false;
		}

		// A null or empty list shows the empty view. The message view is hidden in both states.
		if (empty) {
			gridView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			messageView.setVisibility(View.GONE);
		}
		
		gridView.setOnItemClickListener(new PsListItemClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();

		// The first resume follows onCreate, which has just loaded the list, so only later resumes
		// reload.
		if (firstResume)
			firstResume = false;
		else {
			schools = loadSchools();

			if (schools != null && schools.size() > 0) {
				// The adapter is still null when the list was empty at creation, so it is built on
				// the first non-empty reload.
				if (adapter == null) {
					adapter = new PsSchoolAdapter(context, schools);
					gridView.setAdapter(adapter);
				} else {
					adapter.setSchools(schools);
					adapter.notifyDataSetChanged();
				}

				gridView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				messageView.setVisibility(View.GONE);

			} else {
				gridView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				messageView.setVisibility(View.GONE);
			}
		}
		
	}

}
