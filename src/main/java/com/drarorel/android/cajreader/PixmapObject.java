/*
 * Holds one page image, either as a Bitmap or as encoded bytes that are decoded lazily the first
 * time it is requested. SetPixmap and SetPixmap2 build a Bitmap from ARGB pixels, and SetPixmap1
 * copies an encoded buffer. getBitmap estimates memory before decoding, and when memory is short
 * it clears the reader's cache instead.
 */
package com.drarorel.android.cajreader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.drarorel.android.component.GeneralUtil;

import java.io.ByteArrayOutputStream;

public class PixmapObject {
	
	private static final String TAG = "PixmapObject";
	
	private float scale;
	Bitmap bitmap = null;
	String key = null;
	byte[] data = null;
	
	private int page=0;
	
	public void SetPixmap(int width, int height, int type, int size, int[] pixels){
		// pixels must hold width*height ARGB values. The bitmap goes through a PNG encode at
		// quality 100, which is lossless, and is decoded again with purgeable, unscaled options.
		Bitmap bmp = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream baos=new ByteArrayOutputStream(); 
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		bmp.recycle();
		byte[] tmp = baos.toByteArray(); 
		final BitmapFactory.Options Opt=new BitmapFactory.Options();
		Opt.inPurgeable=true;
		Opt.inScaled=false;
		bitmap = BitmapFactory.decodeByteArray(tmp,0,tmp.length,Opt);
	}

	public void SetPixmap1(byte[] buffer){
		Log.d(TAG, "SetPixmap1 length="+buffer.length);
		// The buffer is copied, so the caller may reuse it afterwards.
		data = new byte[buffer.length];
		System.arraycopy(buffer, 0, data, 0, buffer.length);
		}

	public void SetPixmap2(int[] pixels, int width, int height){
		
		bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);	
	}

	public void setKey(String s) { key = s; }

	public String getKey() { return key; }

	public void setPageAndScale(int v, float s){ 
	page=v; scale=s; }
	
	/**
	 * Only the bitmap is freed. data is kept, so getBitmap can decode it again.
	 */
	public void recycle() {
		if(bitmap!=null) {
			bitmap.recycle();
			bitmap=null;
		}
		
	}

	/**
	 * Replaces the bitmap without recycling the previous one.
	 */
	public void setBitmap(Bitmap b) {
		bitmap=b;
		}
	
	public Bitmap getBitmap() { 
		if (bitmap == null && data != null) 
			{
				final BitmapFactory.Options Opt=new BitmapFactory.Options();
				Opt.inPurgeable=true;
				Opt.inScaled=false;

				
				// This first pass decodes the bounds only and allocates no pixels.
				Opt.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data,0,data.length, Opt);
				 if (Opt.outWidth != -1 && Opt.outHeight != -1) {
					 long avail = GeneralUtil.getAvailMem();
					 // ARGB_8888 needs 4 bytes per pixel, so a 1000x1400 page needs 5,600,000
					 // bytes.
					 long need = (long) Opt.outWidth * 4 * Opt.outHeight;
					 
					 Log.d(TAG,"availmem="+avail+", need="+need);
					 Log.d(TAG,"width="+Opt.outWidth+", height="+Opt.outHeight);
						// Returns null and leaves bitmap unset, so a later call tries again once
						// clearCache has freed memory.
						if(avail < need) {
							PageRender.clearCache();
							return null;
						}
						else {
							Opt.inJustDecodeBounds = false;
							bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, Opt);					
						}					
	            }
                else {
					// If the bounds are unknown (-1), the data is decoded anyway without a memory
					// check.
					Opt.inJustDecodeBounds = false;
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, Opt);					
				}
			}
			

		return bitmap; 
		
	}
	
	/**
	 * Performs the same lazy decode as getBitmap, but skips the bounds pass and the memory check.
	 */
	public Bitmap getBitmapNoMemCheck() {
		if (bitmap == null && data != null) 
			{
			final BitmapFactory.Options Opt=new BitmapFactory.Options();
			Opt.inPurgeable=true;
			Opt.inScaled=false;
	
			bitmap = BitmapFactory.decodeByteArray(data,0,data.length, Opt);      
			}
			
	
		return bitmap; 
		}
}
