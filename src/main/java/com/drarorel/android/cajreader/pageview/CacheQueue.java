/*
 * Keeps rendered page images in an in-memory list and, when enabled, in a disk cache stored
 * through RC4OutputStream and read back through RC4InputStream. Lookups first scan the memory list
 * from newest to oldest. On a miss, objectForPage can find the page on disk, add an empty
 * placeholder to the list at once, and fill its bitmap later on a BitmapWorkerTask. The disk cache
 * opens on a background task at construction. Disk reads wait on mDiskCacheLock until that opening
 * ends, but writes made before then are skipped.
 */
package com.drarorel.android.cajreader.pageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.drarorel.android.cajreader.CAJObject;
import com.drarorel.android.cajreader.PageRender;
import com.drarorel.android.cajreader.PixmapObject;
import com.drarorel.android.cajreader.utils.RC4InputStream;
import com.drarorel.android.cajreader.utils.RC4OutputStream;
import com.drarorel.android.component.GeneralUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import com.jakewharton.disklrucache.DiskLruCache;

public class CacheQueue {

	/**
	 * Static, so the limit is shared by every CacheQueue; setMaxCacheObj overwrites it for all
	 * instances.
	 */
	public static int maxCacheObj = 500;
	/**
	 * Newest entries sit at the end because addObject appends; the list also serves as the lock
	 * for every memory-side operation.
	 */
	List<ImageCacheObject> objs = new ArrayList<ImageCacheObject>();

	private static final String TAG ="CacheQueue";

    public static int CACHE_TIME = 1500;
	
	/**
	 * Gates both the disk lookup in objectForPage and every write in addBitmapToCache.
	 */
	public static boolean enableDiskCache;
	/**
	 * Upper bound in bytes passed to DiskLruCache.open.
	 */
	public static int DISK_CACHE_SIZE = 1024 * 1024 * 100; // 100MB

	private DiskLruCache mDiskLruCache;
    private final Object mDiskCacheLock = new Object();
    /**
     * Stays true until InitDiskCacheTask finishes, even if opening failed, so disk readers waiting
     * on mDiskCacheLock are always released.
     */
    private boolean mDiskCacheStarting = true;
    private static final String DISK_CACHE_SUBDIR = "thumbnails";
	
