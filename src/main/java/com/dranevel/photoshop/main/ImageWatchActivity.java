/*
 * Lets the user frame a picture in a square and exports that frame as a 900x900 image. onCreate
 * loads the bitmap named by the "URI" extra, rotates it by the "degree" extra, and hands it to
 * ImageWatchView, which draws it at rate*scale screen pixels per bitmap pixel. One-finger touches
 * go to the view for panning, and two-finger pinches change scale. On OK, saveSelectedBitmap reads
 * the crop centre back from the view and divides out rate to reach scaled-bitmap pixels. It then
 * cuts, rescales or pads that region before passing it to ImageMerger.
 */
package com.dranevel.photoshop.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.dranevel.photoshop.R;
import com.dranevel.photoshop.util.FileUtil;
import com.dranevel.photoshop.util.ImageMerger;

import java.io.IOException;
import java.util.Timer;

/**
 * Shows a bitmap inside a square crop box. On OK it saves a 900x900 crop through ImageMerger, then
 * finishes, with result code 5 once the crop is saved.
 */
public class ImageWatchActivity extends HeadActivity {

	private ImageWatchView imagewatchview;

	private Bitmap bmp;

	private Display display;

	private Button _btn_cancel;
	private Button _btn_ok;
	private String _uri;
	
	
	private int BOTTOM_HEIGHT ;
	
	/**
	 * User zoom on top of rate, where 1 means the bitmap is shown at rate alone. zoom(double)
	 * keeps it at 0.1 or more.
	 */
	private float scale = 1;
	/**
	 * Screen pixels per output pixel, chosen so that the crop box (display width minus 16) spans
	 * exactly 900 output pixels.
	 */
	private float rate = 1;
	private int degree = 0;
	
