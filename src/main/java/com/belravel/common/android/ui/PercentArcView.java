/*
 * Draws a progress ring: a full circle in the empty paint, then an arc in the full paint from the
 * top, sweeping 360 times percentage degrees clockwise, or counterclockwise when reversed. Setters
 * update the two shared paints and flags and mostly call invalidate to redraw; fullCircle switches
 * both paints to fill, and setting either colour switches them back to stroke.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PercentArcView extends View{
	/**
	 * Read as a fraction of the circle: 0.25 sweeps 90 degrees. No clamping is applied.
	 */
	float percentage = 0f;
	
	private RectF rect;
	private Paint fullPaint, emptyPaint;
	private int stroke_width;
	
	private boolean fill_circle;
	
	private int full_color = 0xffffffff;
	private int empty_color = 0xff000000;
	private boolean reverseAngle;
	
	private Context context;
	
	public PercentArcView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public PercentArcView(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		init();
	}
	
	public PercentArcView(Context context, AttributeSet atts, int att){
		super(context, atts, att);
		this.context = context;
		init();
	}
	
	private void init(){
		stroke_width = UiUtils.pixelsFromDips(3, context);

		fullPaint = new Paint();
		fullPaint.setColor(full_color);
		fullPaint.setAntiAlias(true);
		fullPaint.setStyle(Paint.Style.STROKE);
		fullPaint.setStrokeWidth(stroke_width);
		
		
		emptyPaint = new Paint();
		emptyPaint.setColor(empty_color);
		emptyPaint.setAntiAlias(true);
		emptyPaint.setStyle(Paint.Style.STROKE);
		emptyPaint.setStrokeWidth(stroke_width);
		
		rect = new RectF();
		
	}
	
	/**
	 * No invalidate here, so the new width and inset show only at the next redraw.
	 */
	public void setStrokeWidth(int width){
		stroke_width = width;
		fullPaint.setStrokeWidth(width);
		emptyPaint.setStrokeWidth(stroke_width);
	}
	
	public void setPaintStyle(Paint.Style style){
		this.fullPaint.setStyle(style);
		this.emptyPaint.setStyle(style);
		
		invalidate();
	}
	
	public void fullCircle(int color){
		fill_circle = true; 
		
		fullPaint.setStyle(Paint.Style.FILL);
		fullPaint.setColor(color);
		full_color = color;
		percentage = 1f;
		
		
		emptyPaint.setStyle(Paint.Style.FILL);
		
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		
		// Bounds are a square taken from the view width alone, inset by the stroke width: width
		// 100 and stroke 9 give 9,9 to 91,91; height is ignored.
		rect.set(stroke_width, stroke_width, this.getWidth() - stroke_width, this.getWidth() - stroke_width);
		
		// Drawn first so the full arc paints over it; with fill_circle set, useCenter turns arcs
		// into filled wedges.
		canvas.drawArc(rect, -90f, 360f, fill_circle, emptyPaint);
		if (reverseAngle) {
			canvas.drawArc(rect, -90.0F, 360.0F * percentage * -1f, fill_circle, fullPaint);
		} else {
			canvas.drawArc(rect, -90.0F, 360.0F * percentage, fill_circle, fullPaint);	
		}
		
	}
	
	public void setPercentage(float percent){
		percentage = percent;
		invalidate();
	}
	
	public void setFullColor(int color){
		if (fill_circle) setPaintStyle(Paint.Style.STROKE);
		fill_circle = false;
		full_color = color;
		fullPaint.setColor(full_color);
		invalidate();
	}
	
	public void setEmptyColor(int color){
		if (fill_circle) setPaintStyle(Paint.Style.STROKE);
		fill_circle = false;
		empty_color = color;
		emptyPaint.setColor(empty_color);
		invalidate();
	}
	
	public void setReverseAngle(boolean reverse) {
		this.reverseAngle = reverse;
		invalidate();
	}

}
