/*
 * Immutable pair of coordinates given as screen fractions; the constructor throws
 * IllegalArgumentException when either one lies outside -1 to 1.
 */
package com.elnotra.plugin.videoplayer.timeline.help;

class HelpPoint {
    private final float x;
    private final float y;

    public HelpPoint(float x, float y) {
        if (x > 1 || x < -1 || y > 1 || y < -1) {
            throw new IllegalArgumentException("Argument needs to be between [0,1]");
        }
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
