package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request as the endpoints see it: the route ("POST friend/{id}"), the trailing id, the JSON
 * body or the multipart parts, and the caller behind the "authorization" token.
 */
class Req {

    static final Charset UTF8 = Charset.forName("UTF-8");

    /** A refused request: the status and the JSON object that goes out with it. */
    static class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final JsonObject reply;

        Refused(int status, JsonObject reply) {
            super(reply.toString());
            this.status = status;
            this.reply = reply;
        }
    }

    /** One part of a multipart body. */
    static class Part {
        String name;
        String fileName;
        String contentType;
        byte[] data;

        String text() {
            return new String(data, UTF8);
        }
    }

    final String method;
    final String path;
    /** method + " " + path, with a trailing number replaced by "{id}". */
    final String route;
    /** The trailing number of the path, or 0. */
    final long id;
    final String token;
    final JsonObject body;
    final List<Part> parts;
    private final Store store;

    Req(Store store, String method, String path, String token, String contentType, byte[] raw) {
        this.store = store;
        this.method = method;
        this.path = path;
        this.token = token == null || token.trim().isEmpty() ? null : token.trim();
        int slash = path.lastIndexOf('/');
        String last = path.substring(slash + 1);
        if (slash > 0 && last.matches("\\d{1,18}")) {
            id = Long.parseLong(last);
            route = method + " " + path.substring(0, slash + 1) + "{id}";
        } else {
            id = 0;
            route = method + " " + path;
        }
        parts = new ArrayList<Part>();
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.startsWith("multipart/")) {
            body = new JsonObject();
            parseMultipart(contentType, raw);
        } else {
            body = parseJson(raw);
        }
    }

    private static JsonObject parseJson(byte[] raw) {
        String text = new String(raw, UTF8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // falls through to the refusal below
        }
        throw refuse("请求内容不是JSON对象");
    }

    // ---- the caller

    /** The user behind the token, or null. */
    Store.User caller() {
        return token == null ? null : store.userByToken(token);
    }

    /** The user behind the token; an unknown or missing token is refused with 401 {"jsonStatus":-2}. */
    Store.User me() {
        Store.User u = caller();
        if (u == null) {
            throw new Refused(401, Json.obj("jsonStatus", -2));
        }
        return u;
    }

    /** The user named by the trailing id; an unknown one is refused with 400. */
    Store.User target() {
        Store.User u = store.users.get(id);
        if (u == null) {
            throw refuse("用户不存在");
        }
        return u;
    }

    /** A refusal in a non-2xx reply (400 {"ErrorMessage":why}), for callers that leave errors to ApiClient. */
    static Refused refuse(String why) {
        return new Refused(400, Json.obj("ErrorMessage", why));
    }

    // ---- body values (lenient: "12" reads as 12, absent or JSON null gives the default)

    boolean has(String key) {
        return body.has(key) && !body.get(key).isJsonNull();
    }

    String str(String key) {
        if (!has(key)) {
            return null;
        }
        JsonElement e = body.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The trimmed value, or null when absent or blank. */
    String text(String key) {
        String s = str(key);
        return s == null || s.trim().isEmpty() ? null : s.trim();
    }

    long lng(String key, long def) {
        try {
            return has(key) ? body.get(key).getAsLong() : def;
        } catch (RuntimeException e) {
            throw refuse("参数" + key + "不是数字");
        }
    }

    int integer(String key, int def) {
        return (int) lng(key, def);
    }

    Integer optInt(String key) {
        return has(key) ? Integer.valueOf(integer(key, 0)) : null;
    }

    boolean bool(String key) {
        if (!has(key)) {
            throw refuse("缺少参数" + key);
        }
        return Boolean.parseBoolean(str(key));
    }

    // ---- multipart

    /** The text of the multipart field, or null. */
    String field(String name) {
        for (Part p : parts) {
            if (p.fileName == null && name.equals(p.name)) {
                return p.text();
            }
        }
        return null;
    }

    /** The parts that carry a file. */
    List<Part> files() {
        List<Part> files = new ArrayList<Part>();
        for (Part p : parts) {
            if (p.fileName != null) {
                files.add(p);
            }
        }
        return files;
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE);
    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    private void parseMultipart(String contentType, byte[] raw) {
        Matcher m = BOUNDARY.matcher(contentType);
        if (!m.find()) {
            throw refuse("multipart请求缺少boundary");
        }
        byte[] delimiter = ("--" + m.group(1)).getBytes(UTF8);
        byte[] headerEnd = "\r\n\r\n".getBytes(UTF8);
        int pos = indexOf(raw, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(raw, headerEnd, start);
            if (headersEnd < 0) {
                break;
            }
            int next = indexOf(raw, delimiter, headersEnd + headerEnd.length);
            if (next < 0) {
                break;
            }
            Part part = new Part();
            for (String line : new String(raw, start, headersEnd - start, UTF8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    Matcher n = NAME.matcher(line.substring(line.indexOf(':') + 1));
                    part.name = n.find() ? n.group(1) : null;
                    Matcher f = FILE_NAME.matcher(line);
                    part.fileName = f.find() ? f.group(1) : null;
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            int dataStart = headersEnd + headerEnd.length;
            int dataEnd = next - 2; // the CRLF before the delimiter
            if (dataEnd < dataStart) {
                dataEnd = dataStart;
            }
            part.data = new byte[dataEnd - dataStart];
            System.arraycopy(raw, dataStart, part.data, 0, part.data.length);
            parts.add(part);
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
