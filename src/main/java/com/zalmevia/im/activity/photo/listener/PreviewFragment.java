/*
 * Shows the current folder's images full screen in a pager, with a check box for the visible
 * image, a back button, and a send button showing the selection count. onStart wires the listeners
 * and the adapter, which all read the package-private fields set there, then moves the pager to
 * currentIndex. The caller must set that index with setCurrentIndex before the fragment starts.
 * PreviewPageChangeListener keeps currentIndex in step with the page. updateCheckBox and
 * updateSendButton copy the state of the activity's shared selectedPhotos set into the check box
 * and the send button.
 */
package com.zalmevia.im.activity.photo.listener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.photo.PhotoActivity;
import com.zalmevia.im.activity.photo.model.PhotoFolder;
import com.zalmevia.im.activity.support.BaseFragment;
import com.zalmevia.im.view.image.AlbumViewPager;
import com.zalmevia.im.view.image.MatrixImageView;

import java.util.Set;

public final class PreviewFragment extends BaseFragment implements MatrixImageView.OnMovingListener {

    //当前界面
    PhotoActivity activity;
    //当前视图
    View rootView;
    //状态栏
    TextView titleView;
    //当前选择按钮状态
    CheckBox checkBox;
    //返回按钮
    LinearLayout backButton;
    //发送按钮
    LinearLayout sendButton;
    //选择提示栏
    TextView sendSizeView;
    //图片预览pager
    AlbumViewPager pager;
    //当前预览的位置
    int currentIndex;

    /**
     * 初始化发送按钮
     */
    final void updateSendButton() {
        // With nothing selected the button gets the disabled style and the count is hidden. Its
        // click listener stays attached, and finishWithSelection ignores an empty selection.
        if (activity.getSelectedPhotos().size() == 0) {
            sendButton.setBackgroundResource(R.drawable.disabled_btn_shape);
            sendSizeView.setVisibility(View.GONE);
        } else {
            sendButton.setBackgroundResource(R.drawable.blue_btn_shape);
            sendSizeView.setText(String.valueOf(activity.getSelectedPhotos().size()));
            sendSizeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新选中状态
     */
    final void updateCheckBox(){
        final Set<String> selectSets = activity.getSelectedPhotos();
        final PhotoFolder folder = activity.getPhotoFolders().get(activity.getCurrentFolderIndex());
        // currentIndex is used directly as an index into the current folder's paths, so it must be
        // a valid position there.
        checkBox.setChecked(selectSets.contains(folder.getPaths().get(currentIndex)));
    }

    /**
     * 显示第几张
     */
    public final void setCurrentIndex(final int currentIndex) {
        this.currentIndex = currentIndex;
    }

    @Override
    public final void onDragEnd() {
        // Called from a MatrixImageView: PreviewImageLoadListener registers this fragment as its
        // moving listener once an image has loaded.
        pager.setDragged(false);
    }

    @Override
    public final void onDragStart() {
        pager.setDragged(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_show_photo_multi_mode, container, false);
        return rootView;
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (isAdded()) {
            final View root = rootView;
            // The activity field is assigned before any listener or the adapter is created,
            // because they all reach the shared state through it.
            activity = (PhotoActivity) getActivity();
            pager = (AlbumViewPager) root.findViewById(R.id.view_pager);
            titleView = (TextView) root.findViewById(R.id.show_title);
            checkBox = (CheckBox) root.findViewById(R.id.show_radio_btn);
            backButton = (LinearLayout) root.findViewById(R.id.show_back_btn);
            sendButton = (LinearLayout) root.findViewById(R.id.show_send_btn);
            sendSizeView = (TextView) root.findViewById(R.id.show_send_size);
            //设置监听
            backButton.setOnClickListener(new PreviewBackListener(this));
            checkBox.setOnClickListener(new PreviewCheckListener(this));
            sendButton.setOnClickListener(new PreviewSendListener(this));
            //设置适配器
            pager.setAdapter(new PreviewPagerAdapter(this));
            // The listener updates currentIndex on each page change. The pager is then moved to
            // currentIndex, and updateCheckBox reads the same index, so the box matches the
            // starting image.
            pager.setOnPageChangeListener(new PreviewPageChangeListener(this));
            //设置标题
            titleView.setText(activity.getPhotoFolders().get(activity.getCurrentFolderIndex()).getName());
            //显示第几照片
            pager.setCurrentItem(currentIndex);
            //设置选中状态
            updateCheckBox();
            updateSendButton();
        }
    }
}
