/*
 * Keeps the local store of class topics, likers, comments and topic notifications in step with the
 * server, and queues the user's own changes for upload. Each user action (publish, like, unlike,
 * comment, delete) writes its effect to the local SQLite tables at once, saves a matching
 * Operation draft, calls notifyChanged to post a TopicDraftUploader onto the main thread, and
 * posts a MessageInfo event. Server pages go out through postRequest and come back through
 * callback classes. parseTopic turns one server topic into a (topic, likers, comments) triple, and
 * applyTopicActions replays a map of Operations over it before writing it back. Push messages go
 * through handlePushMessage, which stores a MSG-category topic copy plus notifications that
 * loadMessageItems and countUnread read later.
 */
package com.zalmevia.im.io.cm;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.event.BooleanFlag;
import com.zalmevia.im.event.ConnectionState;
import com.zalmevia.im.event.LongValue;
import com.zalmevia.im.event.MessageInfo;
import com.zalmevia.im.event.MessageInfo.MessageType;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.cm.message.Comment;
import com.zalmevia.im.io.cm.message.Comment.Payload;
import com.zalmevia.im.io.cm.message.Comment.PayloadType;
import com.zalmevia.im.io.cm.message.Comment.TextPayload;
import com.zalmevia.im.io.cm.message.Message2;
import com.zalmevia.im.io.cm.message.Message2.ContentType;
import com.zalmevia.im.io.cm.message.Message2.RichContent;
import com.zalmevia.im.io.cm.message.Message2.TextContent;
import com.zalmevia.im.io.cm.message.Message2.Visibility;
import com.zalmevia.im.io.cm.message.MessageCategory;
import com.zalmevia.im.io.cm.message.Notification2;
import com.zalmevia.im.io.cm.message.Notification2.CommentPayload;
import com.zalmevia.im.io.cm.message.Notification2.NotificationType;
import com.zalmevia.im.io.cm.message.Operation;
import com.zalmevia.im.io.cm.message.Operation.CommentIdPayload;
import com.zalmevia.im.io.cm.message.Operation.CommentRefPayload;
import com.zalmevia.im.io.cm.message.Operation.OperationType;
import com.zalmevia.im.io.cm.message.Operation.TopicPayload;
import com.zalmevia.im.io.cm.sqlite.CmTopicCommentSQLite;
import com.zalmevia.im.io.cm.sqlite.CmTopicDraftSQLite;
import com.zalmevia.im.io.cm.sqlite.CmTopicLikeSQLite;
import com.zalmevia.im.io.cm.sqlite.CmTopicMessageSQLite;
import com.zalmevia.im.io.cm.sqlite.CmTopicSQLite;
import com.zalmevia.im.io.database.PrivateDatabaseManager;
import com.zalmevia.im.io.store.LocalStore;
import com.zalmevia.im.util.Pair;
import com.zalmevia.im.util.Triple;
import com.zalmevia.im.callback.Receiver;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide singleton. The constructor registers the instance with the default EventBus, so it
 * stays subscribed for the life of the process and its onEventMainThread handlers keep triggering
 * upload passes.
 */
public class TopicManager {
    
    /**
     * Selects which topics a list covers. MAIN lists every MAIN-category topic of the class. POST
     * passes the current account id as an extra filter to the local queries and asks the server
     * for range REL_ME instead of ALL.
     */
    public static enum ListType {
        MAIN,POST
    }
    
    static TopicManager instance;
    
    /**
     * Lazily builds the single instance under the class lock. Only the context from the first call
     * is kept; later callers' contexts are ignored.
     */
    public synchronized static TopicManager getInstance(final Context context) {
        if ( instance==null ) {
            instance = new TopicManager(context);
        }
        return instance;
    }
    
    Context context;
    Handler mainHandler;
    AsyncHttpClient httpClient;
    /**
     * Image lists per class id. loadBriefs answers straight from an entry here without any
     * request, but loadBriefs itself never writes an entry.
     */
    Map<String, List<String>> briefCache;
    boolean ready = false;
    
    private TopicManager(Context context) {
        briefCache = new HashMap<String, List<String>>();
        this.context = context;
        this.httpClient = new CmHttpClient(this);
        this.mainHandler = new Handler(Looper.getMainLooper());
        
        EventBus.getDefault().register(this);
        // Posts an upload pass at start-up, so drafts already in the draft table are sent without
        // waiting for a new local change.
        notifyChanged();
    }
    
    /**
     * Posts rather than runs the uploader, so it executes later on the main looper even when
     * called from another thread. Each call queues one more TopicDraftUploader.
     */
    private void notifyChanged() {
        this.mainHandler.post(new TopicDraftUploader(this));
    }
    
    /**
     * Static entry point that lets package classes holding the owner ask for another upload pass.
     */
    static void uploadDrafts(TopicManager owner) {
        owner.notifyChanged();
    }
    
    /**
     * Every server call goes through here. The path is appended to the configured API base URL,
     * and the caller's Callback is wrapped in a JsonResponseHandler. The method returns before any
     * response arrives.
     */
    static void postRequest(TopicManager owner, String path, RequestParams params, Callback callback) {
        owner.httpClient.post(AppEnvironment.getInstance(owner.context).getSmoApiUrl()+path, 
                params, 
                new JsonResponseHandler(owner, callback));
    }
    
    /**
     * Deletes the single topic notification with this sequence. Topics and comments are not
     * touched.
     */
    public static void removeMessages(int sequence) {
        PrivateDatabaseManager.getInstance().getTable(CmTopicMessageSQLite.class).deleteById(sequence);
    }
    
