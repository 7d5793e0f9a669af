/*
 * Lets the user paint or erase freehand strokes on an offscreen bitmap and keeps a replayable
 * record of each stroke. Touch events build a smoothed path, draw it into the bitmap as the finger
 * moves, and on lift store it in history with its color and both widths. onDraw copies the bitmap
 * to the screen and lays the live path over it. setPathArr redraws a saved stroke list onto the
 * bitmap. A paint color of 0 means eraser: those strokes use PorterDuff CLEAR, so pixels turn
 * transparent.
 */
package drawing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import model.PathStroke;

public final class DrawingView extends View
{
	public Path currentPath;
	public Paint strokePaint;
	public Paint bitmapPaint;
	public Bitmap bitmap;
	public Canvas canvas;
	/**
	 * Finished strokes in drawing order. Each lift appends one, setPathArr replaces the list, and
	 * getPathArr hands back this same list, not a copy.
	 */
	public ArrayList<PathStroke> history = new ArrayList<PathStroke>();
	/**
	 * A stroke waiting to be recorded; none is kept here, and ImageEditActivity clears it when
	 * it rebuilds the drawing.
	 */
	public PathStroke pendingStroke;
	/**
	 * Last point accepted into the path. It is the control point for the next quadTo.
	 */
	public float lastX, lastY;
	public int width, height;
	/**
	 * One width is kept for the eraser and one for color painting, so switching modes restores
	 * each width. Every recorded stroke carries both.
	 */
	public int eraserStroke = 20, colorStroke = 20;
	private static final float STROKE = 20;
	/**
	 * 1 ignores touches and 2 draws. It starts at 1, so nothing is drawn until setViewState gets a
	 * nonzero value.
	 */
	public int viewState = 1;

	public DrawingView(final Context context, final int width, final int height)
	{
		super(context);
		this.width = width;
		this.height = height;

		currentPath = new Path();
		bitmapPaint = new Paint();
		bitmapPaint.setColor(Color.RED);
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeWidth(STROKE);
		strokePaint.setXfermode(null);
		strokePaint.setAlpha(0xff);

		// Sized from the constructor arguments, not the view's measured size. ARGB_8888 keeps
		// alpha, so CLEAR leaves transparent pixels.
		bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		canvas = new Canvas(bitmap);
	}

	public int getColorStroke()
	{
		return colorStroke;
	}

	public int getEraserStroke()
	{
		return eraserStroke;
	}

	public ArrayList<PathStroke> getPathArr()
	{
		return history;
	}

	@SuppressLint("DrawAllocation")
	@Override
	public final void onDraw(final Canvas canvas)
	{
		// The xfermode the touch handler draws into the bitmap with is set here. A change of color
		// only changes that mode after a redraw has run.
		if (strokePaint.getColor() == 0)
		{
			strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
		} else
		{
			strokePaint.setXfermode(null);

			canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);

			canvas.drawPath(currentPath, strokePaint);
		}

	}

	public void setPaintColor(final int color)
	{
		strokePaint.setColor(color);
	}

	public void setPathArr(final ArrayList<PathStroke> list)
	{
		// A fresh list gets the given entries, so the caller's list and this one can change apart,
		// though the PathStroke objects are shared. Null leaves history empty and draws nothing.
		history = new ArrayList<PathStroke>();
		if (list != null)
		{
			history.addAll(list);

			final int strokeCount = history.size();
			Paint replayPaint = new Paint();
			replayPaint.setAntiAlias(true);
			replayPaint.setDither(true);
			replayPaint.setStyle(Paint.Style.STROKE);
			replayPaint.setStrokeJoin(Paint.Join.ROUND);
			replayPaint.setStrokeCap(Paint.Cap.ROUND);

			// Strokes are drawn on top of what the bitmap already holds, which is not cleared
			// first.
			for (int i = 0; i < strokeCount; i++)
			{
				int width;
				// A color of 0 marks an eraser stroke
				if (history.get(i).color == 0)
				{
					replayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
					width = history.get(i).eraserWidth;
				} else
				{
					replayPaint.setXfermode(null);
					replayPaint.setColor(history.get(i).color);
					width = history.get(i).colorWidth;
				}
				replayPaint.setStrokeWidth(width);
				canvas.drawPath(history.get(i).path, replayPaint);
			}
			invalidate();
		}
	}

	public void setStroke(final int strokeWidth)
	{
		// The width goes to whichever mode the current color selects, so set the color before the
		// width. For example, with color 0, setStroke(40) makes eraserStroke 40 and leaves
		// colorStroke at 20.
		if (strokePaint.getColor() == 0)
		{
			eraserStroke = strokeWidth;
		} else
		{
			colorStroke = strokeWidth;
		}
		strokePaint.setStrokeWidth(strokeWidth);

	}

	public void setViewState(final int state)
	{
		// 0 maps to 1 (touch ignored) and any other value maps to 2 (drawing).
		this.viewState = state == 0 ? 1 : 2;
	}

	@Override
	public final boolean onTouchEvent(final MotionEvent ev)
	{
		if (this.viewState == 1)
		{
			// Not consuming ACTION_DOWN means the rest of that gesture is not delivered here.
			return false;
		}
		final float x = ev.getX();
		final float y = ev.getY();

		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// Each new touch starts an empty path, dropping any leftover segments.
				currentPath.reset();
				currentPath.moveTo(x, y);
				lastX = x;
				lastY = y;
				break;
			case MotionEvent.ACTION_MOVE:

				final float dx = Math.abs(x - lastX);
				final float dy = Math.abs(y - lastY);
				// Moves under 4 px on both axes are skipped and lastX/lastY stay put. From
				// (10,10), a move to (12,13) is ignored. A move to (15,11) adds a curve with
				// control (10,10) ending at the midpoint (12.5,10.5).
				if (dx >= 4 || dy >= 4)
				{
					currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
					lastX = x;
					lastY = y;
				}

				// The whole path so far is drawn into the bitmap again on each move.
				canvas.drawPath(currentPath, strokePaint);
				break;
			case MotionEvent.ACTION_UP:
				// The curves end at midpoints, so this line reaches the last accepted point.
				currentPath.lineTo(lastX, lastY);
				canvas.drawPath(currentPath, strokePaint);
				strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
				if (history != null)
				{
					final PathStroke ps = new PathStroke();
					ps.color = strokePaint.getColor();
					// The path is copied so that the reset below does not empty the recorded
					// stroke.
					ps.path = new Path(currentPath);
					ps.eraserWidth = getEraserStroke();
					ps.colorWidth = getColorStroke();
					history.add(ps);
				}
				currentPath.reset();
				break;
			default:
				// Other actions, such as cancel, are consumed without a redraw.
				return true;
		}
		invalidate();
		return true;
	}

}
