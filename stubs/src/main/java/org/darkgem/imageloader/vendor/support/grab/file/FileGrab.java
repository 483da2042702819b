// Stand-in for org.darkgem.imageloader.vendor.support.grab.file.FileGrab (darkgem image loader):
// loads "file://" sources and absolute paths from local storage.
package org.darkgem.imageloader.vendor.support.grab.file;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.vendor.Vendor;
import org.darkgem.imageloader.vendor.support.grab.Grab;

public class FileGrab extends Grab {

    static final String SCHEME = "file://";

    public FileGrab() {
    }

    @Override
    public boolean support(String source) {
        return source != null && (source.startsWith(SCHEME) || source.startsWith("/"));
    }

    @Override
    public Bitmap grab(String source, DisplayImageOptions options, Vendor.Progress progress) throws Exception {
        String path = source.startsWith(SCHEME) ? source.substring(SCHEME.length()) : source;
        File file = new File(path);
        if (!file.isFile()) {
            // a "file://" source written by Uri.toString() has its path encoded
            file = new File(Uri.decode(path));
        }
        if (!file.isFile()) {
            throw new FileNotFoundException(path);
        }
        return decodeFile(file, options);
    }
}
