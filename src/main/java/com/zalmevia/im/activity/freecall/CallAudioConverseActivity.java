/*
 * Drives the screen for an outgoing free audio call. start opens it with the number and display
 * name. onCreate fills in the avatar, blurred background and name, wires the mute, speaker and
 * hang-up buttons, then decides whether to place the call or offer a local call instead. Call
 * progress arrives as CallEvent objects on the main thread through EventBus: ALERTING, ANSWER,
 * HANG_UP and DIAL_FAILED drive the status text, the one-second timer and the saved call record.
 * Registration in onCreate is paired with unregistration in onDestroy, which also releases the
 * call and cancels the timer.
 */
package com.zalmevia.im.activity.freecall;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs.SimpleAlertDialog;
import com.zalmevia.im.async.ThreadPools;
import com.zalmevia.im.event.CallEvent;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.telephony.CallManager;
import com.zalmevia.im.io.telephony.model.CallRecord;
import com.zalmevia.im.check.ContactLinkChecker;
import com.zalmevia.im.util.NetworkUtils;
import com.zalmevia.im.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.BlurRender;
import org.darkgem.imageloader.render.RoundedRender;

public class CallAudioConverseActivity extends CallConverseActivity {

    Context context;
    protected ImageView avatarView;
    DisplayImageOptions avatarOptions;
    DisplayImageOptions blurOptions;

    TextView clientView;
    TextView informationView;
    ImageButton muteButton;
    ImageButton speakerButton;
    private ImageView backgroundView;
    private TextView networkPromptView;

    private Button endCallButton;
    private AudioManager audioManager;
    public String callPhone = "";
    /**
     * Zero means no ALERTING event has been seen yet.
     */
    long alertingStartTime = 0l;
    private int maxVolume = 0;
    private int currentVolume = 0;

    long startTime;

    /**
     * Handle of the per-second tick, kept so hang-up, dial failure and onDestroy can cancel it.
     */
    ScheduledFuture<?> timerTask;
    Handler handler = new TimerHandler(this);
    CallRecord callRecord;
    CallRecord.CallType2 callResult;

    /**
     * Elapsed call time as separate counters; they are combined into milliseconds when the record
     * is saved.
     */
    int seconds = 0;
    int minutes = 0;
    int hours = 0;
    long duration;
    StringBuffer buffer = null;
    /**
     * Set once a CallRecord is written, so a second HANG_UP or DIAL_FAILED does not store another.
     */
    boolean recordSaved = false;

    public static void start(Context context, String phone, String name) {
        Intent intent = new Intent(context, CallAudioConverseActivity.class);
        // REORDER_TO_FRONT brings an existing instance of this activity forward instead of
        // stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("call_phone", phone);
        intent.putExtra("call_client", name);
        // call_type is always 0 when the screen is opened through this method.
        intent.putExtra("call_type", 0);

        context.startActivity(intent);
    }

    final void showLocalCallDialog(String msg) {
        // No dialog is shown once the activity is finishing. Otherwise 取消 goes to
        // CloseDialogListener and 本机呼叫 to DialOutClickListener.
        if (isFinishing()) {
            return;
        }
        SimpleAlertDialog.AlertDialogBuilder builder = new SimpleAlertDialog.AlertDialogBuilder(context);
        builder.message = msg;
        builder.setNegativeButton("取消", new CloseDialogListener(this))
                .setPositiveButton("本机呼叫", new DialOutClickListener(this)).create().show();
    }

    public final void setNetworkPromptHidden(boolean isHidden) {
        // Hiding uses INVISIBLE, so the prompt keeps its space in the layout; showing also resets
        // its text to converse_advice_connected.
        if (isHidden) {
            networkPromptView.setVisibility(View.INVISIBLE);
        } else {
            networkPromptView.setVisibility(View.VISIBLE);
            networkPromptView.setText(R.string.converse_advice_connected);
        }
    }

    final void showWifiDialog() {
        // Uses the same finishing guard; 取消 goes to CancelDialogListener and 呼叫 goes to
        // ContinueDialogListener.
        if (isFinishing()) {
            return;
        }
        new SimpleAlertDialog.AlertDialogBuilder(context).setMessage(R.string.network_not_wifi)
                .setNegativeButton("取消", new CancelDialogListener(this)).setPositiveButton("呼叫",
                        new ContinueDialogListener(this)).create().show();

    }

