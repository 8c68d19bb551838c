/*
 * Keeps one shared ImageMerger, reached through getInstance, that holds 23 image URI slots,
 * per-slot effect flags and a selected URI. setCurrentID and effectProcessCancel move between the
 * current and previous slot. putSelectedImgUri takes a slot's URI out as the selection, and
 * resumeSelectedImgUri returns it to an empty slot. saveBitmap replaces the selection with the URI
 * of a newly saved file. getUriToStringArray and putCurrentUri turn the slots into strings and
 * back, and release drops both the selection and the shared instance.
 */
package com.dranevel.photoshop.util;

import android.graphics.Bitmap;
import android.net.Uri;

public class ImageMerger{
	
	public static final int EFFECT_NUM = 22;
	public static final int IMAGE_EFFECT_NORMAL = 0;
	public static final int IMAGE_EFFECT_BACKUP = 22;
	public static final int EFFECT_IMAGE_SIZE = 900;
	public static final int EFFECT_IMAGE_COLOR = 0xFF000000;
	public static final float[] CONTRAST = {-100, 1,150};
	public static final float[] BRIGHTNESS = {-100, 1, 100};
	
	private static ImageMerger _instance = null;
	public static ImageMerger getInstance(){
		if(_instance == null) {
			_instance = new ImageMerger();
		}
		return _instance;
	}
	
	/**
	 * Slots 0 through EFFECT_NUM, 23 in all, so IMAGE_EFFECT_BACKUP (22) is the last valid index.
	 */
	private Uri[] _uri = new Uri[EFFECT_NUM+1];
	
	/**
	 * Row 0 holds blur flags, row 1 rotate and row 2 color, each indexed like _uri; the setters
	 * only ever set them true.
	 */
	private boolean[][] _effect = new boolean[3][EFFECT_NUM+1];
	
	private Uri _selectedUri = null;
	
	private int currentID = -1;
	private int previousID = -1;
	
	/**
	 * Null slots stay null, so the indices line up with _uri and putCurrentUri can restore each
	 * entry to the same slot.
	 */
	public String[] getUriToStringArray(){
		String[] uris = new String[EFFECT_NUM + 1];
		for(int i = 0, len = uris.length; i < len; i++) {
			if(_uri[i] != null) {
				uris[i] = _uri[i].toString();
			}
		}
		return uris;
	}
	
	/**
	 * Null or empty entries leave the existing slot untouched; the array must have at most 23
	 * entries.
	 */
	public void putCurrentUri(String[] uris) {
		if(uris != null) {
			for(int i = 0, len = uris.length; i < len; i++) {
				if(uris[i] != null && uris[i].length() > 0) {
					_uri[i] = Uri.parse(uris[i]);
				}
			}
		}
	}
	
	public boolean getEffectBlur(int index){
		return _effect[0][index];
	}
	public boolean getEffectRotate(int index){
		return _effect[1][index];
	}
	public boolean getEffectColor(int index){
		return _effect[2][index];
	}
	
	void setEffectBlur(int index){
		_effect[0][index] = true;
	}
	void setEffectRotate(int index){
		_effect[1][index] = true;
	}
	void setEffectColor(int index){
		_effect[2][index] = true;
	}
	
	public ImageMerger() {
	}
	
	public void init() {
		currentID = -1;
		previousID = -1;
	}
	
	public void release(){
		_selectedUri = null;
		_instance = null;
	}

	public void deleteUri(Uri uri) {
		
	}

	public void releaseData() {
		
	}

	public void effectProcessCancel() {
		currentID = previousID;
	}

	public boolean changeSpecialEffect() {
		return _uri[IMAGE_EFFECT_BACKUP] != null ;
	}

	
	/**
	 * The old selection is dropped before FileUtil writes the bitmap, and the URI it returns
	 * becomes the new selection.
	 */
	public void saveBitmap(Bitmap bitmap, boolean recycle) {
		if(bitmap != null) {
			deleteUri(_selectedUri);
			_selectedUri = null;
			System.gc();
			_selectedUri = FileUtil.saveBitmap(MyApplication.getMyContext(), bitmap, recycle);
	}
	}

	/**
	 * A value of -1 or the current ID is ignored, so previousID only moves on a real change;
	 * setting 3 then 5 leaves previous 3, and effectProcessCancel returns to 3.
	 */
	public boolean setCurrentID(int currentID) {
		boolean changed = false;
		
		if(currentID != -1 && this.currentID != currentID) {
			previousID = this.currentID;
			this.currentID = currentID;
			changed = true;
		}
		return changed;
	}
	
	public int getCurrentID() {
		return currentID;
	}


	public Uri getSelectedImgUri() {
		return _selectedUri;
	}

	public void clearSelectedImgUri() {
		_selectedUri = null;
	}

	/**
	 * Moves the URI out of its slot into the selection; an empty slot falls back to previousID, if
	 * any. resumeSelectedImgUri puts it back.
	 */
	public void putSelectedImgUri() {
		// A negative currentID, as after init, starts at slot 0.
		if(currentID < 0) {
			currentID = 0;
		}
		if(_uri[currentID] == null && previousID >= 0) {
			currentID = previousID;
		}
		_selectedUri = _uri[currentID];
		_uri[currentID] = null;
	}
	public void resumeSelectedImgUri() {
		if(_selectedUri != null) {
			if(currentID < 0) {
				currentID = 0;
			}
			// Only an empty slot is refilled, so a URI written there since putSelectedImgUri is
			// kept.
			if(_uri[currentID] == null) {
				_uri[currentID] = _selectedUri;
			}
		}
	}

	public void putSelectedImgUri(Uri imgUri) {
		_selectedUri = imgUri;
	}



}
