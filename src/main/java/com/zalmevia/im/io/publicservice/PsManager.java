/*
 * Process-wide entry point for the public-service features. It sends form-encoded POST requests to
 * the PS API, keeps a one-day menu cache, turns pushed messages into local Message2 objects, and
 * offers static helpers over the local PsSQLite table. Each request goes through post, which
 * appends a path to the configured API base URL and wraps a per-request PsCallback in a
 * JsonResponseHandler that unwraps the reply envelope. Every request sent here carries the stored
 * PS token. The singleton registers on the default EventBus at construction, so a CONNECTED state
 * can start a sync through pushFocus once more than 23 hours have passed.
 */
package com.zalmevia.im.io.publicservice;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.event.ConnectionState;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.database.PrivateDatabaseManager;
import com.zalmevia.im.io.ps.model.PsInfo;
import com.zalmevia.im.io.ps.model.PsMenu;
import com.zalmevia.im.io.ps.sqlite.PsSQLite;
import com.zalmevia.im.io.store.LocalStore;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.MessageContent;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.message.content.ImageContent;
import com.zalmevia.im.io.xim.message.content.NewsContent;
import com.zalmevia.im.io.xim.message.content.PlainTextContent;
import com.zalmevia.im.io.xim.message.content.TextContent;
import com.zalmevia.im.io.xim.message.content.VoiceContent;
import com.zalmevia.im.util.IoUtils;
import com.zalmevia.im.util.NetworkUtils;
import com.zalmevia.im.util.Pair;
import com.zalmevia.im.callback.Callback;
import com.zalmevia.im.callback.Receiver;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PsManager {

    /**
     * Context from the first getInstance call; contexts passed to later calls are ignored.
     */
    Context context;

    AsyncHttpClient httpClient;

    /**
     * Menus by appId, each paired with the millis when it was stored. It is a concurrent map
     * because getMenu reads it while MenuCallback writes to it during response handling.
     */
    Map<String, Pair<PsMenu.MainButtonList, Long>> menuCache = new ConcurrentHashMap<>();

    static PsManager instance;

    private PsManager(Context ctx) {
        this.context = ctx;
        httpClient = new PsHttpClient(this);
        // Registration lets onEventMainThread receive ConnectionState events.
        EventBus.getDefault().register(this);
        // run() is called directly, so it executes synchronously on the constructing thread.
        new PeriodicRefresh(this).run();
    }

    public static void clearPsInfo() {
        PrivateDatabaseManager.getInstance().getTable(PsSQLite.class).clearAllAttention();
    }

    /**
     * Converts a pushed payload into MessageContent according to objectName, where content is JSON
     * text whose fields depend on the type. IMG and VOICE payloads carry base64 data, which is
     * written to a new cache-directory file named by a prefix plus the current millis. Any
     * failure, including an unknown objectName, throws a RuntimeException; handlePushMessage
     * catches it, so the message is dropped.
     */
    private MessageContent parseMessage(final String objectName, final String content) {
        MessageContent outContent = null;

        if ("IMG".equals(objectName)) {
            // 图片消息
            JSONObject extra = JSON.parseObject(content);
            String base64 = extra.getString("content");
            String imageUri = extra.getString("imageUri");
            byte[] thumbData = Base64.decode(base64, Base64.NO_WRAP);
            String cachePath = AppEnvironment.getInstance(this.context).getCachePath();
            File file = new File(cachePath, "adc" + System.currentTimeMillis());
            ByteArrayInputStream fi = null;
            FileOutputStream fos = null;
            try {
                fi = new ByteArrayInputStream(thumbData);
                fos = new FileOutputStream(file);
                IoUtils.copy(fi, fos);
                // The file Uri points at the decoded bytes, while the second Uri is parsed from
                // the payload's imageUri.
                outContent = new ImageContent(
                        Uri.fromFile(file),
                        Uri.parse(imageUri)
                );
            } catch (Exception e) {
                Log.e(PsManager.class.getName(), e.getMessage(), e);
                throw new RuntimeException(e);
            } finally {
                IoUtils.close(fi);
                IoUtils.close(fos);
            }
        } else if ("VOICE".equals(objectName)) {
            // 语音消息
            JSONObject extra = JSON.parseObject(content);
            String base64 = extra.getString("content");
            // getIntValue gives 0 when duration is absent.
            int length = extra.getIntValue("duration");
            byte[] data = Base64.decode(base64, Base64.NO_WRAP);

            String cachePath = AppEnvironment.getInstance(this.context).getCachePath();
            File file = new File(cachePath, "apc" + System.currentTimeMillis());
            ByteArrayInputStream fi = null;
            FileOutputStream fos = null;
            try {
                fi = new ByteArrayInputStream(data);
                fos = new FileOutputStream(file);
                IoUtils.copy(fi, fos);
            } catch (Exception e) {
                Log.e(PsManager.class.getName(), e.getMessage(), e);
                throw new RuntimeException(e);
            } finally {
                IoUtils.close(fi);
                IoUtils.close(fos);
            }

            // Built only after the write succeeded, because a failed write has already thrown.
            outContent = new VoiceContent(
                    Uri.fromFile(file),
                    length
            );

        } else if ("TXT".equals(objectName)) {
            // 文本消息
            JSONObject extra = JSON.parseObject(content);
            String text = extra.getString("content");
            outContent = new PlainTextContent(text);

        } else if ("PS_IMG_TXT".equals(objectName)) {
            // 公众号单条图文消息
            JSONObject extra = JSON.parseObject(content);
            String title = extra.getString("title");
            String text = extra.getString("text");
            String imgUrl = extra.getString("imgUrl");
            String webUrl = extra.getString("webUrl");

            outContent = new TextContent(title, text, imgUrl, webUrl);
        } else if ("PS_MULTI_IMG_TXT".equals(objectName)) {
            // 多条图文消息
            JSONObject extra = JSON.parseObject(content);
            NewsContent newsContent = new NewsContent();
            // Each contentList entry becomes one article, in array order.
            for (JSONObject e : extra.getJSONArray("contentList").toArray(new JSONObject[0])) {
                String title = e.getString("title");
                String text = e.getString("text");
                String imgUrl = e.getString("imgUrl");
                String webUrl = e.getString("webUrl");
                newsContent.addArticle(new NewsContent.Article(
                        title, text, imgUrl, webUrl
                ));
            }

            outContent = newsContent;
        } else {
            // 当前不支持的消息类型
            throw new RuntimeException(String.format("无法识别 %s 类型的消息", objectName));
        }

        return outContent;
    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized PsManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new PsManager(ctx);
        }
        return instance;
    }

    public static PsInfo queryPsInfo(final String appId, final Boolean force) {
        return PrivateDatabaseManager.getInstance().getTable(PsSQLite.class).findById(appId, force);
    }

    public static List<PsInfo> queryPsList(final PsInfo.PsType filterType) {
        return PrivateDatabaseManager.getInstance().getTable(PsSQLite.class).listByType(filterType);
    }

    public static void savePsInfo(PsInfo psInfo) {
        PrivateDatabaseManager.getInstance().getTable(PsSQLite.class).save(psInfo);
    }

    /**
     * These three helpers delegate to the private database and are used in the order begin, mark
     * successful, end.
     */
    public static void beginTransaction3() {
        PrivateDatabaseManager.getInstance().getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful2() {
        PrivateDatabaseManager.getInstance().getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction4() {
        PrivateDatabaseManager.getInstance().getDatabase().endTransaction();
    }

    /**
     * Every request funnels through here. The URL is the PS API base plus path, and the reply is
     * decoded by a JsonResponseHandler that drives the given callback, which may be null.
     */
    private void post(final String path, RequestParams params, PsCallback callback) {
        httpClient.post(
                AppEnvironment.getInstance(this.context).getPsApiUrl() + path,
                params,
                new JsonResponseHandler(this, callback)
        );
    }

    /**
     * Posts one chat message, where type is the server's msgType name such as text or image.
     * SendMsgCallback reduces the result to success or failure for callback.
     */
    void sendChatMsg(final String appId, final String type, final String content, final Callback<Void, Void> callback) {
        RequestParams params = new RequestParams();
        params.put("token", AppEnvironment.getInstance(this.context).getPsToken());
        params.put("appId", appId);
        params.put("msgType", type);
        params.put("content", content);

        post("/ima/msg/chat", params, new SendMsgCallback(this, callback));
    }

    /**
     * The first placeholder of the mass-list URL template gets the unwrapped base64 of "101" plus
     * appId; for example, appId "abc" encodes the string "101abc". The second placeholder is "1"
     * when queryPsInfo finds the account locally (force true) and "0" otherwise. Any exception,
     * such as a template that doesn't fit the arguments, yields null.
     */
    public final String buildLinkUrl(final String appId) {
        try {
            String param = Base64.encodeToString(String.format("101%s", appId).getBytes(), Base64.NO_WRAP);
            return String.format(
                    AppEnvironment.getInstance(this.context).getMassListUrl(),
                    param,
                    String.valueOf(queryPsInfo(appId, true) == null ? 0 : 1)
            );
        } catch (Exception e) {
            Log.e(PsManager.class.getName(), e.getMessage(), e);
            return null;
        }
    }

    /**
     * Synchronized so that overlapping triggers don't interleave their checks. It returns silently
     * unless the account id, logic token and PS token are all set and the network is available.
     * Only the PS token is sent; userId goes to ServiceSyncCallback.
     */
    public final synchronized void pushFocus() {
        final String userId = AppEnvironment.getInstance(this.context).getAccountId();
        final String phone = AppEnvironment.getInstance(this.context).getLogicToken();
        final String token = AppEnvironment.getInstance(this.context).getPsToken();

        if (phone == null || userId == null || token == null) {
            // 数据准备不足
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(this.context)) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("token", token);
        post("/ima/pn/focus", params, new ServiceSyncCallback(this, userId));
    }

    /**
     * Requires a nonzero local id and a session id, which is used as the PS app id. Remote images
     * are sent by URL at once. Local file images and all voice messages first request an upload
     * token, and the upload callbacks carry the content, ids and callback onward. Any exception
     * here reports onFailure(null), including an image Uri with no scheme, where getScheme returns
     * null.
     */
    public final void sendMessage(final Message2 message, final Callback<Void, Void> callback) {
        try {
            String psId = message.getSessionId();
            int localId = message.getLocalId();
            if (localId == 0 || psId == null) {
                throw new RuntimeException("PsId MsgId 不能为空");
            }

            MessageContent content = message.getContent();
            if (content instanceof ImageContent) {
                ImageContent imgContent = ((ImageContent) content);

                if (!imgContent.getImageUri().getScheme().equals("file")) {
                    sendChatMsg(psId, "image", imgContent.getImageUri().toString(), callback);
                } else {
                    RequestParams params = new RequestParams();
                    params.put("token", AppEnvironment.getInstance(this.context).getPsToken());
                    params.put("type", "image");
                    post("/ima/qiniu/upload/token", params, new ImageUploadCallback(
                            this,
                            imgContent,
                            psId,
                            localId,
                            callback
                    ));
                }
            } else if (content instanceof PlainTextContent) {
                sendChatMsg(psId, "text", ((PlainTextContent) content).getText(), callback);
            } else if (content instanceof VoiceContent) {
                RequestParams params = new RequestParams();
                params.put("token", AppEnvironment.getInstance(this.context).getPsToken());
                params.put("type", "voice");
                post("/ima/qiniu/upload/token", params, new VoiceUploadCallback(
                        this,
                        content,
                        psId,
                        localId,
                        callback
                ));
            } else {
                // Caught just below, so unsupported content also ends in onFailure.
                throw new RuntimeException(String.format("Ps 服务器不支持该格式消息 %s", content.getClass().getName()));
            }
        } catch (Exception e) {
            Log.e(PsManager.class.getName(), e.getMessage(), e);
            if (callback != null) {
                callback.onFailure(null);
            }
        }
    }

    /**
     * A null or blank key fails at once with a message and sends no request. Otherwise the key is
     * trimmed and non-positive paging values are replaced; for example, size 0 and page -3 become
     * pageSize 10 and pageNum 1.
     */
    public final void searchPs(final String key, int size, int page, Callback<List<PsInfo>, String> callback) {
        if (key == null || key.trim().equals("")) {
            if (callback != null) {
                callback.onFailure("搜索关键字不能为空");
            }
        } else {
            String searchKey = key.trim();
            if (size <= 0) {
                size = 10;
            }
            if (page <= 0) {
                page = 1;
            }

            RequestParams params = new RequestParams();
            params.put("token", AppEnvironment.getInstance(this.context).getPsToken());
            params.put("key", searchKey);
            params.put("pageSize", size);
            params.put("pageNum", page);
            post("/ima/pn/search", params, new ServiceListCallback(this, callback));
        }
    }

    public final void getPsInfo(final String appId, Callback<PsInfo, String> callback) {
        RequestParams params = new RequestParams();
        params.put("token", AppEnvironment.getInstance(this.context).getPsToken());
        params.put("appId", appId);
        post("/ima/pn/info", params, new ServiceInfoCallback(this, callback));
    }

    /**
     * A cached menu younger than 24 hours (86,400,000 ms) is served with no request and no refresh
     * call. For example, a menu stored 23 hours ago is reused, while one stored 25 hours ago is
     * fetched again. On a miss the request is sent and refresh fires right after, before the
     * asynchronous reply arrives; MenuCallback then delivers the result and updates the cache.
     */
    public final void getMenu(final String appId, Receiver<Void> refresh, Receiver<PsMenu.MainButtonList> callback) {
        Pair<PsMenu.MainButtonList, Long> cacheItem = menuCache.get(appId);
        if (cacheItem != null && cacheItem.first != null && cacheItem.second != null) {
            if (System.currentTimeMillis() - cacheItem.second < 24 * 60 * 60 * 1000) { // 24 hours
                if (callback != null) {
                    callback.receive(cacheItem.first);
                }
                return;
            }
        }

        RequestParams params = new RequestParams();
        params.put("token", AppEnvironment.getInstance(this.context).getPsToken());
        params.put("appId", appId);
        post("/ima/menu", params, new MenuCallback(this, appId, callback));

        if (refresh != null) {
            refresh.receive(null);
        }
    }

    public final void sendMenuMessage(final String appId, final PsMenu.MenuItem item) {
        RequestParams params = new RequestParams();
        params.put("token", AppEnvironment.getInstance(this.context).getPsToken());
        params.put("appId", appId);
        // dev comes from the item's isEnabled value. eventType and eventKey are sent only when tip
        // and extra are non-null, and MenuMsgCallback gets no caller callback.
        params.put("dev", item.isEnabled());
        if (item.getTip() != null) {
            params.put("eventType", item.getTip());
        }
        if (item.getExtra() != null) {
            params.put("eventKey", item.getExtra());
        }
        post("/ima/msg/menu", params, new MenuMsgCallback(this));
    }

    public final void setFollow(final String appId, final boolean follow, Callback<PsInfo, String> callback) {
        RequestParams params = new RequestParams();
        params.put("token", AppEnvironment.getInstance(this.context).getPsToken());
        params.put("appId", appId);
        // The follow flag is sent as 1 or 0, and ServiceLookupCallback receives both the flag and
        // appId.
        params.put("att", follow ? 1 : 0);
        post("/ima/pn/follow", params, new ServiceLookupCallback(this, follow, appId, callback));
    }

    /**
     * Handles only version 1 envelopes with op pushMsg; other ops and versions are ignored. A
     * missing version unboxes null in the switch and, like any parse failure, is caught and only
     * logged, so a bad push is dropped.
     */
    public final void handlePushMessage(final String message) {
        try {
            JSONObject data = JSON.parseObject(message);
            switch (data.getInteger("version")) {
                case 1:
                    if (data.getString("op").equals("pushMsg")) {
                        JSONObject extra = data.getJSONObject("extra");
                        String psId = extra.getString("psId");
                        PsInfo.PsType.fromName(extra.getString("psType"));
                        String objectName = extra.getString("objectName");
                        String content = extra.getString("content");
                        // getLongValue gives 0 when time is absent; the receive time comes from
                        // the local clock.
                        long sendTime = extra.getLongValue("time");

                        // psId fills both the session id and the last argument, and the message is
                        // marked as received and already SENT.
                        Message2 data2 = new Message2(
                                SessionType.PS,
                                psId,
                                Message2.Direction.RECEIVE,
                                new Message2.Flags(0),
                                System.currentTimeMillis(),
                                sendTime,
                                parseMessage(objectName, content),
                                Message2.SendState.SENT,
                                psId
                        );

                        // 接收消息
                        ProviderRouter.getInstance(this.context).sendMessage(data2);
                    }
                    break;
                default:
                    // 无法处理当前消息版本
                    break;
            }
        } catch (Exception e) {
            Log.e(PsManager.class.getName(), e.getMessage(), e);
        }
    }

    /**
     * Sends the text together with the app version name and phone platform, alongside the token.
     */
    public final void sendFeedback(final String msg, Callback<Void, String> callback) {
        RequestParams params = new RequestParams();
        params.put("token", AppEnvironment.getInstance(this.context).getPsToken());
        params.put("version", AppEnvironment.getInstance(this.context).getVersionName());
        params.put("platform", AppEnvironment.getInstance(this.context).getPhonePlatform());
        params.put("msg", msg);
        post("/ima/feedback", params, new SubmitCallback(this, callback));
    }

    /**
     * EventBus calls this on the main thread. On CONNECTED with a logic token present, it syncs
     * when the absolute gap since this account's last sync exceeds 23 hours (82,800,000 ms). For
     * example, a sync 24 hours ago gives 86,400,000 and triggers pushFocus. Because the gap is
     * absolute, a stored time far in the future also triggers a sync. Other states do nothing.
     */
    public void onEventMainThread(final ConnectionState newState) {
        switch (newState) {
            case CONNECTED:
                if (AppEnvironment.getInstance(this.context).getLogicToken() != null) {
                    long offset = Math.abs(
                            System.currentTimeMillis() -
                                    LocalStore.MiscPrefs.getInstance(this.context).getLastPsSyncTime(AppEnvironment.getInstance(this.context).getAccountId())
                    );
                    if (offset > 23 * 60 * 60 * 1000) {
                        // 超过 23 小时没有同步订阅号
                        pushFocus();
                    }
                }
                break;
        }
    }

    /**
     * Per-request outcome hooks fed by JsonResponseHandler. onSuccess gets the envelope's data for
     * code 0, and onError gets a nonzero code and msg. onException gets transport or parse
     * failures, including an exception thrown from onSuccess itself.
     */
    interface PsCallback {
        void onSuccess(final Object data);
        void onError(final int code, final String msg);
        void onException(final Throwable error);
    }
}
