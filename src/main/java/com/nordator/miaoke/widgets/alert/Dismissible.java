/*
 * Single-method contract returned by BasePopup's setTag and show calls.
 */
package com.nordator.miaoke.widgets.alert;

public interface Dismissible {
    void dismiss();
}
