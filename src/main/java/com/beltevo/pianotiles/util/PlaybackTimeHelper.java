/*
 * Stateless helpers, so one instance can be shared.
 */
package com.beltevo.pianotiles.util;

import java.util.Locale;

/**
 * Converts between the player's milliseconds, the m:ss labels and the 0–100 seek bar.
 */
public class PlaybackTimeHelper {

    public String formatTime(long ms) {
        long seconds = ms / 1000;
        // 215000 ms gives 3:35.
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    public int getProgressPercent(long current, long total) {
        return total <= 0 ? 0 : (int) (current * 100 / total);
    }

    public int progressToPosition(int percent, int total) {
        // The long product avoids int overflow: 100 percent of 30,000,000 ms exceeds the int
        // range.
        return (int) ((long) percent * total / 100);
    }
}
