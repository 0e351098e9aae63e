// Stand-in of Minecraft's GsonHelper (plain, for running the mod here).
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;

public final class GsonHelper {
    private GsonHelper() {}

    private static JsonElement member(JsonObject o, String key, String type) {
        if (!o.has(key)) throw new JsonSyntaxException("Missing " + key + ", expected to find a " + type);
        return o.get(key);
    }

    private static String typeOf(JsonElement e) {
        if (e == null || e.isJsonNull()) return "null";
        if (e.isJsonArray()) return "an array";
        if (e.isJsonObject()) return "an object";
        JsonPrimitive p = e.getAsJsonPrimitive();
        return p.isNumber() ? "a number (" + p + ")" : p.isBoolean() ? "a boolean (" + p + ")" : "a string (" + p + ")";
    }

    private static JsonSyntaxException wrong(String key, String type, JsonElement e) {
        return new JsonSyntaxException("Expected " + key + " to be a " + type + ", was " + typeOf(e));
    }

    public static String m_13906_(JsonObject o, String key) {
        JsonElement e = member(o, key, "string");
        if (e.isJsonPrimitive()) return e.getAsString();
        throw wrong(key, "string", e);
    }

    public static boolean m_13912_(JsonObject o, String key) {
        JsonElement e = member(o, key, "boolean");
        if (e.isJsonPrimitive()) return e.getAsBoolean();
        throw wrong(key, "Boolean", e);
    }

    private static Number number(JsonObject o, String key, String type) {
        JsonElement e = member(o, key, type);
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) return e.getAsNumber();
        throw wrong(key, type, e);
    }

    public static float m_13915_(JsonObject o, String key) { return number(o, key, "Float").floatValue(); }
    public static int m_13927_(JsonObject o, String key) { return number(o, key, "Int").intValue(); }
    public static double m_144784_(JsonObject o, String key) { return number(o, key, "Double").doubleValue(); }

    public static JsonObject m_13930_(JsonObject o, String key) {
        JsonElement e = member(o, key, "JsonObject");
        if (e.isJsonObject()) return e.getAsJsonObject();
        throw wrong(key, "JsonObject", e);
    }

    public static JsonArray m_13933_(JsonObject o, String key) {
        JsonElement e = member(o, key, "JsonArray");
        if (e.isJsonArray()) return e.getAsJsonArray();
        throw wrong(key, "JsonArray", e);
    }
}
