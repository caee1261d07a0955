// Stand-in for the vendor player SDK's recording description (no registry serves the vendor library).
package com.Player.Source;

/**
 * A recording on a device: start (s...) and end (e...) time, name, size, type.
 */
public class TVideoFile {
    public short syear;
    public short smonth;
    public byte sday;
    public byte shour;
    public byte sminute;
    public byte ssecond;
    public short eyear;
    public short emonth;
    public byte eday;
    public byte ehour;
    public byte eminute;
    public byte esecond;
    public String FileName;
    public int nFileSize;
    public int nFileType;
    public int nParam1;
    public int nParam2;
}
