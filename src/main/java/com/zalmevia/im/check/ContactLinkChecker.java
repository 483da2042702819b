/*
 * Decides whether the signed-in account shares a class with another user and holds a member type
 * other than PLAIN in that class. It uses the contacts repository and the current account id, and
 * keeps a single instance per process.
 */
package com.zalmevia.im.check;

import android.content.Context;

import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassInfo;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.util.Pair;

import java.util.List;

public class ContactLinkChecker {

    static volatile ContactLinkChecker instance;

    Context context;

    private ContactLinkChecker(Context context) {
        this.context = context;
    }

    public static ContactLinkChecker getInstance(Context context) {
        // Double-checked creation: the volatile field lets the unlocked first read see a fully
        // built object. The Context passed on the first call is kept, and later ones are ignored.
        if (instance == null) {
            synchronized (ContactLinkChecker.class) {
                if (instance == null) {
                    instance = new ContactLinkChecker(context);
                }
            }
        }
        return instance;
    }

    /**
     * 是否与该用户同在某个班级，且自己在该班级中不是普通成员
     */
    public final boolean hasLinkWith(String usr) {
        // Asking about the own account always gives false, and a null usr throws here.
        if (usr.equals(AppEnvironment.getInstance(context).getAccountId())) {
            return false;
        }
        List<Pair<ClassInfo, String>> ownExistCls = ContactsRepository.getInstance(context)
                .listClsWithName(usr);
        for (Pair<ClassInfo, String> pair : ownExistCls) {
            ClassMember member = ContactsRepository.getInstance(context).findClsUsr(
                    pair.first.getId(), AppEnvironment.getInstance(context).getAccountId(), false);
            // Classes where no own membership row is found are skipped, so an empty list or no own
            // rows gives false.
            if (member != null) {
                if (member.getType() != ClassMember.MemberType.PLAIN) {
                    return true;
                }
            }
        }
        return false;
    }
}
