package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

/**
 * Small helpers that build the JSON replies. A null value goes out as "" (the app turns "" into
 * null where it parses with JsonUtil, and reads "" as blank where it uses getString).
 */
final class Json {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {
    }

    /** obj("Key1", value1, "Key2", value2, ...) */
    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], value(keysAndValues[i + 1]));
        }
        return o;
    }

    static JsonElement value(Object v) {
        if (v == null) {
            return new JsonPrimitive("");
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        return new JsonPrimitive(v.toString());
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject item : items) {
            a.add(item);
        }
        return a;
    }

    /** {"Result":"success"} */
    static JsonObject success() {
        return obj("Result", "success");
    }

    /**
     * A refusal in a 2xx reply, for callers that check ApiClient.hasError or ApiClient.isSuccess:
     * {"Result":"fail","ErrorMessage":why}.
     */
    static JsonObject fail(String why) {
        return obj("Result", "fail", "ErrorMessage", why);
    }

    /** {"Results":[...]} */
    static JsonObject results(List<JsonObject> items) {
        return obj("Results", array(items));
    }
}
