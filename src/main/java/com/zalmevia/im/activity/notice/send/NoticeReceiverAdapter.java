/*
 * Turns a list of chosen notice receivers into cells for a list or grid. buildItems folds managers
 * and creators into one summary cell, and plain members into another, when their flags are set,
 * and gives every other contact its own avatar cell. getView picks one of three cell kinds by the
 * item's type and shows either an avatar image or a member count. removeMembersAt goes the other
 * way: it takes the contacts behind a tapped cell out of the caller's receiver list and returns
 * the updated flags. The cell list stays empty until buildItems runs.
 */
package com.zalmevia.im.activity.notice.send;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.RoundedRender;

public final class NoticeReceiverAdapter extends BaseAdapter {
    /**
     * Avatar loading options: cached in memory, drawn through RoundedRender, with im_default_head
     * as the placeholder.
     */
    DisplayImageOptions imageOptions;

    /**
     * Cells in display order; each buildItems call replaces this list rather than clearing it.
     */
    private List<ListItem> items = new ArrayList<ListItem>();
    private LayoutInflater inflater;
    private Context context;
    private int imageSize;
    /**
     * columns and rows are set from the constructor's spanCount only when exactly two values are
     * passed; otherwise both stay 0.
     */
    private int columns = 0;
    private int rows = 0;

    public NoticeReceiverAdapter(final Context context, int... spanCount) {
        this.context = context;

        inflater = LayoutInflater.from(this.context);
        // Avatar cells are a fixed 35dp square, converted once here to pixels for the current
        // screen density.
        imageSize = DensityUtils.dpToPx(this.context, 35.0F);
        // The varargs may be omitted, giving an empty array; for example (ctx, 4, 2) gives columns
        // 4 and rows 2, while (ctx, 4) leaves both at 0.
        if(spanCount != null && spanCount.length == 2) {
            columns = spanCount[0];
            rows = spanCount[1];
        }
        imageOptions = new DisplayImageOptions.Builder(context).setCacheInMemory(true).setRender(new RoundedRender(10000)).setImgDefaultId(R.drawable.im_default_head).build();
    }

    /**
     * Rebuilds the cells in one pass over contacts. When a flag is true, the matching contacts get
     * no cells of their own and are counted into one summary cell instead. That cell is placed
     * where the first such contact appeared.
     */
    public void buildItems(final List<ContactItem> contacts, final Boolean showAllManagers, final Boolean showAllPlains) {
        items = new ArrayList<ListItem>();

        ListItem itAllManager = null;
        ListItem itAllPlain = null;
        ListItem it;

        for (int j = 0; j < contacts.size(); ++j) {
            ContactItem contactItem = contacts.get(j);
            // CREATOR is treated as a manager here, so creators fold into the manager summary too.
            if((contactItem.getType() == ClassMember.MemberType.MANAGER ||
                    contactItem.getType() == ClassMember.MemberType.CREATOR) && showAllManagers) {
                // The summary cell is created lazily on the first match, so it exists only if such
                // a contact is present; e.g. [plain A, manager B, manager C] with both flags true
                // yields [all-plains(1), all-managers(2)].
                if(itAllManager == null) {
                    itAllManager = new ListItem(1, null);
                    itAllManager.ids = new ArrayList<String>();
                    items.add(itAllManager);
                }

                // count and ids grow together, so for summary cells count equals ids.size().
                itAllManager.count++;
                itAllManager.ids.add(contactItem.getId());
            }
            else if(contactItem.getType() == ClassMember.MemberType.PLAIN && showAllPlains) {
                if(itAllPlain == null) {
                    itAllPlain = new ListItem(2, null);
                    itAllPlain.ids = new ArrayList<String>();
                    items.add(itAllPlain);
                }

                itAllPlain.count++;
                itAllPlain.ids.add(contactItem.getId());
            }
            else{
                // Any other case, whether its flag is off or its type is outside those three, gets
                // its own avatar cell with the image URL and a one-element id list.
                it = new ListItem(0, contactItem.getImgUrl());
                it.ids = new ArrayList<String>();
                it.ids.add(contactItem.getId());
                items.add(it);
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // Item data
    // type: 0 = single avatar, 1 = all managers, 2 = all plain members
    private final class ListItem {
        String imgUrl;
        int count;
        /**
         * The contact ids this cell stands for; removeMembersAt matches receivers against them.
         */
        List<String> ids;
        int type;

        public ListItem(int itemType, String img) {
            type = itemType;
            imgUrl = img;
        }
    }

    /**
     * Removes from receivers, in place, each contact whose id belongs to the cell at position,
     * then clears the flag of the summary kind that was tapped. Returns {showAllManagers,
     * showAllPlains} because the parameters are local copies. The cells themselves are not changed
     * here; buildItems must run again to show the removal.
     */
    public boolean[] removeMembersAt(final List<ContactItem> receivers, Boolean showAllManagers, Boolean showAllPlains, final int position) {
        final ListItem item = (ListItem) getItem(position);
        // Remove receivers
        for (int j = 0; j < receivers.size(); ++j) {
            ContactItem recevier = receivers.get(j);

            for (final String id : item.ids) {
                if (recevier.getId().equals(id)) {
                    receivers.remove(j);
                    // Leave the id loop once the list is empty; the check after it then ends the
                    // outer scan as well.
                    if(receivers.size() == 0) break;
                    // Step back so that the element which slid into slot j after the removal is
                    // checked on the next outer pass.
                    --j;
                }
            }
            if(receivers.size() == 0) break;
        }

        // Tapping a summary cell turns its flag off; an avatar cell (type 0) leaves both flags as
        // they were.
        if(item.type == 1) {
            showAllManagers = false;
        }else if(item.type == 2) {
            showAllPlains = false;
        }

        return new boolean[] {showAllManagers, showAllPlains};
    }


    ////////////////////////////////////////////////////////////////////////////
    // adapter stuff
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The type doubles as the view-type index, so it must stay within 0..2 to fit
        // getViewTypeCount.
        return items.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is built only when none is recycled; recycling is kept per view type, so a
        // recycled convertView already matches this cell's kind.
        if(convertView == null) {
            switch (items.get(position).type) {
                case 0:
                    convertView = new ImageView(context);
                    convertView.setLayoutParams(new AbsListView.LayoutParams(imageSize, imageSize));
                    ((ImageView) convertView).setScaleType(ImageView.ScaleType.FIT_XY);
                    break;

                case 1:
                    // Summary layouts must contain tv_nums, which the bind step below fills with
                    // the member count.
                    convertView = inflater.inflate(R.layout.item_all_teachers_img, null);
                    break;

                case 2:
                    convertView = inflater.inflate(R.layout.item_all_families_img, null);
                    break;

                default:
                    break;
            }
        }

        switch (items.get(position).type) {
            case 0:
                // An empty or null URL shows the default head directly instead of going through
                // the image loader.
                if(!TextUtils.isEmpty(items.get(position).imgUrl)) {
                    ImageLoader.getInstance().displayImage(items.get(position).imgUrl, (ImageView)convertView, imageOptions);
                }
                else {
                    ((ImageView) convertView).setImageResource(R.drawable.im_default_head);
                }
                break;

            case 1:
                TextView tvNums = (TextView) convertView.findViewById(R.id.tv_nums);
                tvNums.setText(String.valueOf(items.get(position).count));
                break;

            case 2:
                tvNums = (TextView) convertView.findViewById(R.id.tv_nums);
                tvNums.setText(String.valueOf(items.get(position).count));
                break;
            default:
                break;
        }

        return convertView;
    }
}
