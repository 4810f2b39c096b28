/*
 * A clock header that binds TextClock views for time and date, plus an AM/PM label, an alarm icon
 * and an owner message text, all found by id after inflation. refresh() recomputes the patterns
 * through the shared ClockPatterns cache, sets the AM/PM label from the 24-hour setting, and shows
 * the alarm icon when a next alarm clock exists. While the view is attached, a
 * NotificationDispatcher listener re-runs refresh() on onReady and shows the text from
 * onPackageRemoved as the owner message.
 */
package com.selrorix.magazine.common.view;

import android.app.AlarmManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import app.core.AppContext;
import app.core.LogTag;
import app.core.Logger;
import app.core.Logs;
import app.core.NotificationDispatcher;
import app.core.NotificationListener;
import app.core.Resources2;
import app.core.RomDetector;

public class ClockView extends LinearLayout {
    private TextClock clockView;
    private TextClock dateView;
    private TextView ownerMessageView;
    private TextView clockModeView;
    private ImageView alarmIcon;
    private Logger log = Logs.getLogger(ClockView.class);
    /**
     * Constructor context, used for the alarm service and for the resources read by ClockPatterns.
     */
    private Context context;

    public ClockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setContext(context);
    }

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public ClockView(Context context) {
        super(context);
        setContext(context);
    }

    private void setContext(Context c) {
        context = c;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These ids must exist in the inflated layout; refresh() dereferences dateView, clockView,
        // clockModeView and alarmIcon without null checks.
        clockView = (TextClock) findViewById(Resources2.IdRes2.selrorix_clock_view);
        dateView = (TextClock) findViewById(Resources2.IdRes2.selrorix_date_view);
        ownerMessageView = (TextView) findViewById(Resources2.IdRes2.selrorix_owner_message);
        alarmIcon = (ImageView) findViewById(Resources2.IdRes2.selrorix_alarm_icon);
        clockModeView = (TextView) findViewById(Resources2.IdRes2.clock_mode);
        refresh();
    }

    private void refresh() {
        log.verbose("refresh begin");
        updateDatePatterns();
        updateClockMode();
        updateAlarmIcon();
        log.verbose("refresh end");
    }

    /**
     * AM/PM is read from the time at refresh and changes only when refresh runs again. Example: at
     * 14:00 in 12-hour mode AM_PM is 1, so the PM string is shown.
     */
    private void updateClockMode() {
        // only is12Hour display am or pm
        if (DateFormat.is24HourFormat(AppContext.getContext())) {
            clockModeView.setVisibility(View.GONE);
        } else {
            clockModeView.setVisibility(View.VISIBLE);
            GregorianCalendar gc = new GregorianCalendar();
            int ampm = gc.get(Calendar.AM_PM);
            if (ampm == 0) {
                clockModeView.setText(Resources2.StringRes.clock_mode_am);
            } else if (ampm == 1) {
                clockModeView.setText(Resources2.StringRes.clock_mode_pm);
            }
        }

    }

    /**
     * A missing message view is logged and ignored; a null or empty message hides the view instead
     * of showing blank text.
     */
    private void updateOwnerMessage(String ownerMsg) {

        log.traceEnter(this, ownerMsg);
        if (ownerMessageView == null) {
            log.error(LogTag.xushenglai, "ownerMessage is null !");
            return;
        }
        if (!TextUtils.isEmpty(ownerMsg)) {
            ownerMessageView.setVisibility(View.VISIBLE);
            ownerMessageView.setText(ownerMsg);
        } else {
            ownerMessageView.setVisibility(View.GONE);
        }
        log.traceExit(this);
    }

    private void updateAlarmIcon() {
        // getNextAlarmClock exists from API 21; on older versions the icon is always hidden.
        if (Build.VERSION.SDK_INT >= 21) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            AlarmManager.AlarmClockInfo alarmClockInfo = alarmManager.getNextAlarmClock();
            log.debug("nextAlarmClock = {}", alarmClockInfo);
            if (alarmClockInfo != null) {
                alarmIcon.setVisibility(View.VISIBLE);
            } else {
                alarmIcon.setVisibility(View.GONE);
            }
        } else {
            alarmIcon.setVisibility(View.GONE);
        }
    }

    private void updateDatePatterns() {
        ClockPatterns.updatePatterns(context, false);
        // The TextClock format setters are applied only on API 17 and above; below that, the views
        // keep their layout formats.
        if (Build.VERSION.SDK_INT >= 17) {
            dateView.setFormat24Hour(ClockPatterns.datePattern);
            dateView.setFormat12Hour(ClockPatterns.datePattern);

            clockView.setFormat12Hour(ClockPatterns.hour12Pattern);
            clockView.setFormat24Hour(ClockPatterns.hour24Pattern);
        }

    }

    /**
     * Date and clock patterns, cached per locale and resource formats.
     */
    static final class ClockPatterns {
        static String lastKey;
        static String datePattern;
        static String hour12Pattern;
        static String hour24Pattern;

        /**
         * Recomputes the three shared patterns only when the cache key changes. alarmSet picks the
         * alarm variant of the date format; ClockView always passes false.
         */
        static void updatePatterns(Context context, boolean alarmSet) {
            Locale locale = Locale.getDefault();
            Resources res = context.getResources();
            String datePattern = res
                    .getString(alarmSet ? Resources2.StringRes.abbrev_wday_month_day_no_year_alarm : Resources2.StringRes.abbrev_wday_month_day_no_year);
            String clock12Pattern = res.getString(Resources2.StringRes.clock_12hr_format);
            String clock24Pattern = res.getString(Resources2.StringRes.clock_24hr_format);
            // The key joins the locale name with the three resource formats, so a change to any
            // one of them forces a recompute.
            final String key = locale.toString() + datePattern + clock12Pattern + clock24Pattern;
            if (key.equals(lastKey)) {
                return;
            }
            // getBestDateTimePattern exists from API 18; below it these fields keep their previous
            // values.
            if (Build.VERSION.SDK_INT >= 18) {
                ClockPatterns.datePattern = DateFormat.getBestDateTimePattern(locale, datePattern);
            }

            if (Build.VERSION.SDK_INT >= 18) {
                ClockPatterns.hour12Pattern = DateFormat.getBestDateTimePattern(locale, clock12Pattern);
            }
            // In DateFormat patterns "a" is the AM/PM marker. When the resource 12-hour format has
            // no "a", it is stripped from the localized pattern, leaving AM/PM to the separate
            // clockModeView.
            if (!clock12Pattern.contains("a")) {
                ClockPatterns.hour12Pattern = ClockPatterns.hour12Pattern.replaceAll("a", "").trim();
            }
            if (Build.VERSION.SDK_INT >= 18) {
                ClockPatterns.hour24Pattern = DateFormat.getBestDateTimePattern(locale, clock24Pattern);
            }

            if (!RomDetector.isOppo()) {
                ClockPatterns.hour24Pattern = ClockPatterns.hour24Pattern.replace(':', '\uee01');
                ClockPatterns.hour12Pattern = ClockPatterns.hour12Pattern.replace(':', '\uee01');
            }
            // lastKey is stored only after every pattern is computed, so a call that throws midway
            // leaves the old key and the next call recomputes.
            lastKey = key;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here is paired with removal in onDetachedFromWindow, so the listener is
        // active only while the view is attached.
        NotificationDispatcher.getInstance().addListener(ownerMessageListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NotificationDispatcher.getInstance().removeListener(ownerMessageListener);
    }

    /**
     * onReady re-runs the full refresh; onPackageRemoved passes its text to updateOwnerMessage,
     * where empty text hides the message.
     */
    private NotificationListener ownerMessageListener = new NotificationListener() {

        @Override
        public void onReady() {
            ClockView.this.refresh();
        }

        @Override
        public void onPackageRemoved(String text) {
            ClockView.this.updateOwnerMessage(text);

        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only logs, then dispatches the touch event unchanged.
        log.debug("[AbstractSelrorixMagazineMockView] clockView");
        return super.dispatchTouchEvent(ev);
    }
}
