// Stand-in for the vendor's native MP4 parser; no registry serves it. Reads the MP4 box structure.
package com.stream;

import com.Player.Source.LogOut;
import com.Player.Source.TMp4FileInfo;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads the length of an MP4 file from its movie header (moov/mvhd).
 */
public class Mp4StreamParser {

    /**
     * A file that cannot be read, or has no movie header, gives totaltime 0.
     */
    public TMp4FileInfo GetMp4FileInfo(String sPath) {
        TMp4FileInfo info = new TMp4FileInfo();
        try {
            RandomAccessFile file = new RandomAccessFile(sPath, "r");
            try {
                long[] moov = FindBox(file, 0, file.length(), "moov");
                long[] mvhd = moov == null ? null : FindBox(file, moov[0], moov[0] + moov[1], "mvhd");
                if (mvhd != null) {
                    file.seek(mvhd[0]);
                    int version = file.readUnsignedByte();
                    file.skipBytes(3 + (version == 1 ? 16 : 8));
                    long timescale = file.readInt() & 0xffffffffL;
                    long duration = version == 1 ? file.readLong() : file.readInt() & 0xffffffffL;
                    info.totaltime = timescale > 0 ? (int) (duration * 1000 / timescale) : 0;
                }
            } finally {
                file.close();
            }
        } catch (IOException e) {
            LogOut.e("Mp4StreamParser", sPath + ": " + e.getMessage());
        }
        return info;
    }

    /**
     * Finds the first box of a type among the boxes from..to. Returns its content offset and
     * size, or null.
     */
    public static long[] FindBox(RandomAccessFile file, long from, long to, String type) throws IOException {
        long at = from;
        while (at + 8 <= to) {
            file.seek(at);
            long size = file.readInt() & 0xffffffffL;
            byte[] name = new byte[4];
            file.readFully(name);
            int header = 8;
            if (size == 1) {
                size = file.readLong();
                header = 16;
            } else if (size == 0) {
                size = to - at;
            }
            if (size < header) {
                return null;
            }
            if (new String(name, "ISO-8859-1").equals(type)) {
                return new long[]{at + header, size - header};
            }
            at += size;
        }
        return null;
    }
}
