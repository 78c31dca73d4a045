package com.welrovan.smart.android.snakegame;

import android.graphics.Point;

/**
 * One cell of the snake's body: where it is and the way it moved there.
 */
public class Cell {
    public final Point location;
    private final Direction direction;

    public Cell(Point location, Direction direction) {
        this.location = location;
        // Fixed when the cell is made. It is the way the head was moving at that move.
        this.direction = direction;
    }

    public Point getLocation() {
        return location;
    }

    public Direction getDirection() {
        return direction;
    }
}
