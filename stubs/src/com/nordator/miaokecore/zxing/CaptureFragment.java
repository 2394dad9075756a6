/*
 * Imitates a scanner screen with no camera. Each restartScan, and so each onResume, schedules one
 * read of the system property 800 ms later. A value set after that read is seen only at the next
 * restart, not picked up continuously as a live camera would. A text equal to the last one decoded
 * is skipped by that read, though a direct handleDecode call still delivers it.
 */
package com.nordator.miaokecore.zxing;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the code scanner's camera screen (a device). It reads the codes this way: while scanning it
 * decodes the text that the Java system property "miaoke.scan.text" gives (each text once), and a
 * test may hand a decoded text to handleDecode. A decoded text stops scanning and goes to
 * onResult; restartScan scans again.
 */
public abstract class CaptureFragment extends Fragment {
    public static final String SCAN_TEXT_PROPERTY = "miaoke.scan.text";
    private static final long SCAN_DELAY_MS = 800;

    protected Activity mActivity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView hintView;
    private View scanLine;
    private boolean scanning;
    private String lastDecoded;
    private final Runnable cameraFrame = new Runnable() {
        @Override
        public void run() {
            String text = System.getProperty(SCAN_TEXT_PROPERTY);
            if (text != null && !text.isEmpty() && !text.equals(lastDecoded)) {
                handleDecode(text);
            }
        }
    };

    /** Receives each decoded text. */
    public abstract void onResult(String content);

    /** Leaves the scanner: closes the host screen. */
    public void finish() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.parseColor("#CC000000"));

        int frameSize = (int) (240 * density);
        FrameLayout frame = new FrameLayout(context);
        GradientDrawable border = new GradientDrawable();
        border.setStroke((int) (2 * density), Color.parseColor("#2DB36B"));
        border.setColor(Color.TRANSPARENT);
        frame.setBackground(border);
        root.addView(frame, new FrameLayout.LayoutParams(frameSize, frameSize, Gravity.CENTER));

        scanLine = new View(context);
        scanLine.setBackgroundColor(Color.parseColor("#2DB36B"));
        frame.addView(scanLine, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (2 * density), Gravity.TOP));

        hintView = new TextView(context);
        hintView.setTextColor(Color.WHITE);
        hintView.setGravity(Gravity.CENTER);
        hintView.setText("将二维码/条码放入框内，即可自动扫描");
        FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        hintParams.topMargin = frameSize / 2 + (int) (24 * density);
        root.addView(hintView, hintParams);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        restartScan();
    }

    @Override
    public void onPause() {
        super.onPause();
        scanning = false;
        handler.removeCallbacks(cameraFrame);
    }

    public void setHintText(String hint) {
        if (hintView != null) {
            hintView.setText(hint);
        }
    }

    /** A decoded text from the camera: ends this scan and goes to onResult. */
    public void handleDecode(String text) {
        if (!scanning) {
            return;
        }
        scanning = false;
        lastDecoded = text;
        handler.removeCallbacks(cameraFrame);
        stopScanLookLike();
        onResult(text);
    }

    /** Scans again (after a result that was not wanted, say). */
    public void restartScan() {
        scanning = true;
        if (scanLine != null && scanLine.getAnimation() == null) {
            TranslateAnimation sweep = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0.98f);
            sweep.setDuration(2000);
            sweep.setRepeatCount(Animation.INFINITE);
            scanLine.setVisibility(View.VISIBLE);
            scanLine.startAnimation(sweep);
        }
        handler.removeCallbacks(cameraFrame);
        handler.postDelayed(cameraFrame, SCAN_DELAY_MS);
    }

    /** Stops the sweeping line that shows scanning is on. */
    public void stopScanLookLike() {
        if (scanLine != null) {
            scanLine.clearAnimation();
            scanLine.setVisibility(View.INVISIBLE);
        }
    }
}
