package com.talririo.entity;

/**
 * Events the SDK listener posts on EventBus.
 */
public class JfgEvent {

    /**
     * A UDP message from a device on the local network: the sender's address and the msgpack
     * bytes.
     */
    public static class LocalMsg {
        public String ip;
        public byte[] data;

        public LocalMsg(String ip, byte[] data) {
            this.ip = ip;
            this.data = data;
        }
    }
}