	/**
	 * Searches newest first, so the latest entry for a page wins. With auto false any scale
	 * matches; with auto true the int scale must equal obj.Scale times 100, e.g. 150 matches Scale
	 * 1.5.
	 */
	public ImageCacheObject objectForPage(int page, int scale, boolean auto) {
		synchronized (objs) {
			for (int i = objs.size() - 1; i >= 0; i--) {
				ImageCacheObject obj = objs.get(i);
				if (obj != null && obj.Page == page) {
					if (!auto) {
						return obj;
					} else {
						if (scale == obj.Scale * 100) {
							return obj;
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Memory hits need the same mAutoMode, and also the exact scale when precise is true. The disk
	 * path never consults the memory list again after the miss.
	 */
	public ImageCacheObject objectForPage(CAJObject cajHandle, int page, float scale, boolean auto, boolean precise) {
		synchronized (objs) {
			for (int i = objs.size() - 1; i >= 0; i--) {
				ImageCacheObject obj = objs.get(i);
				if (obj != null && obj.Page == page) {
					if (obj.mAutoMode == auto) {
						if (!precise) {
							return obj;
						} else {
							if (scale == obj.Scale) {
								return obj;
							}
						}
					}

				}
			}
		}
		
		if (enableDiskCache && cajHandle != null) {
			// The key uses the scale as an int percentage, e.g. 1.25 becomes 125, so scales that
			// differ below 0.01 share one disk entry.
			String key = GeneralUtil.getHashKey(cajHandle.getPathName(),
					page, (int) (scale * 100));
			// Blocks the calling thread until the disk cache has finished opening.
			if (bitmapInDiskCache(key)) {
				Log.d(TAG, "in disk cache " + page +  ", " + scale);
				ImageCacheObject obj = new ImageCacheObject();
				obj.Scale = scale;
				obj.Page = page;
				obj.mPriority = 1;
				obj.mAutoMode = false;
				obj.Image = new PixmapObject();
				obj.key = key;
				obj.mhandle = cajHandle.getFileHandle();
				// Adding the placeholder before the task starts matters: BitmapWorkerTask skips
				// any object no longer in the queue.
				addObject(obj);
				new BitmapWorkerTask().execute(obj);
				// Returned with no bitmap yet; the caller sees the image only after the task
				// decodes it and PageRender.UpdatePage is called.
				return obj;
			}
		}
		return null;
	}
	
	/**
	 * Keeps entries whose page lies in [start, end] and recycles the rest. The index advances only
	 * when an entry is kept, because removal shifts the next entry into the same slot, e.g. pages
	 * 3, 7, 5 with range 4..6 leaves only 5.
	 */
	public void clear(int start, int end) {
		synchronized (objs) {
			int i = 0;
			while (i < objs.size()) {
				ImageCacheObject o = objs.get(i);
				if (o.Page >= start && o.Page <= end) {
					i ++;
				} else {
					o.Image.recycle();
					objs.remove(i);
				}
			}
		}
	}
	
	public void clearAll() {
        synchronized (objs) {
            int i = 0;
            // Always removes index 0 until empty, recycling each image first.
            while (i < objs.size()) {
                ImageCacheObject o = objs.get(i);
                o.Image.recycle();
                objs.remove(i);
            }
        }
    }
	
	public void addObject(ImageCacheObject o) {
		synchronized (objs) {
			objs.add(o);
			// Writes to disk only when the pixmap carries a key; objects built in objectForPage
			// use obj.key instead.
			if (o.Image.getKey() != null){
				addBitmapToCache(o.Image.getKey(), o.Image.getBitmap());
			}
			if (objs.size() > maxCacheObj)
			{
				// Evicts at most one entry per call, the oldest one not in view. The loop stops
				// before the last element so the object just added is never evicted. If every
				// older entry is in view, nothing is removed and the list stays over the limit.
				for (int i = 0; i < objs.size() - 1; i ++)
				{
					ImageCacheObject obj = objs.get(i);
					if (!PageRender.pageInView(obj))
					{
						obj.Image.recycle();
						objs.remove(i);
						return;
					}
				}
			}
		}
	}
	
	/**
	 * Allows two images per page with a floor of 3, e.g. 10 gives 20, and 1 gives 2, raised to 3.
	 */
	public void setMaxCacheObj(int maxPage) {
		maxCacheObj = maxPage * 2;
		if (maxCacheObj < 3) {
			maxCacheObj = 3;
		}
	}
	
	public boolean inCacheQueue(ImageCacheObject o) {
        synchronized (objs) {
            return objs.contains(o);
        }
	}

	public CacheQueue(Context context) {
        // Initialize the disk cache in background thread
        File cacheDir = getDiskCacheDir(context, DISK_CACHE_SUBDIR);
        // Opening runs off the calling thread; until it ends, readers wait and addBitmapToCache
        // finds no cache and does nothing.
        new InitDiskCacheTask().execute(cacheDir);
	}

    class InitDiskCacheTask extends AsyncTask<File, Void, Void> {
        @Override
        protected Void doInBackground(File... params) {
            synchronized (mDiskCacheLock) {
                File cacheDir = params[0];
                try {
                    // One value per entry, which is why every stream below uses index 0. On
                    // IOException the field stays null and all later disk lookups return false or
                    // null.
                    mDiskLruCache = DiskLruCache.open(cacheDir, 2, 1, DISK_CACHE_SIZE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mDiskCacheStarting = false; // Finished initialization
                mDiskCacheLock.notifyAll(); // Wake any waiting threads
            }
            return null;
        }
    }

    public static File getDiskCacheDir(Context context, String uniqueName) {
        // Check if media is mounted or storage is built-in, if so, try and use external cache dir
        // otherwise use internal cache dir
        File file = null;
        // Falls back to internal storage only when external storage is both unmounted and
        // removable. It also falls back when getExternalCacheDir returns null.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.isExternalStorageRemovable()) {
            file = context.getCacheDir();
        } else {
            file = context.getExternalCacheDir();
        }

        if (file == null) {
            file = context.getCacheDir();
        }

        return new File(file.getPath() + File.separator + uniqueName);
    }

    public boolean bitmapInDiskCache(String key) {
        synchronized (mDiskCacheLock) {
            // Wait while disk cache is started from background thread
            while (mDiskCacheStarting) {
                try {
                    mDiskCacheLock.wait();
                } catch (InterruptedException e) {}
            }

            if (mDiskLruCache != null) {
                try {
                    // The snapshot holds open streams, so it is closed straight away; only its
                    // existence matters here.
                    DiskLruCache.Snapshot snapshot = mDiskLruCache.get(key);
                    if (snapshot != null) {
                        snapshot.close();
                        return true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return  false;
    }

    public void addBitmapToCache(String key, Bitmap bitmap) {
        if (!enableDiskCache)
            return;

        // Add to disk cache
        synchronized (mDiskCacheLock) {
            try {
                // Writes only when the key is absent, so an existing entry is never overwritten.
                if (mDiskLruCache != null && mDiskLruCache.get(key) == null) {
                    DiskLruCache.Editor editor = mDiskLruCache.edit(key);
                    if (editor != null) {
                        boolean committed = false;
                        try {
                            OutputStream outputStream = editor.newOutputStream(0);
                            try {
                                RC4OutputStream encryption = new RC4OutputStream(outputStream);

                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, encryption);
                                encryption.close();
                            } finally {
                                outputStream.close();
                            }
                            editor.commit();
                            committed = true;
                        } finally {
                            // Aborting on any failure before commit keeps a half-written entry
                            // from becoming visible.
                            if (!committed) {
                                editor.abort();
                            }
                        }
                    }
                    // Flushes the journal so the new entry is recorded on disk.
                    mDiskLruCache.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    class BitmapWorkerTask extends AsyncTask<ImageCacheObject, Void, ImageCacheObject> {

        @Override
        protected ImageCacheObject doInBackground(ImageCacheObject... params) {
            ImageCacheObject obj = params[0];
            // The object may have been evicted or cleared since it was queued; then no disk read
            // is done.
            if (!inCacheQueue(obj)) {
                return obj;
            }

            Bitmap bitmap = getBitmapFromDiskCache(obj.key);
            if (bitmap != null) {
                Log.d(TAG, "getBitmapFromDiskCache success");
            }
            // Set even when null, e.g. when memory is too low, so the placeholder stays in the
            // list without an image.
            obj.Image.setBitmap(bitmap);
            return obj;
        }

        @Override
        protected void onPostExecute(ImageCacheObject obj) {
            if (obj.Image.getBitmap() != null) {
                PageRender.UpdatePage(obj.mhandle, obj.Page);
            }
        }
    }

    /**
     * Decodes in two passes. The first reads only the bounds. Needed memory is estimated at 4
     * bytes per pixel, e.g. 1000x1400 gives 5,600,000 bytes. If that exceeds the available memory,
     * PageRender's cache is cleared and null is returned without decoding.
     */
    public Bitmap getBitmapFromDiskCache(String key) {
        synchronized (mDiskCacheLock) {
            // Wait while disk cache is started from background thread
            while (mDiskCacheStarting) {
                try {
                    mDiskCacheLock.wait();
                } catch (InterruptedException e) {}
            }

            if (mDiskLruCache != null) {
                try {
                    DiskLruCache.Snapshot snapshot = mDiskLruCache.get(key);
                    if (snapshot == null)
                        return null;

                    // Check the decoded size against the available memory first
                    long availMem = GeneralUtil.getAvailMem();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    try {
                        BitmapFactory.decodeStream(new RC4InputStream(snapshot.getInputStream(0)), null, options);
                    } finally {
                        snapshot.close();
                    }
                    if (options.outHeight <= 0)
                        return null;
                    long needMem = (long) options.outWidth * 4 * options.outHeight;
                    Log.d(TAG, "availmem=" + availMem + ", need=" + needMem);
                    if (availMem < needMem) {
                        PageRender.clearCache();
                        return null;
                    }

                    // A fresh snapshot is needed because the first one's stream was consumed by
                    // the bounds pass and closed.
                    snapshot = mDiskLruCache.get(key);
                    try {
                        InputStream inputStream = snapshot.getInputStream(0);
                        RC4InputStream decryption = new RC4InputStream(inputStream);
                        options.inPurgeable = true;
                        options.inJustDecodeBounds = false;
                        return BitmapFactory.decodeStream(decryption, null, options);
                    } finally {
                        snapshot.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }
}
