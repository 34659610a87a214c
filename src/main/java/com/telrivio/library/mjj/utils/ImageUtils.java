/*
 * Reads images at a bounded size, rotates or scales them, and writes them as JPEG files under the
 * app's cache folder or the publishing folder. Every save method goes through save, which reports
 * success as a boolean. Each public caller turns that boolean into a file, a path or null.
 */
package com.telrivio.library.mjj.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import com.telrivio.library.application.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片的读取、缩放与保存
 */
public class ImageUtils {

	/** 美家家发布用的文件夹(保存待上传和上传失败的照片) */
	public static File getMjjUploadDataFileDir(Context context) {
		// Lives under the app's private files directory and is created on first use; the upload
		// service keeps its failure folders inside it.
		File dir = new File(context.getFilesDir(), "mjj");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 按不超过maxWidth x maxHeight读取图片，inSampleSize至少为minSample；出错时原因写入errorMsg并返回null
	 */
	public static Bitmap scaleDecode(ContentResolver cr, Uri uri, int maxWidth, int maxHeight, int minSample,
			StringBuilder errorMsg) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			InputStream in = cr.openInputStream(uri);
			// The first pass reads only the dimensions, so no pixels are allocated; the stream is
			// reopened for the real decode because this pass has consumed it.
			BitmapFactory.decodeStream(in, null, opts);
			in.close();
			int sample = Math.max(1, minSample);
			// The sample doubles until both scaled sides fit, using integer division. Example: a
			// 4000x3000 image with limits 1000x1000 and minSample 1 tries 1, then 2, and stops at
			// 4, since 4000/4 is 1000 and 3000/4 is 750.
			while (opts.outWidth / sample > maxWidth || opts.outHeight / sample > maxHeight) {
				sample *= 2;
			}
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			in = cr.openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
			in.close();
			if (bitmap == null) {
				errorMsg.append("图片读取失败");
			}
			return bitmap;
		} catch (Exception e) {
			errorMsg.append(e.getMessage());
			return null;
		}
	}

	/**
	 * 把图片存为jpg：createFile为true时另存到缓存文件夹的新文件，否则覆盖file；degree不为0时先旋转
	 */
	public static File saveBitmapForLocalPath(boolean createFile, File file, Bitmap bitmap, int degree,
			boolean recycle) {
		if (degree != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			// The rotated copy is what gets saved and, when recycle is true, recycled.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		File out = createFile ? new File(BaseApplication.getInstance().getCacheDir(),
				System.currentTimeMillis() + "_" + file.getName()) : file;
		boolean ok = save(bitmap, out, 90);
		if (recycle) {
			bitmap.recycle();
		}
		return ok ? out : null;
	}

	/**
	 * 把图片存到缓存文件夹：rate为缩小倍数(1不缩小)，compress为true时降低质量
	 */
	public static String saveBitmapForLocalPath(Context context, Bitmap bitmap, int rate, boolean compress) {
		if (rate > 1) {
			// Example: rate 2 turns 1080x1920 into 540x960; a rate of 1 or less keeps the size.
			bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / rate, bitmap.getHeight() / rate, true);
		}
		File out = new File(context.getCacheDir(), System.currentTimeMillis() + ".jpg");
		return save(bitmap, out, compress ? 80 : 100) ? out.getAbsolutePath() : null;
	}

	/** 把编辑好的图片存到美家家文件夹，文件名取原图的名字 */
	public static String saveBitmapForMjj(Context context, Bitmap bitmap, String picPath) {
		File out = new File(getMjjUploadDataFileDir(context), System.currentTimeMillis() + "_" + new File(picPath).getName());
		return save(bitmap, out, 100) ? out.getAbsolutePath() : null;
	}

	private static boolean save(Bitmap bitmap, File out, int quality) {
		try {
			OutputStream os = new FileOutputStream(out);
			// Stream failures end in false, and each caller then returns null.
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
			os.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
