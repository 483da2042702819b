/*
 * Checks that ImageUploader reports both ways an upload can end to the caller's Callback. A
 * failure from the upload SDK arrives through onFailure with its error text, and a successful
 * completion hands the stored key to onSuccess. Result only records whichever callback fired.
 */
package com.zalmevia.im.io.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;
import com.zalmevia.im.callback.Callback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The sender of an uploaded image or voice hears how the upload ended (its link is sent only
 * after success).
 */
@RunWith(RobolectricTestRunner.class)
public class UploadResultTest {

    /**
     * Holds the last success key or failure text; both stay null until a callback fires.
     */
    static final class Result implements Callback<String, String> {
        String key;
        String failure;

        @Override
        public void onSuccess(String data) {
            key = data;
        }

        @Override
        public void onFailure(String data) {
            failure = data;
        }
    }

    @Test
    public void aFailedUploadReachesTheSender() {
        Result result = new Result();
        // A token the upload SDK cannot read fails before any request is made.
        ImageUploader.getInstance(RuntimeEnvironment.getApplication())
                .uploadBytes(new byte[]{1, 2, 3}, "k.jpg", "not-a-token", result);
        // The failure is delivered on the main looper, so the looper is idled before asserting.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(result.key);
        assertTrue(result.failure, result.failure.contains("invalid token"));
    }

    @Test
    public void aStoredUploadHandsOnItsKey() {
        Result result = new Result();
        // A 200 response built for the Qiniu SDK; calling the completion handler directly needs no
        // network.
        ResponseInfo ok = new ResponseInfo(200, "req", "", "", "up.example", "127.0.0.1", "/", 80, 0.1, 3, null);
        new UploadCompletionHandler(ImageUploader.getInstance(RuntimeEnvironment.getApplication()), result)
                .complete("etag.jpg", ok, null);
        assertEquals("etag.jpg", result.key);
        assertNull(result.failure);
    }
}
