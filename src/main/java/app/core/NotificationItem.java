/*
 * Holds one notification's display data, including icon, title, content, optional RemoteViews and
 * tap intent, plus a Level and a timestamp for sorting. compareTo orders items by ascending Level
 * ordinal, and within one level puts the newest time first. isEmptyNotice decides whether an item
 * lacks what it needs to be shown. setAppAllowShow reports whether the permission flag actually
 * changed.
 */
package app.core;

import android.app.PendingIntent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.RemoteViews;

import app.core.AppEnums.Level;

public class NotificationItem implements Comparable {
    private String key;
    private Drawable icon;
    private String title;
    private CharSequence content;
    private RemoteViews contentView;
    private PendingIntent contentIntent;
    /** 软件包名 */
    private String packageName;
    private String sourceTag;
    private int priority;
    /** 时间戳 */
    private long time;
    /**
     * A display string kept apart from time, the numeric timestamp that sorting uses.
     */
    private String when;
    private Logger log = Logs.getLogger(getClass());
    private Level level;
    private boolean sys;
    private int flags;
    /** 应用名，内容隐藏时作标题 */
    private String appName;
    private boolean custom;
    /**
     * app权限是否允许显示通知。
     * */
    private boolean appAllowShow = true;

    /**
     * Raw Comparable: the argument is cast, so comparing with anything but a NotificationItem
     * throws ClassCastException.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        return compareByLevelAndTime((NotificationItem) o);
    }

    public boolean isAppAllowShow() {
        log.debug("[notice_view] [isAppAllowShow] appAllowShow:{}", appAllowShow);
        return appAllowShow;
    }

    /** @return 是否设置成功 */
    public boolean setAppAllowShow(boolean appAllowShow) {
        log.debug("[notice_view] [setAppAllowShow] appAllowShow:{} this.appAllowShow:{}", appAllowShow, this.appAllowShow);
        // Returns false and changes nothing when the value is the same, so callers can skip a
        // refresh; e.g. true to true gives false, true to false gives true.
        if (this.appAllowShow == appAllowShow) {
            return false;
        }
        this.appAllowShow = appAllowShow;
        return true;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public PendingIntent getContentIntent() {
        return contentIntent;
    }

    public void setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
    }

    public String getWhen() {
        return when;
    }

    public void setWhen(String when) {
        this.when = when;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CharSequence getContent() {
        return content;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public RemoteViews getContentView() {
        return contentView;
    }

    public void setContentView(RemoteViews contentView) {
        this.contentView = contentView;
    }

    public boolean isEmptyNotice() {
        // An item from com.google.android.music whose title is not "Google Play services" counts
        // as empty whenever it has RemoteViews, even if icon, title and content are all set.
        if ("com.google.android.music".equals(this.packageName)) {
            if (!"Google Play services".equals(title)) {
                if (contentView != null) {
                    return true;
                }
            }
        }
        // Otherwise an item is empty if the icon is null, or if title or content is null or
        // zero-length; e.g. title "x" with content "" gives true.
        return icon == null || TextUtils.isEmpty(title)
                || TextUtils.isEmpty(content);
    }

    public boolean isSys() {
        return sys;
    }

    public void setSys(boolean sys) {
        this.sys = sys;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Returns appName, not title; it is meant as the heading when content is hidden.
     */
    public String getHiddenTitle() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int compareByLevelAndTime(@NonNull NotificationItem msg) {
        // A higher ordinal returns 1, so lower Level ordinals sort earlier; an unset level on
        // either side throws NullPointerException.
        if (level.ordinal() > msg.level.ordinal()) {
            return 1;
        }
        if (level.ordinal() == msg.level.ordinal()) {
            // At the same level, the larger time returns -1 and sorts first; e.g. 200 against 100
            // gives -1, and 100 against 200 gives 1.
            if (time > msg.time) {
                return -1;
            }
            if (time == msg.time) {
                return 0;
            }
            return 1;
        }
        return -1;
    }

    @Override
    public String toString() {
        // Leaves out packageName, sourceTag, priority, flags, appName and appAllowShow.
        return "NotificationItem{"
                + "icon=" + icon
                + ", title='" + title + '\''
                + ", content=" + content
                + ", when='" + when + '\''
                + ", contentIntent=" + contentIntent
                + ", time=" + time
                + ", notificationLevel=" + level
                + ", key='" + key + '\''
                + ", contentView=" + contentView
                + ", isCustom=" + custom
                + ", isSys=" + sys
                + '}';
    }
}
