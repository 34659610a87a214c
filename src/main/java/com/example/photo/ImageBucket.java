package com.example.photo;

import java.util.ArrayList;

/**
 * One album (folder) of pictures.
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public ArrayList<ImageItem> imageList;
}
