/*
 * Unchecked exception whose message is "Invalid url: " followed by the given URL.
 */
package com.app.bfb.data;

public class InvalidUrlException extends RuntimeException {
    public InvalidUrlException(String url) {
        super("Invalid url: " + url);
    }
}
