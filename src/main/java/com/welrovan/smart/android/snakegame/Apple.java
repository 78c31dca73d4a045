package com.welrovan.smart.android.snakegame;

import android.graphics.Point;

/**
 * Food: eating it grows the snake and scores its points.
 */
public class Apple extends GameElement {
    private final int color;
    private final int score;

    public Apple(Point field, Snake snake, int radius, int color, int score) {
        // The apple is placed first, so it only has to avoid the snake.
        super(field, snake, null);
        this.color = color;
        this.score = score;
    }

    public int getColor() {
        return color;
    }

    public int getScore() {
        return score;
    }
}
