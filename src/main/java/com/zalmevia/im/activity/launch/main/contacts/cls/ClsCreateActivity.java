/*
 * Builds a new class before it is saved: an optional avatar, a name, and a member list that always
 * starts with the current user as creator. Avatar selection runs through request codes. Code 1 is
 * the picker, code 2 reuses an already known photo path, and both start a crop. Code 3 then
 * accepts the cropped file if it exists. Members are added or edited through ClsMemEditActivity
 * under code 5. The results are merged into members by usrId, and updateSaveState enables the
 * topbar save button. Leaving the screen always asks for confirmation first.
 */
package com.zalmevia.im.activity.launch.main.contacts.cls;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;
import com.zalmevia.im.activity.support.Dialogs.SimpleAlertDialog.AlertDialogBuilder;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.app.StorageUnavailableException;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.ClassMember.MemberType;
import com.zalmevia.im.io.self.SelfManager;
import com.zalmevia.im.util.IntentHelper;
import com.zalmevia.im.util.StringUtils;
import com.zalmevia.im.view.Topbar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.RoundedRender;

public class ClsCreateActivity extends BaseActivity implements View.OnClickListener {
    private Topbar topbar;
    private View avatarView;
    private ImageView avatarImage;
    private View memAddView;
    EditText nameInput;
    private TextView sizeText;
    private ListView membersList;
    DisplayImageOptions displayOptions;
    LoadingDialog progressDialog;
    private ClsMemAdapter adapter;
    /**
     * Shared with the list adapter. Index 0 is the creator added in onCreate. Its size drives both
     * the save rule (at least 4) and the add cap (300).
     */
    List<ClassMember> members = new ArrayList();
    /**
     * Source image for cropping. It is set from the picker result, or it must already hold a file
     * path before a code-2 result arrives.
     */
    String pickedPhotoPath = null;
    /**
     * Committed avatar file. It is set only after the crop output file is confirmed to exist.
     */
    String avatarPath = null;
    /**
     * Path returned by IntentHelper.cropImage; the code-3 branch reads it. It is reset to null
     * when storage is unavailable.
     */
    private String compressedAvatarPath = null;

    // Serializes the class members into a JSON array string.
    static String encodeMemberList(List list) {
        JSONArray array = new JSONArray();
        for (ClassMember member : (List<ClassMember>) list) {
            JSONObject object = new JSONObject();
            object.put("usrId", member.getUsrId());
            object.put("usrName", member.getName());
            // The member type is stored as its int value. Each member becomes an object with
            // usrId, usrName, usrType and usrLabel, all collected in one array.
            object.put("usrType", Integer.valueOf(member.getType().getValue()));
            object.put("usrLabel", member.getLabel());
            array.add(object);
        }
        return JSON.toJSONString(array);
    }

    final void updateSaveState() {
        // Saving needs a non-empty name and at least 4 members, counting the creator. For example,
        // the creator plus 3 added members gives 4, which enables the button; with 3 it stays
        // disabled.
        if (StringUtils.isNotEmpty(this.nameInput.getText().toString()) && this.members.size() >= 4) {
            this.topbar.setRightClickDisabled(false, null);
        } else {
            this.topbar.setRightClickDisabled(true, null);
        }

    }

