/*
 * Specialises DoDiscussActivity to start a discussion from a private chat with one target user.
 * Only classes where the current user is not a PLAIN member are listed. Member lists skip the
 * current user and any unknown or inactive users, and mark the target as fixed. While building
 * members it records, per class id, the current user's name in userNames and the target's name in
 * nameById. buildMemberJson later uses both maps to name the first two entries of the request.
 */
package com.zalmevia.im.activity.card.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.activity.discussion.DoDiscussActivity;
import com.zalmevia.im.activity.notice.send.ContactItem;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StartDiscussActivity extends DoDiscussActivity {

    /** 目标用户 id */
    private String targetUserId;
    /** 用户名称 */
    protected Map<String, String> nameById = new HashMap<String, String>();
    /** 联系人管理 */
    private ContactsRepository contactsManager2;
    /**
     * 开始讨论
     * 
     * @param activity 入口界面
     * @param usrId 目标用户id
     */
    public static void start(final Activity activity, final String usrId) {
        // The id travels as the usrId extra; onCreate closes the screen when it is missing or
        // empty.
        Intent intent = new Intent(activity, StartDiscussActivity.class);
        intent.putExtra("usrId", usrId);
        activity.startActivity(intent);
    }

    @Override
    protected final List<ContactItem> buildMemberList(
            final List<ClassMember> memItemList, final String classId) {
        String myid = AppEnvironment.getInstance(this).getAccountId();
        List<ContactItem> data = new ArrayList<ContactItem>();
        // A null or empty member list yields an empty list, and no names are recorded for the
        // class.
        if (memItemList == null || memItemList.size() == 0) {
            return data;
        }
        for (ClassMember usr : memItemList) {
            String id = usr.getUsrId();
            // The current user only supplies their name for this class and is never offered as a
            // selectable item.
            if (id.equals(myid)) { // 如果是自己
                userNames.put(classId, usr.getName());
                continue;
            }
            // The target's name is recorded before the checks below, so it is kept even when the
            // target is then skipped as unknown or inactive.
            if (id.equals(targetUserId)) {
                nameById.put(classId, usr.getName());
            }
            String name = usr.getName();
            String imageUrl = null;
            UserInfo user = contactsManager2.getUsr(id);
            // Members with no local user record, or whose record is inactive, are left out of the
            // list.
            if (user == null) {
                continue;
            }
            if (!user.isActive()) {
                continue;
            }
            if (user != null) {
                imageUrl = user.getImg();
            }
            ClassMember.MemberType type = usr.getType();
            // Only the target is marked fixed; every other member gets false.
            Boolean isFixed = id.equals(targetUserId)
                    ? Boolean.valueOf(true) : false;
            data.add(new ContactItem(id, name, imageUrl, type, isFixed));
        }
        return data;
    }

    @SuppressWarnings("javadoc")
    @Override
    protected final List<ClassInfo> loadTeacherClasses() {
        // For each class listed for the current account, the current user's membership is looked
        // up. Classes with no membership record are skipped, and only non-PLAIN memberships are
        // kept.
        List<ClassInfo> res = new ArrayList<ClassInfo>();
        List<Pair<ClassInfo, String>> lst = ContactsRepository
                .getInstance(StartDiscussActivity.this).listClsWithName(
                        AppEnvironment.getInstance(StartDiscussActivity.this)
                                .getAccountId());
        for (Pair<ClassInfo, String> ele : lst) {
            ClassInfo e = ele.first;
            ContactsRepository.getInstance(StartDiscussActivity.this);
            ClassMember u = ContactsRepository.findClsUsr(e.getId(),
                    AppEnvironment.getInstance(StartDiscussActivity.this)
                            .getAccountId(),
                    false);
            if (u == null) {
                continue;
            }
            if (u.getType() != ClassMember.MemberType.PLAIN) {
                res.add(ele.first);
            }
        }
        return res;
    }

    @SuppressWarnings("javadoc")
    @Override
    protected final int getSelectedCount() {
        // Adds 2 for the current user and the target, which buildMemberJson writes as separate
        // entries ahead of the selected members; 3 picked gives 5.
        return selectedMembers.size() + 2;
    }

    @SuppressWarnings("javadoc")
    @Override
    protected final JSONArray buildMemberJson() {
        JSONArray jsonArray = new JSONArray();

        JSONObject js = new JSONObject();
        js.put("usrId",
                AppEnvironment.getInstance(StartDiscussActivity.this)
                        .getAccountId());
        String max = "";
        int maxCount = 0;
        // Picks the group key holding the most selected members. Because of the strict comparison,
        // ties keep the key seen first, and if no group holds a selected member max stays empty.
        for (String key : membersByGroup.keySet()) {
            int count = 0;
            for (ContactItem item : membersByGroup.get(key)) {
                for (ContactItem selected : selectedMembers) {
                    if (selected.getId().equals(item.getId())) {
                        count++;
                        break;
                    }
                }
            }
            if (count > maxCount) {
                maxCount = count;
                max = key;
            }
        }
        // Only the part before the first "_" is used as the class id, so a key "A_B" looks up
        // class "A" in userNames.
        js.put("usrName", userNames.get(max.split("_")[0]));
        jsonArray.add(js);

        js = new JSONObject();
        js.put("usrId", targetUserId);
        // nameById is keyed by class id, like userNames. If the target is not in that class, any
        // recorded target name is used instead; the start button only shows when the target
        // shares a class where the current user is not PLAIN, so one is recorded.
        String targetName = nameById.get(max.split("_")[0]);
        if (TextUtils.isEmpty(targetName)) {
            js.put("usrName", nameById.values().iterator().next());
        } else {
            js.put("usrName", targetName);
        }
        jsonArray.add(js);

        // The selected members follow the current user and the target, in the order
        // selectedMembers holds them.
        for (ContactItem item : selectedMembers) {
            js = new JSONObject();
            js.put("usrId", item.getId());
            js.put("usrName", item.getName());
            jsonArray.add(js);
        }

        return jsonArray;
    }

    @SuppressWarnings("javadoc")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Both fields are set, and minCount is set to 1, before super.onCreate runs. The
        // overridden hooks can rely on them from then on. Without a target the screen closes.
        contactsManager2 = ContactsRepository.getInstance(this);
        targetUserId = getIntent().getStringExtra("usrId");
        minCount = 1;
        super.onCreate(savedInstanceState);
        if (TextUtils.isEmpty(targetUserId)) {
            finish();
            return;
        }
    }
}
