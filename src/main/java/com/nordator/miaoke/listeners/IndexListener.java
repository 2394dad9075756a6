/*
 * Callback interface receiving a changed index as an int.
 */
package com.nordator.miaoke.listeners;

public interface IndexListener {

    void onIndexChanged(int index);
}
