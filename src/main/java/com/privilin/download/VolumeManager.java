/*
 * Recursively lists the regular files under a path and deletes files or whole directory trees.
 * Directories that cannot be listed or do not exist are treated as empty.
 */
package com.privilin.download;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 存储卷上的文件：查找与删除
 */
public class VolumeManager {

	/** 目录下（含子目录）所有文件 */
	public List<File> searchData(String path) {
		List<File> files = new ArrayList<File>();
		File[] list = new File(path).listFiles();
		if (list != null) {
			for (File f : list) {
				if (f.isDirectory()) {
					files.addAll(searchData(f.getPath()));
				} else {
					files.add(f);
				}
			}
		}
		return files;
	}

	/** 删除文件，目录连同其内容 */
	public boolean delFile(File file) {
		File[] list = file.listFiles();
		if (list != null) {
			for (File f : list) {
				delFile(f);
			}
		}
		// Children are removed first because File.delete fails on a non-empty directory.
		return file.delete();
	}
}
