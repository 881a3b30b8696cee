/*
 * Checked exception that only passes its message on to Exception.
 */
package com.app.bfb.exception;

public class AlibcTradeAuthFailureException extends Exception {
    public AlibcTradeAuthFailureException(String message) {
        super(message);
    }
}
