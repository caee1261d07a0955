// Stand-in for the vendor player SDK's media frame (no registry serves the vendor library).
package com.Player.Source;

/**
 * One frame from a source. Video frames of the stand-in camera are raw RGB (3 bytes a pixel,
 * iWidth x iHeight); audio frames are 16-bit PCM.
 */
public class TSourceFrame {
    public static final int ENCODE_RGB = 100;
    public static final int ENCODE_PCM = 0;

    public int EncodeType;
    public int iLen;
    public byte[] iData;
    public int iWidth;
    public int iHeight;
    /** Milliseconds from the start of the stream or file. */
    public int iTimeStamp;
}
