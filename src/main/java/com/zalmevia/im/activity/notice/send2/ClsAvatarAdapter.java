/*
 * Shows the search bar's current selection as a row of avatar tiles, one per entry in the owning
 * fragment's selectedItems list, which it reads on each call. Each tile is a square frame built in
 * code, with a centred 35dp image and a count badge in the top-right corner. Entries that stand
 * for a whole category get a fixed category icon and a badge with their member count. Entries for
 * a single user get that user's avatar from the contacts repository and no badge.
 */
package com.zalmevia.im.activity.notice.send2;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.UserInfo;
import com.zalmevia.im.util.DensityUtils;
import com.zalmevia.im.util.ViewCache;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.ImageLoader;
import org.darkgem.imageloader.render.RoundedRender;

final class ClsAvatarAdapter extends BaseAdapter {

    /**
     * Fragment whose selectedItems list backs this adapter; the list is read on each call rather
     * than copied, so changes show once the adapter is notified.
     */
    final SendClsNoticeSelectClsUsrActivity.SearchBarFragment owner;
    /**
     * Width and height in pixels of each tile's frame.
     */
    final int itemSize;
    DisplayImageOptions displayOptions;

    ClsAvatarAdapter(SendClsNoticeSelectClsUsrActivity.SearchBarFragment owner, int itemSize) {
        this.owner = owner;
        this.itemSize = itemSize;
        // Built once and shared by every tile: images are cached in memory, drawn through a
        // rounded render, and fall back to the default head drawable.
        this.displayOptions = new DisplayImageOptions.Builder(owner.getActivity())
                .setCacheInMemory(true)
                .setRender(new RoundedRender(10000))
                .setImgDefaultId(R.drawable.im_default_head)
                .build();
    }

    @Override
    public final int getCount() {
        return owner.selectedItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return owner.selectedItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A tile is built only when no recycled view is given. The ids 10000 and 10001 set below
        // are the ones the lookups further down use to find the image and the badge, so they must
        // stay in step.
        if (convertView == null) {
            FrameLayout layout = new FrameLayout(owner.getActivity());
            convertView = layout;

            layout.setLayoutParams(new ViewGroup.LayoutParams(itemSize, itemSize));

            ImageView imageView = new ImageView(owner.getActivity());
            imageView.setId(10000);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(
                    DensityUtils.dpToPx(owner.getActivity(), 35.0f),
                    DensityUtils.dpToPx(owner.getActivity(), 35.0f),
                    Gravity.CENTER));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            layout.addView(imageView);

            TextView textView = new TextView(owner.getActivity());
            textView.setId(10001);
            textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(9.5f);
            textView.setTextColor(Color.parseColor("#FFFFFF"));
            textView.setBackgroundDrawable(owner.getResources()
                    .getDrawable(R.drawable.im_all_select_number));
            layout.addView(textView);
        }

        SendClsNoticeSelectClsUsrActivity.SearchBarFragment.SelectedItem item =
                (SendClsNoticeSelectClsUsrActivity.SearchBarFragment.SelectedItem) getItem(position);

        // A whole category shows its icon, a single user shows their avatar
        String url = null;
        if (item.category != null) {
            switch (item.category) {
                case TEACHER:
                    url = "drawable://" + R.drawable.im_all_teachers;
                    break;
                case FAMILY:
                    url = "drawable://" + R.drawable.im_all_families;
                    break;
                case STUDENT:
                    url = "drawable://" + R.drawable.im_all_student;
                    break;
                case CUSTOM:
                    url = "drawable://" + R.drawable.im_all_custom;
                    break;
                default:
                    url = null;
                    break;
            }
        } else {
            // A single-user entry uses only its first id, so it assumes usrIds is not empty, since
            // get(0) on an empty list throws. If the repository has no such user, url stays null.
            UserInfo user = ContactsRepository.getInstance(owner.getActivity())
                    .getUsr(item.usrIds.get(0));
            if (user != null) {
                url = user.getImg();
            }
        }

        ImageLoader.getInstance().displayImage(url,
                (ImageView) ViewCache.findViewCached(convertView, 10000),
                displayOptions);

        TextView textView = (TextView) ViewCache.findViewCached(convertView, 10001);
        // The badge is set on every bind, not only when the tile is created, because a recycled
        // tile may have shown a category before. Counts above 99 are clamped, so a category of 120
        // users shows 99.
        if (item.category != null) {
            int count = item.usrIds.size();
            if (count > 99) {
                count = 99;
            }
            textView.setText(String.format("%d", count));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }

        return convertView;
    }


}
