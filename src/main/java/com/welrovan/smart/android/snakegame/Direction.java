package com.welrovan.smart.android.snakegame;

/**
 * The four ways the snake can move; the angle turns a sprite drawn facing right.
 */
public enum Direction {
    /**
     * Steps on a grid whose y grows downward. So DOWN is +1 on y, and its angle of 90 turns a
     * right-facing sprite down on screen.
     */
    RIGHT(0, 1, 0), LEFT(180, -1, 0), DOWN(90, 0, 1), UP(270, 0, -1);

    private final int angle;
    final int dx;
    final int dy;

    Direction(int angle, int dx, int dy) {
        this.angle = angle;
        this.dx = dx;
        this.dy = dy;
    }

    public boolean isHorizontal() {
        return this == RIGHT || this == LEFT;
    }

    public boolean isVertical() {
        return this == UP || this == DOWN;
    }

    public int getAngle() {
        return angle;
    }

    /** The direction a quarter turn clockwise from this one. */
    Direction clockwise() {
        // Clockwise as seen on screen, where y grows downward: RIGHT, DOWN, LEFT, UP.
        switch (this) {
            case RIGHT:
                return DOWN;
            case DOWN:
                return LEFT;
            case LEFT:
                return UP;
            default:
                // Reached only for UP.
                return RIGHT;
        }
    }
}