    /**
     * Clears the notification side of a class: its notifications, then each MSG-category topic
     * copy of that class together with that topic's MSG-category comments. MAIN-category topics,
     * likers and drafts are left alone.
     */
    public static void deleteTopic(String clsId) {
        PrivateDatabaseManager.getInstance().getTable(CmTopicMessageSQLite.class).deleteByClassId(clsId);
        for ( String tpId : PrivateDatabaseManager.getInstance().getTable(CmTopicSQLite.class).listIdsByClassId(MessageCategory.MSG, clsId) ) {
            PrivateDatabaseManager.getInstance().getTable(CmTopicSQLite.class).deleteById(MessageCategory.MSG, tpId);
            PrivateDatabaseManager.getInstance().getTable(CmTopicCommentSQLite.class).deleteByTopic(MessageCategory.MSG, tpId);
        }
    }
    
    /**
     * Marks a topic's notifications invalid rather than deleting them.
     */
    public static void clearMessages(String topicId) {
        PrivateDatabaseManager.getInstance().getTable(CmTopicMessageSQLite.class).markInvalid(topicId);
    }
    
    /**
     * Reads one MAIN-category topic with its likers and comments from the local tables only. If
     * any of the three lookups gives null it returns null, so callers never get a partly filled
     * triple.
     */
    public static Triple<Message2, LinkedHashSet<String>, List<Comment>> loadTopic(String topicId) {
        Triple<Message2, LinkedHashSet<String>, List<Comment>> topic = new Triple<Message2, LinkedHashSet<String>, List<Comment>>();
        topic.first = PrivateDatabaseManager.getInstance().getTable(CmTopicSQLite.class).findMessage(MessageCategory.MAIN, topicId);
        topic.second = PrivateDatabaseManager.getInstance().getTable(CmTopicLikeSQLite.class).listLikes(topicId);
        topic.third = PrivateDatabaseManager.getInstance().getTable(CmTopicCommentSQLite.class).listComments(MessageCategory.MAIN, topicId);
        return topic.first!=null && topic.second!=null && topic.third!=null ? topic : null;
    }
    
    /**
     * Sums the unread notification counts over the ids. When that sum is zero but any id carries
     * the per-account unread-topic mark, it returns -1 instead, meaning new content without a
     * count. Example: counts 0 and 0 with the second id marked give -1. Counts 2 and 0 return 2
     * without reading the marks.
     */
    public final int countUnread(String ...topicIds) {
        int unreadCount = 0;
        for ( String topicId : topicIds ) {
            unreadCount += PrivateDatabaseManager.getInstance().getTable(CmTopicMessageSQLite.class).countUnread(topicId);
        }
        if ( unreadCount==0 ) {
            for ( String topicId : topicIds ) {
                // handlePushMessage sets this mark keyed by class id for PUBLISH_TOPIC pushes.
                // markRead clears it for whatever ids it is given.
                if ( LocalStore.MiscPrefs.getInstance(context).isCmUnreadTopicMark(AppEnvironment.getInstance(context).getAccountId(), topicId) ) {
                    return -1;
                }
            }
        }
        return unreadCount;
    }
    
    /**
     * A negative beforeSequence asks for the first screen. Unread notifications are fetched and
     * marked read as a side effect, and only if there were none does the ordinary page query run
     * with that same negative value. Each notification is then joined to its MSG-category topic
     * copy, found by the notification body. COMMENT notifications are also joined to the comment
     * they reference.
     */
    public static List<Triple<Notification2, Message2, Comment>> loadMessageItems(String clsId, int beforeSequence) {
        List<Notification2> messages = null;
        if ( beforeSequence < 0 ) {
            messages = PrivateDatabaseManager.getInstance().getTable(CmTopicMessageSQLite.class).listUnread(clsId);
            // Marking happens before the list is returned. A second call with a negative value
            // therefore gets an empty unread list and falls through to listPage.
            for (Notification2 pair : messages) {
                PrivateDatabaseManager.getInstance().getTable(CmTopicMessageSQLite.class).markRead(pair.sequence);
            }
            if ( messages.size()==0 ) {
                messages = PrivateDatabaseManager.getInstance().getTable(CmTopicMessageSQLite.class).listPage(clsId, beforeSequence);
            }
        } else {
            messages = PrivateDatabaseManager.getInstance().getTable(CmTopicMessageSQLite.class).listPage(clsId, beforeSequence);
        }
        List<Triple<Notification2, Message2, Comment>> result = new LinkedList<Triple<Notification2, Message2, Comment>>();
        for (Notification2 message : messages) {
            // UNKNOWN notifications, and those whose topic copy is gone, are dropped. The result
            // can therefore be shorter than the page that was read.
            if ( message.type==NotificationType.UNKNOWN ) {
                continue;
            }
            Message2 topic = PrivateDatabaseManager.getInstance().getTable(CmTopicSQLite.class).findMessage(MessageCategory.MSG, message.body);
            if ( topic == null ) {
                continue;
            }
            Comment comment = null;
            // Only COMMENT notifications get a comment. LIKE, AT and other types keep a null third
            // element. So do COMMENT notifications whose payload is missing or was marked invalid
            // by a DELETE_COMMENT push.
            switch ( message.type ) {
            case COMMENT:
                CommentPayload payload = (CommentPayload) message.payload;
                if ( topic==null || payload==null || payload.isInvalid() ) {
                    break;
                }
                comment = PrivateDatabaseManager.getInstance().getTable(CmTopicCommentSQLite.class).findComment(MessageCategory.MSG, topic.senderId, payload.getCommentId());
                break;
            }
            Triple<Notification2, Message2, Comment> triple = new Triple<Notification2, Message2, Comment>(message, topic, comment);
            result.add(triple);
        }
        return result;
    }
    
