/*
 * Defines the contract each inbox back end implements so ProviderRouter can send calls to it.
 * supports() decides which session types a provider serves, and the other methods read, page,
 * count, flag, send and delete messages and sessions for those types. The ResultCode enum carries
 * the failure reasons reported through send callbacks.
 */
package com.zalmevia.im.io.xim;

import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.MessageContent;
import com.zalmevia.im.io.xim.message.SessionKey;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.util.Pair;
import com.zalmevia.im.callback.Callback;

import java.util.List;

public interface XProvider {

    /**
     * 根据SessionType的标签查找SessionKey
     */
    SessionKey findSession(SessionType sessionType, String sessionId);

    /**
     * 查找所有支持的会话
     */
    List<SessionKey> listSessions(SessionType sessionType);

    /**
     * 最新的几条消息: the page of messages before beforeId, or the newest page when it is -1
     */
    List<Message2> listRecent(SessionType sessionType, String sessionId, int beforeId);

    /**
     * 清除未读消息数量
     */
    void markRead(SessionType sessionType, String sessionId);

    /**
     * 根据会话总类型返回未读消息数量
     */
    int countUnread(SessionType sessionType);

    /**
     * 查找消息
     */
    Message2 findMessage(SessionType sessionType, String sessionId, int inboxId);

    /**
     * 会话中最新的消息
     */
    Message2 getLastMessage(SessionType sessionType, String sessionId);

    /**
     * 根据SessionType的标签算出消息总数
     */
    int countMessages(SessionType sessionType, String sessionId);

    /**
     * 移除某个会话
     */
    void removeSession(SessionType sessionType, String sessionId);

    /**
     * 发送消息
     *
     * @param message 需要发送的消息
     */
    int sendMessage(Message2 message);

    /**
     * 发送消息, 结果通过callback返回
     */
    int sendMessage(Message2 message, Callback<Message2, Pair<Integer, ResultCode>> callback);

    /**
     * 获取消息列表
     */
    List<Message2> listMessages(SessionType sessionType, String sessionId, Class<? extends MessageContent> messageClass, int startId, int limit);

    /**
     * 更新消息标签
     */
    void updateFlags(int inboxId, Message2.Flags flags);

    /**
     * 清除会话中所有的消息
     */
    void clearSession(SessionType sessionType, String sessionId);

    /**
     * 设置会话的标签和显示状态
     */
    void setSessionFlag(SessionType sessionType, String sessionId, boolean flag);

    /**
     * 删除消息
     */
    void deleteMessages(int[] inboxIds);

    /**
     * provider是否支持该sessiontype
     */
    boolean supports(SessionType sessionType);

    /**
     * Failure reasons carried as the second half of the callback's failure Pair. ProviderRouter
     * itself raises EXCEPTION when routing or sending throws, and REJECT when its permission check
     * refuses a send.
     */
    enum ResultCode {
        UNKNOWN(0, "未知错误"),
        EXCEPTION(1, "出现系统异常"),
        TIMEOUT(2, "发送超时"),
        REJECT(3, "IM服务器拒绝向改对象发送消息");

        /**
         * Numeric value fixed per constant, 0 to 3 in declaration order.
         */
        int code;

        /**
         * Readable reason text kept with the constant. Neither field has an accessor here, so only
         * code in the same package reads them.
         */
        String message;

        ResultCode(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
