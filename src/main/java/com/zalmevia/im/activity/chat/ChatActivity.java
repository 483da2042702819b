/*
 * Runs the chat screen for one session, named by a target id and a SessionType (PRI, CLS, DIS or
 * PS). onCreate reads both from the intent, decides whether a private chat may skip the friend
 * check, wires the input bar, the four-page emoji pager, the attachment actions, the voice
 * recorder and the message list, and registers with EventBus. Picked photos and shared cards
 * become message content that goes through accept, which either inserts a local not-friend notice
 * or builds a SENDING Message2 for ProviderRouter. Incoming messages arrive in onEventMainThread
 * and are appended when they belong to this session. onPause stores the input mode and draft in
 * StateStore; onResume restores them after updateTitle has set actionBar, which refreshRightButton
 * needs.
 */
package com.zalmevia.im.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.launch.LaunchUI;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.activity.support.Dialogs.SimpleAlertDialog;
import com.zalmevia.im.event.BooleanPair;
import com.zalmevia.im.event.StatusHolder;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.Discussion;
import com.zalmevia.im.io.contacts.model.DiscussionMember;
import com.zalmevia.im.io.contacts.model.Friend;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.notice.notify.NoticeManager;
import com.zalmevia.im.io.publicservice.PsManager;
import com.zalmevia.im.io.ps.model.PsInfo;
import com.zalmevia.im.io.ps.model.PsMenu;
import com.zalmevia.im.io.store.LocalStore.StateStore;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.MessageContent;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.message.content.CardContent;
import com.zalmevia.im.io.xim.message.content.FriendRequestContent;
import com.zalmevia.im.io.xim.message.content.ImageContent;
import com.zalmevia.im.util.BitmapUtils;
import com.zalmevia.im.util.DensityUtils;
import com.zalmevia.im.util.Pair;
import com.zalmevia.im.view.ActionBar;
import com.zalmevia.im.view.XListView;
import com.zalmevia.im.view.emoji.model.Emoji;
import com.zalmevia.im.view.emoji.model.EmojiGroupB;
import com.zalmevia.im.view.emoji.model.EmojiGroupC;
import com.zalmevia.im.view.emoji.model.EmojiGroupE;
import com.zalmevia.im.view.emoji.model.EmojiconGroup;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The MessageFilter contract is met by accept, and the adapter is given this activity both as
 * context and as that filter.
 */
public class ChatActivity extends BaseActivity implements ChatMessageAdapter.MessageFilter {

    /**
     * The extra keys "targetId" and "chatType" must match the ones onCreate reads; chatType
     * travels as a Serializable and is cast back to SessionType there.
     */
    private static Intent createChatIntent(Context context, String sessionId, SessionType sessionType) {
        Intent data = new Intent(context, ChatActivity.class);
        data.putExtra("targetId", sessionId);
        data.putExtra("chatType", sessionType);
        return data;
    }

    /**
     * The chat intent is not started directly; LaunchUI.startMain receives it as its payload.
     */
    public static void start(Activity activity, String sessionId, SessionType sessionType) {
        Intent data = createChatIntent(activity, sessionId, sessionType);
        LaunchUI.startMain(activity, data);
    }

    /**
     * Like start, but returns the intent built by LaunchUI instead of launching it, for callers
     * that fire it themselves.
     */
    public static Intent createIntent(Context context, String sessionId, SessionType sessionType) {
        Intent data = createChatIntent(context, sessionId, sessionType);
        return LaunchUI.createIntent(context, data);
    }

    /**
     * 公共服务菜单所在的控件
     */
    View psMenuView;
    /**
     * 普通菜单所在的控件
     */
    View normalMenuView;
    /**
     * 弹出更多输入设置
     */
    View moreLayout;

    View addLayout;

    View emoLayout;

    private ViewPager emoPager;

    private LinearLayout emoTabGroup;

    EditText inputEdit;

    Button normalGotoPsMenuButton;

    Button psGotoNormalMenuButton;

    Button sendButton;

    Button emoButton;

    Button voiceButton;

    Button addButton;

    Button speakButton;

    Button keyboardButton;

    TextView pictureView;

    TextView cameraView;

    TextView visitedCardView;

    TextView freePhoneView;

    ActionBar actionBar;

    View menuRoot;

    XListView mListView;

    ChatMessageAdapter adapter;

    RelativeLayout mRl2;

    com.zalmevia.im.io.xim.message.SessionType chatType;

    String targetId;

    /**
     * Makes loadContact fetch at most once per activity instance; nothing in this class sets it
     * back to false.
     */
    boolean contactRequested = false;

    /**
     * True when a private chat may send without being friends; computed once in onCreate and read
     * in accept.
     */
    boolean friendChecked = false;

    /**
     * Read as the photo file path when the camera request returns OK; no path is taken from the
     * result intent.
     */
    String photoPath;

