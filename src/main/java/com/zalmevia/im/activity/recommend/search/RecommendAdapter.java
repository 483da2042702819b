/*
 * Backs the search result list and also handles its item clicks. setItems stores the filtered
 * matches and counts each session type. getView uses those counts to show a section header above
 * the first row of each group and a divider above the others, with a type-specific avatar style. A
 * click opens a confirmation dialog whose buttons are CancelClickListener and SendClickListener;
 * the latter reaches back into this adapter for the activity, message and listener. Rows must
 * arrive grouped as friends, then classes, then discussions for the headers to land correctly.
 */
package com.zalmevia.im.activity.recommend.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.recommend.RecommendCard;
import com.zalmevia.im.activity.recommend.RecommendItem;
import com.zalmevia.im.activity.recommend.RecommendListener;
import com.zalmevia.im.activity.support.Dialogs.SimpleAlertDialog.AlertDialogBuilder;
import com.zalmevia.im.io.xim.message.MessageContent;
import com.zalmevia.im.io.xim.message.SessionType;
import com.zalmevia.im.util.HighlightUtils;
import com.zalmevia.im.util.ViewCache;

import java.util.ArrayList;
import java.util.List;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.CombineRender;
import org.darkgem.imageloader.render.RoundedRender;

/**
 * 联系人搜索结果列表适配器（好友、班级、群聊）
 */
