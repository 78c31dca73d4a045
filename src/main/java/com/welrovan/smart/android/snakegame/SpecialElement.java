package com.welrovan.smart.android.snakegame;

import android.graphics.Point;

/**
 * An item that stays on the field for a number of the snake's moves, then goes.
 */
public abstract class SpecialElement extends GameElement {
    /** How many moves the item stays. */
    static final int LIFETIME = 40;
    /**
     * Moves counted so far, starting at 0 when the item is placed.
     */
    private int counter;

    protected SpecialElement(Point field, Snake snake, Apple apple) {
        super(field, snake, apple);
    }

    public abstract GameElementType getType();

    /** Counts one of the snake's moves. */
    public void incCounter() {
        counter++;
    }

    public boolean hasExpired() {
        // Expires after the 40th call to incCounter.
        return counter >= LIFETIME;
    }

    /** The moves left before the item goes. */
    public int getCounter() {
        // Counts down from 40: after 15 moves it gives 25.
        return LIFETIME - counter;
    }
}
