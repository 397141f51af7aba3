/*
 * Renders an SVG resource into a bitmap scaled to the requested width and height, and caches it by
 * resource id behind a soft reference. The garbage collector may drop a cached bitmap, and the
 * next call then renders it again. clearCache recycles each bitmap still held and empties the map.
 */
package com.elnotra.plugin.videoplayer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapCache {
	private HashMap<Integer, SoftReference<Bitmap>> bitmapCache = new HashMap<Integer, SoftReference<Bitmap>>();
	
	/**
	 * 缓存一个scaled bitmap
	 */
	public Bitmap getScaledBitmap(Context context, int pngResId, int width, int height){
		boolean needCreate = false;
		Bitmap cached = null;
		// A present key whose reference is null or already cleared counts as a miss; cached is set
		// only on a live hit.
		if(bitmapCache.containsKey(pngResId) ){
			SoftReference<Bitmap> bmRef; 
			if( (bmRef=bitmapCache.get(pngResId)) == null){
				needCreate = true;
			}
			if(bmRef!=null && (cached=bmRef.get())==null){
				needCreate = true;
			}
		}else{
			needCreate = true;
		}
		
		if(needCreate){
			Picture svgThumbinail;
			try {
				svgThumbinail = SVG.getFromResource(context.getResources(), pngResId).renderToPicture();
			} catch (SVGParseException e) {
				throw new IllegalArgumentException(e);
			}
            Bitmap bitmap = Bitmap.createBitmap(svgThumbinail.getWidth(), svgThumbinail.getHeight(), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawPicture(svgThumbinail);
            Bitmap scaledBm = Bitmap.createScaledBitmap(
            		bitmap, width, height, true);
            
            
            SoftReference<Bitmap> bmRef = new SoftReference<Bitmap>(scaledBm);
            bitmapCache.put(pngResId, bmRef);
      
            // Only the scaled copy is cached, so the full-size intermediate is recycled once
            // scaling is done.
            bitmap.recycle();
            cached = scaledBm;
		}
		
		return cached;
	}
	
	/**
	 * 回收所有缓存的bitmap
	 *
	 */
	public void clearCache(){
		try {
			// Entries already cleared by the garbage collector are skipped, and an error on one
			// entry is printed without stopping the loop.
			for(SoftReference<Bitmap> bmRef : bitmapCache.values()){
				if(bmRef!=null && bmRef.get() != null){
					try {
						if(!bmRef.get().isRecycled()){
							bmRef.get().recycle();
						}
						bmRef.clear();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			}
			bitmapCache.clear();
			System.gc();
		} catch (Exception e) {
		}
	}
}
