/*
 * Custom view that draws a square grid of pattern-lock nodes and, in practice mode, records the
 * nodes a finger passes over. onSizeChanged sizes the grid and builds a PatternNodeDrawer for each
 * cell from the current theme's icons. onTouchEvent maps each touch to a cell and appends the
 * nodes it hits, plus any skipped middle node, to pattern and patternPoints. On finger up it
 * highlights the result and hands the pattern to the listener as JSON. onDraw joins node centres
 * with lines when the preference allows it, then draws every node; outside practice mode the view
 * shows correctPattern and passes touches to View.
 */
package com.pelvero.custom.pattern;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.pelvero.custom.OnPasswordListener;
import com.pelvero.data.entity.PatternTheme;
import com.pelvero.data.preference.PreferencesThemeHelper;
import com.pelvero.data.theme.ThemeHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PatternView extends View {
	protected boolean touching;
	protected int viewWidth;
	protected boolean patternComplete;
	/**
	 * Pixel width of one grid cell, computed as viewWidth / gridSize with integer division.
	 */
	protected int cellSize;
	protected int gridSize;
	/**
	 * Largest distance in pixels from a node centre that still counts as a touch on that node.
	 */
	protected int hitThreshold;
	protected boolean vibrateOnTouch;
	/**
	 * Reused on every touch event to hold the grid cell under the finger.
	 */
	protected Point cellPoint;
	/**
	 * Raw touch position in pixels, used as the end of the trailing line while touching.
	 */
	protected Point currentPoint;
	protected Vibrator vibrator;
	/**
	 * Cells in the order they were selected; patternPoints holds the same cells for duplicate
	 * checks, and setPracticeMode(true) creates both.
	 */
	protected List<Point> pattern;
	protected Handler handler;
	protected Set<Point> patternPoints;
	protected Paint linePaint;
	/**
	 * Indexed as [column][row].
	 */
	protected PatternNodeDrawer[][] nodes;
	protected List<Point> correctPattern;
	protected boolean practiceMode = true;
	protected HighlightMode defaultHighlight;
	protected HighlightMode failureHighlight;
	protected HighlightMode successHighlight;
	private OnPasswordListener mOnPasswordListener;
	String TAG = "Pattern_View";
	PatternTheme theme;
	Context context;

	public PatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// Initial size until onSizeChanged supplies the real width; nodes stays empty until then.
		viewWidth = 100;
		gridSize = 3;
		nodes = new PatternNodeDrawer[0][0];
		correctPattern = Collections.emptyList();
		defaultHighlight = new NoHighlight();
		currentPoint = new Point(-1, -1);
		cellPoint = new Point(-1, -1);
		touching = false;
		patternComplete = false;
		failureHighlight = new FailureHighlight();
		successHighlight = new SuccessHighlight();
		handler = new Handler();
		vibrator = (Vibrator) getContext().getSystemService(
				Context.VIBRATOR_SERVICE);
		// Creates the pattern list and set that touch handling relies on. correctPattern is empty
		// at this point, so no nodes are touched.
		setPracticeMode(true);
		// Loads the initial theme, whose icon ids and line colour initPainter reads.
		theme = (PatternTheme) ThemeHelper.getInstance(context).getTheme(
				0, 0);

	}

	/**
	 * Adds a cell. When the jump from the last cell skips exactly one cell in a straight or
	 * diagonal line, the skipped middle cell is added first unless it is already chosen. From
	 * (0,0) to (2,2) both steps are 2, so (1,1) is inserted; from (0,0) to (2,1) the row step is
	 * 1, so nothing is inserted.
	 */
	private void appendNewPoint(Point newPoint) {
		if (pattern != null && !pattern.isEmpty()) {
			Point lastPoint = pattern.get(pattern.size() - 1);
			int columnStep = Math.abs(newPoint.column - lastPoint.column);
			int rowStep = Math.abs(newPoint.row - lastPoint.row);
			if ((columnStep == 2 || rowStep == 2) && columnStep != 1 && rowStep != 1) {
				Point linePoint = new Point((newPoint.column + lastPoint.column) / 2,
						(newPoint.row + lastPoint.row) / 2);
				if (!patternPoints.contains(linePoint)) {
					appendPattern(pattern, linePoint);
					patternPoints.add(linePoint);
				}
			}
		}

		appendPattern(pattern, newPoint);
		patternPoints.add(newPoint);
	}

	/**
	 * Turns the node on at the moment it is recorded, so its icon changes immediately.
	 */
	private void appendPattern(List<Point> pattern, Point point) {
		nodes[point.column][point.row].setNodeState(PatternNodeDrawer.NODE_STATE_ON);
		pattern.add(point);
	}

	/**
	 * Resets only the node states and leaves the list as it is, so callers clear the list
	 * themselves.
	 */
	private void clearPattern(List<Point> pattern) {
		for (Point selectedPoint : pattern) {
			nodes[selectedPoint.column][selectedPoint.row]
					.setNodeState(PatternNodeDrawer.NODE_STATE_OFF);
		}
	}

	private Resources getThemeResouces() {
		return context.getResources();
	}

	/**
	 * Stroke width is 5% of the size passed in, which initPainter supplies as the node radius; a
	 * radius of 75 gives 3.75 px.
	 */
	private void initLinePainter(float cellSize) {
		int lineColor = getThemeResouces().getColor(theme.getLineColor());

		linePaint = new Paint();
		linePaint.setColor(lineColor);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStrokeWidth(cellSize * 0.05f);
	}

	/**
	 * Rebuilds every node, so any on, pass or error states are lost. With viewWidth 300 and
	 * gridSize 3, cellSize is 100, nodeRadius is 75, hitThreshold is 37, and centres fall at 50,
	 * 150 and 250 on each axis.
	 */
	private void initPainter() {
		nodes = new PatternNodeDrawer[gridSize][gridSize];

		cellSize = viewWidth / gridSize;
		float nodeRadius = cellSize * 0.75f;
		hitThreshold = (int) (nodeRadius / 2);
		int nodeRadiusOffset = (int) (cellSize / 2);
		Resources resouces = getThemeResouces();
		for (int row = 0; row < gridSize; row++) {
			for (int column = 0; column < gridSize; column++) {
				// Icons are taken from the theme arrays in row-major order, so each array needs
				// gridSize * gridSize entries.
				int index = gridSize * row + column;
				nodes[column][row] = new PatternNodeDrawer(context, resouces,
						nodeRadius, new Point(column * cellSize
								+ nodeRadiusOffset, row * cellSize
								+ nodeRadiusOffset), true,
						theme.imgIconIds[index],
						theme.imgActiveIconIds[index]);
			}
		}

		// Outside practice mode, the stored pattern is shown again on the newly built nodes.
		if (!practiceMode)
			loadPattern(correctPattern, defaultHighlight);
		initLinePainter(nodeRadius);
	}

	/**
	 * Lets the highlight mode choose each node's state from its position in the pattern; the modes
	 * defined here ignore those arguments and return one fixed state.
	 */
	private void loadPattern(List<Point> pattern, HighlightMode highlight) {
		for (int patternIndex = 0; patternIndex < pattern.size(); patternIndex++) {
			Point node = pattern.get(patternIndex);
			PatternNodeDrawer indicatorNode = nodes[node.column][node.row];
			int newNodeState = highlight.select(indicatorNode, patternIndex,
					pattern.size(), node.column, node.row, gridSize);
			indicatorNode.setNodeState(newNodeState);
		}
	}

	/**
	 * Point.equals compares coordinates, so List.equals matches only when the same cells appear in
	 * the same order. Setting patternComplete makes the next ACTION_DOWN clear this attempt.
	 */
	private void testPracticePattern() {
		patternComplete = true;
		HighlightMode result = failureHighlight;
		if (pattern.equals(correctPattern))
			result = successHighlight;

		loadPattern(pattern, result);

		if (mOnPasswordListener != null) {
			// Gson writes each Point's column and row, so the listener receives the drawn cells in
			// order.
			Gson gson = new Gson();
			String json = gson.toJson(pattern);
			mOnPasswordListener.onPasswordDetected(json);
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		// CenterIterator turns each cell into its node's pixel centre, so the lines join
		// consecutive centres. While touching, a final line follows the finger to currentPoint,
		// and the nodes are drawn after the lines so the icons sit on top.
		List<Point> activePattern = correctPattern;
		if (practiceMode)
			activePattern = pattern;

		if (PreferencesThemeHelper.getInstance(context)
				.isPatternVisibleOnDrawing()) {
			CenterIterator i = new CenterIterator(activePattern.iterator());
			if (i.hasNext()) {
				Point lastPoint = i.next();

				while (i.hasNext()) {
					Point nextPoint = i.next();
					canvas.drawLine(lastPoint.column - 1, lastPoint.row - 1,
							nextPoint.column - 1, nextPoint.row - 1, linePaint);
					lastPoint = nextPoint;
				}
				if (touching)
					canvas.drawLine(lastPoint.column - 1, lastPoint.row - 1,
							currentPoint.column, currentPoint.row, linePaint);
			}
		}

		for (int row = 0; row < gridSize; row++) {
			for (int column = 0; column < gridSize; column++) {
				nodes[column][row].draw(canvas);
			}
		}
	}

	/**
	 * Passes the width spec for both dimensions, so the view is measured as a square.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

	@Override
	public void onSizeChanged(int width, int height, int oldw, int oldh) {
		viewWidth = width;
		initPainter();
		if (!practiceMode)
			loadPattern(correctPattern, defaultHighlight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!practiceMode)
			return super.onTouchEvent(event);

		// Hit testing runs on every event, so a node can be added on down, move or up; the action
		// switch below then handles the attempt's lifecycle.
		float x = event.getX();
		float y = event.getY();
		currentPoint.column = (int) x;
		currentPoint.row = (int) y;
		// Integer division picks the cell: with a cellSize of 100, a touch at (230, 40) falls in
		// cell (2, 0).
		cellPoint.column = (int) x / cellSize;
		cellPoint.row = (int) y / cellSize;

		if (cellPoint.column >= 0 && cellPoint.column < gridSize
				&& cellPoint.row >= 0 && cellPoint.row < gridSize) {
			PatternNodeDrawer touchedNode = nodes[cellPoint.column][cellPoint.row];
			Point center = touchedNode.getCenter();

			// The touch counts only within hitThreshold of the centre, so clipping a cell's corner
			// does not select it. A touch at (230, 40) is about 22 px from the centre (250, 50),
			// which is under 37.
			int hitDist = (int) Math.sqrt(Math.pow(x - center.column, 2)
					+ Math.pow(y - center.row, 2));
			if ((hitDist < hitThreshold)
					&& !patternPoints.contains(cellPoint)) {
				if (vibrateOnTouch)
					vibrator.vibrate(35);
				// Copies cellPoint because that object is overwritten on every event.
				Point newPoint = new Point(cellPoint);
				appendNewPoint(newPoint);
			}
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A finished attempt stays on screen until the next touch begins, and that touch
			// clears it.
			if (patternComplete)
				resetPractice();
			if (mOnPasswordListener != null)
				mOnPasswordListener.onPasswordStart();
			touching = true;
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			touching = false;
			testPracticePattern();
			break;
		// Other actions, such as cancel, skip invalidate and fall through to View's handling.
		default:
			return super.onTouchEvent(event);
		}
		invalidate();
		return true;
	}

	public void reset() {
		resetPractice();
		invalidate();
	}

	/**
	 * Node states must be cleared before the list is emptied, because clearPattern walks the list.
	 */
	public void resetPractice() {
		clearPattern(pattern);
		pattern.clear();
		patternPoints.clear();
		patternComplete = false;
	}

	public void setOnPasswordListener(OnPasswordListener mOnPasswordListener) {
		this.mOnPasswordListener = mOnPasswordListener;
	}

	/**
	 * Entering practice mode swaps in new empty collections and turns off the stored pattern's
	 * nodes. Leaving it turns off the drawn nodes and shows correctPattern.
	 */
	public void setPracticeMode(boolean practice) {
		patternComplete = false;
		this.practiceMode = practice;
		if (practice) {
			pattern = new ArrayList<Point>();
			patternPoints = new HashSet<Point>();
			clearPattern(correctPattern);
		} else {
			clearPattern(pattern);
			loadPattern(correctPattern, defaultHighlight);
		}
	}

	/**
	 * Only a theme with a different id rebuilds the nodes and line paint, and that rebuild resets
	 * every node's state.
	 */
	public void setTheme(PatternTheme theme) {
		if (theme.getId() != this.theme.getId()) {
			this.theme = theme;
			initPainter();
			invalidate();
		}
	}

	/**
	 * Adapts an iterator of cells into one of pixel centres read from nodes at each step, so it
	 * can only run after initPainter has filled the grid.
	 */
	private class CenterIterator implements Iterator<Point> {
		private Iterator<Point> nodeIterator;

		public CenterIterator(Iterator<Point> iterator) {
			this.nodeIterator = iterator;
		}

		@Override
		public boolean hasNext() {
			return this.nodeIterator.hasNext();
		}

		@Override
		public Point next() {
			Point nextPoint = this.nodeIterator.next();
			PatternNodeDrawer currentNode = nodes[nextPoint.column][nextPoint.row];
			return currentNode.getCenter();
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Marks every node of a wrong attempt as an error.
	 */
	public static class FailureHighlight implements PatternView.HighlightMode {
		public FailureHighlight() {
		}

		public int select(PatternNodeDrawer node, int currentIdx,
				int patternSize, int column, int row, int gridSize) {
			return PatternNodeDrawer.NODE_STATE_ERROR;
		}
	}

	/**
	 * Shows every node of the stored pattern as plainly on.
	 */
	public static class NoHighlight implements PatternView.HighlightMode {
		public NoHighlight() {
		}

		public int select(PatternNodeDrawer node, int currentIdx,
				int patternSize, int column, int row, int gridSize) {
			return PatternNodeDrawer.NODE_STATE_ON;
		}
	}

	/**
	 * Marks every node of a matching attempt as passed.
	 */
	public static class SuccessHighlight implements PatternView.HighlightMode {
		public SuccessHighlight() {
		}

		public int select(PatternNodeDrawer node, int currentIdx,
				int patternSize, int column, int row, int gridSize) {
			return PatternNodeDrawer.NODE_STATE_PASS;
		}
	}

	/**
	 * Chooses a node state for one pattern entry, given the node, its index, the pattern length,
	 * its cell and the grid size.
	 */
	public interface HighlightMode {
		public int select(PatternNodeDrawer node, int currentIdx,
				int patternSize, int column, int row, int gridSize);
	}
}
