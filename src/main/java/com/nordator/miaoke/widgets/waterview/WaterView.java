/*
 * Places energy bubbles at fixed spots over the view and times the next ripening. setWaters clears
 * the old bubbles and builds one WaterEnergy per bean, up to the number of spots, storing its spot
 * in the view tag. onLayout reads that tag to centre the bubble on its spot. Bubbles that are ripe
 * when built get a click that goes to the acquire listener. For bubbles that are not yet ripe, one
 * delayed task on the main thread fires the count-down listener when the earliest of them ripens.
 * setGone and onDestroy remove bubbles and stop the pending task.
 */
package com.nordator.miaoke.widgets.waterview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nordator.miaoke.entities.EnergyBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Energy bubbles floating over the tree. Each EnergyBean becomes a WaterEnergy bubble placed on
 * a ring of spots. A bubble is ripe once its start time has passed; tapping a ripe bubble reports
 * it to the acquire listener. When the earliest unripe bubble ripens the count-down listener is
 * told (the host then reloads).
 */
public class WaterView extends FrameLayout {

    /** Spots as fractions of the view's width and height. */
    private static final float[][] SPOTS = {
            {0.15f, 0.35f}, {0.35f, 0.15f}, {0.6f, 0.12f}, {0.82f, 0.3f},
            {0.1f, 0.6f}, {0.85f, 0.58f}, {0.3f, 0.45f}, {0.68f, 0.42f},
            {0.22f, 0.8f}, {0.75f, 0.8f},
    };

    /**
     * Only the bubbles listed here are removed by setWaters; other children of this view are left
     * in place.
     */
    private final List<WaterEnergy> waters = new ArrayList<>();
    /**
     * Tied to the main looper, so the count-down callback runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AcquireListener acquireListener;
    private CountDownListener countDownListener;
    /**
     * Fires once per setWaters call; a new call cancels it and schedules it again.
     */
    private final Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            if (countDownListener != null) {
                countDownListener.onCountDown();
            }
        }
    };

    public WaterView(Context context) {
        super(context);
    }

    public WaterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAcquireListener(AcquireListener acquireListener) {
        this.acquireListener = acquireListener;
    }

    public void setCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    /** Shows the bubbles in place of the old ones; float makes them bob up and down. */
    public void setWaters(List<EnergyBean> beans, boolean floatAnimation) {
        for (WaterEnergy water : waters) {
            // The bobbing animation repeats forever, so it is stopped before the bubble is
            // dropped.
            water.clearAnimation();
            removeView(water);
        }
        waters.clear();
        // A count-down left over from the old bubbles is cancelled, so it cannot fire for the new
        // set.
        handler.removeCallbacks(countDownTask);
        if (beans == null) {
            return;
        }
        long now = System.currentTimeMillis();
        long nextRipe = Long.MAX_VALUE;
        // The number of bubbles is capped at the number of spots (ten), and beans beyond that are
        // not shown.
        for (int i = 0; i < beans.size() && i < SPOTS.length; i++) {
            final EnergyBean bean = beans.get(i);
            // A missing or unparsable start time gives 0, so that bubble counts as ripe.
            long start = parseTime(bean.getStart_time());
            boolean ripe = start <= now;
            if (!ripe) {
                nextRipe = Math.min(nextRipe, start);
            }
            final WaterEnergy water = new WaterEnergy(getContext(), bean, ripe);
            // The spot's fractions go in the tag, where onLayout finds them.
            water.setTag(SPOTS[i]);
            // Only bubbles that are ripe at this moment can be tapped; a bubble that ripens later
            // stays untappable until setWaters runs again.
            if (ripe) {
                water.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (acquireListener != null) {
                            // The same bubble is passed both as the view to animate and as the
                            // WaterEnergy, with its amount's text view between them.
                            acquireListener.onAcquire(water, water.getEnergyText(), water);
                        }
                    }
                });
            }
            addView(water, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            waters.add(water);
            if (floatAnimation) {
                // The bubble moves from 8 pixels up to 8 pixels down and back. Its period grows
                // with the index (1500ms for the first bubble, 1950ms for the fourth), so the
                // bubbles bob out of step.
                TranslateAnimation bob = new TranslateAnimation(0, 0, -8, 8);
                bob.setDuration(1500 + 150 * i);
                bob.setRepeatMode(Animation.REVERSE);
                bob.setRepeatCount(Animation.INFINITE);
                water.startAnimation(bob);
            }
        }
        if (nextRipe != Long.MAX_VALUE) {
            // The delay is counted from the same now used for the ripeness test. For example, a
            // start 30 seconds after now posts the task 30000ms ahead.
            handler.postDelayed(countDownTask, nextRipe - now);
        }
    }

    /** Removes a collected bubble (gone true) or shows it again (false). */
    public void setGone(boolean gone, View view) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
        view.setVisibility(gone ? View.GONE : View.VISIBLE);
        // Only a WaterEnergy is taken out of the list and the view tree; any other view is just
        // hidden or shown.
        if (gone && view instanceof WaterEnergy) {
            waters.remove(view);
            removeView(view);
        }
    }

    /** Stops the pending count-down; call when the host is destroyed. */
    public void onDestroy() {
        // Removing the pending task keeps the count-down listener from being called after the host
        // is gone.
        handler.removeCallbacks(countDownTask);
        for (WaterEnergy water : waters) {
            water.clearAnimation();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() instanceof float[]) {
                float[] spot = (float[]) child.getTag();
                // Centres the child on its spot. For example, a 1000-wide view, spot 0.15 and a
                // 144-wide bubble give x = 150 - 72 = 78.
                int x = (int) (spot[0] * width) - child.getMeasuredWidth() / 2;
                int y = (int) (spot[1] * height) - child.getMeasuredHeight() / 2;
                // Clamping keeps a bubble near an edge fully inside the view.
                x = Math.max(0, Math.min(x, width - child.getMeasuredWidth()));
                y = Math.max(0, Math.min(y, height - child.getMeasuredHeight()));
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            } else {
                // Children without a spot tag are placed at the top-left corner at their measured
                // size.
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
    }

    private static long parseTime(String time) {
        if (time == null || time.isEmpty()) {
            return 0;
        }
        try {
            // A new formatter is made on each call; it reads the time in the device's default time
            // zone.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time);
            return date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public interface AcquireListener {
        /**
         * The first and last arguments are the same WaterEnergy when called from setWaters.
         */
        void onAcquire(View animationView, TextView energyTextView, WaterEnergy waterEnergy);
    }

    public interface CountDownListener {
        void onCountDown();
    }
}
