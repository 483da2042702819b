/*
 * Shows the current folder's images as a grid with a check box on each, plus a top bar, a preview
 * button, and a send button that shows the selection count. onStart, only while the fragment is
 * added, looks up the views, attaches the listeners, applies the caller's confirm text if there is
 * one, and builds ThumbAdapter for the folder at currentFolderIndex. The grid and all the
 * listeners work on the activity's shared selectedPhotos set, and updateSendButton redraws the
 * preview and send controls from its size. The top bar opens the folder list or closes the picker,
 * the preview button opens PreviewFragment, and the send button returns the selection.
 */
package com.zalmevia.im.activity.photo.listener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.photo.PhotoActivity;
import com.zalmevia.im.activity.photo.model.PhotoFolder;
import com.zalmevia.im.activity.support.BaseFragment;
import com.zalmevia.im.util.ViewCache;
import com.zalmevia.im.view.Topbar;

import org.darkgem.imageloader.ImageLoader;

public final class ThumbFragment extends BaseFragment {
    //当前显示界面
    PhotoActivity activity;
    //顶部栏
    Topbar topBar;
    //视图
    View rootView;
    //预览按钮
    TextView previewButton;
    //发送按钮
    LinearLayout sendContainer;
    //发送数量
    TextView sendSizeView;
    //网格视图
    GridView gridView;
    //确认按钮
    TextView sureButton;

    /**
     * 初始化发送按钮
     */
    public final void updateSendButton() {
        // At zero the preview text uses the line colour, the container looks disabled and the
        // count is hidden. Otherwise both use the theme or blue style and the count shows the
        // set's size, for example '2' for two paths.
        if (activity.getSelectedPhotos().size() == 0) {
            previewButton.setTextColor(getResources().getColor(R.color.base_line_color));
            sendContainer.setBackgroundResource(R.drawable.disabled_btn_shape);
            sendSizeView.setVisibility(View.GONE);
        } else {
            previewButton.setTextColor(getResources().getColor(R.color.color_theme));
            sendContainer.setBackgroundResource(R.drawable.blue_btn_shape);
            sendSizeView.setText(String.valueOf(activity.getSelectedPhotos().size()));
            sendSizeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_photo_thumb_multi_mode, null);
        return rootView;
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (isAdded()) {
            //初始化视图
            final View root = rootView;
            // activity must be set before the adapter and the listeners are created, because they
            // read the shared state through it.
            activity = (PhotoActivity) getActivity();
            gridView = (GridView) root.findViewById(R.id.gv_image);
            //获取顶部栏
            topBar = (Topbar) root.findViewById(R.id.topBar_photo);
            previewButton = (TextView) root.findViewById(R.id.preview_btn);
            sendContainer = (LinearLayout) root.findViewById(R.id.ll_send);
            sendSizeView = (TextView) root.findViewById(R.id.tv_send_size);
            sureButton = (TextView) root.findViewById(R.id.tv_sure_btn);
            //设置点击事件
            previewButton.setOnClickListener(new ThumbPreviewClickListener(this));
            sendContainer.setOnClickListener(new ThumbSendListener(this));
            topBar.setOntopBarClickListener(new ThumbTopbarListener(this));
            //设置确认按钮
            if (activity.getSureButtonText() != null) {
                // A null text means the caller used start or passed none, so the layout's own text
                // is kept.
                sureButton.setText(activity.getSureButtonText());
            }
            gridView.setAdapter(new ThumbAdapter(activity, this));
            // The title and the adapter both use currentFolderIndex as it is at this start.
            topBar.setTitle(activity.getPhotoFolders().get(activity.getCurrentFolderIndex()).getName());
            //设置预览按钮
            updateSendButton();
        }
    }

    /**
     * The folder is captured once in the constructor, so a later folder change needs a new
     * adapter. That happens through showModeFragment, whose new fragment builds one in onStart.
     */
    static final class ThumbAdapter extends BaseAdapter {
        public ThumbAdapter(PhotoActivity activity, ThumbFragment fragment) {
            this.activity = activity;
            this.fragment = fragment;
            this.folder = activity.getPhotoFolders().get(activity.getCurrentFolderIndex());
        }

        //当前Activity
        PhotoActivity activity;
        //当前Fragment
        ThumbFragment fragment;
        //当前目录
        PhotoFolder folder;

        @Override
        public final int getCount() {
            return folder.getPaths().size();
        }

        @Override
        public final Object getItem(final int i) {
            return null;
        }

        @Override
        public final long getItemId(final int i) {
            return 0;
        }

        @Override
        public final View getView(final int index, View view, final ViewGroup viewGroup) {
            // Grid cells are recycled; a cell is inflated only when none is given.
            if (view == null) {
                view = activity.getLayoutInflater().inflate(R.layout.item_photo_multi_mode_selector, null);
            }
            //获得缓存视图
            final ImageView imageView = (ImageView) ViewCache.findViewCached(view, R.id.iv_image);
            final CheckBox checkBox = (CheckBox) ViewCache.findViewCached(view, R.id.cb_check);
            //设置图片
            final String path = folder.getPaths().get(index);
            if (imageView != null) {
                // Clearing the bitmap first stops a recycled cell from showing its previous image
                // while the new one loads.
                imageView.setImageBitmap(null);
                ImageLoader.getInstance().displayImage("file://" + path, imageView);
                // A new listener is attached on every bind, so it carries this cell's current
                // index rather than the index the cell was first created for.
                imageView.setOnClickListener(new PhotoSingleOpenListener(this, index));
            }
            if (checkBox != null) {
                // The check state is restored from the shared set on every bind, because a
                // recycled box still holds the state of the path it showed before.
                checkBox.setChecked(activity.getSelectedPhotos().contains(path));
                checkBox.setOnClickListener(new PhotoSelectClickListener(this, path, checkBox));
            }
            return view;
        }
    }
}
