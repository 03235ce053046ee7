package com.mivalio.models;

/** Paging information of a list answer. */
public class MetaInfo {
    /**
     * Gson leaves 0 when the answer omits count.
     */
    private int count;

    public int getCount() {
        return count;
    }
}
