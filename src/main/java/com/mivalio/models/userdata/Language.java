/*
 * Carries only the language code from the user data, behind one getter.
 */
package com.mivalio.models.userdata;

import java.io.Serializable;

/** The selected language. */
public class Language implements Serializable {
    private String languageCode;

    public String getLanguageCode() {
        return languageCode;
    }
}
