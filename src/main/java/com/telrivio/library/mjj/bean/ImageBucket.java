/*
 * One album folder: its name, its images and how many there are.
 */
package com.telrivio.library.mjj.bean;

import java.util.ArrayList;

/**
 * 相册中的一个文件夹
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public ArrayList<ImageItem> imageList;
}
