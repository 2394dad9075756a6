/*
 * Removes every character above U+00FF from text entered into an EditText and keeps the rest.
 */
package com.nordator.miaoke.widgets.text;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * 屏蔽编码在\x00-\xff范围以外的字符的输入
 */
public class NonAsciiInputFilter implements InputFilter {
  private static final Pattern nonAsciiPattern = Pattern.compile("[^\\x00-\\xff]");

  public static void applyFilter(EditText editText) {
    if (null == editText) {
      return;
    }

    // setFilters replaces the whole filter array, so any filters set before, such as a length
    // limit, are removed.
    InputFilter[] filters = {new NonAsciiInputFilter()};
    editText.setFilters(filters);
  }

  @Override
  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    // The stripped string replaces source[start, end); an empty result means the insertion is
    // dropped.
    return nonAsciiPattern.matcher(source.subSequence(start, end)).replaceAll("");
  }
}
