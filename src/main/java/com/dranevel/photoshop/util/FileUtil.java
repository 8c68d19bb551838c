package com.dranevel.photoshop.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Reading pictures downsampled, saving them and turning them into JPEG bytes.
 */
public class FileUtil {

	/**
	 * Longest side of a picture kept on an item of the picture list.
	 */
	private static final int SMALL_SIDE = 800;
	/**
	 * Longest side of a picture sent to the server.
	 */
	private static final int UPLOAD_SIDE = 1024;

	/**
	 * The picture at a file:// or content:// uri, halved until its longest side is at most
	 * maxSide; null when it cannot be read.
	 */
	public static Bitmap getBitmapFromString(Context context, String uri, int maxSide) {
		try {
			ContentResolver resolver = context.getContentResolver();
			Uri u = Uri.parse(uri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = resolver.openInputStream(u);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = getSampleSize(options, maxSide);
			options.inJustDecodeBounds = false;
			in = resolver.openInputStream(u);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Saves the bitmap as a JPEG in the app's cache folder and returns its file:// uri (null when
	 * it cannot be written). recycle frees the bitmap afterwards.
	 */
	public static Uri saveBitmap(Context context, Bitmap bitmap, boolean recycle) {
		File file = new File(context.getCacheDir(), "img_" + System.currentTimeMillis() + ".jpg");
		Uri uri = null;
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, Properties.JPG_QUALITY, out);
			out.close();
			uri = Uri.fromFile(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (recycle) {
			bitmap.recycle();
		}
		return uri;
	}

	/**
	 * The bitmap as JPEG bytes.
	 */
	public static byte[] Bitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, Properties.JPG_QUALITY, out);
		return out.toByteArray();
	}

	/**
	 * The picture file downsampled so its longest side is at most SMALL_SIDE.
	 */
	public static Bitmap getSmallBitmap(String path) {
		return decodeFile(path, SMALL_SIDE);
	}

	/**
	 * The picture file for upload (the index-th picture of the post): downsampled so its longest
	 * side is at most UPLOAD_SIDE, as JPEG bytes.
	 */
	public static byte[] decodeBitmap(String path, int index) {
		Bitmap bitmap = decodeFile(path, UPLOAD_SIDE);
		byte[] bytes = Bitmap2Bytes(bitmap);
		bitmap.recycle();
		return bytes;
	}

	private static Bitmap decodeFile(String path, int maxSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = getSampleSize(options, maxSide);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * The power of two that brings the longest side of the measured picture to at most maxSide.
	 */
	private static int getSampleSize(BitmapFactory.Options options, int maxSide) {
		int side = Math.max(options.outWidth, options.outHeight);
		int sampleSize = 1;
		while (side / sampleSize > maxSide) {
			sampleSize *= 2;
		}
		return sampleSize;
	}
}
