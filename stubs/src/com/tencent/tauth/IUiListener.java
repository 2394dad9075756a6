// Stand-in for the QQ connect SDK (com.tencent.tauth / com.tencent.connect), an outside service not
// available here: sign-in and user-info requests are answered with onCancel (nobody signs in), and a
// share request is kept in memory (Tencent.getLastShareParams) and answered with onComplete.
package com.tencent.tauth;

/**
 * Answer of a QQ request: exactly one of the three is called.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
