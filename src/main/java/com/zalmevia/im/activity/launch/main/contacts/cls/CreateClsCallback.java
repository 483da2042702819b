/*
 * Handles the reply to the create-class request. On success it seeds the image disk cache with the
 * uploaded avatar bytes under the returned image URL. Then, in one repository transaction, it
 * saves the class, every member drafted on the creation screen under the new class id, and each
 * user profile in the reply's user list. Afterwards it sends a local class-session notice, marks
 * the class as new in StateStore, shows a success toast and closes the creation screen. Errors and
 * exceptions only hide the progress dialog and show a toast, leaving the screen open for another
 * attempt.
 */
package com.zalmevia.im.activity.launch.main.contacts.cls;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.Dialogs.ToastWithDelay;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.io.http.ApiClient;
import com.zalmevia.im.io.store.LocalStore.StateStore;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.io.xim.message.content.FriendRequestContent;
import com.zalmevia.im.util.ImageCacheVendor;

import org.darkgem.imageloader.ImageLoader;

final class CreateClsCallback implements ApiClient.ResponseCallback {
    /**
     * The compressed upload bytes, or null when no avatar was chosen.
     */
    final byte[] avatarBytes;
    /**
     * The name as submitted; it is used for the saved class and the notice.
     */
    final String clsName;

    final CreateClsTopbarListener parent;

    CreateClsCallback(CreateClsTopbarListener createCls, byte[] bArr, String str) {
        this.parent = createCls;
        this.avatarBytes = bArr;
        this.clsName = str;
    }

    @Override
    public final void onError(int errCode, Object json) {
        this.parent.activity.progressDialog.hide();
        new ToastWithDelay(this.parent.activity, json.toString(), 1000L).show();
    }

    @Override
    public final void onSuccess(Object data) {
        // Success dismisses the dialog; the failure paths only hide it, and the top bar listener
        // shows it again on the next attempt.
        this.parent.activity.progressDialog.dismiss();
        JSONObject object = (JSONObject) data;
        String clsId = object.getString("clsId");
        String clsImg = object.getString("clsImg");
        // Nothing is cached when the reply has no image URL or no avatar was uploaded.
        if (clsImg != null && this.avatarBytes != null) {
            // Cache the uploaded avatar under the image URL returned by the server
            ((ImageCacheVendor) ImageLoader.getInstance().getVendor()).getHttpGrab().saveToDiskCache(clsImg, this.avatarBytes);
        }
        try {
            ContactsRepository.getInstance(this.parent.activity);
            // Saves between beginTransaction2 and markTransactionSuccessful belong to one
            // transaction. If any save throws, the finally block ends the transaction without the
            // success mark, and the exception leaves onSuccess before the notice, the new-class
            // mark or finish.
            ContactsRepository.beginTransaction2();
            ContactsRepository.getInstance(this.parent.activity);
            ContactsRepository.saveCls(new ClassInfo(clsId, this.clsName, clsImg, false));
            // The drafted members are changed in place: each gets the new class id and
            // setDel(false) before it is saved.
            for (ClassMember classMember : this.parent.activity.members) {
                classMember.setClsId(clsId);
                classMember.setDel(false);
                ContactsRepository.getInstance(this.parent.activity);
                ContactsRepository.saveClsUsr(classMember);
            }
            // The reply must contain usrList, and its elements are cast to JSONObject, so each
            // entry must be a JSON object.
            for (JSONObject jsonObject : (Iterable<JSONObject>) (Iterable) object.getJSONArray("usrList")) {
                String usrId = jsonObject.getString("usrId");
                String usrImg = jsonObject.getString("usrImg");
                String usrName = jsonObject.getString("usrName");
                boolean usrActive = jsonObject.getBoolean("usrActive");
                // Unboxing into primitives requires every one of these fields to be present.
                int usrLoc = jsonObject.getInteger("usrLoc");
                boolean usrMale = jsonObject.getBoolean("usrMale");
                jsonObject.getLong("usrMt").longValue();
                UserInfo user = new UserInfo(usrId, usrImg, usrName, usrActive, usrLoc, usrMale);
                ContactsRepository.getInstance(this.parent.activity);
                ContactsRepository.saveUsr(user);
            }
            ContactsRepository.getInstance(this.parent.activity);
            ContactsRepository.markTransactionSuccessful();
        } finally {
            ContactsRepository.getInstance(this.parent.activity);
            ContactsRepository.endTransaction2();
        }
        // The notice is marked as already sent in the new class's session, with both timestamps
        // set to now and the current account id.
        Message2 message = new Message2(SessionType.CLS, clsId, Message2.Direction.SEND, new Message2.Flags(1), System.currentTimeMillis(), System.currentTimeMillis(), new FriendRequestContent("你创建了" + this.clsName + "班级"), Message2.SendState.SENT, AppEnvironment.getInstance(this.parent.activity).getAccountId());
        ProviderRouter.getInstance(this.parent.activity).sendMessage(message);
        // Runs only after the transaction returns normally, so only a class that got past the
        // saves is flagged.
        StateStore.getInstance(this.parent.activity).setNewClsMark(clsId, true);
        new ToastWithDelay(this.parent.activity, R.drawable.im_toast_success, "创建成功", 1000L).show();
        this.parent.activity.finish();
    }

    @Override
    public final void onException(Throwable e) {
        this.parent.activity.progressDialog.hide();
        new ToastWithDelay(this.parent.activity, "网络连接失败，请稍后重试", 1000L).show();
    }
}
