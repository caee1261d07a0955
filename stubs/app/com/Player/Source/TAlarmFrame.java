// Stand-in for the vendor player SDK's native alarm record (no registry serves the vendor library).
package com.Player.Source;

/**
 * One alarm reported by a device: its text and its type code.
 */
public class TAlarmFrame {
    public String AlarmInfo;
    public short nAlarmType;
}