    /**
     * Request codes matched in onActivityResult; a result with any other code is ignored.
     */
    private static final int REQUSET_CODE_LOCAL = 1;

    private static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 2;

    private static final int REQUEST_CODE_SHARE_CARD2 = 4;

    /**
     * Set in onPause and cleared in onResume; while true, incoming messages for this session are
     * not marked read.
     */
    boolean paused = false;

    TextView mTvVoiceTips;

    ImageView mImageRecord;

    VoiceRecorder voiceRecorder;

    /**
     * Five drawables in order voice2 to voice6; the array order is the order they are indexed.
     */
    Drawable[] voiceIcons;

    /**
     * Created during construction, so it posts to the main thread; every delayed scroll and panel
     * task here runs through it.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zalmevia.im.R.layout.activity_chat);

        targetId = getIntent().getStringExtra("targetId");
        chatType = (SessionType)getIntent().getSerializableExtra("chatType");

        // 私聊时，检查自己或对方是否为某个共同班级的非普通成员
        if (chatType == SessionType.PRI) {
            friendChecked = false;
            // For every class listed for the target, a non-PLAIN membership of either the own
            // account or the target sets friendChecked and stops the loop. Example: two shared
            // classes, where the first has both as PLAIN and the second has the target as another
            // type, gives true on the second pass. No shared classes, or all PLAIN, leaves it
            // false.
            List<Pair<ClassInfo, String>> cls = ContactsRepository.getInstance(this).listClsWithName(targetId);
            for (Pair<ClassInfo, String> pair : cls) {
                ClassMember mem = ContactsRepository.getInstance(this).findClsUsr(pair.first.getId(), AppEnvironment.getInstance(this).getAccountId(), false);
                if (mem != null && mem.getType() != ClassMember.MemberType.PLAIN) {
                    friendChecked = true;
                    break;
                }
                mem = ContactsRepository.getInstance(this).findClsUsr(pair.first.getId(), targetId, false);
                if (mem != null && mem.getType() != ClassMember.MemberType.PLAIN) {
                    friendChecked = true;
                    break;
                }
            }
        }

        menuRoot = findViewById(R.id.ll_chat_menu);
        psMenuView = findViewById(R.id.ll_chat_ps_menu);
        normalMenuView = findViewById(R.id.ll_chat_normal_menu);
        addButton = (Button)findViewById(R.id.btn_chat_add);
        sendButton = (Button)findViewById(R.id.btn_chat_send);
        emoButton = (Button)findViewById(R.id.btn_chat_emo);
        voiceButton = (Button)findViewById(R.id.btn_chat_voice);
        keyboardButton = (Button)findViewById(R.id.btn_chat_keyboard);
        normalGotoPsMenuButton = (Button)findViewById(R.id.btn_chat_normal_menu_goto_ps_menu);
        psGotoNormalMenuButton = (Button)findViewById(R.id.btn_chat_ps_menu_goto_normal_menu);

        keyboardButton.setOnClickListener(new LoadMoreClickListener(this));
        speakButton = (Button)findViewById(R.id.btn_speak);

        sendButton.setOnClickListener(new SendButtonListener(this));
        inputEdit = (EditText)findViewById(R.id.edit_user_comment);
        inputEdit.addTextChangedListener(new InputTextWatcher(this));
        inputEdit.setOnClickListener(new EmojiPanelToggleListener(this));
        inputEdit.setOnFocusChangeListener(new InputFocusPanelListener(this));

        moreLayout = (LinearLayout)findViewById(R.id.layout_more);
        emoLayout = (LinearLayout)findViewById(R.id.layout_emo);
        addLayout = (LinearLayout)findViewById(R.id.layout_add);
        emoPager = (ViewPager)findViewById(R.id.pager_emo);
        emoTabGroup = (LinearLayout)findViewById(R.id.emo_btn_group);

        List<View> pages = new ArrayList<>();

        float density = getResources().getDisplayMetrics().density;

        // The count 4 must stay equal to the pages createEmoPage can fill and to the loop in
        // updateEmoTab, which reads exactly four children of emoTabGroup.
        for (int idx = 0; idx < 4; idx++) {
            final View ui = createEmoPage(idx);
            pages.add(ui);

            // to show small points.
            final TextView tv = new TextView(this);
            // Each page dot is a 6 dp square with 6 dp margins on every side; at density 2.0 that
            // is 12 px for both size and margins.
            int dv = (int)(6 * density);
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(dv, dv);
            lp.setMargins(dv, dv, dv, dv);
            emoTabGroup.addView(tv, lp);
        }
        // Must run after the dots are added, because updateEmoTab reads the children of
        // emoTabGroup by index.
        updateEmoTab(0);
        emoPager.setAdapter(new ViewListPagerAdapter(pages));
        emoPager.setOnPageChangeListener(new MessagePagerChangeListener(this));

        emoButton.setOnClickListener(new MorePanelToggleListener(this));
        voiceButton.setOnClickListener(new ChatBackClickListener(this));
        addButton.setOnClickListener(new ExtraPanelToggleListener(this));
        pictureView = (TextView)findViewById(R.id.tv_picture);
        pictureView.setOnClickListener(new ShareClickListener(this));
        cameraView = (TextView)findViewById(R.id.tv_camera);
        cameraView.setOnClickListener(new SdCardPickListener(this));
        visitedCardView = (TextView)findViewById(R.id.tv_visited_card);
        if (chatType == SessionType.PRI || chatType == SessionType.CLS || chatType == SessionType.DIS) {
            visitedCardView.setVisibility(View.VISIBLE);
            visitedCardView.setOnClickListener(new CameraClickListener(this));
        }
        freePhoneView = (TextView)findViewById(R.id.tv_free_phone);
        if (chatType == SessionType.PRI) {
            freePhoneView.setVisibility(View.VISIBLE);
            freePhoneView.setOnClickListener(new CallClickListener(this));
        }

        // 需要从服务端获取菜单
        if (chatType == SessionType.PS) {
            psMenuView.setVisibility(View.GONE);
            normalMenuView.setVisibility(View.GONE);

            final LoadingDialog dialog = new LoadingDialog(this);
            // Both menu panels stay hidden until the public service menu arrives; the callbacks
            // get the loading dialog so they can act on it.
            PsManager.getInstance(this).getMenu(targetId, new MenuLoadingCallback(this, dialog), new MenuLoadedCallback(this, dialog));
        }
        else {
            psMenuView.setVisibility(View.GONE);
            normalMenuView.setVisibility(View.VISIBLE);
            // Outside PS sessions there is no second menu, so both switch buttons are hidden.
            normalGotoPsMenuButton.setVisibility(View.GONE);
            psGotoNormalMenuButton.setVisibility(View.GONE);
        }

        mListView = (XListView)findViewById(R.id.mListView);
        mListView.setListener(new ChatRefreshListener(this));
        mListView.setPullRefreshEnable(true);
        mListView.setDividerHeight(0);


        /**
         * 触屏，则隐藏键盘或emo面板
         */
        mListView.setOnTouchListener(new HidePanelOnTouchListener(this));

