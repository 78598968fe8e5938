package com.zentatix.phoneelectricdisplayjoke;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class GenerateLight {
	public Paint LighnitngColorPaint = new Paint(); // Color paint
	public Paint LighnitngColorPaintBold = new Paint(); // Color paint thick
														// lighting for outer
														// edges
	public Paint LighnitngGlowPaint = new Paint(); // Glow paint for lighting
													// (width + blur mask +
													// different color)
	public Paint LighnitngGlowPaintBold = new Paint(); // Glow paint for edge
														// lighting
														// (width + blur mask +
														// different color)

	private static final double VAR_FACTOR = 0.4; // Varience factor
													// (0.0-1.0),larger for more
													// fractal
	private static final int MIN_LENGTH = 50; // Minimum segment length
	private static final double VAR_DECREASE = 0.35; // Should be between 0 and
														// 0.5 (container
														// variance)

	public GenerateLight() {

		// Inner of lightning
		LighnitngColorPaint.setAntiAlias(true);
		LighnitngColorPaint.setDither(true);
		LighnitngColorPaint.setColor(Color.argb(248, 255, 255, 255));
		LighnitngColorPaint.setStrokeWidth(1);
		LighnitngColorPaint.setStyle(Paint.Style.STROKE);
		LighnitngColorPaint.setStrokeJoin(Paint.Join.ROUND);
		LighnitngColorPaint.setStrokeCap(Paint.Cap.ROUND);

		// Glow of lightning
		LighnitngGlowPaint.set(LighnitngColorPaint);
		LighnitngGlowPaint.setColor(PreferenceSettings.background);
		// Alpha is set after setColor, because setColor also replaces the alpha.
		LighnitngGlowPaint.setAlpha(235);
		LighnitngGlowPaint.setStrokeWidth(7);
		LighnitngGlowPaint.setMaskFilter(new BlurMaskFilter(15f, BlurMaskFilter.Blur.NORMAL));

		// Lightnings on edges
		LighnitngColorPaintBold.setAntiAlias(true);
		LighnitngColorPaintBold.setDither(true);
		LighnitngColorPaintBold.setColor(Color.argb(248, 255, 255, 255));
		LighnitngColorPaintBold.setStrokeWidth(3);
		LighnitngColorPaintBold.setStyle(Paint.Style.STROKE);
		LighnitngColorPaintBold.setStrokeJoin(Paint.Join.ROUND);
		LighnitngColorPaintBold.setStrokeCap(Paint.Cap.ROUND);

		// glow for edgese lightning
		LighnitngGlowPaintBold.set(LighnitngColorPaintBold);
		LighnitngGlowPaintBold.setColor(PreferenceSettings.background);
		LighnitngGlowPaintBold.setAlpha(235);
		LighnitngGlowPaintBold.setStrokeWidth(10);
		LighnitngGlowPaintBold.setMaskFilter(new BlurMaskFilter(15f,
				BlurMaskFilter.Blur.NORMAL));
	}

	public void drawLightning(float sx, float sy, float ex, float ey,
			int ground, Canvas canvas, boolean as, boolean adds) {
		// Rounds to whole pixels because Point holds ints.
		int startx = Integer.parseInt("" + java.lang.Math.round(sx));
		int starty = Integer.parseInt("" + java.lang.Math.round(sy));
		int ex1 = Integer.parseInt("" + java.lang.Math.round(ex));
		int ey1 = Integer.parseInt("" + java.lang.Math.round(ey));

		ArrayList<Point> _Points = buildBolt(new Point(startx, starty),
				new Point(ex1, ey1));
		// Each segment is drawn twice: the thin core, then the blurred glow over it.
		for (int i = 0; i < _Points.size() - 1; i++) {
			canvas.drawLine(_Points.get(i).x, _Points.get(i).y,
					_Points.get(i + 1).x, _Points.get(i + 1).y,
					LighnitngColorPaint);
			canvas.drawLine(_Points.get(i).x, _Points.get(i).y,
					_Points.get(i + 1).x, _Points.get(i + 1).y,
					LighnitngGlowPaint);
		}
	}

	/**
	 * Returns the points from start to end in order: start first, then the end of each final
	 * segment. Example: a 400 px line gets variance 160, so the first midpoint shifts up to 160 px
	 * in x.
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
		// Splits until a segment is at most MIN_LENGTH. Variance shrinks by VAR_DECREASE per level
		// (160, 56, 19.6...), so the halves keep getting shorter.
		if (Math.sqrt(dx * dx + dy * dy) > MIN_LENGTH) {
			// Only x is displaced and y stays at the plain midpoint. varX falls in [-variance,
			// variance).
			int varX = (int) (Math.random() * variance * 2 - variance);
			int midX = (start.x + end.x) / 2 + varX;
			int midY = (start.y + end.y) / 2;
			Point mid = new Point(midX, midY);
			buildBolt(start, mid, bolt, VAR_DECREASE * variance);
			buildBolt(mid, end, bolt, VAR_DECREASE * variance);
		} else {
			bolt.add(end);
		}
	}

	/**
	 * setColor also replaces alpha, so the 235 set in the constructor gives way to the alpha of
	 * color.
	 */
	public void updateColor(int color) {
		LighnitngGlowPaint.setColor(color);
		LighnitngGlowPaintBold.setColor(color);
	}
}
