package com.welrovan.smart.android.snakegame;

import android.graphics.Point;

/**
 * Eaten, it slows the snake down for a while.
 */
public class Slower extends SpecialElement {
    public Slower(Point field, Snake snake, Apple apple, int radius) {
        // Placed clear of both the snake and the apple.
        super(field, snake, apple);
    }

    @Override
    public GameElementType getType() {
        return GameElementType.SLOWER;
    }
}
