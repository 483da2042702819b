/*
 * Lets the user pick members of one class, grouped into teacher, family, student and custom
 * categories, and hands the chosen user ids back to the calling activity. Callers launch it
 * through startForResult with a class id and a default selection in one JSON string extra, and
 * read the answer with parseResult, which decodes what returnSelection packs. onCreate loads the
 * members into ClassMemberData, then the shared SelectionHub keeps the selected ids per category.
 * Each fragment registers with the hub as a Refreshable and redraws from hub state whenever
 * selectUser(s) or deselectUser(s) run. The hub's activity and actionBar must be set before any
 * fragment view is built, and row children are found again by the fixed ids 100, 200, 300 and 400
 * that ItemViewFactory assigns.
 */
package com.zalmevia.im.activity.cm.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.R;
import com.zalmevia.im.activity.search.SearchElement;
import com.zalmevia.im.activity.search.SearchResultItem;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.activity.support.BaseFragment;
import com.zalmevia.im.activity.support.IndexFragment;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.util.DensityUtils;
import com.zalmevia.im.util.HighlightUtils;
import com.zalmevia.im.util.Pair;
import com.zalmevia.im.util.PinYinUtils;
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

/**
 * The activity owns classData and selection; its nested static fragments reach them by casting
 * getActivity(), and its listeners reach them through a stored activity reference.
 */
public class CmPublishTopicSelectAtClsUsrActivity extends BaseActivity 
{
	/**
	 * Returns null when the intent or its RESULT_JSON_OBJECT extra is missing, when no class id is
	 * present, or when the id list is empty, so a non-null result always carries a class id and at
	 * least one user id.
	 */
	static Pair<String, List<String>> parseResult(Intent result) 
	{
		if(result == null || result.getStringExtra("RESULT_JSON_OBJECT") == null)
		{
			return null;
		}
		
		final JSONObject jsonObject = JSON.parseObject(result.getStringExtra("RESULT_JSON_OBJECT"));
		final String clsId = jsonObject.getString("RESULT_CLS_ID");
		if(clsId == null)
		{
			return null;
		}
		
		final List<String> usrIdList = new LinkedList<String>();
		final JSONArray usrIdArray = jsonObject.getJSONArray("RESULT_USR_ID_LIST");
		// Each array element is cast to String, and the array is read directly, so any result with
		// a class id must also carry RESULT_USR_ID_LIST.
		for(Object usrId : usrIdArray)
		{
			usrIdList.add((String) usrId);
		}
		if(usrIdList.size() == 0)
		{
			return null;
		}
		
		return new Pair<String, List<String>>(clsId, usrIdList);
	}
	
	/**
	 * Packs the class id, the default selection and a single-select flag (always false from here)
	 * into one JSON string and starts this activity with request code 1000, which the caller's
	 * onActivityResult should match before passing the Intent to parseResult.
	 */
	static void startForResult(Activity activity, String clsId, List<String> defaultSelection)
	{
		final JSONObject param = new JSONObject();
		param.put("PARAM_CLS_ID", clsId);
		param.put("PARAM_USR_ID_LIST", defaultSelection);
		param.put("PARAM_SINGLE", false);
		
		final Intent intent = new Intent(activity, CmPublishTopicSelectAtClsUsrActivity.class);
		intent.putExtra("PARAM_JSON_OBJECT", param.toJSONString());
		activity.startActivityForResult(intent, 1000);
	}
	
	/**
	 * Writes RESULT_OK with the same keys parseResult reads. With an empty list nothing is set, so
	 * the caller gets whatever result was set earlier, or RESULT_CANCELED if none was.
	 */
	static void returnSelection(Activity activity, String clsId, List<String> userIdList)
	{
		if(userIdList.size() > 0)
		{
			final JSONObject resultParam = new JSONObject();
			resultParam.put("RESULT_CLS_ID", clsId);
			resultParam.put("RESULT_USR_ID_LIST", userIdList);
			
			final Intent result = new Intent();
			result.putExtra("RESULT_JSON_OBJECT", resultParam.toJSONString());
			activity.setResult(Activity.RESULT_OK, result);
		}
	}
	