    public final void scheduleRetry() {

        // dialCall reports whether a dial is under way. When it returns false, CallTaskRunnable is
        // posted 3000 ms later on the calling thread's looper.
        boolean onRetrying = CallManager.getInstance(context).dialCall(callPhone);
        if (!onRetrying) {
            new Handler().postDelayed(new CallTaskRunnable(this), 3000);
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // don't display the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The requestWindowFeature call above must come before setContentView, which Android
        // enforces with an exception.
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_audio_converse);
        // Registering here makes onEventMainThread receive CallEvents; onDestroy undoes it.
        EventBus.getDefault().register(this);

        avatarOptions = new DisplayImageOptions.Builder(this).setCacheInMemory(true)
                .setRender(new RoundedRender(10000))
                .setImgDefaultId(R.drawable.im_default_head).build();
        // Unlike the avatar options, the blur options set no memory caching.
        blurOptions = new DisplayImageOptions.Builder(this).setRender(
                new BlurRender(20.0F)).build();
        if (getIntent().hasExtra("call_phone")) {
            callPhone = getIntent().getStringExtra("call_phone");
        }

        // user_image
        avatarView = (ImageView) this.findViewById(R.id.user_image);
        // The avatar and blurred background come from the stored user for the number. An unknown
        // number gets the default avatar through a null URL and no background image.
        if (getIntent().hasExtra("call_phone")) {
            UserInfo usr = ContactsRepository.getInstance(this).getUsr(
                    getIntent().getStringExtra("call_phone"));
            if (usr != null) {
                ImageLoader.getInstance().displayImage(usr.getImg(), avatarView, avatarOptions);
                backgroundView = (ImageView) findViewById(R.id.img_bg);
                ImageLoader.getInstance().displayImage(usr.getImg(), backgroundView, blurOptions);

            } else {
                ImageLoader.getInstance().displayImage((String) null, avatarView, avatarOptions);
            }
        }

        clientView = (TextView) this.findViewById(R.id.converse_client);
        String name = getIntent().getStringExtra("call_client");
        // Falls back to the raw number when no display name was passed.
        if (StringUtils.isNotEmpty(name)) {
            clientView.setText(name);
        } else {
            clientView.setText(callPhone);
        }
        informationView = (TextView) this.findViewById(R.id.converse_information);
        informationView.setText(R.string.converse_connection);

        networkPromptView = (TextView) this.findViewById(R.id.network_prompt);
        // set the mute button
        muteButton = (ImageButton) this.findViewById(R.id.converse_call_mute);
        muteButton.setOnClickListener(new SilentToggleListener(this));

        // set the speaker button
        speakerButton = (ImageButton) this.findViewById(R.id.converse_call_speaker);
        speakerButton.setOnClickListener(new SpeakerToggleListener(this));

        // set the hangup button
        endCallButton = (Button) this.findViewById(R.id.audio_call_endcall);
        endCallButton.setOnClickListener(new HangupListener(this));

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);

        Date date = new Date();
        // startTime marks when this screen opened, not when the call was answered; it is passed to
        // every CallRecord built below.
        startTime = date.getTime();

