/*
 * Shows contacts as an indexed list grouped under letter headers, on top of IndexFragment.
 * onCreateView parses the "ItemList" argument as a JSON array into ContactItem objects, or
 * TeacherContactItem when teacherMode is set, and passes them through bindContacts to setItems;
 * setContactItems can replace them later. The overrides supply IndexFragment with ordering, row
 * views, dividers and index letters. Row taps go through ItemClickForwarder to the
 * OnItemSelectListener given to setOnItemSelectListener. teacherMode is read during view creation,
 * sorting and indexing, so it has to be settled before the view is created.
 */
package com.zalmevia.im.activity.discussion.select;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.zalmevia.im.R;
import com.zalmevia.im.activity.notice.send.ContactItem;
import com.zalmevia.im.activity.notice.send.TeacherContactItem;
import com.zalmevia.im.activity.support.IndexFragment;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.util.ViewCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.RoundedRender;

public class ContactSelectFragment extends IndexFragment {

    /**
     * 师 is the section letter for teachers; it leads the index in teacherMode and its header is
     * shown as 老师.
     */
    static String TEACHER_ALPHA = "师";
    static String SYMBOL_ALPHA = "#";

    private View rootView;
    private DisplayImageOptions imageOptions;

    /**
     * Read by ItemClickForwarder at the moment of each row tap.
     */
    OnItemSelectListener listener;

    /**
     * Selects TeacherContactItem parsing, creator-first ordering and the leading 师 index entry.
     */
    protected boolean teacherMode = false;

    /**
     * Receives the adapter view, row view and position of the tapped row, as the list's item click
     * gave them.
     */
    public interface OnItemSelectListener {
        public void onItemSelect(AdapterView<?> adapterView, View view,
                int position);
    }

    /**
     * Every ContactItem is an IndexItem, so the list is widened one element at a time before it
     * goes to setItems.
     */
    private void bindContacts(List<ContactItem> contacts) {
        List<IndexItem> indexItems = new ArrayList<IndexItem>();
        for (ContactItem item : contacts) {
            indexItems.add(item);
        }
        setItems(indexItems);
    }

    @Override
    protected final int compareItems(Map<String, Integer> ordersMap, IndexItem lhs, IndexItem rhs) {
        // In teacherMode a CREATOR item sorts ahead of any other item. Otherwise, and when both or
        // neither side is a creator, the base ordering decides.
        if (teacherMode) {
            // The casts expect every list item to be a ContactItem, which holds while items arrive
            // only through bindContacts.
            ContactItem lhs0 = (ContactItem) lhs;
            ContactItem rhs0 = (ContactItem) rhs;
            if (lhs0.getType() == ClassMember.MemberType.CREATOR && rhs0.getType() != ClassMember.MemberType.CREATOR) {
                return -1;
            } else if (rhs0.getType() == ClassMember.MemberType.CREATOR && lhs0.getType() != ClassMember.MemberType.CREATOR) {
                return 1;
            }
        }
        return super.compareItems(ordersMap, lhs, rhs);
    }

