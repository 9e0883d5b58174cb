/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * One request as Retrofit/OkHttp sends it: query string (endType and @Query), form fields
 * (@FormUrlEncoded @Field/@FieldMap), multipart parts (@Multipart @Part; the app's image part is
 * named through a quoted trick: name="imgfile"; filename="image.png "), or a JSON body
 * (RestClientJSON, @Body). */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Request {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?:^|;)\\s*filename=\"([^\"]*)\"");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");

    /** One multipart part. */
    public static class Part {
        public final String name;
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        Part(String name, String filename, String contentType, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        public String text() {
            return new String(bytes, UTF8);
        }
    }

    public final String method;
    /** Without the leading "/". */
    public final String path;
    public final String contentType;
    private final Map<String, List<String>> query = new LinkedHashMap<>();
    private final Map<String, List<String>> form = new LinkedHashMap<>();
    private final Map<String, Part> parts = new LinkedHashMap<>();
    private final Map<String, String> pathParams = new LinkedHashMap<>();
    private JsonElement json;
    private final byte[] body;

    public Request(String method, String rawPath, String rawQuery, String contentType, byte[] body) {
        this.method = method == null ? "GET" : method.toUpperCase(Locale.ROOT);
        this.path = Router.strip(decode(rawPath == null ? "" : rawPath.replace("+", "%2B")));
        this.contentType = contentType == null ? "" : contentType;
        this.body = body == null ? new byte[0] : body;
        parseUrlEncoded(rawQuery, query);
        String type = this.contentType.toLowerCase(Locale.ROOT);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(this.body, UTF8), form);
        } else if (type.startsWith("multipart/")) {
            parseMultipart();
        } else if (type.contains("json") || looksLikeJson()) {
            try {
                json = new JsonParser().parse(new String(this.body, UTF8));
            } catch (RuntimeException e) {
                json = null;
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    Map<String, String> pathParams() {
        return pathParams;
    }

    public String pathParam(String name) {
        return pathParams.get(name);
    }

    /** A form field, then a text part, then a query parameter; null when absent. */
    public String param(String name) {
        List<String> values = form.get(name);
        if (values != null && !values.isEmpty()) {
            return values.get(0);
        }
        Part part = parts.get(name);
        if (part != null && part.filename == null) {
            return part.text();
        }
        if (json != null && json.isJsonObject()) {
            JsonElement element = ((JsonObject) json).get(name);
            if (element != null && element.isJsonPrimitive()) {
                return element.getAsString();
            }
        }
        values = query.get(name);
        if (values != null && !values.isEmpty()) {
            return values.get(0);
        }
        return null;
    }

    /** The parameter trimmed; "" when absent. */
    public String text(String name) {
        String value = param(name);
        return value == null ? "" : value.trim();
    }

    public boolean has(String name) {
        return param(name) != null;
    }

    public int intParam(String name, int fallback) {
        try {
            return (int) Double.parseDouble(text(name));
        } catch (NumberFormatException e) {
            if ("true".equalsIgnoreCase(text(name))) {
                return 1;
            }
            if ("false".equalsIgnoreCase(text(name))) {
                return 0;
            }
            return fallback;
        }
    }

    public double doubleParam(String name, double fallback) {
        try {
            return Double.parseDouble(text(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public Part part(String name) {
        return parts.get(name);
    }

    public JsonElement json() {
        return json;
    }

    public byte[] body() {
        return body;
    }

    /** Every parameter, for the request log (file parts shown by size). */
    public Map<String, String> params() {
        Map<String, String> all = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : query.entrySet()) {
            all.put(e.getKey(), join(e.getValue()));
        }
        for (Map.Entry<String, List<String>> e : form.entrySet()) {
            all.put(e.getKey(), join(e.getValue()));
        }
        for (Part p : parts.values()) {
            all.put(p.name, p.filename == null ? p.text() : "<" + p.bytes.length + " bytes>");
        }
        if (json != null) {
            all.put("<json>", json.toString());
        }
        return Collections.unmodifiableMap(all);
    }

    private static String join(List<String> values) {
        return values.size() == 1 ? values.get(0) : values.toString();
    }

    private boolean looksLikeJson() {
        for (byte b : body) {
            if (b == ' ' || b == '\n' || b == '\r' || b == '\t') {
                continue;
            }
            return b == '{' || b == '[';
        }
        return false;
    }

    private static void parseUrlEncoded(String raw, Map<String, List<String>> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            List<String> values = into.get(key);
            if (values == null) {
                values = new ArrayList<>();
                into.put(key, values);
            }
            values.add(value);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private void parseMultipart() {
        Matcher m = BOUNDARY.matcher(contentType);
        if (!m.find()) {
            return;
        }
        byte[] delimiter = ("--" + m.group(1)).getBytes(UTF8);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            // "--" after the delimiter closes the body
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start = skipLineBreak(start);
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int end = next;
            // the line break before the next delimiter belongs to the delimiter
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            readPart(start, end);
            pos = next;
        }
    }

    private int skipLineBreak(int i) {
        if (i < body.length && body[i] == '\r') {
            i++;
        }
        if (i < body.length && body[i] == '\n') {
            i++;
        }
        return i;
    }

    private void readPart(int start, int end) {
        int headerEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), start);
        int contentStart;
        if (headerEnd < 0 || headerEnd > end) {
            headerEnd = indexOf(body, "\n\n".getBytes(UTF8), start);
            if (headerEnd < 0 || headerEnd > end) {
                return;
            }
            contentStart = headerEnd + 2;
        } else {
            contentStart = headerEnd + 4;
        }
        String headers = new String(body, start, headerEnd - start, UTF8);
        String name = null;
        String filename = null;
        String type = null;
        for (String line : headers.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String key = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            String value = line.substring(colon + 1).trim();
            if (key.equals("content-disposition")) {
                Matcher nm = NAME.matcher(value);
                if (nm.find()) {
                    name = nm.group(1).trim();
                }
                Matcher fm = FILENAME.matcher(value);
                if (fm.find()) {
                    filename = fm.group(1).trim();
                }
            } else if (key.equals("content-type")) {
                type = value;
            }
        }
        if (name == null) {
            return;
        }
        byte[] content = new byte[Math.max(0, end - contentStart)];
        System.arraycopy(body, contentStart, content, 0, content.length);
        parts.put(name, new Part(name, filename, type, content));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int k = 0; k < pattern.length; k++) {
                if (data[i + k] != pattern[k]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
