/*
 * List adapter for picking users that works in one of two modes, set by whichever setter ran last.
 * In flat mode the list is sorted by alpha key and shows a letter header at each change of key. In
 * grouped mode the groups follow one another, with the group name above each group's first row,
 * and a flat position is mapped to an entry by walking sectionKeys and subtracting each group's
 * size. Each row shows an avatar, a highlighted name and a selection mark. Until a setter runs,
 * mode is null and the list is empty.
 */
package com.zalmevia.im.activity.notice.send.select;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.notice.send.ContactItem;
import com.zalmevia.im.util.HighlightUtils;
import com.zalmevia.im.util.ViewCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.RoundedRender;

public final class UserSelectAdapter extends BaseAdapter {
    private List<UserEntry> items;
    private Map<String, List<UserEntry>> groupedItems;
    /**
     * Holds only the non-empty groups, in the map's iteration order; positions and headers follow
     * this order, not a sorted one.
     */
    private List<String> sectionKeys;
    private DisplayImageOptions imageOptions;
    private Mode mode;
    private Context context;
    /**
     * Pseudo-letter for teachers: it sorts first, and its header reads 老师 instead of the key
     * itself.
     */
    private final String teacherAlpha = "师";
    private String[] alphabet = {teacherAlpha, "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * Maps each alphabet key to its index (师 → 0, A → 1, …, # → 27); the comparators look keys up
     * here, so every contact alpha must be one of these.
     */
    Map<String, Integer> alphaOrder;

    /**
     * 单分组 / 多分组 两种模式
     */
    public enum Mode {
        SINGLE_CLS,
        MULTI_CLS
    }

    public UserSelectAdapter(Context context) {
        items = new ArrayList<UserEntry>();
        groupedItems = new HashMap<String, List<UserEntry>>();
        sectionKeys = new ArrayList<String>();
        this.context = context;

        // 排序表
        alphaOrder = new HashMap<String, Integer>();
        for(int j = 0; j < alphabet.length; ++j)
            alphaOrder.put(alphabet[j], j);

        imageOptions = new DisplayImageOptions.Builder(context).
                setCacheInMemory(true).
                setRender(new RoundedRender(10000)).
                setImgDefaultId(R.drawable.im_default_head).build();
    }

    /**
     * 设置用户信息, 使用之后, adapter就工作在单分组模式
     */
    public void setItems(List<UserEntry> items) {
        // The caller's list is kept and sorted in place, so the caller sees the new order too.
        this.items = items;
        // Collections.sort is stable, so entries with the same key keep their incoming order.
        Collections.sort(items, new SingleListAlphaComparator(this));
        mode = Mode.SINGLE_CLS;
        notifyDataSetChanged();
    }

    /**
     * 设置分组的用户, 使用之后, adapter就工作在多分组模式
     */
    public void setGroupedItems(Map<String, List<UserEntry>> groups){
        // set 的是过滤后的信息
        sectionKeys = new ArrayList<String>();
        // Each group is sorted in place, but only groups with at least one entry get a section
        // key; empty groups stay in the map and are never shown.
        for (String key : groups.keySet()) {
            List<UserEntry> oneGroup = groups.get(key);
            Collections.sort(oneGroup, new GroupListAlphaComparator(this));

            if(oneGroup.size() > 0) {
                sectionKeys.add(key);
            }
        }

        groupedItems = groups;
        mode = Mode.MULTI_CLS;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int ret = 0;

        // With no setter run yet, mode is null and the count is 0.
        if(mode != null) {
            if(mode.equals(Mode.SINGLE_CLS))
                ret = items.size();
            else if(mode.equals(Mode.MULTI_CLS)) {
                ret = 0;
                // The grouped count is the sum of the shown groups' sizes; e.g. groups of 3 and 2
                // give 5.
                for (String groupName : sectionKeys) {
                    ret += groupedItems.get(groupName).size();
                }
            }
        }

        return ret;
    }

    @Override
    public Object getItem(int position) {
        Object ret = null;
        if(mode == null) return ret;

        if(mode.equals(Mode.SINGLE_CLS)) {
            ret = items.get(position);
        } else if(mode.equals(Mode.MULTI_CLS)) {
            // Subtract group sizes until pos falls inside a group: with groups of 3 and 2,
            // position 4 skips the first (4 - 3 = 1) and returns entry 1 of the second.
            int pos = position;
            for (String groupName : sectionKeys) {
                if(pos < groupedItems.get(groupName).size()) {
                    return groupedItems.get(groupName).get(pos);
                }
                else{
                    pos -= groupedItems.get(groupName).size();
                }
            }
        }

        // Null when no mode is set or when the position lies past the last group.
        return ret;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_usr_select, null);
        }

