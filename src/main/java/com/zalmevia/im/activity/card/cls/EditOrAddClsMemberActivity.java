/*
 * Lets the user add a member to a class or edit an existing one by choosing a name, phone number
 * and role. onCreate picks the mode from the "usrId" extra, loads the member when editing, and
 * chooses the starting role from its label. updateRole then marks the chosen role and refreshes
 * the save button, which updateSaveButton enables only for a non-empty name and a valid phone
 * number. Phone contacts and the custom label come back from child screens through
 * onActivityResult. submitMember posts the member to the update or the add endpoint, depending on
 * isEditing.
 */
package com.zalmevia.im.activity.card.cls;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.launch.main.contacts.cls.ClsPhoneActvity;
import com.zalmevia.im.activity.launch.main.contacts.cls.ClsSetIdentityActvity;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.store.LocalStore;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.util.StringUtils;
import com.zalmevia.im.view.Topbar;
import com.loopj.android.http.RequestParams;

public class EditOrAddClsMemberActivity extends BaseActivity implements View.OnClickListener{

    EditText                 phoneNumEdit;
    EditText                 memberNameEdit;
    View                     creatorView;
    private View             teacherView;
    private View             familyView;
    private View             studentView;
    private View             customView;
    private View             setCustomView;
    TextView                 identityText;

    private ImageView        teacherIcon;
    private ImageView        familyIcon;
    private ImageView        studentIcon;
    private ImageView        customIcon;

    private ImageView        phoneContactIcon;

    /**
     * Last custom label saved in the local state store; it is shown as the custom identity text
     * when the screen opens.
     */
    private String           customLabel;

    LoadingDialog            loadingDialog;
    /**
     * Set only in edit mode, from the local repository; it stays null when adding, and
     * submitMember reads all its request fields from it.
     */
    ClassMember              member;
    /**
     * Role whose check icon is shown. It defaults to PARENT for a new member and stays null for a
     * member labelled "班主任".
     */
    MemberRole               selectedRole;
    private Topbar           topBar;
    /**
     * True only when the intent carries a "usrId" extra; it sets the title, locks the phone field,
     * blocks the contact picker and picks the update endpoint.
     */
    boolean                  isEditing;
    Activity                 activity;

    /**
     * Roles the screen can select; value holds 0 to 3 in declaration order, the same as ordinal().
     */
    enum MemberRole{
        TEACHER(0), PARENT(1), STUDENT(2), CUSTOM(3);
        int value;

        private MemberRole(int value) {
            this.value = value;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cls_editing_mem_add_edit);
        activity = this;
        loadingDialog = new LoadingDialog(activity);
        topBar = (Topbar) findViewById(R.id.cls_men_edit_topbar);
        teacherView = findViewById(R.id.id_ly_cls_teacher);
        familyView = findViewById(R.id.id_ly_cls_family);
        creatorView = findViewById(R.id.id_ly_cls_creator);
        studentView= findViewById(R.id.id_ly_cls_student);
        customView = findViewById(R.id.id_ly_cls_custom);
        setCustomView = findViewById(R.id.id_ly_cls_set_custom);

        teacherIcon = (ImageView)findViewById(R.id.id_im_cls_teacher);
        familyIcon = (ImageView)findViewById(R.id.id_im_cls_family);
        studentIcon = (ImageView)findViewById(R.id.id_im_cls_student);
        customIcon = (ImageView)findViewById(R.id.id_im_cls_custom);

        phoneContactIcon = (ImageView)findViewById(R.id.id_im_phone_contact);

        phoneNumEdit = (EditText)findViewById(R.id.id_et_phone_num);
        memberNameEdit = (EditText)findViewById(R.id.id_et_mem_name);
        identityText = (TextView)findViewById(R.id.id_tv_cls_custom_identity);

