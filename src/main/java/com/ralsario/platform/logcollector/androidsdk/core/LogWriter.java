/*
 * Drains a string queue and appends each message as UTF-8 to a log file in a directory, with each
 * new file starting with the CommonInfo header. open must run first: it sets the directory and
 * upload type and creates the first file. run then loops on queue.take(). Two sentinel messages
 * steer the loop: the close marker closes the stream and ends it. The roll marker starts a new
 * file if the current one has received a message, and hands the file left behind to LogUploader
 * when the network is up. A message that cannot be written is put back on the queue.
 */
package com.ralsario.platform.logcollector.androidsdk.core;

import com.ralsario.platform.logcollector.androidsdk.config.UrlConfig;
import com.ralsario.platform.logcollector.androidsdk.collector.LogCollector;
import com.ralsario.platform.logcollector.androidsdk.utils.LogUtils;
import com.ralsario.platform.logcollector.androidsdk.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * LogWriter 是队列处理器，将队列中的日志写入文件中
 */
public class LogWriter implements Runnable {

    private static final String TAG = LogWriter.class.getSimpleName();

    private LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<>();//缓冲队列

    private String logDirPath = "";  //路径
    private String filePrefix = "";  //文件前缀
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");//时间格式
    private File currentFile = null;   //当前文件
    private File rolledFile = null;  //上次已滚动的文件
    private File previousFile = null;  //上次文件
    private FileOutputStream outputStream = null; //输出流


    /**
     * Stays true until a message is written to the current file (the header does not count);
     * rollFile uses it so a file with no messages is not replaced.
     */
    private boolean freshFile = true;
    private LogCollector.UploadType uploadType;

    public LogWriter(LinkedBlockingQueue<String> queue, String filePrefix) {
        this.queue = queue;
        this.filePrefix = filePrefix;
    }

    public boolean open(String logDirPath, LogCollector.UploadType uploadType) {
        this.uploadType = uploadType;
        if (StringUtils.isEmpty(logDirPath)) {
            return false;
        }
        this.logDirPath = logDirPath.trim();
        return createLogFile();
    }


    /**
     * 创建日志文件，文件名由前缀、时间和随机数组成
     */
    private boolean createLogFile() {
        try {
            File dirFile = new File(logDirPath);
            boolean done;
            if (dirFile.exists()) {
                done = true;
            } else {
                LogUtils.logDebug(TAG, "dirFile is not exists, so makedirs " + " logfileDirPath=" + logDirPath);
                done = dirFile.mkdirs();
            }
            if (done) {
                Random rand = new Random();
                // A value from 100 to 999, so names look like
                // <dir>/<prefix><yyyy-MM-dd_HH-mm-ss>_<nnn>.txt. Two files created in the same
                // second are unlikely to clash. The uploader only zips names that start with
                // "sdk_app_" and end in ".txt".
                int randomNum = rand.nextInt(900) + 100;

                String logFileName = logDirPath + "/" + filePrefix + dateFormat.format(new Date()) + "_" + randomNum + ".txt";
                LogUtils.logDebug(TAG, "create new logFileName=" + logFileName);
                String info = CommonInfo.getInstance().getCommonInfo();
                byte[] buf = info.getBytes(UrlConfig.UTF_8);

                // The old current file is remembered first. rolledFile takes it only when the new
                // file is actually created, and rollFile uploads that file.
                previousFile = currentFile;
                currentFile = new File(logFileName);
                // If a file with this name already exists, the stream, header and freshFile are
                // left unchanged and the method still returns true.
                if (!currentFile.exists()) {
                    // create a new file.
                    if (currentFile.createNewFile()) {
                        rolledFile = previousFile;
                    }
                    freshFile = true;

                    // The previous stream is closed before the new append stream is opened, so
                    // writes never go to two files at once.
                    closeStream();
                    outputStream = new FileOutputStream(logFileName, true);
                    outputStream.write(buf);
                    outputStream.flush();
                }
                return true;
            } else {
                return false;
            }
        } catch (Throwable exc) {
            LogUtils.logError(TAG, "WriteLogHandler.createLogFile", exc);
            return false;
        }
    }

    private void closeStream() {
        if (null != outputStream) {
            try {
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
            } finally {
                // The stream is nulled even if close fails, so run's next write goes through
                // createLogFile.
                outputStream = null;
            }
        }
    }

    /**
     * 关闭输出流
     */
    public void close() {
        closeStream();
    }


    /**
     * 滚动查看是否需要新建文件
     * 这里会根据网络状态，去判断是否需要对已关闭的文件进行发送处理
     */
    public void rollFile() {
        // Only a file that has received at least one message is rolled; repeated roll markers on
        // an empty file do nothing.
        if (!freshFile) {
            createLogFile();
            //rolledFile 已经滚动的文件
            if (rolledFile != null && rolledFile.exists() && !rolledFile.equals(currentFile)) {
                if (LogUploader.getInstance().isNetworkAvailable()) {
                    LogUploader.getInstance().enqueueUpload(rolledFile, uploadType);
                }
            }
        }
    }


    public File getCurrentFile() {
        return currentFile;
    }

    /**
     * 负责处理LinkedBlockingQueue中的日志，将其进行存储。
     */
    @Override
    public void run() {
        String msg;
        while (true) {
            try {
                // Blocks until a message arrives; the loop has no other exit than the close
                // marker.
                msg = queue.take();

                // After the close marker this thread ends, and messages queued later are never
                // written.
                if ("EXAMPLE_APP_LOGCOLLECTOR_SDK_CLOSE".equals(msg)) {
                    close();
                    break;
                }
                if ("EXAMPLE_APPLOGCOLLECTOR_SDK_ROLLFILE".equals(msg)) {
                    rollFile();
                    continue;
                }
                if (StringUtils.isNotEmpty(msg)) {
                    byte[] buf = msg.getBytes(UrlConfig.UTF_8);
                    try {
                        // If the current file was deleted from outside, or the stream is null, a
                        // new file is created before writing.
                        if (null != outputStream && currentFile.exists()) //当文件被删除的情况下，将重新创建
                        {
                            outputStream.write(buf);
                            outputStream.flush();
                            freshFile = false;
                        } else {
                            if (createLogFile()) {
                                outputStream.write(buf);
                                outputStream.flush();
                                freshFile = false;
                            } else {
                                // The message goes to the tail of the queue, behind any already
                                // waiting, and is retried when it is taken again.
                                queue.put(msg);
                            }
                        }
                    } catch (IOException e) {
                        queue.put(msg);
                    }
                }
            } catch (InterruptedException e) {
                LogUtils.logError(TAG, "WriteLogHandler InterruptedException", e);
                close();
            } catch (Throwable throwable) {
                LogUtils.logError(TAG, "WriteLogHandler.run", throwable);
            }
        }
    }

}
