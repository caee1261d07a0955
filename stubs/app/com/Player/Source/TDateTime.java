// Stand-in for the vendor player SDK's date-time record (no registry serves the vendor library).
package com.Player.Source;

/**
 * A date and time as the devices take it.
 */
public class TDateTime {
    public int iYear;
    public int iMonth;
    public int iDay;
    public int iHour;
    public int iMinute;
    public int iSecond;

    /** Seconds between two times, e.g. 10:00:00 to 10:01:30 gives 90. */
    static int seconds(TDateTime from, TDateTime to) {
        java.util.Calendar a = java.util.Calendar.getInstance();
        a.set(from.iYear, from.iMonth - 1, from.iDay, from.iHour, from.iMinute, from.iSecond);
        java.util.Calendar b = java.util.Calendar.getInstance();
        b.set(to.iYear, to.iMonth - 1, to.iDay, to.iHour, to.iMinute, to.iSecond);
        return (int) ((b.getTimeInMillis() - a.getTimeInMillis()) / 1000);
    }
}