    @Override
    protected final View getItemView(List<IndexItem> indexItems, int position, View view) {
        // Inflates only when the list offers no recycled row; a recycled row keeps its previous
        // state, so every widget below is reset on each call.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.item_usr_select, null);
        }
        LinearLayout alphaContainer = (LinearLayout) ViewCache.findViewCached(view, R.id.alpha_container);
        View innerDivider = ViewCache.findViewCached(view, R.id.inner_divider);
        TextView alphaView = (TextView) ViewCache.findViewCached(view, R.id.tv_alpha);
        ImageView selectView = (ImageView) ViewCache.findViewCached(view, R.id.iv_select);
        TextView nameView = (TextView) ViewCache.findViewCached(view, R.id.tv_usr_name);
        ImageView imageView = (ImageView) ViewCache.findViewCached(view, R.id.img_usr_avatar);
        ContactItem convertItem = (ContactItem) indexItems.get(position);
        ImageLoader.getInstance().displayImage(convertItem.getImgUrl(), imageView, imageOptions);
        nameView.setText(convertItem.getName());
        if (convertItem.isSelected()) {
            selectView.setImageResource(R.drawable.im_radio_selector_press);
        } else {
            selectView.setImageResource(R.drawable.im_radio_selector_normal);
        }
        // A row opens a section when it is the first row or its alpha differs from the previous
        // row's. Example: alphas A, A, B give a header on rows 0 and 2 and an inner divider on row
        // 1. This depends on the items already being sorted, so that equal alphas sit next to each
        // other.
        boolean isFirstInAlpha = true;
        if (position != 0) {// 如果不是第一个，则判断前一个和当前项的字母是否相同，确定是否为该字母的第一个。
            String preAlpha = indexItems.get(position - 1).getAlpha();// 前一个
            if (preAlpha.equals(convertItem.getAlpha())) {
                isFirstInAlpha = false;
            }
        }
        if (isFirstInAlpha) {
            alphaContainer.setVisibility(View.VISIBLE);
            // The teacher section stores 师 as its alpha but shows the longer label.
            if (convertItem.getAlpha().equals(TEACHER_ALPHA)) {
                alphaView.setText("老师");
            } else {
                alphaView.setText(convertItem.getAlpha());
            }
            innerDivider.setVisibility(View.GONE);
        } else {
            innerDivider.setVisibility(View.VISIBLE);
            alphaContainer.setVisibility(View.GONE);
        }
        // Disabled rows get the disabled icon, overriding the icon set above. They are also made
        // clickable, so the row consumes the tap itself and the list's item click does not fire
        // for them.
        if (!convertItem.isDisableSelect()) {
            view.setClickable(false);
        } else {
            selectView.setImageResource(R.drawable.im_radio_selector_disable);
            view.setClickable(true);
        }
        return view;
    }

    public final void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public final void setContactItems(List<ContactItem> items) {
        bindContacts(items);
    }

    /**
     * The index always ends with #. teacherMode puts 师 before A, giving 28 entries instead of 27.
     */
    @Override
    protected final String[] getSectionIndexes() {
        if (teacherMode)
            return new String[] { TEACHER_ALPHA, "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
                    "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", SYMBOL_ALPHA };
        return new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
                "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", SYMBOL_ALPHA };
    }

    /**
     * A half-dp line in the border color. It is made clickable, so taps on it are taken by the
     * divider itself.
     */
    @Override
    protected final View createDividerView() {
        View view = new View(getActivity());
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(
                getActivity(), 0.5f));
        view.setLayoutParams(param);
        view.setBackgroundColor(getResources().getColor(R.color.widget_border_color));
        view.setClickable(true);
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the list view first; items are bound into it afterwards.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // 处理数据
        String itemJsonStr = getArguments().getString("ItemList");

        // With a missing or empty argument nothing is bound, and neither the click forwarder nor
        // the image options are created.
        if (!TextUtils.isEmpty(itemJsonStr)) {
            JSONArray contactsArray = JSONArray.parseArray(itemJsonStr);
            List<ContactItem> contacts = new ArrayList<ContactItem>();
            for (int i = 0; i < contactsArray.size(); i++) {
                // teacherMode decides which item class parses each JSON object.
                if (teacherMode)
                    contacts.add(new TeacherContactItem(contactsArray.getJSONObject(i)));
                else
                    contacts.add(new ContactItem(contactsArray.getJSONObject(i)));
            }
            bindContacts(contacts);
            setOnItemClickListener(new ItemClickForwarder(this));
            // Avatars are cached in memory, drawn with a rounded render and use im_default_head as
            // the default image.
            imageOptions = new DisplayImageOptions.Builder(getActivity()).setCacheInMemory(true)
                    .setRender(new RoundedRender(10000)).setImgDefaultId(R.drawable.im_default_head)
                    .build();
        }
        return rootView;
    }
}
