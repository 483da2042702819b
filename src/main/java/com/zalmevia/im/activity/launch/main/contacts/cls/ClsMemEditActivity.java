/*
 * Adds or edits one class member before a class is created. It collects a phone number, a name and
 * an identity: teacher, parent, student or a custom label. Edit mode is set when a ClassMember
 * arrives in the "clsUsr" extra. The phone field is then locked, and the stored label picks the
 * initial identity. A creator member gets a layout that shows only the creator option. Other
 * screens can fill the name and phone (code 1) or a custom label (code 2). updateSaveState keeps
 * the topbar save button in step with the inputs.
 */
package com.zalmevia.im.activity.launch.main.contacts.cls;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.ClassMember.MemberType;
import com.zalmevia.im.io.store.LocalStore.StateStore;
import com.zalmevia.im.util.StringUtils;
import com.zalmevia.im.view.Topbar;

public class ClsMemEditActivity extends BaseActivity implements View.OnClickListener {
    private Topbar topbar;
    private View teacherView;
    private View familyView;
    View creatorView;
    private View studentView;
    private View customView;
    private View setCustomView;
    private ImageView teacherIcon;
    private ImageView familyIcon;
    private ImageView studentIcon;
    private ImageView customIcon;
    private ImageView phoneContactIcon;
    EditText phoneInput;
    EditText nameInput;
    TextView labelText;
    /**
     * Read from the "index" extra, and -1 when the extra is absent.
     */
    int index;
    /**
     * Currently selected role, set by onClick and onCreate. It stays null for a creator member
     * because that branch returns early.
     */
    IdentityType identity;
    private String defaultLabel;
    /**
     * Null means add mode.
     */
    private ClassMember member = null;

    /**
     * Exactly one check icon is shown, for the chosen type, and the custom-label row is visible
     * only for CUSTOM. A null or empty label leaves the label text unchanged. Save state is
     * re-evaluated at the end.
     */
    private void setIdentity(IdentityType type, String label) {
        switch (type) {
            case TEACHER:
                this.teacherIcon.setVisibility(View.VISIBLE);
                this.familyIcon.setVisibility(View.GONE);
                this.studentIcon.setVisibility(View.GONE);
                this.customIcon.setVisibility(View.GONE);
                this.setCustomView.setVisibility(View.GONE);
                break;
            case PARENT:
                this.teacherIcon.setVisibility(View.GONE);
                this.familyIcon.setVisibility(View.VISIBLE);
                this.studentIcon.setVisibility(View.GONE);
                this.customIcon.setVisibility(View.GONE);
                this.setCustomView.setVisibility(View.GONE);
                break;
            case STUDENT:
                this.teacherIcon.setVisibility(View.GONE);
                this.familyIcon.setVisibility(View.GONE);
                this.studentIcon.setVisibility(View.VISIBLE);
                this.customIcon.setVisibility(View.GONE);
                this.setCustomView.setVisibility(View.GONE);
                break;
            case CUSTOM:
                this.teacherIcon.setVisibility(View.GONE);
                this.familyIcon.setVisibility(View.GONE);
                this.studentIcon.setVisibility(View.GONE);
                this.customIcon.setVisibility(View.VISIBLE);
                this.setCustomView.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isNotEmpty(label)) {
            this.labelText.setText(label);
        }

        this.updateSaveState();
    }

