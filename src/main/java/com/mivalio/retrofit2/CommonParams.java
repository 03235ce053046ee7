package com.mivalio.retrofit2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The form fields of an API call. getMap() is the builder's own map, so a key removed from it
 * after build() stays removed for the next build().
 */
public class CommonParams {
    private final HashMap<String, Object> map;

    private CommonParams(Builder builder) {
        // Shares the builder's map rather than copying it, so every CommonParams from one Builder
        // sees later add and remove calls.
        map = builder.map;
    }

    public HashMap<String, Object> getMap() {
        return map;
    }

    public static class Builder {
        private final HashMap<String, Object> map = new HashMap<>();

        public Builder() {
        }

        /** Sets a field; a null value is skipped, JSON values go as their text. */
        public Builder add(String key, Object value) {
            if (value != null) {
                // A JSON value becomes its text, e.g. {"a":1}, as a form field cannot carry the
                // object itself.
                map.put(key, value instanceof JSONArray || value instanceof JSONObject ? value.toString() : value);
            }
            return this;
        }

        public Builder remove(String key) {
            map.remove(key);
            return this;
        }

        public CommonParams build() {
            return new CommonParams(this);
        }
    }
}
