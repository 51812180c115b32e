/*
 * Draws a 3x3 grid of dots inside the largest centred square that fits within the padding, and
 * turns a touch stroke into the ordered list of dots it passed. ACTION_DOWN clears and starts a
 * stroke, each move or up adds the dot under the finger once, and ACTION_UP reports the order to
 * the listener as a digit string. onDraw links the chosen dots and, while the finger is down, also
 * draws a segment from the last dot to the finger. All positions come from onSizeChanged, so hit
 * tests and drawing depend on it having run.
 */
package com.vallalor.sdplan.activity.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 手势密码绘制：3x3 的点，手指依次经过的点连成线。
 * 松手时把连接的点以序号串报告出去（第一行 0 1 2，第二行 3 4 5，第三行 6 7 8），例如 "03678"。
 */
public class LockPatternView extends View {

	public interface OnPatternListener {
		/**
		 * 绘制结束
		 * @param pattern 连接的点的序号串
		 */
		void onPatternDone(String pattern);
	}

	private static final int COLOR_NORMAL = 0xFFCCCCCC;
	private static final int COLOR_SELECTED = 0xFFF59D00;

	private Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private float mCellSize;
	private float mDotRadius;
	private float mLeft;
	private float mTop;

	/**
	 * Chosen dot indices in touch order; addHit skips repeats, so each index appears at most once.
	 */
	private ArrayList<Integer> mSelected = new ArrayList<Integer>();
	private float mTouchX;
	private float mTouchY;
	/**
	 * True from a down until the matching up or cancel; moves are ignored outside that span.
	 */
	private boolean mDrawing = false;

	private OnPatternListener mListener;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLinePaint.setColor(COLOR_SELECTED);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setStrokeCap(Paint.Cap.ROUND);
		// A line width of 6 dp, converted to pixels.
		mLinePaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.mListener = listener;
	}

	/**
	 * 清除已绘制的手势
	 */
	public void clearPattern() {
		mSelected.clear();
		mDrawing = false;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 正方形
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		// Both sides take the smaller size: 1080 by 1500 measures as 1080 by 1080.
		int size = Math.min(width, height);
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Square side inside the padding: a 900 by 900 view with 30 padding on each side gives
		// size 840, cells of 280, dots of radius about 46.7, and mLeft and mTop of 30.
		float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
		mCellSize = size / 3;
		mDotRadius = mCellSize / 6;
		// Half of any leftover space centres the grid along the longer axis.
		mLeft = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2;
		mTop = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2;
	}

	private float centerX(int index) {
		// The column is index % 3 and the row is index / 3: index 5 is column 2, row 1, so its
		// centre is 2.5 cells right of mLeft and 1.5 cells below mTop.
		return mLeft + (index % 3) * mCellSize + mCellSize / 2;
	}

	private float centerY(int index) {
		return mTop + (index / 3) * mCellSize + mCellSize / 2;
	}

	/**
	 * 触点落在哪个点的范围内，不在任何点上时为 -1
	 */
	private int hitIndex(float x, float y) {
		// The hit radius is a third of a cell, twice the drawn radius; two neighbouring areas
		// together span two thirds of the one-cell spacing, so they never overlap and at most one
		// dot matches.
		float hitRadius = mCellSize / 3;
		for (int i = 0; i < 9; i++) {
			float dx = x - centerX(i);
			float dy = y - centerY(i);
			if (dx * dx + dy * dy <= hitRadius * hitRadius) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 连线
		for (int i = 1; i < mSelected.size(); i++) {
			int from = mSelected.get(i - 1);
			int to = mSelected.get(i);
			canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), mLinePaint);
		}
		if (mDrawing && !mSelected.isEmpty()) {
			int last = mSelected.get(mSelected.size() - 1);
			canvas.drawLine(centerX(last), centerY(last), mTouchX, mTouchY, mLinePaint);
		}
		// 点
		for (int i = 0; i < 9; i++) {
			if (mSelected.contains(i)) {
				mDotPaint.setStyle(Paint.Style.FILL);
				mDotPaint.setColor(COLOR_SELECTED);
			} else {
				mDotPaint.setStyle(Paint.Style.STROKE);
				// Style and color are reset for every dot; the stroke width only matters for
				// unselected dots, which are drawn as outlines.
				mDotPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
				mDotPaint.setColor(COLOR_NORMAL);
			}
			canvas.drawCircle(centerX(i), centerY(i), mDotRadius, mDotPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		mTouchX = event.getX();
		mTouchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch discards any earlier pattern.
			mSelected.clear();
			mDrawing = true;
			addHit();
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mDrawing) {
				addHit();
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mDrawing) {
				// The lift position can still add one last dot before the pattern is reported.
				addHit();
				mDrawing = false;
				invalidate();
				// A stroke that never touched a dot reports nothing.
				if (!mSelected.isEmpty() && mListener != null) {
					mListener.onPatternDone(getPattern());
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			// Cancel discards the stroke without reporting it.
			clearPattern();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	private void addHit() {
		int index = hitIndex(mTouchX, mTouchY);
		// Only the dot under the current touch sample is added; a dot that the line passes between
		// two samples is not.
		if (index >= 0 && !mSelected.contains(index)) {
			mSelected.add(index);
		}
	}

	private String getPattern() {
		StringBuilder sb = new StringBuilder();
		for (Integer index : mSelected) {
			// Indices run from 0 to 8, so each adds exactly one digit: [4, 2, 6] gives "426".
			sb.append(index);
		}
		return sb.toString();
	}
}
