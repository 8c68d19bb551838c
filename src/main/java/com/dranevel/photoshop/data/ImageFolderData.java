package com.dranevel.photoshop.data;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One image folder of the phone: its path, name, image count and first image.
 */
public class ImageFolderData 
{
	private String folderPath;
	private String folderName;
	private int imgCount;
	private String firstImgPath;

	public ImageFolderData(String folderPath, String folderName, int imgCount, String firstImgPath)
	{
		this.folderPath = folderPath;
		this.folderName = folderName;
		this.imgCount = imgCount;
		this.firstImgPath = firstImgPath;
	}

	public ImageFolderData(File folder)
	{
		this.folderPath = folder.getAbsolutePath();
		this.folderName = folder.getName();
	}

	public String getFolderPath() {
		return folderPath;
	}

	public String getFolderName() {
		return folderName;
	}

	public int getImgCount() {
		return imgCount;
	}

	public void setImgCount(int imgCount) {
		this.imgCount = imgCount;
	}

	public String getFirstImgPath() {
		return firstImgPath;
	}

	/**
	 * The image files (jpg, jpeg, png, gif, bmp, webp) directly in the folder; empty when the
	 * folder cannot be read.
	 */
	public List<File> getImageList() {
		File[] files = new File(folderPath).listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				String name = file.getName().toLowerCase();
				return file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg")
						|| name.endsWith(".png") || name.endsWith(".gif")
						|| name.endsWith(".bmp") || name.endsWith(".webp"));
			}
		});
		if (files == null) {
			return new ArrayList<File>();
		}
		return new ArrayList<File>(Arrays.asList(files));
	}
}
