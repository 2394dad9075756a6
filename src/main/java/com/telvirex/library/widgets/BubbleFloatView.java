/*
 * Animates bubbles that rise from the bottom edge. The first onDraw starts a ThreadPoolManager
 * task that, while its token matches workerToken and isRunning is set, sleeps 0, 600 or 1200 ms
 * and then adds a bubble with a random radius, speed, x and sideways drift. Each onDraw moves
 * every bubble, removes those reaching the top or a side, draws the rest and calls invalidate to
 * schedule the next frame. Detaching clears the token, which ends the loop, and resets starting so
 * the next draw launches a new worker.
 */
package com.telvirex.library.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.telvirex.library.utils.ThreadPoolManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 开始启动动画 isRunning is TRUE; isRunning is FALSE then动画停止启动
 */

public class BubbleFloatView extends View {

	/**
	 * Synchronized because the worker thread adds bubbles while the UI thread removes and replaces
	 * them.
	 */
	private List<Bubble> bubbles = Collections.synchronizedList(new ArrayList<Bubble>());

	/**
	 * Identifies the current worker; each worker loops only while this field still holds its own
	 * token.
	 */
	private volatile Object workerToken;

	private int width, height;

	private Random random = new Random();

	private boolean starting = false;

	public BubbleFloatView(Context context) {
		super(context);
	}

	public BubbleFloatView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BubbleFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Only controls whether new bubbles are created; existing ones keep moving.
	 */
	private boolean isRunning = true;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		width = this.getWidth();
		height = this.getHeight();
		if (!starting) {
			starting = true;
			final Object token = new Object();
			workerToken = token;
			ThreadPoolManager poolManager = new ThreadPoolManager();
			poolManager.execute(new Runnable() {
				@Override
				public void run() {
					while (workerToken == token) {
						if (isRunning) {
							try {
								// nextInt(3) * 600 gives a delay of 0, 600 or 1200 ms; an
								// interrupt ends the worker.
								Thread.sleep(random.nextInt(3) * 600);
							} catch (InterruptedException e) {
								e.printStackTrace();
								return;
							}
							Bubble bubble = new Bubble();

							// Zero is rejected, so the radius is from 1 to 14.
							int radius = random.nextInt(15);
							while (radius == 0) {
								radius = random.nextInt(15);
							}
							// Redrawn until speed * 5 is at least 1, so the stored speed lies in
							// [1, 5) pixels per frame.
							float speed = random.nextFloat();
							while (speed * 5 < 1) {
								speed = random.nextFloat();
							}

							bubble.setRadius(radius);
							bubble.setSpeed(speed * 5);
							bubble.setX((int) (random.nextFloat() * width));
							bubble.setY(height);
							float dxx = random.nextFloat();

							// Rejecting exactly 0.5 keeps the drift (dxx - 0.5) * 2 in (-1, 1) and
							// never zero.
							while (dxx - 0.5f == 0) {
								dxx = random.nextFloat();
							}
							bubble.setDx((dxx - 0.5f) * 2);

							bubbles.add(bubble);
						}
					}
				}
			});
		}

		Paint bubblePaint = new Paint();
		bubblePaint.reset();

		// This literal has a zero alpha byte; setAlpha then sets it to 55, so bubbles are faint
		// but visible.
		bubblePaint.setColor(0xEDEFEF);
		int a = 50;
		bubblePaint.setAlpha(a + 5);

		// The loop runs over a snapshot, so removing from bubbles during it is allowed.
		List<Bubble> copiedBubbles = new ArrayList<Bubble>(bubbles);
		for (Bubble bubble : copiedBubbles) {
			// A bubble is removed once its next step would reach the top, or once it touches
			// either side.
			if (bubble.getY() - bubble.getSpeed() <= 0) {
				bubbles.remove(bubble);
			} else if (bubble.getX() - bubble.getRadius() <= 0) {
				bubbles.remove(bubble);
			} else if (bubble.getX() + bubble.getRadius() >= width) {
				bubbles.remove(bubble);
			} else {
				int index = bubbles.indexOf(bubble);

				// Keeps the new x within [radius, width - radius].
				if (bubble.getX() + bubble.getDx() <= bubble.getRadius()) {
					bubble.setX(bubble.getRadius());
				} else if (bubble.getX() + bubble.getDx() >= (width - bubble
						.getRadius())) {
					bubble.setX(width - bubble.getRadius());
				} else {
					bubble.setX(bubble.getX() + bubble.getDx());
				}

				bubble.setY(bubble.getY() - bubble.getSpeed());
				bubbles.set(index, bubble);
				canvas.drawCircle(bubble.getX(), bubble.getY(),
						bubble.getRadius(), bubblePaint);
			}
		}
		// Requesting a redraw on every frame keeps the animation running continuously.
		invalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		workerToken = null;
		starting = false;
		super.onDetachedFromWindow();
	}

	public void setContinue() {
		isRunning = true;
	}

	public void setPause() {
		isRunning = false;
	}

	/**
	 * One bubble's position, radius, upward speed, and sideways step dx per frame.
	 */
	private class Bubble {
		private float x, y, radius, speed, dx;

		public float getRadius() {
			return radius;
		}

		public float getDx() {
			return dx;
		}

		public float getSpeed() {
			return speed;
		}

		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}

		public void setRadius(float radius) {
			this.radius = radius;
		}

		public void setDx(float dx) {
			this.dx = dx;
		}

		public void setSpeed(float speed) {
			this.speed = speed;
		}

		public void setX(float x) {
			this.x = x;
		}

		public void setY(float y) {
			this.y = y;
		}
	}
}
