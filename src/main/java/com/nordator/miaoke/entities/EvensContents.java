/*
 * Holds public string constants used as event keys; each value is exactly its constant's name, so
 * a key can be matched with String.equals or used as a switch label.
 */
package com.nordator.miaoke.entities;

public class EvensContents {
    /**
     * 发了一个红包
     */
    public static final String RED_SEND_SUCCEED = "RED_SEND_SUCCEED";
    /**
     * 更改姓名成功
     */
    public static final String RED_CHANGE_SUCCEED = "RED_CHANGE_SUCCEED";
    /**
     * 绑定手机号成功
     */
    public static final String PHONE_CHANGE_SUCCEED = "PHONE_CHANGE_SUCCEED";

    /**
     * 从乡那里获取太阳
     */
    public static final String GO_TOWN = "GO_TOWN";
    /**
     * 从太阳那里更换乡
     */
    public static final String CHANGE_TOWN = "CHANGE_TOWN";

    /**
     * 树从乡那里获取絮语
     */
    public static final String TREE_ALISA = "TREE_ALISA";

    /**
     * 发了一个签到
     */
    public static final String TREE_SIGN = "TREE_SIGN";

    /**
     * 更新树图片
     */
    public static final String TREE_PHOTO = "TREE_PHOTO";

    /**
     * 更改黄色标洗
     */
    public static final String YELLOW_SELECT = "YELLOW_SELECT";

    /**
     * 能量支付
     */
    public static final String ENERGY_PAY = "ENERGY_PAY";

    /**
     * Follows the same naming rule as the keys above; a new key reusing a value already here could
     * not be told apart from the old one.
     */
    public static final String TY_DATA_LIST = "TY_DATA_LIST";

}