        adapter = new ChatMessageAdapter(this, this, chatType, targetId);
        // Passing -1 as the last argument to listRecent is also used in onResume; the result is
        // reversed before the adapter gets it.
        List<Message2> messages = ProviderRouter.getInstance(this).listRecent(chatType, targetId, -1);
        Collections.reverse(messages);
        adapter.setMessages(messages);
        adapter.notifyDataSetChanged();
        mListView.setAdapter(adapter);
        // Selecting index messages.size(), one past the last row, places the list at its end; the
        // same position is handed to a task posted 300 ms later, once layout has run.
        mListView.setSelection(messages.size());
        final int position = messages.size();
        handler.postDelayed(new ScrollToPositionRunnable(this, position), 300);

        voiceIcons = new Drawable[]{
                getResources().getDrawable(com.zalmevia.im.R.drawable.chat_icon_voice2),
                getResources().getDrawable(com.zalmevia.im.R.drawable.chat_icon_voice3),
                getResources().getDrawable(com.zalmevia.im.R.drawable.chat_icon_voice4),
                getResources().getDrawable(com.zalmevia.im.R.drawable.chat_icon_voice5),
                getResources().getDrawable(com.zalmevia.im.R.drawable.chat_icon_voice6),
        };
        // The recorder reports through VoiceRecordCallback; onPause stops it, and exceptions from
        // that stop are only logged.
        this.voiceRecorder = new VoiceRecorder(this, new VoiceRecordCallback(this));
        mRl2 = (RelativeLayout)findViewById(R.id.layout_record);
        mTvVoiceTips = (TextView)findViewById(R.id.tv_voice_tips);
        mImageRecord = (ImageView)findViewById(R.id.iv_record);
        speakButton.setOnTouchListener(new VoiceTouchListener(this));

