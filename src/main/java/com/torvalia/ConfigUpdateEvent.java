package com.torvalia;

/** The server asked the SDK to fetch its config again. */
public class ConfigUpdateEvent {
}