        familyView.setOnClickListener(this);
        teacherView.setOnClickListener(this);
        studentView.setOnClickListener(this);
        customView.setOnClickListener(this);
        setCustomView.setOnClickListener(this);
        phoneContactIcon.setOnClickListener(this);
        // Edit mode depends only on the "usrId" extra being present; "clsId" is then read to find
        // the member.
        if(getIntent().getStringExtra("usrId")!=null){
            isEditing = true;
            String usrId = getIntent().getStringExtra("usrId");
            String clsId = getIntent().getStringExtra("clsId");
            // Opening this screen for the current account closes it at once.
            if (usrId.equals(AppEnvironment.getInstance(activity).getAccountId())){
                finish();
                return;
            }else {
                ContactsRepository.getInstance(activity);
                // The member is read from the local repository and used at once, so a member with
                // this class and user id must exist locally.
                member = ContactsRepository.findClsUsr(clsId, usrId,false);
                memberNameEdit.setText(member.getName());
                memberNameEdit.setSelection(memberNameEdit.length());
                phoneNumEdit.setText(member.getUsrId());
                // When editing, the phone field shows the member's user id and cannot be changed,
                // so it is locked and the contact picker is hidden.
                phoneNumEdit.setFocusableInTouchMode(false);
                phoneContactIcon.setVisibility(View.GONE);
            }
        }
        // Edit mode starts with the save button enabled because the fields are already filled; add
        // mode starts disabled until updateSaveButton finds valid input.
        if(isEditing){
            topBar.setTitle(getString(R.string.edit_clsmem));
            topBar.setRightClickDisabled(false, null); // 默认是打开的
        }else{
            topBar.setTitle(getString(R.string.add_clsmem));
            topBar.setRightClickDisabled(true, null);
        }
        topBar.setOntopBarClickListener(new ClsMemberTopbarListener(this));

        customLabel = LocalStore.StateStore.getInstance(this).getLastCustomClsLabel();
        identityText.setText(customLabel);
        // The watchers are attached after the fields are filled, so loading an existing member
        // does not fire them.
        phoneNumEdit.addTextChangedListener(new ClsMemberNameWatcher(this));
        memberNameEdit.addTextChangedListener(new ClsMemberLabelWatcher(this));

        // Starts from the layout for selectable roles: the creator row hidden and the four role
        // rows shown.
        creatorView.setVisibility(View.GONE);
        teacherView.setVisibility(View.VISIBLE);
        familyView.setVisibility(View.VISIBLE);
        studentView.setVisibility(View.VISIBLE);
        customView.setVisibility(View.VISIBLE);
        if(member != null){
            String label = member.getLabel();
            if(!StringUtils.isNotEmpty(label)){
                // finish了,所以后面的步骤就不执行了
                finish();
                return;
            }
            // A member labelled "班主任" gets only the creator row. Returning here skips updateRole,
            // so no role icon is marked and the save button keeps its initial state.
            if("班主任".equals(label)){
                creatorView.setVisibility(View.VISIBLE);
                teacherView.setVisibility(View.GONE);
                familyView.setVisibility(View.GONE);
                studentView.setVisibility(View.GONE);
                customView.setVisibility(View.GONE);
                return;
            }else if ("老师".equals(label)) {
                selectedRole = MemberRole.TEACHER;
            } else if ("家长".equals(label)) {
                selectedRole = MemberRole.PARENT;
            } else if ("学生".equals(label)) {
                selectedRole = MemberRole.STUDENT;
            } else{
                selectedRole = MemberRole.CUSTOM;
                updateRole(selectedRole,label);
                return;
            }
        }else{
            // A new member defaults to the parent role.
            selectedRole = MemberRole.PARENT;
        }
        updateRole(selectedRole,null);
    }

    @Override
    public void onBackPressed(){
        // The loading dialog is dismissed after the normal back handling.
        super.onBackPressed();
        loadingDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
     switch (v.getId()){
         case R.id.id_im_phone_contact:
              // The phone contact picker opens only when adding; request code 1 is matched in
              // onActivityResult.
              if(!isEditing){
                  Intent intentPhoneContact = new Intent(this,ClsPhoneActvity.class);
                  startActivityForResult(intentPhoneContact,1);
              }
               break;
         case R.id.id_ly_cls_teacher:
             selectedRole = MemberRole.TEACHER;
             updateRole(selectedRole,null);
             break;
         case R.id.id_ly_cls_family:
             selectedRole = MemberRole.PARENT;
             updateRole(selectedRole,null);
             break;
         case R.id.id_ly_cls_student:
             selectedRole = MemberRole.STUDENT;
             updateRole(selectedRole,null);
             break;
         case R.id.id_ly_cls_custom:
             selectedRole = MemberRole.CUSTOM;
             updateRole(selectedRole,null);
             break;
         case R.id.id_ly_cls_set_custom:
             // The current identity text is sent to the label screen, and its result comes back
             // under request code 2.
             Intent intent = new Intent(this,ClsSetIdentityActvity.class);
             intent.putExtra("label",identityText.getText().toString());
             startActivityForResult(intent,2);
     }
    }