    /**
     * Turns one topic object of a server response into a (topic, likers, comments) triple,
     * choosing the source by status. NEW builds everything from the JSON. UPDATE keeps the stored
     * topic but takes a new modified time, likers and comments from the JSON. KEEP takes all three
     * from the local tables. Any other status, an unknown msgType, unparseable content or a
     * missing stored topic gives null.
     */
    final Triple<Message2, LinkedHashSet<String>, List<Comment>> parseTopic(
            JSONObject data) {
        new CallbackHolder(this);
        new IdSetParser(this);
        new CommentParser(this);
        String status = data.getString("status");
        Message2 topic = null;
        LinkedHashSet<String> liked = null;
        List<Comment> comments = null;
        if ( "NEW".equals(status) ) {
            final String id = data.getString("id");
            final String clsId = data.getString("clsId");
            final String usrId = data.getString("ownerId");
            // Unrecognised or absent visType values fall back to PUBLIC, the same as ALL.
            Visibility visType = Visibility.PUBLIC;
            String visTypeStr = data.getString("visType");
            if ( "ALL".equals(visTypeStr) ) {
                visType = Visibility.PUBLIC;
            } else if ( "PRIVATE".equals(visTypeStr) ) {
                visType = Visibility.PRIVATE;
            } else if ( "ALLOW".equals(visTypeStr) ) {
                visType = Visibility.INCLUDE;
            } else if ( "EXCLUDE".equals(visTypeStr) ) {
                visType = Visibility.EXCLUDE;
            }
            // 消息的可见人和被@人格式为 a,b,c,d
            Set<String> visUser = new HashSet<String>();
            // A missing field leaves the set empty. Otherwise the comma split adds each id, and
            // duplicates collapse in the HashSet.
            String visUsersString = data.getString("visUser");
            if ( visUsersString != null ) {
                Collections.addAll(visUser, visUsersString.split(","));
            }
            Set<String> atUser = new HashSet<String>();
            String atUsersString = data.getString("atUser");
            if ( atUsersString != null ) {
                Collections.addAll(atUser, atUsersString.split(","));
            }

            ContentType type = ContentType.UNKNOWN;
            String typeString = data.getString("msgType");
            if ( "text".equals(typeString) ) {
                type = ContentType.TEXT;
            } else if ( "image".equals(typeString) ) {
                type = ContentType.IMAGE;
            } else {
                // 不应该是别的类型了，如果是可能也不会处理
            }
            // Topics of any type other than text or image are dropped by returning null before
            // their content is parsed.
            if ( type == ContentType.UNKNOWN ) {
                return null;
            }

            Message2.Content content = null;
            // The content field holds a JSON string of its own, so it is parsed a second time. A
            // null parse result ends parsing with null.
            JSONObject jsonContent = JSON.parseObject(data.getString("content"));
            if ( jsonContent == null ) {
                return null;
            }
            switch ( type ) {
            case TEXT:
                String textContent = jsonContent.getString("text");
                if ( textContent == null ) {
                    textContent = "";
                }
                TextContent textItem = new TextContent(textContent);
                content = textItem;
                break;
            case IMAGE:
                JSONArray imageArray;
                // For image topics the caption may stay null. An absent image array gives a null
                // list rather than an empty one. Each array item must be a String or the cast
                // throws.
                String text = jsonContent.getString("text");
                imageArray = jsonContent.getJSONArray("image");
                List<Uri> imageList = null;
                if ( imageArray != null ) {
                    imageList = new LinkedList<Uri>();
                    for ( Object item : imageArray ) {
                        imageList.add(Uri.parse((String) item));
                    }
                }
                RichContent imageItem = new RichContent(text, imageList);
                content = imageItem;
                break;
            default:
                break;
            }
            // fastjson's getLongValue gives 0 for an absent field, so a topic without ct or mt
            // gets time 0.
            long createdTime = data.getLongValue("ct");
            long modifiedTime = data.getLongValue("mt");
            topic = new Message2(
                    MessageCategory.MAIN,
                    id,
                    clsId,
                    usrId,
                    visType,
                    visUser,
                    atUser,
                    type,
                    content,
                    createdTime,
                    modifiedTime);
            if ( topic==null ) {
                return null;
            }
            
            // Likers and comments of a new topic come from the liked and cmt arrays, with the
            // comments tied to topic.senderId.
            liked = IdSetParser.parseIdSet(data.getJSONArray("liked"));
            comments = CommentParser.parseComments(topic.senderId, data.getJSONArray("cmt"));
            
        } else if ( "UPDATE".equals(status) ) {
            topic = PrivateDatabaseManager.getInstance().getTable(CmTopicSQLite.class).findMessage(MessageCategory.MAIN, data.getString("id"));
            if ( topic == null ) {
                return null;
            }
            // Only the modified time changes on UPDATE. Content, visibility and audience keep
            // their stored values.
            topic.updatedAt = data.getLongValue("mt");
            liked = IdSetParser.parseIdSet(data.getJSONArray("liked"));
            comments = CommentParser.parseComments(topic.senderId, data.getJSONArray("cmt"));
        } else if ( "KEEP".equals(status) ) {
            topic = PrivateDatabaseManager.getInstance().getTable(CmTopicSQLite.class).findMessage(MessageCategory.MAIN, data.getString("id"));
            if ( topic == null ) {
                return null;
            }
            // Likers and comments come from the stored rows, looked up by topic.senderId.
            liked = PrivateDatabaseManager.getInstance().getTable(CmTopicLikeSQLite.class).listLikes(topic.senderId);
            comments = PrivateDatabaseManager.getInstance().getTable(CmTopicCommentSQLite.class).listComments(MessageCategory.MAIN, topic.senderId);
        } else {
            return null;
        }
        // All three branches reach this point with a comment list, which is sorted in place with
        // CommentTimeComparator before the triple is built.
        Collections.sort(comments, new CommentTimeComparator(this));
        
        Triple<Message2, LinkedHashSet<String>, List<Comment>> topicObj = 
                new Triple<Message2, LinkedHashSet<String>, List<Comment>>(
                        topic, liked, comments);
        return topicObj;
    }
    
