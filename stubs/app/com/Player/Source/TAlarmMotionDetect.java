// Stand-in for the vendor player SDK's native record (no registry serves the vendor library).
package com.Player.Source;

/**
 * Motion-detection settings of a device. The player passes it through without reading a member.
 */
public class TAlarmMotionDetect {
}
