// Stand-in for the vendor player SDK's custom-function result (no registry serves the vendor library).
package com.Player.Source;

import java.util.List;

/**
 * Channels, record types and alarm types of a device, handed to CustomIntface.
 */
public class TCustomData {
    public List<TDevChannelInfo> tDevChannelInfo;
    public List<TDevRecordType> tDevRecordType;
    public List<TDevAlarmEvent> tDevAlarmEvent;
}
