/*
 * Finds the power snake the user has applied by matching the stored id against the enum constants.
 * It then builds the snake game's settings from it: the speed, points and lives factors, plus a
 * set of sprites loaded from drawables named after the snake's key. The single shared instance
 * from get() holds no state, so each call reads the user's current choice again. With no snake
 * applied, getGameColor returns a fresh GameColor left as its constructor made it.
 */
package com.welrovan.smart.android.contest.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welrovan.smart.android.contest.R;
import com.welrovan.smart.android.snakegame.GameView;

import java.util.Locale;

/**
 * The power snakes that the user buys with coins, and the snake game's look and rules with the
 * one applied.
 */
public class PowerSnakeUtils {
    /** Each power snake: its key, name, picture, price in coins and description, and what it changes in the game. */
    public enum PowerSnake {
        /**
         * The last three values are the speed factor, points factor and life count copied into
         * GameColor; e.g. HUNGRY keeps speed 1 but doubles points, and STEEL keeps both at 1 but
         * gives 3 lives.
         */
        HUNGRY("hungry", R.string.cn_snake_hungry, R.drawable.cn_snake_hungry, 500, R.string.cn_snake_hungry_desc, 1f, 2f, 1),
        LAZY("lazy", R.string.cn_snake_lazy, R.drawable.cn_snake_lazy, 300, R.string.cn_snake_lazy_desc, 0.75f, 1f, 1),
        STEEL("steel", R.string.cn_snake_steel, R.drawable.cn_snake_steel, 1000, R.string.cn_snake_steel_desc, 1f, 1f, 3),
        SUPER("super", R.string.cn_snake_super, R.drawable.cn_snake_super, 2000, R.string.cn_snake_super_desc, 0.9f, 2f, 2);

        /**
         * The lowercase key prefixes every sprite drawable name, so "steel" looks up
         * "steel_snake_body", "steel_apple" and so on; a renamed key needs renamed drawables.
         */
        public final String key;
        public final int name;
        public final int res;
        public final int coin;
        public final int desc;
        final float speed;
        final float points;
        final int lives;

        PowerSnake(String key, int name, int res, int coin, int desc, float speed, float points, int lives) {
            this.key = key;
            this.name = name;
            this.res = res;
            this.coin = coin;
            this.desc = desc;
            this.speed = speed;
            this.points = points;
            this.lives = lives;
        }
    }

    /**
     * values() builds a new array on each call, so the constants are copied once here and scanned
     * by current().
     */
    public static final PowerSnake[] _SNAKES = PowerSnake.values();
    private static final PowerSnakeUtils INSTANCE = new PowerSnakeUtils();

    public static PowerSnakeUtils get() {
        return INSTANCE;
    }

    /** The power snake the user applied; null for none. */
    private PowerSnake current() {
        UserPref user = UserSettings.get();
        // A missing user becomes the empty id, which matches no constant name, so current()
        // returns null.
        String id = user == null ? "" : user.getCurrentPowerSnakeId();
        for (PowerSnake snake : _SNAKES) {
            // Matching is on the constant's name, not its key: a stored "steel" is uppercased to
            // "STEEL". Locale.ENGLISH keeps the case mapping the same on devices whose locale
            // changes letters such as i.
            if (snake.name().equals(id.toUpperCase(Locale.ENGLISH))) return snake;
        }
        return null;
    }

    public boolean hasPowerSnakeIdentifier(Activity activity) {
        return current() != null;
    }

    /** The game's look (the power snake's sprites) and rules (speed, points, lives) with the applied power snake. */
    public GameView.GameColor getGameColor(Activity activity) {
        GameView.GameColor color = new GameView.GameColor();
        PowerSnake snake = current();
        if (snake == null) return color;
        color.speedX = snake.speed;
        color.pontsX = snake.points;
        color.lifeX = snake.lives;
        color.gameName = snake.key;
        Resources res = activity.getResources();
        String pkg = activity.getPackageName();
        // Drawables are found by name at run time, so a missing or misspelt name is not caught
        // when compiling.
        color.snakeFace = bitmap(res, pkg, snake.key + "_snake_face");
        // The shield face is the same bitmap object as the normal face.
        color.snakeFaceShild = color.snakeFace;
        GameView.AdvanceSnake sprites = new GameView.AdvanceSnake();
        sprites._bg = bitmap(res, pkg, snake.key + "_snake_bg");
        sprites._border1 = bitmap(res, pkg, snake.key + "_snake_border1");
        sprites._border2 = bitmap(res, pkg, snake.key + "_snake_border2");
        sprites._body = bitmap(res, pkg, snake.key + "_snake_body");
        sprites._body_shield = bitmap(res, pkg, snake.key + "_snake_body_shield");
        sprites._bodybend1 = bitmap(res, pkg, snake.key + "_snake_body_bend1");
        sprites._bodybend2 = bitmap(res, pkg, snake.key + "_snake_body_bend2");
        sprites._tail = bitmap(res, pkg, snake.key + "_snake_tail");
        sprites._tailbend1 = bitmap(res, pkg, snake.key + "_snake_tailbend1");
        sprites._tailbend2 = bitmap(res, pkg, snake.key + "_snake_tailbend2");
        sprites._apple = bitmap(res, pkg, snake.key + "_apple");
        sprites._booster = bitmap(res, pkg, snake.key + "_booster");
        color.advanceSnake = sprites;
        return color;
    }

    /**
     * getIdentifier searches the "drawable" type in the given package and returns 0 when no such
     * name exists.
     */
    private static Bitmap bitmap(Resources res, String pkg, String name) {
        return BitmapFactory.decodeResource(res, res.getIdentifier(name, "drawable", pkg));
    }
}