    final void updateSaveState() {
        String name = this.nameInput.getText().toString();
        String phone = this.phoneInput.getText().toString();
        // Both fields are needed: a non-empty name and a phone that passes
        // StringUtils.isPhoneNumber. An empty name keeps save disabled even with a valid number.
        if (StringUtils.isNotEmpty(name) && StringUtils.isPhoneNumber(phone)) {
            this.topbar.setRightClickDisabled(false, null);
        } else {
            this.topbar.setRightClickDisabled(true, null);
        }

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == -1) {
                    // -1 is RESULT_OK. Setting both fields fires the text watchers added in
                    // onCreate.
                    String name = data.getStringExtra("name");
                    String phoneNum = data.getStringExtra("phoneNum");
                    this.nameInput.setText(name);
                    this.phoneInput.setText(phoneNum);
                }
                break;
            case 2:
                if (resultCode == -1) {
                    // The returned custom label replaces the displayed one. The selected identity
                    // is not changed here.
                    String label = data.getStringExtra("label");
                    this.labelText.setText(label);
                }
        }

    }

    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.id_im_phone_contact:
                intent = new Intent(this, ClsPhoneActvity.class);
                this.startActivityForResult(intent, 1);
                break;
            case R.id.id_ly_cls_teacher:
                this.identity = IdentityType.TEACHER;
                // Passing null keeps the current label text, so switching to CUSTOM and back does
                // not lose a chosen label.
                this.setIdentity(this.identity, null);
                break;
            case R.id.id_ly_cls_family:
                this.identity = IdentityType.PARENT;
                this.setIdentity(this.identity, null);
                break;
            case R.id.id_ly_cls_student:
                this.identity = IdentityType.STUDENT;
                this.setIdentity(this.identity, null);
                break;
            case R.id.id_ly_cls_custom:
                this.identity = IdentityType.CUSTOM;
                this.setIdentity(this.identity, null);
                break;
            case R.id.id_ly_cls_set_custom:
                intent = new Intent(this, ClsSetIdentityActvity.class);
                // The label currently shown is passed as the "label" extra.
                intent.putExtra("label", this.labelText.getText().toString());
                this.startActivityForResult(intent, 2);
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_cls_creating_mem_add_edit);
        Intent intent = this.getIntent();
        if (intent.getSerializableExtra("clsUsr") != null) {
            this.member = (ClassMember) intent.getSerializableExtra("clsUsr");
        }

        this.index = intent.getIntExtra("index", -1);
        this.topbar = (Topbar) this.findViewById(R.id.cls_men_edit_topbar);
        this.teacherView = this.findViewById(R.id.id_ly_cls_teacher);
        this.familyView = this.findViewById(R.id.id_ly_cls_family);
        this.creatorView = this.findViewById(R.id.id_ly_cls_creator);
        this.studentView = this.findViewById(R.id.id_ly_cls_student);
        this.customView = this.findViewById(R.id.id_ly_cls_custom);
        this.setCustomView = this.findViewById(R.id.id_ly_cls_set_custom);
        this.teacherIcon = (ImageView) this.findViewById(R.id.id_im_cls_teacher);
        this.familyIcon = (ImageView) this.findViewById(R.id.id_im_cls_family);
        this.studentIcon = (ImageView) this.findViewById(R.id.id_im_cls_student);
        this.customIcon = (ImageView) this.findViewById(R.id.id_im_cls_custom);
        this.phoneContactIcon = (ImageView) this.findViewById(R.id.id_im_phone_contact);
        this.phoneInput = (EditText) this.findViewById(R.id.id_et_phone_num);
        this.nameInput = (EditText) this.findViewById(R.id.id_et_mem_name);
        this.labelText = (TextView) this.findViewById(R.id.id_tv_cls_custom_identity);
        this.familyView.setOnClickListener(this);
        this.teacherView.setOnClickListener(this);
        this.studentView.setOnClickListener(this);
        this.customView.setOnClickListener(this);
        this.setCustomView.setOnClickListener(this);
        this.phoneContactIcon.setOnClickListener(this);
        if (this.member == null) {
            this.topbar.setTitle(this.getString(R.string.add_clsmem));
        } else {
            this.topbar.setTitle(this.getString(R.string.edit_clsmem));
        }

        this.topbar.setRightClickDisabled(true, null);
        this.topbar.setOntopBarClickListener(new MemEditTopbarListener(this));
        // The label starts as the last custom label from StateStore. For a custom member it is
        // replaced later in onCreate.
        this.defaultLabel = StateStore.getInstance(this).getLastCustomClsLabel();
        this.labelText.setText(this.defaultLabel);
        if (this.member != null) {
            this.phoneInput.setText(this.member.getUsrId());
            // The usrId is locked in edit mode because ClsCreateActivity matches members by usrId.
            // A changed number there would read as a different member.
            this.phoneInput.setEnabled(false);
            this.nameInput.setText(this.member.getName());
            if (this.member.getType() == MemberType.CREATOR) {
                // The creator cannot take a number from phone contacts.
                this.phoneContactIcon.setVisibility(View.INVISIBLE);
            }
        }

        // The watchers are attached after the prefills above, so those setText calls do not
        // trigger them.
        this.phoneInput.addTextChangedListener(new ClsMemEditFirstWatcher(this));
        this.nameInput.addTextChangedListener(new ClsMemEditSecondWatcher(this));
        // Default layout: creator option hidden and the other four shown. The label branches below
        // may override it.
        this.creatorView.setVisibility(View.GONE);
        this.teacherView.setVisibility(View.VISIBLE);
        this.familyView.setVisibility(View.VISIBLE);
        this.studentView.setVisibility(View.VISIBLE);
        this.customView.setVisibility(View.VISIBLE);
        if (this.member != null) {
            String label = this.member.getLabel();
            // An edit request whose member has no label closes the screen at once.
            if (!StringUtils.isNotEmpty(label)) {
                this.finish();
                return;
            }

            if ("班主任".equals(label)) {
                // A creator shows only the creator option. The early return skips setIdentity, so
                // identity stays null and save state is not evaluated here.
                this.creatorView.setVisibility(View.VISIBLE);
                this.teacherView.setVisibility(View.GONE);
                this.familyView.setVisibility(View.GONE);
                this.studentView.setVisibility(View.GONE);
                this.customView.setVisibility(View.GONE);
                return;
            }

            // Label mapping, traced: "老师" gives TEACHER, "学生" gives STUDENT, any other non-empty
            // label gives CUSTOM with that label shown, and "家长" falls through to PARENT below.
            if ("老师".equals(label)) {
                this.identity = IdentityType.TEACHER;
                this.setIdentity(this.identity, null);
                return;
            }

            if (!"家长".equals(label)) {
                if ("学生".equals(label)) {
                    this.identity = IdentityType.STUDENT;
                    this.setIdentity(this.identity, null);
                    return;
                }

                this.identity = IdentityType.CUSTOM;
                this.setIdentity(this.identity, label);
                return;
            }
        }

        // Reached in add mode, where parent is the default, or for the "家长" label.
        this.identity = IdentityType.PARENT;
        this.setIdentity(this.identity, null);
    }

    /**
     * Each type carries a fixed int value, 0 to 3 in declaration order.
     */
    enum IdentityType {
        TEACHER(0),
        PARENT(1),
        STUDENT(2),
        CUSTOM(3);

        int value;

        private IdentityType(int value) {
            this.value = value;
        }
    }
}
