/*
 * Wraps the UCS calling SDK and the local call-record table in one class. The single instance
 * built by getInstance registers a CallStateHandler and a ConnectionStateListener, which turn SDK
 * callbacks into CallEvent posts on the EventBus, so getInstance must run before dialing if those
 * events are wanted. dialCall initializes and connects the service when needed and dials only when
 * it is already connected, while releaseCall stops ringing, hangs up and uninitializes it. Each
 * static record method gets the CallRecordSQLite table from PrivateDatabaseManager and passes one
 * query or write to it.
 */
package com.zalmevia.im.io.telephony;

import android.content.Context;

import com.zalmevia.im.callback.Callback;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.database.PrivateDatabaseManager;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.io.telephony.model.CallRecord;
import com.zalmevia.im.io.telephony.sqlite.CallRecordSQLite;
import com.loopj.android.http.RequestParams;
import com.lanlevio.api.CallType;
import com.lanlevio.api.UCSCall;
import com.lanlevio.api.UCSService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallManager {

    /**
     * 错误信息
     */
    static Map<Integer, String> ERROR_MESSAGES = new HashMap<>();

    static {
        // Keys are the codes returned by UcsReason.getReason(), which CallStateHandler and
        // ConnectionStateListener look up here. A code with no entry gives a null message from
        // get. Several codes share the same text, so the text alone does not identify the code.
        ERROR_MESSAGES.put(300201, "连接的ConnectConfig参数没有初始化");
        ERROR_MESSAGES.put(300202, "accountSid不能为空");
        ERROR_MESSAGES.put(300203, "accountToken不能为空");
        ERROR_MESSAGES.put(300204, "ClientId不能为空");
        ERROR_MESSAGES.put(300205, "ClientPwd不能为空");
        ERROR_MESSAGES.put(300210, "平台服务器错误");
        ERROR_MESSAGES.put(300211, "余额不足");
        ERROR_MESSAGES.put(300212, "对方正忙");
        ERROR_MESSAGES.put(300213, "对方拒绝接听");
        ERROR_MESSAGES.put(300214, "该用户不在线");
        ERROR_MESSAGES.put(300215, "被叫号码错误");
        ERROR_MESSAGES.put(300216, "被叫号码冻结");
        ERROR_MESSAGES.put(300217, "主叫号码冻结");
        ERROR_MESSAGES.put(300218, "主叫账号过期");
        ERROR_MESSAGES.put(300219, "不能拨打自己绑定号码");
        ERROR_MESSAGES.put(300220, "呼叫请求超时");
        ERROR_MESSAGES.put(300221, "对方无人应答");
        ERROR_MESSAGES.put(300222, "对方不在线转直拨");
        ERROR_MESSAGES.put(300223, "鉴权失败，需要重新登录");
        ERROR_MESSAGES.put(300224, "未知错误");
        ERROR_MESSAGES.put(300225, "主叫挂断电话");
        ERROR_MESSAGES.put(300226, "被叫挂断电话");
        ERROR_MESSAGES.put(300233, "回拨主叫没有绑定手机号码");
        ERROR_MESSAGES.put(300234, "回拨绑定手机号码异常");
        ERROR_MESSAGES.put(300235, "回拨鉴权错误，需要重新登录");
        ERROR_MESSAGES.put(300236, "回拨IO错误");
        ERROR_MESSAGES.put(300237, "回拨请求成功但返回JSON错误");
        ERROR_MESSAGES.put(300238, "回拨请求超时");
        ERROR_MESSAGES.put(300239, "回拨平台服务器繁忙");
        ERROR_MESSAGES.put(300240, "回拨平台服务器内部错误");
        ERROR_MESSAGES.put(300241, "回拨被叫号码错误");
        ERROR_MESSAGES.put(300242, "充值后才可以拨打国际电话");
        ERROR_MESSAGES.put(300243, "回拨未知错误");
        ERROR_MESSAGES.put(300247, "对方正在响铃");
        ERROR_MESSAGES.put(300248, "自己拒绝接听");
        ERROR_MESSAGES.put(300249, "该机器不支持视频通话");
        ERROR_MESSAGES.put(300260, "回拨寻呼不可及");
        ERROR_MESSAGES.put(300261, "回拨拒绝");
        ERROR_MESSAGES.put(300262, "回拨呼叫超时");
        ERROR_MESSAGES.put(300263, "回拨拒接或超时");
        ERROR_MESSAGES.put(300264, "回拨网络问题");
        ERROR_MESSAGES.put(300265, "回拨用户api请求挂断");
        ERROR_MESSAGES.put(300266, "回拨As错误");
        ERROR_MESSAGES.put(300267, "2G网络下禁止进行回拨、直拨、智能呼叫和视频电话");
        ERROR_MESSAGES.put(300318, "网络断开(当前无网络连接)");
        ERROR_MESSAGES.put(300227, "发送文件不能大于100M");
        ERROR_MESSAGES.put(300228, "发送文件超时");
        ERROR_MESSAGES.put(300229, "发送文件成功但反回JSON错误");
        ERROR_MESSAGES.put(300230, "网络超时,下载文件失败");
        ERROR_MESSAGES.put(300231, "消息接收者或者消息类型不能为空");
        ERROR_MESSAGES.put(300232, "消息接收者只能为数字");
        ERROR_MESSAGES.put(300244, "消息类型冲突或不存在(自定义类型在10-29之间)");
        ERROR_MESSAGES.put(300245, "发送文件不存在或者文件不能为中文");
        ERROR_MESSAGES.put(300246, "发送消息文本过长,不能大于500");
        ERROR_MESSAGES.put(300001, "平台服务器内部错误");
        ERROR_MESSAGES.put(300002, "平台服务器内部错误");
        ERROR_MESSAGES.put(300003, "平台服务器内部错误");
        ERROR_MESSAGES.put(300004, "平台服务器内部错误");
        ERROR_MESSAGES.put(300005, "密码错误重试次数太多");
        ERROR_MESSAGES.put(300006, "参数不能为空");
        ERROR_MESSAGES.put(300007, "参数格式错误");
        ERROR_MESSAGES.put(300008, "平台服务器内部错误");
        ERROR_MESSAGES.put(300009, "用户名/密码错误");
        ERROR_MESSAGES.put(300010, "平台服务器内部错误");
        ERROR_MESSAGES.put(300011, "平台服务器内部错误");
        ERROR_MESSAGES.put(300012, "平台服务器内部错误");
        ERROR_MESSAGES.put(300013, "不支持该文件格式发送");
        ERROR_MESSAGES.put(300014, "用户ID不存在");
        ERROR_MESSAGES.put(300015, "Client状态非法");
        ERROR_MESSAGES.put(300016, "此次登录被拒绝");
        ERROR_MESSAGES.put(300017, "密文登录时Token错误");
        ERROR_MESSAGES.put(300501, "网络数据读取异常");
        ERROR_MESSAGES.put(300502, "网络数据读取异常");
        ERROR_MESSAGES.put(300503, "网络数据写入异常");
        ERROR_MESSAGES.put(300504, "网络数据写入异常");
        ERROR_MESSAGES.put(300505, "服务器内部错误");
        ERROR_MESSAGES.put(300207, "账号在其它地方登录,服务器强制下线");
        ERROR_MESSAGES.put(300506, "连接服务器地址错误");
        ERROR_MESSAGES.put(300507, "连接服务器IO错误");
        ERROR_MESSAGES.put(300508, "连接服务器未知错误");
    }

    /**
     * Set once under the class lock in getInstance, and volatile so that a thread reading it as
     * non-null also sees the fully built object.
     */
    static volatile CallManager instance;

    /**
     * Holds the context from the first getInstance call, used for SDK init and dial and for the
     * AppEnvironment and ApiClient lookups. A context passed to a later getInstance call is
     * ignored.
     */
    Context context;

    /**
     * Constructor.
     *
     * @param context The context of application.
     */
    private CallManager(Context context) {

        this.context = context;
        // The listeners are added only in this constructor, so SDK callbacks reach the EventBus
        // only after the first getInstance call has built the object.
        UCSService.addConnectionListener(new ConnectionStateListener(this));
        UCSCall.addCallStateListener(new CallStateHandler(this));
    }

    public static CallManager getInstance(Context context) {

        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (CallManager.class) {
                if (instance == null) {
                    instance = new CallManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * Posts the logic token to the free-time endpoint. FreeTimeCallback hands the callback the
     * server's number, or 0 when that number is 60 or less, and calls onFailure(null) on an error.
     */
    public final void getFreeTime(Callback<Integer, Void> callback) {

        RequestParams requestParams = new RequestParams();
        AppEnvironment environment = AppEnvironment.getInstance(this.context);

        requestParams.put("token", environment.getLogicToken());
        ApiClient.getInstance(this.context).postRequest("/call/CallCtrl/getFreeTime.do", // NON-NLS
                requestParams, new FreeTimeCallback(this, callback));
    }

    /**
     * Dials the number when the call service is connected; otherwise starts connecting and returns false.
     */
    public final boolean dialCall(String phoneNumber) {

        // Stays true only on the connected path. A call that has to start a connection returns
        // false even if the connect later succeeds, so the caller must dial again.
        boolean successful = true;

        if (!UCSService.isConnected()) {
            UCSService.init(this.context, true);
            AppEnvironment environment = AppEnvironment.getInstance(this.context);
            String secret = environment.getCallToken();

            // With no call token, no connection is attempted and no failure event is posted from
            // here, yet the method still returns false.
            if (secret != null) {
                UCSService.connect(secret);
            }

            successful = false;
        } else {
            // Progress and failure of the dial arrive later through CallStateHandler, not through
            // this return value.
            UCSCall.dial(this.context, CallType.DIRECT, phoneNumber);
        }

        return successful;
    }

    /**
     * The record methods are static and use only PrivateDatabaseManager, so they work without
     * getInstance or an SDK connection.
     */
    public static List<CallRecord> queryRecords(List<String> ids) {

        return PrivateDatabaseManager.getInstance()
                .getTable(CallRecordSQLite.class)
                .findByIds(ids);
    }

    /**
     * Unlike hangUp, this also uninitializes the service after stopping both kinds of ringing and
     * hanging up with a null call id, so it ends the calling session rather than a single call.
     */
    public static void releaseCall() {

        UCSCall.stopCallRinging();
        UCSCall.stopRinging();
        UCSCall.hangUp(null);

        UCSService.uninit();
    }

    public static void saveRecord(CallRecord record) {

        PrivateDatabaseManager.getInstance()
                .getTable(CallRecordSQLite.class)
                .save(record);
    }

    public static void setSpeakerphone(boolean on) {

        UCSCall.setSpeakerphone(on);
    }

    public static void stopRinging() {

        UCSCall.stopRinging();
    }

    /**
     * Ends one call by id and leaves the service initialized, unlike releaseCall.
     */
    public static void hangUp(String callId) {

        UCSCall.hangUp(callId);
    }

    /**
     * Removes only the given ids, while clearRecords empties the whole table.
     */
    public static void deleteRecords(List<String> callIds) {

        PrivateDatabaseManager.getInstance()
                .getTable(CallRecordSQLite.class)
                .deleteByIds(callIds);
    }

    public static void setMicMute(boolean on) {

        UCSCall.setMicMute(on);
    }

    public static void stopCallRinging() {

        UCSCall.stopCallRinging();
    }

    /**
     * Both getters query the SDK directly, because this class keeps no audio state of its own.
     */
    public static boolean isSpeakerphoneOn() {

        return UCSCall.isSpeakerphoneOn();
    }

    public static boolean isMicMute() {

        return UCSCall.isMicMute();
    }

    public static CallRecord getLastRecord() {

        return PrivateDatabaseManager.getInstance()
                .getTable(CallRecordSQLite.class)
                .findLast();
    }

    public static List<CallRecord> getAllRecords() {

        return PrivateDatabaseManager.getInstance()
                .getTable(CallRecordSQLite.class)
                .findAll();
    }

    public static void clearRecords() {

        PrivateDatabaseManager.getInstance()
                .getTable(CallRecordSQLite.class)
                .deleteAll();
    }
}
