/*
 * Draws one node of a pattern-lock grid as a bitmap centred on a pixel point, and switches between
 * an idle and an active icon as the node's state changes. The constructor decodes both icons from
 * the given resources, can build a small oval, and derives three radii from the size it is given.
 * setNodeState takes a colour from DEFAULT_STATE_COLORS, or stateColor for the custom state,
 * applies it to the oval and fill paints, and picks the icon that draw() will render. The active
 * icon is used only when the pattern-visibility preference is on and the state is not off.
 */
package com.pelvero.custom.pattern;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import com.pelvero.data.preference.PreferencesThemeHelper;

public class PatternNodeDrawer extends Drawable {
	Context context;
	float cellSize;
	ShapeDrawable circleDrawable;
	protected Paint fillPaint;
	/**
	 * Pixel position of the node centre inside the view: column holds x and row holds y.
	 */
	protected Point center;
	protected int nodeState;
	protected float hitRadius;
	protected float largeRadius;
	protected float mediumRadius;
	protected float smallRadius;
	/**
	 * Colour applied instead of the table entry when the state is NODE_STATE_CUSTOM.
	 */
	protected int stateColor;
	private final Paint mBitmapPaint;
	/**
	 * The icon that draw() renders; it is only ever assigned mIconBitmap or mActiveIconBitmap.
	 */
	private Bitmap mBitmapIcon;
	private Bitmap mIconBitmap;
	private Bitmap mActiveIconBitmap;
	private Resources mThemeResouces;
	/**
	 * Indexed directly by state value in setNodeState (off 0, on 1, pass 3, error 4); the custom
	 * state 5 bypasses the table.
	 */
	public static final int[] DEFAULT_STATE_COLORS = { 0x22999999,
			0xFF00CC00, 0xFF00CCCC, 0xFF1111FF, 0xFFDD1111, 0xFF999999
	};

	/**
	 * The entry at index 2 gives the node circle its colour at construction.
	 */
	public static final int[] DEFAULT_CIRCLE_COLORS = new int[] { DEFAULT_STATE_COLORS[0],
			Color.TRANSPARENT, 0x22FFFFFF
	};

	public PatternNodeDrawer(Context context, Resources resouces, float cellSize,
			Point center, boolean withCircle, int imgIconId, int imgActiveIconId) {

		this.hitRadius = Float.NaN;
		this.nodeState = NODE_STATE_OFF;
		this.center = center;
		this.mThemeResouces = resouces;
		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		this.context = context;
		this.cellSize = cellSize;

		mIconBitmap = BitmapFactory.decodeResource(mThemeResouces, imgIconId);
		mActiveIconBitmap = BitmapFactory.decodeResource(mThemeResouces,
				imgActiveIconId);

		if (withCircle) {
			// create default node circle drawable
			float circleRadius = cellSize * 0.2f;
			int innerRadius = (int) (circleRadius / 2);
			this.circleDrawable = new ShapeDrawable(new OvalShape());
			this.circleDrawable.setBounds(center.column - innerRadius,
					center.row - innerRadius, center.column + innerRadius,
					center.row + innerRadius);
			Paint circlePaint = this.circleDrawable.getPaint();
			circlePaint.setColor(DEFAULT_CIRCLE_COLORS[2]);
			circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		}

		// With a cellSize of 90, r is 22.5, which gives radii of 20.25, 13.5 and 6.75.
		float r = (cellSize * 0.5f) / 2;
		largeRadius = r * 0.9f;
		mediumRadius = r * 0.6f;
		smallRadius = r * 0.3f;

		mBitmapPaint = new Paint();
		// Starts on the idle icon so that draw() works before any state has been set.
		mBitmapIcon = mIconBitmap;
		mBitmapPaint.setColor(Color.RED);
	}

	public Point getCenter() {
		return center;
	}

	/**
	 * Alpha and colour filters are ignored; the node always draws through its own bitmap paint.
	 */
	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

	@Override
	public int getOpacity() {
		return 0;
	}

	@Override
	public void draw(Canvas canvas) {
		// Subtracts half the bitmap size so the icon sits centred on center; for example, a 60x60
		// icon at (150, 150) is drawn from (120, 120).
		final double bmWidth = mBitmapIcon.getWidth();
		final double bmHeight = mBitmapIcon.getHeight();
		final float newLeft = (float) (center.column - bmWidth / 2);
		final float newTop = (float) (center.row - bmHeight / 2);

		canvas.drawBitmap(mBitmapIcon, newLeft, newTop, mBitmapPaint);
	}

	protected static final int NODE_STATE_OFF = 0x0;
	protected static final int NODE_STATE_ON = 0x1;
	protected static final int NODE_STATE_PASS = 0x3;
	protected static final int NODE_STATE_ERROR = 0x4;
	protected static final int NODE_STATE_CUSTOM = 0x5;

	/**
	 * Any state other than NODE_STATE_CUSTOM is used as an index into DEFAULT_STATE_COLORS, so it
	 * must fall inside that table. The node also needs the circleDrawable that is built only when
	 * withCircle is true.
	 */
	public void setNodeState(int state) {
		int color = stateColor;
		if (state != NODE_STATE_CUSTOM) {
			color = DEFAULT_STATE_COLORS[state];
		}
		circleDrawable.getPaint().setColor(color);
		fillPaint.setColor(color);
		nodeState = state;
		// The preference is read on every call, so a change to it takes effect at the node's next
		// state change.
		mBitmapIcon = (PreferencesThemeHelper.getInstance(context).isPatternVisibleOnDrawing() && (state != NODE_STATE_OFF)) ? mActiveIconBitmap
				: mIconBitmap;
	}
}