    /**
     * Replays, in list order, the operations in models that are listed under this topic's senderId
     * over the parsed triple. It then writes the result to the local tables: the topic row, its
     * likers and its comment set. It returns the same triple object changed in place, or null as
     * soon as a DELETE_TOPIC operation is met, in which case nothing is written.
     */
    final Triple<Message2, LinkedHashSet<String>, List<Comment>> applyTopicActions(
            Triple<Message2, LinkedHashSet<String>, List<Comment>> triple, 
            Map<String, List<Operation>> models) {
        List<Operation> operationList = models.get(triple.first.senderId);
        if ( operationList != null ) {
            // commentIds tracks which comment targetIds the triple holds while the operations run.
            // A delete of an absent comment is skipped, and so is a publish of one already
            // present.
            Set<String> commentIds = new HashSet<String>();
            for (Comment comment : triple.third) {
                commentIds.add(comment.targetId);
            }
            for (Operation item : operationList) {
                switch ( item.operationType ) {
                case DELETE_COMMENT:
                    CommentIdPayload commentIdPayload = (Operation.CommentIdPayload) item.payload;
                    // Removes only the first comment whose targetId matches, then drops that id
                    // from the set. A later PUBLISH_COMMENT for the same id may then add it back.
                    if ( commentIdPayload != null && commentIds.contains(commentIdPayload.getCommentId()) ) {
                        for ( Iterator<Comment> iterator = triple.third.iterator(); iterator.hasNext(); ) {
                            Comment comment = iterator.next();
                            if ( commentIdPayload.getCommentId().equals(comment.targetId) ) {
                                iterator.remove();
                                break;
                            }
                        }
                        commentIds.remove(commentIdPayload.getCommentId());
                    }
                    break;
                case PUBLISH_COMMENT:
                    CommentRefPayload commentRefPayload = (Operation.CommentRefPayload) item.payload;
                    // The comment body comes from the MAIN comment table, where publishComment
                    // saved it before queueing the operation. If it is no longer stored, nothing
                    // is added.
                    if ( commentRefPayload != null && !commentIds.contains(commentRefPayload.getCommentId()) ) {
                        Comment comment = PrivateDatabaseManager.getInstance().getTable(CmTopicCommentSQLite.class).findComment(
                                MessageCategory.MAIN, 
                                triple.first.senderId, 
                                commentRefPayload.getCommentId());
                        if ( comment!=null ) {
                            triple.third.add(comment);
                            commentIds.add(comment.targetId);
                        }
                    }
                    break;
                // Like operations only change the current account's entry. Set semantics make
                // repeats harmless: PUBLISH_LIKE twice leaves one id.
                case DELETE_LIKE:
                    triple.second.remove(AppEnvironment.getInstance(context).getAccountId());
                    break;
                case PUBLISH_LIKE:
                    triple.second.add(AppEnvironment.getInstance(context).getAccountId());
                    break;
                // A DELETE_TOPIC operation overrides the server data. The method returns null at
                // once, skipping the remaining operations and every write below.
                case DELETE_TOPIC:
                    triple = null;
                    return triple;
                default:
                    break;
                }
            }
        }
        // meta is the stored (id, ct, mt) row. With no row, the topic is saved in full. Otherwise
        // only updatedAt is rewritten, and only when it differs from the stored value or none is
        // stored.
        Triple meta = PrivateDatabaseManager.getInstance().getTable(CmTopicSQLite.class).findIdCtMt(MessageCategory.MAIN, triple.first.senderId);
        if ( meta == null ) {
            PrivateDatabaseManager.getInstance().getTable(CmTopicSQLite.class).save(triple.first);
        } else {
            if ( meta.third == null || ((Long) meta.third).longValue()!=triple.first.updatedAt ) {
                PrivateDatabaseManager.getInstance().getTable(CmTopicSQLite.class).updateUpdatedAt(MessageCategory.MAIN, triple.first.senderId, triple.first.updatedAt);
            }
        }
        // The merged liker set replaces the stored set for the topic as a whole.
        PrivateDatabaseManager.getInstance().getTable(CmTopicLikeSQLite.class).saveLikes(triple.first.senderId, triple.second);
        // sync stored comments with the given list: add missing ones, delete the rest
        Set<String> commentIds = new HashSet<String>();
        // Example of the sync below: stored ids {a, b, c} and triple comments b and d. It saves d,
        // then deletes a and c, leaving exactly b and d stored.
        for (String targetId : PrivateDatabaseManager.getInstance().getTable(CmTopicCommentSQLite.class).listCommentIds(MessageCategory.MAIN, triple.first.senderId)) {
            commentIds.add(targetId);
        }
        // Removing each seen id leaves commentIds holding only stored ids that are absent from the
        // merged list, and the next loop deletes those.
        for (Comment comment : triple.third) {
            if ( !commentIds.contains(comment.targetId) ) {
                PrivateDatabaseManager.getInstance().getTable(CmTopicCommentSQLite.class).saveComment(comment);
            }
            commentIds.remove(comment.targetId);
        }
        for (String targetId : commentIds) {
            PrivateDatabaseManager.getInstance().getTable(CmTopicCommentSQLite.class).deleteComment(MessageCategory.MAIN, triple.first.senderId, targetId);
        }
        return triple;
    }
    