	/**
	 * Parses PARAM_JSON_OBJECT into a Triple of class id, default user ids and single-select flag,
	 * and finishes early if the extra or class id is missing, the class cannot be loaded, or the
	 * layout has no action bar.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		final Intent booter = getIntent();
		final Triple<String, List<String>, Boolean> args;
		if(booter == null || booter.getStringExtra("PARAM_JSON_OBJECT") == null)
		{
			args = null;
		}
		else
		{
			final JSONObject param = JSON.parseObject(booter.getStringExtra("PARAM_JSON_OBJECT"));
			final String defCls = param.getString("PARAM_CLS_ID");
			if(defCls == null)
			{
				args = null;
			}
			else
			{
				final List<String> defUsr = new LinkedList<String>();
				final JSONArray defUsrId = param.getJSONArray("PARAM_USR_ID_LIST");
				// As in parseResult, a launch extra with a class id must also contain
				// PARAM_USR_ID_LIST, since the array is iterated without a check.
				for(Object usrId : defUsrId)
				{
					defUsr.add((String) usrId);
				}
				// getBooleanValue yields false when the key is absent, so multi-select is the
				// default.
				final boolean singleSelect = param.getBooleanValue("PARAM_SINGLE");
				args = new Triple<String, List<String>, Boolean>(defCls, defUsr, singleSelect);
			}
		}
		
		if(args == null || args.first == null)
		{
			finish();
		}
		else
		{
			// load returns false when the repository has no class for this id; a null flag falls
			// back to multi-select.
			if( ! classData.load(this, args.first, (args.third == null) ? false : args.third) )
			{
				finish();
			}
			else
			{
				setContentView(R.layout.activity_cm_publish_topic_select_at_cls_usr);
				// The hub must receive the activity and action bar before the fragment
				// transaction, because fragment views read selection.activity and
				// selection.actionBar while they are built.
				final SelectionHub selectionHub = selection;
				final ActionBar actionBar = (ActionBar) findViewById(R.id.ab_action_bar);
				boolean success = false;
				if(actionBar != null)
				{
					selectionHub.activity = this;
					selectionHub.actionBar = actionBar;
					success = true;
				}
				
				if( ! success )
					finish();
				else
				{
					selection.actionBar.setTitle(classData.classInfo.getName());
					selection.actionBar.setOnClickListener(new PublishTopicSelectAtConfirmListener(this));
					// Added before any fragment registers, so it runs first on every selection
					// change.
					selection.refreshables.add(new PublishTopicSelectAtCountListener(this));
					
					// fl_search_bar gets the strip of selected entries with the search box;
					// fl_container starts with the category list, which OpenMembersListener later
					// covers with a member list.
					getSupportFragmentManager().beginTransaction()
						.replace(R.id.fl_search_bar, new SelectedBarFragment())
						.replace(R.id.fl_container, new CategoryFragment())
						.commit();
					
					// A commit runs asynchronously, so the fragments have no views yet when this
					// runs; each calls refresh() in its onCreateView and picks up this default
					// selection then. Ids not loaded for the class, including the current account,
					// are dropped by addUser.
					if(args.second != null)
						selection.selectUsers(args.second);
				}
			}
		}
	}

	/**
	 * Loaded once per activity: members holds the class users minus the current account,
	 * usersByCategory groups them and categoryByUser maps each id back to its group. Every list in
	 * usersByCategory is non-empty, because a list is created only when its first member arrives.
	 */
	final static class ClassMemberData
	{
		ClassInfo classInfo;
		boolean singleSelect;
		Map<String, MemberCategory> categoryByUser = new HashMap<String, MemberCategory>();
		Map<MemberCategory, List<ClassMember>> usersByCategory = new HashMap<MemberCategory, List<ClassMember>>();
		List<ClassMember> members = new LinkedList<ClassMember>();
		
		/**
		 * Returns false and leaves the maps empty when the class is not found; otherwise fills
		 * members and both maps and returns true.
		 */
		final boolean load(Context context, String clsId, boolean singleSelect)
		{
			boolean loaded = false;
			classInfo = ContactsRepository.getInstance(context).getCls(clsId, false);
			if(classInfo != null)
			{
				this.singleSelect = singleSelect;
				
				members = ContactsRepository.getInstance(context).listClsUsr(clsId, false);
				final Iterator<ClassMember> iter = members.iterator();
				final String accountId = AppEnvironment.getInstance(context).getAccountId();
				while(iter.hasNext())
				{
					ClassMember member = iter.next();
					// the current account cannot be selected
					if(member.getUsrId().equals(accountId))
					{
						iter.remove();
						continue;
					}
					
					// These per-category lists are the totals that CategoryFragment and
					// SelectedBarFragment compare selection counts against.
					final MemberCategory category = MemberCategory.categoryOf(member);
					List<ClassMember> userList = usersByCategory.get(category);
					if(userList == null)
					{
						userList = new LinkedList<ClassMember>();
						usersByCategory.put(category, userList);
					}
					userList.add(member);
					
					categoryByUser.put(member.getUsrId(), category);
				}
				
				loaded = true;
			}
			return loaded;
		}
	}
	
	/**
	 * The four groups a class member can fall into; CategoryFragment lays out its rows in its own
	 * fixed order, not in this enum's order.
	 */
	static enum MemberCategory
	{
		TEACHER,
		FAMILY,
		STUDENT,
		CUSTOM,
		;
		
		/**
		 * The creator type wins over any label, so a creator carrying the family label is still
		 * TEACHER. Otherwise the label is compared with three fixed strings; a null or any other
		 * label gives CUSTOM, since equals is called on the literal.
		 */
		static MemberCategory categoryOf(ClassMember member)
		{
			return (member.getType() == ClassMember.MemberType.CREATOR) ? MemberCategory.TEACHER
			:      ("老师".equals(member.getLabel())) ? MemberCategory.TEACHER
			:      ("家长".equals(member.getLabel())) ? MemberCategory.FAMILY
			:      ("学生".equals(member.getLabel())) ? MemberCategory.STUDENT
			:	   MemberCategory.CUSTOM;
		}
	}

	/**
	 * Filled by load in onCreate before the layout is set; fragments read it through
	 * getActivity().
	 */
	ClassMemberData classData = new ClassMemberData();
	
	/**
	 * Holds what is selected, keyed by category so category checkboxes can compare counts. Changes
	 * go through selectUser(s) and deselectUser(s), which update the sets and then call refresh()
	 * on every registered Refreshable in registration order; text and focus listeners live in
	 * separate lists.
	 */
	final static class SelectionHub
	{
		
		public interface Refreshable
		{
			void refresh();
		}
		
		CmPublishTopicSelectAtClsUsrActivity activity;
		ActionBar actionBar;
		Map<MemberCategory, Set<String>> selectedByCategory = new HashMap<MemberCategory, Set<String>>();
		List<Refreshable> refreshables = new ArrayList<SelectionHub.Refreshable>();
		
		public interface SearchQueryListener
		{
			void onQueryChanged(String query);
		}
		/**
		 * ContactListFragment adds itself here while its view exists and removes itself in
		 * onDestroyView.
		 */
		List<SearchQueryListener> textListeners = new ArrayList<SelectionHub.SearchQueryListener>();
		
		public interface SearchFocusListener
		{
			void onFocusChanged(boolean haveFocus);
		}
		List<SearchFocusListener> focusListeners = new ArrayList<SelectionHub.SearchFocusListener>();
		
		/**
		 * Runs synchronously; a refresh() that added or removed a Refreshable during this loop
		 * would disturb the ArrayList iteration.
		 */
		private void refreshAll()
		{
			for(Refreshable refreshable : refreshables)
			{
				refreshable.refresh();
			}
		}
		
