/*
 * Text file helpers: write a string over a file's contents, creating the file when absent, and
 * read a UTF-8 file back as one string with its lines joined by newlines.
 */
package com.dortefen.android.lib.commons;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 文件处理工具类.
 * 
 */
public final class  FileUtils {

    /**
     * 写入文件
     * @param filePath 文件路径
     * @param content 内容
     */
    public static void writeFile(String filePath,String content){
        // A null or empty path is ignored silently, and no file is created.
        if(!TextUtils.isEmpty(filePath)){
            File file = new File(filePath);
            writeFileContent(file,content);
        }
    }
    /**
     * 写入文件内容.
     *
     * @param file the file
     * @param content the content
     */
    public static void writeFileContent(File file, String content) {
        // A failed create is only printed; the exists check below then skips the write.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (file.exists()) {
            FileWriter fw = null;
            try {
                // false selects overwrite mode, replacing earlier contents; FileWriter encodes
                // with the platform default charset, while readFile decodes as UTF-8.
                fw = new FileWriter(file, false);
                fw.write(content);
                fw.flush();
            } catch (Exception e) {
                // Write errors are logged, not thrown, so callers cannot tell a failed write from
                // a successful one.
                LogUtils.logException("FileUtils", e.getMessage(), e);
            }finally {
                try {
                    if(fw != null) {
                        fw.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 读取文件内容
     */
    public static String readFile(String filePath) throws IOException {
        StringBuffer readString = new StringBuffer();
        // The file is opened before the try, so a missing file throws to the caller without being
        // logged.
        FileInputStream fis = new FileInputStream(filePath);
        InputStreamReader reader = new InputStreamReader(fis,"utf-8");
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(reader);
            String lineTxt = "";
            boolean firstLine = true;
            while ((lineTxt = bf.readLine()) != null) {
                // A newline goes before every line except the first, so a final newline is
                // dropped: "a\nb\n" reads back as "a\nb".
                if (!firstLine) {
                    readString.append('\n');
                }
                readString.append(lineTxt);
                firstLine = false;
            }
        }catch (IOException e){
            LogUtils.logException("FileUtils", e.getMessage(), e);
            throw e;
        }finally {
            if(bf != null){
                bf.close();
            }
        }
        return readString.toString();
    }

}
