package stubs.server.api;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * The files the API stand-in serves by GET: uploaded avatars, message pictures (small JPEGs made
 * here, one colour per file), message recordings, the APK on offer and the speed-test download.
 */
public class Files {

    public static final String APK_PATH = "/app/version/homeguard.apk";
    public static final String SPEED_TEST_PATH = "/app/version/speedtest";
    /** Length of a recording, in seconds. */
    public static final int RECORDING_SECONDS = 3;
    /** Size of the speed-test download. */
    public static final int SPEED_TEST_BYTES = 4 * 1024 * 1024;

    final Map<String, byte[]> stored = new HashMap<String, byte[]>();
    byte[] apk;

    /** The bytes of a stored file, or null. */
    public synchronized byte[] get(String path) {
        return stored.get(path);
    }

    public synchronized void put(String path, byte[] bytes) {
        stored.put(path, bytes);
    }

    /** Makes and stores a picture at path: a JPEG in a colour taken from the path. */
    public byte[] picture(String path) {
        byte[] bytes = jpeg(Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.6f, 0.9f));
        put(path, bytes);
        return bytes;
    }

    /**
     * Makes and stores a recording at path, in the MP4 layout the app's player stand-in reads and
     * its recorder writes: ftyp, mdat of frame records (time in ms as int, width and height as
     * short, RGB bytes), moov/mvhd with the length in ms. Two frames a second: a white bar moving
     * over a colour taken from the path.
     */
    public byte[] recording(String path) {
        int width = 80;
        int height = 60;
        int frames = RECORDING_SECONDS * 2;
        Color color = Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.6f, 0.9f);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeInt(16);
            out.writeBytes("ftypisom");
            out.writeInt(0x200);
            out.writeInt(8 + frames * (8 + width * height * 3));
            out.writeBytes("mdat");
            for (int frame = 0; frame < frames; frame++) {
                out.writeInt(frame * 1000 / 2);
                out.writeShort(width);
                out.writeShort(height);
                for (int i = 0; i < width * height; i++) {
                    Color pixel = i % width == frame * width / frames ? Color.WHITE : color;
                    out.write(new byte[]{(byte) pixel.getRed(), (byte) pixel.getGreen(), (byte) pixel.getBlue()});
                }
            }
            out.writeInt(8 + 108);
            out.writeBytes("moov");
            out.writeInt(108);
            out.writeBytes("mvhd");
            // version and flags, creation and modification time, timescale (ms), duration
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(1000);
            out.writeInt(RECORDING_SECONDS * 1000);
            out.writeInt(0x00010000);
            out.writeShort(0x0100);
            out.write(new byte[10]);
            for (int value : new int[]{0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000}) {
                out.writeInt(value);
            }
            out.write(new byte[24]);
            out.writeInt(1);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write a recording", e);
        }
        put(path, bytes.toByteArray());
        return bytes.toByteArray();
    }

    static byte[] jpeg(Color color) {
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(color.darker());
        g.fillOval(110, 70, 100, 100);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write a JPEG", e);
        }
        return out.toByteArray();
    }

    /** The APK of version releaseNum: bytes that only stand for an APK, the same for each number. */
    public synchronized byte[] apk(int releaseNum) {
        if (apk == null) {
            apk = new byte[256 * 1024];
            new Random(releaseNum).nextBytes(apk);
            stored.put(APK_PATH, apk);
        }
        return apk;
    }

    /** Lower-case hex MD5, as the app's AppUtil.getFileMd5 writes it. */
    public static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
