package com.dranevel.photoshop.data;

import android.graphics.Bitmap;

public class CustomGalleryData 
{
	private String sdcardPath;
	private Bitmap bt;
	private Bitmap bigbt;
	private boolean isSeleted = false;

	public String getSdcardPath() {
		return sdcardPath;
	}

	public void setSdcardPath(String sdcardPath) {
		this.sdcardPath = sdcardPath;
	}

	public Bitmap getBt() {
		return bt;
	}

	public void setBt(Bitmap bt) {
		this.bt = bt;
	}

	public Bitmap getBigBt() {
		return bigbt;
	}

	public boolean getIsSeleted() {
		return isSeleted;
	}

	public void setIsSeleted(boolean isSeleted) {
		this.isSeleted = isSeleted;
	}

	public void cleanbitmap() {
		if (bt != null && !bt.isRecycled())
			bt.recycle();
		bt = null;
	}

	public void cleansbigbitmap() {
		if (bigbt != null && !bigbt.isRecycled())
			bigbt.recycle();
		bigbt = null;
	}
}
