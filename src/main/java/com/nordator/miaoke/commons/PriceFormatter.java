package com.nordator.miaoke.commons;

import com.nordator.miaokecore.utils.StringUtils;

import java.math.BigDecimal;
import java.math.MathContext;

public class PriceFormatter {

    /**
     * 两个double精确相除
     */
    public static double divide2(double d1,double d2){
        // Double.toString keeps 0.1 as 0.1 instead of its binary expansion. divide rounds quotients
        // that never end, such as 1/3, to 34 significant digits, and throws ArithmeticException
        // for a zero divisor.
        BigDecimal b1=new BigDecimal(Double.toString(d1));
        BigDecimal b2=new BigDecimal(Double.toString(d2));
        return b1.divide(b2, MathContext.DECIMAL128).doubleValue();
    }

    /**
     * 分转元格式化
     */
    public static String formatFenAsYuan(int amount) {
        // Example: 1999 fen gives 19.99, which formats as "19.99".
        double yuan = amount / 100.0;
        return formatMoney(yuan);
    }

    /**
     *将数字变为元
     */
    public static String formatYuanSuffix(int amount) {
        return StringUtils.concat(formatFenAsYuan(amount), '元');
    }

    public static String formatYuanPrefix(int amount) {
        return StringUtils.concat('￥',formatFenAsYuan(amount));
    }

    /**
     * 保留两位小数
     */
    public static String formatMoney(double amount) {
        BigDecimal b = BigDecimal.valueOf(amount);
        // Truncates rather than rounds, and always shows two decimals: 19.999 gives "19.99" and 5
        // gives "5.00".
        return b.setScale(2, BigDecimal.ROUND_DOWN).toString();
    }
}
