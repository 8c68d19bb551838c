/*
 * Holds a picture's URL, width and height as strings through plain getters and setters; nothing
 * here parses or checks them.
 */
package com.dranevel.photoshop.data;

public class PictureData 
{
	private static PictureData _instance;
 	private String Url;
 	private String Height;
 	private String Width;
 	
    public String getUrl() {
		return Url;
	}

	public String getWidth() {
		return Width;
	}

	public String getHeight() {
		return Height;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public void setWidth(String width) {
		Width = width;
	}

	public void setHeight(String height) {
		Height = height;
	}
}
