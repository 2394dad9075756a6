// Stand-in for ENViews (moe.codeest.enviews), which is not served for support library 28: a round
// play/pause button that draws a triangle when paused and two bars when playing.
package moe.codeest.enviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ENPlayView extends View {
    public static final int STATE_PLAY = 0;
    public static final int STATE_PAUSE = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int state = STATE_PAUSE;
    private int duration = 1200;

    public ENPlayView(Context context) {
        super(context);
    }

    /**
     * Attributes reach only View here; ENViews reads its line colours and width from them, so this
     * stub always draws white.
     */
    public ENPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getCurrentState() {
        return state;
    }

    public void play() {
        setState(STATE_PLAY);
    }

    public void pause() {
        setState(STATE_PAUSE);
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        // ENViews morphs between the shapes over duration; this stub just fades in from 0.3 alpha.
        setAlpha(0.3f);
        animate().alpha(1f).setDuration(duration).start();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float r = Math.min(w, h) / 2f;
        float cx = w / 2f;
        float cy = h / 2f;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(2f, r / 12f));
        canvas.drawCircle(cx, cy, r - paint.getStrokeWidth(), paint);
        paint.setStyle(Paint.Style.FILL);
        if (state == STATE_PLAY) {
            float bw = r / 5f;
            canvas.drawRect(cx - 2 * bw, cy - r / 2.5f, cx - bw, cy + r / 2.5f, paint);
            canvas.drawRect(cx + bw, cy - r / 2.5f, cx + 2 * bw, cy + r / 2.5f, paint);
        } else {
            path.reset();
            path.moveTo(cx - r / 4f, cy - r / 2.5f);
            path.lineTo(cx + r / 2.5f, cy);
            path.lineTo(cx - r / 4f, cy + r / 2.5f);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
