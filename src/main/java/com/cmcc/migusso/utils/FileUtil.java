/*
 * Reads and writes files in the app's private storage through Context.openFileInput and
 * openFileOutput; ServiceUtils uses it to remember a package name between runs. Both methods close
 * their stream in finally and turn I/O failures into a null result or a skipped write, so callers
 * never see an exception.
 */
package com.cmcc.migusso.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 应用私有文件读写（服务与SDK共用）
 */
public class FileUtil {

	/**
	 * 读取私有文件的全部内容；文件不存在或读取失败时返回null
	 */
	public static byte[] readFile(String name, Context context) {
		FileInputStream in = null;
		try {
			in = context.openFileInput(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			// Copies in 1 KB chunks until read returns -1, so a file of any length comes back
			// whole; an empty file gives a zero-length array, not null.
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return out.toByteArray();
		} catch (FileNotFoundException e) {
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * The mode goes straight to openFileOutput, where MODE_PRIVATE replaces any existing file. A
	 * failed write is only printed, so the caller cannot tell it failed.
	 */
	public static void saveFile(String name, byte[] data, Context context, int mode) {
		FileOutputStream out = null;
		try {
			out = context.openFileOutput(name, mode);
			out.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
