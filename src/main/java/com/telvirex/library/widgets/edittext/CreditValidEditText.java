/*
 * Inserts a slash after the first two characters of a card expiry date as it is typed.
 */
package com.telvirex.library.widgets.edittext;

import android.content.Context;
import android.util.AttributeSet;

public class CreditValidEditText extends BaseClearEditText {

    private String addString = "/";

    public CreditValidEditText(Context context) {
        super(context);
    }

    public CreditValidEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CreditValidEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void doPatternEdit(CharSequence s, int start, int before, int count) {
        String newResult = "";
        String result = s.toString().replace(addString, "");
        int index = 0;
        // The slash is added only once a third character exists, so '12' stays '12' and '1225'
        // becomes '12/25'; earlier slashes are stripped first, so the slash is never doubled.
        if (2 < result.length()) {
            newResult = result.substring(0, 2) + addString;
            index = 2;
        }
        newResult += result.substring(index, result.length());
        this.setText(newResult);
        this.setSelection(newResult.length());
    }

    /**
     * 获取不带空格的数据文本数据
     */
    public String getRawText() {
        // Trims the text and removes the slash, giving '1225' for '12/25'.
        return getText().toString().trim().replaceAll(addString, "");
    }

}
