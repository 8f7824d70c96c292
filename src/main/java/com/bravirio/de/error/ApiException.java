/*
 * Checked exception carrying a status code and, from the two-argument constructor, a list of API
 * error entries; the one-argument constructor leaves errors null.
 */
package com.bravirio.de.error;

import com.bravirio.de.json.entities.APIErrorEntry;

import java.util.ArrayList;

public class ApiException extends Exception {

    private static final long serialVersionUID = -5428816786977165079L;

    private final Integer code;

    private final ArrayList<APIErrorEntry> errors;

    public ArrayList<APIErrorEntry> getErrors() {
        return errors;
    }

    public Integer getCode() {
        return code;
    }

    public  ApiException(int statusCode) {
        this.code = statusCode;
        this.errors = null;
    }

    public ApiException(int statusCode, ArrayList<APIErrorEntry> errors) {
        this.code = statusCode;
        this.errors = errors;
    }

    /**
     * Always null, so callers read getCode and getErrors for details.
     */
    @Override
    public String getMessage() {
        return null;
    }
}