    /**
     * Builds the topic list from the local tables only, with no request. MAIN lists every
     * MAIN-category topic of the class; POST adds the current account id as a filter. Each topic
     * is paired with its stored likers and comments.
     */
    public final List<Triple<Message2, LinkedHashSet<String>, List<Comment>>> loadTopics(final ListType type, final String clsId) {
        List<Triple<Message2, LinkedHashSet<String>, List<Comment>>> resultList = 
                new LinkedList<Triple<Message2, LinkedHashSet<String>, List<Comment>>>();
        new HashMap<String, List<Operation>>();
        List<Message2> keepList = null;
        switch ( type ) {
        case MAIN:
            keepList = PrivateDatabaseManager.getInstance().getTable(CmTopicSQLite.class).listTopicMessages(MessageCategory.MAIN, clsId, null);
            break;
        case POST:
            keepList = PrivateDatabaseManager.getInstance().getTable(CmTopicSQLite.class).listTopicMessages(MessageCategory.MAIN, clsId, AppEnvironment.getInstance(context).getAccountId());
            break;
        default:
            keepList = new LinkedList<Message2>();
            break;
        }
        for (Message2 topic : keepList) {
            LinkedHashSet<String> liked = PrivateDatabaseManager.getInstance().getTable(CmTopicLikeSQLite.class).listLikes(topic.senderId);
            List<Comment> comments = PrivateDatabaseManager.getInstance().getTable(CmTopicCommentSQLite.class).listComments(
                    MessageCategory.MAIN, 
                    topic.senderId);
            Triple<Message2, LinkedHashSet<String>, List<Comment>> triple = 
                    new Triple<Message2, LinkedHashSet<String>, List<Comment>>(topic, liked, comments);
            resultList.add(triple);
        }
        
        return resultList;
    }
    
    /**
     * Requests one page of up to 20 topics and returns before the response. The outcome goes to
     * TopicListCallback together with the result pair, the cursor data, the class id and the
     * caller's receiver. The request also carries, in ids, the locally known (id, ct, mt) records
     * for the list.
     */
    public final void loadTopicList(final ListType type, final String clsId, Object data, final Receiver<Pair<List<Triple<Message2, LinkedHashSet<String>, List<Comment>>>, Object>> callback) {
        RequestParams params = new RequestParams();
        Pair<String, Long> cursor;
        // data is the paging cursor. Null starts from the beginning; otherwise it must be a Pair
        // or the cast throws. Its first element is sent as nextId (an empty string when null), and
        // its second is passed to listIdCtMt.
        if ( data!=null) {
            cursor = (Pair<String, Long>) data;
        } else{
            cursor = new Pair<String, Long>();
        }
        String token = AppEnvironment.getInstance(context).getCmToken();
        params.put("token", token);
        params.put("clsId", clsId);
        params.put("pageSize", 20);
        params.put("nextId", cursor.first!=null?cursor.first:"");
        String range;
        List<Triple<String, Long, Long>> records;
        switch ( type ) {
        case MAIN:
            records = PrivateDatabaseManager.getInstance().getTable(CmTopicSQLite.class).listIdCtMt(MessageCategory.MAIN, clsId, null, cursor.second);
            range = "ALL";
            break;
        case POST:
            records = PrivateDatabaseManager.getInstance().getTable(CmTopicSQLite.class).listIdCtMt(MessageCategory.MAIN, clsId, AppEnvironment.getInstance(context).getAccountId(), cursor.second);
            range = "REL_ME";
            break;
        default:
            throw new RuntimeException("CANNOT PARSE LoadTopicType");
        }
        
        // topics still waiting to be published are not reported to the server
        final List<Operation> topicPublishList = 
                PrivateDatabaseManager.getInstance().getTable(CmTopicDraftSQLite.class).listByActionType(OperationType.PUBLISH_TOPIC);
        // Each pending PUBLISH_TOPIC draft removes at most one record, the first whose id equals
        // the draft key.
        for (Operation action : topicPublishList) {
            for ( Iterator<Triple<String, Long, Long>> iterator = records.iterator(); iterator.hasNext(); ) {
                Triple<String, Long, Long> record = iterator.next();
                if ( action.key.equals(record.first) ) {
                    iterator.remove();
                    break;
                }
            }
        }
        
        // locally deleted topics are reported with a modified time one day ahead
        final List<Operation> topicDeleteList = 
                PrivateDatabaseManager.getInstance().getTable(CmTopicDraftSQLite.class).listByActionType(OperationType.DELETE_TOPIC);
        // Example: a topic deleted locally with ct 5000 and mt 9000 is sent as ct 5000, mt
        // 86409000, since 86400000 ms is one day. Drafts without a TopicPayload add nothing.
        for (Operation action : topicDeleteList) {
            TopicPayload payload = (Operation.TopicPayload) action.payload;
            if ( payload != null ) {
                Triple<String, Long, Long> record = new Triple<String, Long, Long>(
                        action.key, 
                        payload.createdTime, 
                        payload.modifiedTime+86400000L);
                records.add(record);
            }
        }

        JSONArray jsonArray = new JSONArray();
        if ( records != null) {
            jsonArray = new JSONArray();
            for (Triple<String, Long, Long> record : records) {
                JSONObject object = new JSONObject();
                object.put("id", record.first);
                object.put("ct", record.second);
                object.put("mt", record.third);
                jsonArray.add(object);
            }
        }
        // Sent as a JSON array of {id, ct, mt} objects, which is empty when no records are left.
        String topidIdTimePairs = jsonArray.toJSONString();
        
            params.put("range", range);
            params.put("ids", topidIdTimePairs);
        // first starts as an empty list and second keeps the caller's cursor object. Both are
        // handed to TopicListCallback.
        final Pair<List<Triple<Message2, LinkedHashSet<String>, List<Comment>>>, Object> dataResult = 
                new Pair<List<Triple<Message2, LinkedHashSet<String>, List<Comment>>>, Object>();
        dataResult.first = new LinkedList<Triple<Message2, LinkedHashSet<String>, List<Comment>>>();
        dataResult.second = data;
        postRequest(this, "/ima/tp/list", params, 
            new TopicListCallback(this, dataResult, data, clsId, callback)); 
    }
    
