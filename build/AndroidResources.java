import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step (run by Maven in generate-sources): unpacks the AAR libraries onto the class paths,
 * pins the resource ids of the support R$ classes in src/main/java, runs Debian's aapt to make R for the app
 * and every AAR package, and writes Robolectric's test_config.properties.
 */
public class AndroidResources {

    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final String PACKAGE = "com.sollabex.zja.homeguard";

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = base.resolve("target");
        List<Path> aars = unpack(target.resolve("aar/main"), target.resolve("classes"));
        unpack(target.resolve("aar/test"), target.resolve("test-classes"));

        Path pinned = target.resolve("aar/pinned");
        writePublicXml(base.resolve("src/main/java/android/support"), pinned.resolve("values/public.xml"));

        Path gen = target.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-S", base.resolve("src/main/res").toString(), "-S", pinned.toString()));
        TreeSet<String> packages = new TreeSet<>();
        for (Path aar : aars) {
            if (Files.isDirectory(aar.resolve("res"))) {
                cmd.add("-S");
                cmd.add(aar.resolve("res").toString());
            }
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(aar.resolve("AndroidManifest.xml")));
            if (m.find() && !m.group(1).equals(PACKAGE)) packages.add(m.group(1));
        }
        cmd.addAll(Arrays.asList("--extra-packages", String.join(":", packages), "-J", gen.toString(),
                "-F", target.resolve("resources.ap_").toString()));
        cmd.add("-A");
        cmd.add(makeCertificate(base, target).toString());
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // src/main/java holds these nested R classes itself.
        dropNested(gen.resolve("android/support/design/R.java"), "layout", "string");
        dropNested(gen.resolve("android/support/transition/R.java"), "id");

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, Arrays.asList(
                "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml"),
                "android_resource_apk=" + target.resolve("resources.ap_"),
                "android_custom_package=" + PACKAGE));
    }

    /**
     * Makes the API stand-in's key pair (target/tls/server.p12, every host of stubs/hosts in its SAN) and ships its
     * certificate in the app's assets as server.crt, which SslContextFactory trusts. Returns the assets folder.
     */
    static Path makeCertificate(Path base, Path target) throws Exception {
        Path tls = target.resolve("tls");
        Path assets = target.resolve("generated-assets");
        Path store = tls.resolve("server.p12");
        Files.createDirectories(tls);
        Files.createDirectories(assets);
        if (!Files.exists(store)) {
            StringBuilder san = new StringBuilder("SAN=IP:127.0.0.1");
            for (String line : Files.readAllLines(base.resolve("stubs/hosts"))) {
                String[] words = line.trim().split("\\s+");
                for (int i = 1; i < words.length && !line.trim().startsWith("#"); i++) san.append(",DNS:").append(words[i]);
            }
            run("keytool", "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=homeguard stand-in", "-ext", san.toString(), "-keystore", store.toString(),
                    "-storetype", "PKCS12", "-storepass", "homeguard", "-keypass", "homeguard");
        }
        run("keytool", "-exportcert", "-rfc", "-alias", "server", "-keystore", store.toString(),
                "-storepass", "homeguard", "-file", assets.resolve("server.crt").toString());
        return assets;
    }

    static void run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), "UTF-8");
        if (p.waitFor() != 0) throw new IllegalStateException(String.join(" ", cmd) + ": " + out);
    }

    /** Unzips each AAR of dir into its own folder and its jars into classes; returns the folders. */
    static List<Path> unpack(Path dir, Path classes) throws IOException {
        List<Path> out = new ArrayList<>();
        if (!Files.isDirectory(dir)) return out;
        Files.createDirectories(classes);
        List<Path> files;
        try (Stream<Path> s = Files.list(dir)) {
            files = s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : files) {
            Path folder = dir.resolve(aar.getFileName().toString().replace(".aar", ""));
            out.add(folder);
            Path stamp = folder.resolve(".unpacked");
            if (Files.exists(stamp) && Files.exists(classes.resolve(".aar-" + folder.getFileName()))) continue;
            unzip(Files.newInputStream(aar), folder);
            try (Stream<Path> s = Files.walk(folder)) {
                for (Path jar : s.filter(f -> f.toString().endsWith(".jar")).collect(Collectors.toList())) {
                    unzip(Files.newInputStream(jar), classes);
                }
            }
            Files.write(stamp, new byte[0]);
            Files.write(classes.resolve(".aar-" + folder.getFileName()), new byte[0]);
        }
        return out;
    }

    static void unzip(InputStream in, Path to) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                Path f = to.resolve(e.getName()).normalize();
                if (!f.startsWith(to) || e.getName().startsWith("META-INF/")) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(f);
                } else {
                    Files.createDirectories(f.getParent());
                    Files.copy(zip, f, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** Writes a public.xml that gives each name of the support R$ classes in src/main/java its id. */
    static void writePublicXml(Path support, Path xml) throws IOException {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        Pattern field = Pattern.compile("public static final int (\\w+) = (\\d+);");
        List<Path> sources = Arrays.asList(support.resolve("design/R$layout.java"),
                support.resolve("design/R$string.java"), support.resolve("transition/R$id.java"));
        for (Path source : sources) {
            String type = source.getFileName().toString().replaceAll("^R\\$|\\.java$", "");
            Matcher m = field.matcher(read(source));
            while (m.find()) {
                sb.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, m.group(1),
                        Long.parseLong(m.group(2))));
            }
        }
        Files.createDirectories(xml.getParent());
        Files.write(xml, sb.append("</resources>\n").toString().getBytes("UTF-8"));
    }

    static void dropNested(Path r, String... names) throws IOException {
        String text = read(r);
        for (String name : names) {
            int start = text.indexOf("public static final class " + name + " {");
            if (start < 0) continue;
            int end = text.indexOf("\n    }", start) + "\n    }".length();
            text = text.substring(0, start) + text.substring(end);
        }
        Files.write(r, text.getBytes("UTF-8"));
    }

    static String read(Path p) throws IOException {
        return new String(Files.readAllBytes(p), "UTF-8");
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
