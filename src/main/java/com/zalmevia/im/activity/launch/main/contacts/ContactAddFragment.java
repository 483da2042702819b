/*
 * Builds a two-tab screen for adding a friend by user id or finding a class by class id, with
 * links to pick friends from the phone book or from class members and to create a class.
 * onCreateView sends clicks on the two tabs, two search buttons and three links to this fragment's
 * onClick, sizes the tab underline to half the screen, then shows the tab named by the host
 * activity's addType extra. Each search posts the trimmed input with the login token and shows
 * loadingDialog. FriendSearchCallback or ClsSearchCallback then dismisses it, calls back into this
 * fragment and opens the matching card.
 */
package com.zalmevia.im.activity.launch.main.contacts;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.launch.main.contacts.cls.ClsCreateActivity;
import com.zalmevia.im.activity.launch.main.contacts.cls.ClsListActivity;
import com.zalmevia.im.activity.support.BaseFragment;
import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.view.Topbar;
import com.loopj.android.http.RequestParams;

public final class ContactAddFragment extends BaseFragment implements
		View.OnClickListener
{
	
	private Topbar topbar ;
	/**
	 * Package-visible so both search callbacks can dismiss it; it must exist before any search
	 * click, which is why onCreateView builds it.
	 */
	LoadingDialog loadingDialog;
	//网络搜索同学类Tab页
	private View tabLine;
	private TextView addClassTab, addFriendTab;
	private View addClassLayout, addFriendLayout;
	/**
	 * Half the screen width in pixels, used both as the underline's width and as its left margin
	 * when the class tab is selected.
	 */
	private int halfWidth;//分割线的宽度
	//添加好友
	private EditText phoneSearchInput;
	private ImageView phoneSearchButton;
	//查找班级
	private EditText clsSearchInput;
	private ImageView clsSearchButton;
	//从手机通讯录中选择
	private View fromPhoneContact;
	//从我的班级成员中选择
	private View fromClsMember;
	//创建自己的班级
	private View createCls;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View contentView = inflater.inflate(R.layout.fragment_contactadd, null);
		topbar = (Topbar) contentView.findViewById(R.id.contact_add_topbar);
		tabLine = contentView.findViewById(R.id.id_v_tabline);
		addClassTab = (TextView) contentView
				.findViewById(R.id.id_tv_add_class);
		addFriendTab = (TextView) contentView
				.findViewById(R.id.id_tv_add_friend);
		
		//top_bar的事件
		ContactAddTopbarListener topbarListener = new ContactAddTopbarListener(ContactAddFragment.this);
		
		topbar.setOntopBarClickListener(topbarListener);
		addClassTab.setOnClickListener(ContactAddFragment.this);
		addFriendTab.setOnClickListener(ContactAddFragment.this);

		addClassLayout = contentView.findViewById(R.id.id_layout_addClass);
		addFriendLayout = contentView
				.findViewById(R.id.id_layout_addFriend);
		
		phoneSearchInput = (EditText) contentView.findViewById(R.id.id_tv_searchphone);
		phoneSearchButton = (ImageView) contentView.findViewById(R.id.id_im_searchphone);
		phoneSearchButton.setOnClickListener(ContactAddFragment.this);
		
		clsSearchInput = (EditText) contentView.findViewById(R.id.id_tv_searchclass);
		clsSearchButton = (ImageView) contentView.findViewById(R.id.id_im_searchclass);
		clsSearchButton.setOnClickListener(ContactAddFragment.this);
		
		fromPhoneContact = contentView.findViewById(R.id.id_ly_from_phonecontact);
		fromPhoneContact.setOnClickListener(ContactAddFragment.this);
		
		fromClsMember = contentView.findViewById(R.id.id_ly_from_cls_mem);
		fromClsMember.setOnClickListener(ContactAddFragment.this);
		
		createCls = contentView.findViewById(R.id.id_ly_cls_create);
		createCls.setOnClickListener(ContactAddFragment.this);
		loadingDialog = new LoadingDialog(ContactAddFragment.this.getActivity());
		// A missing addType extra yields null, which switchTab treats like any non-addCls value
		// and opens the friend tab.
		Intent intent = ContactAddFragment.this.getActivity().getIntent();
		String addType = intent.getStringExtra("addType");
		// initWidth has to run first, because switchTab uses halfWidth as the underline margin.
		initWidth();
		switchTab(addType);
		return contentView;
	}
	
	private void initWidth() {
		Display currDisplay = getActivity().getWindow().getWindowManager()
				.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		currDisplay.getMetrics(dm);
		// Example: a display 1080 pixels wide gives halfWidth 540, so the underline covers exactly
		// one tab.
		halfWidth = dm.widthPixels / 2;
		// 设置下划线的宽度为屏幕的一半
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabLine
				.getLayoutParams();
		// Only the params object is changed here; the setLayoutParams call in switchTab, made
		// right after, applies the new width.
		lp.width = halfWidth;
	}
	
	/**
	 * 切换Tab样式，"addCls" 为添加班级，其他为添加好友
	 * 
	 * @param type
	 */
	private void switchTab(String type) {
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabLine
				.getLayoutParams();
		// Only the exact string addCls selects the class tab. The underline moves by its left
		// margin: halfWidth shifts it to the right half, and 0 keeps it on the left.
		if ("addCls".equals(type)) {
			lp.leftMargin = halfWidth;
			tabLine.setLayoutParams(lp);
			
			// The selected tab's text gets #4ab4ff and the other tab's #999999, and only the
			// selected tab's panel stays visible.
			addFriendTab.setTextColor(Color.parseColor("#999999"));
			addClassTab.setTextColor(Color.parseColor("#4ab4ff"));
			addClassLayout.setVisibility(View.VISIBLE);
			addFriendLayout.setVisibility(View.GONE);
		} else {
			lp.leftMargin = 0;
			tabLine.setLayoutParams(lp);
			
			addClassTab.setTextColor(Color.parseColor("#999999"));
			addFriendTab.setTextColor(Color.parseColor("#4ab4ff"));
			addClassLayout.setVisibility(View.GONE);
			addFriendLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		tabLine.getLayoutParams();
		Intent  intent;
		// Routes clicks by view id; an id with no case here does nothing.
		switch (v.getId())
		{

		
		case R.id.id_tv_add_friend:
			followClassMembers();
			break;
		case R.id.id_tv_add_class:
			joinClass();
			break;
		case R.id.id_im_searchphone://查找朋友
			// The trimmed text is sent as usrId. Blank input sends no request and shows no dialog.
			String searchText = phoneSearchInput.getText().toString().trim();
			if(searchText!=null&&!searchText.equals("")){
				RequestParams params = new RequestParams();
				params.put("token", AppEnvironment.getInstance(getActivity()).getLogicToken());
				params.put("usrId", searchText);
				ApiClient.getInstance(getActivity()).postRequest("/fri/FriCtrl/getUsrInfoById.do", params,
						new FriendSearchCallback(ContactAddFragment.this, searchText));
				// Shown after the request is queued. Every path in both callbacks dismisses it.
				loadingDialog.show();
			}
			break;
		case R.id.id_ly_from_phonecontact://从电话通讯录中添加好友	
			 intent=new Intent(getActivity(),PhoneContactActivity.class); 
			 startActivity(intent);
			break;
		case R.id.id_ly_from_cls_mem://从我的班级联系人中添加好友
			 intent=new Intent(getActivity(),ClsListActivity.class); 
			 startActivity(intent);
			break;
		
		case R.id.id_im_searchclass:
			String searchClsText = clsSearchInput.getText().toString().trim();
			if(searchClsText!=null&&!searchClsText.equals("")){
				RequestParams params = new RequestParams();
				params.put("token", AppEnvironment.getInstance(getActivity()).getLogicToken());
				// The trimmed text is sent as clsId. ClsSearchCallback opens the card with the id
				// that the server returns.
				params.put("clsId", searchClsText);
				ApiClient.getInstance(getActivity()).postRequest("/cls/ClsCtrl/getClsInfo.do", params, new ClsSearchCallback(ContactAddFragment.this));
				loadingDialog.show();
			}
			break;
		case R.id.id_ly_cls_create://创建自己的班级
			intent = new Intent(getActivity(),ClsCreateActivity.class);
			startActivity(intent);
			break;
		default:
		
			break;
		}
	}
	
	/**
	 * Tab taps reuse switchTab: addFri, like any value other than addCls, shows the friend tab.
	 */
	private void followClassMembers() {
		switchTab("addFri");
	}
	private void joinClass() {
		switchTab("addCls");
	}
}