        LinearLayout llAlphaContainer = (LinearLayout) ViewCache.findViewCached(convertView, R.id.alpha_container);
        View viewInnerDivider = ViewCache.findViewCached(convertView, R.id.inner_divider);
        TextView tvAlpha = (TextView) ViewCache.findViewCached(convertView, R.id.tv_alpha);
        ImageView ivSelected = (ImageView) ViewCache.findViewCached(convertView, R.id.iv_select);
        TextView tvName = (TextView) ViewCache.findViewCached(convertView, R.id.tv_usr_name);
        ImageView ivAvatar = (ImageView) ViewCache.findViewCached(convertView, R.id.img_usr_avatar);

        ContactItem it = ((UserEntry)getItem(position)).contact;
        ImageLoader.getInstance().displayImage(it.getImgUrl(), ivAvatar, imageOptions);
        String name = it.getName();
        // The name goes through the highlighting helper with the entry's searchInfo instead of
        // being set as plain text.
        HighlightUtils.highlightMatch(tvName, it.getName(), ((UserEntry)getItem(position)).searchInfo);

        // The selection mark set here is replaced further down by the disabled mark when the
        // contact cannot be selected, so the disabled look takes precedence.
        if(it.isSelected()) ivSelected.setImageResource(R.drawable.im_radio_selector_press);
        else ivSelected.setImageResource(R.drawable.im_radio_selector_normal);

        if(mode == Mode.SINGLE_CLS) {
            boolean showDiv;
            // A header shows on the first row and wherever the key differs from the previous row,
            // which relies on items being sorted by key; e.g. keys [A, A, B] give header, divider,
            // header.
            if(position != 0 && items.get(position - 1).contact.getAlpha().equals(it.getAlpha()))
                showDiv = false;
            else
                showDiv = true;

            if(!showDiv){
                viewInnerDivider.setVisibility(View.VISIBLE);
                llAlphaContainer.setVisibility(View.GONE);
            } else{
                llAlphaContainer.setVisibility(View.VISIBLE);
                if(it.getAlpha().equals(teacherAlpha)){
                    tvAlpha.setText("老师");
                }else{
                    tvAlpha.setText(it.getAlpha());
                }
                viewInnerDivider.setVisibility(View.GONE);
            }
        }
        else if(mode != Mode.SINGLE_CLS){
            int pos = position;
            String headline = null;

            // headline only for the first item of a group
            for (String groupName : sectionKeys) {
                // Only a row whose remaining offset is exactly 0 at a group start gets the group
                // name. With groups of 3 and 2, position 3 reaches pos 0 at the second group and
                // shows a header; position 4 stops at pos 1 and shows none.
                if(pos == 0) {
                    headline = groupName;
                    break;
                }

                int count = groupedItems.get(groupName).size();
                if(pos >= count) {
                    pos -= count;
                }
                else{
                    break;
                }
            }

            if(TextUtils.isEmpty(headline)) {
                viewInnerDivider.setVisibility(View.VISIBLE);
                llAlphaContainer.setVisibility(View.GONE);
            } else{
                llAlphaContainer.setVisibility(View.VISIBLE);
                // Text up to the first underscore is stripped for display, so "02_Class One" shows
                // as "Class One"; a key without an underscore is shown whole.
                String temp[] = headline.split("_");
                headline = headline.replace(temp[0]+"_", "");
                tvAlpha.setText(headline);
                viewInnerDivider.setVisibility(View.GONE);
            }
        }

        // 不可选
        if(it.isDisableSelect()) {
            // Disabled rows are made clickable, so the row view takes the click itself and the
            // list's item-click listener does not fire; selectable rows stay non-clickable so the
            // ListView handles their clicks.
            ivSelected.setImageResource(R.drawable.im_radio_selector_disable);
            convertView.setClickable(true);
        }
        else{
            convertView.setClickable(false);
        }

        return convertView;
    }
}