		/**
		 * The category comes from classData, so ids not loaded for this class are ignored; the
		 * HashSet makes selecting the same id twice harmless.
		 */
		private void addUser(String usrId)
		{
			final MemberCategory category = activity.classData.categoryByUser.get(usrId);
			if(category != null)
			{
				Set<String> usrIds = selectedByCategory.get(category);
				if(usrIds == null)
				{
					usrIds = new HashSet<String>();
					selectedByCategory.put(category, usrIds);
				}
				usrIds.add(usrId);
			}
		}
		
		/**
		 * When the last user of a category is removed an empty set stays in the map; every
		 * refresher treats an empty set like a missing one.
		 */
		private void removeUser(String usrId)
		{
			final MemberCategory category = activity.classData.categoryByUser.get(usrId);
			if(category != null)
			{
				Set<String> usrIds = selectedByCategory.get(category);
				if(usrIds != null)
				{
					usrIds.remove(usrId);
				}
			}
		}
		
		/**
		 * Single-user versions refresh once per call.
		 */
		final void selectUser(String usrId)
		{
			addUser(usrId);
			refreshAll();
		}
		
		final void deselectUser(String usrId)
		{
			removeUser(usrId);
			refreshAll();
		}
		
		/**
		 * Applies every change first and refreshes once, so a category checkbox toggling all its
		 * members redraws each view once rather than once per member.
		 */
		final void selectUsers(List<String> usrIdList)
		{
			for(String usrId : usrIdList)
			{
				addUser(usrId);
			}
			refreshAll();
		}
		
		final void deselectUsers(List<String> usrIdList)
		{
			for(String usrId : usrIdList)
			{
				removeUser(usrId);
			}
			refreshAll();
		}
		
		/**
		 * ContactListFragment calls this with true when its view is built and with false when it
		 * is destroyed.
		 */
		final void notifyFocusChanged(boolean haveFocus)
		{
			for(SearchFocusListener focusListener : focusListeners)
			{
				focusListener.onFocusChanged(haveFocus);
			}
		}
	}
	SelectionHub selection = new SelectionHub();
	
	/**
	 * Shows one row per non-empty category with a checkbox that selects or clears the whole group,
	 * while a click elsewhere on the row opens that group's member list. The checkboxes are kept
	 * in checkBoxes so refresh can recheck them from the hub.
	 */
	public static final class CategoryFragment extends BaseFragment implements SelectionHub.Refreshable
	{
		/**
		 * Returns null and registers no checkbox when the category has no members, and callers
		 * skip null rows. Children are found by ItemViewFactory's ids: 200 checkbox, 300 image,
		 * 400 text.
		 */
		private View createCategoryRow(int imgId, String name, MemberCategory category)
		{
			if(((CmPublishTopicSelectAtClsUsrActivity) getActivity()).classData.usersByCategory.get(category) == null)
			{
				return null;
			}
			
			final View container = ItemViewFactory.createRow(getActivity(), true);
			container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			final CheckBox checkBox = (CheckBox) ViewCache.findViewCached(container, 200);
			final ImageView image = (ImageView) ViewCache.findViewCached(container, 300);
			final TextView content = (TextView) ViewCache.findViewCached(container, 400);
			
			image.setImageDrawable(getResources().getDrawable(imgId));
			content.setText(name);
			
			checkBox.setOnClickListener(new CategoryCheckListener(
					(CmPublishTopicSelectAtClsUsrActivity) getActivity(), category));
			container.setOnClickListener(new OpenMembersListener(
					(CmPublishTopicSelectAtClsUsrActivity) getActivity(), category, name));
			
			checkBoxes.put(category, checkBox);
			return container;
		}
		
		/**
		 * A box is checked only when its selected set is non-empty and as large as its member
		 * list; with 3 teachers and 2 selected it stays unchecked, with all 3 selected it becomes
		 * checked. The usersByCategory keys match the checkBoxes keys, because rows were built for
		 * exactly the non-empty categories.
		 */
		@Override
		public void refresh()
		{
			final Map<MemberCategory, Set<String>> selectedByCategory = 
					((CmPublishTopicSelectAtClsUsrActivity) getActivity()).selection.selectedByCategory;
			final Map<MemberCategory, List<ClassMember>> membersByCategory = 
					((CmPublishTopicSelectAtClsUsrActivity) getActivity()).classData.usersByCategory;
			for(MemberCategory category : membersByCategory.keySet())
			{
				final Set<String> selectedNames = selectedByCategory.get(category);
				final List<ClassMember> members = membersByCategory.get(category);
				final boolean selected = selectedNames != null && selectedNames.size() != 0
						&& selectedNames.size() == members.size();
				checkBoxes.get(category).setChecked(selected);
			}
		}
		
		
		
