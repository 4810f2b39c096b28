package com.lidroid.xutils.task;

/**
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served here): task priority of the shared download
 * pool. Lower ordinal = higher priority; the order is the one the app's code relies on.
 */
public enum Priority {
    UI_TOP, UI_NORMAL, UI_LOW, DEFAULT, BG_TOP, BG_NORMAL, BG_LOW
}
