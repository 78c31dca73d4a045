package com.welrovan.smart.android.snakegame;

import android.graphics.Point;

/**
 * Eaten, it shields the snake from one crash.
 */
public class Shield extends SpecialElement {
    public Shield(Point field, Snake snake, Apple apple, int radius) {
        // Placed clear of both the snake and the apple.
        super(field, snake, apple);
    }

    @Override
    public GameElementType getType() {
        return GameElementType.SHIELD;
    }
}
