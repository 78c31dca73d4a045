/*
 * Runs a grid snake game inside a custom Android view, where onDraw doubles as the game loop.
 * While the state is RUNNING, each draw calls update() to advance the snake, renders the board and
 * invalidates again, pacing itself to about 30 frames a second. Taps and swipes from
 * ActivitySwipeDetector push turns into a queue, and update() applies at most one of them per
 * move. The play, pause and restart entry points drive the STATE machine through a start screen, a
 * three-second countdown, play, pause and game over. A GameColor theme supplies colors and
 * bitmaps, and one carrying an AdvanceSnake switches drawing to the textured renderer; scores go
 * to an optional IScoreUpdateListener and the best score is kept in default SharedPreferences.
 */
package com.welrovan.smart.android.snakegame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.welrovan.smart.android.defaulttheme.R;

import java.util.ArrayDeque;
import java.util.Random;

/**
 * Receives swipe and tap callbacks because init installs an ActivitySwipeDetector with this view
 * as its SwipeInterface target.
 */
public class GameView extends View implements SwipeInterface {

    /**
     * Frame-pacing state read and written only by the RUNNING branch of onDraw; beginTime is also
     * reset by initGame so the first frame of a game measures from its start.
     */
    long timeDiff;
    int sleepTime;
    int framesSkipped;
    long beginTime = 0;
    private GameColor gameColor = new GameColor();
    /**
     * True only when the current theme carries an AdvanceSnake; set in setGameColor and read by
     * render to choose the textured drawing path. It stays false for the default theme built at
     * construction.
     */
    private boolean advance = false;


    private static final int FPS = 30;
    /**
     * Integer division gives 33 ms per frame, the budget onDraw compares each frame's work
     * against.
     */
    private static final int FRAME_PERIOD = 1000 / FPS;
    /**
     * Cap on the catch-up updates that onDraw runs without rendering when frames fall behind.
     */
    private static final int MAX_FRAME_SKIPS = 10;

    /**
     * ARGB color with partial alpha, painted over the whole board behind every start, countdown,
     * pause and game-over message so the board stays faintly visible.
     */
    public int colorbgOver = 0x9C000000;

    /**
     * NONE is the start screen, INIT the countdown, RUNNING live play, PAUSED a frozen game and
     * OVER a finished one; only RUNNING makes onDraw call update().
     */
    public enum STATE {
        NONE,
        INIT,
        RUNNING,
        PAUSED,
        OVER
    }

    private STATE mState = STATE.NONE;

    /**
     * SharedPreferences key for the stored best score, read in initGame and updatePref and written
     * in saveHighScore.
     */
    private String highScoreKey = "highScore";
    /**
     * Counts update() calls since initGame; the snake only moves on ticks that are a multiple of
     * its move delay.
     */
    private int tickCounter;
    /**
     * Cell size in pixels, the display width divided by the 20 columns, so a display 1080 px wide
     * gives 54 px cells and a radius of 27.
     */
    private int cellsDiameter;
    private int cellsRadius;
    /**
     * Board size in cells: x is always 20 columns and y is the usable height divided by the cell
     * size; the outermost ring of cells is border.
     */
    private Point fieldDimensions;
    private long highScore;
    private Context context;
    private Snake mSnake;
    private Apple apple;
    private SpecialElement specialElement;
    private Paint paint;
    private IScoreUpdateListener list;
    private Bitmap shieldCell;
    private Bitmap slowerCell;
    /**
     * Thresholds against a draw of 1 to 10 in generateNewApple. A draw of 1-2 offers a shield when
     * the snake has none, and a draw up to 4 offers a slower when canShowSlower allows. A snake
     * without a shield therefore gets a slower on 3-4, while a shielded one gets it on 1-4.
     */
    private static final int CLOCK_PERCENTAGE = 2;
    private static final int SLOWER_PERCENTAGE = 4;
    /**
     * Pending turns in input order; taps and swipes append, and update() polls from the front.
     */
    private ArrayDeque<Direction> directionsQueue;
    /**
     * Ensures the high score is written only once per death, even though update() may see the dead
     * snake on more than one tick.
     */
    private boolean highScoreUpdated;
    private Toast _toast = new Toast();
    /**
     * While true, render paints only the plain background, covering the window in which
     * setGameColor recycles the old theme's bitmaps.
     */
    private boolean clearing = false;
    private int counterStart = 0; // counter 3,2,1,start
    private long timeCounter = System.currentTimeMillis(); // counter 3,2,1
    /**
     * Chooses which countdown overlay is shown: the plain counter needs both this flag and a live
     * network. Set through showLeaderBoard.
     */
    public boolean isUserLogin = false;

    /**
     * Every constructor routes to init so the touch listener, paint, turn queue and bitmaps exist
     * before the view is attached.
     */
    public GameView(Context context) {
        super(context);
        init(context);
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    @SuppressLint("NewApi")
    public GameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("NewApi")
    public GameView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Reloads the stored best and lets any positive onlineBest replace it, even a lower one. The
     * result is only reported here; it is written to storage when saveHighScore runs at the next
     * death.
     */
    public void updatePref(long onlineBest) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        highScore = sharedPref.getLong(highScoreKey, 0);
        if (onlineBest > 0) {
            highScore = onlineBest;
        }
        if (list != null) {
            list.onBestScoreUpdate(highScore, false);
        }
    }

    public static int getFps() {
        return FPS;
    }

    /**
     * Must run before initGame, which needs directionsQueue and the decoded head bitmaps;
     * setWillNotDraw(false) keeps onDraw, and with it the game loop, being called.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context) {
        this.context = context;
        setOnTouchListener(new ActivitySwipeDetector(this));
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        directionsQueue = new ArrayDeque<>();
        loadBitmaps();
        setFocusable(true);
        setWillNotDraw(false);
    }


    /**
     * Each attach builds a fresh board and snake, returning the state to NONE and the score to
     * zero.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initGame();
    }


    /**
     * The shield and slower icons are shared by both renderers, while the head bitmaps are stored
     * into the default theme, which setGameColor may later recycle.
     */
    private void loadBitmaps() {
        shieldCell = BitmapFactory.decodeResource(getResources(), R.drawable.game_shiled);
        slowerCell = BitmapFactory.decodeResource(getResources(), R.drawable.snail_slower);
        gameColor.snakeFace = BitmapFactory.decodeResource(getResources(), R.drawable.game_snake_face);
        gameColor.snakeFaceShild = BitmapFactory.decodeResource(getResources(), R.drawable.game_snake_shield_face);
    }

    String getStr(int res) {
        return getResources().getString(res);
    }


    /**
     * Recycles the outgoing theme's bitmaps, then rebuilds the game with the new theme and returns
     * to the start screen with a reset countdown. If the same GameColor object is passed back, its
     * head bitmaps were just recycled, so they are decoded again below; the same happens for a
     * theme that supplies none.
     */
    public void setGameColor(GameColor color) {
        if (gameColor != null) {
            clearing = true;
            gameColor.recycler();
        }
        gameColor = color;
        initGame();
        mState = STATE.NONE;
        counterStart = 0; // counter 3,2,1
        timeCounter = System.currentTimeMillis(); // counter 3,2,1
        if (list != null) {
            list.onStateChange(mState);
        }
        clearing = false;
        // The renderer is chosen only here, so a theme without advanceSnake keeps the flat-color
        // path.
        advance = gameColor.advanceSnake == null ? false : true;
        if (gameColor.snakeFace == null || gameColor.snakeFace.isRecycled()) {
            gameColor.snakeFace = BitmapFactory.decodeResource(getResources(), R.drawable.game_snake_face);
        }
        if (gameColor.snakeFaceShild == null || gameColor.snakeFaceShild.isRecycled()) {
            gameColor.snakeFaceShild = BitmapFactory.decodeResource(getResources(), R.drawable.game_snake_shield_face);
        }
        invalidate();
    }

