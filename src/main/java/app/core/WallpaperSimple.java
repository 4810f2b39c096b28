/*
 * A light wallpaper index entry ordered newest first: compareTo delegates to compareByTimeAndId,
 * which sorts by descending timestamp and breaks ties by descending numeric id.
 */
package app.core;

/**
 * 壁纸简单索引
 * 
 */
public class WallpaperSimple extends BaseData implements Comparable {
	// 索引ID
	@FieldName(value ="id")
	private String id;
	// 壁纸哈希值
	@FieldName(value ="hash")
	private String hash;
	// 排序用的时间戳
	private long timestamp;
	@FieldName(value ="enabled")
	private String enabled;

	@Override
	public int compareTo(Object another) {
		// The cast means comparing with anything other than a WallpaperSimple throws
		// ClassCastException.
		return compareByTimeAndId((WallpaperSimple)another);
	}
	
	public long getTimestamp() {
		return timestamp;
	}
	
	public String getId(){
		return id;
	}

	@Override
	public ProtocolType getContentType() {
		return ProtocolType.wallpaper_simple;
	}

	public int compareByTimeAndId(WallpaperSimple another) {
		// Returns 1 when the other entry is newer, which places this one after it: this at 100 and
		// other at 200 give 200 - 100 > 0, so 1.
		if (another.getTimestamp() - this.getTimestamp() > 0) {
			return 1;
		} else if (another.getTimestamp() - this.getTimestamp() < 0) {
			return -1;
		} else {
			// Ids are compared as integers through StringUtils.parseIntOrDefault with default 0;
			// with equal timestamps, ids "7" and "12" put "12" first.
			int i_another = StringUtils.parseIntOrDefault(another.getId(), 0);

			int i_this = StringUtils.parseIntOrDefault(this.getId(), 0);

			if (i_another > i_this) {
				return 1;
			} else if (i_another < i_this) {
				return -1;
			} else {
				// id也一样，则认为是相等的条目
				return 0;
			}
		}
	}
}
