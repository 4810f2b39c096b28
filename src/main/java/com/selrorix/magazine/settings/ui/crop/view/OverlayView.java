/*
 * Paints three layers over the crop view, in order. First comes a dim fill over everything except
 * the crop area. Then come optional grid lines at one and two thirds of each side, and last an
 * optional frame. Every setter calls invalidate, so each change shows on the next draw. The
 * rectangle is copied in through the package-private setCropRect.
 */
package com.selrorix.magazine.settings.ui.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws over the crop image: the dimmed area outside the crop rectangle (or outside its oval), the
 * rectangle's frame and a 3 by 3 grid. The rectangle comes from GestureCropImageView.
 */
public class OverlayView extends View {
    private final RectF cropRect = new RectF();
    private final Path dimmedPath = new Path();
    private final Paint dimmedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showCropFrame = true;
    private boolean showCropGrid = true;
    private boolean ovalDimmedLayer;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        dimmedPaint.setStyle(Paint.Style.FILL);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(density);
        // White with alpha 0x80, roughly half opacity.
        gridPaint.setColor(0x80FFFFFF);
    }

    public void setShowCropFrame(boolean showCropFrame) {
        this.showCropFrame = showCropFrame;
        invalidate();
    }

    public void setShowCropGrid(boolean showCropGrid) {
        this.showCropGrid = showCropGrid;
        invalidate();
    }

    public void setDimmedColor(int dimmedColor) {
        dimmedPaint.setColor(dimmedColor);
        invalidate();
    }

    public void setOvalDimmedLayer(boolean ovalDimmedLayer) {
        this.ovalDimmedLayer = ovalDimmedLayer;
        invalidate();
    }

    void setCropRect(RectF rect) {
        // Copies the values, so later changes to the caller's RectF do not show until it is set
        // again.
        cropRect.set(rect);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until the first rectangle arrives.
        if (cropRect.isEmpty()) return;
        // Even-odd filling leaves the crop area itself undimmed.
        dimmedPath.reset();
        dimmedPath.setFillType(Path.FillType.EVEN_ODD);
        dimmedPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        // Oval mode leaves only the ellipse inscribed in the rectangle undimmed, so the
        // rectangle's corners stay dimmed.
        if (ovalDimmedLayer) {
            dimmedPath.addOval(cropRect, Path.Direction.CW);
        } else {
            dimmedPath.addRect(cropRect, Path.Direction.CW);
        }
        canvas.drawPath(dimmedPath, dimmedPaint);
        if (showCropGrid) {
            // i = 1 and i = 2 give the two lines in each direction. For example, a 900-wide
            // rectangle starting at x = 90 gets vertical lines at 390 and 690.
            for (int i = 1; i < 3; i++) {
                float x = cropRect.left + cropRect.width() * i / 3;
                float y = cropRect.top + cropRect.height() * i / 3;
                canvas.drawLine(x, cropRect.top, x, cropRect.bottom, gridPaint);
                canvas.drawLine(cropRect.left, y, cropRect.right, y, gridPaint);
            }
        }
        if (showCropFrame) {
            // Drawn last so it sits on top of the grid; the stroke straddles the rectangle's edge.
            canvas.drawRect(cropRect, framePaint);
        }
    }
}