    /**
     * Sizes the grid from display metrics rather than the view's own bounds, and builds a new
     * snake, apple and empty special slot. Example: a display 1080 px wide with getmyHeight() of
     * 1500 gives 54 px cells and 1500 / 54 = 27 rows. The playable interior then spans columns
     * 1-18 and rows 1-25.
     */
    public void initGame() {
        mState = STATE.NONE;
        tickCounter = 0;
        directionsQueue.clear();
        int fieldWidth = 20;
        cellsDiameter = getmyWidth() / fieldWidth;
        cellsRadius = cellsDiameter / 2;
        int fieldHeight = getmyHeight() / cellsDiameter;
        fieldDimensions = new Point(fieldWidth, fieldHeight);


        // Rebuilt here because the Toast constructor sizes its text from cellsDiameter, which is
        // only known after the lines above; the field initializer ran while it was still zero.
        _toast = new Toast();
        mSnake = new Snake(cellsRadius, gameColor);
        specialElement = null;

        mSnake.reset(gameColor);
        generateNewApple();
        highScoreUpdated = false;

        // Layout previews in the editor have no preferences to read, so the best score is shown as
        // zero.
        if (isInEditMode()) {

            highScore = 0;

        } else {

            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            highScore = sharedPref.getLong(highScoreKey, 0);

            if (list != null) {
                list.onBestScoreUpdate(highScore, false);
            }
        }


        if (list != null) {
            list.onScoreUpdate(0);
        }

        // Restarts frame timing so the first running frame does not count the time spent on the
        // start screen.
        beginTime = System.currentTimeMillis();
        invalidate();
    }

    /**
     * One game tick, called by onDraw every frame while running. Movement only happens when
     * tickCounter divides evenly by the snake's move delay: with a delay of 5 the snake moves on
     * ticks 5, 10 and 15, which at 30 frames a second is six steps per second. On such a tick it
     * may speed up, applies at most one queued turn and checks the wall. It then moves, eats and
     * ages the special element.
     */
    public void update() {


        tickCounter++;
        if (tickCounter % mSnake.getMoveDelay() == 0) {

            if (mSnake.speedNeedsToBeIncremented()) {
                mSnake.increaseSpeed();
            }

            boolean done = false;
            // Turns on the axis the snake already travels are dropped, reversals included, and the
            // loop stops after the first accepted turn so later queued turns wait for following
            // moves. Example: with the snake moving RIGHT, a queue of LEFT then UP drops LEFT and
            // applies UP.
            while (!directionsQueue.isEmpty() && !done) {
                Direction direction = directionsQueue.poll();
                switch (direction) {
                    case RIGHT:
                    case LEFT:
                        if (mSnake.isMovingVertically()) {
                            mSnake.setDirection(direction);
                            done = true;
                        }
                        break;
                    case DOWN:
                    case UP:
                        if (mSnake.isMovingHorizontally()) {
                            mSnake.setDirection(direction);
                            done = true;
                        }
                        break;
                }
            }

            // The wall check looks one step ahead before moving, so a fatal move is never made
            // onto the border.
            checkIfSnakeHitAnyWall();

            if (!mSnake.isDead()) {
                mSnake.move();
                checkIfSnakeAteApple();
                updateSpecial();

            } else {
                // onDraw only calls update() while RUNNING, so switching to OVER stops the loop;
                // highScoreUpdated guards the save if update() runs again within the same frame.
                mState = STATE.OVER;
                if (list != null) {
                    list.onStateChange(mState);
                }
                if (!highScoreUpdated) {
                    saveHighScore();
                    highScoreUpdated = true;
                }
            }
        }
    }

    /**
     * Tap handling depends on the state. During the countdown a tap starts play at once. On the
     * start screen, after a pause or after a death, it starts the three-second countdown. While
     * playing, it steers toward the tapped side of the head.
     */
    @Override
    public void onClick(View v, int xPos, int yPos) {

        if (mState == STATE.INIT) {
            mState = STATE.RUNNING;
            if (list != null) {
                list.onScoreUpdate(mSnake.getScore());
            }
            invalidate();
            if (list != null) {
                list.onStateChange(mState);
            }
            return;
        }


        if (mState == STATE.NONE) {
            mState = STATE.INIT;
            counterStart = 0; // counter 3,2,1
            timeCounter = System.currentTimeMillis(); // counter 3,2,1

            mSnake.reset(gameColor);
            if (list != null) {
                list.onScoreUpdate(mSnake.getScore());
            }
            invalidate();
            if (list != null) {
                list.onStateChange(mState);
            }

        } else if (mState == STATE.PAUSED && !mSnake.isDead()) {
            mState = STATE.INIT;
            counterStart = 0; // counter 3,2,1
            timeCounter = System.currentTimeMillis(); // counter 3,2,1
            invalidate();
            if (list != null) {
                list.onStateChange(mState);
            }

        } else if (mSnake.isDead()) {
            if (list != null) {
                list.onScoreUpdate(mSnake.getScore());
            }
            if (mState == STATE.OVER) {
                // A fresh board is built only from OVER; for a dead snake in any other state the
                // existing snake is kept and only the countdown restarts.
                initGame();
            }

            mState = STATE.INIT;
            counterStart = 0; // counter 3,2,1
            timeCounter = System.currentTimeMillis(); // counter 3,2,1

            invalidate();
            if (list != null) {
                list.onStateChange(mState);
            }

        } else {
            Direction direction;
            // Steering is relative to the last queued turn when there is one, so quick repeated
            // taps alternate between the two axes instead of repeating a turn that would be
            // dropped.
            if (directionsQueue.isEmpty()) {
                direction = mSnake.getDirection();
            } else {
                direction = directionsQueue.getLast();
            }
            if (direction.isHorizontal()) {
                // Compares against the pixel edge of the head's cell, not its center. Example:
                // with 54 px cells and the head in row 5, a tap at y 200 is above 270 and turns
                // UP, while a tap at y 280 turns DOWN.
                if (yPos < mSnake.getHead().getLocation().y * cellsDiameter) {
                    direction = Direction.UP;
                } else {
                    direction = Direction.DOWN;
                }
            } else {
                if (xPos < mSnake.getHead().getLocation().x * cellsDiameter) {
                    direction = Direction.LEFT;
                } else {
                    direction = Direction.RIGHT;
                }
            }
            directionsQueue.add(direction);

        }
    }

    /**
     * Each swipe queues a turn only when it is perpendicular to the snake's current heading. The
     * check ignores turns already queued, and update() drops any that have become parallel by the
     * time they are polled.
     */
    @Override
    public void bottom2top(View v) {

        if (mSnake.getDirection().isHorizontal()) {
            directionsQueue.add(Direction.UP);
        }
    }

    @Override
    public void top2bottom(View v) {

        if (mSnake.getDirection().isHorizontal()) {
            directionsQueue.add(Direction.DOWN);
        }
    }

    @Override
    public void left2right(View v) {

        if (mSnake.getDirection().isVertical()) {
            directionsQueue.add(Direction.RIGHT);
        }
    }

    @Override
    public void right2left(View v) {

        if (mSnake.getDirection().isVertical()) {
            directionsQueue.add(Direction.LEFT);
        }
    }


    /**
     * Replaces the apple and may add a special element. One draw in five makes it a booster,
     * colored colorBooster and worth 20 base points instead of 10. A special element is only
     * rolled when none is on the board.
     */
    private void generateNewApple() {
        boolean special = new Random().nextInt(5) == 1;
        apple = new Apple(fieldDimensions, mSnake, cellsRadius,
                special ? gameColor.colorBooster : gameColor.colorApple, special ? 20 : 10);

        if (specialElement == null) {
            Random random = new Random();
            // A value from 1 to 10, compared with the two percentage thresholds.
            int num = random.nextInt(10) + 1;
            if (!mSnake.hasShield() && num <= CLOCK_PERCENTAGE) {
                specialElement = new Shield(fieldDimensions, mSnake, apple, cellsRadius);

            } else if (mSnake.canShowSlower() && num <= SLOWER_PERCENTAGE) {
                specialElement = new Slower(fieldDimensions, mSnake, apple, cellsRadius);
            }
        }
    }

