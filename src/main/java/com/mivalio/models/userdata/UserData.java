package com.mivalio.models.userdata;

import java.io.Serializable;

/** The user data the backend sends at start: the store's settings and the customer (or guest). */
public class UserData implements Serializable {
    private Data data;

    /**
     * Null when the answer has no data key.
     */
    public Data getData() {
        return data;
    }
}