    /**
     * A cache hit calls the receiver synchronously on the caller's thread and sends nothing. A
     * miss posts /ima/tp/briefs and leaves the answer to ContentImageCallback, which gets a new
     * empty list, the class id and the receiver.
     */
    public final void loadBriefs(String clsId, final Receiver<List<String>> result) {
        List<String> imageList = null;
        if ( (imageList = briefCache.get(clsId)) != null ) {
            result.receive(imageList);
            return;
        } else {
            imageList = new LinkedList<String>();
            final List<String> imageListForCallback = imageList;
            RequestParams params = new RequestParams();
            String token = AppEnvironment.getInstance(context).getCmToken();
            params.put("token", token);
            params.put("clsId", clsId);
            postRequest(this, "/ima/tp/briefs", params, 
                new ContentImageCallback(this, imageListForCallback, clsId, result));
        }
    }
    
    /**
     * Publishes locally first. The topic is stored at once with no server id, the current account
     * as owner, created now and modified time 0. A PUBLISH_TOPIC draft is then queued, and
     * notifyChanged schedules an upload pass.
     */
    public final void publishTopic(
            String clsId, 
            Visibility visType, 
            Set<String> visUser, 
            Set<String> atUser, 
            ContentType type, 
            Message2.Content content) {
        Message2 topic = new Message2(
                MessageCategory.MAIN,
                null,
                clsId,
                AppEnvironment.getInstance(context).getAccountId(),
                visType,
                visUser,
                atUser,
                type,
                content,
                System.currentTimeMillis(),
                0L);
        // The topic is saved first; the draft key is read from topic.senderId only afterwards.
        PrivateDatabaseManager.getInstance().getTable(CmTopicSQLite.class).save(topic);
        PrivateDatabaseManager.getInstance().getTable(CmTopicDraftSQLite.class).save(new Operation(-1, topic.senderId, 0, OperationType.PUBLISH_TOPIC, null));
        
        notifyChanged();
        // Posted after the local writes, so any subscriber that reads the tables already sees the
        // new topic and draft.
        EventBus.getDefault().post(new MessageInfo(MessageType.TOPIC, clsId, topic.senderId));
    }

    /**
     * Asks /ima/tp/info for a single topic, sending the stored modified time. TopicDetailCallback
     * receives the response together with the topic id.
     */
    public final void loadTopicInfo(String clsId, String tpId, final com.zalmevia.im.callback.Callback<Triple<Message2, LinkedHashSet<String>, List<Comment>>, Void> callback) {
        RequestParams params = new RequestParams();
        String token = AppEnvironment.getInstance(context).getCmToken();
        params.put("token", token);
        params.put("clsId", clsId);
        params.put("tpId", tpId);
        Triple meta = PrivateDatabaseManager.getInstance().getTable(CmTopicSQLite.class).findIdCtMt(MessageCategory.MAIN, tpId);
        // mt is the stored modified time only when a complete (id, ct, mt) row exists; otherwise 0
        // is sent.
        params.put("mt", meta!=null && meta.first!=null && meta.second!=null && meta.third!=null ? ((Long) meta.third).longValue() : 0L);

        postRequest(this, "/ima/tp/info", params, 
                new TopicDetailCallback(this, callback, tpId));
    }
    
    /**
     * Saves the comment locally with no server id, written by the current account and created now.
     * It then queues a PUBLISH_COMMENT draft referencing comment.targetId, the id
     * applyTopicActions uses to look the comment up in the MAIN comment table.
     */
    public final void publishComment(
            String clsId,
            String tpId, 
            PayloadType type, 
            Payload content, 
            boolean isReply, 
            String targetId) {
        Comment comment = new Comment(
                MessageCategory.MAIN,
                tpId, 
                null, 
                type, 
                content, 
                isReply, 
                AppEnvironment.getInstance(context).getAccountId(), 
                targetId, 
                System.currentTimeMillis());
        PrivateDatabaseManager.getInstance().getTable(CmTopicCommentSQLite.class).saveComment(comment);
        Operation commentOp = new Operation(
                -1,
                tpId, 
                0, 
                OperationType.PUBLISH_COMMENT, 
                new CommentRefPayload(comment.targetId));
        PrivateDatabaseManager.getInstance().getTable(CmTopicDraftSQLite.class).save(commentOp);
        
        notifyChanged();
        EventBus.getDefault().post(new MessageInfo(MessageType.TOPIC, clsId, tpId));
    }
    
    public final void deleteComment(
            String clsId, 
            String tpId, 
            String targetId) {
        // The local delete happens first. The DELETE_COMMENT draft carries the comment id, which
        // applyTopicActions matches against comment targetIds.
        PrivateDatabaseManager.getInstance().getTable(CmTopicCommentSQLite.class).deleteComment(MessageCategory.MAIN, tpId, targetId);
        PrivateDatabaseManager.getInstance().getTable(CmTopicDraftSQLite.class).save(new Operation(
                -1,
                tpId, 
                0, 
                OperationType.DELETE_COMMENT, 
                new CommentIdPayload(targetId)));
        
        notifyChanged();
        EventBus.getDefault().post(new MessageInfo(MessageType.TOPIC, clsId, tpId));
    }
    
    /**
     * Read-modify-write of the whole liker set. The current account is added (a no-op if already
     * there), the set is saved back and a PUBLISH_LIKE draft is queued. unlikeTopic mirrors this
     * with removal and DELETE_LIKE.
     */
    public final void likeTopic(String clsId, String tpId) {
        LinkedHashSet<String> likedIds = PrivateDatabaseManager.getInstance().getTable(CmTopicLikeSQLite.class).listLikes(tpId);
        likedIds.add(AppEnvironment.getInstance(context).getAccountId());
        PrivateDatabaseManager.getInstance().getTable(CmTopicLikeSQLite.class).saveLikes(tpId, likedIds);
        PrivateDatabaseManager.getInstance().getTable(CmTopicDraftSQLite.class).save(new Operation(-1, tpId, 0, OperationType.PUBLISH_LIKE, null));

        notifyChanged();
        EventBus.getDefault().post(new MessageInfo(MessageType.TOPIC, clsId, tpId));
    }
    
