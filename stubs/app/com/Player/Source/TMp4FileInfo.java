// Stand-in for the vendor player SDK's MP4 file description (no registry serves the vendor library).
package com.Player.Source;

/**
 * What Mp4StreamParser reads from an MP4 file.
 */
public class TMp4FileInfo {
    /** Length of the file in milliseconds. */
    public int totaltime;
}
