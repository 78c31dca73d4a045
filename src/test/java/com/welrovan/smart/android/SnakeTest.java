/*
 * Unit tests for Snake's rules: one-cell steps in its facing direction, growth after eating,
 * self-collision with and without a shield, and move-delay changes. Each test starts from a fresh
 * snake built with the same arguments. The collision test builds a second snake so the shielded
 * case starts from an identical state.
 */
package com.welrovan.smart.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.welrovan.smart.android.snakegame.Direction;
import com.welrovan.smart.android.snakegame.GameView;
import com.welrovan.smart.android.snakegame.Snake;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SnakeTest {
    /**
     * JUnit creates a new instance per test, so each test gets its own snake.
     */
    private final Snake snake = new Snake(10, new GameView.GameColor());

    private Point head() {
        return snake.getHead().getLocation();
    }

    @Test
    public void theSnakeMovesOneCellAStepTheWayItFaces() {
        // Copied, so start keeps the original coordinates for the comparisons below.
        Point start = new Point(head());
        snake.move();
        // A new snake faces right, so one move adds 1 to x.
        assertEquals(new Point(start.x + 1, start.y), head());
        snake.setDirection(Direction.DOWN);
        snake.move();
        assertEquals(new Point(start.x + 1, start.y + 1), head());
        // Turning does not change the length, which stays at 3 without eating.
        assertEquals(3, snake.getCells().size());
    }

    @Test
    public void eatingGrowsTheSnakeByOneOnItsNextMove() {
        snake.incSize();
        snake.move();
        // incSize grows the snake by one on the next move, from 3 to 4.
        assertEquals(4, snake.getCells().size());
        snake.move();
        // The growth applies once; a further move keeps the length at 4.
        assertEquals(4, snake.getCells().size());
    }

    @Test
    public void runningIntoItsBodyKillsTheSnakeUnlessAShieldTakesTheCrash() {
        for (int i = 0; i < 3; i++) snake.incSize();
        // Right, down, left, then up brings the head back to the cell it started from, which the
        // longer body still covers.
        for (Direction turn : new Direction[]{Direction.RIGHT, Direction.DOWN, Direction.LEFT, Direction.UP}) {
            snake.setDirection(turn);
            snake.move();
        }
        assertTrue(snake.isDead());
        // The unshielded crash uses up the last life and leaves 0.
        assertEquals(0, snake.getLifeCount());

        Snake shielded = new Snake(10, new GameView.GameColor());
        shielded.setHasShield(true);
        for (int i = 0; i < 3; i++) shielded.incSize();
        for (Direction turn : new Direction[]{Direction.RIGHT, Direction.DOWN, Direction.LEFT, Direction.UP}) {
            shielded.setDirection(turn);
            shielded.move();
        }
        assertFalse(shielded.isDead());
        // The shield absorbs the crash and is used up, and the snake keeps one life.
        assertFalse(shielded.hasShield());
        assertEquals(1, shielded.getLifeCount());
        // It turned away from what it hit.
        assertEquals(Direction.RIGHT, shielded.getDirection());
    }

    @Test
    public void aSlowerHalvesTheSpeedForItsMovesAndSpeedingUpStopsAtTheFastest() {
        int delay = snake.getMoveDelay();
        assertFalse(snake.canShowSlower());
        snake.increaseSpeed();
        // Each increaseSpeed lowers the move delay by one, for example d to d - 1.
        assertEquals(delay - 1, snake.getMoveDelay());
        assertTrue(snake.canShowSlower());
        snake.setIsSlower();
        // Slowing doubles the current delay, so d - 1 becomes 2(d - 1).
        assertEquals(2 * (delay - 1), snake.getMoveDelay());
        for (int i = 0; i < 50; i++) snake.move();
        // The slow state ends on its own within 50 moves.
        assertFalse(snake.isSlower());
        for (int i = 0; i < 20; i++) snake.increaseSpeed();
        // Twenty more speed-ups stop at a delay of 3 instead of going lower.
        assertEquals(3, snake.getMoveDelay());
    }
}
