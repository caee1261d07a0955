// Stand-in for the vendor player SDK's LAN search record (no registry serves the vendor library).
package com.Player.Source;

/**
 * One device found by PlayerClient.StartSearchDev, with its first network adapter.
 */
public class TSearchDev {
    public int dwVendorId;
    public String sDevName;
    public String sDevId;
    public String sDevUserName;
    public boolean bIfSetPwd;
    public boolean bIfEnableDhcp;
    public String sAdapterName_1;
    public String sAdapterMac_1;
    public String sIpaddr_1;
    public String sNetmask_1;
    public String sGateway_1;
    public int usChNum;
}
