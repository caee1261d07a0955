// Stand-in for the vendor player SDK's custom-function record (no registry serves the vendor library).
package com.Player.Source;

/**
 * A record type of a device.
 */
public class TDevRecordType {
    public String name;

    public static TDevRecordType copy(TDevRecordType x) {
        TDevRecordType c = new TDevRecordType();
        c.name = x.name;
        return c;
    }
}