        // Checks run in order. Without a contact link, an info dialog ends the activity. With no
        // network, or on 2G, a local call is offered. Otherwise CallManager is asked for free
        // time, with the result going to NetworkCallback.
        if (!ContactLinkChecker.getInstance(context).hasLinkWith(callPhone)) {
            if (!isFinishing()) {
                SimpleAlertDialog.AlertDialogBuilder builder = new SimpleAlertDialog.AlertDialogBuilder(context);
                builder.message = "目前只支持老师对所在班级成员发起免费电话";
                builder.setPositiveButton("知道了", new FinishDialogListener(this)).create().show();
            }
        } else {
            if (!NetworkUtils.isConnected(context)) {
                this.showLocalCallDialog("网络连接失败，是否使用本机呼叫？");
            } else {
                NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(context);
                if (networkType == NetworkUtils.NetworkType.MOBILE_2G_NET) {
                    this.showLocalCallDialog("2G网络无法正常使用免费电话，" + "是否使用本机呼叫？");
                } else {
                    CallManager.getInstance(this).getFreeTime(
                            new NetworkCallback(this));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {

        CallManager.getInstance(context).releaseCall();
        // cancel(true) also interrupts a tick that is running at that moment.
        if (this.timerTask != null && !this.timerTask.isCancelled()) {
            timerTask.cancel(true);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread because of its name, so views are updated directly.
     */
    public void onEventMainThread(CallEvent event) {

        Log.d(CallAudioConverseActivity.class.getName(), (event.state.toString()));

        if (event.state == CallEvent.CallState.ALERTING) {
            // Example: a first ALERTING event at t=0 stores the time. Another at t=12 s is past
            // 10000 ms, so ringing stops, the call is hung up and the activity finishes. One at
            // t=8 s only refreshes the text.
            if (alertingStartTime == 0) {
                alertingStartTime = System.currentTimeMillis();
            } else {
                long amountTime = System.currentTimeMillis() - alertingStartTime;
                if (amountTime > 10000L) {
                    CallManager.getInstance(context).stopCallRinging();
                    CallManager.getInstance(context).stopRinging();
                    CallManager.getInstance(context).hangUp(callPhone);
                    finish();
                }
            }
            // Every ALERTING event turns the speakerphone off and shows the event's message.
            CallManager.getInstance(context).setSpeakerphone(false);
            informationView.setText(event.message);
        } else if (event.state == CallEvent.CallState.ANSWER) {
            CallManager.getInstance(context).stopCallRinging();
            CallManager.getInstance(context).stopRinging();
            informationView.setText("00:00");
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the timer text is 24 sp.
            informationView.setTextSize(2, 24.0f);
            informationView.setTextColor(getResources().getColor(R.color.font_color_333));
            // The first tick fires after 1 s, then one fires every second on the shared scheduled
            // executor.
            timerTask = ThreadPools.getInstance().getScheduledExecutor()
                    .scheduleAtFixedRate(new TimerTickRunnable(this), 1000,
                            1000, TimeUnit.MILLISECONDS);

        } else if (event.state == CallEvent.CallState.HANG_UP) {
            informationView.setText(event.message);
            informationView.setTextSize(2, 24.0f);
            informationView.setTextColor(getResources().getColor(R.color.font_color_333));
            CallManager.getInstance(context).stopRinging();
            CallManager.getInstance(context).hangUp(callPhone);

            // HANG_UP and DIAL_FAILED may both arrive for one call; only the first of them writes
            // a record.
            if (!recordSaved) {// 需要保存通话记录
                if (timerTask != null && !timerTask.isCancelled())
                    timerTask.cancel(true);
                // Example: 0 h 2 min 5 s gives 125000 ms and is stored as CALL_OUT. If the
                // counters are all still 0, the duration is 0 and the call is stored as CANCEL.
                duration = hours * 60 * 60 * 1000 + minutes * 60 * 1000 + seconds * 1000;
                // 时、分、秒转换为毫秒
                if (duration == 0) {
                    callResult = CallRecord.CallType2.CANCEL;
                } else {
                    callResult = CallRecord.CallType2.CALL_OUT;
                }
                Log.d(CallAudioConverseActivity.class.getName(), "收到挂断信息挂断");
                // The stored name is the text the client view shows, which is the number when no
                // name was passed.
                callRecord = new CallRecord(null, callPhone, clientView.getText().toString(),
                        callResult, duration, startTime);
                CallManager.getInstance(context).saveRecord(callRecord);
                recordSaved = true;
            }

            // The 1 s delay keeps the final message on screen before FinishRunnable runs.
            new Handler().postDelayed(new FinishRunnable(this), 1000);
        } else if (event.state == CallEvent.CallState.DIAL_FAILED) {
            // Handled like HANG_UP except for the log text and ExitRunnable at the end.
            informationView.setText(event.message);
            informationView.setTextSize(2, 24.0f);
            informationView.setTextColor(getResources().getColor(R.color.font_color_333));
            CallManager.getInstance(context).stopRinging();
            CallManager.getInstance(context).hangUp(callPhone);

            if (!recordSaved) {// 需要保存通话记录
                if (timerTask != null && !timerTask.isCancelled())
                    timerTask.cancel(true);
                duration = hours * 60 * 60 * 1000 + minutes * 60 * 1000 + seconds * 1000;
                // 时、分、秒转换为毫秒
                if (duration == 0) {
                    callResult = CallRecord.CallType2.CANCEL;
                } else {
                    callResult = CallRecord.CallType2.CALL_OUT;
                }
                Log.d(CallAudioConverseActivity.class.getName(), "未接通挂断");
                callRecord = new CallRecord(null, callPhone, clientView.getText().toString(),
                        callResult, duration, startTime);
                CallManager.getInstance(context).saveRecord(callRecord);
                recordSaved = true;
            }
            new Handler().postDelayed(new ExitRunnable(this), 1000);
        }
    }
}
