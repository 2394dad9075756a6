/*
 * Draws a line or smooth-curve chart from a map of string keys to double values, with horizontal
 * grid lines, x-axis ticks, labels and a touch cursor. SetTuView supplies the data, the value
 * range and an optional Handler. onDraw rebuilds the key list from the map, spaces the points
 * evenly across the width, and scales each value from minValue to totalvalue into the band between
 * margint and bheight + margint. A touch snaps the cursor to the nearest point, stores that
 * point's index in selectPos, redraws the view and sends the index to the Handler. Points follow
 * the map's iteration order.
 */
package com.telvirex.library.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ViewConstructor")
public class BezierChartView extends View {

	/**
	 * Kept so dip2px can read the display density during onDraw.
	 */
	Context context;

	public BezierChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public BezierChartView(Context context) {
		super(context);
		this.context = context;
	}

	public BezierChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public enum Mstyle {
		Line, Curve
	}

	/**
	 * X of the touch cursor line, or -1 when no cursor is drawn; SetTuView resets it to -1.
	 */
	private int selectX = -1;

	/**
	 * X of each plotted point, rebuilt on every onDraw and searched by moveToExistX to snap
	 * touches.
	 */
	private ArrayList<Integer> xlist;

	/**
	 * Index into mPoints of the point the cursor snapped to, or -1 when no point has been chosen.
	 */
	private int selectPos = -1;

	private Handler mHandler;

	public static final int RECT_SIZE = 10;

	private Mstyle mstyle = Mstyle.Line;

	/**
	 * Replaced on each onDraw by getpoints, which returns one point per map key.
	 */
	private Point[] mPoints = new Point[100];

	HashMap<String, Double> map;

	ArrayList<String> dlk;

	/**
	 * Plot height in pixels; while it is 0, onDraw sets it to the view height minus marginb.
	 */
	int bheight = 0;

	/**
	 * The value at the baseline; totalvalue is the value at the top, and pjvalue is the value step
	 * between grid lines.
	 */
	int minValue = 0;

	int totalvalue = 1000;

	int pjvalue = 5;

	String xstr;

	String ystr = "";

	/**
	 * Top offset added to every y coordinate, so the plot begins below the view's top edge.
	 */
	int margint = 15;

	/**
	 * Space below the plot for the x labels; SetTuView replaces it with 60 * density.
	 */
	int marginb = 40;
	
	//背景色
	int bgColor = 0;
	//背景图
	int resid = 0;
	//水平方向线条颜色
	private int horizolLineColor = Color.WHITE;
	//次级水平线条颜色
	private int horizolSecondaryColor = Color.WHITE;
	//触摸线颜色
	private int touchLineColor = Color.WHITE;
	//图表颜色
	private int drawLineColor = Color.WHITE;
	//屏幕密度
	private float density = 1;

	public void setbg(int color) {
		this.setBackgroundColor(color);
	}

	public void setDensity(float density) {
		this.density = density;
	}
	public float getDensity() {
		return density;
	}
	
	public void setBheight(int bheight) {
		this.bheight = bheight;
	}