    /**
     * Wipes the topic, its likers and its MAIN comments locally and invalidates its notifications.
     * It then queues a DELETE_TOPIC draft whose TopicPayload keeps clsId, ct and mt. loadTopicList
     * later reports that record with mt pushed one day ahead.
     */
    public final void removeTopic(String clsId, String tpId, long createdTime, long modifiedTime) {
        PrivateDatabaseManager.getInstance().getTable(CmTopicSQLite.class).deleteById(MessageCategory.MAIN, tpId);
        PrivateDatabaseManager.getInstance().getTable(CmTopicLikeSQLite.class).deleteByTopic(tpId);
        PrivateDatabaseManager.getInstance().getTable(CmTopicCommentSQLite.class).deleteByTopic(MessageCategory.MAIN, tpId);
        PrivateDatabaseManager.getInstance().getTable(CmTopicMessageSQLite.class).markInvalid(tpId);
        PrivateDatabaseManager.getInstance().getTable(CmTopicDraftSQLite.class).save(new Operation(-1, tpId, 0, OperationType.DELETE_TOPIC, 
                new TopicPayload(clsId, createdTime, modifiedTime)));

        notifyChanged();
        EventBus.getDefault().post(new MessageInfo(MessageType.TOPIC, clsId, tpId));
    }
    
    public final void unlikeTopic(String clsId, String tpId) {
        LinkedHashSet<String> likedIds = PrivateDatabaseManager.getInstance().getTable(CmTopicLikeSQLite.class).listLikes(tpId);
        likedIds.remove(AppEnvironment.getInstance(context).getAccountId());
        PrivateDatabaseManager.getInstance().getTable(CmTopicLikeSQLite.class).saveLikes(tpId, likedIds);
        PrivateDatabaseManager.getInstance().getTable(CmTopicDraftSQLite.class).save(new Operation(-1, tpId, 0, OperationType.DELETE_LIKE, null));
        notifyChanged();
        EventBus.getDefault().post(new MessageInfo(MessageType.TOPIC, clsId, tpId));
    }
    
    /**
     * Clears the per-account unread-topic mark for each id. Unread notification counts are not
     * changed here.
     */
    public final void markRead(String ...topicIds) {
        for (String tpId : topicIds ) {
            LocalStore.MiscPrefs.getInstance(this.context).setCmUnreadTopicMark(AppEnvironment.getInstance(this.context).getAccountId(), tpId, false);
        }
    }
    
