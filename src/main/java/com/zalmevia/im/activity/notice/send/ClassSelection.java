/*
 * Describes what was picked in one class: the class id, the list of SelectedUser entries and two
 * Boolean flags. jsonArrayStrToList rebuilds a list of these from a JSON array string. It keeps
 * the order of the array. Each entry's nested "selected" value is read as text and handed to
 * SelectedUser.jsonArrayStrToList.
 */
package com.zalmevia.im.activity.notice.send;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ClassSelection {
    private String clsId;
    private List<SelectedUser> selected;
    /**
     * Boxed Booleans, so both flags stay null until they are set.
     */
    private Boolean iv_t_status;
    private Boolean iv_f_status;

    public ClassSelection() {
    }

    /**
     * Parses the whole string with fastjson, then copies the four keys of each object into a fresh
     * ClassSelection. An input of "[]" yields an empty list.
     */
    public static List<ClassSelection> jsonArrayStrToList(String str) {
        List<ClassSelection> ret = new ArrayList<ClassSelection>();
        JSONArray array = JSON.parseArray(str);
        for (int i = 0; i < array.size(); i++) {
            JSONObject json = array.getJSONObject(i);
            ClassSelection cs = new ClassSelection();
            cs.setClsId(json.getString("clsId"));
            // "selected" is fetched as a string and parsed a second time, so the nested array is
            // turned into SelectedUser objects rather than left as raw JSON.
            cs.setSelected(SelectedUser.jsonArrayStrToList(json.getString("selected")));
            cs.setIv_t_status(json.getBoolean("iv_t_status"));
            cs.setIv_f_status(json.getBoolean("iv_f_status"));
            ret.add(cs);
        }
        return ret;
    }

    /**
     * @return the clsId
     */
    public String getClsId() {
        return clsId;
    }

    /**
     * @return the selected
     */
    public List<SelectedUser> getSelected() {
        return selected;
    }

    /**
     * @return the iv_f_status
     */
    public Boolean isIv_f_status() {
        return iv_f_status;
    }

    /**
     * @return the iv_t_status
     */
    public Boolean isIv_t_status() {
        return iv_t_status;
    }

    /**
     * @param clsId
     *            the clsId to set
     */
    public void setClsId(String clsId) {
        this.clsId = clsId;
    }

    /**
     * @param iv_f_status
     *            the iv_f_status to set
     */
    public void setIv_f_status(Boolean iv_f_status) {
        this.iv_f_status = iv_f_status;
    }

    /**
     * @param iv_t_status
     *            the iv_t_status to set
     */
    public void setIv_t_status(Boolean iv_t_status) {
        this.iv_t_status = iv_t_status;
    }

    /**
     * @param selected
     *            the selected to set
     */
    public void setSelected(List<SelectedUser> selected) {
        this.selected = selected;
    }

}