    /**
     * Runs once per move. Eating the element applies its effect: slower for SLOWER and a shield
     * for every other type. Otherwise its counter advances and it is removed when hasExpired
     * reports true.
     */
    private void updateSpecial() {
        if (specialElement != null) {
            if (mSnake.ate(specialElement)) {
                if (specialElement.getType() == GameElement.GameElementType.SLOWER) {
                    mSnake.setIsSlower();

                } else {
                    mSnake.setHasShield(true);
                }
                specialElement = null;

            } else {
                specialElement.incCounter();
                if (specialElement.hasExpired()) {
                    specialElement = null;
                }
            }
        }
    }

    /**
     * Kills the snake when its next step along the current heading would reach the border ring.
     * With 20 columns the right border is column 19, so a head at column 18 moving RIGHT dies, and
     * a head at column 1 moving LEFT dies before reaching column 0.
     */
    private void checkIfSnakeHitAnyWall() {

        Point head = mSnake.getHead().getLocation();
        boolean killed = false;

        switch (mSnake.getDirection()) {
            case RIGHT:
                if (head.x >= fieldDimensions.x - 2) killed = true;
                break;
            case DOWN:
                if (head.y >= fieldDimensions.y - 2) killed = true;
                break;
            case LEFT:
                if (head.x <= 1) killed = true;
                break;
            case UP:
                if (head.y <= 1) killed = true;
                break;
        }

        if (killed) {
            mSnake.kill();
        }

        // Applies to any dead state seen here, not only a wall hit: a body shield is spent to
        // revive the snake and the shield flag is cleared.
        if (mSnake.isDead() && mSnake.hasBodyShield()) {
            mSnake.setHasShield(false);
            mSnake.revive();
        }
    }

    /**
     * On eating, grows the snake, flags a speed increase for the next move, adds the apple's
     * points scaled by the theme multiplier and rolls a new apple. Example: a booster worth 20
     * with pontsX 1.5 adds 30, while a normal apple worth 10 with pontsX 1.25 adds 12 because the
     * cast truncates 12.5.
     */
    public void checkIfSnakeAteApple() {
        if (mSnake.ate(apple)) {
            mSnake.incSize();
            mSnake.enableSpeedNeedsToBeIncrementedFlag();
            int score = (int) (apple.getScore() * gameColor.pontsX);
            mSnake.incScore(score);
            _toast.setText("+" + score);
            if (list != null) {
                list.onScoreUpdate(mSnake.getScore());
            }
            // The in-memory best follows the live score and the listener is told it is a new
            // record; it reaches storage only through saveHighScore on death.
            if (mSnake.getScore() > highScore) {
                highScore = mSnake.getScore();
                if (list != null) {
                    list.onBestScoreUpdate(highScore, true);
                }
            }
            generateNewApple();
        }
    }

    /**
     * Pushes the current best to the new listener at once, so its display does not wait for the
     * next score event.
     */
    public void setIScoreUpdateListener(IScoreUpdateListener lis) {
        list = lis;
        if (list != null) {
            list.onBestScoreUpdate(highScore, false);
        }
    }

