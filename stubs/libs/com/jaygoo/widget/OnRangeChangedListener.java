/*
 * Stand-in for the jaygoo RangeSeekBar library (com.jaygoo.widget), which no registry serves.
 * Written from this app's calls only: the three callbacks that the app implements.
 */
package com.jaygoo.widget;

public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
