/*
 * Lets the user pick members of one class, grouped into teacher, parent, student and custom
 * categories, and returns the class id with the picked user ids. A caller starts it through
 * startSelect, which packs the parameters into one JSON string extra. onCreate parses that string,
 * fills SelectData from the contacts repository, wires up the SelectController and shows a search
 * bar and a category list. Every selection change goes through SelectController, which stores the
 * picks per category and then calls refresh on each registered fragment so they redraw. Each
 * fragment registers in onCreateView and unregisters in onDestroyView. setSelectResult and
 * parseResult carry the outcome back as another JSON string.
 */
package com.zalmevia.im.activity.notice.send2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.R;
import com.zalmevia.im.activity.search.SearchElement;
import com.zalmevia.im.activity.search.SearchResultItem;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.activity.support.BaseFragment;
import com.zalmevia.im.activity.support.IndexFragment;
import com.zalmevia.im.activity.support.IndexFragment.IndexItem;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.util.DensityUtils;
import com.zalmevia.im.util.HighlightUtils;
import com.zalmevia.im.util.Pair;
import com.zalmevia.im.util.PinYinUtils;
import com.zalmevia.im.util.PinYinUtils.PinYinElement;
import com.zalmevia.im.util.Triple;
import com.zalmevia.im.util.ViewCache;
import com.zalmevia.im.view.ActionBar;
import com.zalmevia.im.view.HorizontalListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.RoundedRender;

// 选人界面：在一个班级内按分类（老师、家长、学生、自定义组）选择成员
// 选择结果以班级id与用户id列表的形式返回
public class SendClsNoticeSelectClsUsrActivity extends BaseActivity{
	/**
	 * The PARAM_* constants are keys inside the single JSON string stored under PARAM_JSON_OBJECT.
	 * The intent itself carries only that one string extra.
	 */
	static final String PARAM_JSON_OBJECT="PARAM_JSON_OBJECT";
	static final String PARAM_CLS_ID="PARAM_CLS_ID";
	static final String PARAM_USR_ID_LIST="PARAM_USR_ID_LIST";
	static final String PARAM_SINGLE="PARAM_SINGLE";
	/**
	 * The RESULT_* keys work the same way: one JSON string under RESULT_JSON_OBJECT holds the
	 * class id and the id array.
	 */
	static final String RESULT_JSON_OBJECT="RESULT_JSON_OBJECT";
	static final String RESULT_CLS_ID="RESULT_CLS_ID";
	static final String RESULT_USR_ID_LIST="RESULT_USR_ID_LIST";
	
	/**
	 * selectData is filled once in onCreate. selectController gets its activity and action bar
	 * there only after the layout is set.
	 */
	SelectData selectData=new SelectData();
	SelectController selectController=new SelectController();
	
