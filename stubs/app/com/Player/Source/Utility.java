// Stand-in for the vendor player SDK's helpers (no registry serves the vendor library).
package com.Player.Source;

/**
 * Formatting helpers of the player.
 */
public class Utility {
    /** Milliseconds as hours:minutes:seconds, e.g. 3725000 gives "01:02:05". */
    public static String FormateTime(int time) {
        int seconds = time / 1000;
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
