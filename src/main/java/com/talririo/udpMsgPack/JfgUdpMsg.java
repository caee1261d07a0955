package com.talririo.udpMsgPack;

import com.talririo.utils.JfgMsgPackUtils;

import org.msgpack.annotation.Message;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * UDP messages between the app and a device in set-up mode. Each is a msgpack array whose first
 * element is cmd, followed by the fields of the subclass in declaration order; a reader that
 * knows only UdpHeader skips the rest.
 */
public class JfgUdpMsg {

    @Message
    public static class UdpHeader {
        public String cmd;

        public UdpHeader() {
        }

        public byte[] toBytes() {
            try {
                return JfgMsgPackUtils.pack(this);
            } catch (IOException e) {
                // The message classes are fixed, so this only happens on a programming error.
                throw new IllegalStateException("cannot pack " + cmd, e);
            }
        }

        /**
         * cmd followed by the other fields as name=value, for the log.
         */
        @Override
        public String toString() {
            StringBuilder text = new StringBuilder(String.valueOf(cmd));
            for (Field field : getClass().getFields()) {
                if (!"cmd".equals(field.getName())) {
                    try {
                        text.append(' ').append(field.getName()).append('=').append(field.get(this));
                    } catch (IllegalAccessException e) {
                        text.append(' ').append(field.getName()).append("=?");
                    }
                }
            }
            return text.toString();
        }
    }

    /**
     * Looks for devices; answered by PingAck.
     */
    @Message
    public static class Ping extends UdpHeader {
        public Ping() {
            cmd = "ping";
        }
    }

    /**
     * net: the device's network mode; cid: its id.
     */
    @Message
    public static class PingAck extends UdpHeader {
        public int net;
        public String cid;

        public PingAck() {
            cmd = "ping_ack";
        }
    }

    /**
     * Asks a found device for its details; answered by FPingAck.
     */
    @Message
    public static class FPing extends UdpHeader {
        public FPing() {
            cmd = "f_ping";
        }
    }

    @Message
    public static class FPingAck extends UdpHeader {
        public String cid;
        public String mac;
        public String version;

        public FPingAck() {
            cmd = "f_ping_ack";
        }
    }

    /**
     * The code the app will bind the device with, and the account it belongs to.
     */
    @Message
    public static class FBindDeviceCode extends UdpHeader {
        public String cid;
        public String account;
        public String code;

        public FBindDeviceCode() {
            cmd = "f_bind_device_code";
        }

        public FBindDeviceCode(String cid, String account, String code) {
            this();
            this.cid = cid;
            this.account = account;
            this.code = code;
        }
    }

    /**
     * offset: the time zone's offset from UTC in seconds.
     */
    @Message
    public static class SetLanguage extends UdpHeader {
        public String language;
        public String timeZone;
        public int offset;

        public SetLanguage() {
            cmd = "set_language";
        }

        public SetLanguage(String language, String timeZone, int offset) {
            this();
            this.language = language;
            this.timeZone = timeZone;
            this.offset = offset;
        }
    }

    /**
     * The cloud server the device registers with once it is on the home network.
     */
    @Message
    public static class SetServer extends UdpHeader {
        public String cid;
        public String camShortId;
        public String host;
        public int port;
        public int webPort;

        public SetServer() {
            cmd = "set_server";
        }

        public SetServer(String cid, String camShortId, String host, int port, int webPort) {
            this();
            this.cid = cid;
            this.camShortId = camShortId;
            this.host = host;
            this.port = port;
            this.webPort = webPort;
        }
    }

    /**
     * The home Wi-Fi the device joins; answered with cmd "do_set_wifi_ack".
     */
    @Message
    public static class DoSetWifi extends UdpHeader {
        public String cid;
        public String mac;
        public String ssid;
        public String key;

        public DoSetWifi() {
            cmd = "do_set_wifi";
        }

        public DoSetWifi(String cid, String mac, String ssid, String key) {
            this();
            this.cid = cid;
            this.mac = mac;
            this.ssid = ssid;
            this.key = key;
        }
    }
}
