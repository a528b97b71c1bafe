package com.vallazo.chuanchuan.utils;

import android.graphics.Bitmap;

import com.vallazo.chuanchuan.constant.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存
 */
public class BitmapUtil {

	/** 把下载的图片存入 Constant.BASE_IMAGE_DOWNLOAD,返回文件路径;图片为空或写入失败返回null */
	public static String getDownLoadUrl(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		File file = new File(FileUtil.creatSDDir(Constant.BASE_IMAGE_DOWNLOAD),
				System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			return file.getAbsolutePath();
		} catch (IOException e) {
			return null;
		}
	}
}
