/*
 * Turns a Gson JsonObject into compact JSON text, building a new Gson on each call.
 */
package com.pririDor.Utility;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class JsonDeserializer {

    /** The bet screens post this string as one form field; the server parses it back. */
    public static String serializeJson(JsonObject jsonObject) {
        return new Gson().toJson(jsonObject);
    }
}
