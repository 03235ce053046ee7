package com.mivalio.models;

import com.google.gson.Gson;

/**
 * The envelope of every API answer: {"status": 200, "message": "...", "data": ..., "metaInfo": ...}.
 * Status 200 is success; anything else is a failure described by the message.
 */
public class BaseModel {
    private int status;
    private String message;
    /**
     * Gson leaves untyped data as maps and lists; toResponseModel turns it into a model class.
     */
    public Object data;
    private Object metaInfo;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Object getMetaInfo() {
        return metaInfo;
    }

    /** Converts data into the given type (Gson: to JSON and back). */
    public <T> T toResponseModel(Class<T> type) {
        return convert(data, type);
    }

    /** Converts metaInfo into the given type (Gson: to JSON and back). */
    public <T> T toResponseModelMetaInfo(Class<T> type) {
        return convert(metaInfo, type);
    }

    private static <T> T convert(Object value, Class<T> type) {
        Gson gson = new Gson();
        // A full JSON round trip on each call; a null value comes back as null.
        return gson.fromJson(gson.toJson(value), type);
    }
}
