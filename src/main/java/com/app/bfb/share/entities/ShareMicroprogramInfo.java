/*
 * An empty type with no fields, methods or behaviour of its own.
 */
package com.app.bfb.share.entities;

public class ShareMicroprogramInfo {
}
