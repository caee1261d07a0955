// Stand-in for the vendor player SDK's local-mode file order (no registry serves the vendor library).
package com.Player.Source;

/**
 * A file order of the stream library: iOrderId 0 reads sFileName, 1 writes iFileDataLen bytes
 * (0 bytes deletes it). iRequId pairs the answer with the order.
 */
public class TFileOpOrder {
    public int iOrderId;
    public int iRequId;
    public int iFileDataLen;
    public String sFileName;
}
