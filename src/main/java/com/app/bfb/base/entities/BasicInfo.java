package com.app.bfb.base.entities;

/**
 * Envelope {"code": 200, "msg": "...", "data": T, "ext": any}.
 */
public class BasicInfo<T> {
    public int code;
    public String msg;
    public T data;
    public Object ext;
}
