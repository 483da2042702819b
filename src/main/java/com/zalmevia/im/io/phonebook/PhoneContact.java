/*
 * Plain mutable holder pairing a phone number with the contact's display name.
 */
package com.zalmevia.im.io.phonebook;

public final class PhoneContact {

    public String phone;
    public String displayName;

    public PhoneContact(String phone, String displayName) {
        this.phone = phone;
        this.displayName = displayName;
    }

}
