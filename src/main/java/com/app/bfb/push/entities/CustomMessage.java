/*
 * Holds an event name and a success flag, which isSuccess returns.
 */
package com.app.bfb.push.entities;

public class CustomMessage {
    public String event;
    public boolean success;

    public boolean isSuccess() {
        return success;
    }
}
