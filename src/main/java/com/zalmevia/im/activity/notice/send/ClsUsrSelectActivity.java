/*
 * Picks notice recipients within one class. onCreate loads the class members, splits them into
 * teacher and family lists, wraps each member as a ContactItem and reapplies any earlier selection
 * passed in as JSON. Package-visible static helpers take the activity as an argument and select,
 * toggle or remove recipients. Selection is held in two places: the isSelected flag on the items
 * in teachers and families, and the selectedUsers list of those items, with teacherAllSelected and
 * familyAllSelected kept as separate per-role flags. Each change ends in refreshUi, and
 * setSelectResult returns the whole state as JSON.
 */
package com.zalmevia.im.activity.notice.send;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.zalmevia.im.R;
import com.zalmevia.im.activity.notice.send.select.UserSelectFragment;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.util.DensityUtils;
import com.zalmevia.im.view.Topbar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ClsUsrSelectActivity extends BaseActivity {

  /**
   * Chooses which list, teachers or families, a select, toggle or flag update works on.
   */
  public enum Role {
    TEACHER,
    FAMILY
  }

  /**
   * Per-role "all" flags. They are passed to the receiver adapter, the main fragment and the
   * returned ClassSelection, and toggleItem and removeSelected recompute them.
   */
  Boolean teacherAllSelected = false;
  Boolean familyAllSelected = false;
  List<ContactItem> searchResults;
  List<ClassMember> teacherContacts = new ArrayList<>();
  List<ClassMember> familyContacts = new ArrayList<>();
  List<ClassMember> allContacts;
  List<ContactItem> teachers;
  List<ContactItem> families;
  /**
   * Current recipients in the order they were chosen. The helpers add the entries of teachers or
   * families themselves, so a flag set on one entry is seen through both lists.
   */
  List<ContactItem> selectedUsers = new ArrayList<>();
  ClassInfo currentClass;
  String clsId;
  String clsName;
  private Boolean singleSelect;
  private GridView gridView;
  Topbar topBar;
  private LinearLayout searchBar;
  EditText searchInput;

  private NoticeReceiverAdapter adapter;

  private LinearLayout gridContainer;
  HorizontalScrollView scrollView;

  UserSelectFragment searchFragment;
  ReceiverSelectFragment teacherSelector;
  ReceiverSelectFragment familySelector;
  AllTeachFamilyFragment mainFragment;

  /**
   * Builds one ContactItem per member, in the same order, taking the avatar from the repository's
   * user record. A member with no user record gets a null image.
   */
  private List<ContactItem> toItems(List<ClassMember> classMembers) {
    List<ContactItem> items = new ArrayList<>();
    for (int i = 0; i < classMembers.size(); i++) {
      ClassMember m = classMembers.get(i);
      UserInfo u = ContactsRepository.getInstance(this).getUsr(m.getUsrId());
      String img = null;
      if (u != null) {
        img = u.getImg();
      }
      items.add(new ContactItem(m.getUsrId(), m.getName(), img, m.getType()));
    }
    return items;
  }

  /**
   * Launches with request code 888, which ClassListActivity also listens for. The earlier
   * selection travels as JSON under selectResult only when data is non-null, and onCreate treats a
   * missing or empty extra as no selection.
   */
  public static void start(Activity context, String clsId, ClassSelection data, Boolean isSingleSelect) {
    Intent intent = new Intent(context, ClsUsrSelectActivity.class);
    if (data != null) {
      intent.putExtra("selectResult", JSON.toJSONString(data));
    }
    intent.putExtra("isSingle", isSingleSelect);
    intent.putExtra("clsId", clsId);
    context.startActivityForResult(intent, 888);
  }

  /**
   * Hides the keyboard through the focused view's window token; with no view focused, nothing.
   */
  static void hideKeyboard(ClsUsrSelectActivity activity) {
    View focus = activity.getCurrentFocus();
    if (focus != null) {
      ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
          .hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  /**
   * Brings every item in the role's list to the given state. Items already in that state are
   * skipped, so selectedUsers gets no duplicates: newly selected items are appended and deselected
   * ones are removed by id. The per-role all flag is not changed here.
   */
  static void selectAll(ClsUsrSelectActivity activity, Role role, Boolean selected) {
    List<ContactItem> items;
    if (role == Role.TEACHER) {
      items = activity.teachers;
    } else if (role == Role.FAMILY) {
      items = activity.families;
    } else {
      items = null;
    }
    if (items != null) {
      for (int i = 0; i < items.size(); i++) {
        ContactItem item = items.get(i);
        if (item.isSelected() != selected) {
          item.setSelected(selected);
          if (!selected) {
            // drop the first selected entry with the same id
            Iterator<ContactItem> iterator = activity.selectedUsers.iterator();
            // Breaking right after the remove keeps the iterator from stepping on through the
            // changed list.
            while (iterator.hasNext()) {
              ContactItem selectedItem = iterator.next();
              if (selectedItem.getId().equals(item.getId())) {
                activity.selectedUsers.remove(selectedItem);
                break;
              }
            }
            continue;
          }
          activity.selectedUsers.add(item);
        }
      }
      activity.refreshUi(true);
    }
  }

  /**
   * Flips one recipient and recomputes the role's all flag. item may be a separate object, such as
   * a search result, so the role's list entry with the same id is looked up and both are updated;
   * with no match, item itself is used. The check icon on the tapped view is switched directly,
   * and then the main fragment and the strip are refreshed, which needs mainFragment from
   * onCreate.
   */
  static void toggleItem(ClsUsrSelectActivity activity, ContactItem item, Role role, View view) {
    boolean allSelected = false;
    boolean previousAllSelected;
    List<ClassMember> contacts;
    List<ContactItem> items;
    if (role == Role.TEACHER) {
      items = activity.teachers;
      contacts = activity.teacherContacts;
      previousAllSelected = activity.teacherAllSelected;
    } else if (role == Role.FAMILY) {
      items = activity.families;
      contacts = activity.familyContacts;
      previousAllSelected = activity.familyAllSelected;
    } else {
      previousAllSelected = false;
      contacts = null;
      items = null;
    }
    if (items != null && contacts != null) {
      ContactItem target = item;
      for (int i = 0; i < items.size(); i++) {
        if (items.get(i).getId().equals(item.getId())) {
          target = items.get(i);
          break;
        }
      }
      ImageView selectIcon = (ImageView) view.findViewById(R.id.iv_select);
      if (item.isSelected()) {
        activity.selectedUsers.remove(target);
        item.setSelected(false);
        target.setSelected(false);
        selectIcon.setImageResource(R.drawable.im_radio_selector_normal);
      } else {
        item.setSelected(true);
        target.setSelected(true);
        activity.selectedUsers.add(target);
        selectIcon.setImageResource(R.drawable.im_radio_selector_press);
      }
      int selectedCount = 0;
      for (int i = 0; i < items.size(); i++) {
        if (items.get(i).isSelected()) {
          selectedCount++;
        }
      }
      // "all" stays on only when every member is selected or the previous state still applies
      if (selectedCount == contacts.size()) {
        allSelected = true;
      } else if (selectedCount != 0 && (selectedCount > 1 || contacts.size() <= 1)) {
        // Example with 5 contacts and the flag on: deselecting down to 4, 3 or 2 keeps it on,
        // reaching 1 or 0 turns it off, and selecting all 5 turns it on from any state.
        allSelected = previousAllSelected;
      }
      if (role == Role.TEACHER) {
        activity.teacherAllSelected = allSelected;
      } else if (role == Role.FAMILY) {
        activity.familyAllSelected = allSelected;
      }
      activity.mainFragment.setSelectedStatus(activity.teacherAllSelected, activity.familyAllSelected);
      activity.refreshUi(true);
    }
  }

  /**
   * Hands selectedUsers, both flags and the tapped position to the adapter's removeAt and takes
   * the two flags it returns, teacher first. Every item's checkmark is then rederived from
   * selectedUsers, in both lists and in any selector already created.
   */
  static void removeSelected(ClsUsrSelectActivity activity, NoticeReceiverAdapter receiverAdapter, int position) {
    boolean[] allStatus = receiverAdapter.removeAt(activity.selectedUsers, activity.teacherAllSelected,
        activity.familyAllSelected, position);
    activity.teacherAllSelected = allStatus[0];
    activity.familyAllSelected = allStatus[1];
    activity.mainFragment.setSelectedStatus(activity.teacherAllSelected, activity.familyAllSelected);
    activity.syncSelection(activity.families);
    if (activity.familySelector != null) {
      activity.familySelector.setItems(activity.families);
    }
    activity.syncSelection(activity.teachers);
    if (activity.teacherSelector != null) {
      activity.teacherSelector.setItems(activity.teachers);
    }
    activity.refreshUi(true);
  }

  /**
   * Rebuilds the strip from selectedUsers and the two flags. While anyone is selected it hides the
   * search icon and shows the count on the confirm button; at zero the button is disabled. refresh
   * only decides whether the zero case rewrites the label.
   */
  private void refreshUi(boolean refresh) {
    adapter.buildItems(selectedUsers, teacherAllSelected, familyAllSelected);
    adapter.notifyDataSetChanged();

    if (selectedUsers.size() == 0) {
      searchBar.findViewById(R.id.search_icon).setVisibility(View.VISIBLE);
      if (refresh) {
        topBar.getTvRight().setText("确定(0)");
      }
      topBar.setRightClickDisabled(true, null);
    } else {
      searchBar.findViewById(R.id.search_icon).setVisibility(View.GONE);
      {
        topBar.getTvRight().setText("确定(" + selectedUsers.size() + ")");
      }
      topBar.setRightClickDisabled(false, null);
    }
    // All cells go in one row. The container is as wide as every cell, while the scroll view shows
    // at most six; with 8 cells the container is 8·dpToPx(45) − dpToPx(10) wide inside a
    // 6·dpToPx(45) viewport.
    gridView.setNumColumns(adapter.getCount());
    int adjustHeight = adapter.getCount() <= 6 ? adapter.getCount() : 6;
    gridContainer.setLayoutParams(
        new FrameLayout.LayoutParams(adapter.getCount() * DensityUtils.dpToPx(this, 45) - DensityUtils.dpToPx(this, 10),
            FrameLayout.LayoutParams.WRAP_CONTENT));
    scrollView.setLayoutParams(
        new LinearLayout.LayoutParams(adjustHeight * DensityUtils.dpToPx(this, 45), LinearLayout.LayoutParams.WRAP_CONTENT));
    // Posted rather than run now, so it executes after the new layout params have been applied.
    scrollView.post(new ScrollToEndRunnable(this));
  }

  /**
   * Appends to teacherContacts and familyContacts without clearing them, which is why it is called
   * only from onCreate. Members of other types land in neither list, and so does the current
   * account even as manager or creator.
   */
  private void splitContacts() {
    String accountId = AppEnvironment.getInstance(this).getAccountId();
    for (int i = 0; i < allContacts.size(); i++) {
      ClassMember m = allContacts.get(i);
      // managers and creators other than the current account count as teachers
      if ((m.getType() == ClassMember.MemberType.MANAGER || m.getType() == ClassMember.MemberType.CREATOR) && !m.getUsrId()
          .equals(accountId)) {
        teacherContacts.add(m);
        continue;
      }
      if (m.getType() == ClassMember.MemberType.PLAIN) {
        familyContacts.add(m);
      }
    }
  }

  /**
   * Sets each item's flag from whether any entry in selectedUsers has the same id, so the
   * checkmarks match the strip after a removal.
   */
  private void syncSelection(List<ContactItem> items) {
    for (ContactItem item : items) {
      boolean marked = false;
      for (ContactItem s : selectedUsers) {
        if (item.getId().equals(s.getId())) {
          item.setSelected(true);
          marked = true;
        }
      }
      if (!marked) {
        item.setSelected(false);
      }
    }
  }

  /**
   * Back steps out one layer. An open search closes and its text is cleared; a role selector gives
   * way to the main fragment with the current flags and the title for the mode. On the main
   * fragment, or when onCreate stopped before creating it, the screen finishes.
   */
  final void handleBack() {
    if (searchFragment != null && searchFragment.isVisible()) {
      getSupportFragmentManager().beginTransaction().hide(searchFragment).commit();
      searchInput.setText("");
    } else if (mainFragment == null || mainFragment.isVisible()) {
      finish();
    } else {
      if (teacherSelector != null) {
        getSupportFragmentManager().beginTransaction().hide(teacherSelector).commit();
      }
      if (familySelector != null) {
        getSupportFragmentManager().beginTransaction().hide(familySelector).commit();
      }
      mainFragment.setSelectedStatus(teacherAllSelected, familyAllSelected);
      getSupportFragmentManager().beginTransaction().show(mainFragment).commit();
      if (singleSelect) {
        topBar.setTitle("选择联系人");
      } else {
        topBar.setTitle(clsName);
      }
    }
  }

  /**
   * Packs selectedUsers, the class id and both flags into a ClassSelection under selectResult, the
   * same key start reads, so the result can be passed back in later. It sets the result but does
   * not finish the screen.
   */
  static void setSelectResult(ClsUsrSelectActivity activity) {
    Intent intent = new Intent();
    ClassSelection selection = new ClassSelection();
    List<SelectedUser> list = new ArrayList<>();
    for (int i = 0; i < activity.selectedUsers.size(); i++) {
      list.add(new SelectedUser(activity.selectedUsers.get(i)));
    }
    selection.setSelected(list);
    selection.setClsId(activity.clsId);
    selection.setIv_f_status(activity.familyAllSelected);
    selection.setIv_t_status(activity.teacherAllSelected);
    intent.putExtra("selectResult", JSON.toJSONString(selection));
    activity.setResult(Activity.RESULT_OK, intent);
  }

  @Override
  public void onBackPressed() {
    handleBack();
  }

  /**
   * Applies a saved selection only when it belongs to this class. Each saved id marks and appends
   * every matching teacher or family item, so teachers and families must be built first, and ids
   * no longer in the class are dropped.
   */
  private void restoreSelection(ClassSelection selectResult) {
    if (selectResult != null && selectResult.getClsId().equals(clsId)) {
      teacherAllSelected = selectResult.isIv_t_status();
      familyAllSelected = selectResult.isIv_f_status();
      List<SelectedUser> selected = selectResult.getSelected();
      if (selected != null) {
        for (int i = 0; i < selected.size(); i++) {
          SelectedUser u = selected.get(i);
          for (int ii = 0; ii < teachers.size(); ii++) {
            ContactItem m = teachers.get(ii);
            if (m.getId().equals(u.getUsrId())) {
              m.setSelected(true);
              selectedUsers.add(m);
            }
          }
          for (int ii = 0; ii < families.size(); ii++) {
            ContactItem m = families.get(ii);
            if (m.getId().equals(u.getUsrId())) {
              m.setSelected(true);
              selectedUsers.add(m);
            }
          }
        }
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_cls_usr_select);
    gridView = (GridView) findViewById(R.id.gv_images);
    topBar = (Topbar) findViewById(R.id.tb_choose_class);
    searchBar = (LinearLayout) findViewById(R.id.search_btn);
    searchInput = (EditText) findViewById(R.id.et_search);
    gridContainer = (LinearLayout) findViewById(R.id.gv_container);
    scrollView = (HorizontalScrollView) findViewById(R.id.scrl_images);
    if (selectedUsers.size() == 0) {
      topBar.setRightClickDisabled(true, null);
    } else {
      topBar.getTvRight().setText("确定（" + selectedUsers.size() + "）");
      topBar.setRightClickDisabled(false, null);
    }
    topBar.setOntopBarClickListener(new ClsUsrTopbarListener(this));
    clsId = this.getIntent().getStringExtra("clsId");
    ClassSelection selectResult = !TextUtils.isEmpty(this.getIntent().getStringExtra("selectResult")) ?
        JSON.parseObject(this.getIntent().getStringExtra("selectResult"), ClassSelection.class) :
        null;
    searchInput.clearFocus();
    searchInput.addTextChangedListener(new SearchTextWatcher(this));
    // A missing extra means single-select mode. Only multi-select shows the class name as the
    // title and hides the tip.
    singleSelect = getIntent().getBooleanExtra("isSingle", true);
    // On either failure path the screen stays open with adapter and mainFragment unset, and back
    // then simply finishes it.
    if (clsId == null) {
      showToast("系统异常");
      return;
    }
    currentClass = ContactsRepository.getInstance(this).getCls(clsId, false);
    if (currentClass == null) {
      showToast("系统异常");
      return;
    }
    // A class without a name falls back to its id for the title.
    if (!TextUtils.isEmpty(currentClass.getName())) {
      clsName = currentClass.getName();
    } else {
      clsName = currentClass.getId();
    }
    if (!singleSelect) {
      topBar.setTitle(clsName);
      findViewById(R.id.tip).setVisibility(View.GONE);
    }
    allContacts = ContactsRepository.getInstance(this).listClsUsr(clsId, false);
    splitContacts();
    teachers = toItems(teacherContacts);
    families = toItems(familyContacts);
    // Restoring before the adapter is created lets the first refreshUi show the saved recipients
    // and their count.
    restoreSelection(selectResult);
    adapter = new NoticeReceiverAdapter(this, teachers.size(), families.size());
    gridView.setAdapter(adapter);
    gridView.setOnItemClickListener(new ClsUsrItemClickListener(this));
    refreshUi(false);

    // The main fragment starts with the restored flags, the selection mode, and whether each role
    // has no members.
    mainFragment = AllTeachFamilyFragment.newInstance(this, clsName, teacherAllSelected, familyAllSelected, singleSelect,
        teachers.size() == 0, families.size() == 0 ? true : false);
    mainFragment.setListener(new ReceiverTabListener(this));
  }
}
