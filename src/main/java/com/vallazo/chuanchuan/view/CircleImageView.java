/*
 * Clips the ImageView's own drawing to a circle inscribed in the view, rebuilding the circle path
 * whenever the size changes.
 */
package com.vallazo.chuanchuan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像）：图片只画在内切圆里
 */
public class CircleImageView extends ImageView {
	private Path mPath = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mPath.reset();
		// The radius is half the shorter side, so a 200×100 view gets a circle of radius 50
		// centred at (100, 50).
		mPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
