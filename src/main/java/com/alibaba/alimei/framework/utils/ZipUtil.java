package com.alibaba.alimei.framework.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtil {

	/**
	 * 1 MiB, used both as the stream buffer size and as the read chunk size.
	 */
	private static final int BUF_SIZE = 1024 * 1024;

	/**
	 * @param srcFilePath
	 *            The file or directory path to be zipped.
	 * 
	 * @param zipFilePath
	 *            The path of the zip file; ".zip" is appended if missing.
	 * 
	 * @return
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	public static boolean zipFiles(String srcFilePath, String zipFilePath)
			throws FileNotFoundException, IOException {
		if (srcFilePath == null || zipFilePath == null) {
			return false;
		}
		File src = new File(srcFilePath);
		// The ".zip" check ignores case, so "A.ZIP" is kept as it is.
		File zip = zipFilePath.toLowerCase().endsWith(".zip") ? new File(
				zipFilePath) : new File(zipFilePath + ".zip");
		// For a directory, its children are placed at the archive root, not the directory itself.
		// If listFiles returns null, the result is false.
		if (src.isDirectory()) {
			return zipFiles(src.listFiles(), zip);
		} else {
			return zipFiles(new File[] { src }, zip);
		}
	}

	/**
	 * @param files
	 *            The list files should to be zip file.
	 * 
	 * @param zipFile
	 *            The file should to be zip file.
	 * 
	 * @return
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	public static boolean zipFiles(File[] files, File zipFile)
			throws FileNotFoundException, IOException {
		if (files == null) {
			return false;
		}
		return zipFiles(Arrays.asList(files), zipFile);
	}

	/**
	 * @param files
	 *            The list files should to be zip file.
	 * 
	 * @param zipFile
	 *            The file should to be zip file.
	 * 
	 * @return
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	public static boolean zipFiles(Collection<File> files, File zipFile)
			throws FileNotFoundException, IOException {
		// Opening the stream truncates any existing zipFile. It is closed even when a file fails,
		// and the exception still propagates, leaving a partial archive.
		if (files == null || zipFile == null) {
			return false;
		}

		ZipOutputStream out = null;
		try {
			out = new ZipOutputStream(new BufferedOutputStream(
					new FileOutputStream(zipFile), BUF_SIZE));
			for (File file : files) {
				zipFile(file, out, "");
			}
		} finally {
			if (out != null) {
				out.close();
			}
		}

		return true;
	}

	/**
	 * Entry names join the parent path with File.separator; top-level entries get no prefix.
	 */
	private static void zipFile(File file, ZipOutputStream out,
			String dirWithoutEnd) throws FileNotFoundException, IOException {

		String entryName = dirWithoutEnd + (dirWithoutEnd.trim().length() == 0 ? "" : File.separator)
				+ file.getName();

		BufferedInputStream in = null;
		try {
			if (!file.isDirectory()) {
				byte[] data = new byte[BUF_SIZE];
				in = new BufferedInputStream(new FileInputStream(file), BUF_SIZE);
				// The input is opened before the entry, so an unreadable file throws before any
				// entry is added.
				out.putNextEntry(new ZipEntry(entryName));

				int count;
				while ((count = in.read(data)) != -1) {
					out.write(data, 0, count);
				}

				// Nulled after closing so the finally block does not close it twice.
				in.close();
				in = null;

				out.flush();
				out.closeEntry();
			} else {
				// Directories get no entry of their own, so empty directories do not appear in the
				// archive.
				File[] childFiles = file.listFiles();
				if (childFiles != null) {
					for (File childFile : childFiles) {
						zipFile(childFile, out, entryName);
					}
				}
			}
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}
}