		Map<MemberCategory, CheckBox> checkBoxes = 
				new HashMap<MemberCategory, CheckBox>();
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
		{
			final LinearLayout layout = new LinearLayout(getActivity());
			layout.setOrientation(LinearLayout.VERTICAL);
			
			{
				final ClassMemberData classData = 
						((CmPublishTopicSelectAtClsUsrActivity) getActivity()).classData;
				// The header appears only in single-select mode, that is when PARAM_SINGLE was
				// true in the launch extra.
				if( (classData != null) && classData.singleSelect && (classData.classInfo != null))
				{
					final TextView hintText = new TextView(getActivity());
					hintText.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getActivity(), 37)));
					hintText.setGravity(Gravity.CENTER);
					hintText.setTextColor(Color.parseColor("#FFFFFF"));
					hintText.setTextSize(17);
					hintText.setBackgroundColor(Color.parseColor("#CCCCCC"));
					hintText.setText(String.format("从%s选择", classData.classInfo.getName()));
					layout.addView(hintText);
				}
				
			}

			final View container1 = createCategoryRow(R.drawable.im_all_teachers, "全体老师", MemberCategory.TEACHER);
			if(container1 != null) layout.addView(container1);
			
			final View divider = new View(getActivity());
			divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
					1));
			divider.setBackgroundColor(Color.parseColor("#EBEBEB"));
			layout.addView(divider);
			
			final View container2 = createCategoryRow(R.drawable.im_all_families, "全体家长", MemberCategory.FAMILY);
			if(container2 != null) layout.addView(container2);
			
			final View divider2 = new View(getActivity());
			divider2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
					1));
			divider2.setBackgroundColor(Color.parseColor("#EBEBEB"));
			layout.addView(divider2);
			
			final View container3 = createCategoryRow(R.drawable.im_all_student, "全体学生", MemberCategory.STUDENT);
			if(container3 != null) layout.addView(container3);
			
			final View divider3 = new View(getActivity());
			divider3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
					1));
			divider3.setBackgroundColor(Color.parseColor("#EBEBEB"));
			layout.addView(divider3);
			
			final View container4 = createCategoryRow(R.drawable.im_all_custom, "自定义组", MemberCategory.CUSTOM);
			if(container4 != null) layout.addView(container4);
			
			((CmPublishTopicSelectAtClsUsrActivity) getActivity()).selection.refreshables.add(this);
			// Registering before the first refresh lets the boxes show selections made before this
			// view existed, such as the default selection from onCreate.
			refresh();
			return layout;
		}
		
		/**
		 * Unregistering keeps later selection changes from touching checkboxes of a destroyed
		 * view.
		 */
		@Override
		public void onDestroyView() 
		{
			super.onDestroyView();
			((CmPublishTopicSelectAtClsUsrActivity) getActivity()).selection.refreshables.remove(this);
		}
		
		/**
		 * Hides whatever fragment fills fl_container and adds a ClassMemberFragment for this
		 * category on top, on the back stack, so Back removes the member list and shows the
		 * category list again. The caption becomes the member list's title.
		 */
		final static class OpenMembersListener implements View.OnClickListener
		{

			public OpenMembersListener(CmPublishTopicSelectAtClsUsrActivity activity,
					MemberCategory category,
					String caption)
			{
				this.activity = activity;
				this.category = category;
				this.title = caption;
			}
			
			CmPublishTopicSelectAtClsUsrActivity activity;
			MemberCategory category;
			String title;
			
			@Override
			public void onClick(View view) 
			{
				final SelectionHub selection = activity.selection;
				selection.activity.getSupportFragmentManager().beginTransaction()
					.hide(selection.activity.getSupportFragmentManager()
						.findFragmentById(R.id.fl_container))
					.add(R.id.fl_container, 
						ClassMemberFragment.newInstance(category, title))
					.addToBackStack(null)
					.commit();
			}
		}
		
		/**
		 * A CheckBox toggles itself before its click listener runs, so isChecked() here is already
		 * the new state: checked selects every member of the category, unchecked clears them all,
		 * in one batch.
		 */
		final static class CategoryCheckListener implements View.OnClickListener
		{
			public CategoryCheckListener(CmPublishTopicSelectAtClsUsrActivity activity,
					MemberCategory category)
			{
				this.activity = activity;
				this.category = category;
			}
			CmPublishTopicSelectAtClsUsrActivity activity;
			MemberCategory category;
			
			@Override
			public void onClick(View view) 
			{
				if(view instanceof CheckBox)
				{
					final CheckBox checkBox = (CheckBox) view;
					// Not null, because this listener is attached only to rows built for non-empty
					// categories.
					final List<ClassMember> members = activity.classData.usersByCategory.get(category);
					
					final List<String> selectedList = new LinkedList<String>();
					for(ClassMember member : members)
					{
						selectedList.add(member.getUsrId());
					}
					if(checkBox.isChecked())
					{
						activity.selection.selectUsers(selectedList);
					}
					else
					{
						activity.selection.deselectUsers(selectedList);
					}
				}
			}
			
		}
	}
	
	/**
	 * Lists one category's members in an alphabet-indexed list from IndexFragment, with a checkbox
	 * per row mirroring the hub; item clicks go to PublishTopicSelectAtCategoryItemClickListener.
	 * The action bar shows the category caption for as long as this view exists.
	 */
	public static final class ClassMemberFragment extends IndexFragment implements SelectionHub.Refreshable
	{
		/**
		 * Section letters handed to IndexFragment; "#" gathers names whose pinyin does not start
		 * with A to Z, matching MemberItem.alpha.
		 */
		static final String[] alphabet = {
			"A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P",
			"Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"
		};
		
		@Override
		protected String[] getSectionIndexes() 
		{
			return alphabet;
		}
		
		/**
		 * A snapshot of one member for the index list; selected is copied from the hub when
		 * refresh runs, so refresh rebuilds the items rather than updating them in place.
		 */
		static final class MemberItem implements IndexFragment.IndexItem
		{
			String usrId;
			String name;
			String imageUrl;
			String alpha;
			boolean selected;
			
			
			public MemberItem(String usrId, String image, String nickname, boolean selected)
			{
				this.usrId = usrId;
				this.name = nickname;
				this.imageUrl = image;
				
				// alpha is the upper-cased first character of the nickname's pinyin when it is a
				// letter A to Z, else "#"; a pinyin form starting with "w" gives "W", one starting
				// with "3" gives "#". A null or empty nickname also gives "#".
				if(nickname != null && nickname.length() != 0)
				{
					final String initch = PinYinUtils.toPinyin(nickname).substring(0, 1).toUpperCase();
					if( initch.matches("[A-Z]") )
					{
						alpha = initch.toUpperCase();
					}
					else
					{
						alpha = "#";
					}
				}
				else
				{
					alpha = "#";
				}
				
				this.selected = selected;
			}
			
			@Override
			public String getAlpha()
			{
				return alpha;
			}

			@Override
			public String getImage() 
			{
				return imageUrl;
			}

			@Override
			public String getName() 
			{
				return name;
			}
		}

		/**
		 * The fields are assigned directly; nothing goes into the fragment's arguments Bundle.
		 */
		static ClassMemberFragment newInstance(MemberCategory category, String className)
		{
			final ClassMemberFragment fragment = new ClassMemberFragment();
			fragment.category = category;
			fragment.className = className;
			return fragment;
		}
		
		MemberCategory category;
		String className;
		
		
		/**
		 * convertView is reused when given. A new row gets a non-clickable checkbox, so taps reach
		 * the list's item click listener, which must change the selection. Children are found by
		 * ids 100 header, 200 checkbox, 300 image and 400 name.
		 */
		@Override
		protected View getItemView(List<IndexFragment.IndexItem> alphabeticalItemList,
				int index, View convertView)
		{
			if(convertView == null)
			{
				convertView = ItemViewFactory.createRow(getActivity(), false);
				((CheckBox) ViewCache.findViewCached(convertView, 200)).setClickable(false);
			}
			
			final TextView headText = 
					(TextView) ViewCache.findViewCached(convertView, 100);
			final CheckBox checkBox = 
					(CheckBox) ViewCache.findViewCached(convertView, 200);
			final ImageView headImg = 
					(ImageView) ViewCache.findViewCached(convertView, 300);
			final TextView nickname = 
					(TextView) ViewCache.findViewCached(convertView, 400);
			
			final MemberItem member = (MemberItem) alphabeticalItemList.get(index);
			boolean divider = false;
			// A letter header shows on the first row and on each row whose letter differs from the
			// previous row's; letters A, A, B show headers on rows 0 and 2. This relies on the
			// list being grouped by letter.
			if(index == 0 || !alphabeticalItemList.get(index - 1).getAlpha().equals(member.getAlpha()))
			{
				divider = true;
			}
			
			if(!divider)
			{
				headText.setVisibility(View.GONE);
			}
			else
			{
				headText.setVisibility(View.VISIBLE);
				headText.setText(member.getAlpha());
			}
			// Both states are set explicitly, because a recycled view may still show the other
			// state.
			if(member.selected)
			{
				checkBox.setChecked(true);
			}
			else
			{
				checkBox.setChecked(false);
			}
			ImageLoader.getInstance().displayImage(member.getImage(), headImg, imageOptions);
			nickname.setText(member.getName());
			
			return convertView;
		}
		
		DisplayImageOptions imageOptions;
		CharSequence savedTitle;
		
		/**
		 * Rebuilds the items from classData for this category, reading each avatar from
		 * ContactsRepository and each selected flag from the hub set of the user's category, then
		 * passes the list to setItems.
		 */
		@Override
		public void refresh()
		{
			final List<IndexFragment.IndexItem> items = new LinkedList<IndexFragment.IndexItem>();
			final List<ClassMember> members = 
					((CmPublishTopicSelectAtClsUsrActivity) getActivity()).classData.usersByCategory.get(category);
			
			final Map<String, MemberCategory> categoryByUsrId =
					((CmPublishTopicSelectAtClsUsrActivity) getActivity()).classData.categoryByUser;
			final Map<MemberCategory, Set<String>> selectedByCategory = 
					((CmPublishTopicSelectAtClsUsrActivity) getActivity()).selection.selectedByCategory;
			for(ClassMember member : members)
			{
				final String usrId = member.getUsrId();
				final String image;
				{
					final UserInfo usr = ContactsRepository.getInstance(getActivity()).getUsr(usrId);
					if(usr != null)
						image = usr.getImg();
					else
						image = null;
				}
				final String name = member.getName();
				// This is the category the member was grouped under, so it equals this fragment's
				// category; members without a mapping are skipped.
				final MemberCategory memberCategory = categoryByUsrId.get(usrId);
				if(memberCategory != null)
				{
					final Set<String> selectedByCategoryMap = selectedByCategory.get(memberCategory);
					final boolean selected;
					if(selectedByCategoryMap == null)
						selected = false;
					else
						selected = selectedByCategoryMap.contains(usrId);
					items.add(new MemberItem(usrId, image, name, selected));
					setItems(items);
				}
			}
		}

		/**
		 * The image options built here are used by getItemView for every avatar, with
		 * im_default_head as the default image. The current title is saved before it is replaced,
		 * so onDestroyView can put it back.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
		{
			final View result = super.onCreateView(inflater, container, savedInstanceState);
			imageOptions = 
					new DisplayImageOptions.Builder(getActivity())
					.setCacheInMemory(true)
					.setRender(new RoundedRender(10000))
					.setImgDefaultId(R.drawable.im_default_head)
					.build();
			
			((CmPublishTopicSelectAtClsUsrActivity) getActivity()).selection.refreshables.add(this);
			
			setOnItemClickListener(new PublishTopicSelectAtCategoryItemClickListener(this));
			
			ActionBar actionBar = ((CmPublishTopicSelectAtClsUsrActivity) getActivity()).selection.actionBar;
			savedTitle = actionBar.getTitle();
			actionBar.setTitle(className);
			refresh();
			return result;
		}
		
		/**
		 * Restores the saved title when Back pops this fragment, and unregisters so hub changes
		 * stop rebuilding a destroyed list.
		 */
		@Override
		public void onDestroyView() 
		{
			super.onDestroyView();
			((CmPublishTopicSelectAtClsUsrActivity) getActivity()).selection.refreshables.remove(this);
			((CmPublishTopicSelectAtClsUsrActivity) getActivity()).selection.actionBar.setTitle(savedTitle);
		}
	}
	

	
	/**
	 * Searches across all loaded members of the class: contacts holds one ContactItem per member
	 * sorted by AlphaComparator, and filtered holds the matches for the latest query. While its
	 * view exists it listens for query text and selection changes, sets the title to the class
	 * name and reports focus true to the hub; onDestroyView undoes all of this.
	 */
	final public static class ContactListFragment extends BaseFragment implements SelectionHub.SearchQueryListener, SelectionHub.Refreshable
	{
		static final String[] alphabet = {
			"A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P",
			"Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"
		};
		
		/**
		 * Carries both the index-list fields and the search state HighlightUtils works on; the
		 * pinyin element and the search element are created on first request and then reused for
		 * later queries.
		 */
		final static class ContactItem implements SearchResultItem, IndexFragment.IndexItem
		{
			public ContactItem(String usrId, String image, String nickname) 
			{
				this.usrId = usrId;
				this.name = nickname;
				this.imageUrl = image;
				
				// Same letter rule as MemberItem: the first pinyin character if it is A to Z,
				// otherwise "#".
				if(nickname != null && nickname.length() != 0)
				{
					final String initch = PinYinUtils.toPinyin(nickname).substring(0, 1).toUpperCase();
					if( initch.matches("[A-Z]") )
					{
						alpha = initch.toUpperCase();
					}
					else
					{
						alpha = "#";
					}
				}
				else
				{
					alpha = "#";
				}
				
				selected = false;
			}
			String usrId;
			String name;
			String imageUrl;
			String alpha;
			boolean selected;
			SearchElement searchState;
			PinYinUtils.PinYinElement pin;
			
			/**
			 * Computes the pinyin of name once and caches it in pin.
			 */
			@Override
			public PinYinUtils.PinYinElement getType() 
			{
				if(pin == null)
				{
					pin = new PinYinUtils.PinYinElement();
					PinYinUtils.fillPinyin(name, pin);
				}
				return pin;
			}

			@Override
			public SearchElement getSearchElement() 
			{
				if(searchState == null)
					searchState = new SearchElement();
				return searchState;
			}

			@Override
			public String getAlpha() 
			{
				return alpha;
			}

			@Override
			public String getImage() 
			{
				return imageUrl;
			}

			@Override
			public String getName() 
			{
				return name;
			}
		}
		
		List<ContactItem> contacts = new LinkedList<ContactItem>();
		List<ContactItem> filtered = new LinkedList<ContactItem>();
		
		final void onContentTouched()
		{
			hideKeyboard();
		}
		
		ListView listView;
		CharSequence savedTitle;
		
		/**
		 * A null query leaves filtered empty; otherwise every contact is tested with
		 * HighlightUtils.matchSearchEntry. The adapter is cast to BaseAdapter so it can be told to
		 * redraw.
		 */
		@Override
		public void onQueryChanged(String query) 
		{
			filtered.clear();
			if(query != null)
			{
				for(ContactItem ci : contacts)
				{
					if(HighlightUtils.matchSearchEntry(query, ci))
						filtered.add(ci);
				}
			}
			// With no matches the list is hidden, which exposes the white root whose click
			// listener is BackClickListener.
			if(filtered.size() == 0)
			{
				listView.setVisibility(View.GONE);
			}
			else
			{
				listView.setVisibility(View.VISIBLE);
			}
			((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
		}
		
		/**
		 * Recomputes each contact's selected flag from the hub: a contact is selected only when
		 * its category is known and that category's set holds its id.
		 */
		@Override
		public void refresh()
		{
			final Map<MemberCategory, Set<String>> selectedByCategory = 
					((CmPublishTopicSelectAtClsUsrActivity) getActivity()).selection.selectedByCategory;
			final Map<String, MemberCategory> categoryByUsrId =
					((CmPublishTopicSelectAtClsUsrActivity) getActivity()).classData.categoryByUser;
			for(ContactItem contact : contacts)
			{
				final MemberCategory category = categoryByUsrId.get(contact.usrId);
				final Set<String> ids;
				final boolean selected;
				if(category != null && (ids = selectedByCategory.get(category)) != null
						&& ids.contains(contact.usrId))
				{
					selected = true;
				}
				else
				{
					selected = false;
				}
				contact.selected = selected;
			}
			
			((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
		}

		/**
		 * Builds contacts from classData.members, so the current account never appears; an image
		 * is null when the repository does not know the user.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
		{
			for(ClassMember member : ((CmPublishTopicSelectAtClsUsrActivity) getActivity()).classData.members)
			{
				final String usrId = member.getUsrId();
				final String nickname = member.getName();
				
				final UserInfo usr = ContactsRepository.getInstance(getActivity()).getUsr(member.getUsrId());
				final String image = (usr != null) ? usr.getImg() : null;
				contacts.add(new ContactItem(usrId, image, nickname));
			}
			Collections.sort(contacts, new AlphaComparator(this));
			
			final FrameLayout rootLayout = new FrameLayout(getActivity());
			rootLayout.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
			rootLayout.setOnClickListener(new BackClickListener(this));
			
			listView = new ListView(getActivity());
			listView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			listView.setCacheColorHint(Color.parseColor("#00000000"));
			listView.setScrollbarFadingEnabled(false);
			listView.setVerticalScrollBarEnabled(false);
			listView.setHorizontalScrollBarEnabled(false);
			listView.setDivider(new ColorDrawable(Color.parseColor("#EBEBEB")));
			listView.setDividerHeight(1);
			// Hidden until onQueryChanged finds a match.
			listView.setVisibility(View.GONE);
			
			listView.setAdapter(new ContactListAdapter(this));
			listView.setOnTouchListener(new ContentTouchListener(this));
			listView.setOnItemClickListener(new SelectAtMemberItemClickListener(this));
			rootLayout.addView(listView);
			
			((CmPublishTopicSelectAtClsUsrActivity) getActivity()).selection.textListeners.add(this);
			((CmPublishTopicSelectAtClsUsrActivity) getActivity()).selection.refreshables.add(this);
			// Refreshing right after registering makes the selection flags match the hub from the
			// first draw.
			refresh();
			
			// The title is saved before it is replaced so onDestroyView can restore it, and the
			// focus notification that follows tells focus listeners the search view is open.
			final ClassInfo classInfo = 
					((CmPublishTopicSelectAtClsUsrActivity) getActivity()).classData.classInfo;
			ActionBar actionBar = ((CmPublishTopicSelectAtClsUsrActivity) getActivity()).selection.actionBar;
			savedTitle = actionBar.getTitle();
			actionBar.setTitle(classInfo.getName());
			
			((CmPublishTopicSelectAtClsUsrActivity) getActivity()).selection.notifyFocusChanged(true);
			
			return rootLayout;
		}
		
		/**
		 * Sending focus false makes SelectedBarFragment empty its search box and drop its focus.
		 */
		@Override
		public void onDestroyView()
		{
			super.onDestroyView();
			((CmPublishTopicSelectAtClsUsrActivity) getActivity()).selection.textListeners.remove(this);
			((CmPublishTopicSelectAtClsUsrActivity) getActivity()).selection.refreshables.remove(this);
			((CmPublishTopicSelectAtClsUsrActivity) getActivity()).selection.actionBar.setTitle(savedTitle);
			((CmPublishTopicSelectAtClsUsrActivity) getActivity()).selection.notifyFocusChanged(false);
		}
	}
	

	
	/**
	 * Shows the current selection as a horizontal strip of entries, each either a whole category
	 * or one user, next to the search box. refresh rebuilds entries from the hub, and
	 * expandedCategories remembers which categories were shown as one group last time, so a group
	 * does not split as soon as one member is removed.
	 */
	public final static class SelectedBarFragment extends BaseFragment implements SelectionHub.SearchFocusListener, SelectionHub.Refreshable
	{
		/**
		 * A non-null category marks a group entry holding that group's selected ids; a null
		 * category marks a single-user entry holding exactly one id.
		 */
		static final class SelectedEntry
		{
			MemberCategory category;
			List<String> usrIds = new LinkedList<String>();
			
			public SelectedEntry(MemberCategory category, List<String> usrIds)
			{
				this.category = category;
				this.usrIds = usrIds;
			}
		}
		
		HorizontalListView listView;
		EditText searchBox;
		Set<MemberCategory> expandedCategories = new HashSet<MemberCategory>();
		List<SelectedEntry> entries = new LinkedList<SelectedEntry>();
		
		@Override
		public void refresh()
		{
			final Map<MemberCategory, Set<String>> selectedByCategory = 
					((CmPublishTopicSelectAtClsUsrActivity) getActivity()).selection.selectedByCategory;
			final Map<MemberCategory, List<ClassMember>> usersByCategory = 
					((CmPublishTopicSelectAtClsUsrActivity) getActivity()).classData.usersByCategory;
			
			entries.clear();
			final Set<MemberCategory> nextExpanded = new HashSet<MemberCategory>();
			for(MemberCategory category : selectedByCategory.keySet())
			{
				final Set<String> selectedUsers = selectedByCategory.get(category);
				if(selectedUsers == null || selectedUsers.size() == 0)
				{
					continue;
				}
				// a fully selected category stays one entry until fewer than two of its users remain
				if( selectedUsers.size() == usersByCategory.get(category).size())
				{
					entries.add(new SelectedEntry(category, new LinkedList<String>(selectedUsers)));
					nextExpanded.add(category);
				}
				else if( expandedCategories.contains(category) && selectedUsers.size() > 1)
				{
					entries.add(new SelectedEntry(category, new LinkedList<String>(selectedUsers)));
					nextExpanded.add(category);
				}
				else
				{
					// Each ungrouped user gets its own entry with a null category; order follows
					// HashMap and HashSet iteration, which is unspecified.
					for(String usrId : selectedUsers)
					{
						List<String> availableUsers = new LinkedList<String>();
						availableUsers.add(usrId);
						entries.add(new SelectedEntry(null, new LinkedList<String>(availableUsers)));
					}
				}
			}
			
			// The set is replaced rather than added to, so a category stops counting as grouped
			// after the first refresh that shows it ungrouped.
			expandedCategories = nextExpanded;
			
			final BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
			if(adapter != null)
			{
				listView.invalidate();
				// notifyDataSetChanged makes the strip re-read entries.
				adapter.notifyDataSetChanged();
			}
		}
		
		/**
		 * Only a loss of focus acts: setText notifies the TextWatcher added in onCreateView with
		 * empty text, and then focus leaves the box.
		 */
		@Override
		public void onFocusChanged(boolean haveFocus) 
		{
			if( ! haveFocus )
			{
				searchBox.setText("");
				searchBox.clearFocus();
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater,
				ViewGroup container, Bundle savedInstanceState) 
		{
			final LinearLayout rootLayout = new LinearLayout(getActivity());
			final ViewGroup.LayoutParams rootParams = 
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			rootLayout.setLayoutParams(rootParams);
			rootLayout.setFocusable(true);
			rootLayout.setFocusableInTouchMode(true);
			rootLayout.setVerticalFadingEdgeEnabled(false);
			rootLayout.setHorizontalFadingEdgeEnabled(false);
			rootLayout.setOrientation(LinearLayout.HORIZONTAL);
			rootLayout.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
			rootLayout.setGravity(Gravity.CENTER_VERTICAL);
			
			// Both sizes are in dp and converted to pixels once here; the pixel child width is
			// passed to the list view and to its adapter.
			final int childWidthDp = 50;
			final int extraSpace = 100;
			final int childWidthPx = DensityUtils.dpToPx(getActivity(), childWidthDp);
			final int extraSpacePx = DensityUtils.dpToPx(getActivity(), extraSpace);
			
			listView = new PublishTopicSelectAtHorizontalListView(this, getActivity(), childWidthPx, extraSpacePx);
			
			final LinearLayout.LayoutParams listViewParams =
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 
							LinearLayout.LayoutParams.MATCH_PARENT);
			listView.setLayoutParams(listViewParams);
			
			listView.setDivider(null);
			listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			listView.setFadingEdgeLength(0);
			listView.setAdapter(new SelectAtClassAdapter(this, childWidthPx));
			listView.setOnItemClickListener(new SelectAtGroupItemClickListener(this));
			rootLayout.addView(listView);
			
			searchBox = new EditText(getActivity());
			searchBox.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			searchBox.setPadding(DensityUtils.dpToPx(getActivity(), 5), 0, 0, 0);
			searchBox.setBackgroundDrawable(null);
			searchBox.setHint("搜索");
			searchBox.setTextSize(14);
			searchBox.setTextColor(Color.parseColor("#666666"));
			searchBox.setSingleLine(true);
			searchBox.setScrollContainer(true);
			searchBox.addTextChangedListener(new AtSearchTextWatcher(this));
			searchBox.setOnFocusChangeListener(new TopicSelectFocusListener(this));
			rootLayout.addView(searchBox);
			
			((CmPublishTopicSelectAtClsUsrActivity) getActivity()).selection.refreshables.add(this);
			((CmPublishTopicSelectAtClsUsrActivity) getActivity()).selection.focusListeners.add(this);
			// As in the other fragments, refresh runs right after registering so the strip shows
			// the current selection at once.
			refresh();
			
			return rootLayout;
		}
		
		/**
		 * Unregistering stops refresh and focus calls from reaching this fragment's destroyed
		 * views.
		 */
		@Override
		public void onDestroyView() 
		{
			super.onDestroyView();
			((CmPublishTopicSelectAtClsUsrActivity) getActivity()).selection.refreshables.remove(this);
			((CmPublishTopicSelectAtClsUsrActivity) getActivity()).selection.focusListeners.remove(this);
		}
	}
	
	/**
	 * Builds row views in code: a letter header (id 100), then a horizontal row with a checkbox
	 * (200), an avatar (300) and a name (400) that takes the remaining width. Callers find these
	 * children by id through ViewCache. With link true a trailing image follows the name, as on
	 * the category rows.
	 */
	final static class ItemViewFactory
	{
		static View createRow(Context context, boolean link)
		{
			final View container;
			{
				final LinearLayout rootLayout = new LinearLayout(context);
				rootLayout.setOrientation(LinearLayout.VERTICAL);
				
				final TextView headText = new TextView(context);
				headText.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 22)));
				headText.setId(100);
				headText.setTextColor(Color.parseColor("#666666"));
				headText.setTextSize(13);
				headText.setGravity(Gravity.CENTER_VERTICAL);
				headText.setPadding(DensityUtils.dpToPx(context, 10), 0, 0, 0);
				// The header starts hidden; only getItemView turns it on for the first row of each
				// letter.
				headText.setVisibility(View.GONE);
				headText.setBackgroundColor(Color.parseColor("#F1F3F5"));
				rootLayout.addView(headText);
				
				final LinearLayout listItem = new LinearLayout(context);
				listItem.setOrientation(LinearLayout.HORIZONTAL);
				listItem.setMinimumHeight(DensityUtils.dpToPx(context, 55));
				listItem.setPadding(DensityUtils.dpToPx(context, 5), DensityUtils.dpToPx(context, 5), DensityUtils.dpToPx(context, 5), DensityUtils.dpToPx(context, 5));
				listItem.setGravity(Gravity.CENTER_VERTICAL);
				// Rows turn light grey while pressed and stay white otherwise.
				final StateListDrawable selector = new StateListDrawable();
				selector.addState(new int[]{-android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#ffffff")));
				selector.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#eeeeee")));
				listItem.setBackgroundDrawable(selector);
				rootLayout.addView(listItem);
				
				final CheckBox checkBox = new CheckBox(context);
				checkBox.setId(200);
				final LinearLayout.LayoutParams checkLayoutParams = 
						new LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 35), DensityUtils.dpToPx(context, 35));
				checkLayoutParams.setMargins(DensityUtils.dpToPx(context, 5), 0, 0, 0);
				checkBox.setLayoutParams(checkLayoutParams);
				// A focusable child would stop a ListView from delivering item clicks for its row,
				// so the checkbox is made non-focusable.
				checkBox.setFocusable(false);
				checkBox.setFocusableInTouchMode(false);
				// Replaces the default checkbox look with radio-style drawables for the unchecked
				// and checked states.
				final StateListDrawable stateListDrawable = new StateListDrawable();
				stateListDrawable.addState(new int[]{-android.R.attr.state_checked} , 
						context.getResources().getDrawable(R.drawable.im_radio_selector_normal));  
				stateListDrawable.addState(new int[]{android.R.attr.state_checked} , 
						context.getResources().getDrawable(R.drawable.im_radio_selector_press));  
				checkBox.setButtonDrawable(stateListDrawable);
				listItem.addView(checkBox);
				
				final ImageView headImg = new ImageView(context);
				headImg.setId(300);
				final LinearLayout.LayoutParams headImgParams = 
						new LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 35), DensityUtils.dpToPx(context, 35));
				headImgParams.setMargins(DensityUtils.dpToPx(context, 5), 0, 0, 0);
				headImg.setLayoutParams(headImgParams);
				headImg.setScaleType(ImageView.ScaleType.FIT_XY);
				listItem.addView(headImg);
				
				final TextView nicknameText = new TextView(context);
				nicknameText.setId(400);
				final LinearLayout.LayoutParams nicknameParams = 
						new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
				nicknameParams.setMargins(DensityUtils.dpToPx(context, 5), 0, 0, 0);
				nicknameText.setLayoutParams(nicknameParams);
				nicknameText.setTextColor(Color.parseColor("#333333"));
				nicknameText.setTextSize(16);
				listItem.addView(nicknameText);
				
				if(link)
				{
					final ImageView imageView = new ImageView(context);
					final LinearLayout.LayoutParams imageParams = 
							new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					imageParams.setMargins(0, 0, DensityUtils.dpToPx(context, 5), 0);
					imageView.setLayoutParams(imageParams);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.im_link_btn));
					listItem.addView(imageView);
				}
				
				container = rootLayout;
			}
			return container;
		}
	}
}
