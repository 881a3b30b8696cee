package com.app.bfb.exception;

/**
 * The server answered with a code other than 200; the message is the server's msg.
 */
public class ResultFailureException extends RuntimeException {
    public ResultFailureException(String message) {
        super(message);
    }
}
