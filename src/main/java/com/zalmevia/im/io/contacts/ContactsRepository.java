/*
 * Central access point for the local contacts store: users, friends, classes, discussions, their
 * member rows, and class or friend applications. Most members are static one-line delegations to
 * the matching SQLite table from PrivateDatabaseManager. The instance methods add account-aware
 * logic, such as serving the signed-in user from SelfManager and hiding classes or discussions the
 * account has no member row in. The fetch methods post a token-authenticated request and leave
 * parsing and storage to a per-type callback, which groups its saves with the transaction helpers.
 * Building the singleton registers it on EventBus and starts the self-rescheduling SyncTask.
 */
package com.zalmevia.im.io.contacts;

import android.content.Context;

import com.zalmevia.im.event.ConnectionState;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.model.ClassApply;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.Discussion;
import com.zalmevia.im.io.contacts.model.DiscussionMember;
import com.zalmevia.im.io.contacts.model.Friend;
import com.zalmevia.im.io.contacts.model.UserApply;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.contacts.sqlite.AskClsSQLite;
import com.zalmevia.im.io.contacts.sqlite.AskFriSQLite;
import com.zalmevia.im.io.contacts.sqlite.ClsSQLite;
import com.zalmevia.im.io.contacts.sqlite.ClsUsrSQLite;
import com.zalmevia.im.io.contacts.sqlite.DisSQLite;
import com.zalmevia.im.io.contacts.sqlite.DisUsrSQLite;
import com.zalmevia.im.io.contacts.sqlite.FriSQLite;
import com.zalmevia.im.io.contacts.sqlite.UsrSQLite;
import com.zalmevia.im.io.database.PrivateDatabaseManager;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.io.self.SelfManager;
import com.zalmevia.im.io.self.model.SelfInfo;
import com.zalmevia.im.io.store.LocalStore;
import com.zalmevia.im.util.NetworkUtils;
import com.zalmevia.im.util.Pair;
import com.zalmevia.im.callback.Callback;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ContactsRepository {

    /**
     * Created lazily by getInstance and never reset, so it keeps the context it was first built
     * with.
     */
    static ContactsRepository instance;

    /**
     * Holds the context from the first getInstance call; later calls with another context do not
     * replace it. The fetch callbacks and SyncTask read it through their owner field.
     */
    Context context;
    /**
     * The first SyncTask pass runs synchronously on the calling thread, so building the instance
     * may already start a sync before getInstance returns. The task then reschedules itself every
     * 24 hours.
     */
    private ContactsRepository(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
        new SyncTask(this).run();
    }


    /**
     * Synchronized, so concurrent first calls build only one instance. The context argument
     * matters only on the call that creates it.
     */
    public static synchronized ContactsRepository getInstance(Context context) {
        if (instance == null)
            instance = new ContactsRepository(context);
        return instance;
    }


    /**
     * For the signed-in account, the profile is rebuilt from SelfManager on each call, with active
     * set to true, instead of being read from the users table. Any other id is looked up in the
     * table and may come back null.
     */
    public final UserInfo getUsr(String userId) {
        String accountId = AppEnvironment.getInstance(this.context).getAccountId();
        if (accountId != null && accountId.equals(userId)) {
            SelfInfo selfInfo = SelfManager.getInstance(this.context).getSelf();
            return new UserInfo(userId, selfInfo.avatar, selfInfo.name, true, selfInfo.loc, selfInfo.male);
        } else
            return PrivateDatabaseManager.getInstance().getTable(UsrSQLite.class)
                    .findUser(userId);
    }

    /**
     * Resolves a name with fallbacks: first the user's name within the class, then the user's
     * profile name, then the raw id. For example, a user with no member row in the class and no
     * stored profile is shown as their usrId. The member lookup passes null for isReserve.
     */
    public final String getDisplayName(String clsId, String usrId) {
        ClassMember member = findClsUsr(clsId, usrId, null);
        String displayName;
        if (member != null)
            displayName = member.getName();
        else {
            UserInfo user = this.getUsr(usrId);
            if (user != null)
                displayName = user.getName();
            else
                displayName = usrId;
        }
        return displayName;
    }
    /**
     * Asynchronous: it returns at once. Without an account id or a logic token, the callback fails
     * immediately and no request is sent. Otherwise UsrFetchCallback stores the user and delivers
     * it.
     */
    public final void fetchUsr(String userId, Callback<UserInfo, Void> callback) {
        //config
        String selfId = AppEnvironment.getInstance(this.context).getAccountId();
        String token = AppEnvironment.getInstance(this.context).getLogicToken();
        if (selfId == null || token == null) {
            if (callback != null)
                callback.onFailure(null);
            return ;
        }

        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("usrId", userId);
        ApiClient.getInstance(this.context).postRequest("/contacts/ContactsCtrl/forceUsr.do", params, new UsrFetchCallback(this, selfId, callback));
    }


    // contact core method
    public final ClassInfo getCls(String clsId, Boolean isReserve) {
        // Only an explicit false adds a check. The class is returned only if the signed-in account
        // has a member row found with isReserve false. Null and true go straight to the table with
        // the same flag.
        if (isReserve != null && !isReserve) {
            String selfId = AppEnvironment.getInstance(this.context).getAccountId();
            if (findClsUsr(clsId, selfId, false) == null)
                return null;
            else
                return PrivateDatabaseManager.getInstance().getTable(ClsSQLite.class).getCls(clsId, isReserve);
        } else
            return PrivateDatabaseManager.getInstance().getTable(ClsSQLite.class).getCls(clsId, isReserve);
    }
    /**
     * Uses the same precondition check as fetchUsr. ClsFetchCallback stores the class, its members
     * and their users in one transaction, and reports success only when the reply contained a
     * class.
     */
    public final void fetchCls(String clsId, Callback<ClassInfo, Void> callback) {
        //config
        String selfId = AppEnvironment.getInstance(this.context).getAccountId();
        String token = AppEnvironment.getInstance(this.context).getLogicToken();
        if (selfId == null || token == null) {
            if (callback != null)
                callback.onFailure(null);
            return ;
        }

        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("clsId", clsId);
        ApiClient.getInstance(this.context).postRequest("/contacts/ContactsCtrl/forceCls.do", params, new ClsFetchCallback(this, selfId, callback));
    }
    public final List<ClassInfo> listCls(Boolean isReserve) {
        List<ClassInfo> classes = PrivateDatabaseManager.getInstance().getTable(ClsSQLite.class)
                .listCls(isReserve);
        // With false, the table's list is filtered in place, dropping each class where the
        // signed-in account has no member row. That costs one findClsUsr query per class. With
        // null or true, the table's list is returned unchanged.
        if (isReserve != null && !isReserve) {
            String selfId = AppEnvironment.getInstance(this.context).getAccountId();
            Iterator<ClassInfo> iterator = classes.iterator();
            while (iterator.hasNext()) {
                final ClassInfo cls = iterator.next();
                if (findClsUsr(cls.getId(), selfId, false) == null)
                    iterator.remove();
            }
        }
        return classes;
    }
    /**
     * Pairs each class kept by listCls(false) with the name the given user has in it. Classes
     * where that user has no member row are skipped, so the result is an empty list when the user
     * shares no visible class.
     */
    public final List<Pair<ClassInfo, String>> listClsWithName(String usrId) {
        List<Pair<ClassInfo, String>> clsWithNameList = new LinkedList<>();
        for (ClassInfo cls : getInstance(this.context).listCls(false)) {
            ClassMember clsUsrContact = getInstance(this.context).findClsUsr(cls.getId(), usrId, false);
            if (clsUsrContact != null)
                clsWithNameList.add(new Pair<>(cls, clsUsrContact.getName()));
        }
        return clsWithNameList;
    }

    /**
     * Uses the same precondition check as the other fetches. ContactsFetchCallback handles the
     * reply.
     */
    public final void fetchDis(String disId, Callback<Discussion, Void> callback) {
        //config
        String selfId = AppEnvironment.getInstance(this.context).getAccountId();
        String token = AppEnvironment.getInstance(this.context).getLogicToken();
        if (selfId == null || token == null) {
            if (callback != null)
                callback.onFailure(null);
            return ;
        }

        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("disId", disId);
        ApiClient.getInstance(this.context).postRequest("/contacts/ContactsCtrl/forceDis.do", params, new ContactsFetchCallback(this, selfId, callback));
    }
    public final Discussion getDis(String disId, Boolean isReserve) {
        // Mirrors getCls: only an explicit false requires the signed-in account to have a member
        // row in the discussion; otherwise the flag goes straight to the table.
        if (isReserve != null && !isReserve) {
            String selfId = AppEnvironment.getInstance(this.context).getAccountId();
            if (findDisUsr(disId, selfId, false) == null)
                return null;
            else
                return PrivateDatabaseManager.getInstance().getTable(DisSQLite.class).getDis(disId, isReserve);
        } else
            return PrivateDatabaseManager.getInstance().getTable(DisSQLite.class).getDis(disId, isReserve);
    }
    public final List<Discussion> listDis(Boolean isReserve) {
        List<Discussion> discusses = PrivateDatabaseManager.getInstance().getTable(DisSQLite.class)
                .listDis(isReserve);
        // Mirrors listCls. With false, each discussion without a member row for the signed-in
        // account is removed in place, at one findDisUsr query per discussion.
        if (isReserve != null && !isReserve) {
            String selfId = AppEnvironment.getInstance(this.context).getAccountId();
            Iterator<Discussion> iterator = discusses.iterator();
            while (iterator.hasNext()) {
                final Discussion dis = iterator.next();
                if (findDisUsr(dis.getId(), selfId, false) == null)
                    iterator.remove();
            }
        }
        return discusses;
    }


    /**
     * Sends the target user under the "id" parameter. FriFetchCallback answers with a pair of the
     * friend relation and the user profile, and either side may be null.
     */
    public final void fetchFri(String userId, Callback<Pair<Friend, UserInfo>, Void> callback) {
        //config
        String selfId = AppEnvironment.getInstance(this.context).getAccountId();
        String token = AppEnvironment.getInstance(this.context).getLogicToken();
        if (selfId == null || token == null) {
            if (callback != null)
                callback.onFailure(null);
            return ;
        }

        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("id", userId);
        ApiClient.getInstance(this.context).postRequest("/contacts/ContactsCtrl/forceFri.do", params, new FriFetchCallback(this, selfId, callback));
    }


    /**
     * Synchronized on the instance, so concurrent calls run one after another. Each call that
     * passes the checks still launches its own ContactsSyncTask. The method does nothing unless
     * the account id, the logic token and the IM token are all set and a network is available.
     */
    public final synchronized void syncContacts() {
        String selfId = AppEnvironment.getInstance(this.context).getAccountId();
        String token = AppEnvironment.getInstance(this.context).getLogicToken();
        String appToken = AppEnvironment.getInstance(this.context).getImToken();
        if (token == null || selfId == null || appToken == null || !NetworkUtils.isNetworkAvailable(this.context))
            return ;
        new ContactsSyncTask(this, token, selfId).execute();
    }

    // Marks class applications as passed once the applicant is already a class member
    static void passJoinedClsAsks() {
        // Runs one member lookup per stored application. Applications already marked PASS are
        // skipped, so they are not saved again.
        for (ClassApply ask : PrivateDatabaseManager.getInstance().getTable(AskClsSQLite.class).listAskCls()) {
            if (ask.getAskState() != ClassApply.AskState.PASS && findClsUsr(ask.getClsId(), ask.getUsrId(), false) != null) {
                ask.setAskState(ClassApply.AskState.PASS);
                saveClsAsk(ask);
            }
        }
    }

    // Marks friend applications as passed once the applicant is already a friend
    static void passAcceptedFriAsks() {
        // The friend ids go into a map so each application needs only one lookup. Duplicate friend
        // rows collapse to one key. Only the key's presence is tested.
        Map<String, Boolean> friendIds = new HashMap<>();
        for (Friend friend : listFri(false)) {
            friendIds.put(friend.getUsrId(), true);
        }
        for (UserApply ask : listFriAsk()) {
            if (ask.getAskState() != UserApply.ApplyState.PASS && friendIds.get(ask.getUsrId()) != null) {
                ask.setAskState(UserApply.ApplyState.PASS);
                saveFriAsk(ask);
            }
        }
    }


    /**
     * EventBus delivers ConnectionState events here on the main thread because of the
     * onEventMainThread name and the register call in the constructor. Math.abs makes a stored
     * time in the future count as elapsed too. For example, a last sync stamped 24 hours ahead
     * gives |−86400000| = 86400000 > 82800000, so a sync starts.
     */
    public void onEventMainThread(ConnectionState state) {
        // resync when the last sync is more than 23 hours away
        if (state == ConnectionState.CONNECTED)
            if (AppEnvironment.getInstance(this.context).getLogicToken() != null)
                if (Math.abs(System.currentTimeMillis() - LocalStore.MiscPrefs.getInstance(this.context).getLastLocalSyncTime(AppEnvironment.getInstance(this.context).getAccountId())) > 82800000L)
                    syncContacts();
    }

    /**
     * The three helpers act on the shared private database. Callers must call beginTransaction2
     * first, call markTransactionSuccessful only after every write succeeded, and call
     * endTransaction2 in a finally block. Ending a transaction that was never marked successful
     * rolls its writes back.
     */
    public static void beginTransaction2() {
        PrivateDatabaseManager.getInstance().getDatabase().beginTransaction();
    }

    public static void markTransactionSuccessful() {
        PrivateDatabaseManager.getInstance().getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction2() {
        PrivateDatabaseManager.getInstance().getDatabase().endTransaction();
    }

    // Friend
    public static void saveFri(Friend friend) {
        PrivateDatabaseManager.getInstance().getTable(FriSQLite.class)
                .saveFriend(friend);
    }
    public static void clearFri() {
        PrivateDatabaseManager.getInstance().getTable(FriSQLite.class).softDeleteAll();
    }
    public static void deleteFri(String userId) {
        PrivateDatabaseManager.getInstance().getTable(FriSQLite.class).softDeleteFriend(userId);
    }
    /**
     * isReserve is passed through unchanged, including null.
     */
    public static Friend findFri(String userId, Boolean isReserve) {
        return PrivateDatabaseManager.getInstance().getTable(
                FriSQLite.class).findFriend(userId, isReserve);
    }
    /**
     * passAcceptedFriAsks calls this with false to build its set of friend ids.
     */
    public static List<Friend> listFri(Boolean isReserve) {
        return PrivateDatabaseManager.getInstance().getTable(FriSQLite.class)
                .listFriends(isReserve);
    }

    // Discussion
    public static Discussion saveDis(Discussion discussion) {
        return PrivateDatabaseManager.getInstance().getTable(DisSQLite.class).saveDis
                (discussion);
    }
    public static void deleteDis(String disId) {
        PrivateDatabaseManager.getInstance().getTable(DisSQLite.class).deleteDis(disId);
    }

    //Class Member
    public static void clearClsUsr() {
        PrivateDatabaseManager.getInstance().getTable(ClsUsrSQLite.class)
                .softDeleteAllClsUsr();
    }

    public static void deleteClsUsr(String clsId, String usrId) {
        PrivateDatabaseManager.getInstance().getTable(ClsUsrSQLite.class)
                .deleteClsUsr(new Pair<>(clsId, usrId));
    }
    public static ClassMember saveClsUsr(ClassMember member) {
        return PrivateDatabaseManager.getInstance().getTable(ClsUsrSQLite.class)
                .saveClsUsr(member);
    }

    /**
     * Member rows are keyed by the (clsId, usrId) pair. The membership checks in getCls, listCls,
     * listClsWithName, getDisplayName and passJoinedClsAsks all go through here.
     */
    public static ClassMember findClsUsr(String clsId, String usrId, Boolean isReserve) {
        return PrivateDatabaseManager.getInstance().getTable(
                ClsUsrSQLite.class).getClsUsr(new Pair<>(clsId, usrId), isReserve);
    }

    /**
     * isReserve is forwarded unchanged; unlike listCls, no membership filtering for the signed-in
     * account happens here.
     */
    public static List<ClassMember> listClsUsr(String clsId, Boolean isReserve) {
        return PrivateDatabaseManager.getInstance().getTable(ClsUsrSQLite.class)
                .listClsUsr(clsId, isReserve);
    }

    // User
    public static UserInfo saveUsr(UserInfo user) {
        return PrivateDatabaseManager.getInstance().getTable(UsrSQLite.class).saveUser
                (user);
    }

    // Class
    public static ClassInfo saveCls(ClassInfo cls) {
        return PrivateDatabaseManager.getInstance().getTable(ClsSQLite.class).saveCls(cls);
    }
    public static void clearCls() {
        PrivateDatabaseManager.getInstance().getTable(ClsSQLite.class).softDeleteAllCls()
        ;
    }
    public static void deleteCls(String clsId) {
        PrivateDatabaseManager.getInstance().getTable(ClsSQLite.class).deleteCls(clsId);
    }

    // Friend Ask
    public static UserApply saveFriAsk(UserApply ask) {
        return PrivateDatabaseManager.getInstance().getTable(AskFriSQLite.class)
                .saveAskFri(ask);
    }
    public static void deleteFriAsk(String userId) {
        PrivateDatabaseManager.getInstance().getTable(AskFriSQLite.class).deleteAskFri(userId);
    }
    public static UserApply findFriAsk(String userId) {
        return PrivateDatabaseManager.getInstance().getTable(AskFriSQLite.class).getAskFri(userId);
    }
    public static int countFriAsk() {
        return PrivateDatabaseManager.getInstance().getTable(AskFriSQLite.class)
                .countUnreadAskFri();
    }
    public static List<UserApply> listFriAsk() {
        return PrivateDatabaseManager.getInstance().getTable(AskFriSQLite.class)
                .listAskFri();
    }

    // Class Ask
    public static ClassApply saveClsAsk(ClassApply ask) {
        return PrivateDatabaseManager.getInstance().getTable(AskClsSQLite.class)
                .saveAskCls(ask);
    }
    public static void removeClsAsk(String clsId, String usrId) {
        PrivateDatabaseManager.getInstance().getTable(AskClsSQLite.class).deleteAskCls(new Pair<>
                (clsId, usrId));
    }
    public static ClassApply findClsAsk(String clsId, String usrId) {
        return PrivateDatabaseManager.getInstance().getTable(AskClsSQLite.class).getAskCls
                (new Pair<>(clsId, usrId));
    }
    public static List<ClassApply> listClsAsk(String clsId) {
        return PrivateDatabaseManager.getInstance().getTable(AskClsSQLite.class)
                .listAskClsByClsId(clsId);
    }
    public static int countPendingClsAsk() {
        return PrivateDatabaseManager.getInstance().getTable(AskClsSQLite.class)
                .countUnreadAskCls();
    }
    public static int countClsAskByCls(String clsId) {
        return PrivateDatabaseManager.getInstance().getTable(AskClsSQLite.class)
                .countUnreadAskClsByClsId(clsId);
    }
    public static List<ClassApply> listAllClsAsk() {
        return PrivateDatabaseManager.getInstance().getTable(AskClsSQLite.class)
                .listLastAskClsGroupByClsId();
    }

    // Disscuss Members
    public static DiscussionMember saveDisUsr(DiscussionMember disContact) {
        return PrivateDatabaseManager.getInstance().getTable(DisUsrSQLite.class)
                .saveDisContact(disContact);
    }

    /**
     * Discussion member rows are keyed by the (disId, usrId) pair. getDis and listDis call this
     * with false for their membership check.
     */
    public static DiscussionMember findDisUsr(String disId, String usrId, Boolean isReserve) {
        return PrivateDatabaseManager.getInstance().getTable(
                DisUsrSQLite.class).findDisContact(new Pair<>(disId, usrId), isReserve);
    }
    public static List<DiscussionMember> listDisUsr(String disId, Boolean isReserve) {
        return PrivateDatabaseManager.getInstance().getTable(DisUsrSQLite.class).listByDisId
                (disId, isReserve);
    }
    /**
     * Uses the same pair key as findDisUsr and hands the removal to the table.
     */
    public static void deleteDisUsr(String disId, String usrId) {
        PrivateDatabaseManager.getInstance().getTable(DisUsrSQLite.class)
                .softDeleteDisContact(new Pair<>(disId, usrId));
    }
}
