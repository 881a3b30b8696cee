package com.app.bfb.base.entities;

/**
 * Envelope {"meta": {"code": 200, "msg": "...", "has_next": false}, "results": T}.
 */
public class BasicResult<T> {
    public Meta meta;
    public T results;

    public static class Meta {
        public int code;
        public String msg;
        public boolean has_next;
    }
}
