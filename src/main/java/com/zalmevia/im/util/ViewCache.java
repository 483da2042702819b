/*
 * Caches child-view lookups in a SparseArray stored as the parent view's tag, so repeated lookups
 * of the same id skip findViewById. Both methods share that tag, so it must hold nothing else or
 * the cast fails.
 */
package com.zalmevia.im.util;

import android.util.SparseArray;
import android.view.View;

/**
 * 布局视图缓存
 */
public final class ViewCache {
	@SuppressWarnings("unchecked")
	public static <T extends View> T findViewCached(View parent, int viewId) {
		SparseArray<View> viewCache = (SparseArray<View>) parent.getTag();
		if (viewCache == null) {
			viewCache = new SparseArray<View>();
			parent.setTag(viewCache);
		}

		View childView = viewCache.get(viewId);
		if (childView == null) {
			childView = parent.findViewById(viewId);
			// A null result is stored too, but get returns null for it, so a missing id is
			// searched again on the next call.
			viewCache.put(viewId, childView);
		}

		return (T) childView;
	}
	
	/**
	 * 创建一个缓存键值对,用于索引某个视图孩子控件
	 * 
	 * @param parent 父视图
	 * @param viewId 控件Id
	 * @param childView 控件
	 */
	@SuppressWarnings("unchecked")
	public static void cacheView(View parent, int viewId, View childView) {
		SparseArray<View> viewCache = (SparseArray<View>) parent.getTag();
		if (viewCache == null) {
			viewCache = new SparseArray<View>();
			parent.setTag(viewCache);
		}

		// Replaces any view already cached under this id.
		viewCache.put(viewId, childView);
	}
}
