/*
 * Draws a bitmap behind a fixed square crop box and lets one finger pan it. matrix scales the
 * bitmap by rate and moves it to its centred position, coordinate, plus the pan, offset.
 * BoundaryDetection clamps offset so that, on an axis where the bitmap is larger than the box, the
 * box stays covered. On an axis where it is not larger, the bitmap stays centred. init must run
 * before drawing, since it sets the bitmap and box. The activity later reads getMiddleX and
 * getMiddleY to locate the crop.
 */
package com.dranevel.photoshop.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ImageWatchView extends View {

	private Bitmap bitmap;
	private int display_w;
	private int display_h;

	private float bitmap_w;
	private float bitmap_h;
	private float coordinate_x;
	private float coordinate_y;
	private float offset_x;
	private float offset_y;
	private float x, y; // 临时记录最后落点的位置
	private Paint paint = new Paint();
	private Paint boxPaint = new Paint();
	private Paint overlayPaint = new Paint();

	/**
	 * Crop box size and top-left corner in view pixels, set by init.
	 */
	private int sw, sh, sx, sy;
	private float rate = 1;

	Matrix matrix = new Matrix();

	public ImageWatchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 加入图片过滤
		paint.setFilterBitmap(true);
		// 设置画笔颜色
		paint.setColor(Color.BLACK);
		// 设置画笔防抖动
		paint.setDither(true);

		boxPaint.setColor(Color.WHITE);
		// 关键:设置空心
		boxPaint.setStyle(Style.STROKE);

		overlayPaint.setColor(0x64f0f0f0);
		overlayPaint.setAlpha(100);
	}

	// 初始化
	public void init(Bitmap b, int display_w, int display_h, float r) {

		bitmap = b;

		// Example: a 480x655 area gives a 464-pixel box at (8,95).
		sw = display_w - 16;
		sh = sw;
		sx = 8;
		sy = (display_h - sh) >> 1;

		offset_x = 0;
		offset_y = 0;

		this.display_w = display_w;
		this.display_h = display_h;

		isShouldZoom(r);
	}

	/**
	 * 获得裁剪框中心位置的X坐标
	 * 
	 * @return
	 */
	public int getMiddleX() {
		// The crop centre minus the bitmap's drawn left edge, which is the centre in
		// displayed-bitmap pixels. The activity then divides this by rate.
		return (int) (sx + (sw >> 1) - (coordinate_x + offset_x));
	}

	/**
	 * 获得裁剪框中心位置的Y坐标
	 * 
	 * @return
	 */
	public int getMiddleY() {
		return (int) (sy + (sh >> 1) - (coordinate_y + offset_y));
	}

	/**
	 * 获得裁剪框的宽度
	 * 
	 * @return
	 */
	public int getCropBoxWidth() {
		return sw;
	}

	/**
	 * 获得裁剪框的高度
	 * 
	 * @return
	 */
	public int getCropBoxHeight() {
		return sh;
	}

	private void setImageBitmap(float r, int w, int h) {
		// 图片以视图中心位置居中缩放
		rate = r;
		bitmap_w = w;
		bitmap_h = h;

		coordinate_x = (display_w - bitmap_w) / 2;
		coordinate_y = (display_h - bitmap_h) / 2;

		// Passing the last touch point gives dx = dy = 0, so this only re-clamps offset to the new
		// size. The setScale call below discards its matrix moves.
		BoundaryDetection(x, y); // 矫正最终坐标
		matrix.setScale(rate, rate);
		matrix.postTranslate(coordinate_x + offset_x, coordinate_y + offset_y);
		invalidate();
	}

	/**
	 * 按比例缩放图片,始终返回-1
	 * 
	 * @return
	 */
	public float isShouldZoom(float r) {
		int w = (int) (bitmap.getWidth() * r);
		int h = (int) (bitmap.getHeight() * r);
		setImageBitmap(r, w, h);
		return -1;
	}

	/**
	 * 获得图片宽度
	 * 
	 * @return
	 */
	public float getBitmapWidth() {
		return bitmap_w;
	}

	/**
	 * 获得图片高度
	 * 
	 * @return
	 */
	public float getBitmapHeight() {
		return bitmap_h;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 初始化画布
		canvas.drawRect(new Rect(0, 0, display_w, display_h), paint);

		canvas.drawBitmap(bitmap, matrix, paint);
		// 外框
		canvas.drawRect(sx, sy, sx + sw, sy + sh, boxPaint);

		canvas.drawRect(0, 0, display_w, sy, overlayPaint);
		// The bottom and right overlays start one pixel past the box so they do not cover the
		// white stroke.
		canvas.drawRect(0, sy + sh + 1, display_w, display_h, overlayPaint);
		canvas.drawRect(0, sy, sx, sy + sh + 1, overlayPaint);
		canvas.drawRect(sx + sw + 1, sy, display_w, sy + sh + 1, overlayPaint);

	}

	public boolean action(MotionEvent event) {
		// 获得拖动事件
		int action = event.getAction();

		switch( action )
		{
		 case MotionEvent.ACTION_DOWN:
			x = event.getX();
			y = event.getY();
		 break;
		 	
		 case MotionEvent.ACTION_MOVE:
		{
			/**
			 * 边界检测
			 */
			BoundaryDetection(event.getX(), event.getY());
			invalidate();
		}
		 break;
		 
		 case MotionEvent.ACTION_UP:
		 {
			 BoundaryDetection(event.getX(), event.getY());
			invalidate();
		}
		 break;
		}
		
		
		return true;
	}

	/**
	 * 边界检测
	 * 
	 * @param ex
	 * @param ey
	 */
	private boolean BoundaryDetection(float ex, float ey) {
		float dx = 0, dy = 0;
		// On an axis where the bitmap fits, the pan resets and the bitmap stays centred.
		if (bitmap_w <= sw) {
			offset_x = 0;
		}
		else
		{
			// The left edge may range from sx+sw-bitmap_w to sx. Example: sx 8, box 464, bitmap
			// 928 and coordinate_x -224 allow offset_x from -232 to 232. A drag past either end
			// sets dx so the edge lands exactly on the limit.
			dx = ex - x;
			/** （左）距离检测 */
			if (coordinate_x + offset_x + dx < sx + sw - bitmap_w) {
				dx = (sx + sw - bitmap_w) - coordinate_x - offset_x;
				offset_x = sx + sw - bitmap_w - coordinate_x;

			}
			/** （右） 检测 */
			else if (coordinate_x + offset_x + dx > sx) {
				dx = sx - coordinate_x - offset_x;
				offset_x = sx - coordinate_x;
			}
			else
			{
				offset_x += dx;
			}
			matrix.postTranslate(dx, 0);
		}
		
		if (bitmap_h <= sh) {
			offset_y = 0;
		}
		else
		{
			dy = ey - y;
			/** （上） 检测 */
			if (coordinate_y + offset_y + dy < sy + sh - bitmap_h) {
				dy = (sy + sh - bitmap_h) - coordinate_y - offset_y;
				offset_y = sy + sh - bitmap_h - coordinate_y;
			}
			/** （下） 检测 */
			else if (coordinate_y + offset_y + dy > sy) {
				dy = sy - coordinate_y - offset_y;
				offset_y = sy - coordinate_y;
			}
			else
			{
			offset_y += dy;
			}
			matrix.postTranslate(0 ,dy);
		}
		// Stores the point so that the next move measures its delta from here.
		x = ex;
		y = ey;

		return false;

	}

}
