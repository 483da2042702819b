/*
 * Uploads a topic's local images off the main thread, then hands the result to the publish
 * callback. doInBackground compresses and uploads each image with the domain and token pair from
 * the upload-token request. onPostExecute replaces the content's images with the returned URIs and
 * passes an ("image", JSON) pair on, or reports failure.
 */
package com.zalmevia.im.io.cm;

import android.net.Uri;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.async.AsyncTask2;
import com.zalmevia.im.io.upload.ImageUploader;
import com.zalmevia.im.util.Pair;

import java.util.LinkedList;
import java.util.List;

final class ImageUriLoadTask extends AsyncTask2 {

    final TopicImageCallback parent;
    final Pair<String, String> pair;

    ImageUriLoadTask(TopicImageCallback parent, Pair<String, String> pair) {
        this.parent = parent;
        this.pair = pair;
    }

    /**
     * Returns the uploaded URIs in input order. It returns an empty list when the content has no
     * images, and null if any upload throws, so one failed image fails the whole batch.
     */
    private List<Uri> loadImageUris() {
        List<Uri> uriList;
        try {
            String domain = this.pair.first;
            String token = this.pair.second;
            uriList = new LinkedList<>();
            if (this.parent.content.getImages() != null) {
                for (Uri image : this.parent.content.getImages()) {
                    Uri uri = ImageUploader.getInstance(this.parent.owner.owner.context)
                            .compressAndUpload(
                                    domain,
                                    token,
                                    image,
                                    1024
                            );
                    uriList.add(uri);
                }
            }
        } catch (Exception e) {
            Log.e(ImageUploader.class.getName(), e.getMessage(), e);
            uriList = null;
        }
        return uriList;
    }

    @Override
    protected final Object doInBackground() {
        return this.loadImageUris();
    }

    @Override
    protected final void onPostExecute(Object object) {
        @SuppressWarnings("unchecked")
        List<Uri> uriList = (List<Uri>) object;
        // Null (an upload threw) and empty (no images) both end in onFailure, which
        // TopicPublishCallback turns into a new pass one second later.
        if (uriList != null && uriList.size() != 0) {
            this.parent.content.setImages(uriList);
            JSONArray images = new JSONArray();
            for (Uri uri : uriList) {
                images.add(uri.toString());
            }
            JSONObject json = new JSONObject();
            json.put("text", this.parent.content.getText());
            json.put("image", images);
            this.parent.callback.onSuccess(new Pair<>("image", json.toJSONString()));
        } else {
            this.parent.callback.onFailure(null);
        }
    }
}
