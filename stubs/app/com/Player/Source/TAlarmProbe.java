// Stand-in for the vendor player SDK's native record (no registry serves the vendor library).
package com.Player.Source;

/**
 * Alarm-probe settings of a device. The player passes it through without reading a member.
 */
public class TAlarmProbe {
}
