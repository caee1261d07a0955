// Stand-in for the vendor player SDK's custom-data callback (no registry serves the vendor library).
package com.Player.Source;

/**
 * Receives the custom data of a device, with the address it was read from.
 */
public interface CustomIntface {
    void CallBack(String sDevAddr, TCustomData data);
}
