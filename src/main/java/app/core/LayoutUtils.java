/*
 * Every helper returns 0 for a null view, so callers need no check. Edges come from getLeft and
 * getRight, in the parent's coordinates, and trade sides under right-to-left layout.
 */
package app.core;

import android.support.v4.view.MarginLayoutParamsCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;

/**
 * Start/end edges of a tab view for TabIndicatorView, read in the view's layout direction.
 */
final class LayoutUtils {

    private LayoutUtils() {
    }

    static boolean isLayoutRtl(View view) {
        return ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    /**
     * The start edge, inside the start padding when withoutPadding is set.
     */
    static int getStart(View view, boolean withoutPadding) {
        if (view == null) {
            return 0;
        }
        // Padding moves the edge inward: a view at left 10, right 110 with start padding 8 gives
        // 18 in left-to-right and 102 in right-to-left.
        int padding = withoutPadding ? ViewCompat.getPaddingStart(view) : 0;
        return isLayoutRtl(view) ? view.getRight() - padding : view.getLeft() + padding;
    }

    /**
     * The end edge, inside the end padding when withoutPadding is set.
     */
    static int getEnd(View view, boolean withoutPadding) {
        if (view == null) {
            return 0;
        }
        int padding = withoutPadding ? ViewCompat.getPaddingEnd(view) : 0;
        // In right-to-left the end is the left edge pushed right by the end padding.
        return isLayoutRtl(view) ? view.getLeft() + padding : view.getRight() - padding;
    }

    static int getEndEdge(View view) {
        // The outer end edge, padding ignored.
        return getEnd(view, false);
    }

    static int getMarginEnd(View view) {
        if (view == null) {
            return 0;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Layout params without margins count as a zero margin.
        return lp instanceof ViewGroup.MarginLayoutParams
                ? MarginLayoutParamsCompat.getMarginEnd((ViewGroup.MarginLayoutParams) lp) : 0;
    }
}
