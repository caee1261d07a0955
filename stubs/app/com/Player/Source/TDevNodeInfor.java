// Stand-in for the vendor player SDK's channel record (no registry serves the vendor library).
package com.Player.Source;

/**
 * The channel being played and its stream type.
 */
public class TDevNodeInfor {
    public int iChNo;
    public int streamtype;
}
