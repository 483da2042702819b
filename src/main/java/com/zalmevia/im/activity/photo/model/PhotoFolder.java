/*
 * Holds one group of image paths with its display name and directory. dirPath is null for the
 * all-images group that LoadPhotosTask builds. getPaths returns the live list, which callers index
 * by position and into which addPath appends.
 */
package com.zalmevia.im.activity.photo.model;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片分类
 */
public final class PhotoFolder implements Serializable {
    /**
     * 图片文件夹路径
     */
    String dirPath;
    /**
     * 分类名称(如: 内部储存文件目录)
     */
    String name;
    /**
     * 文件列表
     */
    List<String> paths;

    public PhotoFolder(String dirPath, String name) {
        this.dirPath = dirPath;
        this.name = name;
        this.paths = new LinkedList<String>();
    }

    public final String getName() {
        return name;
    }

    public final void addPath(final String path) {
        this.paths.add(path);
    }

    public final List<String> getPaths() {
        return paths;
    }
}
