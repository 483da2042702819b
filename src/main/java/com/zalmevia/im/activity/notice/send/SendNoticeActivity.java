/*
 * Screen for writing a class notice: the user picks receivers, types text, attaches up to 9 images
 * and may turn on SMS. Its state lives in package-private fields that the listener classes in this
 * package read and write directly. checkInput is the single validation rule: refreshSendButton
 * uses it to enable the top bar's send action, and TopbarActionListener runs it again before
 * startSending uploads the images. sendNotice posts the notice, and SendNoticeCallback records it
 * and closes the screen. Results from the pickers and the image browser come back through
 * onActivityResult, which updates the lists and redraws the grid.
 */
package com.zalmevia.im.activity.notice.send;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;
import com.zalmevia.im.activity.support.Dialogs.SimpleAlertDialog;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.util.DensityUtils;
import com.zalmevia.im.view.Topbar;
import com.zalmevia.im.view.switchbutton.SwitchButton;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendNoticeActivity extends BaseActivity {

    private LinearLayout gridContainer;

    HorizontalScrollView imageScroll;

    private Topbar topbar;

    EditText contentEdit;

    private SwitchButton smsSwitch;

    private TextView receiversText;

    private ImageView addReceiversButton;

    private GridView imageGrid;

    private Button sendButton;

    /**
     * Same value as the literal 123 case in onActivityResult, which reads a deletePosition list.
     */
    private final int deleteRequestCode = 123;

    /**
     * Sent as the sms flag and used as the switch's starting state.
     */
    boolean sendSms;

    /**
     * Replaced on each receiver result; while it is empty, checkInput blocks sending.
     */
    List<String> selectedUserIds;

    /**
     * File paths of the attached images, given to the grid adapter in onCreate and uploaded by
     * startSending.
     */
    List<String> selectedImages;

    /**
     * After onCreate, holds only classes where the current account is a member of a type other
     * than PLAIN.
     */
    List<ClassInfo> contacts;

    /**
     * The last picker result, passed back in when the picker is reopened.
     */
    ClassSelection selectResult;

    /**
     * Written by checkInput, so it holds the text only as of the last check.
     */
    String content;

    String clsId;

    SimpleAlertDialog confirmDialog;

    OperatorDialog photoMenu;

    /**
     * Set when a capture starts and consumed by the request-code-2 result.
     */
    String pendingPhotoPath;

    private ImageGridAdapter imageAdapter;

    /**
     * Width in pixels of one grid cell, converted from 83.5 dp in onCreate.
     */
    private int imageWidth;

    private ArrayList<String> selectedPhotos;

    ScrollView contentScroll;

    LinearLayout stretchWidget;

    LinearLayout noAuthAlert;

    /**
     * Integer.MIN_VALUE means no baseline yet; KeyboardLayoutListener sets it on its first call.
     */
    int baselineBottom;

    public SendNoticeActivity() {
        sendSms = false;
        selectedUserIds = new ArrayList<>();
        selectedImages = new ArrayList<>();
        baselineBottom = 0x80000000;
    }

    // Posts the notice together with the given image list
    static void sendNotice(SendNoticeActivity activity, List list, LoadingDialog loadingDialog) {
        RequestParams params = new RequestParams();
        // The notice fields go into one JSON object under pack, and the session token is sent
        // beside it as its own parameter.
        Map<String, Object> map = new HashMap<>();
        map.put("clsId", activity.clsId);
        map.put("usrIdList", activity.selectedUserIds);
        map.put("content", activity.content);
        map.put("imgList", list);
        map.put("sms", activity.sendSms);
        params.put("token", AppEnvironment.getInstance(activity).getToken());
        params.put("pack", JSON.toJSONString(map));
        ApiClient.getInstance(activity).request("/notice/ClsNoticeCtrl/sendNotice.do", params, new SendNoticeCallback(activity, loadingDialog, list));
    }

    final void confirmExit() {
        // Closes at once when there is no text, no image and no receiver; otherwise it asks first,
        // building the dialog on the first call and reusing it after that.
        if (TextUtils.isEmpty(contentEdit.getText()) && (selectedImages == null || selectedImages.size() <= 0) && (selectedUserIds == null || selectedUserIds.size() <= 0))
            finish();
        else {
            if (confirmDialog == null) {
                SimpleAlertDialog.AlertDialogBuilder alertdialogbuilder = new SimpleAlertDialog.AlertDialogBuilder(this);
                alertdialogbuilder.setNegativeButton("\u53D6\u6D88", new DialogDismissListener(this)).setPositiveButton("\u786E\u8BA4", new FinishOnClickListener(this));
                alertdialogbuilder.setMessage(R.string.notice_cancle_confirm);
                confirmDialog = alertdialogbuilder.create();
            }
            confirmDialog.show();
        }
    }

    private void refreshImageGrid() {
        GridView gridview = imageGrid;
        // One column per image plus one, and the container is that many cells wide, so the grid
        // stays on a single row inside the horizontal scroll view. Example: 2 images and
        // imageWidth 250 give 3 columns and a 750 px container; -2 is WRAP_CONTENT for the height.
        int i = selectedImages.size() + 1;
        gridview.setNumColumns(i);
        imageAdapter.notifyDataSetChanged();
        int j = selectedImages.size() + 1;
        j *= imageWidth;
        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(j, -2);
        gridContainer.setLayoutParams(layoutparams);
        // Posted rather than run directly, so it runs later from the view's message queue, after
        // the layout change above has been requested.
        imageScroll.post(new ScrollToBottomRunnable(this));
    }

    /**
     * Returns an empty string when the input is valid, or else a message. Receivers are checked
     * first, so with none chosen, the text is not even read.
     */
    final String checkInput() {
        String s = "";
        if (selectedUserIds.size() == 0) {
            s = "\u8BF7\u9009\u62E9\u63A5\u6536\u4EBA";
        } else {
            content = contentEdit.getText().toString();
            // Example: 1 receiver, empty text and 2 images make content a fixed default text and
            // the result empty. Because of this substitution, the next test fires only when text
            // and images are both empty.
            if (selectedImages.size() != 0 && content.equals(""))
                content = "\u56FE\u7247\u901A\u77E5";
            if (TextUtils.isEmpty(content) && selectedImages.size() == 0)
                s = "\u901A\u77E5\u5185\u5BB9\u548C\u7167\u7247\u4E0D\u80FD\u540C\u65F6\u4E3A\u7A7A";
            else
            if (selectedImages.size() > 9)
                s = "\u7167\u7247\u4E0D\u80FD\u8D85\u8FC79\u5F20";
        }
        return s;
    }

    final void refreshSendButton() {
        // An empty result enables the send action; any message disables it.
        if (TextUtils.isEmpty(checkInput()))
            topbar.setRightClickDisabled(false, null);
        else
            topbar.setRightClickDisabled(true, null);
    }

    // Shows a progress dialog and uploads the selected images
    static void startSending(SendNoticeActivity activity) {
        // Not cancellable, so the user cannot dismiss it while the upload and send are running.
        LoadingDialog loadingdialog = new LoadingDialog(activity);
        loadingdialog.setCancelable(false);
        loadingdialog.setMessage("\u6B63\u5728\u53D1\u9001\u901A\u77E5\uFF0C\u8BF7\u7A0D\u5019");
        loadingdialog.show();
        ApiClient.getInstance(activity).uploadImages(activity.selectedImages, new UploadCallback(activity, loadingdialog));
    }

    /**
     * Acts only on -1 (RESULT_OK); any other result code leaves the screen as it was.
     */
    @Override
    protected void onActivityResult(int i, int j, Intent intent) {
        int k;
        super.onActivityResult(i, j, intent);
        if (j == -1)
            switch (i) {
            default:
                break;

            case 123: 
                if (intent != null) {
                    ArrayList<Integer> arraylist = intent.getIntegerArrayListExtra("deletePosition");
                    for (j = 0; j < arraylist.size(); j++) {
                        List<String> list = selectedImages;
                        k = arraylist.get(j).intValue();
                        list.remove(k);
                    }

                    refreshImageGrid();
                }
                break;

            // Adds every path returned under SELECTED_PHOTO_LIST to the images.
            case 1: // '\001'
                if (intent != null) {
                    selectedPhotos = intent.getStringArrayListExtra("SELECTED_PHOTO_LIST");
                }
                if (selectedPhotos != null) {
                    for (String path : selectedPhotos) {
                        selectedImages.add(path);
                    }

                    refreshImageGrid();
                    // Cleared after use, so a later result without an intent re-adds nothing.
                    selectedPhotos = null;
                }
                break;

            case 999: 
            case 888: 
                selectResult = JSON.parseObject(intent.getStringExtra("selectResult"), ClassSelection.class);
                clsId = selectResult.getClsId();
                List selected = selectResult.getSelected();
                // Cleared so that a new selection replaces the old one instead of adding to it.
                selectedUserIds.clear();
                String s = "";
                for (j = 0; j < selected.size(); j++) {
                    selectedUserIds.add(((SelectedUser) selected.get(j)).getUsrId());
                    // The label is the first name; with more than one receiver, a fixed suffix
                    // holding the count is added. Example: 3 receivers show the first name
                    // followed by text containing 3.
                    if (j == 0)
                        s = s + ((SelectedUser) selected.get(j)).getName();
                }

                if (selected.size() > 1)
                    s = s + "\u7B49" + selected.size() + "\u4EBA";
                receiversText.setText(s);
                break;

            case 2: // '\002'
                // The grid is redrawn and the pending path cleared even when no path was set.
                if (pendingPhotoPath != null)
                    selectedImages.add(pendingPhotoPath);
                refreshImageGrid();
                pendingPhotoPath = null;
                break;
            }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same check as the top bar's left button.
        confirmExit();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_notice_new);
        smsSwitch = (SwitchButton)findViewById(R.id.sb_send_txt_msg_switch);
        receiversText = (TextView)findViewById(R.id.tv_receivers);
        addReceiversButton = (ImageView)findViewById(R.id.iv_add_receivers);
        imageGrid = (GridView)findViewById(R.id.gv_images);
        contentEdit = (EditText)findViewById(R.id.et_content);
        gridContainer = (LinearLayout)findViewById(R.id.gv_container);
        imageScroll = (HorizontalScrollView)findViewById(R.id.scrl_images);
        sendButton = (Button)findViewById(R.id.get_btn);
        contentScroll = (ScrollView)findViewById(R.id.scroll_container);
        noAuthAlert = (LinearLayout)findViewById(R.id.ll_no_auth_alert);
        stretchWidget = (LinearLayout)findViewById(R.id.stretch_wedget);
        imageAdapter = new ImageGridAdapter(this);
        imageAdapter.setPaths(selectedImages);
        imageGrid.setAdapter(imageAdapter);
        imageWidth = DensityUtils.dpToPx(this, 83.5F);
        // Keeps the text box unfocused when the screen opens.
        contentEdit.clearFocus();
        topbar = (Topbar)findViewById(R.id.tb_notice);
        // Disabled until onResume runs the first check.
        topbar.setRightClickDisabled(true, null);
        topbar.setOntopBarClickListener(new TopbarActionListener(this));
        contacts = ContactsRepository.getInstance(this).listCls(Boolean.valueOf(false));
        String s = AppEnvironment.getInstance(this).getAccountId();
        // Keep only the classes where the current user is not a plain member
        for (int i = 0; i < contacts.size(); i++) {
            ClassInfo classinfo = contacts.get(i);
            List<ClassMember> members = ContactsRepository.getInstance(this).listClsUsr(classinfo.getId(), Boolean.valueOf(false));
            // Set when the current account appears in this class with a member type other than
            // PLAIN.
            Boolean boolean1 = false;
            for (int j = 0; j < members.size(); j++) {
                ClassMember classmember = members.get(j);
                if (classmember.getUsrId().equals(s) && classmember.getType() != ClassMember.MemberType.PLAIN) {
                    boolean1 = true;
                    break;
                }
            }

            if (!boolean1) {
                // Removing shifts the next class into index i, so i-- makes the loop look at that
                // index again. Example: removing index 1 of 3 leaves the old index 2 at index 1,
                // and index 1 is checked next.
                contacts.remove(i);
                i--;
            }
        }

        // With no class left, the form is hidden, the noAuthAlert view is shown, and the
        // add-receivers button gets no listener.
        if (contacts.size() == 0) {
            contentScroll.setVisibility(View.GONE);
            noAuthAlert.setVisibility(View.VISIBLE);
        } else {
            addReceiversButton.setOnClickListener(new ReceiverAddListener(this));
        }
        contentEdit.addTextChangedListener(new ContentTextWatcher(this));
        contentScroll.setOnTouchListener(new ScrollTouchListener(this));
        contentEdit.setOnTouchListener(new EditTouchListener(this));
        smsSwitch.setOnCheckedChangeListener(new NoticeCheckedChangeListener(this));
        imageGrid.setOnItemClickListener(new ImageItemClickListener(this));
        sendButton.setOnClickListener(new FinishClickListener(this));
        contentScroll.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
        smsSwitch.setChecked(sendSms);
    }

    @Override
    public void onResume() {
        // onActivityResult runs before onResume, so the button state reflects any picker result
        // just handled.
        refreshSendButton();
        super.onResume();
    }

}
