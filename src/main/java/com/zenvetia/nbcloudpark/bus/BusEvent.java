/*
 * Bus event holding an int code and an optional payload; the one-argument constructor leaves the
 * payload null.
 */
package com.zenvetia.nbcloudpark.bus;

public class BusEvent<T> implements Bus.Event {
    private T data;
    private int code = -1;

    public BusEvent(int code) {
        this(code, null);
    }

    public BusEvent(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public int getCode() {
        return code;
    }
}
