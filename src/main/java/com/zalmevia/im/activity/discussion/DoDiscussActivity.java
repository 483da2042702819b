/*
 * Screen where a teacher picks people from their classes and creates a group chat, whose member
 * list is then posted to the server. onCreate keeps only the classes in which the current account
 * is a non-plain member and builds one ContactItem list per class into membersByGroup. It then
 * shows one of three things: a prompt when there are no such classes, a single member list for one
 * class, or a class list for several. selectedMembers is the shared selection. toggleMember,
 * onGridItemClick and syncSelection match people by id, so every copy of a person across classes
 * carries the same selected flag. refreshView redraws the avatar strip and the confirm button
 * after each change. goBack walks back through the shown fragments before it finishes the
 * activity.
 */
package com.zalmevia.im.activity.discussion;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.R;
import com.zalmevia.im.activity.discussion.select.ClassInactivePromptFragment;
import com.zalmevia.im.activity.notice.send.ContactItem;
import com.zalmevia.im.activity.notice.send.NoticeReceiverAdapter;
import com.zalmevia.im.activity.notice.send.TeacherContactItem;
import com.zalmevia.im.activity.notice.send.select.UserSelectFragment;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.util.DensityUtils;
import com.zalmevia.im.view.Topbar;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 只有老师才能发起群聊
 * -->发起群聊--> 如果老师教过一个班，直接进入第二步；
 * 如果老师教过多个班，
 * 进入一个选择列表，包含每个班级名称：检索ClassInfo
 */
public class DoDiscussActivity extends BaseActivity {

    protected Topbar topbar;
    protected String title = "发起群聊";
    private RelativeLayout newDiscussLayout;
    private View promptView;
    private FrameLayout fragmentContainer;
    ClassListFragment pager;
    ItemListFragment selectFragment;
    ClassInactivePromptFragment classListFragment;
    UserSelectFragment searchFragment;
    private GridView imagesGrid;

    /**
     * 选中的人 不包含当前用户自己
     */
    public List<ContactItem> selectedMembers = new ArrayList<ContactItem>();
    /**
     * key=groupId
     * value=userName
     */
    protected Map<String, String> userNames = new HashMap<String, String>();
    HorizontalScrollView imagesScrollView;
    private NoticeReceiverAdapter memberAdapter;
    private LinearLayout gridContainer;
    private LinearLayout searchButton;
    EditText searchInput;
    ContactsRepository contactsManager;
    private List<ClassInfo> classes;
    /**
     * Key of the form "classId_className" for the class whose list selectFragment shows. goBack
     * and onGridItemClick use it to refill that list.
     */
    String currentGroupKey;
    /**
     * Confirm stays disabled while selectedMembers holds fewer than this many people. The current
     * user is not counted, so the default of 2 means at least three people in the chat.
     */
    protected int minCount = 2;
    /**
     * Keyed "classId_className". Someone who belongs to two classes appears as two separate
     * ContactItem objects, one in each list, and they are matched by getId.
     */
    protected Map<String, List<ContactItem>> membersByGroup = new HashMap<String, List<ContactItem>>();
    int emptyIndex = Integer.MIN_VALUE;
    int maxMembers = 99;
    /**
     * Built once from maxMembers when the field initializers run, so the text shows 99.
     */
    String maxMembersMessage = "群聊人数已达上限，目前最多支持" + maxMembers + "人";

    /**
     * Flips the selection of a tapped row. It first gathers every copy of the same person across
     * all classes, then adds the item to selectedMembers or removes it, and copies the new flag to
     * all those copies.
     */
    void toggleMember(ContactItem item, View itemView) {
        // 同一个人可能出现在多个班级中，选择状态需要同步
        List<ContactItem> sameMembers = new ArrayList<ContactItem>();
        ImageView selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
        for (String key : this.membersByGroup.keySet()) {
            for (ContactItem member : this.membersByGroup.get(key)) {
                if (member.getId().equals(item.getId())) {
                    sameMembers.add(member);
                }
            }
        }
        boolean selected;
        // The choice rests on the tapped item's own flag. This works because every copy of the
        // person is kept at the same value.
        if (item.isSelected()) {
            for (ContactItem member : this.selectedMembers) {
                if (member.getId().equals(item.getId())) {
                    this.selectedMembers.remove(member);
                    // Breaking right after remove stops the for-each iterator from running on over
                    // a modified list, which would throw ConcurrentModificationException.
                    break;
                }
            }
            item.setSelected(false);
            // Only the tapped row's icon changes here. The copies in other classes get just the
            // flag.
            selectIcon.setImageResource(R.drawable.im_radio_selector_normal);
            selected = false;
        } else {
            item.setSelected(true);
            this.selectedMembers.add(item);
            selectIcon.setImageResource(R.drawable.im_radio_selector_press);
            selected = true;
        }
        for (ContactItem member : sameMembers) {
            member.setSelected(selected);
        }
        refreshView(true);
    }