    final void confirmDiscard() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        // Cancel only dismisses the dialog, while confirm finishes the activity and drops all
        // unsaved input. The message is assigned directly on the builder returned by the chained
        // calls.
        builder.setNegativeButton("取消", new DismissListener(this)).setPositiveButton("确定", new FinishActivityListener(this)).message = "确定放弃编辑的内容？";
        builder.create().show();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Cancelled or failed results from every request code are
        // ignored.
        if (resultCode == -1) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        // Only the first selected photo is used. When data is null, whatever
                        // pickedPhotoPath already held is cropped instead.
                        this.pickedPhotoPath = (String) data.getStringArrayListExtra("SELECTED_PHOTO_LIST").get(0);
                    }

                    if (this.pickedPhotoPath != null) {
                        try {
                            // A missing SD card surfaces as StorageUnavailableException. The crop
                            // target is then cleared so the code-3 branch will not accept a stale
                            // path.
                            this.compressedAvatarPath = IntentHelper.cropImage(this, Uri.fromFile(new File(this.pickedPhotoPath)));
                        } catch (StorageUnavailableException e) {
                            this.compressedAvatarPath = null;
                            Log.e(ClsCreateActivity.class.getName(), e.getMessage(), e);
                            this.showToast("请插入Sd卡");
                        }
                    }
                    break;
                case 2:
                    if (this.pickedPhotoPath != null) {
                        File photoFile = new File(this.pickedPhotoPath);
                        // A crop starts only if the file at pickedPhotoPath really exists;
                        // otherwise nothing happens.
                        if (photoFile.exists()) {
                            try {
                                this.compressedAvatarPath = IntentHelper.cropImage(this, Uri.fromFile(photoFile));
                            } catch (StorageUnavailableException e) {
                                this.compressedAvatarPath = null;
                                Log.e(ClsCreateActivity.class.getName(), e.getMessage(), e);
                                this.showToast("请插入Sd卡");
                            }
                        }
                    }
                    break;
                case 3:
                    if (this.compressedAvatarPath != null) {
                        File avatarFile = new File(this.compressedAvatarPath);
                        // The avatar is committed and displayed only when the crop actually
                        // produced a file. Otherwise avatarPath keeps its previous value, which is
                        // null at first.
                        if (avatarFile.exists()) {
                            this.avatarPath = this.compressedAvatarPath;
                            ImageLoader.getInstance().displayImage("file://" + this.compressedAvatarPath, this.avatarImage, this.displayOptions);
                        }
                    }
                    break;
                case 5:
                    if (resultCode == -1) {
                        ClassMember editedMember = (ClassMember) data.getSerializableExtra("clsUsr");
                        // editIndex comes back as -1 when the result carries no position, which is
                        // treated as an add.
                        int editIndex = data.getIntExtra("editIndex", -1);
                        int position;
                        int existingIndex = -1;

                        // Linear search for a member with the same usrId. This id is the phone
                        // number on the edit screen, so it is the duplicate key.
                        for (position = 0; position < this.members.size(); ++position) {
                            if (((ClassMember) this.members.get(position)).getUsrId().equals(editedMember.getUsrId())) {
                                existingIndex = position;
                                break;
                            }
                        }

                        // Cases, traced: editing index 2 with an unchanged id finds existingIndex
                        // 2 and replaces that entry. Adding a new number (editIndex -1,
                        // existingIndex -1) falls through to the append. Adding a number already
                        // at index 0 (editIndex -1, existingIndex 0) shows the duplicate toast and
                        // changes nothing.
                        if (editIndex >= 0 && (existingIndex == editIndex || existingIndex == -1)) {
                            this.members.set(editIndex, editedMember);
                        } else if (existingIndex >= 0 && existingIndex != editIndex) {
                            this.showToast("该手机号码已经存在于班级中");
                        } else {
                            this.members.add(editedMember);
                            // The member count label is refreshed only on append, since replacing
                            // an entry keeps the size the same.
                            this.sizeText.setText("班级成员  (" + this.members.size() + "人)");
                        }

                        // Save state is re-checked because an append may have just crossed the
                        // 4-member threshold.
                        this.updateSaveState();
                        this.adapter.notifyDataSetChanged();
                    }
            }
        }

    }

    public void onBackPressed() {
        // Back never finishes directly; it always goes through the discard confirmation.
        this.confirmDiscard();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_ly_cls_avatar:
                // Offers two avatar options, take a photo or choose one, and AvatarPickListener
                // acts on the choice.
                OperatorDialog operatorDialog = (new OperatorDialog.Builder(this)).create();
                ArrayList operations = new ArrayList();
                operations.add(Integer.valueOf(R.string.pop_photo));
                operations.add(Integer.valueOf(R.string.pop_choose));
                operatorDialog.setTitle(this.getResources().getString(R.string.set_avator));
                operatorDialog.setOperations(operations);
                operatorDialog.setOperatorListener(new AvatarPickListener(this, operatorDialog));
                operatorDialog.show();
                break;
            case R.id.id_ly_cls_mem_add:
                // The 300 limit includes the creator entry, so at most 299 other members can be
                // added.
                if (this.members.size() >= 300) {
                    this.showToast("班级人数已达上限，目前只支持300人");
                } else {
                    Intent intent = new Intent(this, ClsMemEditActivity.class);
                    // No member is passed, so the edit screen opens in add mode. Its result is
                    // handled by the code-5 branch.
                    this.startActivityForResult(intent, 5);
                }
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_cls_create);
        this.topbar = (Topbar) this.findViewById(R.id.cls_create_topbar);
        this.avatarView = this.findViewById(R.id.id_ly_cls_avatar);
        this.avatarView.setOnClickListener(this);
        this.avatarImage = (ImageView) this.findViewById(R.id.id_im_cls_avatar);
        this.memAddView = this.findViewById(R.id.id_ly_cls_mem_add);
        this.memAddView.setOnClickListener(this);
        this.nameInput = (EditText) this.findViewById(R.id.id_et_cls_name);
        this.sizeText = (TextView) this.findViewById(R.id.id_tv_cls_size);
        this.membersList = (ListView) this.findViewById(R.id.id_list_cls_mem);
        this.membersList.setDivider(null);
        this.membersList.setVerticalScrollBarEnabled(false);
        this.membersList.setHorizontalScrollBarEnabled(false);
        this.membersList.setSelector(R.color.transparent);
        this.membersList.setCacheColorHint(0);
        this.progressDialog = new LoadingDialog(this);
        // The button starts disabled because only the creator exists and the name is empty.
        this.topbar.setRightClickDisabled(true, null);
        this.topbar.setOntopBarClickListener(new CreateClsTopbarListener(this));
        this.adapter = new ClsMemAdapter(this);
        this.membersList.setAdapter(this.adapter);
        // The creator entry uses the account id and own profile name, with type CREATOR and label
        // "班主任". ClsMemEditActivity matches that label to show its creator-only layout.
        ClassMember creator = new ClassMember(null, AppEnvironment.getInstance(this).getAccountId(), SelfManager.getInstance(this).getSelf().name, MemberType.CREATOR, "班主任", System.currentTimeMillis(), false);
        this.members.add(creator);
        // Later changes to members only call notifyDataSetChanged; updateItems is not called
        // again.
        this.adapter.updateItems(this.members);
        this.nameInput.addTextChangedListener(new ClsNameWatcher(this));
        // Avatars are cached in memory and drawn with RoundedRender. The default class icon shows
        // until a picked file is loaded.
        this.displayOptions = new DisplayImageOptions.Builder(this).setCacheInMemory(true).setRender(new RoundedRender(10000)).setImgDefaultId(R.drawable.im_class_default_icon).build();
    }
}
