/*
 * Renders text as a 400 by 400 pixel QR code bitmap, with black modules on white.
 */
package com.telrivio.library.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 二维码
 */
public class CodeUtils {

	/**
	 * Width and height in pixels, used both for encoding and for the pixel buffer.
	 */
	private static final int SIZE = 400;

	/** 生成内容为text的二维码图片，失败时为null */
	public static Bitmap createImage(String text) {
		try {
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
			int[] pixels = new int[SIZE * SIZE];
			for (int y = 0; y < SIZE; y++) {
				for (int x = 0; x < SIZE; x++) {
					// Row-major index: pixel x=5, y=2 lands at 2*400+5 = 805.
					pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
		} catch (WriterException e) {
			// Encoding errors give null, so callers must check the result.
			e.printStackTrace();
			return null;
		}
	}
}