    /**
     * Applies one push payload to the local tables. Only version 1 with op pushTopicMessage is
     * handled. The payload's topic is stored as a MSG-category copy with UNKNOWN visibility and
     * both times set to now, and the message type then decides the extra writes. Every exception
     * is caught and logged, including the ones thrown for unknown types and the one from a missing
     * version, but writes made before it stay in place.
     */
    public final void handlePushMessage(String message) {
        try {
            JSONObject jsonObject = JSON.parseObject(message);
            int version = jsonObject.getInteger("version");
            switch (version) {
            case 1:
                String type = jsonObject.getString("op");
                if ( !"pushTopicMessage".equals(type) ) {
                    break;
                }
                JSONObject dataObject = jsonObject.getJSONObject("extra");
                JSONObject messageObject = dataObject.getJSONObject("message");
                JSONObject topicObject = dataObject.getJSONObject("topic");
                String clsId = messageObject.getString("clsId");
                String  accId = messageObject.getString("usrId");
                String  messageType = messageObject.getString("type");
                JSONObject messageContentObject = messageObject.getJSONObject("content");
                long messageTime = messageObject.getLongValue("time");
                String topicId = topicObject.getString("id");
                String topicCreator = topicObject.getString("usrId");;
                String topicType = topicObject.getString("type");
                JSONObject topicContentObject = topicObject.getJSONObject("content");
                ContentType topicContentType;
                Message2.Content topicContent;
                // The topic type here is upper-case TEXT or IMAGE, unlike the lower-case msgType
                // of list responses. An image push carries one url and no caption.
                if ( "TEXT".equals(topicType) ) {
                    topicContentType = ContentType.TEXT;
                    String text = topicContentObject.getString("text");
                    if ( text == null ) text = "";
                    topicContent = new Message2.TextContent(text);
                } else if ( "IMAGE".equals(topicType) ) {
                    topicContentType = ContentType.IMAGE;
                    String url = topicContentObject.getString("url");
                    List<Uri> urlList = new LinkedList<Uri>();
                    urlList.add(Uri.parse(url));
                    topicContent = new Message2.RichContent(null, urlList);
                } else {
                    throw new RuntimeException("CANNOT PARSE TOPIC TYPE "+topicType);
                }
                Message2 topic = new Message2(
                        MessageCategory.MSG,
                        topicId, 
                        clsId, 
                        topicCreator, 
                        Message2.Visibility.UNKNOWN, 
                        new HashSet<String>(), 
                        new HashSet<String>(),
                        topicContentType, 
                        topicContent, 
                        System.currentTimeMillis(), System.currentTimeMillis());
                // Saved before the message type is checked, so even an unrecognised type leaves
                // this topic copy behind.
                PrivateDatabaseManager.getInstance().getTable(CmTopicSQLite.class).save(topic);
                // A new topic sets the unread mark keyed by the class id rather than a topic id.
                // countUnread reports it as -1 when no unread notification is counted.
                if ( "PUBLISH_TOPIC".equals(messageType) ) {
                    LocalStore.MiscPrefs.getInstance(this.context).setCmUnreadTopicMark(AppEnvironment.getInstance(this.context).getAccountId(), clsId, true);
                } else if ( "PUBLISH_COMMENT".equals(messageType) ) {
                    String commentId = messageContentObject.getString("id");
                    boolean isReply = messageContentObject.getBooleanValue("reply");
                    String commentType = messageContentObject.getString("type");
                    JSONObject commentContentObject = messageContentObject.getJSONObject("content");
                    PayloadType commentPayloadType;
                    if ( "TEXT".equals(commentType) ) {
                        commentPayloadType = PayloadType.TEXT;
                    } else {
                        throw new RuntimeException("CANNOT PARSE COMMENT TYPE "+commentType);
                    }
                    String text = commentContentObject.getString("text");
                    if ( text == null ) text = "";
                    TextPayload textPayload = new TextPayload(text);
                    
                    // The MAIN comment is inserted only when its id is not stored yet, so a
                    // repeated push does not add it there twice. The MSG copy below is saved every
                    // time.
                    if ( PrivateDatabaseManager.getInstance().getTable(CmTopicCommentSQLite.class).findCommentId(
                            MessageCategory.MAIN, 
                            topicId, 
                            commentId) == null ) {
                        Comment comment = new Comment(
                                MessageCategory.MAIN,
                                topicId, commentId, 
                                commentPayloadType, 
                                textPayload, 
                                isReply, 
                                accId,
                                AppEnvironment.getInstance(context).getAccountId(), 
                                messageTime);
                        PrivateDatabaseManager.getInstance().getTable(CmTopicCommentSQLite.class).saveComment(comment);
                    }
                    
                    Comment comment = new Comment(
                            MessageCategory.MSG,
                            topicId, commentId, commentPayloadType, textPayload, isReply, accId,
                            AppEnvironment.getInstance(context).getAccountId(), messageTime);
                    PrivateDatabaseManager.getInstance().getTable(CmTopicCommentSQLite.class).saveComment(comment);
                    
                    // The notification records class, sender, topic and push time. Its payload
                    // holds the comment id that loadMessageItems and DELETE_COMMENT pushes look
                    // up.
                    Notification2 notification = new Notification2(
                            -1, clsId, accId, topicId, 
                            NotificationType.COMMENT, 
                            new Notification2.CommentPayload(commentId), 
                            false, false, 
                            messageTime);
                    PrivateDatabaseManager.getInstance().getTable(CmTopicMessageSQLite.class).save(notification);
                } else if ( "PUBLISH_LIKE".equals(messageType) ) {
                    LinkedHashSet<String> likes = PrivateDatabaseManager.getInstance().getTable(CmTopicLikeSQLite.class).listLikes(topicId);
                    if ( !likes.contains(accId) ) {
                        likes.add(accId);
                        PrivateDatabaseManager.getInstance().getTable(CmTopicLikeSQLite.class).saveLikes(topicId, likes);
                    }
                    Notification2 notification = new Notification2(
                            -1, clsId, accId, topicId, 
                            NotificationType.LIKE, 
                            null, 
                            false, false, 
                            messageTime);
                    PrivateDatabaseManager.getInstance().getTable(CmTopicMessageSQLite.class).save(notification);
                } else if ( "PUBLISH_AT".equals(messageType) ) {
                    Notification2 notification = new Notification2(
                            -1, clsId, accId, topicId, 
                            NotificationType.AT, 
                            null, 
                            false, false, 
                            messageTime);
                    PrivateDatabaseManager.getInstance().getTable(CmTopicMessageSQLite.class).save(notification);
                } else if ( "DELETE_COMMENT".equals(messageType) ) {
                    String commentId = messageContentObject.getString("id");
                    PrivateDatabaseManager.getInstance().getTable(CmTopicCommentSQLite.class).deleteComment(MessageCategory.MAIN, topicId, commentId);
                    PrivateDatabaseManager.getInstance().getTable(CmTopicCommentSQLite.class).deleteComment(MessageCategory.MSG, topicId, commentId);
                    
                    List<Notification2> messages = PrivateDatabaseManager.getInstance().getTable(CmTopicMessageSQLite.class).listByTopicId(topicId);
                    for (Notification2 notification : messages) {
                        if ( notification.type == NotificationType.COMMENT) {
                            CommentPayload payload = (Notification2.CommentPayload) notification.payload;
                            if ( payload != null && payload.getCommentId().equals(commentId) ) {
                                if ( !payload.isInvalid() ) {
                                    payload.markInvalid();
                                    PrivateDatabaseManager.getInstance().getTable(CmTopicMessageSQLite.class).save(notification);
                                }
                                break;
                            }
                        }
                    }
                } else {
                    throw new RuntimeException("无法处理消息类型"+messageType);
                }
                // Posted once after any handled message type, naming the class and topic that
                // changed.
                EventBus.getDefault().post(new MessageInfo(MessageType.MESSAGE, clsId, topicId));
                break;
            default:
                break;
            }
        } catch (Exception e) {
            Log.e(TopicManager.class.getName(), e.getMessage(), e);
        }
    }
    
    /**
     * Any LongValue event triggers an upload pass, whatever its value. EventBus delivers
     * onEventMainThread handlers on the main thread.
     */
    public void onEventMainThread(LongValue flag) {
        notifyChanged();
    }
    
    /**
     * Uploads are retried when the connection state becomes CONNECTED; other states are ignored.
     */
    public void onEventMainThread(ConnectionState flag) {
        if ( flag == ConnectionState.CONNECTED) {
            notifyChanged();
        }
    }
    
    /**
     * Only a false BooleanFlag triggers an upload pass.
     */
    public void onEventMainThread(BooleanFlag flag) {
        if ( !flag.flag ) {
            notifyChanged();
        }
    }
    
    /**
     * Receiver for postRequest results, handed to JsonResponseHandler. onSuccess takes the parsed
     * data, onException a throwable, and onError a code with a message.
     */
    interface Callback {
        public void onSuccess(Object data);
        public void onException(Throwable throwable);
        public void onError(int code, String message); 
    }

    
}
