package com.nordator.miaokecore.utils;

import android.app.Activity;

/**
 * Holds the text that the permission rationale popups show. A screen sets it just before asking
 * for a permission; each new screen starts without a tip.
 */
public final class TipManager {
    private static final TipManager INSTANCE = new TipManager();

    private String tip = "";

    private TipManager() {
    }

    public static TipManager getInstance() {
        return INSTANCE;
    }

    /** Called by every screen as it is created: the tip set for the previous screen is dropped. */
    public void init(Activity activity) {
        this.tip = "";
    }

    public void setTip(String tip) {
        this.tip = tip == null ? "" : tip;
    }

    public String getTip() {
        return tip;
    }
}