    /**
     * commit writes synchronously on the calling thread, which here is the UI thread inside
     * onDraw's update path.
     */
    private void saveHighScore() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong(highScoreKey, highScore);
        editor.commit();
    }


    /**
     * Textured counterpart of the flat-color branch in render: board first, then pieces, then at
     * most one overlay chosen from the state. It also shows the extra-life counter, which the flat
     * path does not. Network availability is queried on every countdown frame.
     */
    private void renderAdvance(Canvas canvas) {

        drawBackgroundNew(canvas);
        drawBoardLimitsNew(canvas);
        if (mState == STATE.NONE) {
            drawGameStartMessageNew(canvas);
        } else {
            drawAppleNew(canvas);
            drawSpecialElementNew(canvas);
            drawSnakeNew(canvas);
            if (mState == STATE.INIT) {
                boolean isNetwork = isNetworkAvailable(context);
                if (isUserLogin && isNetwork) {
                    drawGameStartCounterMessage(canvas);
                } else {
                    drawGameStartCounterMessageNoNet(canvas, isNetwork);
                }
            } else {
                drawLife(canvas);
                drawShieldTimer(canvas);
                drawSlowerTimer(canvas);
                if (mSnake.isDead() || mState == STATE.OVER) {
                    drawGameOverMessage(canvas);
                } else if (mState == STATE.PAUSED) {
                    drawGamePauseMessage(canvas);
                } else {
                    drawToast(canvas);
                }
            }
        }
    }

    /**
     * Shown only when the snake has more than one life. The baseline uses integer division by the
     * column count: a 1500 px canvas gives 1500 / 20 = 75, minus 1 is 74, times 20 is 1480. Adding
     * the negative ascent then lifts the text above that line, and the text is right-aligned one
     * cell from the display edge.
     */
    private void drawLife(Canvas canvas) {
        int life = mSnake.getLifeCount();
        if (life > 1) {
            String msg = "Life:" + life + "X";
            int y = (int) ((canvas.getHeight() / fieldDimensions.x - 1)) * fieldDimensions.x;
            float sizeX = cellsDiameter;
            paint.setTextSize(sizeX);
            paint.setColor(0x80FFFFFF);
            canvas.drawText(msg, getmyWidth() - cellsDiameter - paint.measureText(msg), y + paint.ascent(), paint);

        }
    }

    /**
     * Stretches the theme's background bitmap over every cell, border included; the border is
     * drawn on top afterwards.
     */
    private void drawBackgroundNew(Canvas canvas) {
        Rect src = new Rect(0, 0, gameColor.advanceSnake._bg.getWidth(), gameColor.advanceSnake._bg.getHeight());
        for (int i = 0; i < fieldDimensions.x; i++) {
            for (int j = 0; j < fieldDimensions.y; j++) {
                int x = i * cellsDiameter;
                int y = j * cellsDiameter;
                Rect dst = new Rect(x, y, x + cellsDiameter, y + cellsDiameter);
                canvas.drawBitmap(gameColor.advanceSnake._bg, src, dst, null);
            }
        }
    }

    /**
     * Scales the whole bitmap into one grid cell with no paint, so no paint alpha or filter
     * applies.
     */
    private void drawCellNew(Canvas canvas, Point p, Bitmap bitmap) {
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        int x = p.x * cellsDiameter;
        int y = p.y * cellsDiameter;
        Rect dst = new Rect(x, y, x + cellsDiameter, y + cellsDiameter);
        canvas.drawBitmap(bitmap, src, dst, null);

    }

    /**
     * Border tiles alternate between two bitmaps by index along each edge. Corner cells are drawn
     * by both loops, so the vertical loop's choice is the one that shows.
     */
    private void drawBoardLimitsNew(Canvas canvas) {
        paint.setColor(Color.DKGRAY);
        Bitmap color;
        for (int i = 0; i < fieldDimensions.x; i++) {
            if (i % 2 == 0) {
                color = gameColor.advanceSnake._border1;
            } else {
                color = gameColor.advanceSnake._border2;
            }
            drawCellNew(canvas, new Point(i, 0), color);
            drawCellNew(canvas, new Point(i, fieldDimensions.y - 1), color);
        }
        for (int i = 0; i < fieldDimensions.y; i++) {
            if (i % 2 == 0) {
                color = gameColor.advanceSnake._border1;
            } else {
                color = gameColor.advanceSnake._border2;
            }
            drawCellNew(canvas, new Point(0, i), color);
            drawCellNew(canvas, new Point(fieldDimensions.x - 1, i), color);
        }
    }

    /**
     * A booster is recognised only by its color differing from colorApple, so a theme where the
     * two colors match draws boosters with the apple bitmap.
     */
    private void drawAppleNew(Canvas canvas) {
        if (apple.getColor() == gameColor.colorApple) {
            drawCellNew(canvas, apple.getLocation(), gameColor.advanceSnake._apple);
        } else {
            drawCellNew(canvas, apple.getLocation(), gameColor.advanceSnake._booster);
        }
    }

    private void drawSpecialElementNew(Canvas canvas) {
        if (specialElement != null) {
            if (specialElement.getType() == GameElement.GameElementType.SHIELD) {
                drawCellNew(canvas, specialElement.getLocation(), shieldCell);
            } else if (specialElement.getType() == GameElement.GameElementType.SLOWER) {
                drawCellNew(canvas, specialElement.getLocation(), slowerCell);
            }
        }
    }

    /**
     * Walks the cells from the head (index 0) to the tail, picking a rotated bitmap for each: the
     * face for the head, bend or straight tiles for the body, and bend or straight tail tiles for
     * the last cell. A bend is chosen when a cell's angle differs from the previous cell's. Each
     * rotateBitmap call creates a new bitmap, so every frame allocates one per cell. The head
     * always uses snakeFace here; only straight body tiles switch to the shielded version.
     */
    private void drawSnakeNew(Canvas canvas) {
        int i = 0;
        int oldangle = 0;
        Point p;
        Bitmap newBitmap;
        int last = mSnake.getCells().size() - 1;
        for (Cell cell : mSnake.getCells()) {
            int angle = cell.getDirection().getAngle();
            if (i == 0) {
                // first element
                newBitmap = rotateBitmap(gameColor.snakeFace, angle);
            } else {
                // other
                if (last == i) {
                    /// tail
                    if (oldangle != angle) {
                        // Angle 0 is treated as 360, so a turn from 270 to 0 counts as +90 and
                        // picks the first bend tile. A turn from 90 to 0 gives 270, and one from 0
                        // to 270 also gives 270; both pick the second tile.
                        boolean tRight = ((angle == 0 ? 360 : angle) - oldangle) == 90;
                        newBitmap = rotateBitmap(tRight ? gameColor.advanceSnake._tailbend1 : gameColor.advanceSnake._tailbend2, angle);
                    } else {
                        newBitmap = rotateBitmap(gameColor.advanceSnake._tail, angle);
                    }
                } else {
                    // body no head
                    if (oldangle != angle) {
                        boolean bRight = ((angle == 0 ? 360 : angle) - oldangle) == 90;
                        newBitmap = rotateBitmap(bRight ? gameColor.advanceSnake._bodybend1 : gameColor.advanceSnake._bodybend2, angle);
                    } else {
                        newBitmap = rotateBitmap(mSnake.hasShield() ? gameColor.advanceSnake._body_shield : gameColor.advanceSnake._body, angle);
                    }
                }
            }

            // Carries this cell's angle forward so the next cell can detect a change of direction.
            oldangle = angle;
            p = cell.getLocation();
            drawCellNew(canvas, p, newBitmap);
            i++;
        }
    }

    /**
     * clearing takes precedence over everything; otherwise the theme picks the textured or the
     * flat path. The flat path mirrors the textured one but has no life counter.
     */
    private void render(Canvas canvas) {

        if (clearing) {
            drawBackground(canvas);
        } else if (advance) {
            renderAdvance(canvas);
        } else {
            drawBackground(canvas);
            drawBoardLimits(canvas);
            if (mState == STATE.NONE) {
                drawGameStartMessage(canvas);
            } else {
                drawApple(canvas);
                drawSpecialElement(canvas);
                drawSnake(canvas);
                if (mState == STATE.INIT) {
                    boolean isNetwork = isNetworkAvailable(context);
                    if (isUserLogin && isNetwork) {
                        drawGameStartCounterMessage(canvas);
                    } else {
                        drawGameStartCounterMessageNoNet(canvas, isNetwork);
                    }
                } else {
                    drawShieldTimer(canvas);
                    drawSlowerTimer(canvas);
                    if (mSnake.isDead() || mState == STATE.OVER) {
                        drawGameOverMessage(canvas);
                    } else if (mState == STATE.PAUSED) {
                        drawGamePauseMessage(canvas);
                    } else {
                        drawToast(canvas);
                    }
                }

            }
        }

    }

    /**
     * Fills only the grid area, so with 54 px cells and 27 rows it covers 1080 by 1458 px; any
     * pixels below the last row are left as they were.
     */
    private void drawBackground(Canvas canvas) {
        int bgColor = gameColor.colorbgGame;
        paint.setColor(bgColor);
        canvas.drawRect(0, 0, fieldDimensions.x * cellsDiameter,
                fieldDimensions.y * cellsDiameter, paint);
    }

    /**
     * Unlike drawCellNew, this draws through the shared paint, so whatever alpha its last setColor
     * left applies to the bitmap.
     */
    private void drawCell(Canvas canvas, Point p, Bitmap bitmap) {
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        int x = p.x * cellsDiameter;
        int y = p.y * cellsDiameter;
        Rect dst = new Rect(x, y, x + cellsDiameter, y + cellsDiameter);
        canvas.drawBitmap(bitmap, src, dst, paint);

    }


    /**
     * Rotation is about the origin, and createBitmap shifts the result back into positive
     * coordinates with filtering on; angles of 360 or more are reduced first.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle % 360);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Rotates by the snake's current heading on every frame before scaling into the cell; used
     * only by the flat renderer.
     */
    private void drawCellSnakeHead(Canvas canvas, Point p, Bitmap bitmap) {
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        int x = p.x * cellsDiameter;
        int y = p.y * cellsDiameter;
        int angle = mSnake.getDirection().getAngle();
        Rect dst = new Rect(x, y, x + cellsDiameter, y + cellsDiameter);
        canvas.drawBitmap(rotateBitmap(bitmap, angle), src, dst, paint);

    }

    /**
     * The one-pixel offset leaves a gap on the right and bottom of every cell. Example: with 54 px
     * cells, column 2 spans x 108 to 161, which is 53 px wide, so adjacent snake cells show a
     * seam.
     */
    private void drawCell(Canvas canvas, Point p, int color) {
        int x = p.x * cellsDiameter - 1;
        int y = p.y * cellsDiameter - 1;
        Rect dst = new Rect(x + 1, y + 1, x + cellsDiameter, y + cellsDiameter);
        paint.setColor(color);
        canvas.drawRect(dst, paint);
    }

    /**
     * Uses the same rectangle as drawCell, and the radius uses integer division, so a cell 53 px
     * wide gives a 26 px radius.
     */
    private void drawCellCircle(Canvas canvas, Point p, int color) {
        int x = p.x * cellsDiameter - 1;
        int y = p.y * cellsDiameter - 1;
        Rect dst = new Rect(x + 1, y + 1, x + cellsDiameter, y + cellsDiameter);
        paint.setColor(color);
        canvas.drawCircle(dst.exactCenterX(), dst.exactCenterY(), dst.width() / 2, paint);
    }

    /**
     * Flat-color border, alternating two colors along each edge by index, with corners painted
     * twice.
     */
    private void drawBoardLimits(Canvas canvas) {
        int color;
        paint.setColor(Color.DKGRAY);
        for (int i = 0; i < fieldDimensions.x; i++) {
            if (i % 2 == 0) {
                color = gameColor.colorBorder1;
            } else {
                color = gameColor.colorBorder2;
            }
            drawCell(canvas, new Point(i, 0), color);
            drawCell(canvas, new Point(i, fieldDimensions.y - 1), color);
        }
        for (int i = 0; i < fieldDimensions.y; i++) {
            if (i % 2 == 0) {
                color = gameColor.colorBorder1;
            } else {
                color = gameColor.colorBorder2;
            }
            drawCell(canvas, new Point(0, i), color);
            drawCell(canvas, new Point(fieldDimensions.x - 1, i), color);
        }
    }

    /**
     * Normal apples are squares and boosters are circles, told apart by comparing the apple's
     * color with colorApple.
     */
    private void drawApple(Canvas canvas) {
        if (apple.getColor() == gameColor.colorApple) {
            drawCell(canvas, apple.getLocation(), gameColor.colorApple);
        } else {
            drawCellCircle(canvas, apple.getLocation(), gameColor.colorBooster);
        }
    }

    private void drawSpecialElement(Canvas canvas) {
        if (specialElement != null) {
            if (specialElement.getType() == GameElement.GameElementType.SHIELD) {
                drawCell(canvas, specialElement.getLocation(), shieldCell);
            } else if (specialElement.getType() == GameElement.GameElementType.SLOWER) {
                drawCell(canvas, specialElement.getLocation(), slowerCell);
            }
        }
    }

    /**
     * Flat renderer: the head is the rotated face bitmap, shielded or not, and body cells
     * alternate two colors by index parity, using the shield pair while a shield is active.
     */
    private void drawSnake(Canvas canvas) {
        int color;
        int i = 0;
        Point p;
        for (Cell cell : mSnake.getCells()) {
            p = cell.getLocation();
            if (i == 0) {
                // first element
                drawCellSnakeHead(canvas, p, mSnake.hasShield() ?
                        gameColor.snakeFaceShild : gameColor.snakeFace);
            } else {
                if (mSnake.hasShield()) {
                    color = (i % 2 == 0 ? gameColor.colorSnakeShield1 : gameColor.colorSnakeShield2);
                } else {
                    color = (i % 2 == 0 ? gameColor.colorSnake1 : gameColor.colorSnake2);
                }
                drawCell(canvas, p, color);
            }
            i++;
        }
    }

    public long getHightscore() {
        return highScore;
    }

    /**
     * Zero until initGame has created the snake.
     */
    public long getscore() {
        return mSnake == null ? 0 : mSnake.getScore();
    }


    /**
     * Shows the counter of whichever special element is on the board, shield or slower, under the
     * same label, at 1.2 cells tall (54 px cells give 64.8 px text). The line height added to y is
     * measured before the text size is set, so it comes from the size the shared paint last had.
     */
    private void drawShieldTimer(Canvas canvas) {
        if (specialElement != null) {
            String text = getStr(R.string.game_clock) + ":" + specialElement.getCounter();
            float size = (cellsDiameter * 3f) / 2.5f;
            float x = (cellsDiameter + size / 4.f);
            float y = (cellsDiameter);
            y += (paint.descent() - paint.ascent());

            paint.setTextSize(size);
            paint.setColor(0xFFFFFFFF);
            canvas.drawText(text, x, y, paint);

        }
    }

    /**
     * The toast stays visible for two seconds after the last setText; after that getText returns
     * an empty string and nothing is drawn.
     */
    private void drawToast(Canvas canvas) {
        String msg = _toast.getText();
        if (!msg.isEmpty()) {
            _toast.draw(canvas);
        }
    }

    /**
     * Drawn bottom-right, one cell in from the display's right edge, only while the snake is
     * slowed and its timer text is not empty.
     */
    private void drawSlowerTimer(Canvas canvas) {

        if (mSnake != null && mSnake.isSlower()) {
            String msg = mSnake.getSlowerTimer();
            if (!msg.isEmpty()) {
                float size = (cellsDiameter * 3f) / 2.5f;
                paint.setTextSize(size);
                float x = getmyWidth() - paint.measureText(msg) - cellsDiameter;
                float y = (getmyHeight() - cellsDiameter) - (paint.descent() - paint.ascent());
                paint.setColor(0xFFFFFFFF);
                canvas.drawText(msg, x, y, paint);
            }
        }
    }

    public void showLeaderBoard(boolean s) {
        isUserLogin = s;
    }

    /**
     * Called from the countdown overlays on every frame. It advances at most one step per call,
     * once a full second has passed since the last step. counterStart therefore goes 0, 1, 2, 3
     * over about three seconds, and the overlay reads 3, 2, 1, then 0 on the frame that starts
     * play.
     */
    public boolean incCounter() {
        long n = System.currentTimeMillis();

        if (n - timeCounter >= 1000) {
            timeCounter = n;
            counterStart++;
        }

        return counterStart >= 3;
    }

    /**
     * True during the countdown or live play.
     */
    public boolean isRunningOrStarting() {
        return (mState == STATE.INIT || mState == STATE.RUNNING);
    }

    /**
     * The countdown lives inside drawing: besides painting, it advances the counter and switches
     * to RUNNING when three seconds are up. Because onDraw only re-invalidates itself while
     * RUNNING, the invalidate at the end is what keeps countdown frames coming. The x position is
     * measured before the text size is set, so it centres using the size the paint last had.
     */
    private void drawGameStartCounterMessage(Canvas canvas) {
        boolean s = incCounter();

        paint.setColor(colorbgOver);
        canvas.drawRect(0, 0, fieldDimensions.x * cellsDiameter,
                fieldDimensions.y * cellsDiameter, paint);
        String text = getStr(R.string.game_starting) + ":" + (3 - counterStart);

        float size = (cellsDiameter * 4f) / 2.5f;
        float x = getApproxXToCenterText(text, paint, getmyWidth());
        float y = getmyHeight() / 2 - ((paint.descent() - paint.ascent()) / 2.f);

        paint.setTextSize(size);
        paint.setColor(0xFFFFFFFF);

        canvas.drawText(text,
                x, y, paint);

        if (s) {
            mState = STATE.RUNNING;
            if (list != null) {
                list.onStateChange(mState);
            }
        }
        invalidate();
    }

    /**
     * Chosen when the player is not logged in or no network is found. ok means a network is
     * available, so in that case the cause is a missing login. Without a network, the second and
     * third lines explain the missing connection for a logged-in player and the missing login
     * otherwise.
     */
    private void drawGameStartCounterMessageNoNet(Canvas canvas, boolean ok) {
        boolean s = incCounter();

        paint.setColor(colorbgOver);
        canvas.drawRect(0, 0, fieldDimensions.x * cellsDiameter,
                fieldDimensions.y * cellsDiameter, paint);
        String[] msg;
        if (ok) {
            msg = new String[]{
                    getStr(R.string.game_starting) + ":" + (3 - counterStart),
                    getStr(R.string.game_no_login),
                    getStr(R.string.game_no_login_1)};
        } else {
            if (isUserLogin) {
                msg = new String[]{
                        getStr(R.string.game_starting) + ":" + (3 - counterStart),
                        getStr(R.string.game_no_internet),
                        getStr(R.string.game_no_internet_1)};
            } else {
                msg = new String[]{
                        getStr(R.string.game_starting) + ":" + (3 - counterStart),
                        getStr(R.string.game_no_login),
                        getStr(R.string.game_no_login_1)};
            }
        }

        // The first line starts above the middle of the usable height by one text size per line.
        // From the second line on, the text shrinks to 0.8 of the first size, with one extra line
        // height of gap after the title.
        float size = (cellsDiameter * 3f) / 2.5f;
        float x = (cellsDiameter + size / 4.f);

        float y = (getmyHeight() / 2 - (msg.length * size));

        paint.setTextSize(size);


        for (int i = 0; i < msg.length; i++) {
            if (i == 1) {
                size = size * .8f;
            }
            paint.setTextSize(size);
            float height = paint.descent() - paint.ascent();
            if (i == 1) {
                y += height;
            }

            // Each line is measured and centred separately with the size now set on the paint.
            x = getApproxXToCenterText(msg[i], paint, getmyWidth());
            paint.setColor(0xFFFFFFFF);

            x = getApproxXToCenterText(msg[i], paint, getmyWidth());
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(msg[i], x, y + i * height, paint);

        }

        if (s) {
            mState = STATE.RUNNING;
            if (list != null) {
                list.onStateChange(mState);
            }
        }

        invalidate();
    }

    /**
     * Three lines, the score, the game-over title and a tap prompt, placed around the middle of
     * the usable height.
     */
    private void drawGameOverMessage(Canvas canvas) {

        paint.setColor(colorbgOver);
        canvas.drawRect(0, 0, fieldDimensions.x * cellsDiameter,
                fieldDimensions.y * cellsDiameter, paint);

        String[] msg = new String[]{
                getResources().getString(R.string.game_score_now) + ":" + mSnake.getScore(),

                getStr(R.string.game_over),
                getStr(R.string.game_over_tap)
        };


        float size = (cellsDiameter * 3f) / 2.5f;
        float x = (cellsDiameter + size / 4.f);

        float y = (getmyHeight() / 2 - (msg.length * size));

        for (int i = 0; i < msg.length; i++) {
            paint.setTextSize(size);


            x = getApproxXToCenterText(msg[i], paint, getmyWidth());
            paint.setColor(0xFFFFFFFF);
            float height = paint.descent() - paint.ascent();
            // Only the last line gets a rounded outline box, sized from its width at full size and
            // drawn before the text shrinks to 0.8. y then moves down three quarters of a line so
            // the smaller text sits inside the box.
            if (i >= msg.length - 1) {
                float w = paint.measureText(msg[i]);
                y += size / 4;
                RectF r = new RectF(x - w * .05f, i * height + y - 5.f, x + w * 1.05f, (i + 1) * height + y + 5.f);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(5.f);
                canvas.drawRoundRect(r, size / 2, size / 2, paint);
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(size * .8f);
                y += height * .75f;
            }

            // Centred again because the text size may just have changed for the boxed line.
            x = getApproxXToCenterText(msg[i], paint, getmyWidth());
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(msg[i], x, y + i * height, paint);
        }

    }


    /**
     * Same layout as the game-over overlay, with two lines and the last one boxed.
     */
    private void drawGamePauseMessage(Canvas canvas) {

        paint.setColor(colorbgOver);
        canvas.drawRect(0, 0, fieldDimensions.x * cellsDiameter, fieldDimensions.y * cellsDiameter, paint);

        String[] msg = new String[]{
                getStr(R.string.game_paused),
                getStr(R.string.game_paused_tap)
        };


        float size = (cellsDiameter * 3f) / 2.5f;
        float x = (cellsDiameter + size / 4.f);

        float y = (getmyHeight() / 2 - (msg.length * size));

        for (int i = 0; i < msg.length; i++) {
            paint.setTextSize(size);


            x = getApproxXToCenterText(msg[i], paint, getmyWidth());
            paint.setColor(0xFFFFFFFF);
            float height = paint.descent() - paint.ascent();
            if (i == msg.length - 1) {
                float w = paint.measureText(msg[i]);
                y += size / 4;
                RectF r = new RectF(x - w * .05f, i * height + y - 5.f, x + w * 1.05f, (i + 1) * height + y + 5.f);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(5.f);
                canvas.drawRoundRect(r, size / 2, size / 2, paint);
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(size * .8f);
                y += height * .75f;
            }

            x = getApproxXToCenterText(msg[i], paint, getmyWidth());
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(msg[i], x, y + i * height, paint);
        }

    }

    /**
     * Textured start screen: a title and a boxed tap prompt placed from a third of the usable
     * height minus three text sizes, then a legend of four icons with captions. Each legend row
     * sits two line heights below the previous one.
     */
    private void drawGameStartMessageNew(Canvas canvas) {
        paint.setColor(colorbgOver);
        canvas.drawRect(0, 0, fieldDimensions.x * cellsDiameter,
                fieldDimensions.y * cellsDiameter, paint);

        String[] msg = new String[]{
                getStr(R.string.game_new_start),
                getStr(R.string.game_new_start_tap)
        };

        float top = 0;
        float size = (cellsDiameter * 3f) / 2.5f;

        float x = (cellsDiameter + size / 4.f);
        float v = (3.f * size);
        float y = (getmyHeight() / 3 - v);

        for (int i = 0; i < msg.length; i++) {
            paint.setTextSize(size);


            x = getApproxXToCenterText(msg[i], paint, getmyWidth());
            paint.setColor(0xFFFFFFFF);
            float height = paint.descent() - paint.ascent();

            if (i == msg.length - 1) {
                float w = paint.measureText(msg[i]);
                y += size / 4;
                RectF r = new RectF(x - w * .05f, i * height + y - 5.f, x + w * 1.05f, (i + 1) * height + y + 5.f);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(5.f);
                canvas.drawRoundRect(r, size / 2, size / 2, paint);
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(size * .8f);
                y += height * .75f;
            }

            x = getApproxXToCenterText(msg[i], paint, getmyWidth());
            paint.setStyle(Paint.Style.FILL);
            // Remembers the baseline of the last drawn line so the legend rows start below it.
            top = y + i * height;
            canvas.drawText(msg[i], x, y + i * height, paint);
        }

        paint.setTextSize(cellsDiameter);
        String msg0;
        // draw red point
        msg0 = getStr(R.string.game_info_red);
        // The caption is centred and then shifted one cell left to leave room for the icon; the
        // caption itself starts 1.2 cells right of that point.
        x = getApproxXToCenterText(msg0, paint, getmyWidth()) - cellsDiameter;
        float height = paint.descent() - paint.ascent();
        top += 2.f * height;
        // The icon position is snapped to whole grid cells so it lines up with the board tiles.
        // The caption baseline works out to the cell top plus the line height minus half a cell.
        int col = (int) (x / cellsDiameter);
        int row = (int) (top / cellsDiameter);
        Point yPoint = new Point(col, row);
        float old = yPoint.y * cellsDiameter + height / 2.f + (height - cellsDiameter) / 2.f;
        drawCellNew(canvas, yPoint, gameColor.advanceSnake._apple);
        paint.setColor(0xFFFFFFFF);
        canvas.drawText(msg0,
                x + cellsDiameter * 1.2f,
                old, paint);
        // draw clock
        top += 2.f * height;
        msg0 = getStr(R.string.game_info_clock);
        x = getApproxXToCenterText(msg0, paint, getmyWidth()) - cellsDiameter;
        col = (int) (x / cellsDiameter);
        row = (int) (top / cellsDiameter);
        yPoint = new Point(col, row);
        old = yPoint.y * cellsDiameter + height / 2.f + (height - cellsDiameter) / 2.f;
        drawCellNew(canvas, yPoint, gameColor.advanceSnake._booster);
        paint.setColor(0xFFFFFFFF);
        canvas.drawText(msg0,
                x + cellsDiameter * 1.2f,
                old, paint);

        // draw shield
        top += 2.f * height;
        msg0 = getStr(R.string.game_info_yello);
        x = getApproxXToCenterText(msg0, paint, getmyWidth()) - cellsDiameter;
        col = (int) (x / cellsDiameter);
        row = (int) (top / cellsDiameter);
        yPoint = new Point(col, row);
        old = yPoint.y * cellsDiameter + height / 2.f + (height - cellsDiameter) / 2.f;
        drawCellNew(canvas, yPoint, shieldCell);
        paint.setColor(0xFFFFFFFF);
        canvas.drawText(msg0,
                x + cellsDiameter * 1.2f,
                old, paint);
        // draw slower
        top += 2.f * height;
        msg0 = getStr(R.string.game_info_slower);
        x = getApproxXToCenterText(msg0, paint, getmyWidth()) - cellsDiameter;
        col = (int) (x / cellsDiameter);
        row = (int) (top / cellsDiameter);
        yPoint = new Point(col, row);
        old = yPoint.y * cellsDiameter + height / 2.f + (height - cellsDiameter) / 2.f;
        drawCellNew(canvas, yPoint, slowerCell);
        paint.setColor(0xFFFFFFFF);
        canvas.drawText(msg0,
                x + cellsDiameter * 1.2f,
                old, paint);

    }


    /**
     * Flat start screen with the same title and boxed prompt as the textured one. Its first two
     * legend icons are colored squares at exact pixel positions, while the shield and slower rows
     * use bitmaps snapped to the grid.
     */
    private void drawGameStartMessage(Canvas canvas) {

        paint.setColor(colorbgOver);
        canvas.drawRect(0, 0, fieldDimensions.x * cellsDiameter,
                fieldDimensions.y * cellsDiameter, paint);

        String[] msg = new String[]{
                getStr(R.string.game_new_start),
                getStr(R.string.game_new_start_tap)
        };

        float top = 0;
        float size = (cellsDiameter * 3f) / 2.5f;

        float x = (cellsDiameter + size / 4.f);
        float v = (3.f * size);
        float y = (getmyHeight() / 3 - v);

        for (int i = 0; i < msg.length; i++) {
            paint.setTextSize(size);


            x = getApproxXToCenterText(msg[i], paint, getmyWidth());
            paint.setColor(0xFFFFFFFF);
            float height = paint.descent() - paint.ascent();

            if (i == msg.length - 1) {
                float w = paint.measureText(msg[i]);
                y += size / 4;
                RectF r = new RectF(x - w * .05f, i * height + y - 5.f, x + w * 1.05f, (i + 1) * height + y + 5.f);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(5.f);
                canvas.drawRoundRect(r, size / 2, size / 2, paint);
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(size * .8f);
                y += height * .75f;
            }

            x = getApproxXToCenterText(msg[i], paint, getmyWidth());
            paint.setStyle(Paint.Style.FILL);
            top = y + i * height;
            canvas.drawText(msg[i], x, y + i * height, paint);
        }

        paint.setTextSize(cellsDiameter);
        String msg0;
        msg0 = getStr(R.string.game_info_red);
        x = getApproxXToCenterText(msg0, paint, getmyWidth()) - cellsDiameter;
        float height = paint.descent() - paint.ascent();
        top += 2.f * height;
        paint.setColor(gameColor.colorApple);
        // Square drawn at the unsnapped position, with the caption baseline two thirds of a line
        // below its top.
        canvas.drawRect(x, top, x + cellsDiameter, top + cellsDiameter, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawText(msg0,
                x + cellsDiameter * 1.5f,
                top + height / 1.5f, paint);

        top += 2.f * height;
        msg0 = getStr(R.string.game_info_clock);
        x = getApproxXToCenterText(msg0, paint, getmyWidth()) - cellsDiameter;
        paint.setColor(gameColor.colorBooster);
        canvas.drawRect(x, top, x + cellsDiameter, top + cellsDiameter, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawText(msg0,
                x + cellsDiameter * 1.5f,
                top + height / 1.5f, paint);


        // draw shield
        msg0 = getStr(R.string.game_info_yello);
        x = getApproxXToCenterText(msg0, paint, getmyWidth()) - cellsDiameter;
        top += 2.f * height;
        int col = (int) (x / cellsDiameter);
        int row = (int) (top / cellsDiameter);
        Point yPoint = new Point(col, row);
        float old = yPoint.y * cellsDiameter + height / 2.f + (height - cellsDiameter) / 2.f;
        drawCellNew(canvas, yPoint, shieldCell);
        paint.setColor(0xFFFFFFFF);
        canvas.drawText(msg0,
                x + cellsDiameter * 1.2f,
                old, paint);
        // draw slower
        msg0 = getStr(R.string.game_info_slower);

        x = getApproxXToCenterText(msg0, paint, getmyWidth()) - cellsDiameter;
        top += 2.f * height;
        col = (int) (x / cellsDiameter);
        row = (int) (top / cellsDiameter);
        Point sPoint = new Point(col, row);
        old = sPoint.y * cellsDiameter + height / 2.f + (height - cellsDiameter) / 2.f;
        drawCellNew(canvas, sPoint, slowerCell);
        paint.setColor(0xFFFFFFFF);
        canvas.drawText(msg0,
                x + cellsDiameter * 1.2f,
                old, paint);
    }

    /**
     * Full display width in pixels, not the view's measured width; the grid is sized from it.
     */
    public int getmyWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Acts as the game loop. While RUNNING it updates and renders under the view's lock, then
     * paces to 33 ms a frame: if the frame took 13 ms, it sleeps the other 20 ms on the UI thread.
     * The early return still passes through finally, which restores the canvas and invalidates
     * again. In every other state it renders once and relies on the overlays or callers to request
     * the next frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        if (mState == STATE.RUNNING) {
            try {
                canvas.save();
                synchronized (this) {

                    // update game state and render it
                    update();
                    render(canvas);

                    // beginTime is reset when each frame ends, so timeDiff measures time since
                    // the last completed frame, not since this draw began.
                    timeDiff = System.currentTimeMillis() - beginTime;
                    // calculate sleep time
                    sleepTime = (int) (FRAME_PERIOD - timeDiff);


                    if (sleepTime > 0) {


                        try {
                            Thread.sleep(sleepTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        beginTime = System.currentTimeMillis();
                        invalidate();
                        return;
                    }
                    // Reached only when the frame used its whole budget or more.
                    beginTime = System.currentTimeMillis();

                    // If sleepTime < 0 we're behind, so we need to catch up
                    if (sleepTime < 0 && framesSkipped < MAX_FRAME_SKIPS) {
                        // When behind, one extra game step runs without drawing, so each draw adds
                        // at most one such step. framesSkipped counts these steps, and once it
                        // reaches ten the next late frame resets it instead of stepping.
                        update(); // update without rendering
                        sleepTime += FRAME_PERIOD; // add frame period to check if in next frame
                        framesSkipped++;
                    } else {
                        framesSkipped = 0;
                    }
                }
            } finally {
                canvas.restore();
                invalidate();
            }

        } else {
            render(canvas);
        }
    }

    /**
     * Only requests a redraw and reports the current state; the state itself is left unchanged.
     */
    public STATE onReset() {
        STATE old = STATE.PAUSED;

        invalidate();
        return mState;

    }

    /////// statusbar get height
    public int getStatusBarHeight() {
        // Looks up the platform's status bar dimension by name and returns 0 when the resource is
        // absent.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Pauses a running game; unlike pause() it never resumes.
     */
    public void onHide() {
        if (mState == STATE.RUNNING) {
            mState = STATE.PAUSED;
            invalidate();
            if (list != null) {
                list.onStateChange(mState);
            }
        }

    }


    /**
     * Toggles: RUNNING pauses and PAUSED restarts the countdown; NONE, INIT and OVER are left
     * alone.
     */
    public void pause() {
        if (mState == STATE.RUNNING) {
            mState = STATE.PAUSED;
            invalidate();
            if (list != null) {
                list.onStateChange(mState);
            }
        } else if (mState == STATE.PAUSED) {
            mState = STATE.INIT;
            counterStart = 0; // counter 3,2,1
            timeCounter = System.currentTimeMillis(); // counter 3,2,1

            invalidate();
            if (list != null) {
                list.onStateChange(mState);
            }
        }

    }

    /**
     * Play button cycle: the countdown skips straight to play, play pauses, and a pause restarts
     * the countdown. From the start screen or game over, a new board is built before the
     * countdown.
     */
    public void onPlayButton() {
        if (mState == STATE.INIT) {
            mState = STATE.RUNNING;
            if (list != null) {
                list.onStateChange(mState);
            }
            invalidate();
        } else if (mState == STATE.RUNNING) {
            mState = STATE.PAUSED;
            invalidate();
            if (list != null) {
                list.onStateChange(mState);
            }
        } else if (mState == STATE.PAUSED) {

            mState = STATE.INIT;
            counterStart = 0; // counter 3,2,1
            timeCounter = System.currentTimeMillis(); // counter 3,2,1
            invalidate();
            if (list != null) {
                list.onStateChange(mState);
            }


        } else {
            initGame();
            mState = STATE.INIT;
            counterStart = 0; // counter 3,2,1
            timeCounter = System.currentTimeMillis(); // counter 3,2,1

            if (list != null) {
                list.onStateChange(mState);
            }
            invalidate();
        }
    }

    /**
     * Ignored during the countdown; otherwise builds a new board and reports the resulting NONE
     * state.
     */
    public void restart() {
        if (mState == STATE.INIT) {

            return;
        }
        initGame();
        if (list != null) {
            list.onStateChange(mState);
        }

    }

    /**
     * Centres by halving the free width, then shifts left by half the text size. Example: at 1080
     * px width, a 400 px string at 64.8 px size gives (1080 - 400) / 2 = 340, minus 32, which is
     * 308.
     */
    public int getApproxXToCenterText(String text, Paint p, int optional_widthToFitStringInto) {
        float xOffset;
        float textWidth = p.measureText(text);
        xOffset = (int) ((float) ((float) optional_widthToFitStringInto - textWidth) / 2.0f);
        return (int) xOffset - (int) (p.getTextSize() / 2.f);
    }

    /////////////////
    public int dpToPixelInt(float dp) {
        // Rounds half up: a density of 2.75 turns 215 dp into 591.25 + 0.5, truncated to 591.
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Cached usable height in pixels; zero means not yet computed, and once set it is never
     * recalculated.
     */
    private int height = 0;

    /**
     * Display height minus 215 dp of reserved space and the navigation bar height. The context
     * must be an Activity, since it is cast for the navigation lookup.
     */
    public int getmyHeight() {
        if (height == 0) {
            height = getContext().getResources().getDisplayMetrics().heightPixels - dpToPixelInt(215) - getNavigationHeight((Activity) getContext());
        }

        return height;
    }


//////////////////

    public static int dp2px(int dp, Context context) {
        // TypedValue conversion rounded to the nearest pixel, used for the 48 dp navigation
        // fallback.
        Resources r = context.getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Uses the platform navigation bar dimension; when that is zero but the display shows soft
     * keys, it falls back to 48 dp.
     */
    public static int getNavigationHeight(Activity activity) {
        int h;
        h = getNavigation(activity);
        boolean hasSoft = hasSoftKeys(activity.getWindowManager());
        if (hasSoft && h == 0) {
            h = dp2px(48, activity);
        }
        return h;
    }

    //// helper
    private static int getNavigation(Context context) {
        // Same name-based lookup as getStatusBarHeight, here for the navigation bar.
        Resources resources = context.getResources();

        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;

    }

    //// helper
    public static boolean hasSoftKeys(WindowManager windowManager) {
        // Soft keys are assumed present when the full physical display is larger in either
        // direction than the area reported to the app.
        Display d = windowManager.getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);
        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    /**
     * Returns true as soon as any network reports CONNECTED. From Lollipop on it walks
     * getAllNetworks, on older versions getAllNetworkInfo, and a null context gives false.
     */
    @SuppressLint("NewApi")
    public static boolean isNetworkAvailable(final Context mContext) {
        if (mContext != null) {
            final ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final Network[] allNetworks = connectivityManager.getAllNetworks();
                for (Network mNetwork : allNetworks) {
                    final NetworkInfo networkInfo = connectivityManager.getNetworkInfo(mNetwork);
                    if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        return true;
                    }
                }
            } else {
                if (connectivityManager != null) {
                    final NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
                    if (networkInfos != null) {
                        for (NetworkInfo anInfo : networkInfos) {
                            if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                                return true;
                            }
                        }
                    }

                }
            }
        }
        return false;

    }


    /**
     * Floating "+points" label shown near the snake's head after each apple, for two seconds.
     */
    private class Toast {


        private float posX;
        private float posY;
        private String text = "";
        private long time = 0;
        private Paint paint;

        Toast() {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xCCFFFFFF);
            paint.setTextSize(cellsDiameter);
        }

        /**
         * Stamps the time and places the text near the head in pixels, clamped to stay inside the
         * field. Example: with 54 px cells and the head at (10, 5), x 540 is neither past the
         * right limit nor left of 108, so posX is 540 plus half the text width. y 270 gives posY
         * 270 plus half the negative ascent, slightly above the head row. A head near the left or
         * top edge pins the text two cells in.
         */
        void setText(String t) {
            time = System.currentTimeMillis();
            text = t;
            Point p = mSnake.getHead().location;

            float textWidth = paint.measureText(t);
            // Ascent is negative, so adding it moves a position upward.
            float textHeight = paint.ascent();
            float x = p.x * cellsDiameter;
            int y = p.y * cellsDiameter;

            // keep the text inside the playing field
            if (x + textWidth > getmyWidth() - cellsDiameter) {
                posX = getmyWidth() - cellsDiameter - textWidth;
            } else if (x < cellsDiameter * 2) {
                posX = cellsDiameter * 2;
            } else {
                posX = x + textWidth / 2.f;
            }

            if (y + textHeight > getmyHeight() - cellsDiameter) {
                posY = getmyHeight() - cellsDiameter - textHeight;
            } else if (y < cellsDiameter * 2) {
                posY = cellsDiameter * 2;
            } else {
                posY = y + textHeight / 2.f;
            }
        }


        public void draw(Canvas canvas) {
            canvas.drawText(text, posX, posY, paint);
        }

        String getText() {
            if (System.currentTimeMillis() - time <= 2000) {
                return text;
            }
            return "";
        }
    }


    /**
     * Theme values: colors for the flat renderer, head bitmaps, multipliers and an optional
     * AdvanceSnake bitmap set that switches drawing to the textured path. pontsX scales apple
     * points in checkIfSnakeAteApple.
     */
    public static class GameColor {

        public int colorbgGame = 0xFF94C4FD;
        public int colorBorder1 = 0xFF00419D;
        public int colorBorder2 = 0xFF52A1F0;
        public int colorSnake1 = 0xFF003176;
        public int colorSnake2 = 0xFF00A2FF;
        public int colorApple = 0xFFD60606;
        public int colorSnakeShield1 = 0xFF0D7FC1;
        public int colorSnakeShield2 = 0xFFE3F0FF;
        public int colorController = 0x80FFFFFF;
        public int colorBooster = 0xffffff00;
        public int colorStatusBar = 0xFF597698;
        public Bitmap snakeFace;
        public Bitmap snakeFaceShild;
        public float speedX = 1f;
        public float pontsX = 1f;
        public int lifeX = 1;
        public String gameName = "";
        public AdvanceSnake advanceSnake = null;

        /**
         * Recycles every bitmap the theme owns; afterwards they cannot be drawn, which is why
         * setGameColor decodes the heads again when needed.
         */
        public void recycler() {
            if (snakeFace != null && !snakeFace.isRecycled()) {
                snakeFace.recycle();
            }
            if (snakeFaceShild != null && !snakeFaceShild.isRecycled()) {
                snakeFaceShild.recycle();
            }
            if (advanceSnake != null) {
                advanceSnake.recycler();
            }
        }
    }

    /**
     * Bitmap tiles for the textured renderer: a background tile, two alternating border tiles,
     * straight, shielded and two bend body tiles, straight and two bend tail tiles, and the apple
     * and booster icons.
     */
    public static class AdvanceSnake {

        public Bitmap
                _bg,
                _border1,
                _border2,
                _body,
                _body_shield,
                _bodybend1,
                _bodybend2,
                _tail,
                _tailbend1,
                _tailbend2,
                _apple,
                _booster;

        public void recycler() {
            recyclerBitmap(_bg);
            recyclerBitmap(_border1);
            recyclerBitmap(_border2);
            recyclerBitmap(_body);
            recyclerBitmap(_body_shield);
            recyclerBitmap(_bodybend2);
            recyclerBitmap(_bodybend1);
            recyclerBitmap(_tail);
            recyclerBitmap(_tailbend1);
            recyclerBitmap(_tailbend2);
            recyclerBitmap(_apple);
            recyclerBitmap(_booster);
        }

        /**
         * Skips null and already recycled bitmaps, so recycler can run more than once.
         */
        private static void recyclerBitmap(Bitmap bitmap) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

    }

    /**
     * Callbacks from the view to its host for score changes, best-score changes and state changes.
     * isNewHighScore is true only when a live score beats the best.
     */
    public static interface IScoreUpdateListener {
        void onScoreUpdate(long score);

        void onBestScoreUpdate(long bestScore, boolean isNewHighScore);

        void onStateChange(STATE state);
    }
}
