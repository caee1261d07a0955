// Stand-in for the vendor player SDK's device-tree node (no registry serves the vendor library).
package com.Player.Source;

/**
 * One node of the device tree: 0 and 1 are folders, 2 is a device.
 */
public class TFileListNode {
    public int dwNodeId;
    public int dwParentNodeId;
    public int iNodeType;
    public String sNodeName;

    @Override
    public String toString() {
        return "TFileListNode[id=" + dwNodeId + ",parent=" + dwParentNodeId + ",type=" + iNodeType + ",name=" + sNodeName + "]";
    }
}
