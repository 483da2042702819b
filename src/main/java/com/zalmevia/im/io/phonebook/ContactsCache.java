/*
 * Keeps an in-memory copy of the device phone book as a list of contacts plus a map from number to
 * contact. The copy is loaded again whenever a read finds it empty. Loading queries the system
 * phone data, normalizes each number and keeps only the first entry per number. A content observer
 * registered at construction reloads the copy whenever system contacts change. Loading and both
 * read methods synchronize on the single instance, so a reload and a read never interleave.
 */
package com.zalmevia.im.io.phonebook;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ContactsCache {
    Context context;
    List<PhoneContact> contacts = new LinkedList<>();
    Map<String, PhoneContact> contactsByPhone = new HashMap<>();
    /**
     * Created once by getInstance, which keeps the context from the first call.
     */
    static ContactsCache instance;
    private ContactsCache(Context context) {
        this.context = context;
        ContentResolver cr = context.getContentResolver();
        // The main-looper handler delivers change callbacks on the main thread.
        cr.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, new ContactsObserver(this, new Handler(Looper.getMainLooper())));
    }

    public static synchronized ContactsCache getInstance(Context context){
        if(instance == null){
            instance = new ContactsCache(context);
        }
        return instance;
    }

    /**
     * Both collections are cleared before querying, so a query that returns nothing leaves the
     * cache empty and the next read tries again.
     */
    final synchronized void loadContacts() {

        contacts.clear();
        contactsByPhone.clear();

        //取得系统联系人：ContactsContract.CommonDataKinds.Phone.CONTENT_URI

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{"display_name", "data1"}, null, null, null);

            if (cursor != null && cursor.getCount() != 0) {
                //取得电话号码(可能存在多个号码)
                int phoneNumberIndex = cursor.getColumnIndex("data1");
                //取得联系人名字
                int displayNameIndex = cursor.getColumnIndex("display_name");
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        String phoneNumberStr = cursor.getString(phoneNumberIndex);
                        String name = cursor.getString(displayNameIndex);
                        if (phoneNumberStr != null && name != null) {
                            // For example, "+86 138 0013 8000" becomes "+8613800138000", then
                            // "13800138000", which passes the eleven-digit check.
                            phoneNumberStr = phoneNumberStr.replace(" ", "").trim();
                            if (phoneNumberStr.startsWith("+86")) {
                                phoneNumberStr = phoneNumberStr.substring(3);
                            }
                            if (phoneNumberStr.matches("^\\d{11}$")) {
                                // When two entries share a number, the first one read keeps it and
                                // later names are dropped.
                                if (contactsByPhone.get(phoneNumberStr) == null) {
                                    PhoneContact contact = new PhoneContact(phoneNumberStr, name);
                                    contacts.add(contact);
                                    contactsByPhone.put(phoneNumberStr, contact);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, so callers see whatever was loaded before the
            // error.
            Log.e(ContactsCache.class.getName(), e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    public final synchronized List<PhoneContact> getContacts() {
        if (contacts == null || contacts.size() == 0) {
            loadContacts();
        }
        // A fresh list is returned so callers can change it without touching the cache.
        List<PhoneContact> list = new LinkedList<>();
        for (PhoneContact contact : contacts) {
            list.add(contact);
        }
        return list;
    }

    /**
     * Looks the number up as given, so it must already be in the spaceless eleven-digit form the
     * map keys use.
     */
    public final synchronized boolean containsPhone(String phone) {
        if (contactsByPhone.isEmpty()) {
            loadContacts();
        }
        return contactsByPhone.get(phone) != null;
    }

}
