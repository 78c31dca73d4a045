package com.welrovan.smart.android.snakegame;

import android.graphics.Point;

import java.util.Collection;
import java.util.LinkedList;

/**
 * The snake: its cells from head to tail, its speed, score, lives, shield and slow-down.
 * Speed is counted in ticks of the game loop per move: fewer ticks, a faster snake.
 */
public class Snake {
    static final int START_LENGTH = 3;
    /** Ticks per move at the start, at a theme speed of 1. */
    static final int START_MOVE_DELAY = 8;
    static final int MIN_MOVE_DELAY = 3;
    /** How many moves a slower item lasts. */
    static final int SLOWER_MOVES = 50;

    /**
     * Head first, tail last.
     */
    private final LinkedList<Cell> cells = new LinkedList<>();
    private Direction direction;
    private int startMoveDelay;
    private int moveDelay;
    private boolean speedNeedsToBeIncremented;
    private boolean dead;
    private long score;
    private int growBy;
    private int lifeCount;
    private boolean shield;
    private int slowerMoves;

    public Snake(int radius, GameView.GameColor color) {
        reset(color);
    }

    /** Back to the start: three cells in the top left, moving right, at the theme's speed and lives. */
    public void reset(GameView.GameColor color) {
        cells.clear();
        for (int i = 0; i < START_LENGTH; i++) {
            // Places cells at (4,3), (3,3) and (2,3): the head is at x=4, and the body trails
            // left, behind the direction of travel.
            cells.add(new Cell(new Point(START_LENGTH + 1 - i, 3), Direction.RIGHT));
        }
        direction = Direction.RIGHT;
        // At speedX 2 this gives round(8/2) = 4 ticks. At speedX 4 it gives 2, which is raised to
        // 3. A speedX of 0 or less counts as 1.
        startMoveDelay = Math.max(MIN_MOVE_DELAY, Math.round(START_MOVE_DELAY / (color.speedX > 0 ? color.speedX : 1f)));
        moveDelay = startMoveDelay;
        speedNeedsToBeIncremented = false;
        dead = false;
        score = 0;
        growBy = 0;
        // Always starts with at least one life.
        lifeCount = Math.max(1, color.lifeX);
        shield = false;
        slowerMoves = 0;
    }

    public int getMoveDelay() {
        // Slowing doubles the ticks per move, so 5 becomes 10. moveDelay itself is left as it is,
        // and speed-ups made meanwhile are kept.
        return isSlower() ? moveDelay * 2 : moveDelay;
    }

    public boolean speedNeedsToBeIncremented() {
        return speedNeedsToBeIncremented;
    }

    public void enableSpeedNeedsToBeIncrementedFlag() {
        speedNeedsToBeIncremented = true;
    }

    /** One tick less per move, down to the fastest speed. */
    public void increaseSpeed() {
        // Never below 3. Clearing the flag makes one request give exactly one step.
        moveDelay = Math.max(MIN_MOVE_DELAY, moveDelay - 1);
        speedNeedsToBeIncremented = false;
    }

    public boolean isMovingVertically() {
        return direction.isVertical();
    }

    public boolean isMovingHorizontally() {
        return direction.isHorizontal();
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public Direction getDirection() {
        return direction;
    }

    public boolean isDead() {
        return dead;
    }

    /** The snake crashed: it dies, and loses one of its lives unless its shield takes the crash. */
    public void kill() {
        dead = true;
        // With the shield up, no life is lost. lifeCount never goes below 0.
        if (!shield) lifeCount = Math.max(0, lifeCount - 1);
    }

    /** Back to life after a crash that its shield or a spare life took; it turns away from what it hit. */
    public void revive() {
        dead = false;
        // Turns clockwise without checking what lies that way.
        direction = direction.clockwise();
    }

    /** The shield, or a life left, saves the snake from its next crash. */
    public boolean hasBodyShield() {
        // Called after kill, so lifeCount counts the lives still left after the crash.
        return shield || lifeCount > 0;
    }

    /**
     * Moves the head one cell on; the tail follows unless the snake is growing. Running into
     * its own body is a crash.
     */
    public void move() {
        Point head = getHead().location;
        Point next = new Point(head.x + direction.dx, head.y + direction.dy);
        // When the tail leaves its cell on this move, the head may enter that cell without a
        // crash.
        boolean tailMoves = growBy == 0;
        int i = 0;
        for (Cell cell : cells) {
            boolean isTail = ++i == cells.size();
            // isTail is found by counting, so only the last cell is let off.
            if (cell.location.equals(next) && !(isTail && tailMoves)) {
                kill();
                // Any shield is used up even when a spare life would have saved the snake. An
                // unsaved crash leaves the snake dead and unmoved. A saved one also skips this
                // move.
                if (hasBodyShield()) {
                    setHasShield(false);
                    revive();
                }
                return;
            }
        }
        // The new head goes on before the tail is dropped, so the length stays the same when not
        // growing.
        cells.addFirst(new Cell(next, direction));
        if (tailMoves) {
            cells.removeLast();
        } else {
            // Grows one cell per move while growth is owed.
            growBy--;
        }
        if (slowerMoves > 0) {
            // The slow-down counts moves that were made, not ticks or crashes.
            slowerMoves--;
        }
    }

    boolean occupies(Point p) {
        for (Cell cell : cells) {
            if (cell.location.equals(p)) return true;
        }
        return false;
    }

    public long getScore() {
        return score;
    }

    public void incScore(int points) {
        score += points;
    }

    /** The snake grows by one cell on its next move. */
    public void incSize() {
        growBy++;
    }

    public Cell getHead() {
        return cells.getFirst();
    }

    public Collection<Cell> getCells() {
        // Returns the snake's own list, head first. Changing it changes the snake.
        return cells;
    }

    public boolean ate(GameElement element) {
        // A null element is never eaten.
        return element != null && getHead().location.equals(element.getLocation());
    }

    public void setIsSlower() {
        // Starts again at 50 moves each time and does not add to what is left.
        slowerMoves = SLOWER_MOVES;
    }

    public boolean isSlower() {
        return slowerMoves > 0;
    }

    /** The moves the slow-down has left, as shown on the field; empty when there is none. */
    public String getSlowerTimer() {
        // Shows "50" just after a slower item is eaten.
        return isSlower() ? String.valueOf(slowerMoves) : "";
    }

    /** A slower item is only worth offering to a snake that has sped up and is not slowed already. */
    public boolean canShowSlower() {
        // moveDelay below its start value means at least one speed-up has happened.
        return !isSlower() && moveDelay < startMoveDelay;
    }

    public void setHasShield(boolean shield) {
        this.shield = shield;
    }

    public boolean hasShield() {
        return shield;
    }

    public int getLifeCount() {
        return lifeCount;
    }
}
