// Stand-in for the vendor player SDK's record-file description (no registry serves the vendor library).
package com.Player.Source;

/**
 * A recording on a device in the form the time-file playback takes.
 */
public class TRecFileInfo {
    public int iBeginYear;
    public int iBeginMonth;
    public int iBeginDay;
    public int iBeginHour;
    public int iBeginMinute;
    public int iBeginSecond;
    public int iEndYear;
    public int iEndMonth;
    public int iEndDay;
    public int iEndHour;
    public int iEndMinute;
    public int iEndSecond;
    public String sFileName;
    public int iFileSize;
    public int iFileType;
    public int iParam1;
    public int iParam2;
}
