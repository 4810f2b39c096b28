/*
 * Static bitmap cache keyed by strings from buildKey; while the backing MemoryCache is null, puts
 * are ignored and gets return null.
 */
package app.core;

import android.graphics.Bitmap;

public class BitmapCache
{
	
	private static Logger log  =Logs.getLogger(BitmapCache.class);

	private static MemoryCache<String, Bitmap> bitmapCache;

	public static String buildKey(String key, int w, int h)
	{
		return buildKey(key, w, h, false);
	}
	
	/**
	 * The size part is added only when both sides are positive: ("icon", 100, 50, true) gives
	 * "icon_100x50_shape", while ("icon", 0, 50, false) gives "icon".
	 */
	public static String buildKey(String key, int w, int h, boolean isShape)
	{
		StringBuilder b = new StringBuilder();
		b.append(key);
		if(w > 0 && h > 0)
		{
			b.append("_");
			b.append(w);
			b.append("x");
			b.append(h);
		}

		if(isShape)
		{
			b.append("_shape");
		}

		return b.toString();
	}

	public static void putBitmap(String key, Bitmap bitmap)
	{
		if(bitmapCache != null && key != null && bitmap != null)
		{
			log.debug("putBitmap={},{},{},{}",key,bitmap,bitmap.getWidth(),bitmap.getHeight());
			bitmapCache.put(key, bitmap);
		}
	}

	public static Bitmap getBitmap(String key)
	{
		log.debug("getBitmap={}", key);
		if(bitmapCache != null && key != null)
		{
			Bitmap bitmap = bitmapCache.get(key);
			// A recycled bitmap can't be drawn, so it is evicted and the call returns null as on a
			// miss.
			if(bitmap != null && bitmap.isRecycled())
			{
				bitmapCache.remove(key);
			}
			else
			{
				log.debug("getBitmap_hit={}", key);
				return bitmap;
			}
		}
		return null;
	}
}