    /**
     * Handles a tap on an avatar in the selected strip. The adapter drops the member at that
     * position from selectedMembers, then every flag in every class is recomputed from what
     * remains.
     */
    void onGridItemClick(NoticeReceiverAdapter adapter, int position) {
        adapter.removeMembersAt(this.selectedMembers, false, false, position);
        refreshView(true);
        for (String key : this.membersByGroup.keySet()) {
            for (ContactItem member : this.membersByGroup.get(key)) {
                boolean found = false;
                for (ContactItem selected : this.selectedMembers) {
                    if (member.getId().equals(selected.getId())) {
                        member.setSelected(true);
                        found = true;
                    }
                }
                if (!found) {
                    member.setSelected(false);
                }
            }
        }
        // Refills the visible class list so its check marks match the reduced selection.
        if (this.selectFragment != null) {
            this.selectFragment.setContactItems(this.membersByGroup.get(currentGroupKey));
        }
    }

    /**
     * Sets each given item's flag to true when its id is in selectedMembers and to false
     * otherwise, so a list built apart from membersByGroup shows the current selection.
     */
    void syncSelection(List<ContactItem> items) {
        for (ContactItem item : items) {
            boolean found = false;
            for (ContactItem selected : this.selectedMembers) {
                if (item.getId().equals(selected.getId())) {
                    item.setSelected(true);
                    found = true;
                    break;
                }
            }
            if (!found) {
                item.setSelected(false);
            }
        }
    }

