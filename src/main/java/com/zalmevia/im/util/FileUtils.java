/*
 * File helpers that format a byte count with binary units, read a whole file into memory and
 * delete a directory tree recursively; the two I/O helpers log and swallow their exceptions.
 */
package com.zalmevia.im.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class FileUtils {

    public static String formatSize(long size) {
        // Below 1024 bytes the raw count is shown, below 1024×1024 it is shown in kilobytes with
        // two decimals, otherwise in megabytes: 1536 gives "1.50K" and 3145728 gives "3.00M". The
        // decimal separator follows the default locale.
        if (size / 1024 <= 0) {
            return String.format("%dB", size);
        } else if (size / 1024 > 0 && size / (1024 * 1024) <= 0) {
            float sizeKb = size / 1024F;
            return String.format("%.2fK", sizeKb);
        }

        float sizeM = size / (1024F * 1024F);
        return String.format("%.2fM", sizeM);
    }

    public static byte[] readFileBytes(String filePath) {
        byte[] fileBytes = null;
        try (FileInputStream fis = new FileInputStream(new File(filePath))) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            IoUtils.copy(fis, outputStream);
            fileBytes = outputStream.toByteArray();
        } catch (Exception e) {
            Log.e(FileUtils.class.getName(), e.getMessage(), e);
        }
        // Null is returned when the file can't be opened or read.
        return fileBytes;
    }

    public static void deleteDirectory(String dirPath) {
        try {
            final File dir = new File(dirPath);
            if (dir.exists() && dir.isDirectory()) {
                if (dir.listFiles().length == 0) {
                    dir.delete();
                } else {
                    final File[] files = dir.listFiles();
                    final int len = dir.listFiles().length;
                    // Subdirectories are emptied by recursion before their own delete call,
                    // because a non-empty directory can't be deleted.
                    for (int i = 0; i < len; i++) {
                        if (files[i].isDirectory()) {
                            deleteDirectory(files[i].getAbsolutePath());
                        }
                        files[i].delete();
                    }
                    dir.delete();
                }
            }
        } catch (Exception e) {
            Log.e(FileUtils.class.getName(), e.getMessage(), e);
        }
    }
}
