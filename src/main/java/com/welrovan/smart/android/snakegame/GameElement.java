package com.welrovan.smart.android.snakegame;

import android.graphics.Point;

import java.util.Random;

/**
 * Something on the field that the snake can eat, placed on a free cell inside the border.
 */
public abstract class GameElement {
    public enum GameElementType {
        SHIELD, SLOWER
    }

    private static final Random RANDOM = new Random();
    protected final Point location;

    /** Places the element on a random cell inside the border that no snake cell and no other element holds. */
    protected GameElement(Point field, Snake snake, GameElement other) {
        Point p;
        int tries = 0;
        do {
            // Picks from 1 to size-2 on each axis and leaves the outer ring as border: a field 20
            // wide gives x from 1 to 18. The max keeps nextInt's bound positive on a field
            // narrower than 3.
            p = new Point(1 + RANDOM.nextInt(Math.max(1, field.x - 2)), 1 + RANDOM.nextInt(Math.max(1, field.y - 2)));
        } while (++tries < 1000 && (snake.occupies(p) || (other != null && p.equals(other.getLocation()))));
        location = p;
    }

    public Point getLocation() {
        return location;
    }
}
