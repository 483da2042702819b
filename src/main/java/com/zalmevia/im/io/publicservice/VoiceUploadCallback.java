/*
 * Handles the reply to an upload-credential request for a voice message: it reads the recorded
 * file whole into memory and computes its etag with ImageUploader. It then uploads the bytes with
 * that etag as the object key and the reply's token, passing an UploadResultCallback built for the
 * "voice" kind with the domain and the caller's callback. Each failure handled here reports
 * onFailure(null) when a callback is set, and the details go only to the log.
 */
package com.zalmevia.im.io.publicservice;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.zalmevia.im.callback.Callback;
import com.zalmevia.im.io.upload.ImageUploader;
import com.zalmevia.im.io.xim.message.MessageContent;
import com.zalmevia.im.io.xim.message.content.VoiceContent;
import com.zalmevia.im.util.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

final class VoiceUploadCallback implements PsManager.PsCallback {
    final PsManager service;
    final MessageContent source;
    final String targetId;
    final int fileType;
    final Callback callback;

    VoiceUploadCallback(PsManager service, MessageContent source, String targetId, int fileType, Callback callback) {
        this.service = service;
        this.source = source;
        this.targetId = targetId;
        this.fileType = fileType;
        this.callback = callback;
    }

    @Override
    public final void onError(int code, String msg) {
        Log.e(PsManager.class.getName(), String.format("code %d msg %s", code, msg));
        if (callback != null) {
            callback.onFailure(null);
        }
    }

    @Override
    public final void onSuccess(Object requestData) {
        FileInputStream fis = null;
        try {
            JSONObject json = (JSONObject) requestData;
            String token = json.getString("token");
            String domain = json.getString("domain");

            // source is declared as MessageContent, so anything other than a VoiceContent throws
            // ClassCastException here and is reported through the catch.
            VoiceContent voiceContent = (VoiceContent) source;
            fis = new FileInputStream(voiceContent.getUri().getPath());
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The whole file is buffered because computeEtag and uploadBytes both take the full
            // byte array, so memory use grows with the recording's length.
            IoUtils.copy(fis, bos);
            byte[] bytes = bos.toByteArray();
            String etag = ImageUploader.getInstance(service.context).computeEtag(bytes);
            // The etag becomes the object name under domain. For example, domain "d" and etag "e"
            // give "d/e", sent once the upload is stored.
            ImageUploader.getInstance(service.context).uploadBytes(bytes, etag, token,
                    new UploadResultCallback(service, targetId, "voice", domain, callback));
        } catch (Exception ex) {
            Log.e(PsManager.class.getName(), ex.getMessage(), ex);
            if (callback != null) {
                callback.onFailure(null);
            }
        } finally {
            // fis is still null when the failure comes before the file opens; it is passed to
            // closeQuietly on every path.
            IoUtils.closeQuietly(fis);
        }
    }

    @Override
    public final void onException(Throwable ex) {
        Log.e(PsManager.class.getName(), ex.getMessage(), ex);
        if (callback != null) {
            callback.onFailure(null);
        }
    }
}
