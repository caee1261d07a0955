// Stand-in for the vendor player SDK's packet queue (no registry serves the vendor library).
package com.Player.Source;

import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * A bounded queue of media packets.
 */
public class MEPacketQueue extends ArrayBlockingQueue<ByteBuffer> {
    public MEPacketQueue(int capacity) {
        super(capacity);
    }
}
