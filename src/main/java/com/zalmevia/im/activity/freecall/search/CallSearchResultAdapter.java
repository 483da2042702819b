/*
 * Shows filtered class members as one flat list. setResults sorts each class's list by index
 * letter and appends the lists in order, so every class forms one contiguous run of rows. getView
 * shows the class-name header on the first row of each run and an inner divider on the rest,
 * telling runs apart by the class id in each entry's remark.
 */
package com.zalmevia.im.activity.freecall.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.notice.send.ContactItem;
import com.zalmevia.im.activity.notice.send.select.UserEntry;
import com.zalmevia.im.util.HighlightUtils;
import com.zalmevia.im.util.ViewCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.RoundedRender;

public final class CallSearchResultAdapter extends BaseAdapter {
    private List<UserEntry> items = new ArrayList<>();
    private DisplayImageOptions imageOptions;
    private Context context;
    /**
     * Sort key for AlphaComparator: a letter's position here is its rank, so "#" at index 26 sorts
     * after "Z".
     */
    List<String> alphabet = new ArrayList<>(Arrays.asList(new String[]{"A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z", "#"}));

    public CallSearchResultAdapter(Context context1) {
        context = context1;
        imageOptions = new DisplayImageOptions.Builder(context).setCacheInMemory(true)
                .setRender(new RoundedRender(10000))
                .setImgDefaultId(R.drawable.im_default_head)
                .build();
    }

    public void setResults(List<List<UserEntry>> results) {
        items.clear();
        if (results != null) {
            for (List<UserEntry> result : results) {
                // Each inner list is sorted in place, so the caller's lists are reordered.
                // Collections.sort is stable, so entries sharing a letter keep their incoming
                // order. A class whose list is empty adds no rows and no header.
                Collections.sort(result, new AlphaComparator(this));
                items.addAll(result);
            }
            notifyDataSetChanged();
        }
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contacts_listview,
                    null);
        }
        // Views are looked up through ViewCache on every call, whether the row was just inflated
        // or recycled.
        TextView alpha = ViewCache.findViewCached(convertView, R.id.tv_alpha);
        LinearLayout alphaLayout = ViewCache.findViewCached(convertView, R.id.ll_alpha);
        View innerDivider = ViewCache.findViewCached(convertView, R.id.inner_divider);
        ImageView avatarImg = ViewCache.findViewCached(convertView, R.id.img_avatar);
        TextView name = ViewCache.findViewCached(convertView, R.id.tv_name);
        UserEntry user = items.get(position);
        ContactItem item = user.contact;
        // For rows with remarks [c1, c1, c2], positions 0 and 2 start a group and show the header,
        // while position 1 shows the inner divider.
        boolean firstGroup = position == 0
                || !user.remark.equals(items.get(position - 1).remark);

        alpha.setText(user.displayName);
        ImageLoader.getInstance().displayImage(item.getImage(), avatarImg, imageOptions);
        HighlightUtils.highlightMatch(name, item.getName(), user.searchInfo);
        if (firstGroup) {
            alphaLayout.setVisibility(View.VISIBLE);
            innerDivider.setVisibility(View.GONE);
        } else {
            alphaLayout.setVisibility(View.GONE);
            innerDivider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
