// Stand-in for org.darkgem.imageloader.vendor.support.grab.http.disk.DiskCache (darkgem image
// loader): keeps downloaded images as files in one directory, one file per key, up to maxBytes
// in all (the least recently used files go first).
package org.darkgem.imageloader.vendor.support.grab.http.disk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

public class DiskCache {

    /**
     * Told how many bytes have been written so far while save copies its input.
     */
    public interface CopyListener {
        void onCopied(long bytes);
    }

    private final File dir;
    private final long maxBytes;

    public DiskCache(File dir, long maxBytes) {
        this.dir = dir;
        this.maxBytes = maxBytes;
    }

    /**
     * The cached file for the key, or null.
     */
    public File get(String key) {
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        file.setLastModified(System.currentTimeMillis());
        return file;
    }

    /**
     * Copies the input to the key's file, replacing what was there, and returns the file. The
     * input is read to its end but not closed. listener may be null.
     */
    public File save(String key, InputStream input, CopyListener listener) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("cannot make " + dir);
        }
        File file = fileOf(key);
        File temp = new File(dir, file.getName() + "." + Thread.currentThread().getId() + ".tmp");
        OutputStream output = new FileOutputStream(temp);
        try {
            byte[] buffer = new byte[8192];
            long total = 0;
            int n;
            while ((n = input.read(buffer)) != -1) {
                output.write(buffer, 0, n);
                total += n;
                if (listener != null) {
                    listener.onCopied(total);
                }
            }
        } catch (IOException e) {
            output.close();
            temp.delete();
            throw e;
        }
        output.close();
        if (!temp.renameTo(file)) {
            file.delete();
            if (!temp.renameTo(file)) {
                temp.delete();
                throw new IOException("cannot write " + file);
            }
        }
        return file;
    }

    public void remove(String key) {
        fileOf(key).delete();
    }

    /**
     * Deletes the least recently used files until the rest fit in maxBytes.
     */
    public void trim() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        if (total <= maxBytes) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            if (total <= maxBytes) {
                break;
            }
            long length = file.length();
            if (file.delete()) {
                total -= length;
            }
        }
    }

    private File fileOf(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            return new File(dir, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
