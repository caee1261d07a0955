package stubs.server.api;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The fields and files of one request to the API stand-in: the query string, then an
 * x-www-form-urlencoded or a multipart/form-data body (as xUtils sends them).
 */
public class Form {

    /** One file part of a multipart body. */
    public static class Upload {
        public final String field;
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        Upload(String field, String filename, String contentType, byte[] bytes) {
            this.field = field;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final Map<String, String> fields = new LinkedHashMap<String, String>();
    final List<Upload> files = new ArrayList<Upload>();

    public static Form read(HttpExchange exchange) throws IOException {
        Form form = new Form();
        form.decode(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            String boundary = attribute(type, "boundary");
            if (boundary == null) {
                throw new ApiError(ApiError.BAD_REQUEST, "multipart body without boundary");
            }
            form.parseMultipart(body, boundary);
        } else if (body.length > 0) {
            form.decode(new String(body, StandardCharsets.UTF_8));
        }
        return form;
    }

    /** The value of a field, null when the request has none. */
    public String get(String name) {
        return fields.get(name);
    }

    /** The value of a field that must be there and not empty. */
    public String need(String name) {
        String value = fields.get(name);
        if (value == null || value.trim().length() == 0) {
            throw new ApiError(ApiError.BAD_REQUEST, "missing " + name);
        }
        return value.trim();
    }

    /** A field that must hold an int, or def when the field is absent or empty. */
    public int number(String name, int def) {
        String value = fields.get(name);
        if (value == null || value.trim().length() == 0) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.BAD_REQUEST, name + " is not a number: " + value);
        }
    }

    public List<Upload> files() {
        return files;
    }

    public Map<String, String> fields() {
        return fields;
    }

    void decode(String text) {
        if (text == null || text.length() == 0) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(urlDecode(name), urlDecode(value));
        }
    }

    static String urlDecode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        } catch (IllegalArgumentException e) {
            throw new ApiError(ApiError.BAD_REQUEST, "bad form encoding: " + text);
        }
    }

    /** An attribute of a header value such as {@code multipart/form-data; boundary="xyz"}. */
    static String attribute(String header, String name) {
        for (String part : header.split(";")) {
            String item = part.trim();
            if (item.regionMatches(true, 0, name + "=", 0, name.length() + 1)) {
                String value = item.substring(name.length() + 1).trim();
                if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    /**
     * Splits the body at each "--boundary" line; each part has its headers, a blank line and its
     * bytes up to the CRLF before the next boundary. Parts with a filename become uploads.
     */
    void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                return;
            }
            int headersEnd = indexOf(body, blankLine, start);
            if (headersEnd < 0) {
                throw new ApiError(ApiError.BAD_REQUEST, "multipart part without headers");
            }
            int next = indexOf(body, delimiter, headersEnd);
            if (next < 0) {
                throw new ApiError(ApiError.BAD_REQUEST, "multipart body without closing boundary");
            }
            int dataEnd = next;
            if (dataEnd >= 2 && body[dataEnd - 2] == '\r' && body[dataEnd - 1] == '\n') {
                dataEnd -= 2;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] data = new byte[Math.max(0, dataEnd - (headersEnd + blankLine.length))];
            System.arraycopy(body, headersEnd + blankLine.length, data, 0, data.length);
            addPart(headers, data);
            at = next;
        }
    }

    void addPart(String headers, byte[] data) {
        String name = null;
        String filename = null;
        String contentType = "application/octet-stream";
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String header = line.substring(0, colon).trim();
            String value = line.substring(colon + 1).trim();
            if (header.equalsIgnoreCase("Content-Disposition")) {
                name = attribute(value, "name");
                filename = attribute(value, "filename");
            } else if (header.equalsIgnoreCase("Content-Type")) {
                contentType = value;
            }
        }
        if (name == null) {
            return;
        }
        if (filename != null) {
            files.add(new Upload(name, filename, contentType, data));
        } else {
            fields.put(name, new String(data, StandardCharsets.UTF_8));
        }
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
