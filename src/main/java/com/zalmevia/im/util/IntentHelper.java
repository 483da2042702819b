/*
 * Static entry points that start other screens and system actions: camera capture and cropping
 * into cache files, web pages, URLs, calls, contacts, the clipboard, toasts and image downloads.
 * Capture and crop return the target file path at once, before the started activity writes to it,
 * so the caller reads the file when the result for request code 2 or 3 arrives. Toasts share one
 * Toast instance, and image downloads run as an ImageDownloadTask.
 */
package com.zalmevia.im.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.card.list.CardListActivity;
import com.zalmevia.im.activity.freecall.CallAudioConverseActivity;
import com.zalmevia.im.activity.photo.PhotoActivity;
import com.zalmevia.im.activity.support.Dialogs.OperatorDialog;
import com.zalmevia.im.activity.web.WebActivity;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.app.StorageUnavailableException;
import com.zalmevia.im.callback.Callback;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class IntentHelper {
    /**
     * A single Toast reused by ToastRunnable, so a new message replaces the text of the one on
     * screen; showToast reaches it on the UI thread.
     */
    static Toast toast = null;

    /**
     * Returns the image directory, creating its last level with mkdir if it is missing. Returns
     * null when storage is unavailable, because that exception is caught here.
     */
    static File getImageDir(Context context) throws StorageUnavailableException {
        File dir = null;
        try {
            dir = new File(AppEnvironment.getInstance(context).getDirectory(AppEnvironment.DirectoryType.IMAGE));
        } catch (StorageUnavailableException e) {
            // no storage: dir stays null
        }

        if (dir != null) {
            if (!dir.exists()) {
                dir.mkdir();
            }
        }

        return dir;
    }

    public static String captureImage(Activity activity) throws StorageUnavailableException {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String cacheDirStr = AppEnvironment.getInstance(activity).getDirectory(AppEnvironment.DirectoryType.CACHE);
        File cacheDir = new File(cacheDirStr);
        // The photo file is named by the current time in milliseconds inside the cache directory,
        // and the camera writes to it through EXTRA_OUTPUT.
        File photo = new File(cacheDir, String.valueOf(System.currentTimeMillis()));
        String path = photo.getPath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        activity.startActivityForResult(intent, 2);
        return path;
    }

    public static String cropImage(Activity activity, Uri data) throws StorageUnavailableException {
        final String cacheDirStr = AppEnvironment.getInstance(activity).getDirectory(AppEnvironment.DirectoryType.CACHE);
        final File cacheDir = new File(cacheDirStr);
        final File photo = new File(cacheDir, String.valueOf(System.currentTimeMillis()));

        // Uses the camera app's crop action with a 1:1 box and writes a JPEG to the output file
        // instead of returning the bitmap in the result.
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("return-data", false);
        intent.putExtra("output", Uri.fromFile(photo));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, 3);

        return photo.getPath();
    }

    public static void showToast(Activity activity, int messageResId) {
        // Posting through runOnUiThread lets this be called from any thread, since a Toast must be
        // shown on the UI thread.
        activity.runOnUiThread(new ToastRunnable(activity, messageResId));
    }

    public static void startPhotoActivity(Activity activity, int maxImageCount, String gridContext) {
        PhotoActivity.startMulti(activity, maxImageCount, gridContext);
    }

    public static void copyToClipboard(Context context, String text) {
        // API 11 and later use android.content.ClipboardManager; older releases only have the
        // android.text version.
        if (Build.VERSION.SDK_INT >= 11) {
            final ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(text);
        } else {
            final android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(text);
        }
    }

    public static void openWebPageWithTitle(Context context, String url, String title) {
        // The three web page openers differ only in the showMore flag and in whether a title extra
        // is set.
        final Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("showMore", false);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static void downloadImage(Context context, URL url, Callback<Void, Void> callback) {
        // A null URL fails at once through the callback and starts no task.
        if (url == null) {
            if (callback != null) {
                callback.onFailure(null);
            }
            return;
        }

        new ImageDownloadTask(url, context, callback).execute();
    }

    public static void openPhotoPicker(Activity activity) {
        PhotoActivity.start(activity);
    }

    public static void openWebPageWithMenu(Context context, String url) {
        final Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("showMore", true);
        context.startActivity(intent);
    }

    public static void startAudioCall(Context context, String recipient, String recipientPrivateId) {
        CallAudioConverseActivity.start(context, recipient, recipientPrivateId);
    }

    public static void openCardList(Activity activity) {
        CardListActivity.start(activity);
    }

    public static void openWebPage(Context context, String url) {
        final Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("showMore", false);
        context.startActivity(intent);
    }

    public static void insertContact(Context context, String phone, String name) {
        // Sends the same insert intent as addContact, with the name added as an extra.
        final Intent intent = new Intent("android.intent.action.INSERT");
        intent.setType("vnd.android.cursor.dir/raw_contact");
        intent.putExtra("phone", phone);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    public static void openUrl(Context context, String url) {
        final Intent intent = new Intent();
        final Uri uri = Uri.parse(url);
        intent.setAction("android.intent.action.VIEW");
        intent.setData(uri);
        context.startActivity(intent);
    }

    public static void dialPhone(Context context, String phone) {
        // ACTION_CALL places the call without a confirmation screen and needs the CALL_PHONE
        // permission.
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }

    public static void showContactOptions(Context context, final String phone) {
        final OperatorDialog dialog = new OperatorDialog.Builder(context).create();
        dialog.setTitle(phone);
        // The order of these entries fixes the positions ContactOptionListener switches on: 0 is
        // new contact, 1 is existing contact and 2 is cancel.
        List<Integer> options = new ArrayList<Integer>();
        options.add(R.string.operate_be_new_contact);
        options.add(R.string.operate_be_old_contact);
        options.add(R.string.cancel_btn);
        dialog.setOperations(options);
        dialog.setOperatorListener(new ContactOptionListener(context, phone, dialog));
        dialog.show();
    }

    public static void addContact(Context context, String phone) {
        final Intent intent = new Intent("android.intent.action.INSERT");
        intent.setType("vnd.android.cursor.dir/raw_contact");
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    public static void editContact(Context context, String phone) {
        // INSERT_OR_EDIT lets the user pick an existing contact to receive the number, or create a
        // new one.
        final Intent intent = new Intent("android.intent.action.INSERT_OR_EDIT");
        intent.setType("vnd.android.cursor.item/contact");
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }
}
