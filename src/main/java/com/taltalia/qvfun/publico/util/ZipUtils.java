/*
 * Zips a single file or a whole directory tree into one archive, naming entries relative to the
 * source's parent folder. Zipping "/data/logs" that holds "a.txt" yields the entry "logs/a.txt".
 * addToZip recurses through directories, and an empty directory gets its own entry ending in a
 * separator.
 */
package com.taltalia.qvfun.publico.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
	public static String zipFile(String src, String zipfile) throws Exception {
		try (ZipOutputStream zipout = new ZipOutputStream(new FileOutputStream(zipfile))) {
			File srcFile = new File(src);
			addToZip(srcFile.getParent() + File.separator, srcFile.getName(), zipout);
			zipout.finish();
		}
		// Returns the archive path it was given.
		return zipfile;
	}

	private static void addToZip(String parent, String path, ZipOutputStream zipout) throws Exception {
		if (zipout == null)
			return;
		File file = new File(parent + path);
		if (file.isFile()) {
			ZipEntry entry = new ZipEntry(path);
			try (FileInputStream in = new FileInputStream(file)) {
				zipout.putNextEntry(entry);
				byte[] buf = new byte[4096];
				int len;
				while ((len = in.read(buf)) != -1) {
					zipout.write(buf, 0, len);
				}
				zipout.closeEntry();
			}
		} else {
			String[] fileList = file.list();
			if (fileList.length <= 0) {
				ZipEntry entry = new ZipEntry(path + File.separator);
				zipout.putNextEntry(entry);
				zipout.closeEntry();
			}
			for (int i = 0; i < fileList.length; i++) {
				addToZip(parent, path + File.separator + fileList[i], zipout);
			}
		}
	}
}
