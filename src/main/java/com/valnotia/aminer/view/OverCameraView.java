package com.valnotia.aminer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.View;

import java.util.Collections;

/**
 * Drawn over the camera preview: the rectangle around a focus point while the camera focuses.
 */
public class OverCameraView extends View {
    private static final int FOCUS_HALF_SIZE = 100;
    private final Paint mPaint = new Paint();
    private Rect mTouchFocusRect;
    private boolean isFoucuing;

    public OverCameraView(Context context) {
        super(context);
        mPaint.setColor(Color.GREEN);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3);
    }

    /**
     * Marks focusing, draws the rectangle around (x, y), points the camera's focus area there where
     * the camera supports one, and starts autofocus.
     */
    public void setTouchFoucusRect(Camera camera, Camera.AutoFocusCallback autoFocusCallback, float x, float y) {
        isFoucuing = true;
        mTouchFocusRect = new Rect((int) x - FOCUS_HALF_SIZE, (int) y - FOCUS_HALF_SIZE, (int) x + FOCUS_HALF_SIZE, (int) y + FOCUS_HALF_SIZE);
        invalidate();
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getMaxNumFocusAreas() > 0 && getWidth() > 0 && getHeight() > 0) {
            // Focus areas use -1000..1000 on both axes, whatever the view's size.
            Rect area = new Rect(clamp(mTouchFocusRect.left, getWidth()), clamp(mTouchFocusRect.top, getHeight()),
                    clamp(mTouchFocusRect.right, getWidth()), clamp(mTouchFocusRect.bottom, getHeight()));
            parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
            camera.setParameters(parameters);
        }
        camera.autoFocus(autoFocusCallback);
    }

    private static int clamp(int value, int size) {
        return Math.max(-1000, Math.min(1000, value * 2000 / size - 1000));
    }

    public void setFoucuing(boolean foucuing) {
        isFoucuing = foucuing;
    }

    public void disDrawTouchFocusRect() {
        mTouchFocusRect = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTouchFocusRect != null) {
            canvas.drawRect(mTouchFocusRect, mPaint);
        }
    }
}
