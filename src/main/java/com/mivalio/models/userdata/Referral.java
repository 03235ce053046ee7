package com.mivalio.models.userdata;

import java.io.Serializable;

/** The referral programme; status 1 when it is on. */
public class Referral implements Serializable {
    /**
     * Defaults to 0, which reads as off, when the JSON lacks status.
     */
    private int status;

    public int getStatus() {
        return status;
    }
}
