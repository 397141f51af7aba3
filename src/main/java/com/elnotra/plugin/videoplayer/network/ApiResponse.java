/*
 * Mutable holder for one call's result: status, parsed data and elapsed time. Unset fields keep
 * Java defaults, so status reads 0 until setStatus is called.
 */
package com.elnotra.plugin.videoplayer.network;

public class ApiResponse<T> {


    private int status;
    private T data;
    private long elapsedMillis;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public void setElapsedMillis(long elapsedMillis) {
        this.elapsedMillis = elapsedMillis;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public long getElapsedMillis() {
        return elapsedMillis;
    }
}
