/*
 * Generates and draws random jagged bolts between two screen points. buildBolt turns a start and
 * an end into an ordered point list by recursively splitting each segment at a sideways-shifted
 * midpoint. drawLightning rounds its float endpoints, builds that list and strokes each
 * consecutive pair twice: first with a thin white core paint, then with a wider blurred glow
 * paint. The four Paint fields are configured once in the constructor. The glow paints take their
 * color from PreferenceSettings.background, so PreferenceSettings.init must have run before an
 * instance is built, and updateColor recolors both glow paints afterwards.
 */
package com.zentatix.phoneelectricdisplayjoke;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class GenerateLight {
	public Paint LightningColorPaint = new Paint(); // Color paint
	public Paint LightningColorPaintBold = new Paint(); // Color paint thick
														// lighting for outer
														// edges
	public Paint LightningGlowPaint = new Paint(); // Glow paint for lighting
													// (width + blur mask +
													// different color)
	public Paint LightningGlowPaintBold = new Paint(); // Glow paint for edge
														// lighting
														// (width + blur mask +
														// different color)

	private static final double VAR_FACTOR = 0.4; // Varience factor
													// (0.0-1.0),larger for more
													// fractal
	private static final int MIN_LENGTH = 50; // Minimum segment length
	/**
	 * Each recursion level multiplies the allowed offset by this factor, so a 200-pixel bolt
	 * starts with up to 80 pixels of offset, then 28, then 9.8, which keeps the short segments
	 * nearly straight.
	 */
	private static final double VAR_DECREASE = 0.35; // Should be between 0 and
														// 0.5 (container
														// variance)

	public GenerateLight() {

		// Inner of lightning
		LightningColorPaint.setAntiAlias(true);
		LightningColorPaint.setDither(true);
		LightningColorPaint.setColor(Color.argb(248, 255, 255, 255));
		LightningColorPaint.setStrokeWidth(1);
		LightningColorPaint.setStyle(Paint.Style.STROKE);
		LightningColorPaint.setStrokeJoin(Paint.Join.ROUND);
		LightningColorPaint.setStrokeCap(Paint.Cap.ROUND);

		// Glow of lightning
		LightningGlowPaint.set(LightningColorPaint);
		// The stored color is read only here; a later change reaches this paint only through
		// updateColor or a new instance, as MainActivity.onResume builds.
		LightningGlowPaint.setColor(PreferenceSettings.background);
		LightningGlowPaint.setAlpha(235);
		LightningGlowPaint.setStrokeWidth(7);
		LightningGlowPaint.setMaskFilter(new BlurMaskFilter(15f, BlurMaskFilter.Blur.NORMAL));

		// Lightnings on edges
		LightningColorPaintBold.setAntiAlias(true);
		LightningColorPaintBold.setDither(true);
		LightningColorPaintBold.setColor(Color.argb(248, 255, 255, 255));
		LightningColorPaintBold.setStrokeWidth(3);
		LightningColorPaintBold.setStyle(Paint.Style.STROKE);
		LightningColorPaintBold.setStrokeJoin(Paint.Join.ROUND);
		LightningColorPaintBold.setStrokeCap(Paint.Cap.ROUND);

		// glow for edgese lightning
		LightningGlowPaintBold.set(LightningColorPaintBold);
		LightningGlowPaintBold.setColor(PreferenceSettings.background);
		LightningGlowPaintBold.setAlpha(235);
		LightningGlowPaintBold.setStrokeWidth(10);
		LightningGlowPaintBold.setMaskFilter(new BlurMaskFilter(15f,
				BlurMaskFilter.Blur.NORMAL));
	}

	/**
	 * The bolt is rebuilt with fresh random offsets on every call, so each redraw between the same
	 * endpoints has a different shape.
	 */
	public void drawLightning(float sx, float sy, float ex, float ey,
			int ground, Canvas canvas, boolean as, boolean adds) {
		int startx = Math.round(sx);
		int starty = Math.round(sy);
		int endx = Math.round(ex);
		int endy = Math.round(ey);

		ArrayList<Point> points = buildBolt(new Point(startx, starty),
				new Point(endx, endy));
		// A list of n points gives n-1 segments; a list holding only start and end draws one
		// straight line.
		for (int i = 0; i < points.size() - 1; i++) {
			canvas.drawLine(points.get(i).x, points.get(i).y,
					points.get(i + 1).x, points.get(i + 1).y,
					LightningColorPaint);
			// The glow stroke goes on top of the core line of the same segment, wider, blurred and
			// at alpha 235.
			canvas.drawLine(points.get(i).x, points.get(i).y,
					points.get(i + 1).x, points.get(i + 1).y,
					LightningGlowPaint);
		}
	}

	/**
	 * The first variance is 0.4 of the straight distance. The start point is added here because
	 * the recursive helper only appends segment ends, which leaves the points in path order from
	 * start to end.
	 */
	public static ArrayList<Point> buildBolt(Point start, Point end) // Construct
																		// given
																		// Point
																		// list
	{
		ArrayList<Point> bolt = new ArrayList<Point>();
		double dx = start.x - end.x;
		double dy = start.y - end.y;
		double variance = Math.sqrt(dx * dx + dy * dy) * VAR_FACTOR;
		bolt.add(start);
		buildBolt(start, end, bolt, variance);
		return bolt;
	}

	private static void buildBolt(Point start, Point end, List<Point> bolt,
			double variance) {
		double dx = start.x - end.x;
		double dy = start.y - end.y;
		// A segment of MIN_LENGTH (50) or less stops splitting and adds only its end point, so a
		// start equal to the end yields just [start, end].
		if (Math.sqrt(dx * dx + dy * dy) > MIN_LENGTH) {
			// This is a random offset in roughly (-variance, +variance), truncated toward zero by
			// the cast. Only x is shifted while y stays the exact midpoint, so vertical bolts
			// zigzag sideways and horizontal ones jitter along their own line.
			int varX = (int) (Math.random() * variance * 2 - variance);
			int midX = (start.x + end.x) / 2 + varX;
			int midY = (start.y + end.y) / 2;
			Point mid = new Point(midX, midY);
			// The left half is built before the right half, so the appended end points stay in
			// order along the bolt.
			buildBolt(start, mid, bolt, VAR_DECREASE * variance);
			buildBolt(mid, end, bolt, VAR_DECREASE * variance);
		} else {
			bolt.add(end);
		}
	}

	/**
	 * Only the two glow paints are recolored; the white core paints keep their color.
	 */
	public void updateColor(int color) {
		LightningGlowPaint.setColor(color);
		LightningGlowPaintBold.setColor(color);
	}
}
