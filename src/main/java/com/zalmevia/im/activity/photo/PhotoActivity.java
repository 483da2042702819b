/*
 * Hosts the image picker: callers launch it through start for one image or startMulti for up to a
 * given count, and it returns the chosen file paths as its result. onCreate reads the limit,
 * button text and mode from the intent, shows a loading dialog and starts LoadPhotosTask, which
 * fills photoFolders and then calls showModeFragment. The fragments placed in fl_container read
 * and change the shared state held here: photoFolders, currentFolderIndex, selectedPhotos and
 * maxSelectSize. finishWithSelection sends the selected set back to the caller.
 */
package com.zalmevia.im.activity.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.photo.model.PhotoFolder;
import com.zalmevia.im.activity.photo.model.PhotoMode;
import com.zalmevia.im.activity.photo.listener.ThumbFragment;
import com.zalmevia.im.activity.photo.thumb.PhotoThumbFragment;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.activity.support.Dialogs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PhotoActivity extends BaseActivity {


    /**
     * 最多选择图片数
     */
    int maxSelectSize;
    /**
     * 确认按钮文字
     */
    String sureButtonText;
    /**
     * 图片文件夹列表内容
     */
    List<PhotoFolder> photoFolders;
    /**
     * 当前浏览的文件列表编号
     */
    int currentFolderIndex;
    /**
     * 当前选择的照片列表
     */
    final Set<String> selectedPhotos = new HashSet<String>();

    /**
     * 当前照片界面模式
     */
    PhotoMode mode;

    public static void start(Activity context){
        // Single mode fixes the limit at 1 and passes no confirm-button text.
        launch(context, 1, PhotoMode.SINGLE, null);
    }

    public static void startMulti(Activity context, int maxCount, String sureText){
        launch(context, maxCount, PhotoMode.MULTI, sureText);
    }

    /**
     * The extra keys must match those read in onCreate. Request code 1 is the one the caller gets
     * back with the result.
     */
    private static void launch(Activity context, int maxCount, PhotoMode mode, String sureText){
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra("MAX_SELECT_SIZE", maxCount);
        intent.putExtra("PHOTO_MODE", mode);
        // The extra is added only when given, so onCreate then reads null and ThumbFragment keeps
        // its layout's own button text.
        if (sureText != null){
            intent.putExtra("SURE_BTN_TXT", sureText);
        }
        context.startActivityForResult(intent, 1);
    }

    public final void setCurrentFolderIndex(final int currentFolderIndex) {
        this.currentFolderIndex = currentFolderIndex;
    }

    public final int getMaxSelectSize() {
        return maxSelectSize;
    }

    public final String getSureButtonText() {
        return sureButtonText;
    }

    public final Set<String> getSelectedPhotos() {
        // Returns the live set, not a copy: the preview and thumbnail listeners add and remove
        // paths through it directly.
        return selectedPhotos;
    }

    public final List<PhotoFolder> getPhotoFolders() {
        return photoFolders;
    }

    public final int getCurrentFolderIndex() {
        return currentFolderIndex;
    }

    /**
     * 已经选择完毕图片
     */
    public final void finishWithSelection() {
        // With an empty selection nothing happens: no result is set and the activity stays open.
        if (selectedPhotos.size() > 0) {
            int size = selectedPhotos.size();
            // The set is copied into an ArrayList for putStringArrayListExtra. Because it is a
            // HashSet, the returned order does not follow the order of selection.
            final ArrayList<String> datas = new ArrayList<String>(size);
            for (String photo : selectedPhotos) {
                datas.add(photo);
            }
            //将设置直接返回
            Intent intent = new Intent();
            intent.putStringArrayListExtra("SELECTED_PHOTO_LIST", datas);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 根据不同模式, 显示对应界面
     */
    public final void showModeFragment() {
        // replace keeps one fragment in fl_container. This runs both after loading and after a
        // folder is picked, and each time builds a fresh fragment that reads currentFolderIndex
        // when it starts.
        switch (mode){
            case SINGLE:
                //单张
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new PhotoThumbFragment()).commit();
                break;
            case MULTI:
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new ThumbFragment()).commit();
                break;
            default:
                showToast("不支持该选择模式");
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        //获得
        final Intent intent = getIntent();
        // Defaults to 1 when the caller set no limit.
        maxSelectSize = intent.getIntExtra("MAX_SELECT_SIZE", 1);
        sureButtonText = intent.getStringExtra("SURE_BTN_TXT");
        mode = (PhotoMode) intent.getSerializableExtra("PHOTO_MODE");
        //显示加载框
        final Dialogs.LoadingDialog dialog = new Dialogs.LoadingDialog(this);
        dialog.setMessage("正在加载数据");
        dialog.show();
        // The dialog is handed to the task, which dismisses it in every outcome of onPostExecute.
        new LoadPhotosTask(this, dialog).execute();
    }
}