	/**
	 * Set on the first OK tap so that later taps cannot start a second save before the activity
	 * finishes.
	 */
	private boolean hasSaveBitmap = false;
	
	
	private Timer timer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.imagewatchactivity);
		this.hasSaveBitmap = false;

		if (savedInstanceState == null) {
			_uri = this.getIntent().getExtras().getString("URI");
			// The rotation comes from the launching intent in both branches. Only the URI is
			// restored from saved state.
			degree=this.getIntent().getExtras().getInt("degree");
		} else {
			_uri = savedInstanceState.getString("URI");
			degree=this.getIntent().getExtras().getInt("degree");
		}
		
		display = getWindowManager().getDefaultDisplay();
		try {
			// A null bitmap or an OutOfMemoryError ends the activity before any view is set up, so
			// the rest of the code can assume bmp is non-null.
			bmp = FileUtil.getBitmapFromString(this,_uri, 900);
			if(degree!=0){
				bmp = rotateBitmapByDegree(bmp,degree);
			}
		
		} catch (java.lang.OutOfMemoryError e) {
			
			this.finish();
			
			return;
		}

		
		
		
		if (bmp == null) {
			this.finish();
			return;
		}
		
		
		
		_btn_cancel = (Button) findViewById(R.id.img_watch_cancel);
		_btn_ok = (Button) findViewById(R.id.img_watch_ok);
		_btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ImageWatchActivity.this.backView();
			}
		});
		_btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!ImageWatchActivity.this.hasSaveBitmap){
					ImageWatchActivity.this.hasSaveBitmap = true;
				ImageWatchActivity.this.saveSelectedBitmap();
				}
			}
		});

		initUI();
		

	}

	/**
	 * Maps the EXIF orientation to 90, 180 or 270 for the plain rotations. Any other tag value, or
	 * an IOException while reading the file, gives 0.
	 */
	private int getBitmapDegree(String path) {
		int degree = 0;
		try {
			// 从指定路径下读取图片，并获取其EXIF信息
			ExifInterface exifInterface = new ExifInterface(path);
			// 获取图片的旋转信息
			int orientation = exifInterface
					.getAttributeInt(ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/*
	 * 旋转图片
	 * 
	 * @param bm
	 * 
	 * @param degree
	 * 
	 * @return Bitmap
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		Bitmap returnBm = null;

		// 根据旋转角度，生成旋转矩阵
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		try {
			// 将原始图片按照旋转矩阵进行旋转，并得到新的图片
			returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
					bm.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
		}
		if (returnBm == null) {
			returnBm = bm;
		}
		// The source is recycled only when a distinct bitmap was produced. If createBitmap failed,
		// or returned the same object, recycling would destroy the result.
		if (bm!=returnBm) {
			bm.recycle();
		}
		return returnBm;
	}

	private void backView() {

    finish();

	}

	private void saveSelectedBitmap() {
				
		ImageMerger.getInstance().clearSelectedImgUri();
		
		Bitmap targetBmp;
		try {
			int bmp_w = bmp.getWidth();
			int bmp_h = bmp.getHeight();
			
			// An unzoomed image that fits inside 900x900 is centred on black. For example, a
			// 600x400 image is drawn at (150,250).
			if(scale==1&&bmp_w<=900&&bmp_h<=900){
				
				Bitmap tmp = Bitmap.createBitmap(900,900,Bitmap.Config.RGB_565);
				//绘制tmp的画布
				Canvas canvas = new Canvas(tmp);
				canvas.drawColor(Color.BLACK);
				Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);  
			    canvas.drawBitmap(bmp, (900-bmp_w)>>1 , (900-bmp_h)>>1 , paint);  
				    	    
			   
				
				ImageMerger.getInstance().saveBitmap(tmp,true);
				
			}else{
							
			
			
			int bmp_tw = (int) (bmp_w*scale);
			int bmp_th = (int) (bmp_h*scale);
			
			// The view reports the crop centre in screen pixels from the bitmap's drawn top-left.
			// Dividing by rate moves it into the bmp_tw x bmp_th space, where the box is 900 wide
			// and x, y are half of that.
			int sx = (int) (imagewatchview.getMiddleX()/rate);
			int sy = (int) (imagewatchview.getMiddleY()/rate);
			
			int w = 900;
			int h = 900;
			int x = 450;
			int y = 450;
			
			// Clamps the crop's top-left corner (sx-x, sy-y) so that it never goes negative.
			if(sx<x){
				sx =  x;
			}
			if(sy<y){
				sy = y;
			}
			
			// Shrinks the crop where the scaled bitmap ends first. Example: a 1200x800 bitmap at
			// scale 1 with centre (600,450) gives corner (150,0), w 900 and h 800.
			if(sx-x+w>bmp_tw){
				w = bmp_tw - (sx-x);
			}
			if(sy-y+h>bmp_th){
				h = bmp_th - (sy-y);
			}
			
			Bitmap tmp;
			// When zoomed in, the crop is cut from the original by dividing by scale, then
			// enlarged, so the full scaled bitmap is never built. In the example, the cut is
			// (150,0,900,800).
			if(scale>=1){
			
			int sx0 = (int) ((sx - x) / scale);
			int sy0 = (int) ((sy - y) / scale);
			int w0 = (int) (w / scale);
			int h0 = (int) (h / scale);

			 tmp = Bitmap.createBitmap(bmp,
					sx0, sy0, w0, h0);
			 
			 if(!bmp.equals(tmp)){
			 }
			
			// A crop that is short on either side is scaled to w x h and centred on black. The
			// example's 900x800 region lands at (0,50).
			if(w<900||h<900){
				targetBmp = Bitmap.createScaledBitmap(tmp, w, h, true);
				tmp = Bitmap.createBitmap(900,900,Bitmap.Config.RGB_565);
				//绘制tmp的画布
				Canvas canvas = new Canvas(tmp);
			    canvas.drawColor(Color.BLACK);
			    Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);  
			    canvas.drawBitmap(targetBmp, (900-w)>>1 , (900-h)>>1 , paint);
			    
			    ImageMerger.getInstance().saveBitmap(tmp,true);
			}else{
				targetBmp = Bitmap.createScaledBitmap(tmp, 900, 900, true);
			    ImageMerger.getInstance().saveBitmap(targetBmp,true);
			}
			}else{
			 // When zoomed out, the whole bitmap is shrunk first, then cropped at the scaled
			 // coordinates directly.
			 tmp = Bitmap.createScaledBitmap(bmp, bmp_tw, bmp_th, true);			
			 targetBmp = Bitmap.createBitmap(tmp,
					sx-x, sy-y, w, h);
			
		    if(w<900||h<900){
		    	tmp = Bitmap.createBitmap(900,900,Bitmap.Config.RGB_565);
				//绘制tmp的画布
				Canvas canvas = new Canvas(tmp);
			    canvas.drawColor(Color.BLACK);
			    Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);  		
			   
			    
			    canvas.drawBitmap(targetBmp, (900-w)>>1 , (900-h)>>1 , paint);
			    ImageMerger.getInstance().saveBitmap(tmp,true);
			}else{
			    ImageMerger.getInstance().saveBitmap(targetBmp,true);
			}
			}
			}
			
			// Reached only when saving did not throw. On OutOfMemoryError this step is skipped,
			// and no result 5 is returned.
			ImageMerger.getInstance().init();
			this.setResult(5);

		} catch (java.lang.OutOfMemoryError e) {
			e.printStackTrace();
		}

		// Finishes either way. After an OutOfMemoryError, the caller gets the default canceled
		// result.
		this.finish();

	}

	private boolean zoom() {
		if (bmp == null)
			return false;
		// Re-lays the view at rate*scale. The shown isShouldZoom always returns -1, so scale stays
		// unchanged here.
		float z = imagewatchview.isShouldZoom(rate * scale);
		if (z > 0)
			scale = z / rate;
		return true;
	}

	private void initUI() {

		int display_w = display.getWidth();
		int display_h = display.getHeight();

		// Pinch step is display_w/40, which is 12 px on a 480-wide screen.
		POINTER_SCALE = display_w / 40;
		scale = 1;

		if (display_w == 480) {
			BOTTOM_HEIGHT = 73;
		} else {
			BOTTOM_HEIGHT = 49;
		}

		// Example: a 480-wide display gives 464/900, about 0.516.
		rate = (display_w - 16) / (float) 900;

		imagewatchview = (ImageWatchView) findViewById(R.id.zoomview);
		imagewatchview.init(bmp, display_w, display_h - BOTTOM_HEIGHT, scale
				* rate);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the URI is saved. Zoom and pan start over on recreation.
		outState.putString("URI", _uri);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle(); // 先释放bitmap所占用的内存
			bmp = null;
		}
		
		if (timer != null)
			timer.cancel();
		timer = null;
	}

	
	double distance = 1.0;
	private float[] px = new float[2];
	private float[] py = new float[2];

	private int POINTER_SCALE;
	
	/**
	 * Each POINTER_SCALE pixels of change in finger spacing moves scale by 0.1. With a step of 12,
	 * a 24 px spread adds 0.2. Smaller changes keep distance unchanged, so they add up until they
	 * reach the step.
	 */
	private void zoom(double d) {
		double ds = d - distance;
		if( Math.abs(ds) >= POINTER_SCALE ){
			scale += (ds/POINTER_SCALE)*0.1f;
			if( scale < 0.1f )
				scale = 0.1f;
			zoom();
			distance = d;
		}
	
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int pointerCount = event.getPointerCount();
		
		// Only the first two pointers are read, and the view gets no pan events while two or more
		// fingers are down.
		if( pointerCount >= 2 ){
			for (int i = 0; i < 2; i++) {
				px[i] = event.getX(i);
				py[i] = event.getY(i);
			}
			
			int action = (event.getAction() & MotionEvent.ACTION_MASK);
			double d = Math.sqrt(Math.pow(Math.abs(px[0] - px[1]), 2d)
					+ Math.pow(Math.abs(py[0] - py[1]), 2d));
			// A second finger landing sets the baseline spacing, so the first move is measured
			// from it.
			if (action == MotionEvent.ACTION_POINTER_DOWN) {
				distance = d;
			}
			
			else if( action == MotionEvent.ACTION_MOVE){
				zoom(d);
			}
			
		}else{
			imagewatchview.action(event);
			
			return super.onTouchEvent(event);
		}
		
		return true;
	}

}
