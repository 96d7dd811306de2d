/*
 * Holds one timing constant for the player's cover animation.
 */
package com.beltevo.pianotiles.util;

public final class AnimationConstants {
    /** One full turn of the player's cover, in milliseconds. */
    public static final long ROTATION_DURATION = 20000;
}
