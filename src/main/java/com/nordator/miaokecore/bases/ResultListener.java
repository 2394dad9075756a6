/*
 * Callback that receives one result wrapped in a ValueHolder.
 */
package com.nordator.miaokecore.bases;

public interface ResultListener{
    void onResult(ValueHolder object);
}
