/*
 * Stand-in for the Style enum of the SpinKit library (com.github.ybq:Android-SpinKit): the names of
 * its loading animations, in the library's order.
 */
package com.github.ybq.android.spinkit;

public enum Style {
    ROTATING_PLANE,
    DOUBLE_BOUNCE,
    WAVE,
    WANDERING_CUBES,
    PULSE,
    CHASING_DOTS,
    THREE_BOUNCE,
    CIRCLE,
    CUBE_GRID,
    FADING_CIRCLE,
    FOLDING_CUBE,
    ROTATING_CIRCLE,
    MULTIPLE_PULSE,
    PULSE_RING,
    MULTIPLE_PULSE_RING
}
