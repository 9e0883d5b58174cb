/* Stand-in for the app's own server (not available): part of the in-process backend stand-in.
 * The JSON envelope of net/result/Result: result, code (0 on success), message, then what each
 * result class adds (mostly data). */
package backend;

import java.util.LinkedHashMap;

public class Reply extends LinkedHashMap<String, Object> {

    public static final int CODE_OK = 0;

    public static Reply ok() {
        Reply reply = new Reply();
        reply.put("result", true);
        reply.put("code", CODE_OK);
        reply.put("message", "操作成功");
        return reply;
    }

    public static Reply ok(Object data) {
        return ok().with("data", data);
    }

    public static Reply fail(int code, String message) {
        Reply reply = new Reply();
        reply.put("result", false);
        reply.put("code", code);
        reply.put("message", message);
        return reply;
    }

    public Reply with(String key, Object value) {
        put(key, value);
        return this;
    }
}