    /**
     * Rebuilds the avatar strip and the confirm label from selectedMembers. updateCount false is
     * used only by onCreate's first call, and with nothing selected it leaves the label text
     * untouched.
     */
    private void refreshView(boolean updateCount) {
        memberAdapter.buildItems(this.selectedMembers, false, false);
        memberAdapter.notifyDataSetChanged();
        if (this.selectedMembers.size() == 0) {
            searchButton.findViewById(R.id.search_icon).setVisibility(View.VISIBLE);
            if (updateCount) {
                topbar.getTvRight().setText("确定(0)");
            }
            topbar.setRightClickDisabled(true, null);
        } else {
            searchButton.findViewById(R.id.search_icon).setVisibility(View.GONE);
            topbar.getTvRight().setText("确定(" + this.selectedMembers.size() + ")");
            // Between one and minCount-1 selections the label shows the count but stays disabled.
            // With one person it reads "确定(1)" and cannot be tapped.
            if (this.selectedMembers.size() < minCount) {
                topbar.setRightClickDisabled(true, null);
            } else {
                topbar.setRightClickDisabled(false, null);
            }
        }
        // One column per avatar keeps the grid on a single row.
        imagesGrid.setNumColumns(memberAdapter.getCount());
        // 最多同时显示6个头像，其余可横向滚动
        int visibleColumns = memberAdapter.getCount() > 6 ? 6 : memberAdapter.getCount();
        // Content width is count×45dp−10dp. For example, 3 avatars give 135−10=125dp.
        gridContainer.setLayoutParams(new FrameLayout.LayoutParams(
                memberAdapter.getCount() * DensityUtils.dpToPx(this, 45f)
                        - DensityUtils.dpToPx(this, 10f),
                FrameLayout.LayoutParams.WRAP_CONTENT));
        // The visible width is capped at six avatars. With 8 avatars the viewport is 270dp and the
        // content 350dp, and the rest scrolls sideways.
        imagesScrollView.setLayoutParams(new LinearLayout.LayoutParams(
                visibleColumns * DensityUtils.dpToPx(this, 45f),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Posted so the runnable runs after the new layout params have been laid out.
        imagesScrollView.post(new ScrollToBottomRunnable(this));
    }

    private View inflateChooseItem() {
        return getLayoutInflater().inflate(R.layout.item_do_discuss_choose,
                null);
    }

    /**
     * Header views for the single-class list: the choose row, a divider and a title reading
     * "从<class>选择".
     */
    protected List<View> createTabViews(String className) {
        List<View> views = new ArrayList<View>();
        views.add(inflateChooseItem());
        views.add(createDivider());

        TextView tab = createTabTitle();
        tab.setText("从" + className + "选择");
        views.add(tab);

        return views;
    }

    /**
     * Turns class members into TeacherContactItem rows and returns an empty list for null or empty
     * input. postfix is the key under which the current user's own name in this class is stored in
     * userNames.
     */
    protected List<ContactItem> buildMemberList(List<ClassMember> members,
                                                String postfix) {
        AppEnvironment env = AppEnvironment.getInstance(this);
        String accountid = env.getAccountId();
        List<ContactItem> items = new ArrayList<ContactItem>();
        if (members == null || members.size() == 0) {
            return items;
        }
        for (ClassMember member : members) {
            String usrid = member.getUsrId();
            // Each member's user id must be non-null, since equals is called on it.
            if (usrid.equals(accountid)) {
                // 当前用户不加入列表，只记录其在该班级中的名字
                this.userNames.put(postfix, member.getName());
                continue;
            }

            String name = member.getName();
            UserInfo info = contactsManager.getUsr(usrid);
            String imgUrl = null;
            // Members unknown to the repository, or inactive ones, are left out. A class whose
            // other members are all inactive therefore yields an empty list, and onCreate shows
            // the inactive-class prompt for it.
            if (info == null || (!info.isActive())) {
                continue;
            }
            if (info != null) {
                imgUrl = info.getImg();
            }

            items.add(new TeacherContactItem(usrid, name, imgUrl, member
                    .getType()));
        }
        return items;
    }

    /**
     * Shows a loading dialog and posts the login token plus the member array as one JSON string.
     * The dialog and the array are handed to CreateDiscussCallback together with the activity.
     */
    protected void createDiscuss() {
        final Dialogs.LoadingDialog progressDialog = new Dialogs.LoadingDialog(this);
        progressDialog.show();
        RequestParams params = new RequestParams();
        JSONArray memberList = this.buildMemberJson();
        AppEnvironment env = AppEnvironment.getInstance(this);
        String token = env.getLogicToken();
        params.put("token", token);
        params.put("memberList", memberList.toJSONString());

        ApiClient client = ApiClient.getInstance(this);
        client.postRequest("/dis/DisCtrl/createDis.do", params,
                new CreateDiscussCallback(this, progressDialog, memberList));
    }

    /**
     * Returns the repository's class list, cut down to the classes where the current account's
     * member type is not PLAIN.
     */
    protected List<ClassInfo> loadTeacherClasses() {
        // Lazily fetched, so the method works even when contactsManager has not been set yet.
        if (contactsManager == null)
            contactsManager = ContactsRepository.getInstance(this);
        List<ClassInfo> cls = contactsManager.listCls(false);
        AppEnvironment env = AppEnvironment.getInstance(this);
        String accountId = env.getAccountId();
        for (int i = 0; i < cls.size(); i++) {
            ClassInfo info = cls.get(i);
            List<ClassMember> members = contactsManager.listClsUsr(
                    info.getId(), false);
            boolean isTeacher = false;
            for (int j = 0; j < members.size(); j++) {
                ClassMember member = members.get(j);
                if (member.getUsrId().equals(accountId)
                        && member.getType() != ClassMember.MemberType.PLAIN) {
                    isTeacher = true;
                    break;
                }
            }
            if (!isTeacher) {
                // Decrementing i after remove makes the loop revisit the same index, which now
                // holds the next class. For example, removing B from [A,B,C] at i=1 moves C to
                // index 1, and i-- then i++ checks it.
                cls.remove(i);
                i--;
            }
        }
        return cls;
    }

    protected int getSelectedCount() {
        // Adds one for the current user, who is never in selectedMembers.
        return this.selectedMembers.size() + 1;
    }

    /**
     * Header views for the class-list page: the choose row, a divider, the "从班级中选择" hint and a
     * second divider.
     */
    protected List<View> createSelectionTabViews() {
        List<View> views = new ArrayList<View>();
        views.add(inflateChooseItem());
        views.add(createDivider());
        views.add(createHintView());
        views.add(createDivider());

        return views;
    }

    /**
     * Builds the member array sent to createDis.do. The current user comes first and then each
     * selected person, each entry carrying usrId and usrName.
     */
    protected JSONArray buildMemberJson() {
        JSONArray array = new JSONArray();
        JSONObject json = new JSONObject();
        AppEnvironment env = AppEnvironment.getInstance(this);
        String accountId = env.getAccountId();
        json.put("usrId", accountId);

        // 当前用户作为群主，名字取自选中成员最多的班级中的名字
        String selectedGropKey = "";
        int selectedCount = 0;

        // Counts, for each class, how many of its members are selected. Only a strictly larger
        // count replaces the current best, so on a tie the class seen first in HashMap order wins.
        for (String key : this.membersByGroup.keySet()) {
            List<ContactItem> members = this.membersByGroup.get(key);
            int count = 0;
            for (ContactItem member : members) {
                for (ContactItem selected : selectedMembers) {
                    if (selected.getId().equals(member.getId())) {
                        count++;
                        break;
                    }
                }
            }
            if (count > selectedCount) {
                selectedGropKey = key;
                selectedCount = count;
            }
        }
        // The group key is "classId_className", and its first piece is the class id under which
        // buildMemberList stored the current user's name. For example, "123_Class 2" gives "123".
        String[] keys = selectedGropKey.split("_");
        String pretendent = keys[0];
        json.put("usrName", this.userNames.get(pretendent));
        array.add(json);

        for (ContactItem member : selectedMembers) {
            json = new JSONObject();
            json.put("usrId", member.getId());
            json.put("usrName", member.getName());
            array.add(json);
        }

        return array;
    }

    /**
     * Steps back one level. An open search is hidden, its text cleared and the current class list
     * refilled. Otherwise, when the class list exists but is hidden, whichever member list or
     * inactive prompt is showing gives way to it and the top bar is restored. In every other case
     * the activity finishes.
     */
    protected final void goBack() {
        if (this.searchFragment != null && this.searchFragment.isVisible()) {
            this.getSupportFragmentManager().beginTransaction()
                    .hide(searchFragment).commit();
            this.searchInput.setText("");
            // With a single class there may be no selectFragment, and currentGroupKey is then
            // still unset, so nothing is refilled.
            if (selectFragment == null || TextUtils.isEmpty(currentGroupKey))
                return;
            selectFragment.setContactItems(this.membersByGroup.get(currentGroupKey));
            return;
        } else if (this.pager != null
                && (this.selectFragment != null || this.classListFragment != null)
                && !this.pager.isVisible()) {
            // With a single class pager is null, so this branch is skipped and back finishes the
            // activity.
            if (this.selectFragment != null && this.selectFragment.isVisible()) {
                this.getSupportFragmentManager().beginTransaction()
                        .hide(selectFragment).show(pager).commit();
                topbar.getTvLeft().setVisibility(View.VISIBLE);
                topbar.getLeftImageView().setVisibility(View.GONE);
                topbar.setTitle(title);
            } else if (this.classListFragment != null
                    && this.classListFragment.isVisible()) {
                this.getSupportFragmentManager().beginTransaction()
                        .hide(classListFragment).show(pager).commit();
                topbar.getTvLeft().setVisibility(View.VISIBLE);
                topbar.getLeftImageView().setVisibility(View.GONE);
                topbar.setTitle(title);
            }
            return;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_do_discuss);

        newDiscussLayout = (RelativeLayout) findViewById(R.id.can_do_new_discuss);

        promptView = findViewById(R.id.prompt_msg);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);

        topbar = (Topbar) findViewById(R.id.top_bar);
        imagesGrid = (GridView) findViewById(R.id.gv_images);
        this.searchButton = (LinearLayout) findViewById(R.id.search_btn);
        searchInput = (EditText) findViewById(R.id.et_search);
        this.gridContainer = (LinearLayout) findViewById(R.id.gv_container);
        this.imagesScrollView = (HorizontalScrollView) findViewById(R.id.scrl_images);
        topbar.getLeftImageView().setVisibility(View.GONE);
        topbar.setOntopBarClickListener(new DoDiscussTopbarListener(this));
        topbar.setRightClickDisabled(true, null);
        this.contactsManager = ContactsRepository.getInstance(this);
        // contactsManager is assigned just above, so loadTeacherClasses uses this same instance.
        this.classes = loadTeacherClasses();
        // No class where the user is a non-plain member: the picker is hidden and a prompt with a
        // button wired to FinishClickListener is shown.
        if (classes.size() == 0) {
            this.newDiscussLayout.setVisibility(View.GONE);
            ((TextView) promptView.findViewById(R.id.tv_msg)).setText("目前只有老师才能发起群聊哦！");

            this.promptView.setVisibility(View.VISIBLE);
            promptView.findViewById(R.id.get_btn).setVisibility(View.VISIBLE);
            promptView.findViewById(R.id.get_btn).setOnClickListener(
                    new FinishClickListener(this));
        } else {
            // The class id is passed as postfix, so userNames is keyed by class id while
            // membersByGroup is keyed by "id_name".
            for (ClassInfo cls : this.classes) {
                List<ContactItem> members = buildMemberList(
                        contactsManager.listClsUsr(cls.getId(), false), cls.getId());
                this.membersByGroup.put(cls.getId() + "_" + cls.getName(), members);
            }
            // Zero classes are handled above, so this branch means exactly one class.
            if (this.classes.size() <= 1) {
                // Puts a freshly built list under the key the loop just filled, replacing that
                // list and recording the user's name again.
                this.membersByGroup.put(
                        this.classes.get(0).getId() + "_"
                                + this.classes.get(0).getName(),
                        buildMemberList(
                                contactsManager.listClsUsr(this.classes.get(0)
                                        .getId(), false),
                                this.classes.get(0).getId()));

                List<View> views = createTabViews(this.classes.get(0).getName());
                List<ContactItem> members = this.membersByGroup.get(this.classes
                        .get(0).getId()
                        + "_" + this.classes.get(0).getName());
                // A class with no listable members gets the inactive-class prompt instead of a
                // member list.
                if (members == null || members.size() == 0)
                    this.classListFragment = ClassInactivePromptFragment
                            .attachTo(this);
                else {
                    this.selectFragment = ItemListFragment.newInstance(this,
                            members, views);
                    selectFragment.setOnItemSelectListener(new ContactClickListener(this));

                }
                // Set only in the single-class case, so goBack and onGridItemClick can refill this
                // list.
                currentGroupKey = this.classes.get(0).getId() + "_"
                        + this.classes.get(0).getName();
            } else {
                // With several classes a class list is shown first, with the hint header, and
                // GroupSelectListener handles a pick.
                pager = ClassListFragment.newInstance(this, this.classes);
                List<View> views = this.createSelectionTabViews();
                pager.setHeaderViews(views);
                pager.setListener(new GroupSelectListener(this));

            }
        }

        // Created after the branches but before refreshView, which reads the adapter, the top bar,
        // the search button and the strip views found above.
        memberAdapter = new NoticeReceiverAdapter(this);

        this.imagesGrid.setAdapter(memberAdapter);

        this.imagesGrid.setOnItemClickListener(new ContactItemClickListener(
                this));

        refreshView(false);

        // Added last, so the watcher is registered only once every view and list it may touch has
        // been set up.
        this.searchInput.addTextChangedListener(new SearchTextWatcher(this));
    }

    protected final View createDivider() {
        View view = new View(this);
        view.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(
                this, 0.5f)));
        view.setBackgroundColor(getResources().getColor(
                R.color.widget_border_color));
        view.setClickable(true);
        return view;
    }

    /**
     * A centered 37dp title bar with white 17sp text on light gray, used above a single class's
     * member list.
     */
    protected final TextView createTabTitle() {
        TextView tab = new TextView(this);
        tab.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(
                this, 37f)));
        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(getResources().getColor(R.color.base_color_text_white));
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        tab.setBackgroundColor(Color.LTGRAY);
        tab.setClickable(true);
        return tab;
    }

    /**
     * A 22dp hint row, inset 10dp on the left, that labels the class list.
     */
    protected final View createHintView() {
        TextView view = new TextView(this);
        view.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(
                this, 22f)));
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextColor(getResources().getColor(R.color.font_color_666));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        view.setBackgroundColor(getResources().getColor(R.color.theme_bg_color));
        view.setPadding(DensityUtils.dpToPx(this, 10f), 0, 0, 0);
        view.setText("从班级中选择");
        view.setClickable(true);
        return view;
    }
}
