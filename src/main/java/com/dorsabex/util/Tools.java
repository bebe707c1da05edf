package com.dorsabex.util;

import org.json.JSONObject;

public class Tools {
    // "" where the field is absent.
    public static String getJsonString(JSONObject json, String key) {
        return json.optString(key, "");
    }

    // 0 where the field is absent; a number given as text still reads as an int.
    public static int getJsonInt(JSONObject json, String key) {
        return json.optInt(key, 0);
    }
}
