/*
 * Formats phone numbers as they are typed into a 3-4-4 pattern joined by hyphens, and caps the
 * field at 13 characters, the length of a fully formatted eleven-digit number.
 */
package com.telvirex.library.widgets.edittext;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

public class MobilePhoneEditText extends BaseClearEditText {
    private String addString = "-";

    public MobilePhoneEditText(Context context) {
        super(context);
    }

    public MobilePhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MobilePhoneEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void doPatternEdit(CharSequence s, int start, int before, int count) {
        String newResult = "";
        String result = s.toString().replace(addString, "");
        int index = 0;
        // For '13812345678' this gives '138-', then '1234-', then the remaining '5678', for
        // '138-1234-5678'; the loop adds a hyphen only while more than four characters remain.
        if (3 < result.length()) {
            newResult = result.substring(0, 3) + addString;
            index = 3;
        }
        while (result.length() > index + 4) {
            String reg = result.substring(index, index + 4);
            newResult += reg + addString;
            index += 4;
        }
        newResult += result.substring(index, result.length());
        this.setText(newResult);
        this.setSelection(newResult.length());
    }

    /**
     * setFilters replaces the whole filter array, so any length limit from XML attributes applied
     * during super construction gives way to 2*6+1 = 13.
     */
    @Override
    protected void initEditText() {
        super.initEditText();
        // 这里配置一你所需要的过滤器即可
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(2 * 6 + 1)});
    }

    /**
     * 获取不带空格的数据文本数据
     */
    public String getRawText() {
        return getText().toString().trim().replaceAll(addString, "");
    }

}
