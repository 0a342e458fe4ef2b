/*
 * Writes a file or directory tree into a zip archive with buffered streams, and checks zip files
 * by name. zipFiles opens the archive and hands the source to zipRecursive. zipRecursive walks
 * directories depth first and writes one entry per regular file. zipFiles always flushes and
 * closes the archive in finally.
 */
package com.ralsario.platform.logcollector.androidsdk.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * 把 srcDir 压缩成 zip 文件
     *
     * @param srcDir 需要压缩的文件夹
     * @param zipFile 压缩之后的文件
     * @param baseDIr  未使用，压缩包内路径总是从根开始
     * @return
     */
    public static boolean zipFiles(File srcDir, File zipFile, String baseDIr) throws IOException {
        boolean ret = false;
        // Null arguments return false without creating anything; success returns true, and an
        // IOException is rethrown after the stream is closed.
        if (srcDir == null || zipFile == null) {
            return ret;
        }

        ZipOutputStream out = null;
        try{
            out = new ZipOutputStream(
                    new BufferedOutputStream(new FileOutputStream(zipFile), 100 * 1024));

            // Starting from "" makes the source's own name the first path segment, so a.txt inside
            // a directory named logs is stored as logs/a.txt, since File.separator is "/" on
            // Android.
            zipRecursive(srcDir, out, "");
            ret = true;
        } catch (IOException e) {
            throw e;
        } finally {
            if (out != null) {
                out.flush();
                out.close();
            }
        }

        return ret;
    }

    /**
     * 递归压缩文件
     *
     * @param file
     * @param zos zip 文件输出流
     * @param baseDir 压缩包中路径的前缀,为空代表从“/”开始
     * @throws IOException
     */
    private static void zipRecursive(File file, ZipOutputStream zos, String baseDir)
            throws IOException {

        // 压缩包内文件名定义
        String entryName = baseDir
                + (baseDir.trim().length() == 0 ? "" : File.separator) + file.getName();

        // 如果是目录，则遍历所有文件
        if (file.isDirectory()) {
            // A directory that cannot be listed yields null and a NullPointerException, which is
            // not caught here; empty directories add no entry at all.
            File[] files = file.listFiles();
            for (File f : files) {
                zipRecursive(f, zos, entryName);
            }
        } else {
            byte[] buffer = new byte[100 * 1024];
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file),
                    100 * 1024);
            try {
                ZipEntry zipEntry = new ZipEntry(entryName);
                zos.putNextEntry(zipEntry);
                int i;
                while ((i = bis.read(buffer)) != -1) {
                    zos.write(buffer, 0, i);
                }
            } finally {
                // The input is closed even if copying fails, while closeEntry runs only after a
                // complete copy.
                bis.close();
            }
            zos.flush();
            zos.closeEntry();
        }
    }

    public static boolean isZipFile(File file) {
        // Only the name is checked: a non-null file whose name ends with .zip, case-sensitively,
        // counts, and its content is never opened.
        return !(file == null || StringUtils.isEmpty(file.getName()) || !file.getName().endsWith(".zip"));
    }
}
