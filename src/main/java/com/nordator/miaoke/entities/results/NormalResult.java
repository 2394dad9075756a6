package com.nordator.miaoke.entities.results;

/**
 * The usual answer wrapper: {"code":200,"message":"OK","data":{...}}. data may be null.
 */
public class NormalResult<T> extends MessageResult {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
