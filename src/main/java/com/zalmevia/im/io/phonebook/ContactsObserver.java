/*
 * Bridges system contact changes to the cache: each change notice, delivered through the given
 * handler, reloads the whole phone book.
 */
package com.zalmevia.im.io.phonebook;

import android.database.ContentObserver;
import android.os.Handler;

final class ContactsObserver extends ContentObserver {
    final ContactsCache cache;
    ContactsObserver(ContactsCache cache,Handler handler) {
        super(handler);
        this.cache = cache;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        cache.loadContacts();
    }
}
