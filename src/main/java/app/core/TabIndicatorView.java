/*
 * Draws tab decorations on a row of title children: a selection indicator that slides, resizes and
 * recolors between tabs while the pager scrolls, an optional overline and underline across the
 * full width, and vertical dividers between titles. The constructor reads stl_SmartTabLayout
 * attributes once into final fields. onPageScrolled stores the selected index and scroll fraction
 * and invalidates, and drawDecorations reads both on the next draw. Colors come from a custom
 * TabColorizer when one is set, otherwise from the default SimpleTabColorizer; setting indicator
 * or divider colors drops the custom one.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.ogaclejapan.smarttablayout.SmartTabIndicationInterpolator;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class TabIndicatorView extends LinearLayout {
    private final Paint edgePaint;
    private final Paint dividerPaint;
    private final Paint indicatorPaint;
    private final float dividerHeightFraction;
    private final int indicatorThickness;
    private final int indicatorWidth;
    private final float indicatorCornerRadius;
    private final int indicatorGravity;
    private final boolean indicatorInFront;
    private final int overlineThickness;
    private final int overlineColor;
    private final int underlineThickness;
    private final int underlineColor;
    private final SimpleTabColorizer defaultColorizer;
    private final int dividerThickness;
    private final RectF indicatorRect = new RectF();
    private final boolean indicatorAlwaysInCenter;
    private final boolean indicatorWithoutPadding;
    private final boolean drawDecorationAfterTab;
    private SmartTabLayout.TabColorizer customColorizer;
    private int selectedPosition;
    private float positionOffset;
    private int currentPosition;
    private SmartTabIndicationInterpolator interpolator;

    /**
     * attrs is read only through obtainStyledAttributes below and is not handed to the
     * LinearLayout constructor, so View and LinearLayout XML attributes such as padding or
     * orientation are not applied from it.
     */
    public TabIndicatorView(Context context, AttributeSet attrs) {
        super(context);
        // A ViewGroup skips onDraw by default; clearing that flag lets onDraw paint the
        // decorations when drawDecorationAfterTab is false.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        final int themeForegroundColor = outValue.data;

        final int defaultIndicatorColor = 0xFF33B5E5;
        // Defaults are in dp scaled by density: at density 2.0 the indicator is 16 px, the divider
        // 2 px and the underline 4 px.
        final int defaultSelectedIndicatorThickness = (int) (8 * density);
        // withAlpha takes the alpha as a byte, which widens with its sign, so only values up to
        // 0x7F keep their meaning; 0x20 and 0x26 are within that.
        final int defaultDividerColor = withAlpha(themeForegroundColor, (byte)0x20);
        final int defaultDividerThickness = (int) (1 * density);
        final float defaultIndicatorCornerRadius = 0f * density;
        // The corner radius default is 0 and the overline default is derived from it, so no
        // overline is drawn unless stl_overlineThickness is set.
        final int defaultOverlineThickness = (int) defaultIndicatorCornerRadius;
        final int defaultOverlineColor = withAlpha(themeForegroundColor, (byte)0x26);
        final int defaultUnderlineThickness = (int) (2 * density);
        final int defaultUnderlineColor = withAlpha(themeForegroundColor, (byte)0x26);
        final float defaultDividerHeight = 0.5f;

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.stl_SmartTabLayout);

        final boolean indicatorAlwaysInCenter =
                a.getBoolean(R.styleable.stl_SmartTabLayout_stl_indicatorAlwaysInCenter, false);
        final boolean indicatorWithoutPadding =
                a.getBoolean(R.styleable.stl_SmartTabLayout_stl_indicatorWithoutPadding, false);
        final boolean indicatorInFront =
                a.getBoolean(R.styleable.stl_SmartTabLayout_stl_indicatorInFront, false);
        final int indicatorInterpolationId =
                a.getInt(R.styleable.stl_SmartTabLayout_stl_indicatorInterpolation, 0);
        final int indicatorGravity =
                a.getInt(R.styleable.stl_SmartTabLayout_stl_indicatorGravity, 0);
        final int indicatorColor = a.getColor(R.styleable.stl_SmartTabLayout_stl_indicatorColor,
                defaultIndicatorColor);
        final int indicatorColorsId =
                a.getResourceId(R.styleable.stl_SmartTabLayout_stl_indicatorColors, -1);
        final int selectedIndicatorThickness =
                a.getDimensionPixelSize(R.styleable.stl_SmartTabLayout_stl_indicatorThickness,
                        defaultSelectedIndicatorThickness);
        // getLayoutDimension defaults to -1. drawIndicator treats -1 as spanning the whole tab, 0
        // as no indicator, and other values as a centered bar of that width.
        final int indicatorWidth =
                a.getLayoutDimension(R.styleable.stl_SmartTabLayout_stl_indicatorWidth, -1);
        final float indicatorCornerRadius =
                a.getDimension(R.styleable.stl_SmartTabLayout_stl_indicatorCornerRadius,
                        defaultIndicatorCornerRadius);
        final int overlineColor =
                a.getColor(R.styleable.stl_SmartTabLayout_stl_overlineColor, defaultOverlineColor);
        final int overlineThickness =
                a.getDimensionPixelSize(R.styleable.stl_SmartTabLayout_stl_overlineThickness,
                        defaultOverlineThickness);
        final int underlineColor =
                a.getColor(R.styleable.stl_SmartTabLayout_stl_underlineColor, defaultUnderlineColor);
        final int underlineThickness =
                a.getDimensionPixelSize(R.styleable.stl_SmartTabLayout_stl_underlineThickness,
                        defaultUnderlineThickness);
        final int defaultBackgroundColor =
                a.getColor(R.styleable.stl_SmartTabLayout_stl_dividerColor, defaultDividerColor);
        final int dividerColorsId =
                a.getResourceId(R.styleable.stl_SmartTabLayout_stl_dividerColors, -1);
        final int dividerThickness =
                a.getDimensionPixelSize(R.styleable.stl_SmartTabLayout_stl_dividerThickness,
                        defaultDividerThickness);
        // The divider height fraction is fixed at 0.5 rather than read from the attributes.
        final float dividerHeight = defaultDividerHeight;
        final boolean drawDecorationAfterTab =
                a.getBoolean(R.styleable.stl_SmartTabLayout_stl_drawDecorationAfterTab, false);

        // Every attribute must be read before recycle, which returns the TypedArray to the
        // framework for reuse.
        a.recycle();

        // -1 means no color array resource was given, so the single indicator color becomes a
        // one-element array; dividers follow the same rule.
        final int[] indicatorColors = indicatorColorsId == -1
                ? new int[]{indicatorColor}
                : getResources().getIntArray(indicatorColorsId);

        final int[] dividerColors = dividerColorsId == -1
                ? new int[]{defaultBackgroundColor}
                : getResources().getIntArray(dividerColorsId);

        defaultColorizer = new SimpleTabColorizer();
        defaultColorizer.setIndicatorColors(indicatorColors);
        defaultColorizer.setDividerColors(dividerColors);

        this.overlineThickness = overlineThickness;
        this.overlineColor = overlineColor;
        this.underlineThickness = underlineThickness;
        this.underlineColor = underlineColor;
        edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        this.indicatorAlwaysInCenter = indicatorAlwaysInCenter;
        this.indicatorWithoutPadding = indicatorWithoutPadding;
        this.indicatorInFront = indicatorInFront;
        indicatorThickness = selectedIndicatorThickness;
        this.indicatorWidth = indicatorWidth;
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.indicatorCornerRadius = indicatorCornerRadius;
        this.indicatorGravity = indicatorGravity;

        dividerHeightFraction = dividerHeight;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStrokeWidth(dividerThickness);
        this.dividerThickness = dividerThickness;
        this.drawDecorationAfterTab = drawDecorationAfterTab;

        // The integer attribute selects the curve that drives the indicator's edges and thickness
        // during a scroll.
        interpolator = SmartTabIndicationInterpolator.of(indicatorInterpolationId);
    }

    private static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * ratio weights color1, and the result is always opaque. Example: color1 (255,0,0), color2
     * (0,0,255) and ratio 0.25 give r 63.75 and b 191.25, truncated to (63,0,191).
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        final float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        final float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        final float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    public void setInterpolator(SmartTabIndicationInterpolator interpolator) {
        this.interpolator = interpolator;
        invalidate();
    }

    public void setCustomTabColorizer(SmartTabLayout.TabColorizer customTabColorizer) {
        customColorizer = customTabColorizer;
        invalidate();
    }

    /**
     * Clearing customColorizer makes the new colors take effect. At least one color is required:
     * an empty array makes the colorizer's modulo divide by zero and throw ArithmeticException at
     * draw time.
     */
    public void setIndicatorColors(int... colors) {
        customColorizer = null;
        defaultColorizer.setIndicatorColors(colors);
        invalidate();
    }

    public void setDividerColors(int... colors) {
        customColorizer = null;
        defaultColorizer.setDividerColors(colors);
        invalidate();
    }

    /**
     * position is the tab the indicator starts from and positionOffset is the fraction toward the
     * next tab; currentPosition is updated only once the offset settles at exactly 0.
     */
    public void onPageScrolled(int position, float positionOffset) {
        selectedPosition = position;
        this.positionOffset = positionOffset;
        if (positionOffset == 0f && currentPosition != selectedPosition) {
            currentPosition = selectedPosition;
        }
        invalidate();
    }

    public boolean isIndicatorAlwaysInCenter() {
        return indicatorAlwaysInCenter;
    }

    /**
     * The custom colorizer wins over the default whenever it is non-null.
     */
    SmartTabLayout.TabColorizer getTabColorizer() {
        return customColorizer != null ? customColorizer : defaultColorizer;
    }

    /**
     * View.draw calls onDraw before dispatchDraw draws the children, so decorations land under the
     * titles here and over them in dispatchDraw; drawDecorationAfterTab picks exactly one of the
     * two.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (!drawDecorationAfterTab) {
            drawDecorations(canvas);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (drawDecorationAfterTab) {
            drawDecorations(canvas);
        }
    }

    private void drawDecorations(Canvas canvas) {
        final int height = getHeight();
        final int width = getWidth();
        final int tabCount = getChildCount();
        final SmartTabLayout.TabColorizer tabColorizer = getTabColorizer();
        final boolean rtlMode = LayoutUtils.isLayoutRtl(this);

        // With indicatorInFront, the full-width lines are drawn first and the indicator paints
        // over them. Otherwise the lines are drawn after the indicator and cover it where they
        // overlap. Dividers are drawn last in both cases.
        if (indicatorInFront) {
            drawOverline(canvas, 0, width);
            drawUnderline(canvas, 0, width, height);
        }

        // Indicator of the current selection
        final View selectedTitle;
        if (tabCount > 0) {
            selectedTitle = getChildAt(selectedPosition);
            final int leftDecor = LayoutUtils.getStart(
                selectedTitle, indicatorWithoutPadding);
            final int rightDecor = LayoutUtils.getEnd(
                selectedTitle, indicatorWithoutPadding);

            // In right-to-left layouts the start edge is on the right, so the two edges swap
            // before any interpolation.
            int lineLeft = (rtlMode ? rightDecor : leftDecor);
            int lineRight = (rtlMode ? leftDecor : rightDecor);

            // Draw the selection indicator
            int color = tabColorizer.getIndicatorColor(selectedPosition);
            float thickness = indicatorThickness;

            // Movement happens only when a tab follows the selected one; on the last tab the
            // indicator stays put.
            if (positionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // nextColor is passed as color1, so the color moves from the current tab's to
                    // the next tab's as positionOffset goes from 0 to 1.
                    color = blendColors(nextColor, color, positionOffset);
                }

                final float leftOffset = interpolator.getLeftEdge(positionOffset);
                final float rightOffset = interpolator.getRightEdge(positionOffset);
                final float thicknessOffset = interpolator.getThickness(positionOffset);

                View nextTitle = getChildAt(selectedPosition + 1);
                final int nextLeft = LayoutUtils.getStart(nextTitle, indicatorWithoutPadding);
                final int nextRight = LayoutUtils.getEnd(nextTitle, indicatorWithoutPadding);

                if (rtlMode) {
                    lineLeft = (int) (rightOffset * nextRight + (1f - rightOffset) * lineLeft);
                    lineRight = (int) (leftOffset * nextLeft + (1f - leftOffset) * lineRight);
                } else {
                    // Each edge moves by its own interpolated fraction. Example: current tab
                    // 0-200, next tab 200-400 and both edge values 0.5 give lineLeft 100 and
                    // lineRight 300.
                    lineLeft = (int) (leftOffset * nextLeft + (1f - leftOffset) * lineLeft);
                    lineRight = (int) (rightOffset * nextRight + (1f - rightOffset) * lineRight);
                }

                // The configured thickness is scaled by the interpolator's thickness factor for
                // this offset.
                thickness *= thicknessOffset;
            }

            drawIndicator(canvas, lineLeft, lineRight, height, thickness, color);
        }

        if (!indicatorInFront) {
            drawOverline(canvas, 0, width);
            drawUnderline(canvas, 0, getWidth(), height);
        }

        drawDividers(canvas, height, tabCount);
    }

    private void drawDividers(Canvas canvas, final int height, final int tabCount) {
        // Vertical separators between the titles
        if (dividerThickness <= 0) {
            return;
        }

        // The fraction is clamped to 0..1 and the divider is centered vertically. Example: height
        // 48 and fraction 0.5 give a 24 px line from 12 to 36.
        final int dividerHeightPx = (int) (Math.min(Math.max(0f, dividerHeightFraction), 1f) * height);
        final SmartTabLayout.TabColorizer tabColorizer = getTabColorizer();
        final int dividerTop = (height - dividerHeightPx) / 2;
        final int dividerBottom = dividerTop + dividerHeightPx;
        final boolean rtlMode = LayoutUtils.isLayoutRtl(this);

        // There are tabCount - 1 dividers, one after each tab but the last, each placed past the
        // tab's end margin and colored by its index.
        for (int i = 0; i < tabCount - 1; i++) {
            View child = getChildAt(i);
            int end = LayoutUtils.getEndEdge(child);
            int size = LayoutUtils.getMarginEnd(child);
            end = rtlMode ? end - size : end + size;
            dividerPaint.setColor(tabColorizer.getDividerColor(i));
            canvas.drawLine(end, dividerTop, end, dividerBottom, dividerPaint);
        }
    }

    private void drawIndicator(Canvas canvas, int indicatorLeft, int indicatorRight, int height, float indicatorThickness, int color) {
        // The guard reads the configured thickness field, not the scaled parameter, and an
        // indicatorWidth of 0 turns the indicator off.
        if (this.indicatorThickness > 0 && indicatorWidth != 0) {
            final float indicatorTop;
            final float indicatorBottom;
            // Gravity anchors the bar's center half the full configured thickness from its edge,
            // so a shrinking bar stays centered there. Example: height 48, thickness 8 and bottom
            // gravity center it at 44; a scaled thickness of 4 spans 42 to 46.
            switch (indicatorGravity) {
                case 1: { // top
                    final float center = this.indicatorThickness / 2f;
                    final float halfThickness = indicatorThickness / 2f;
                    indicatorTop = center - halfThickness;
                    indicatorBottom = center + halfThickness;
                    break;
                }
                case 2: { // center
                    final float center = height / 2f;
                    final float halfThickness = indicatorThickness / 2f;
                    indicatorTop = center - halfThickness;
                    indicatorBottom = center + halfThickness;
                    break;
                }
                default: { // bottom
                    final float center = height - this.indicatorThickness / 2f;
                    final float halfThickness = indicatorThickness / 2f;
                    indicatorTop = center - halfThickness;
                    indicatorBottom = center + halfThickness;
                    break;
                }
            }
            indicatorPaint.setColor(color);
            if (indicatorWidth == -1) {
                indicatorRect.set(indicatorLeft, indicatorTop, indicatorRight, indicatorBottom);
            } else {
                // A fixed width is centered in the tab span. Example: a span of 0 to 200 with
                // width 60 gives diff 70 and a bar from 70 to 130.
                float diff = (Math.abs(indicatorLeft - indicatorRight) - indicatorWidth) / 2f;
                indicatorRect.set(indicatorLeft + diff, indicatorTop, indicatorRight - diff, indicatorBottom);
            }
            // A positive corner radius rounds both axes by the same amount.
            if (indicatorCornerRadius > 0f) {
                canvas.drawRoundRect(indicatorRect, indicatorCornerRadius, indicatorCornerRadius, indicatorPaint);
            } else {
                canvas.drawRect(indicatorRect, indicatorPaint);
            }
        }
    }

    private void drawOverline(Canvas canvas, int left, int right) {
        if (overlineThickness <= 0) {
            return;
        }
        edgePaint.setColor(overlineColor);
        canvas.drawRect(left, 0, right, overlineThickness, edgePaint);
    }

    private void drawUnderline(Canvas canvas, int left, int right, final int height) {
        if (underlineThickness <= 0) {
            return;
        }
        edgePaint.setColor(underlineColor);
        // The underline occupies the bottom underlineThickness pixels; the overline mirrors this
        // at the top.
        canvas.drawRect(left, height - underlineThickness, right, height,
                edgePaint);
    }

    /**
     * Colors cycle by index modulo the array length: with three indicator colors, tab 4 uses index
     * 1. Arrays are stored as passed, not copied, so a caller's array stays shared.
     */
    static class SimpleTabColorizer implements SmartTabLayout.TabColorizer {
        private int[] indicatorColors;
        private int[] dividerColors;

        /**
         * The private constructor limits creation to the enclosing view, whose constructor sets
         * both color arrays before any draw.
         */
        private SimpleTabColorizer() {
        }

        @Override
        public final int getIndicatorColor(int position) {
            return indicatorColors[position % indicatorColors.length];
        }

        @Override
        public final int getDividerColor(int position) {
            return dividerColors[position % dividerColors.length];
        }

        void setIndicatorColors(int... colors) {
            indicatorColors = colors;
        }

        void setDividerColors(int... colors) {
            dividerColors = colors;
        }

    }
}
