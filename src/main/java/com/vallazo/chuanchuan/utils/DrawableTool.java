/*
 * Caches decoded background bitmaps by resource ID under soft references, so the runtime may clear
 * them under memory pressure, and sets them as view backgrounds. setBackgroud reads the cache and
 * decodes and stores a bitmap on a miss. The unbind methods detach bitmap and nine-patch
 * backgrounds, and recycle only bitmaps not found in the cache, so a cached bitmap that another
 * view may still draw is left to the GC.
 */
package com.vallazo.chuanchuan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class DrawableTool {
	/**
	 * 缓存图片背景，如果原来图片已经被清理，则重新创建
	 */
	private static HashMap<Integer, SoftReference<Bitmap>> cache = new HashMap<Integer, SoftReference<Bitmap>>();
	
	/**
	 * Returns null when the ID was never stored, when the soft reference has been cleared, or when
	 * the bitmap was recycled; the caller then has to decode it again.
	 */
	public static Bitmap get(int id){
		Bitmap bitmap = null;
		if (!cache.containsKey(id)) {
			bitmap = null;
		} else {
			SoftReference<Bitmap> sr = cache.get(id);
			bitmap = sr.get();
		}
		// 已回收的图片不能再使用
		if (bitmap != null && bitmap.isRecycled()) {
			bitmap = null;
		}
		return bitmap;
	}
	
	/**
	 * Replaces any earlier entry for the same ID.
	 */
	public static void put(int id, Bitmap bitmap){
		cache.put(id, new SoftReference<Bitmap>(bitmap));
	}

	/**
	 * Each call wraps the bitmap in a new BitmapDrawable, so views share the bitmap but not the
	 * drawable. An OutOfMemoryError while decoding is caught and the view keeps its old
	 * background.
	 */
	public static void setBackgroud(Context context, View rootView, int resourceID) {
		try {
			Bitmap bm = get(resourceID);
			if(bm==null){
				bm = BitmapFactory.decodeResource(context.getResources(),
						resourceID);
				put(resourceID, bm);
			}
			BitmapDrawable bd = new BitmapDrawable(context.getResources(), bm);
			rootView.setBackgroundDrawable(bd);
		} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
		}
	}

	public static void unbindDrawable(View view) {
		unbindOneDrawable(view);
	}

	/**
	 * Only the view itself and its direct children are processed, because each child goes through
	 * unbindDrawable, which does not descend any further.
	 */
	public static void unbindDrawables(View view) {
		unbindDrawableviewgroup(view);
		System.gc();
	}

	/**
	 * 缓存里的图片可能还画在别的 view 上, 只由 GC 回收
	 */
	private static boolean cached(Bitmap bitmap) {
		// Compares by identity and walks every entry on each call.
		for (SoftReference<Bitmap> sr : cache.values()) {
			if (sr.get() == bitmap) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The background is detached before its bitmap is recycled; a bitmap from the cache is only
	 * detached, since other views may share it. Nine-patch drawables are only detached, never
	 * recycled.
	 */
	private static void unbindOneDrawable(View view) {
		try {
			if (view.getBackground() != null) {
				if (view.getBackground() instanceof BitmapDrawable) {
					BitmapDrawable bd = (BitmapDrawable) view.getBackground();
					view.setBackgroundResource(0);
					bd.setCallback(null);
					if (!cached(bd.getBitmap())) {
						bd.getBitmap().recycle();// 回收该view的背景图片
					}
					System.gc();
				} else if (view.getBackground() instanceof NinePatchDrawable) {
					NinePatchDrawable bd = (NinePatchDrawable) view
							.getBackground();
					view.setBackgroundResource(0);
					bd.setCallback(null);

					System.gc();
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static void unbindDrawableviewgroup(View view) {
		try {
			if (view.getBackground() != null) {
				if (view.getBackground() instanceof BitmapDrawable) {
					BitmapDrawable bd = (BitmapDrawable) view.getBackground();
					view.setBackgroundResource(0);
					bd.setCallback(null);
					if (!cached(bd.getBitmap())) {
						bd.getBitmap().recycle();// 回收该view的背景图片
					}
					System.gc();
				} else if (view.getBackground() instanceof NinePatchDrawable) {
					NinePatchDrawable bd = (NinePatchDrawable) view
							.getBackground();
					view.setBackgroundResource(0);
					bd.setCallback(null);
					System.gc();
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (view instanceof ViewGroup) {
			int nGroupCount = ((ViewGroup) view).getChildCount();
			for (int i = 0; i < nGroupCount; i++) {
				unbindDrawable(((ViewGroup) view).getChildAt(i));
			}
		}

	}
}
