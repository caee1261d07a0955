// Stand-in for the vendor player SDK's custom-function record (no registry serves the vendor library).
package com.Player.Source;

/**
 * A channel of a device.
 */
public class TDevChannelInfo {
    public String sDevName;

    public static TDevChannelInfo copy(TDevChannelInfo x) {
        TDevChannelInfo c = new TDevChannelInfo();
        c.sDevName = x.sDevName;
        return c;
    }
}
