/*
 * Counts a result as successful only when it is non-null and its message equals "OK".
 */
package com.nordator.miaoke.commons;

import com.nordator.miaoke.entities.results.MessageResult;

public class ResultUtils {
    public static boolean isOkResult(MessageResult result) {
        return result != null && "OK".equals(result.getMessage());
    }
}
