/*
 * Supplies one page per path of the current folder. Each page is inflated fresh, loaded from its
 * file path, and removed from the container when the pager drops it.
 */
package com.zalmevia.im.activity.photo.listener;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.photo.model.PhotoFolder;
import com.zalmevia.im.view.image.MatrixImageView;

import org.darkgem.imageloader.ImageLoader;

final class PreviewPagerAdapter extends PagerAdapter {
    final PreviewFragment fragment;

    PreviewPagerAdapter(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        final PhotoFolder currentFolder = fragment.activity.getPhotoFolders().get(fragment.activity.getCurrentFolderIndex());
        // Read from the activity on each call, so the count follows currentFolderIndex rather than
        // a folder fixed at construction.
        return currentFolder.getPaths().size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
        // pages are rebuilt instead of kept.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        //获得显示视图
        final View view = fragment.getActivity().getLayoutInflater().inflate(R.layout.item_show_picture, null);
        final MatrixImageView photoView = (MatrixImageView) view.findViewById(R.id.photoview);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb_progress);
        final PhotoFolder currentFolder = fragment.activity.getPhotoFolders().get(fragment.activity.getCurrentFolderIndex());
        final String path = currentFolder.getPaths().get(position);
        //显示图片
        ImageLoader.getInstance().displayImage("file://" + path, photoView, new PreviewImageLoadListener(this, progressBar, photoView));
        // The view added here is also the returned key object. That is why isViewFromObject
        // compares by identity and destroyItem casts the object back to a View.
        container.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