public final class RecommendAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * setItems replaces this with the caller's own list rather than copying it.
     */
    private List<RecommendItem> items = new ArrayList<RecommendItem>();

    Activity activity;

    MessageContent session;
    private RecommendCard recInfo;
    RecommendListener listener;

    DisplayImageOptions privateOptions;
    DisplayImageOptions classOptions;
    DisplayImageOptions discussionOptions;

    /**
     * Group sizes from the last non-empty setItems call; toTypeIndex subtracts them to find each
     * row's place in its group.
     */
    private int privateCount;

    private int classCount;

    private int discussionCount;

    public RecommendAdapter(Activity activity, MessageContent session, RecommendCard recInfo,
            RecommendListener listener) {
        super();
        this.activity = activity;
        this.session = session;
        this.recInfo = recInfo;
        this.listener = listener;
        // All three options cache in memory. Friends and classes use a rounded render with their
        // own default images, while discussions use a combining render for several member images.
        this.privateOptions = new DisplayImageOptions.Builder(activity).setCacheInMemory(true)
                .setRender(new RoundedRender(10000)).setImgDefaultId(R.drawable.im_default_head).build();
        this.classOptions = new DisplayImageOptions.Builder(activity).setCacheInMemory(true)
                .setRender(new RoundedRender(10000)).setImgDefaultId(R.drawable.im_class_default_icon).build();
        this.discussionOptions = new DisplayImageOptions.Builder(activity).setCacheInMemory(true)
                .setRender(new CombineRender()).setImgDefaultId(R.drawable.im_default_dicussion).build();
    }

    /** 条目在其所属类型分组内的位置，分组顺序为好友、班级、群聊 */
    private int toTypeIndex(final int index, final SessionType type) {
        // Subtracts the sizes of earlier groups. With 2 friends and 3 classes, row 2 (a class)
        // gives 2-2=0 and row 5 (a discussion) gives 5-2-3=0, each the first of its group. Any
        // other type yields -1, which never triggers a header.
        switch (type) {
            case PRI:
                return index;
            case CLS:
                return index - privateCount;
            case DIS:
                return index - privateCount - classCount;
            default:
                break;
        }
        return -1;
    }

    /**
     * Used when the search text becomes empty; unlike setItems, it refreshes the list itself.
     */
    public final void clear() {
        this.items.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must do so afterwards, as filterContacts
     * does.
     */
    public final void setItems(List<RecommendItem> items) {
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items = items;
            // Counts are reset and recounted only for a non-empty list.
            this.privateCount = 0;
            this.classCount = 0;
            this.discussionCount = 0;
            for (RecommendItem item : this.items) {
                switch (item.type) {
                    case PRI:
                        ++this.privateCount;
                        break;
                    case CLS:
                        ++this.classCount;
                        break;
                    case DIS:
                        ++this.discussionCount;
                        break;
                }
            }
        }
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0; clicks are resolved by position instead.
        return 0;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates and looks up child views only for new rows; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_contacts_listview, null);
            holder = new ViewHolder();
            holder.alphaText = (TextView) convertView.findViewById(R.id.tv_alpha);
            holder.alphaLayout = (LinearLayout) ViewCache.findViewCached(convertView, R.id.ll_alpha);
            holder.divider = ViewCache.findViewCached(convertView, R.id.inner_divider);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.avatar = (ImageView) convertView.findViewById(R.id.img_avatar);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        RecommendItem item = this.items.get(position);
        String buddyName = item.getName();
        switch (item.type) {
            case PRI:
                // A missing image is still passed to the loader, as null, with the options
                // carrying the default head image id.
                if (item.img != null) {
                    ImageLoader.getInstance().displayImage(item.img, holder.avatar, privateOptions);
                }
                else {
                    ImageLoader.getInstance().displayImage((String) null, holder.avatar, privateOptions);
                }
                break;
            case CLS:
                if (item.img != null) {
                    ImageLoader.getInstance().displayImage(item.img, holder.avatar, classOptions);
                }
                else {
                    ImageLoader.getInstance().displayImage((String) null, holder.avatar, classOptions);
                }
                break;
            case DIS:
                // Discussions pass the array of up to three member images, drawn together by
                // CombineRender.
                ImageLoader.getInstance().displayImage(item.imgs, holder.avatar, discussionOptions);
                break;
        }
        holder.nameText.setText(buddyName);
        // Passes the item's searchIndex to HighlightUtils to style the displayed name.
        HighlightUtils.highlightMatch(holder.nameText, item.getName(), item.searchIndex);
        // Both branches set header and divider visibility, because a recycled row may arrive in
        // the opposite state.
        if (item.type == SessionType.PRI) {
            if (toTypeIndex(position, SessionType.PRI) == 0) {
                holder.alphaLayout.setVisibility(View.VISIBLE);
                holder.alphaText.setText("好友");
                holder.divider.setVisibility(View.GONE);
            }
            else {
                holder.alphaLayout.setVisibility(View.GONE);
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
        if (item.type == SessionType.CLS) {
            if (toTypeIndex(position, SessionType.CLS) == 0) {
                holder.alphaLayout.setVisibility(View.VISIBLE);
                holder.alphaText.setText("班级");
                holder.divider.setVisibility(View.GONE);
            }
            else {
                holder.alphaLayout.setVisibility(View.GONE);
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
        if (item.type == SessionType.DIS) {
            if (toTypeIndex(position, SessionType.DIS) == 0) {
                holder.alphaLayout.setVisibility(View.VISIBLE);
                holder.alphaText.setText("群聊");
                holder.divider.setVisibility(View.GONE);
            }
            else {
                holder.alphaLayout.setVisibility(View.GONE);
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    static final class ViewHolder {
        TextView nameText;
        TextView alphaText;
        View divider;
        ImageView avatar;
        LinearLayout alphaLayout;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Builds a confirmation whose message fills the card's template with the chosen name;
        // sending waits for the positive button.
        final RecommendItem item = items.get(position);
        if (item != null) {
            final AlertDialogBuilder builder = new AlertDialogBuilder(this.activity);
            builder.message = String.format(recInfo.getTemplate(), item.getName());
            builder.setNegativeButton(R.string.cancel_btn, new CancelClickListener(this))
                    .setPositiveButton(R.string.title_send, new SendClickListener(this, item))
                    .create()
                    .show();
        }
    }
}
