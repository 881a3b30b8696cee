package com.app.bfb.exception;

/**
 * The server answered, but its data can't be used (no body, code 200 without data, bad JSON).
 */
public class ServerDataErrorException extends RuntimeException {
    public ServerDataErrorException() {
    }

    public ServerDataErrorException(String message) {
        super(message);
    }

    public ServerDataErrorException(Throwable cause) {
        super(cause);
    }
}
