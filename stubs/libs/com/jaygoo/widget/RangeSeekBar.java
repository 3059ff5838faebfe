/*
 * Stand-in for the jaygoo RangeSeekBar library (com.jaygoo.widget), which no registry serves.
 * Written from this app's calls only: a bar with two thumbs between the layout's app:rsb_min and
 * app:rsb_max (the RangeSeekBar styleable in the app's res/values/attrs_stubs.xml). Each thumb shows
 * its value above it. A drag tells the listener start, every change and stop; setValue tells it the
 * change with isFromUser false.
 */
package com.jaygoo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.galdero.booking.R;

import java.text.DecimalFormat;

public class RangeSeekBar extends View {
    private final float minValue;
    private final float maxValue;
    private float leftValue;
    private float rightValue;
    private DecimalFormat indicatorFormat = new DecimalFormat("0.##");
    private OnRangeChangedListener listener;
    /** The thumb being dragged: 0 none, -1 left, 1 right. */
    private int dragging;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        // Only rsb_min and rsb_max are read here; the library also takes its mode, progress colors
        // and track height from rsb_ attributes, but this bar always shows two thumbs and ignores
        // any other attribute. Its colors and sizes are the fixed values set below.
        float min = a.getFloat(R.styleable.RangeSeekBar_rsb_min, 0f);
        float max = a.getFloat(R.styleable.RangeSeekBar_rsb_max, 100f);
        a.recycle();
        minValue = Math.min(min, max);
        maxValue = Math.max(min, max);
        leftValue = minValue;
        rightValue = maxValue;

        thumbRadius = dp(10);
        trackPaint.setColor(0xFFD7D7D7);
        trackPaint.setStrokeWidth(dp(3));
        rangePaint.setColor(0xFF1E88E5);
        rangePaint.setStrokeWidth(dp(3));
        thumbPaint.setColor(Color.WHITE);
        thumbBorderPaint.setColor(0xFF1E88E5);
        thumbBorderPaint.setStyle(Paint.Style.STROKE);
        thumbBorderPaint.setStrokeWidth(dp(2));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    /**
     * Puts the thumbs at left and right, kept inside the range and in order.
     */
    public void setValue(float left, float right) {
        leftValue = clamp(Math.min(left, right));
        rightValue = clamp(Math.max(left, right));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, false);
        }
    }

    /**
     * The java.text.DecimalFormat pattern of the values shown above the thumbs, e.g. "0".
     */
    public void setIndicatorTextDecimalFormat(String pattern) {
        indicatorFormat = new DecimalFormat(pattern);
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (getPaddingTop() + textPaint.getTextSize() + dp(6) + thumbRadius * 2 + dp(4) + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = trackY();
        float left = xOf(leftValue);
        float right = xOf(rightValue);
        canvas.drawLine(trackStart(), cy, trackEnd(), cy, trackPaint);
        canvas.drawLine(left, cy, right, cy, rangePaint);
        for (float x : new float[]{left, right}) {
            canvas.drawCircle(x, cy, thumbRadius, thumbPaint);
            canvas.drawCircle(x, cy, thumbRadius, thumbBorderPaint);
        }
        float textY = cy - thumbRadius - dp(6);
        canvas.drawText(indicatorFormat.format(leftValue), left, textY, textPaint);
        canvas.drawText(indicatorFormat.format(rightValue), right, textY, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; on a tie, the one that can still move that way.
                float dl = Math.abs(event.getX() - xOf(leftValue));
                float dr = Math.abs(event.getX() - xOf(rightValue));
                dragging = dl < dr || (dl == dr && event.getX() < xOf(leftValue)) ? -1 : 1;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this, dragging == -1);
                }
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging != 0) {
                    moveTo(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != 0) {
                    moveTo(event.getX());
                    boolean isLeft = dragging == -1;
                    dragging = 0;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    if (listener != null) {
                        listener.onStopTrackingTouch(this, isLeft);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveTo(float x) {
        float width = trackEnd() - trackStart();
        float fraction = width <= 0 ? 0 : Math.max(0, Math.min(1, (x - trackStart()) / width));
        float value = minValue + fraction * (maxValue - minValue);
        if (dragging == -1) {
            value = Math.min(value, rightValue);
            if (value == leftValue) {
                return;
            }
            leftValue = value;
        } else {
            value = Math.max(value, leftValue);
            if (value == rightValue) {
                return;
            }
            rightValue = value;
        }
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, true);
        }
    }

    private float clamp(float value) {
        return Math.max(minValue, Math.min(maxValue, value));
    }

    private float trackStart() {
        return getPaddingLeft() + thumbRadius + dp(2);
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - thumbRadius - dp(2);
    }

    private float trackY() {
        return getHeight() - getPaddingBottom() - thumbRadius - dp(2);
    }

    private float xOf(float value) {
        float span = maxValue - minValue;
        float fraction = span == 0 ? 0 : (value - minValue) / span;
        return trackStart() + fraction * (trackEnd() - trackStart());
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
