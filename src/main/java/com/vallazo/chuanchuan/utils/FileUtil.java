package com.vallazo.chuanchuan.utils;

import java.io.File;

/**
 * 文件夹
 */
public class FileUtil {

	/** 创建目录(含上级目录) */
	public static File creatSDDir(String dirPath) {
		File dir = new File(dirPath);
		dir.mkdirs();
		return dir;
	}
}
