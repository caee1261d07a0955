// Stand-in for the vendor's native MP4 file source; no registry serves it. Plays the files that
// DecodeGlDisplay records (frames in mdat, length in moov/mvhd).
package com.Player.Source;

import com.stream.Mp4StreamParser;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * An MP4 file as a source: the device id is the file's path. Frame records in mdat (timestamp
 * int, width and height short, RGB bytes) are shown at their time; a file without them shows the
 * generated picture for its length.
 */
public class Mp4Source extends NewLiveSource {
    /** Frame records: timestamp, data offset, width, height. */
    final List<long[]> index = new ArrayList<long[]>();

    public Mp4Source(int iMediaStreamType) {
        iStreamType = iMediaStreamType;
        sLinkType = "FILE";
    }

    /**
     * Opens the file: 2 when it is an MP4 file, 3 otherwise.
     */
    @Override
    int connect() {
        index.clear();
        int total = new Mp4StreamParser().GetMp4FileInfo(sDevId).totaltime;
        try {
            RandomAccessFile file = new RandomAccessFile(sDevId, "r");
            try {
                if (Mp4StreamParser.FindBox(file, 0, file.length(), "moov") == null) {
                    return 3;
                }
                long[] mdat = Mp4StreamParser.FindBox(file, 0, file.length(), "mdat");
                long at = mdat != null ? mdat[0] : 0;
                long end = mdat != null ? mdat[0] + mdat[1] : 0;
                while (at + 8 <= end) {
                    file.seek(at);
                    long timeStamp = file.readInt();
                    long width = file.readUnsignedShort();
                    long height = file.readUnsignedShort();
                    if (at + 8 + width * height * 3 > end) {
                        break;
                    }
                    index.add(new long[]{timeStamp, at + 8, width, height});
                    at += 8 + width * height * 3;
                }
            } finally {
                file.close();
            }
        } catch (IOException e) {
            return 3;
        }
        length = Math.max(total, 1);
        return 2;
    }

    @Override
    TSourceFrame frame(int position) {
        long[] found = null;
        for (long[] entry : index) {
            if (entry[0] <= position) {
                found = entry;
            }
        }
        if (found == null) {
            return super.frame(position);
        }
        TSourceFrame frame = new TSourceFrame();
        frame.EncodeType = TSourceFrame.ENCODE_RGB;
        frame.iWidth = (int) found[2];
        frame.iHeight = (int) found[3];
        frame.iTimeStamp = position;
        frame.iData = new byte[frame.iWidth * frame.iHeight * 3];
        frame.iLen = frame.iData.length;
        try {
            RandomAccessFile file = new RandomAccessFile(sDevId, "r");
            try {
                file.seek(found[1]);
                file.readFully(frame.iData);
            } finally {
                file.close();
            }
        } catch (IOException e) {
            return super.frame(position);
        }
        return frame;
    }
}
