/*
 * Adapter for the mention picker's bar of selected entries. An entry is either a whole category,
 * drawn with a fixed category icon and a count badge, or a single user, drawn with that user's
 * avatar and no badge. Each view is built in code as a square frame holding a centred avatar and a
 * top-right badge. Later calls find those children again by fixed ids through a view cache.
 */
package com.zalmevia.im.activity.cm.publish;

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

final class SelectAtClassAdapter extends BaseAdapter {

    final int itemSize;
    final CmPublishTopicSelectAtClsUsrActivity.SelectedBarFragment fragment;
    DisplayImageOptions displayOptions;

    SelectAtClassAdapter(final CmPublishTopicSelectAtClsUsrActivity.SelectedBarFragment fragment, final int itemSize) {
        this.fragment = fragment;
        this.itemSize = itemSize;

        // Image options shared by all cells: memory caching, rounded rendering, and a default head
        // image.
        this.displayOptions = new DisplayImageOptions.Builder(this.fragment.getActivity()).setCacheInMemory(true).setRender(new RoundedRender(10000)).setImgDefaultId(R.drawable.im_default_head).build();
    }

    @Override
    public final int getCount() {
        // Backed by the fragment's entries list, which is read on every call, so changes show
        // after the adapter is notified.
        return this.fragment.entries.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.fragment.entries.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A frame is built only when no view is recycled; every call sets the image and badge
        // contents for its position.
        if (view == null) {
            view = new FrameLayout(this.fragment.getActivity());
            view.setLayoutParams(new ViewGroup.LayoutParams(this.itemSize, this.itemSize));

            final ImageView imageView = new ImageView(this.fragment.getActivity());
            // Ids 10000 and 10001 are the keys used below to find the image and the badge again in
            // a recycled frame.
            imageView.setId(10000);
            // The avatar is 35 dp square and centred in the itemSize square cell.
            imageView.setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.dpToPx(this.fragment.getActivity(), 35.0F), DensityUtils.dpToPx(this.fragment.getActivity(), 35.0F), Gravity.CENTER));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ((FrameLayout) view).addView(imageView);

            final TextView textView = new TextView(this.fragment.getActivity());
            textView.setId(10001);
            textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(9.5f);
            textView.setTextColor(Color.parseColor("#FFFFFF"));
            textView.setBackgroundDrawable(this.fragment.getResources().getDrawable(R.drawable.im_all_select_number));
            ((FrameLayout) view).addView(textView);
        }

        final CmPublishTopicSelectAtClsUsrActivity.SelectedBarFragment.SelectedEntry entry = (CmPublishTopicSelectAtClsUsrActivity.SelectedBarFragment.SelectedEntry) getItem(position);

        String thumbnailUrl = null;

        // Each of the four category values maps to its own drawable URI; any other category leaves
        // the URL null.
        if (entry.category != null) {
            switch (entry.category) {
                case FAMILY:
                    thumbnailUrl = "drawable://" + R.drawable.im_all_families;
                    break;
                case STUDENT:
                    thumbnailUrl = "drawable://" + R.drawable.im_all_student;
                    break;
                case TEACHER:
                    thumbnailUrl = "drawable://" + R.drawable.im_all_teachers;
                    break;
                case CUSTOM:
                    thumbnailUrl = "drawable://" + R.drawable.im_all_custom;
                    break;
            }
        } else {
            // A user entry shows the avatar of its first id; if the contacts repository has no
            // such user, the URL stays null.
            final UserInfo userInfo = ContactsRepository.getInstance(this.fragment.getActivity()).getUsr(entry.usrIds.get(0));
            if (userInfo != null) {
                thumbnailUrl = userInfo.getImg();
            }
        }

        final ImageView imageView = (ImageView) ViewCache.findViewCached(view, 10000);
        ImageLoader.getInstance().displayImage(thumbnailUrl, imageView, this.displayOptions);

        final TextView textView = (TextView) ViewCache.findViewCached(view, 10001);
        // The badge is shown only for category entries and is capped at 99, so 150 members display
        // as 99.
        if (entry.category != null) {
            int count = entry.usrIds.size();
            if (count > 99) count = 99;

            textView.setText(String.format("%d", count));
            textView.setVisibility(View.VISIBLE);
        } else {
            // Hidden explicitly because a recycled frame may have shown a badge for an earlier
            // category entry.
            textView.setVisibility(View.GONE);
        }

        return view;
    }
}
