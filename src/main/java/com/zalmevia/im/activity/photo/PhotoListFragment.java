/*
 * Shows every loaded folder as a row with a cover image, its name and its image count, and lets
 * the user switch folders. onStart, only while the fragment is added, binds the activity, the top
 * bar listener, the adapter and the item click listener; this setup is repeated each time the
 * fragment starts. The adapter reads the activity's photoFolders on every call instead of copying
 * it. Tapping a row stores its position as currentFolderIndex, and a fragment for the current mode
 * then replaces this one.
 */
package com.zalmevia.im.activity.photo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.photo.model.PhotoFolder;
import com.zalmevia.im.activity.support.BaseFragment;
import com.zalmevia.im.util.ViewCache;
import com.zalmevia.im.view.Topbar;

import org.darkgem.imageloader.ImageLoader;

public final class PhotoListFragment extends BaseFragment {
    //当前界面
    PhotoActivity activity;
    //当前视图
    View rootView;
    //图片列表
    private ListView photoList;

    //标题
    private Topbar topbar;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_photo_list, container, false);
        return rootView;
    }

    @Override
    public final void onStart() {
        super.onStart();
        //尝试检测是否已经添加到Activity
        if (isAdded()) {
            //获得视图
            final View root = rootView;
            // Both listeners reach the activity through this package-private field, so it must be
            // set before they are attached.
            activity = (PhotoActivity) getActivity();
            //获得视图控件
            photoList = (ListView) root.findViewById(R.id.lv_photo);
            topbar = (Topbar) root.findViewById(R.id.tb_topbar);
            //设置返回监听
            topbar.setOntopBarClickListener(new PhotoListBackListener(this));
            //设置列表
            photoList.setAdapter(new FolderAdapter(activity));
            //添加点击事件
            photoList.setOnItemClickListener(new PhotoListItemClickListener(this));
        }
    }



    private final static class FolderAdapter extends BaseAdapter {

        public FolderAdapter(PhotoActivity activity) {
            this.activity = activity;
        }


        /**
         * 当前界面
         */
        PhotoActivity activity;

        @Override
        public final int getCount() {
            // The row count follows the activity's list, including the all-images folder at
            // position 0, so row positions are indexes into photoFolders.
            return activity.getPhotoFolders().size();
        }

        @Override
        public final Object getItem(final int i) {
            // getItem returns null and getItemId returns 0. Rows are identified only by position,
            // which the click listener passes to setCurrentFolderIndex.
            return null;
        }

        @Override
        public final long getItemId(final int i) {
            return 0;
        }

        @Override
        public final View getView(final int i, View view, final ViewGroup viewGroup) {
            // Recycled rows are reused; a row is inflated only when none is given.
            if (view == null) {
                view = activity.getLayoutInflater().inflate(R.layout.item_photo_list, null);
            }

            final ImageView imageBox = (ImageView) ViewCache.findViewCached(view, R.id.image_box);
            final TextView photoFolderName = (TextView) ViewCache.findViewCached(view, R.id.photo_folder_name);
            final TextView photoFolderNumber = (TextView) ViewCache.findViewCached(view, R.id.photo_folder_number);

            final PhotoFolder photoFolder = activity.getPhotoFolders().get(i);
            final String imgPath = "file://" + photoFolder.getPaths().get(0);
            ImageLoader.getInstance().displayImage(imgPath, imageBox);
            photoFolderName.setText(photoFolder.getName());
            // The all-images row shows the total count, at most 1001.
            photoFolderNumber.setText(String.valueOf(photoFolder.getPaths().size()));
            return view;
        }
    }
}