	/**
	 * Returns null when the intent, the extra or the class id is missing, or when the id list is
	 * empty, so a non-null pair always has at least one id. Example:
	 * {"RESULT_CLS_ID":"c1","RESULT_USR_ID_LIST":["u1","u2"]} yields ("c1", [u1, u2]).
	 */
	static Pair<String,List<String>> parseResult(Intent intent){
		if(intent==null||intent.getStringExtra(RESULT_JSON_OBJECT)==null){
			return null;
		}else{
			JSONObject json=JSON.parseObject(intent.getStringExtra(RESULT_JSON_OBJECT));
			String clsId=json.getString(RESULT_CLS_ID);
			if(clsId==null){
				return null;
			}
			List<String>usrIdList=new LinkedList<>();
			// Each array element is cast to String, so a non-string element makes the cast throw
			// ClassCastException.
			for(Object usrId : json.getJSONArray(RESULT_USR_ID_LIST)){
				usrIdList.add((String)usrId);
			}
			if(usrIdList.size()==0){
				return null;
			}
			return new Pair<>(clsId,usrIdList);
		}
	}
	/**
	 * The result is set only for a non-empty list. With an empty list the activity keeps whatever
	 * result it already had, which is RESULT_CANCELED if none was ever set.
	 */
	static void setSelectResult(Activity activity,String clsId,List<String> usrIdList){
		if(usrIdList.size()>0){
			JSONObject json=new JSONObject();
			json.put(RESULT_CLS_ID, clsId);
			json.put(RESULT_USR_ID_LIST, usrIdList);
			Intent intent=new Intent();
			intent.putExtra(RESULT_JSON_OBJECT, json.toJSONString());
			activity.setResult(Activity.RESULT_OK, intent);
		}
	}
	/**
	 * Request code 1000 is what the caller's onActivityResult sees; it should hand that intent to
	 * parseResult.
	 */
	static void startSelect(Activity activity,String clsId,List<String> usrIdList,boolean single){
		JSONObject json=new JSONObject();
		json.put(PARAM_CLS_ID, clsId);
		json.put(PARAM_USR_ID_LIST, usrIdList);
		json.put(PARAM_SINGLE, single);
		Intent intent=new Intent(activity,SendClsNoticeSelectClsUsrActivity.class);
		intent.putExtra(PARAM_JSON_OBJECT, json.toJSONString());
		activity.startActivityForResult(intent, 1000);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载参数
		Intent intent=getIntent();
		// first is the class id, second the ids to preselect, third the single-select flag.
		Triple<String,List<String>,Boolean>param=null;
		if(intent!=null&&intent.getStringExtra(PARAM_JSON_OBJECT)!=null){
			JSONObject json=JSON.parseObject(intent.getStringExtra(PARAM_JSON_OBJECT));
			String clsId=json.getString(PARAM_CLS_ID);
			if(clsId==null){
				param=null;
			}else{
				List<String>usrIdList=new LinkedList<>();
				for(Object usrId : json.getJSONArray(PARAM_USR_ID_LIST)){
					usrIdList.add((String)usrId);
				}
				// getBooleanValue yields false when the key is absent, so older callers default to
				// multi-select.
				boolean single=json.getBooleanValue(PARAM_SINGLE);
				param=new Triple<>(clsId,usrIdList,single);
			}
		}
		// Any missing or unparsable parameter closes the screen without setting a result.
		if(param==null||param.first==null){
			finish();
		}else{
			// 加载选择数据
			boolean somethingGoesWrong=!selectData.loadClass(this,param.first,(param.third!=null)?param.third:false);
			if(somethingGoesWrong){
				// 通讯录里没有班级，就返回吧
				finish();
			}else{
				// 加载界面，初始化界面参数
				setContentView(R.layout.activity_send_cls_notice_select_cls_usr);
				// The flag is reused: it is set to true and cleared only when the action bar is
				// found, so a layout without ab_action_bar closes the activity.
				somethingGoesWrong=true;
				// 为controller赋值
				SelectController sc2=selectController;
				ActionBar ab=(ActionBar)findViewById(R.id.ab_action_bar);
				if(ab!=null){
					// selectUsr reads activity.selectData, so these assignments must come before
					// the preselection below.
					sc2.activity=this;
					sc2.actionBar=ab;
					
					somethingGoesWrong=false;
				}
				if(somethingGoesWrong){
					finish();
				}else{
					// 初始化界面
					// actionbar 标题：班级名
					selectController.actionBar.setTitle(selectData.contactClass.getName());
					selectController.actionBar.setOnClickListener(new UsrActionBarListener(this));
					
					// 注册内部界面刷新逻辑
					selectController.refreshables.add(new SelectCountListener(SendClsNoticeSelectClsUsrActivity.this));
					
					// 填充搜索栏与分类列表
					getSupportFragmentManager().beginTransaction()
						.replace(R.id.fl_search_bar, new SearchBarFragment())
						.replace(R.id.fl_container, new CategoryFragment())
						.commit();
					// 预选传入的用户
					if(param.second!=null){
						// The fragment transaction above commits asynchronously, so this
						// preselection runs before the fragment views exist. Each fragment catches
						// up by calling refresh() at the end of its onCreateView. Ids missing from
						// usrCategoryMap, such as the user's own account, are dropped silently.
						selectController.selectUsrs(param.second);
					}
				}
			}
		}
	}
	// 选择控制器：保存已选用户，并通知各界面刷新
	static final class SelectController{
		/**
		 * refresh() is called after every select or deselect, with no argument. Implementations
		 * re-read the shared maps themselves.
		 */
		public interface Refreshable{
			public void refresh();
		}
		public interface OnSearchListener{
			public void onSearch(String str);
		}
		/**
		 * Fired by setSearchFocus; SearchBarFragment is the listener that registers for it here.
		 */
		public interface OnFocusListener{
			public void onFocusChange(boolean hasFocus);
		}
		SendClsNoticeSelectClsUsrActivity activity;
		ActionBar actionBar;
		// 按分类保存的已选用户id
		Map<UsrCategory,Set<String>> usrSelection=new HashMap<>();
		/**
		 * Refreshables are called in registration order. A refresh() must not add to or remove
		 * from this list, because refreshAll iterates it directly.
		 */
		List<Refreshable>refreshables=new ArrayList<Refreshable>();
		List<OnFocusListener>focusListeners=new ArrayList<OnFocusListener>();
		List<OnSearchListener>searchListeners=new ArrayList<OnSearchListener>();
		/**
		 * Looks up the user's category and creates that category's set on first use. An unknown id
		 * is ignored, and a duplicate id collapses in the HashSet. It does not refresh, so callers
		 * can batch.
		 */
		private void selectUsr(String usrId){
			UsrCategory cat=activity.selectData.usrCategoryMap.get(usrId);
			if(cat!=null){
				Set<String> usrIdSet=usrSelection.get(cat);
				if(usrIdSet==null){
					usrIdSet=new HashSet<>();
					usrSelection.put(cat, usrIdSet);
				}
				usrIdSet.add(usrId);
			}
		}
		/**
		 * Removing the last id leaves an empty set in the map. Every reader treats an empty set
		 * the same as a missing key.
		 */
		private void deselectUsr(String usrId){
			UsrCategory cat=activity.selectData.usrCategoryMap.get(usrId);
			if(cat!=null){
				Set<String> usrIdSet=usrSelection.get(cat);
				if(usrIdSet!=null){
					usrIdSet.remove(usrId);
				}
			}
		}
		private void refreshAll(){
			for(Refreshable r : refreshables){
				r.refresh();
			}
		}
		void selectAndRefresh(String usrId){
			selectUsr(usrId);
			refreshAll();
		}
		/**
		 * Selects the whole list first and refreshes once, so a whole category costs one redraw,
		 * not one per member.
		 */
		void selectUsrs(List<String>usrIdList){
			for(String usrId : usrIdList){
				selectUsr(usrId);
			}
			refreshAll();
		}
		void deselectAndRefresh(String usrId){
			deselectUsr(usrId);
			refreshAll();
		}
		void deselectUsrs(List<String>usrIdList){
			for(String usrId : usrIdList){
				deselectUsr(usrId);
			}
			refreshAll();
		}
		/**
		 * With false, SearchBarFragment clears the search text and drops its focus; it does
		 * nothing on true.
		 */
		void setSearchFocus(boolean hasFocus){
			for(OnFocusListener l : focusListeners){
				l.onFocusChange(hasFocus);
			}
		}
	}
	// 承载所有数据
	static final class SelectData{
		ClassInfo contactClass; // 班级信息
		/**
		 * CategoryFragment reads this to decide whether to show the "select from class" banner.
		 */
		boolean singleSelect;
		/**
		 * This reverse index decides which ids can be selected at all. The user's own id is never
		 * put in it.
		 */
		Map<String,UsrCategory>usrCategoryMap=new HashMap<>();
		/**
		 * A category gets a key only if it has at least one member. CategoryFragment relies on a
		 * missing key to skip that row.
		 */
		Map<UsrCategory,List<ClassMember>>categoryUsrs=new HashMap<>();
		List<ClassMember>allUsrs=new LinkedList<>();
		/**
		 * Returns false only when the repository has no such class. The maps are appended to, not
		 * cleared, so it is meant to run once per SelectData.
		 */
		final boolean loadClass(Context c,String clsId,boolean singleSelect){
			ContactsRepository cr=ContactsRepository.getInstance(c);
			
			contactClass=cr.getCls(clsId, false);
			if(contactClass==null){
				return false;
			}else{
				this.singleSelect=singleSelect;
				cr=ContactsRepository.getInstance(c);
				allUsrs=cr.listClsUsr(clsId, false);
				// 去除自己
				Iterator<ClassMember>it=allUsrs.iterator();
				String selfId=AppEnvironment.getInstance(c).getAccountId();
				while(it.hasNext()){
					ClassMember m=it.next();
					if(m.getUsrId().equals(selfId)){
						it.remove();
					}else{
						// 根据老师家长学生相对于班级的分组
						UsrCategory mCat=UsrCategory.fromMember(m);
						List<ClassMember>catList=categoryUsrs.get(mCat);
						if(catList==null){
							catList=new LinkedList<>();
							categoryUsrs.put(mCat, catList);
						}
						catList.add(m);
						usrCategoryMap.put(m.getUsrId(), mCat);
					}
				}
				return true;
			}
		}
	}
	// 一级视图：搜索栏，显示已选成员
	public static final class SearchBarFragment extends BaseFragment implements SelectController.OnFocusListener,SelectController.Refreshable{
		// 已选条目的横向列表
		HorizontalListView listView;
		EditText searchEditText;
		// 以整个分类显示的类别
		Set<UsrCategory>expandedCategories=new HashSet<UsrCategory>();
		List<SelectedItem>selectedItems=new LinkedList<SendClsNoticeSelectClsUsrActivity.SearchBarFragment.SelectedItem>();
		/**
		 * One chip in the horizontal bar: either a whole category, or a single user when category
		 * is null.
		 */
		final static class SelectedItem{
			// category为null时仅包含1个usrId
			UsrCategory category;
			List<String>usrIds=new LinkedList<>();
			public SelectedItem(UsrCategory category, List<String> usrIds) {
				super();
				this.category = category;
				this.usrIds = usrIds;
			}
		}
		/**
		 * Only the loss of focus is handled. Clearing the text also clears the search that depends
		 * on it.
		 */
		@Override
		public void onFocusChange(boolean hasFocus) {
			if(!hasFocus){
				searchEditText.setText("");
				searchEditText.clearFocus();
			}
		}
		@Override
		public void refresh() {
			Map<UsrCategory, Set<String>> usrSelection=((SendClsNoticeSelectClsUsrActivity)getActivity()).selectController.usrSelection;
			Map<UsrCategory,List<ClassMember>>categoryUsrs=((SendClsNoticeSelectClsUsrActivity)getActivity()).selectData.categoryUsrs;
			
			selectedItems.clear();
			Set<UsrCategory>newExpandedCategories=new HashSet<UsrCategory>();
			// Chip order follows HashMap key order, not the order the categories are declared in.
			for(UsrCategory cat : usrSelection.keySet()){
				Set<String>usrIds=usrSelection.get(cat);
				if(usrIds==null||usrIds.size()==0){
					// 未选择任何
				}else if(usrIds.size()==categoryUsrs.get(cat).size()||(
						expandedCategories.contains(cat)&&usrIds.size()>1
						)){
					// 选择了全部 或 原先扩展且选择了不止一个
					selectedItems.add(new SelectedItem(cat, new LinkedList<>(usrIds)));
					newExpandedCategories.add(cat);
				}else{
					// 否则逐个显示
					for(String usrId : usrIds){
						List<String> l=new LinkedList<String>();
						l.add(usrId);
						selectedItems.add(new SelectedItem(null, new LinkedList<>(l)));
					}
				}
			}
			// Replacing the set forgets categories that are no longer shown whole, which gives the
			// collapse rule in the example above.
			expandedCategories=newExpandedCategories;
			
			// 通知listView刷新
			BaseAdapter a=(BaseAdapter)listView.getAdapter();
			// The list is notified only once an adapter is attached.
			if(a!=null){
				listView.invalidate();
				a.notifyDataSetChanged();
			}
		}
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// 水平布局：左侧为已选列表，右侧为搜索框
			LinearLayout l=new LinearLayout(getActivity());
			l.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			l.setFocusable(true);
			l.setFocusableInTouchMode(true);
			l.setVerticalFadingEdgeEnabled(false);
			l.setHorizontalFadingEdgeEnabled(false);
			l.setOrientation(LinearLayout.HORIZONTAL);
			l.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
			l.setGravity(Gravity.CENTER_VERTICAL);
			// 50 dp and 100 dp are converted to pixels for the current screen density before they
			// are handed to the chip list and its adapter.
			final int sideLength=DensityUtils.dpToPx(getActivity(), 50);
			final int showedLength=DensityUtils.dpToPx(getActivity(), 100);
			{
				listView=new ClsFlowListView(this,getActivity(),sideLength,showedLength);
				listView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT
						));
				listView.setDivider(null);
				listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
				listView.setFadingEdgeLength(0);
				
