/*
 * Stand-in for the BubbleSeekBar library, which no registry serves: a seek bar over a range (min
 * to max) that reports its value to the listener, as IconSizeFragment uses it.
 */
package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class BubbleSeekBar extends SeekBar {
    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    /** A listener that does nothing, to override only what is needed. */
    public static class OnProgressChangedListenerAdapter implements OnProgressChangedListener {
        @Override
        public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        }
    }

    /** Sets the bar's range. */
    public class ConfigBuilder {
        private float min = 0;
        private float max = 100;

        public ConfigBuilder min(float min) {
            this.min = min;
            return this;
        }

        public ConfigBuilder max(float max) {
            this.max = max;
            return this;
        }

        public ConfigBuilder sectionTextInterval(int interval) {
            return this;
        }

        public void build() {
            // Whole numbers only, unlike the library, which keeps a float range.
            BubbleSeekBar.this.min = Math.round(min);
            setMax(Math.round(max - min));
        }
    }

    private int min;
    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    // progressFloat is a whole number here too.
                    listener.onProgressChanged(BubbleSeekBar.this, progress + min, progress + min, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public ConfigBuilder getConfigBuilder() {
        return new ConfigBuilder();
    }

    /** Sets the value, within the range. */
    public void setProgress(float value) {
        super.setProgress(Math.round(value) - min);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }
}
