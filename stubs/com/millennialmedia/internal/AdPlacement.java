/* Stand-in for the Millennial Media ad SDK, which no registry serves: it fetches and draws nothing; loading gives an empty ad and showing it calls the registered listener at once. */
package com.millennialmedia.internal;

public class AdPlacement {
    public static class DisplayOptions {
        public DisplayOptions setImmersive(boolean immersive) {
            return this;
        }
    }
}
