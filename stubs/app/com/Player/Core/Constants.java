// Stand-in for the vendor player SDK's constants (no registry serves the vendor library).
package com.Player.Core;

/**
 * Vendor ids of the device protocols.
 */
public class Constants {
    public static final int NPC_D_MON_VENDOR_ID_UMSP = 1;
    public static final int NPC_D_MON_VENDOR_ID_HZXM = 2;
}
