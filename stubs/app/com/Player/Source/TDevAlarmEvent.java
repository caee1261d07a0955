// Stand-in for the vendor player SDK's custom-function record (no registry serves the vendor library).
package com.Player.Source;

/**
 * An alarm type of a device.
 */
public class TDevAlarmEvent {
    public String alarmName;

    public static TDevAlarmEvent copy(TDevAlarmEvent x) {
        TDevAlarmEvent c = new TDevAlarmEvent();
        c.alarmName = x.alarmName;
        return c;
    }
}
