/*
 * Shows the profile card of the public service named by the "psId" extra. From the card the user
 * can follow it, open its chat, view its history page, toggle message receipt and open a "more"
 * menu. onCreate uses queried info when there is any; otherwise it shows a loading dialog and
 * requests the info, and PsLoadCallback fills psInfo and chatTarget before calling renderCard.
 * renderCard fills the views according to the service type and follow state. The package-private
 * fields are shared with the listener and callback classes here, which read and write them
 * directly.
 */
package com.zalmevia.im.activity.card.ps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.chat.ChatActivity;
import com.zalmevia.im.activity.image.SingleImageBrowserActivity;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.activity.support.Dialogs.LoadingDialog;
import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;
import com.zalmevia.im.io.publicservice.PsManager;
import com.zalmevia.im.io.ps.model.PsInfo;
import com.zalmevia.im.io.setting.SettingManager;
import com.zalmevia.im.io.setting.model.PushSetting;
import com.zalmevia.im.io.xim.message.MessageContent;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.message.content.CardContent;
import com.zalmevia.im.util.IntentHelper;
import com.zalmevia.im.util.StringUtils;
import com.zalmevia.im.view.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.BlurRender;
import org.darkgem.imageloader.render.RoundedRender;

public class PsCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Same object as this, set in onCreate; the listeners use it as the Context for dialogs and
     * managers.
     */
    Activity activity;
    LoadingDialog progressDialog;
    /**
     * Created on the first "more" tap and reused afterwards.
     */
    OperatorDialog moreMenu;
    PsInfo psInfo;
    /**
     * Card payload used for recommending this service; it is built from psInfo whenever psInfo is
     * set.
     */
    MessageContent chatTarget;
    /**
     * Stored receive setting. It may be null until renderCard creates a default one for a followed
     * DEFAULT service.
     */
    PushSetting psSetting;
    private View scrollView;
    private ImageView bgImage;
    private ImageView logoImage;
    private TextView schoolNameView;
    private View certificationView;
    private TextView certificationInfoView;
    private LinearLayout introContent;
    private TextView introView;
    private TextView schoolIntroView;
    private View receiveControlView;
    SwitchButton receiveSwitch;
    private View checkHistoryView;
    private Button focusButton;
    private View backView;
    private TextView moreView;
    private DisplayImageOptions blurOptions;
    private DisplayImageOptions logoOptions;
    private String logoUrl;
    String psId;

    /**
     * After a successful unfollow, UnfocusCallback reads deleteReturnMain back to choose between
     * going to the main screen and simply finishing.
     */
    public static void start(Context context, String psId, boolean deleteReturnMain) {
        Intent intent = new Intent(context, PsCardActivity.class);
        intent.putExtra("psId", psId);
        intent.putExtra("deleteReturnMain", deleteReturnMain);
        context.startActivity(intent);
    }

    /**
     * Requires psInfo to be set; it is called from onCreate with queried info or from
     * PsLoadCallback after a fetch.
     */
    final void renderCard() {
        logoOptions =
                new DisplayImageOptions.Builder(this)
                        .setCacheInMemory(true)
                        .setRender(new RoundedRender(10000))
                        .setImgDefaultId(R.drawable.im_ps_default_l)
                        .build();
        this.logoUrl = this.psInfo.title;
        if (!StringUtils.isNotEmpty(this.logoUrl)) {
            this.logoUrl = "drawable://" + R.drawable.im_ps_default_l;
        }
        ImageLoader.getInstance().displayImage(this.logoUrl, this.logoImage, logoOptions);
        this.logoImage.setOnClickListener(this);
        this.schoolNameView.setText(this.psInfo.subtitle);
        // Only DEFAULT and IM_APP_ASSISTANT set the type-specific views; for any other type only
        // the common listeners below are attached.
        switch (psInfo.type) {
            case DEFAULT: {
                this.blurOptions =
                        new DisplayImageOptions.Builder(this).setRender(new BlurRender(0f)).build();
                // The background shows the logo again, drawn through a blur render.
                ImageLoader.getInstance().displayImage(this.logoUrl, this.bgImage, this.blurOptions);
                introView.setVisibility(View.GONE);
                // The certification row shows psInfo.url as its text and is hidden when that is
                // null.
                if (this.psInfo.url == null) {
                    this.certificationView.setVisibility(View.GONE);
                } else {
                    this.certificationView.setVisibility(View.VISIBLE);
                    this.certificationInfoView.setText(this.psInfo.url);
                }
                introContent.setVisibility(View.VISIBLE);
                schoolIntroView.setText(this.psInfo.icon);
                // Followed services get the receive switch, a check-messages button and the more
                // menu; unfollowed ones get a follow button and neither of the others.
                if (this.psInfo.isAttention()) {
                    this.receiveControlView.setVisibility(View.VISIBLE);
                    // A missing stored setting defaults to receiving messages. The new PushSetting
                    // is only held in memory until SettingSwitchListener saves it on a toggle.
                    if (psSetting != null) {
                        receiveSwitch.setChecked(psSetting.enabled);
                    } else {
                        psSetting = new PushSetting(psId, true);
                        receiveSwitch.setChecked(true);
                    }
                    receiveSwitch.setOnCheckedChangeListener(new SettingSwitchListener(this));
                    this.focusButton.setText(R.string.check_msg);
                    this.moreView.setVisibility(View.VISIBLE);
                    this.moreView.setOnClickListener(this);
                } else {
                    this.receiveControlView.setVisibility(View.GONE);
                    this.focusButton.setText(R.string.focus);
                    this.moreView.setVisibility(View.GONE);
                }
                break;
            }
            // The assistant shows its text in the single intro view, has no receive switch, and
            // offers check-messages and the more menu whatever its follow state.
            case IM_APP_ASSISTANT: {
                introView.setVisibility(View.VISIBLE);
                introView.setText(this.psInfo.icon);
                introContent.setVisibility(View.GONE);
                this.receiveControlView.setVisibility(View.GONE);
                this.focusButton.setText(R.string.check_msg);
                this.moreView.setVisibility(View.VISIBLE);
                this.moreView.setOnClickListener(this);
                break;
            }
        }
        this.checkHistoryView.setOnClickListener(this);
        this.focusButton.setOnClickListener(this);
        this.backView.setOnClickListener(this);
        // The card becomes visible only after all the views above have been filled.
        this.scrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // One click handler serves every card view, dispatched by view id.
        switch (v.getId()) {
            case R.id.img_ps_school_logo:
                SingleImageBrowserActivity.start(this, this.logoUrl);
                break;
            case R.id.rl_ps_check_history:
                // buildLinkUrl may return null, in which case tapping the history row does
                // nothing.
                String url = PsManager.getInstance(this).buildLinkUrl(this.psId);
                if (url != null) {
                    IntentHelper.openWebPageWithMenu(this, url);
                }
                break;
            case R.id.btn_view_or_focus:
                // The same button opens the chat when the service is followed; otherwise it shows
                // a loading dialog and sends a follow request handled by PsCardCallback.
                if (this.psInfo.isAttention()) {
                    ChatActivity.start(activity, this.psId, SessionType.PS);
                } else {
                    progressDialog.setMessage("正在关注");
                    progressDialog.show();
                    PsManager.getInstance(activity).setFollow(psId, true, new PsCardCallback(this));
                }
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_more:
                // The dialog is built once, but its operation list and listener are replaced on
                // every tap, so they always match the current type.
                if (moreMenu == null) {
                    moreMenu = new OperatorDialog.Builder(activity).create();
                    moreMenu.hideTitle();
                }
                List<Integer> operations = new ArrayList<Integer>();
                switch (psInfo.type) {
                    // The order of these four entries fixes the indices that MoreMenuListener
                    // switches on: 0 recommend, 1 clear, 2 unfollow, 3 cancel.
                    case DEFAULT:
                        operations.add(R.string.operator_recommend);
                        operations.add(R.string.operator_clear);
                        operations.add(R.string.operator_unfocus);
                        operations.add(R.string.cancel_btn);
                        moreMenu.setOperations(operations);
                        moreMenu.setOperatorListener(new MoreMenuListener(this));
                        break;
                    case IM_APP_ASSISTANT:
                        operations.add(R.string.operator_clear_chat);
                        operations.add(R.string.cancel_btn);
                        moreMenu.setOperations(operations);
                        // The assistant menu has only clear chat and cancel, handled by
                        // PsMenuListener.
                        moreMenu.setOperatorListener(new PsMenuListener(this));
                        break;
                }
                moreMenu.show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ps_school_card);
        this.activity = this;
        progressDialog = new LoadingDialog(activity);
        this.scrollView = findViewById(R.id.sv_ps_card);
        this.bgImage = (ImageView) findViewById(R.id.img_card_bg);
        this.logoImage = (ImageView) findViewById(R.id.img_ps_school_logo);
        this.schoolNameView = (TextView) findViewById(R.id.tv_ps_school_name);
        this.certificationView = findViewById(R.id.ll_ps_certification);
        this.certificationInfoView = (TextView) findViewById(R.id.tv_ps_certification_info);
        this.introView = (TextView) findViewById(R.id.tv_ps_intr);
        this.introContent = (LinearLayout) findViewById(R.id.ll_ps_school_intr_content);
        this.schoolIntroView = (TextView) findViewById(R.id.tv_ps_school_intr_content);
        this.receiveControlView = findViewById(R.id.rl_receive_control);
        this.receiveSwitch = (SwitchButton) findViewById(R.id.sb_ps_receive_msg);
        this.checkHistoryView = findViewById(R.id.rl_ps_check_history);
        this.focusButton = (Button) findViewById(R.id.btn_view_or_focus);
        this.backView = findViewById(R.id.ll_back);
        this.moreView = (TextView) findViewById(R.id.tv_more);

        // psId comes from the extra put by start. It keys the setting lookup, the info query and
        // every later request.
        this.psId = getIntent().getStringExtra("psId");
        SettingManager.getInstance(this.activity);
        psSetting = SettingManager.getPsSetting(this.psId);

        PsManager.getInstance(this.activity);
        this.psInfo = PsManager.queryPsInfo(this.psId, (Boolean) null);
        // A null result leads to a getPsInfo request whose PsLoadCallback either renders the card
        // or closes the screen.
        if (this.psInfo == null) {
            progressDialog.setMessage(null);
            progressDialog.show();
            PsManager.getInstance(this.activity).getPsInfo(this.psId, new PsLoadCallback(this));
        } else {
            // chatTarget is built from id, subtitle and title, the same way PsLoadCallback builds
            // it after a fetch.
            this.chatTarget =
                    new CardContent(
                            this.psInfo.id,
                            this.psInfo.subtitle,
                            this.psInfo.title,
                            CardContent.CardType.PS_CARD);
            renderCard();
        }
    }
}