				listView.setAdapter(new ClsAvatarAdapter(this,sideLength));
				//设置点击监听，点击item后的相关操作
				listView.setOnItemClickListener(new ClsUsrItemClickListener(this));
				l.addView(listView);
			}{
				searchEditText=new EditText(getActivity());
				
				searchEditText.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				searchEditText.setPadding(DensityUtils.dpToPx(getActivity(),5), 0, 0, 0);
				searchEditText.setBackgroundDrawable(null);
				searchEditText.setHint("搜索");
				searchEditText.setTextSize(14);
				searchEditText.setTextColor(Color.parseColor("#666666"));
				searchEditText.setSingleLine(true);
				searchEditText.setScrollContainer(true);
				searchEditText.addTextChangedListener(new SearchTextWatcher(this));
				searchEditText.setOnFocusChangeListener(new SearchFocusListener(this));
				l.addView(searchEditText);
			}
			{
				// 注册自己
				((SendClsNoticeSelectClsUsrActivity)getActivity()).selectController.refreshables.add(this);
				// 注册自己
				((SendClsNoticeSelectClsUsrActivity)getActivity()).selectController.focusListeners.add(this);
			}
			// 刷新自身界面
			refresh();
			return l;
		}
		@Override
		public void onDestroyView() {
			super.onDestroyView();
			((SendClsNoticeSelectClsUsrActivity)getActivity()).selectController.refreshables.remove(this);
			((SendClsNoticeSelectClsUsrActivity)getActivity()).selectController.focusListeners.remove(this);
		}
		
		
	}
	// 二级视图：分类选择
	public static final class CategoryFragment extends BaseFragment implements SelectController.Refreshable{
		/**
		 * Returns null for a category with no members, so that category gets no row and no
		 * checkbox. Views 200, 300 and 400 are the item's checkbox, avatar and name as built by
		 * ContactItemViewFactory.
		 */
		private View buildingCategoryRow(int icon,String title, UsrCategory cat){
			View v=null;
			if(((SendClsNoticeSelectClsUsrActivity)getActivity()).selectData.categoryUsrs.get(cat)==null){
				// 该分类下没有成员
			}else{
				v=ContactItemViewFactory.createItemView(getActivity(), true, true);
				v.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				
				CheckBox selectCheckBox=(CheckBox)ViewCache.findViewCached(v, 200);
				ImageView avatarImageView=(ImageView)ViewCache.findViewCached(v, 300);
				TextView nameTextView=(TextView)ViewCache.findViewCached(v, 400);
				avatarImageView.setImageDrawable(getResources().getDrawable(icon));
				nameTextView.setText(title);
				
				{
					// 选择框点击监听
					selectCheckBox.setOnClickListener(new CategoryCheckListener(((SendClsNoticeSelectClsUsrActivity)getActivity()),cat));
					// 行点击事件打开列表
					v.setOnClickListener(new OpenClassListener(((SendClsNoticeSelectClsUsrActivity)getActivity()),cat,title));
					// 暂存选择框，刷新时设置选中状态
					checkBoxes.put(cat, selectCheckBox);
				}
			}
			return v;
		}
		
		/**
		 * Holds a checkbox for each category that got a row. Since the rows below cover all four
		 * UsrCategory values, every key of categoryUsrs has an entry here.
		 */
		Map<UsrCategory,CheckBox>checkBoxes=new HashMap<UsrCategory,CheckBox>();
		/**
		 * Hides the current container fragment and adds the member list on the back stack. Back
		 * then pops it, which runs its onDestroyView and restores the action bar title.
		 */
		final static class OpenClassListener implements View.OnClickListener{
			SendClsNoticeSelectClsUsrActivity activity;
			UsrCategory category;
			String label;
			public OpenClassListener(SendClsNoticeSelectClsUsrActivity activity, UsrCategory category,String label) {
				super();
				this.activity = activity;
				this.category = category;
				this.label=label;
			}
			@Override
			public void onClick(View v) {
				SelectController sc=activity.selectController;
				UsrCategory cat=category;
				String title=label;
				sc.activity.getSupportFragmentManager().beginTransaction().
					hide(sc.activity.getSupportFragmentManager().findFragmentById(R.id.fl_container)).
					add(R.id.fl_container, ClassUsrFragment.newInstance(cat, title)).addToBackStack(null).commit();
			}
		};
		/**
		 * A CheckBox toggles its own state before the click listener runs, so isChecked() is
		 * already the new state. That state selects or deselects every member of the category, and
		 * the refresh that follows sets the box again from the real selection.
		 */
		final static class CategoryCheckListener implements View.OnClickListener{
			SendClsNoticeSelectClsUsrActivity activity;
			UsrCategory category;
			public CategoryCheckListener(SendClsNoticeSelectClsUsrActivity activity, UsrCategory category) {
				super();
				this.activity = activity;
				this.category = category;
			}
			@Override
			public void onClick(View v) {
				if(v instanceof CheckBox){
					CheckBox cb=(CheckBox)v;
					boolean checked=cb.isChecked();
					// usrs is non-null because this listener is attached only to rows of
					// categories that have members.
					List<ClassMember>usrs=activity.selectData.categoryUsrs.get(category);
					List<String>usrIds=new LinkedList<String>();
					for(ClassMember m : usrs){
						usrIds.add(m.getUsrId());
					}
					if(checked){
						activity.selectController.selectUsrs(usrIds);
					}else{
						activity.selectController.deselectUsrs(usrIds);
					}
				}
			}
		}
		
		@Override
		public void refresh() {
			Map<UsrCategory, Set<String>> usrSelection=((SendClsNoticeSelectClsUsrActivity)getActivity()).selectController.usrSelection;
			Map<UsrCategory,List<ClassMember>>categoryUsrs=((SendClsNoticeSelectClsUsrActivity)getActivity()).selectData.categoryUsrs;
			
			for(UsrCategory cat : categoryUsrs.keySet()){
				Set<String> usrIds=usrSelection.get(cat);
				CheckBox cb=checkBoxes.get(cat);
				// Checked only when every member is selected. Example: 3 students with 2 selected
				// gives unchecked; an empty or missing set gives unchecked.
				boolean willBeChecked=usrIds==null?false:(usrIds.size()!=0&&usrIds.size()==categoryUsrs.get(cat).size());
				cb.setChecked(willBeChecked);
			}
		}
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			LinearLayout l=new LinearLayout(getActivity());
			l.setOrientation(LinearLayout.VERTICAL);
			
			// The banner naming the class is added only in single-select mode and when the class
			// is loaded.
			if(
					true
					&&((SendClsNoticeSelectClsUsrActivity)getActivity()).selectData!=null
					&&((SendClsNoticeSelectClsUsrActivity)getActivity()).selectData.singleSelect
					&&((SendClsNoticeSelectClsUsrActivity)getActivity()).selectData.contactClass!=null
					){
				// 填充提醒
				CategoryFragment tmp=this;
				TextView tv=new TextView(tmp.getActivity());
				tv.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 
						DensityUtils.dpToPx(tmp.getActivity(),37)
						));
				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(Color.parseColor("#FFFFFF"));
				tv.setTextSize(17);
				tv.setBackgroundColor(Color.parseColor("#CCCCCC"));
				tv.setText("从"+((SendClsNoticeSelectClsUsrActivity)getActivity()).selectData.contactClass.getName()+"选择");
				
				l.addView(tv);
			}
			{
				// 老师
				{
					// Rows are added in a fixed order: teachers, parents, students, custom groups.
					// The 1-pixel separators are added even when a row is skipped.
					View rowView=buildingCategoryRow(R.drawable.im_all_teachers, "全体老师", UsrCategory.TEACHER);
					if(rowView!=null){
						l.addView(rowView);
					}else{
						 // 该分类下没有成员
					}
				}
				{
					View v=new View(getActivity());
					v.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 1));
					v.setBackgroundColor(Color.parseColor("#EBEBEB"));
					l.addView(v);
				}
				{
					// 家长
					View rowView=buildingCategoryRow(R.drawable.im_all_families, "全体家长", UsrCategory.FAMILY);
					if(rowView!=null){
						l.addView(rowView);
					}else{
						 // 该分类下没有成员
					}
				}
				{
					View v=new View(getActivity());
					v.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 1));
					v.setBackgroundColor(Color.parseColor("#EBEBEB"));
					l.addView(v);
				}
				{
					// 学生
					View rowView=buildingCategoryRow(R.drawable.im_all_student, "全体学生", UsrCategory.STUDENT);
					if(rowView!=null){
						l.addView(rowView);
					}else{
						 // 该分类下没有成员
					}
				}
				
				{
					View v=new View(getActivity());
					v.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 1));
					v.setBackgroundColor(Color.parseColor("#EBEBEB"));
					l.addView(v);
				}
				
				{
					// 自定义组
					View rowView=buildingCategoryRow(R.drawable.im_all_custom, "自定义组", UsrCategory.CUSTOM);
					if(rowView!=null){
						l.addView(rowView);
					}else{
						 // 该分类下没有成员
					}
				}
			}
			{
				// 注册自己
				((SendClsNoticeSelectClsUsrActivity)getActivity()).selectController.refreshables.add(this);
			}
			// 刷新自身界面
			refresh();
			return l;
		}
		@Override
		public void onDestroyView() {
			super.onDestroyView();
			((SendClsNoticeSelectClsUsrActivity)getActivity()).selectController.refreshables.remove(this);
		}
		
		
	}
	// 三级视图：某一分类下的成员选择
	public static final class ClassUsrFragment extends IndexFragment implements SelectController.Refreshable{
		/**
		 * The category and title are set straight on the fields before the fragment is added;
		 * onCreateView and refresh read them.
		 */
		static ClassUsrFragment newInstance(UsrCategory category,String title){
			ClassUsrFragment f=new ClassUsrFragment();
			f.classCategory=category;
			f.title=title;
			return f;
		}
		DisplayImageOptions options;
		UsrCategory classCategory;
		String title;
		/**
		 * Holds the title the action bar showed before this list opened, so onDestroyView can put
		 * it back.
		 */
		CharSequence titleBackup;
		/**
		 * A null or empty name gets "#". Otherwise the first character of the name's pinyin,
		 * upper-cased, becomes the section letter if it is A to Z; anything else falls back to
		 * "#".
		 */
		final static class ClassUsrItem implements IndexItem{
			String usrId;
			String name;
			String image;
			String alpha;
			boolean selected;
			public ClassUsrItem(String usrId,String image, String name,boolean selected) {
				super();
				this.usrId=usrId;
				this.name = name;
				this.image=image;
				// 加载字母数据
				if(name==null||name.length()==0){
					alpha="#";
				}else{
					alpha=PinYinUtils.toPinyin(name).substring(0,1).toUpperCase();
					if(alpha.matches("[A-Z]")){
						alpha=alpha.toUpperCase();
					}else{
						alpha="#";
					}
				}
				this.selected=selected;
			}
			@Override
			public String getImage() {
				return image;
			}
			@Override
			public String getAlpha() {
				return alpha;
			}
			@Override
			public String getName() {
				return name;
			}
		}
		/**
		 * Section index order for the side bar, with "#" after Z, matching the alpha values the
		 * items can take.
		 */
		final static String[]LETTERS=new String[]{
			"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z","#"
		};
		@Override
		protected String[] getSectionIndexes() {
			return LETTERS;
		}
		/**
		 * A new row is built only when there is no convertView. The checkbox is made non-clickable
		 * just then, so recycled rows keep that setting and a tap reaches the row's item-click
		 * listener.
		 */
		@Override
		protected View getItemView(List<IndexItem> mItems, int position, View convertView) {
			
			if(convertView==null){
				convertView=ContactItemViewFactory.createItemView(getActivity(), true, false);
				
				// 选择框只显示状态，点击由整行处理
				CheckBox curSelectChecked=(CheckBox)ViewCache.findViewCached(convertView, 200);
				curSelectChecked.setClickable(false);
			}
			
			
			// 取出条目中的各个控件
			TextView alpha=(TextView)ViewCache.findViewCached(convertView,100);
			CheckBox checked=(CheckBox)ViewCache.findViewCached(convertView, 200);
			ImageView avatarView=(ImageView)ViewCache.findViewCached(convertView, 300);
			TextView name=(TextView)ViewCache.findViewCached(convertView,400);
			ClassUsrItem curItem=(ClassUsrItem)mItems.get(position);
			// 和上一项的首字母是否不同
			boolean alphaIsNew=position==0||(!mItems.get(position-1).getAlpha().equals(curItem.getAlpha()));
			if(!alphaIsNew){
				alpha.setVisibility(View.GONE);
			}else{
				alpha.setVisibility(View.VISIBLE);
				alpha.setText(curItem.getAlpha());
			}
			
			if(curItem.selected){
				checked.setChecked(true);
			}else{
				checked.setChecked(false);
			}
			
			ImageLoader.getInstance().displayImage(curItem.getImage(), avatarView,options);
			
			name.setText(curItem.getName());
			return convertView;
		}

		/**
		 * Rebuilds the whole item list from the current selection on every change, and fetches
		 * each member's avatar from the repository again.
		 */
		@Override
		public void refresh() {
			// 给出mItems
			List<IndexItem> mItems = new LinkedList<IndexItem>();
			
			// 当前分类下的用户列表
			List<ClassMember>classUsrs=(((SendClsNoticeSelectClsUsrActivity)getActivity()).selectData.categoryUsrs).get(classCategory);
			//用户-用户类型映射表
			Map<String, UsrCategory> usrCategoryMap=((SendClsNoticeSelectClsUsrActivity)getActivity()).selectData.usrCategoryMap;
			//已选用户-用户类型映射表
			Map<UsrCategory, Set<String>> usrSelection = ((SendClsNoticeSelectClsUsrActivity)getActivity()).selectController.usrSelection;
			
			// classUsrs is non-null because this fragment is opened only from rows of categories
			// that have members.
			for(ClassMember usr : classUsrs){
				String id=usr.getUsrId();
				String avatar=null;
				{
					UserInfo info=ContactsRepository.getInstance(getActivity()).getUsr(id);
					if(info!=null){
						avatar=info.getImg();
					}
				}
				String name=usr.getName();
				{
					// 选择框状态
					UsrCategory cat=usrCategoryMap.get(id);
					
					// Every member of a loaded category is in usrCategoryMap, so cat is found for
					// each of them.
					if(cat!=null){
						boolean selected;
						{
							
							// id与cat一起算selected
							Set<String> usrSet=usrSelection.get(cat);
							selected=usrSet!=null?usrSet.contains(id):false;
						}
						
						mItems.add(new ClassUsrItem(id, avatar, name, selected));
						// 每加入一项即更新列表
						setItems(mItems);
					}
				}
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			// The base view is created first, so the list exists before the click listener is set
			// and refresh calls setItems.
			View r=super.onCreateView(inflater, container, savedInstanceState);
			// 初始化设置
			options = new DisplayImageOptions.Builder(getActivity())
			.setCacheInMemory(true)
			.setRender(new RoundedRender(10000))
			.setImgDefaultId(R.drawable.im_default_head)
			.build();
			((SendClsNoticeSelectClsUsrActivity)getActivity()).selectController.refreshables.add(this);
			// 设置条目点击监听
			setOnItemClickListener(new ClsUsrItemClickListener2(this));
			// The category title replaces the class name while this list is open; onDestroyView
			// restores it.
			ActionBar ab=((SendClsNoticeSelectClsUsrActivity)getActivity()).selectController.actionBar;
			titleBackup=ab.getTitle();
			ab.setTitle(title);
			// 刷新自身界面
			refresh();
			return r;
		}
		@Override
		public void onDestroyView() {
			super.onDestroyView();
			((SendClsNoticeSelectClsUsrActivity)getActivity()).selectController.refreshables.remove(this);
			((SendClsNoticeSelectClsUsrActivity)getActivity()).selectController.actionBar.setTitle(titleBackup);
		}
		
		
	}
	
	// 搜索结果视图：在全班成员中搜索
	public static final class ContactListFragment extends BaseFragment 
	implements SelectController.OnSearchListener,SelectController.Refreshable
	{
		
		/**
		 * A search-result row. It also serves as an index item, so the same alpha rule as
		 * ClassUsrItem applies.
		 */
		final static class ContactItem implements SearchResultItem,IndexItem{
			String usrId;
			String name;
			String image;
			String alpha;
			boolean selected;
			public ContactItem(String usrId,String image,String name) {
				super();
				this.usrId=usrId;
				this.name = name;
				this.image=image;
				// 加载字母数据
				if(name==null||name.length()==0){
					alpha="#";
				}else{
					alpha=PinYinUtils.toPinyin(name).substring(0,1).toUpperCase();
					if(alpha.matches("[A-Z]")){
						alpha=alpha.toUpperCase();
					}else{
						alpha="#";
					}
				}
				selected=false;
			}
			PinYinElement pinyinCache;
			/**
			 * Pinyin for the name is computed on the first call and cached, so repeated searches
			 * reuse it.
			 */
			@Override
			public PinYinElement getType() {
				if(pinyinCache==null){
					pinyinCache=new PinYinElement();
					PinYinUtils.fillPinyin(name, pinyinCache);
				}
				return pinyinCache;
			}
			SearchElement searchElement;
			/**
			 * Created on the first call; the same instance is returned on every later call.
			 */
			@Override
			public SearchElement getSearchElement() {
				if(searchElement==null){
					searchElement=new SearchElement();
				}
				return searchElement;
			}
			@Override
			public String getImage() {
				return image;
			}
			@Override
			public String getAlpha() {
				return alpha;
			}
			@Override
			public String getName() {
				return name;
			}
			
		}
		/**
		 * items is the full, sorted member list; filteredItems holds the matches of the latest
		 * search, in the same order.
		 */
		List<ContactItem>items=new LinkedList<ContactItem>();
		final static String[]LETTERS=new String[]{
			"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z","#"
		};
		ListView listView;
		List<ContactItem>filteredItems=new LinkedList<ContactItem>();
		CharSequence titleBackup;
		@Override
		public void onSearch(String source) {
			// A null query leaves no matches, which hides the list.
			filteredItems.clear();
			if(source!=null){
				// 重新过滤
				for(ContactItem item : items){
					if(HighlightUtils.matchSearchEntry(source, item)){
						// 符合则加入
						filteredItems.add(item);
					}else{
						// 不符合
					}
				}
			}
			// With zero matches the list is hidden, showing only the plain background.
			boolean showAlpha=filteredItems.size()==0?false:true;
			if(showAlpha){
				// 显示
				listView.setVisibility(View.VISIBLE);
			}else{
				// 不显示
				listView.setVisibility(View.GONE);
			}
			BaseAdapter a=(BaseAdapter)listView.getAdapter();
			a.notifyDataSetChanged();
		}
		
		@Override
		public void refresh() {
			// Flags are set on the shared item objects, so filtered rows reflect the change
			// without filtering again.
			Map<UsrCategory, Set<String>> usrSelection=((SendClsNoticeSelectClsUsrActivity)getActivity()).selectController.usrSelection;
			Map<String, UsrCategory> usrCategoryMap=((SendClsNoticeSelectClsUsrActivity)getActivity()).selectData.usrCategoryMap;
			
			for(ContactItem item : items){
				UsrCategory cat=usrCategoryMap.get(item.usrId);
				boolean selected;
				// An item counts as selected only when its category is known and that category's
				// set contains its id.
				if( cat==null
						||(
								true&&(usrSelection.get(cat)==null||(
										!usrSelection.get(cat).contains(item.usrId)))
							)){
					selected=false;
				}else{
					selected=true;
				}
				item.selected=selected;
			}
			
			((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
		}
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
			// 加载items
			for(ClassMember usr : ((SendClsNoticeSelectClsUsrActivity)getActivity()).selectData.allUsrs){
				String id=usr.getUsrId();
				String name=usr.getName();
				String image=null;
				{
					ContactsRepository cr=ContactsRepository.getInstance(getActivity());
					UserInfo user=cr.getUsr(usr.getUsrId());
					if(user!=null){
						image=user.getImg();
					}
				}
				items.add(new ContactItem(id, image, name));
			}
			// Sorting happens before any filtering, so every filtered result keeps this order.
			Collections.sort(items, new AlphaComparator(this));
			
			// 构建整页视图
			FrameLayout l=new FrameLayout(getActivity());
			l.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
			l.setOnClickListener(new BackClickListener(this));
			// 填充搜索结果
			{
				listView=new ListView(getActivity());
				listView.setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				listView.setCacheColorHint(Color.parseColor("#00000000"));
	
				listView.setScrollbarFadingEnabled(false);
				listView.setVerticalScrollBarEnabled(false);
				listView.setHorizontalScrollBarEnabled(false);
				listView.setDivider(new ColorDrawable(Color.parseColor("#EBEBEB")));
				listView.setDividerHeight(1);
				
				// 搜索内容为空时不显示
				listView.setVisibility(View.GONE);
				
				listView.setAdapter(new ContactAdapter(this));
				listView.setOnTouchListener(new KeyboardHideTouchListener(this));
				//listView 的点击监听
				listView.setOnItemClickListener(new ItemToggleListener(this));
				
				l.addView(listView);
			}
			{
				((SendClsNoticeSelectClsUsrActivity)getActivity()).selectController.searchListeners.add(this);
				((SendClsNoticeSelectClsUsrActivity)getActivity()).selectController.refreshables.add(this);
			}
			// 刷新自己的条目
			refresh();
			{
				// While searching, the title shows the class name; the previous title is saved for
				// onDestroyView.
				ClassInfo cls=((SendClsNoticeSelectClsUsrActivity)getActivity()).selectData.contactClass;
				ActionBar ab=((SendClsNoticeSelectClsUsrActivity)getActivity()).selectController.actionBar;
				titleBackup=ab.getTitle();
				ab.setTitle(cls.getName());
			}
			((SendClsNoticeSelectClsUsrActivity)getActivity()).selectController.setSearchFocus(true);
			
			return l;
		}
		@Override
		public void onDestroyView() {
			super.onDestroyView();
			((SendClsNoticeSelectClsUsrActivity)getActivity()).selectController.searchListeners.remove(this);
			((SendClsNoticeSelectClsUsrActivity)getActivity()).selectController.refreshables.remove(this);
			((SendClsNoticeSelectClsUsrActivity)getActivity()).selectController.actionBar.setTitle(titleBackup);
			((SendClsNoticeSelectClsUsrActivity)getActivity()).selectController.setSearchFocus(false);
		}
	}
	// 成员分类：创建者归为老师，其余按标签划分
	enum UsrCategory{
		TEACHER,
		FAMILY,
		STUDENT,
		CUSTOM;
		/**
		 * The creator check comes first, so a creator labeled "学生" is still TEACHER. Labels must
		 * match exactly, and a null or any other label gives CUSTOM.
		 */
		static UsrCategory fromMember(ClassMember m){
			return m.getType()==ClassMember.MemberType.CREATOR?TEACHER
					:"老师".equals(m.getLabel())?TEACHER
					:"家长".equals(m.getLabel())?FAMILY
					:"学生".equals(m.getLabel())?STUDENT:CUSTOM;
		}
	}
}
