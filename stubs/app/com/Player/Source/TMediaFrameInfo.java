// Stand-in for the vendor player SDK's native record (no registry serves the vendor library).
package com.Player.Source;

/**
 * Description of a downloaded frame. The player passes it through without reading a member.
 */
public class TMediaFrameInfo {
}
