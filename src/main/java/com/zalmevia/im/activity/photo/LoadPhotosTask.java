/*
 * Queries the device's external image store for JPEG (image/jpeg and image/jpg), PNG and BMP
 * files, newest modified first, groups their paths by parent directory, and hands the folders to
 * PhotoActivity. loadFolders, called from doInBackground, builds the list with an all-images
 * folder at index 0, followed by one folder per directory in the order each directory first
 * appears in the results. It returns null on any exception. onPostExecute either stores the list
 * in the activity's photoFolders field, resets currentFolderIndex and shows the mode fragment, or
 * shows a message and finishes the activity; every branch dismisses the dialog given at
 * construction.
 */
package com.zalmevia.im.activity.photo;

import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.util.Log;

import com.zalmevia.im.activity.photo.model.PhotoFolder;
import com.zalmevia.im.activity.support.Dialogs;
import com.zalmevia.im.async.AsyncTask2;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

//加载数据
final class LoadPhotosTask extends AsyncTask2<Void, Void, List<PhotoFolder>> {
    /**
     * 当前的Activity
     */
    final PhotoActivity activity;
    /**
     * 显示提示对话框
     */
    final Dialogs.LoadingDialog dialog;

    LoadPhotosTask(PhotoActivity activity, Dialogs.LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    private List<PhotoFolder> loadFolders(){
        Cursor cursor = null;
        try {
            // Only the DATA column, the file path, is read. The four placeholders are bound in
            // order to the four MIME types, and DATE_MODIFIED DESC makes the newest image come
            // first in every folder.
            cursor = activity.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[]{Media.DATA}, MediaStore.Images.ImageColumns.MIME_TYPE + "=? or " + MediaStore.Images.ImageColumns.MIME_TYPE + "=? or " + MediaStore.Images.ImageColumns.MIME_TYPE + "=? or " + MediaStore.Images.ImageColumns.MIME_TYPE + "=? ", new String[]{"image/jpeg", "image/png", "image/bmp", "image/jpg"}, MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");
            //分组
            final Map<String, PhotoFolder> cachePhotos = new LinkedHashMap<String, PhotoFolder>();
            //创建一个全部照片分类
            final PhotoFolder allPhoto = new PhotoFolder(null, "所有图片");
            while (cursor.moveToNext()) {
                // The check runs before each add, so the loop stops once 1001 paths are collected:
                // at size 1000 one more path is still accepted, and at 1001 it breaks.
                if (allPhoto.getPaths().size() > 1000) {
                    //限制加载的图片数量
                    break;
                }
                final String path = cursor.getString(cursor.getColumnIndex(Media.DATA));
                final File file = new File(path);
                // Rows whose file is gone from disk are skipped, so they count neither toward the
                // limit nor toward any folder.
                if (!file.exists()) continue;
                final String folderPath = file.getParent();
                // A path with no parent, such as a bare file name, cannot be grouped and is
                // skipped.
                if (folderPath==null) continue;
                // The LinkedHashMap keeps directories in first-seen order, so the folder holding
                // the newest image comes right after the all-images entry.
                PhotoFolder photoFolder = cachePhotos.get(folderPath);
                if (photoFolder == null){
                    //查找最后一个 "/"
                    final int index = folderPath.lastIndexOf("/");
                    String name = folderPath;
                    // The display name is the last path segment: '/sdcard/DCIM/Camera' gives
                    // 'Camera'. With no '/' the whole path is used.
                    if (index!=-1) name = folderPath.substring(index + 1);
                    photoFolder = new PhotoFolder(folderPath, name);
                    cachePhotos.put(folderPath, photoFolder);
                }
                photoFolder.addPath(path);
                allPhoto.addPath(path);
            }
            //转为LinkedList
            final List<PhotoFolder> folders = new LinkedList<PhotoFolder>();
            // Index 0 is always the all-images folder, which is why onPostExecute treats a
            // one-element list with no paths as having no images.
            folders.add(allPhoto);//把全部照片的放在首位
            for (String folderPath : cachePhotos.keySet()) {
                folders.add(cachePhotos.get(folderPath));
            }
            return folders;
        } catch (Exception e) {
            // On any failure, including a null cursor, the error is logged and a message shown,
            // then the finally block runs and the method falls through to return null.
            Log.e(PhotoActivity.class.getName(), e.getMessage(), e);
            activity.showToast("获取数据失败");
        } finally {
            // Closing in finally releases the cursor both on the normal return and on the
            // exception path.
            if (cursor!=null){
                cursor.close();
            }
        }
        return null;
    }

    @Override
    protected final List<PhotoFolder> doInBackground() {
        return loadFolders();
    }

    @Override
    protected final void onPostExecute(List<PhotoFolder> photoFolders) {
        // Null means loadFolders failed. A single entry with zero paths means the query found no
        // existing image file, since the all-images folder is always present.
        if (photoFolders != null && photoFolders.size() > 0) {
            if (photoFolders.size() == 1 && photoFolders.get(0).getPaths().size() == 0) {
                //没有可用的图片
                activity.showToast("没有可用的图片信息");
                dialog.dismiss();
                activity.finish();
            } else {
                //显示内容
                activity.photoFolders = photoFolders;
                // Index 0 selects the all-images folder for the first screen.
                activity.currentFolderIndex = 0;
                //根据模式显示对应界面
                activity.showModeFragment();
                //去掉提示框
                dialog.dismiss();
            }
        } else {
            activity.showToast("加载数据失败");
            dialog.dismiss();
            activity.finish();
        }
    }
}
