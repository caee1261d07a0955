package com.talririo.ex;

/**
 * Thrown by the SDK commands when an argument is missing or the call is made in the wrong state.
 */
public class JfgException extends Exception {

    public JfgException(String message) {
        super(message);
    }
}