	public int getBheight() {
		return bheight;
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	public void setResid(int resid) {
		this.resid = resid;
	}

	public void setHorizolLineColor(int horizolLineColor) {
		this.horizolLineColor = horizolLineColor;
	}

	public void setHorizolSecondaryColor(int horizolSecondaryColor) {
		this.horizolSecondaryColor = horizolSecondaryColor;
	}

	public void setTouchLineColor(int touchLineColor) {
		this.touchLineColor = touchLineColor;
	}

	public void setDrawLineColor(int drawLineColor) {
		this.drawLineColor = drawLineColor;
	}

	public int getMargint() {
		return margint;
	}

	public int getMarginb() {
		return marginb;
	}

	public int getBgColor() {
		return bgColor;
	}

	public int getResid() {
		return resid;
	}

	public int getHorizolLineColor() {
		return horizolLineColor;
	}

	public int getHorizolSecondaryColor() {
		return horizolSecondaryColor;
	}

	public int getTouchLineColor() {
		return touchLineColor;
	}

	public int getDrawLineColor() {
		return drawLineColor;
	}

	public void setMargint(int margint) {
		this.margint = margint;
	}

	public void setMarginb(int marginb) {
		this.marginb = marginb;
	}

	public String getXstr() {
		return xstr;
	}

	public String getYstr() {
		return ystr;
	}

	public void setXstr(String xstr) {
		this.xstr = xstr;
	}

	public void setYstr(String ystr) {
		this.ystr = ystr;
	}

	public int getTotalvalue() {
		return totalvalue;
	}

	public int getPjvalue() {
		return pjvalue;
	}

	public void setTotalvalue(int totalvalue) {
		this.totalvalue = totalvalue;
	}

	public void setPjvalue(int pjvalue) {
		this.pjvalue = pjvalue;
	}

	public HashMap<String, Double> getMap() {
		return map;
	}

	public void setMap(HashMap<String, Double> map) {
		this.map = map;
	}

	public Mstyle getMstyle() {
		return mstyle;
	}

	public void setMstyle(Mstyle mstyle) {
		this.mstyle = mstyle;
	}

	private Paint mPaint;

	/**
	 * marginb is computed from the current density, so setDensity must be called before this. The
	 * view is not invalidated here.
	 */
	public void SetTuView(HashMap<String, Double> map, int totalvalue,
			int minValue, int pjvalue, String xstr, String ystr, Handler mHandler) {
		this.mHandler = mHandler;
		this.map = map;
		this.totalvalue = totalvalue;
		this.minValue = minValue;
		this.pjvalue = pjvalue;
		this.xstr = xstr;
		this.ystr = ystr;
		marginb = (int) (60 * density);
		selectX = -1;
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Reapplied on every draw when nonzero; resid is applied after it, so a background
		// resource takes precedence.
		if(bgColor!=0){
			this.setbg(bgColor);
		}
		if (resid != 0) {
			this.setBackgroundResource(resid);
		}
		
		dlk = getintfrommap(map);
		int height = getHeight();

		// Only derived while bheight is 0, so once it is set, later size changes leave it
		// unchanged.
		if (bheight == 0)
			bheight = height - marginb;

		int width = getWidth();

		// 左边空
		int leftspace = dip2px(context, 0);

		// Integer division: a range of 1000 with pjvalue 5 gives 200 intervals and 201 lines. A
		// pjvalue of 0, or a range smaller than pjvalue, makes a later division by zero throw
		// ArithmeticException.
		int totalrow = totalvalue - minValue;
		int horizolCount = totalrow / pjvalue;

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(horizolLineColor);
		mPaint.setStrokeWidth(1);
		mPaint.setStyle(Style.STROKE);

		for (int i = 0; i < horizolCount + 1; i++) {
			if (i == 0) {
				mPaint.setStrokeWidth(3);
				mPaint.setColor(horizolLineColor);
			} else {
				mPaint.setStrokeWidth(3);
				mPaint.setColor(horizolSecondaryColor);
			}

			canvas.drawLine(leftspace, bheight - bheight / horizolCount * i
					+ margint, width,  bheight - bheight / horizolCount * i
					+ margint, mPaint);
		}

		xlist = new ArrayList<Integer>();

		mPaint.setColor(horizolLineColor);
		mPaint.setStrokeWidth(1);
		// With no map, only the grid is drawn and xlist stays empty, so touches return the raw x.
		if (dlk == null)
			return;
		// Example: a width of 600 and 4 keys give a col of 200, with points at 0, 200, 400 and
		// 600; Math.max avoids dividing by zero for a single key.
		int col = (width - leftspace) / Math.max(1, dlk.size() - 1);

		for (int i = 0; i < dlk.size(); i++) {
			int x = leftspace + col * i;
			xlist.add(x);
			// A 20 px tick rises from the baseline at each point.
			canvas.drawLine(x, bheight + margint - 20,
					x, bheight + margint, mPaint);
			// The first and last keys get no label; labels sit on the baseline bheight + marginb.
			if (i != 0 && i != dlk.size() - 1)
				drawline("" + dlk.get(i), col * i, bheight + marginb, canvas);
		}

		// Shorter 10 px ticks mark the midpoint between each pair of neighbouring points.
		for (int i = 0; i < dlk.size() - 1; i++) {
			canvas.drawLine(leftspace + col * i + col / 2, bheight + margint - 10,
					col * i + col / 2, bheight + margint, mPaint);
		}

		// selectPos, set by an earlier touch, indexes into this rebuilt array.
		mPoints = getpoints(dlk, map, xlist, totalvalue, bheight );

		// The cursor runs from the top margin to the baseline, with a filled dot of radius
		// RECT_SIZE on the selected point.
		if (selectX != -1) {
			mPaint.setColor(touchLineColor);
			mPaint.setStrokeWidth(4 * density);
			canvas.drawLine(selectX, margint, selectX, bheight + margint, mPaint);

			mPaint.setColor(drawLineColor);
			mPaint.setStyle(Style.FILL);
			if (selectPos != -1) {
				canvas.drawCircle(mPoints[selectPos].x, mPoints[selectPos].y,
						RECT_SIZE, mPaint);
			}
		}

		mPaint.setColor(drawLineColor);
		mPaint.setStyle(Style.STROKE);
		mPaint.setStrokeWidth(12);
		// Curve draws cubic segments; any other style draws straight segments.
		if (mstyle == Mstyle.Curve)
			drawscrollline(mPoints, canvas, mPaint);
		else
			drawline(mPoints, canvas, mPaint);
	}

	/**
	 * A text longer than 5 characters loses its first five, so "abcdefgh" is shown as "fgh"; a
	 * shorter text draws nothing.
	 */
	private void drawline(String text, int mx, int my, Canvas canvas) {
		Paint mPaint=new Paint();
		mPaint.setColor(horizolLineColor);
		mPaint.setTextSize(15 * density);
		mPaint.setTextAlign(Paint.Align.CENTER);
		if (text.length() > 5)
			text = text.substring(5);
		else
			text = "";

		canvas.drawText(text, mx, my, mPaint);
	}

	/**
	 * Adding 0.5 rounds before truncation: 10 dp at density 1.5 gives 15.5, truncated to 15.
	 */
	public int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * The inverse of dip2px, rounded the same way.
	 */
	public int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Keys come back in the map's iteration order. A null map returns null, which onDraw uses to
	 * skip plotting.
	 */
	public ArrayList<String> getintfrommap(HashMap<String, Double> map2) {
		ArrayList<String> klist = new ArrayList<String>();

		if (map2 == null) {
			return null;
		}
		for (Map.Entry<String, Double> set : map2.entrySet()) {
			klist.add(set.getKey());
		}
		return klist;
	}

	/**
	 * Joins consecutive points with straight lines; fewer than two points draws nothing.
	 */
	private void drawline(Point[] points, Canvas canvas, Paint mPaint) {

		Point start = new Point();

		Point end = new Point();

		for (int i = 0; i < points.length - 1; i++) {

			start = points[i];

			end = points[i + 1];

			canvas.drawLine(start.x, start.y, end.x, end.y, mPaint);
		}
	}

	/**
	 * Both control points sit at the x midway between the two ends, one at the start y and one at
	 * the end y, so every point has a flat tangent. From (0,300) to (200,100), the controls are
	 * (100,300) and (100,100).
	 */
	private void drawscrollline(Point[] points, Canvas canvas, Paint mPaint) {

		Point start = new Point();

		Point end = new Point();

		for (int i = 0; i < points.length - 1; i++) {

			start = points[i];

			end = points[i + 1];

			int mx = (start.x + end.x) / 2;

			Point control = new Point();

			Point control1 = new Point();

			control.y = start.y;

			control.x = mx;

			control1.y = end.y;

			control1.x = mx;

			Path mPath = new Path();

			mPath.moveTo(start.x, start.y);

			mPath.cubicTo(control.x, control.y, control1.x, control1.y, end.x,
					end.y);

			canvas.drawPath(mPath, mPaint);

		}

	}

	/**
	 * Each key's x comes from the same index in list, so both lists must have been built from the
	 * same key order.
	 */
	private Point[] getpoints(ArrayList<String> arrayList,
			HashMap<String, Double> hashMap, ArrayList<Integer> list, int total,
			int h) {

		Point[] tpoints = new Point[arrayList.size()];

		for (int i = 0; i < arrayList.size(); i++) {
			double v = hashMap.get(arrayList.get(i));
			int x = list.get(i);
			// The screen y grows downward, so larger values sit higher. With h 400, v 250 and
			// total 1000 with minimum 0, y is 400 - 100 + 15 = 315.
			int y = h
					- (int) (h * ((v - minValue) / (double) (total - minValue)) ) + margint;
			tpoints[i] = new Point(x, y);
		}

		return tpoints;
	}

	/**
	 * Only DOWN and MOVE move the cursor. Returning true consumes every event, so the rest of the
	 * gesture keeps arriving. Each message has what 0 and carries selectPos in arg1.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_MOVE:
			System.out.println("-yes-" + event.getX());
			selectX = moveToExistX((int) event.getX(), xlist);
			this.postInvalidate();
			Message msg2 = new Message();
			msg2.what = 0;
			msg2.arg1 = selectPos;
			if (mHandler != null)
				mHandler.sendMessage(msg2);
			break;
		case MotionEvent.ACTION_DOWN:
			System.out.println("-yes-" + event.getX());
			selectX = moveToExistX((int) event.getX(), xlist);
			this.postInvalidate();
			Message msg = new Message();
			msg.what = 0;
			msg.arg1 = selectPos;
			if (mHandler != null)
				mHandler.sendMessage(msg);
			break;

		}
		return true;
	}

	/**
	 * Uses the first interval that contains x and snaps to its closer end, with ties going left.
	 * With xlist 0, 200, 400, an x of 250 returns 200 and sets selectPos to 1, and an x of 100
	 * returns 0. An x outside every interval is returned unchanged and leaves selectPos as it was.
	 */
	private int moveToExistX(int x, ArrayList<Integer> xlist) {
		for (int i = 0; i < xlist.size() - 1; i++) {
			if (x >= xlist.get(i) && x <= xlist.get(i + 1)) {
				if (x - xlist.get(i) > xlist.get(i + 1) - x) {
					selectPos = i + 1;
					return xlist.get(i + 1);
				} else {
					selectPos = i;
					return xlist.get(i);
				}
			}
		}
		return x;
	}

	/**
	 * A RECT_SIZE square centred on p; the half-size 10 / 2 is 5.
	 */
	private RectF pointToRect(Point p) {
		return new RectF(p.x - RECT_SIZE / 2, p.y - RECT_SIZE / 2, p.x
				+ RECT_SIZE / 2, p.y + RECT_SIZE / 2);
	}
}
