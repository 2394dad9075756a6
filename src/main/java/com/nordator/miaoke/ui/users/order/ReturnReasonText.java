package com.nordator.miaoke.ui.users.order;

/**
 * Display text of an after-sale reason code. Codes 11 to 14 are the reasons offered when the
 * goods were not received (ApplyReasonNoPopup), 21 to 27 those offered when they were
 * (ApplyReasonPopup). The texts match the rows of those two popups.
 */
public final class ReturnReasonText {

    private ReturnReasonText() {
    }

    /**
     * Returns an empty string for a code that neither popup offers.
     */
    public static String getReasonText(int code) {
        switch (code) {
            case 11:
                return "不想要了";
            case 12:
                return "未按约定时间发货";
            case 13:
                return "空包裹/少货";
            case 14:
                return "快递破损";
            case 21:
                return "退运费";
            case 22:
                return "商品发错";
            case 23:
                return "商品质量问题";
            case 24:
                return "商品与描述不符";
            case 25:
                return "商品破损";
            case 26:
                return "少件/漏发";
            case 27:
                return "其他";
            default:
                return "";
        }
    }
}
