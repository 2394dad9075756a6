/*
 * Formats card numbers into space-separated groups of four as they are typed, and reports to a
 * listener once the digit count matches the chosen card mode.
 */
package com.telvirex.library.widgets.edittext;

import android.content.Context;
import android.util.AttributeSet;

public class CreditNoEditText extends BaseClearEditText {

    private CardCompleteListener checkInter;

    private String addString = " ";

    private CARD_MODE card_mode;

    public CreditNoEditText(Context context) {
        super(context);
    }

    public CreditNoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CreditNoEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void doPatternEdit(CharSequence s, int start, int before, int count) {
        String newResult = "";
        // Spaces are removed first so that each pass regroups from scratch: '12345678' becomes
        // '1234 5678', with no trailing space when the length is a multiple of four.
        String result = s.toString().replace(addString, "");
        int index = 0;
        while (result.length() > index + 4) {
            String reg = result.substring(index, index + 4);
            newResult += reg + addString;
            index += 4;
        }
        newResult += result.substring(index, result.length());
        // setText re-enters onTextChanged, where the base class flag stops a second reformat; the
        // cursor then moves to the end.
        this.setText(newResult);
        this.setSelection(newResult.length());
        // Both fields are set together in setCheckInter, so card_mode is present whenever a
        // listener is; the listener fires when the space-free text reaches 16 or 19 characters.
        if (checkInter != null && result.length() == card_mode.getTotalNum()) {
            checkInter.onCardNumberComplete(result);
        }
    }

    /**
     * 获取不带空格的数据文本数据
     */
    public String getRawText() {
        return getText().toString().trim().replaceAll(addString, "");
    }

    public void setCheckInter(CARD_MODE card_mode, CardCompleteListener checkInter) {
        this.card_mode = card_mode;
        this.checkInter = checkInter;
    }

    public interface CardCompleteListener {
        void onCardNumberComplete(String card);
    }

    public enum CARD_MODE {
        SIXTEEN(16), NINETEEN(19);

        private int totalNum;

        CARD_MODE(int num) {
            this.totalNum = num;
        }

        public int getTotalNum() {
            return totalNum;
        }

    }

}
