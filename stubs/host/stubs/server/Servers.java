package stubs.server;

/**
 * Starts every stand-in server of this machine once per JVM (used by the tests and the start command).
 */
public class Servers {

    public static synchronized void start() {
        RelayServer.start();
        ApiServer.start();
        CameraServer.start();
        DoorLockServer.start();
    }
}
