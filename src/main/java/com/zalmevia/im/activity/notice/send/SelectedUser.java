/*
 * Holds one chosen receiver as a user id and a display name. It can be built empty, from a JSON
 * object with "usrId" and "name", from a ContactItem, or from two strings. jsonArrayStrToList
 * parses a JSON array string into a list in the same order, which ClassSelection uses for its
 * "selected" entries.
 */
package com.zalmevia.im.activity.notice.send;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class SelectedUser {
    private String usrId;
    private String name;

    public SelectedUser() {
    }

    /**
     * A key missing from the object leaves the matching field null.
     */
    public SelectedUser(JSONObject json) {
        this.usrId = json.getString("usrId");
        this.name = json.getString("name");
    }

    /**
     * The contact's id becomes usrId and its name is copied; no other contact fields are kept.
     */
    public SelectedUser(ContactItem contact) {
        this.usrId = contact.getId();
        this.name = contact.getName();
    }

    public SelectedUser(String usrId, String name) {
        this.usrId = usrId;
        this.name = name;
    }

    /**
     * Every element of the array must be an object, because each one is read with getJSONObject.
     * An input of "[]" returns an empty list.
     */
    public static List<SelectedUser> jsonArrayStrToList(String str) {
        List<SelectedUser> ret = new ArrayList<SelectedUser>();
        JSONArray array = JSON.parseArray(str);
        for (int i = 0; i < array.size(); i++) {
            JSONObject json = array.getJSONObject(i);
            ret.add(new SelectedUser(json));
        }
        return ret;
    }

    /**
     * @return the name
     */
    public final String getName() {
        return name;
    }

    /**
     * @return the usrId
     */
    public final String getUsrId() {
        return usrId;
    }

    /**
     * @param name
     *            the name to set
     */
    public final void setName(String name) {
        this.name = name;
    }

    /**
     * @param usrId
     *            the usrId to set
     */
    public final void setUsrId(String usrId) {
        this.usrId = usrId;
    }


}