    /**
     * Shows exactly one role check icon and shows the custom-label row only for CUSTOM. A null or
     * empty label leaves identityText as it is, so switching back to custom keeps the last label.
     * Every role change passes through here, so it ends by refreshing the save button.
     */
    private void updateRole(MemberRole role,String label){
        switch (role){
            case TEACHER:
                teacherIcon.setVisibility(View.VISIBLE);
                familyIcon.setVisibility(View.GONE);
                studentIcon.setVisibility(View.GONE);
                customIcon.setVisibility(View.GONE);
                setCustomView.setVisibility(View.GONE);
                break;
            case PARENT:
                teacherIcon.setVisibility(View.GONE);
                familyIcon.setVisibility(View.VISIBLE);
                studentIcon.setVisibility(View.GONE);
                customIcon.setVisibility(View.GONE);
                setCustomView.setVisibility(View.GONE);
                break;
            case STUDENT:
                teacherIcon.setVisibility(View.GONE);
                familyIcon.setVisibility(View.GONE);
                studentIcon.setVisibility(View.VISIBLE);
                customIcon.setVisibility(View.GONE);
                setCustomView.setVisibility(View.GONE);
                break;
            case CUSTOM:
                teacherIcon.setVisibility(View.GONE);
                familyIcon.setVisibility(View.GONE);
                studentIcon.setVisibility(View.GONE);
                customIcon.setVisibility(View.VISIBLE);
                setCustomView.setVisibility(View.VISIBLE);
                break;
        }
        if(StringUtils.isNotEmpty(label)){
            identityText.setText(label);
        }
        updateSaveButton();
    }

    /**
     * Disables the top bar's right button when the name is empty or the phone text fails
     * StringUtils.isPhoneNumber, and enables it otherwise. For example, a name "A" with an invalid
     * number keeps the button disabled.
     */
    final void updateSaveButton() {
        String name = memberNameEdit.getText().toString();
        String phoneNumber = phoneNumEdit.getText().toString();
        if (!StringUtils.isNotEmpty(name) || !StringUtils.isPhoneNumber(phoneNumber)) {
            topBar.setRightClickDisabled(true, null);
        } else {
            topBar.setRightClickDisabled(false, null);
        }
    }

    // Sends the member to the server: updates it when editing, adds it otherwise
    static void submitMember(EditOrAddClsMemberActivity activity) {
        // The loading dialog is shown before the request is built. Every field comes from member,
        // so member must be set before this call.
        activity.loadingDialog.show();
        RequestParams params = new RequestParams();
        params.put("token", AppEnvironment.getInstance(activity.activity).getLogicToken());
        params.put("clsId", activity.member.getClsId());
        params.put("usrId", activity.member.getUsrId());
        params.put("usrName", activity.member.getName());
        // Managers are sent as usrType 1 and every other member type as 2.
        if (activity.member.getType() == ClassMember.MemberType.MANAGER) {
            params.put("usrType", 1);
        } else {
            params.put("usrType", 2);
        }
        params.put("usrLabel", activity.member.getLabel());
        if (activity.isEditing) {
            ApiClient.getInstance(activity).postRequest("/cls/ClsCtrl/updateClsUsr.do", params, new ClsMemberUpdateCallback(activity));
        } else {
            ApiClient.getInstance(activity).postRequest("/cls/ClsCtrl/addClsUsr.do", params, new ClsMemberAddCallback(activity));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are ignored unless they are RESULT_OK. Request 1 fills the name and phone from
        // the chosen contact, and request 2 replaces the custom identity text. Setting the text
        // fires the watchers attached in onCreate.
        switch (requestCode){
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    String name = data.getStringExtra("name");
                    String phoneNum = data.getStringExtra("phoneNum");
                    memberNameEdit.setText(name);
                    phoneNumEdit.setText(phoneNum);
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    String label = data.getStringExtra("label");
                    identityText.setText(label);
                }
                break;
        }
    }

}
