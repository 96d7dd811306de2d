/*
 * Adds nothing to RotateAnimation: the constructor passes the angles, pivot types and pivot values
 * straight to it.
 */
package com.beltevo.pianotiles.util;

import android.view.animation.RotateAnimation;

/**
 * The turn of the player's cover.
 */
public class CoverRotateAnimation extends RotateAnimation {

    public CoverRotateAnimation(float fromDegrees, float toDegrees, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
        super(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue);
    }
}
