// Stand-in for the QQ connect SDK (com.tencent.tauth / com.tencent.connect), an outside service not
// available here: sign-in and user-info requests are answered with onCancel (nobody signs in), and a
// share request is kept in memory (Tencent.getLastShareParams) and answered with onComplete.
package com.tencent.tauth;

/**
 * A failed QQ request.
 */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    @Override
    public String toString() {
        return "errorCode: " + errorCode + ", errorMsg: " + errorMessage + ", errorDetail: " + errorDetail;
    }
}
