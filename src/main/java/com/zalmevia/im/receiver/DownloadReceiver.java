/*
 * Handles the DownloadManager completion broadcast: it looks up the finished download by its id,
 * reads the local file path and passes both to ApkInstallHelper. A short toast appears only when
 * installApk returns true, and broadcasts with any other action are ignored.
 */
package com.zalmevia.im.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.widget.Toast;

import com.zalmevia.im.io.upgrade.ApkInstallHelper;

public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(context.DOWNLOAD_SERVICE);
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            DownloadManager.Query query = new DownloadManager.Query();
            long completeDownLoadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            // The query is filtered to the single id carried by the broadcast, so the cursor holds
            // at most one row.
            query.setFilterById(completeDownLoadId);
            Cursor cur = downloadManager.query(query);
            try {
                if (cur.moveToFirst()) {
                    String uriString = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                    // A row with no local file name is skipped and no install is attempted.
                    if (uriString != null)
                        if (ApkInstallHelper.getInstance(context).installApk(completeDownLoadId, uriString)) {
                            Toast.makeText(context, "开始安装App", Toast.LENGTH_SHORT).show();
                        }
                }
            } catch (Exception e) {
                // Any failure while reading the row or installing is only logged, and the finally
                // block still closes the cursor.
                Log.e(DownloadReceiver.class.getName(), e.getMessage(), e);
            } finally {
                if (cur != null)
                    cur.close();
            }
        }
    }
}
