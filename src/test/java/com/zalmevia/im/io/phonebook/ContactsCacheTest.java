/*
 * Loads a fake phone book through ContactsCache and checks which numbers survive. It also checks
 * that the returned list is a copy.
 */
package com.zalmevia.im.io.phonebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactsCacheTest {

    @Test
    public void keepsElevenDigitNumbersOnceWithTheFirstName() throws Exception {
        // "+86 139 1234 5678" and "13912345678" reduce to the same 11 digits, so only the first
        // name, 张三, is kept. The landline and the short number are dropped. The row with a null
        // name is dropped too, as containsPhone shows. "137 0000 0001" becomes 13700000001.
        FakePhonebook.install(
                new String[] {"张三", "+86 139 1234 5678"},
                new String[] {"张三(公司)", "13912345678"},
                new String[] {"座机", "010-12345678"},
                new String[] {"短号", "12345"},
                new String[] {null, "13700000000"},
                new String[] {"李四", "137 0000 0001"});
        // install cleared the singleton, so this instance reads the rows just given.
        ContactsCache cache = ContactsCache.getInstance(RuntimeEnvironment.getApplication());
        List<PhoneContact> contacts = cache.getContacts();
        assertEquals(2, contacts.size());
        assertEquals("13912345678", contacts.get(0).phone);
        assertEquals("张三", contacts.get(0).displayName);
        assertEquals("13700000001", contacts.get(1).phone);
        assertTrue(cache.containsPhone("13700000001"));
        assertFalse(cache.containsPhone("13700000000"));
        // Callers get a copy.
        contacts.clear();
        assertEquals(2, cache.getContacts().size());
    }
}
