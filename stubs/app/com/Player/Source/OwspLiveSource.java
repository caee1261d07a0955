// Stand-in for the vendor's native OWSP live source; no registry serves it. The same simulated
// camera as NewLiveSource, reached over the other protocol.
package com.Player.Source;

/**
 * A live camera reached over OWSP (PlayGlCore ServerType 1).
 */
public class OwspLiveSource extends NewLiveSource {
    public OwspLiveSource() {
        sLinkType = "OWSP";
    }
}
