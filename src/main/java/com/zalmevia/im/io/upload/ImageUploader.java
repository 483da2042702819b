/*
 * Uploads image bytes to Qiniu storage through one shared UploadManager and builds the links the
 * images will be served from. compressAndUpload shrinks a local image file, names it by its
 * content Etag plus .jpg and starts the upload asynchronously. It then returns the final URL at
 * once and seeds the image cache under both the full and the thumbnail URL. Completion and
 * progress go to handler objects created for each upload.
 */
package com.zalmevia.im.io.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.zalmevia.im.callback.Callback;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.util.BitmapUtils;
import com.zalmevia.im.util.ImageCacheVendor;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.qiniu.android.utils.Etag;

import java.io.IOException;

import org.darkgem.imageloader.ImageLoader;

public class ImageUploader {
    static ImageUploader instance ;

    public static String toThumbnailUrl(String url) {
        String retUrl = url ;

        if(url==null) {
            retUrl = null ;
        } else if(url.startsWith("http://")) {
            retUrl = String.format("%s?imageView2/1/w/200/h/200/q/70/format/JPG",url);
        }

        return retUrl ;
    }

    /**
     * This is a content hash of the bytes, so identical images always get the same key.
     */
    public static String computeEtag(byte[] data) {
        String etag = Etag.data(data) ;
        return etag ;
    }

    /**
     * A synchronized lazy singleton: the Context of the first call is kept for the instance's
     * whole lifetime.
     */
    public static synchronized ImageUploader getInstance(Context context) {
        if(instance==null) {
            instance = new ImageUploader(context) ;
        }
        return instance ;
    }

    Context context ;
    UploadManager uploader ;

    private ImageUploader(Context context) {
        this.context  =  context  ;
        FileRecorder fileRecorder  = null  ;

        // If the recorder for the upload directory cannot be created, the error is only logged and
        // the configuration gets a null recorder.
        try {
            fileRecorder = new FileRecorder(AppEnvironment.getInstance(context).getDirectory(AppEnvironment.DirectoryType.UPLOAD)) ;
        }catch (Exception e) {
            Log.e(ImageUploader.class.getName(),e.getMessage(),e);
        }

        Configuration configuration = new Configuration.Builder()
                .chunkSize(128*1024)
                .putThreshhold(256 * 1024)
                .connectTimeout(10)
                .responseTimeout(60)
                .recorder(fileRecorder)
                .retryMax(10)
                .build() ;

        uploader = new UploadManager(configuration) ;
    }

    public final void uploadBytes(byte[] bytes,String key,String token) {
        uploadBytes(bytes, key, token, null);
    }

    /**
     * As above; callback (may be null) gets onSuccess(key) once the upload is stored, or
     * onFailure(the response text) when it fails.
     */
    public final void uploadBytes(byte[] bytes,String key,String token,Callback<String, String> callback) {
        // put returns at once, and the result arrives later through UploadCompletionHandler.
        uploader.put(bytes, key, token, new UploadCompletionHandler(this, callback), new UploadOptions(null, null
                , false, new UploadProgressHandler(this), null));
    }

    public final Uri compressAndUpload(String baseUrl, final String token, final Uri uri,int maxByteLength) throws IOException {
        return compressAndUpload(baseUrl, token, uri, maxByteLength, null);
    }

    /**
     * As above; callback (may be null) gets the upload's result as uploadBytes gives it.
     */
    public final Uri compressAndUpload(String baseUrl, final String token, final Uri uri,int maxByteLength,Callback<String, String> callback) throws IOException {
        Uri retUri ;
        // URIs that are not file URIs are returned as they are, with nothing uploaded or cached.
        if ("file".equals(uri.getScheme())) {
            // 上传图片 .............. 第一步 ：压缩
            int maxWidth = 1024 ;
            int maxHegith = 1024 ;

            Bitmap bitmap = BitmapUtils.loadSampledBitmap(uri.getPath(), maxWidth, maxHegith);
            // The image is sampled against a 1024 by 1024 bound and then compressed to fit within
            // maxByteLength bytes.
            byte[] temp = BitmapUtils.compressBitmapToLimit(bitmap,maxByteLength,80) ;

            // 上传图片 .............. 第二步 ： 计算索引
            getInstance(context) ;
            String key = ImageUploader.computeEtag(temp) ;
            key += ".jpg" ;

            // 上传图片 . ............. 第三步 ： 开始上传
            uploadBytes(temp, key, token, callback);

            // 上传图片 ......... 第四步 ： 生成链接
            retUri = Uri.parse(baseUrl+"/"+key) ;

            // 上传图片 ................ 第五步 ： 立刻更新本地缓存
            try {
                // Caching the same bytes under the full and the thumbnail URL lets the image show
                // without downloading it again. A cache failure is only logged and does not fail
                // the call.
                ImageLoader imageLoader = ImageLoader.getInstance() ;
                ImageCacheVendor vendor = (ImageCacheVendor)imageLoader.getVendor() ;
                vendor.getHttpGrab().saveToDiskCache(baseUrl + "/" + key, temp);
                vendor.getHttpGrab().saveToDiskCache(ImageUploader.toThumbnailUrl(baseUrl+"/"+key),temp) ;
            }catch (Exception e) {
                Log.e(ImageUploader.class.getName(),e.getMessage(),e);
            }
        }else {
            retUri = uri;
        }
        return retUri ;
    }

}