        // Registers with priority 100 in the EventBus default instance; the onEventMainThread
        // method is the handler, and onDestroy unregisters.
        EventBus.getDefault().register(this, 100);
        EventBus.getDefault().post(new BooleanPair(true, false));
    }

    private void loadContact() {
        // The guard flips before the fetch starts, so a failed or slow fetch is not repeated by
        // later refreshRightButton calls. Each session type uses its own fetch and callback; any
        // other type does nothing.
        if (!contactRequested) {
            contactRequested = true;
            if (chatType == SessionType.PRI) {
                ContactsRepository.getInstance(this).fetchFri(targetId, new ChatLoadCallback(this));
            }
            else if (chatType == SessionType.DIS) {
                ContactsRepository.getInstance(this).fetchDis(targetId, new ResetSendingCallbackA(this));
            }
            else if (chatType == SessionType.CLS) {
                ContactsRepository.getInstance(this).fetchCls(targetId, new ResetSendingCallbackB(this));
            }
            else if (chatType == SessionType.PS) {
                PsManager.getInstance(this).getPsInfo(targetId, new ResetSendingCallbackC(this));
            }
        }
    }

    /**
     * 根据联系人是否存在，刷新右上角按钮和菜单栏的显示
     * @param loadIfMissing 联系人不存在时是否从服务端获取
     */
    final void refreshRightButton(boolean loadIfMissing) {
        // For PRI only a fetch is triggered and the action bar and menu are left as they are. For
        // the other types a missing contact hides the right button and the menu row, and a present
        // one shows them. actionBar is assigned in updateTitle, so updateTitle must run before
        // this, as onResume does.
        if (chatType == SessionType.PRI) {
            if (loadIfMissing && ContactsRepository.getInstance(this).getUsr(targetId) == null) {
                loadContact();
            }
        }
        else if (chatType == SessionType.CLS) {
            if (ContactsRepository.getInstance(this).getCls(targetId, false) == null) {
                if (loadIfMissing) {
                    loadContact();
                }
                actionBar.setRightHide(true);
                menuRoot.setVisibility(View.GONE);
            }
            else {
                actionBar.setRightHide(false);
                menuRoot.setVisibility(View.VISIBLE);
            }
        }
        else if (chatType == SessionType.DIS) {
            if (ContactsRepository.getInstance(this).getDis(targetId, false) == null) {
                if (loadIfMissing) {
                    loadContact();
                }
                actionBar.setRightHide(true);
                menuRoot.setVisibility(View.GONE);
            }
            else {
                actionBar.setRightHide(false);
                menuRoot.setVisibility(View.VISIBLE);
            }
        }
        else if (chatType == SessionType.PS) {
            // The PS lookup goes through the static queryPsInfo with true; the getInstance call
            // before it only obtains the manager and discards the result.
            PsManager.getInstance(this);
            if (PsManager.queryPsInfo(targetId, true) == null) {
                if (loadIfMissing) {
                    loadContact();
                }
                actionBar.setRightHide(true);
                menuRoot.setVisibility(View.GONE);
            }
            else {
                actionBar.setRightHide(false);
                menuRoot.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Each page takes the first 20 emojis of one group, by page index 0 to 3; any other index
     * yields a page with an empty grid.
     */
    private View createEmoPage(int pageIndex) {
        View ui = View.inflate(this, com.zalmevia.im.R.layout.include_emo_gridview, null);
        GridView gv = (GridView) ui.findViewById(com.zalmevia.im.R.id.gridview);

        List<Emoji> emos = new ArrayList<>();
        if (pageIndex == 0) {
            for (int idx = 0; idx < 20; idx ++) {
                emos.add(EmojiconGroup.emojis[idx]);
            }
        }
        else if (pageIndex == 1) {
            for (int idx = 0; idx < 20; idx ++) {
                emos.add(EmojiGroupB.emojis[idx]);
            }
        }
        else if (pageIndex == 2) {
            for (int idx = 0; idx < 20; idx ++) {
                emos.add(EmojiGroupC.emojis[idx]);
            }
        }
        else if (pageIndex == 3) {
            for (int idx = 0; idx < 20; idx ++) {
                emos.add(EmojiGroupE.emojis[idx]);
            }
        }
        // The item listener gets the same adapter the grid uses, so it can map a clicked position
        // back to an emoji.
        EmojiAdapter gridAdapter = new EmojiAdapter(this, emos);
        gv.setAdapter(gridAdapter);
        gv.setOnItemClickListener(new EmojiItemClickListener(this, gridAdapter));
        return ui;
    }

    /**
     * Despite the name, this is the state onResume restores for VOICE mode: the text field, send
     * and voice buttons and the more panel are hidden, the add, keyboard and speak buttons are
     * shown, and the keyboard is closed.
     */
    final void showPsMode() {
        inputEdit.setVisibility(View.GONE);
        moreLayout.setVisibility(View.GONE);
        voiceButton.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);
        keyboardButton.setVisibility(View.VISIBLE);
        speakButton.setVisibility(View.VISIBLE);
        hideKeyboard();
    }

    /**
     * 更新表情分页的指示点。
     * @param index 当前页
     */
    final void updateEmoTab(int index) {
        // Exactly one of the four dots gets the pressed shape; an index outside 0 to 3 leaves all
        // four in the normal shape.
        for (int idx = 0; idx < 4; idx++) {
            if (idx == index) {
                emoTabGroup.getChildAt(idx).setBackgroundResource(com.zalmevia.im.R.drawable.emo_change_btn_press_shape);
            }
            else {
                emoTabGroup.getChildAt(idx).setBackgroundResource(com.zalmevia.im.R.drawable.emo_change_btn_normal_shape);
            }
        }
    }

    /**
     * Each call writes one compressed copy of the source image to the cache directory and sends
     * it, so picking three photos produces three files and three messages.
     */
    private void savePhotoAndSend(String fn) {
        // The more panel and both sub-panels are collapsed together so the panel closes before the
        // image is sent.
        if (moreLayout.getVisibility() == View.VISIBLE) {
            moreLayout.setVisibility(View.GONE);
            addLayout.setVisibility(View.GONE);
            emoLayout.setVisibility(View.GONE);
        }

        FileOutputStream fos = null;
        try {
            File dir = new File(AppEnvironment.getInstance(this).getCachePath());
            // The file name is "Xcd" followed by the current time in milliseconds.
            File file = new File(dir, "Xcd"+System.currentTimeMillis());

            // The source is decoded sampled against a 1024 by 1024 bound before compression, which
            // keeps a large camera image from being decoded at full size.
            Bitmap bitmap = BitmapUtils.loadSampledBitmap(fn, 1024, 1024);
            byte[] bytes = BitmapUtils.compressBitmap(bitmap, 320);
            fos = new FileOutputStream(file);
            fos.write(bytes);
            // The same file Uri is passed as both arguments of ImageContent.
            ImageContent content = new ImageContent(Uri.fromFile(file), Uri.fromFile(file));
            accept(content);
        } catch (Exception ex) {
            Log.e(ChatActivity.class.getName(), ex.getMessage(), ex);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception ex) {
                Log.e(ChatActivity.class.getName(), ex.getMessage(), ex);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return here before the request code is checked.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUSET_CODE_LOCAL) // 发送本地图片
        {
            if (data == null) {
                return;
            }
            // Each path from the "SELECTED_PHOTO_LIST" extra is compressed and sent separately, in
            // list order.
            List<String> picList = data.getStringArrayListExtra("SELECTED_PHOTO_LIST");
            for (String fn : picList) {
                savePhotoAndSend(fn);
            }
        }
        else if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA) // 发送照相图片
        {
            // Only photoPath is used for the camera result, so it must hold the capture path when
            // the result arrives.
            savePhotoAndSend(photoPath);
        }
        else if (requestCode == REQUEST_CODE_SHARE_CARD2) {
            if (data == null) {
                return;
            }
            // typeId 1 maps to a private card and 2 to a class card; a missing extra reads as 0,
            // which like every other value becomes UNKNOWN_CARD and ends the method without a
            // dialog.
            final int typeId = data.getIntExtra("typeId", 0);
            CardContent.CardType type;
            if (typeId == 1) {
                type = CardContent.CardType.PRI_CARD;
            }
            else if (typeId == 2) {
                type = CardContent.CardType.CLS_CARD;
            }
            else {
                type = CardContent.CardType.UNKNOWN_CARD;
            }

            if (type == CardContent.CardType.UNKNOWN_CARD) {
                return;
            }
            // The card is only sent after confirmation; the listener receives the whole result
            // intent and the chosen card type.
            SimpleAlertDialog.AlertDialogBuilder alert = new SimpleAlertDialog.AlertDialogBuilder(this);
            alert.message = "是否要发送" + data.getStringExtra("name") + "的名片";
            alert.setPositiveButton("确认", new CardSendDialogListener(this, data, type));
            alert.setNegativeButton("取消", new CancelDialogListener(this));
            alert.create().show();
        }
    }

    /**
     * Builds one menu cell: a centered horizontal layout with an optional decoration icon (5 dp
     * right margin) before a 15 sp grey label.
     */
    private View createMenuItem(boolean withDecorate, String text) {
        LinearLayout layout = new LinearLayout(this);
        layout.setHorizontalGravity(Gravity.NO_GRAVITY);
        layout.setGravity(Gravity.CENTER);
        // Only the pressed and focused states get the light grey color; with no default state the
        // cell has no fill otherwise.
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#EEEEEE")));
        background.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(Color.parseColor("#EEEEEE")));
        layout.setBackgroundDrawable(background);
        if (withDecorate) {
            ImageView decorate = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, DensityUtils.dpToPx(this, 5.0F), 0);
            decorate.setLayoutParams(params);
            decorate.setImageResource(com.zalmevia.im.R.drawable.im_chat_ps_menu_button_decorate);
            layout.addView(decorate);
        }
        TextView label = new TextView(this);
        label.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
        label.setTextColor(Color.parseColor("#666666"));
        label.setGravity(Gravity.CENTER);
        label.setText(text);
        layout.addView(label);
        return layout;
    }

    /**
     * Builds the view tree for one menu item, recursing for the main row; item types not handled
     * by the switch return null, and callers skip null. The hide runnable reaches only the leaf
     * listeners, and main-row children are built with null.
     */
    final View buildPsMenuItem(PsMenu.MenuItem item, Runnable hide) {
        View view = null;
        switch (item.getType()) {
            // Every child gets weight 1 with wrap width, so the buttons share the row width.
            case MAIN_BTN_LIST:
                LinearLayout container = new LinearLayout(this);
                container.setGravity(Gravity.CENTER);
                container.setOrientation(LinearLayout.HORIZONTAL);
                for (PsMenu.MenuItem it : ((PsMenu.MainButtonList)item).children) {
                    View btn = buildPsMenuItem(it, null);
                    if (btn != null) {
                        btn.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                        // A separator goes in before every child except the first: the first
                        // button sees (0+1)%2, no separator, and the count becomes 1; the second
                        // sees (1+1)%2==0, adds a separator and itself, count 3; the third sees
                        // (3+1)%2==0 again. The count stays odd after each button, so adjacent
                        // buttons always get one 1 px by 26 dp separator between them.
                        if ((container.getChildCount() + 1) % 2 == 0) {
                            View sep = new View(this);
                            sep.setLayoutParams(new ViewGroup.LayoutParams(1, DensityUtils.dpToPx(this, 26)));
                            sep.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#DDDDDD")));
                            sep.setFocusable(false);
                            container.addView(sep);
                        }
                        container.addView(btn);
                    }
                }
                view = container;
                break;
            // A sub-list shows the decoration icon, and its click listener gets the child items
            // plus this view.
            case SUB_BTN_LIST:
                final PsMenu.SubButtonList sb = (PsMenu.SubButtonList)item;
                final List<PsMenu.MenuItem> children = sb.children;
                view = createMenuItem(true, sb.name);
                view.setOnClickListener(new ShowPopupMenuListener(this, children, view));
                break;
            case LINK:
                final PsMenu.LinkButton lb = (PsMenu.LinkButton)item;
                view = createMenuItem(false, lb.name);
                view.setOnClickListener(new CopyClickListener(this, lb, hide));
                break;
            case EDIT_CLICK:
                final PsMenu.EditButton eb = (PsMenu.EditButton)item;
                view = createMenuItem(false, eb.name);
                view.setOnClickListener(new SendItemClickListener(this, eb, hide));
                break;
            case DEV_CLICK:
                final PsMenu.DevButton db = (PsMenu.DevButton)item;
                view = createMenuItem(false, db.name);
                view.setOnClickListener(new PsItemClickListener(this, db, hide));
                break;
        }

        return view;
    }

    /**
     * 用公共服务的主菜单替换容器中的内容
     */
    static void showPsMenu(ChatActivity activity, PsMenu.MainButtonList menu, ViewGroup container) {
        // The container is cleared first, so a repeated call replaces the old menu rather than
        // adding a second one; the FrameLayout params assume a FrameLayout container.
        container.removeAllViews();
        View view = activity.buildPsMenuItem(menu, null);
        if (view != null) {
            view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            container.addView(view);
        }
    }

    /**
     * Passes noKeepSelection as true, so the caret is never moved to the end from this path.
     */
    static void showTextInput(ChatActivity activity, boolean hideKeyboard, boolean hideKeyboard2) {
        activity.updateInputState(hideKeyboard, hideKeyboard2, true);
    }

    /**
     * 切换到文字输入模式
     * @param hideKeyboard 为true时收起键盘并延时展开更多面板
     * @param hideKeyboard2 为false时收起键盘，否则延时滚动到列表底部
     */
    final void updateInputState(boolean hideKeyboard, boolean hideKeyboard2, boolean noKeepSelection) {
        // Shows the text field and voice button and hides the keyboard and speak buttons, the
        // reverse of showPsMode.
        inputEdit.setVisibility(View.VISIBLE);
        keyboardButton.setVisibility(View.GONE);
        voiceButton.setVisibility(View.VISIBLE);
        speakButton.setVisibility(View.GONE);
        if (hideKeyboard) {
            hideKeyboard();
            handler.postDelayed(new ShowPanelRunnable(this), 100);
        }
        else {
            // 收起更多layout
            moreLayout.setVisibility(View.GONE);
            emoLayout.setVisibility(View.GONE);
            addLayout.setVisibility(View.GONE);

            if (hideKeyboard2) {
                // 延迟0.1s再去滚动listView
                handler.postDelayed(new ScrollToBottomRunnable(this), 100);
            }
            else {
                hideKeyboard();
            }
        }
        // Empty text shows the add button in place of send, non-empty text the reverse. Only when
        // noKeepSelection is false and there is text is the caret moved to the end, as onResume
        // does after restoring a draft.
        String content = inputEdit.getText().toString();
        if (content == null || content.length() <= 0) {
            sendButton.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
        }
        else {
            sendButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
            if (!noKeepSelection) {
                inputEdit.setSelection(content.length());
            }
        }
    }

    /**
     * Guards hideView so a second slide cannot start while one is marked as running.
     */
    boolean animating = false;

    /**
     * 隐藏一个view，显示另外一个view
     *
     * @param view
     * @param another
     */
    final void hideView(View view, final View another) {
        // While animating is true the call does nothing. The animation slides the view down by its
        // own full height over 150 ms, and SwitchViewAnimationListener gets both views.
        if (!animating) {
            Animation disappearAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
            disappearAnim.setDuration(150);
            Animation.AnimationListener animationListener = new SwitchViewAnimationListener(this, view, another);

            disappearAnim.setAnimationListener(animationListener);
            view.startAnimation(disappearAnim);
            // Nothing in this method clears animating, so later calls are ignored until something
            // else resets it.
            animating = true;
        }
    }

    @Override
    public final boolean accept(MessageContent content) {
        // 如果不是好友，插入一条提示消息，不发送
        if (chatType == SessionType.PRI) {
            // A private chat with neither friendship nor friendChecked is blocked: a local notice
            // is stored and shown, nothing else is sent, and false is returned.
            boolean isFriend = ContactsRepository.getInstance(this).findFri(targetId, false) != null;
            if (!isFriend && !friendChecked) {
                try {
                    // The notice is built with state SENT and stored through the one-argument
                    // sendMessage, then added to the adapter directly, so it appears without
                    // waiting for an event.
                    FriendRequestContent info = new FriendRequestContent("你们还不是好友，加为好友后才能继续聊天", new FriendRequestContent.RequestDetail(8, 13, "#ff5858", targetId, FriendRequestContent.RequestDetail.RequestType.NEW_FRIEND));
                    Message2 msg = new Message2(SessionType.PRI, targetId, Message2.Direction.SEND, new Message2.Flags(0x01), System.currentTimeMillis(), System.currentTimeMillis(), info, Message2.SendState.SENT, AppEnvironment.getInstance(this).getAccountId());
                    ProviderRouter.getInstance(this).sendMessage(msg);
                    adapter.addMessageIfAbsent(msg);
                    adapter.notifyDataSetChanged();
                    mListView.setSelection(adapter.getCount());
                } catch (Exception ex) {
                    Log.e(ChatActivity.class.getName(), ex.getMessage(), ex);
                }

                // Returning false tells the caller the content was not sent.
                return false;
            }
        }

        // Other sessions, or an allowed private chat, get a SENDING message sent through
        // ProviderRouter with SendResultCallback; true is returned even if building or sending
        // throws, since the exception is only logged.
        try {
            Message2 msg = new Message2(chatType, targetId, Message2.Direction.SEND, new Message2.Flags(0x01), System.currentTimeMillis(), System.currentTimeMillis(), content, Message2.SendState.SENDING, AppEnvironment.getInstance(this).getAccountId());
            ProviderRouter.getInstance(this).sendMessage(true, msg, new SendResultCallback(this));
        } catch (Exception ex) {
            Log.e(ChatActivity.class.getName(), ex.getMessage(), ex);
        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Set before any other work so events that arrive while paused leave the session unread.
        paused = true;

        try {
            this.voiceRecorder.stop();
        } catch (Exception ex) {
            Log.e(ChatActivity.class.getName(), ex.getMessage(), ex);
        }

        VoicePlayer.stopCurrent();

        // The mode is inferred from the text field's visibility: visible saves TEXT, anything else
        // saves VOICE, which onResume maps back to showPsMode.
        if (inputEdit.getVisibility() == View.VISIBLE) {
            StateStore.getInstance(this).setChatCommentState(StateStore.InputMode.TEXT);
        }
        else {
            StateStore.getInstance(this).setChatCommentState(StateStore.InputMode.VOICE);
        }

        // The draft key joins chatType.toString() and targetId with an underscore, so each session
        // keeps its own draft; an empty field is stored as an empty string, not removed.
        StateStore.getInstance(this).getState(StateStore.StateKey.CHAT_DRAFT)
                .put(chatType.toString() + "_" + targetId, inputEdit.getText().toString());
    }

    /**
     * Also looks up and assigns actionBar and sets its click listener on every call, which is why
     * refreshRightButton must run after it.
     */
    final void updateTitle() {
        String title = null;
        String info = null;
        actionBar = (ActionBar)findViewById(R.id.ab_action_bar);

        actionBar.setOnClickListener(new ChatActionBarListener(this));

        // A private chat prefers the friend name and falls back to the user record.
        if (chatType == SessionType.PRI) {
            Friend friend = ContactsRepository.getInstance(this).findFri(targetId, null);
            if (friend != null) {
                title = friend.getName();
            }
            else {
                UserInfo user = ContactsRepository.getInstance(this).getUsr(targetId);
                title = user != null ? user.getName() : null;
            }
        }
        else if (chatType == SessionType.CLS) {
            ClassInfo cls = ContactsRepository.getInstance(this).getCls(targetId, null);
            title = cls != null ? cls.getName() : null;
        }
        else if (chatType == SessionType.DIS) {
            Discussion dis = ContactsRepository.getInstance(this).getDis(targetId, null);
            if (dis != null) {
                List<DiscussionMember> mems = ContactsRepository.getInstance(this).listDisUsr(targetId, false);
                title = dis.getName();
                // A discussion titled "Team" with 5 members shows "Team" with info "(5)"; the
                // count is taken only when the discussion record exists.
                info = String.format("(%d)", mems.size());
            }
        }
        else if (chatType == SessionType.PS) {
            PsInfo ps = PsManager.getInstance(this).queryPsInfo(targetId, null);
            title = ps != null ? ps.subtitle : null;
        }

        // If no record gave a name, or the name is empty, the raw targetId becomes the title.
        if (TextUtils.isEmpty(title)) {
            title = targetId;
        }

        actionBar.setTitle(title, info);
    }

    @Override
    public void onResume() {
        super.onResume();

        paused = false;

        // Clears every notification, not just this session's, and marks the session read before
        // the title and right button are refreshed.
        NoticeManager.getInstance(this).cancelAll();
        ProviderRouter.getInstance(this).markRead(chatType, targetId);

        // 更新标题
        updateTitle();
        // Must follow updateTitle, which assigns actionBar; passing true lets a missing contact be
        // fetched once.
        refreshRightButton(true);

        // Restores the draft saved in onPause; a non-null draft, even an empty one, counts as
        // present for the call below.
        String draft = StateStore.getInstance(this).getChatDraft(chatType, targetId);
        if (draft != null) {
            inputEdit.setText(draft);
        }

        // A missing saved mode falls back to TEXT.
        StateStore.InputMode curType = (StateStore.InputMode) StateStore.getInstance(this).getState(StateStore.StateKey.CHAT_COMMENT_STATE).get("KEY");
        if (curType == null) {
            curType = StateStore.InputMode.TEXT;
        }

        switch (curType) {
            case TEXT:
                // With a draft outside PS sessions the list is scrolled to the bottom after a
                // delay, otherwise the keyboard is hidden; false for the last argument puts the
                // caret at the end of the restored text.
                updateInputState(false, draft != null && chatType != SessionType.PS, false);
                break;
            case VOICE:
                showPsMode();
                break;
        }

        // 如果历史记录最早的一条不在数据库，得刷新列表
        if (adapter.getCount() > 0) {
            Message2 msg = (Message2)adapter.getItem(0);
            // If the oldest shown message has a non-zero local id and can no longer be found in
            // the store, the whole list is reloaded the same way onCreate loads it; a local id of
            // 0 skips the check.
            if (msg != null && msg.getLocalId() != 0 && ProviderRouter.getInstance(this).findMessage(chatType, targetId, msg.getLocalId()) == null) {
                List<Message2> messages = ProviderRouter.getInstance(this).listRecent(chatType, targetId, -1);
                Collections.reverse(messages);
                adapter.setMessages(messages);
                adapter.notifyDataSetChanged();
                mListView.setSelection(messages.size());
                final int position = messages.size();
                handler.postDelayed(new ScrollToPositionTask(this, position), 300);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the subscription made in onCreate so events stop reaching this activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus on the main thread for each StatusHolder, which carries the message in
     * its status field.
     */
    public void onEventMainThread(StatusHolder holder) {
        Message2 msg = holder.status;
        // Messages for any other session type or id are dropped before any state changes.
        if (msg.getSessionType() != chatType || !msg.getSessionId().equals(targetId)) {
            return;
        }

        // Only while visible does this set bit 0x01 on the message's flags, the same bit every
        // message built in accept starts with, and mark the session read.
        if (!paused) {
            Message2.Flags flags = msg.getFlags();
            flags.bits |= 0x01;
            ProviderRouter.getInstance(this).markRead(chatType, targetId);
        }

        // 更新右上角按钮
        refreshRightButton(true);

        // A message whose local id is already in the adapter is left alone; this method does not
        // update an existing row.
        if (adapter.indexOfMessageId(msg.getLocalId()) == -1) {
            // Whether to follow is decided before adding: with 20 rows and the last visible at
            // position 19 the list jumps to the new end, while with the last visible at 12 the
            // reader's place is kept.
            boolean scrollBottom = mListView.getLastVisiblePosition() >= adapter.getCount() - 1;
            adapter.addMessageIfAbsent(msg);
            adapter.notifyDataSetChanged();

            if (scrollBottom) {
                // 滚动到列表底部
                mListView.setSelection(adapter.getCount());
            }
        }
    }
}
