/*
 * Holds a parsed server reply: an integer code compared against MiaoHttpManager's STATUS_
 * constants, a message, and either a single body or a list of bodies of the requested type.
 */
package com.meldenix.scanpro.network.core;

import java.util.List;

public class MiaoHttpEntity<T> {
    private T body;
    private List<T> bodyList;
    private int code;
    private String msg;

    public T getBody () {
        return this.body;
    }

    public List<T> getBodyList () {
        return this.bodyList;
    }

    public int getCode () {
        return this.code;
    }

    public String getMsg () {
        return this.msg;
    }

    public void setBody (T body) {
        this.body = body;
    }

    public void setBodyList (List<T> bodyList) {
        this.bodyList = bodyList;
    }

    public void setCode (int code) {
        this.code = code;
    }

    public void setMsg (String msg) {
        this.msg = msg;
    }
}
