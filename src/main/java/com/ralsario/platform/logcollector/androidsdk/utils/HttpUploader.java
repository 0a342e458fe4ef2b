/*
 * Sends logs to the server as hand-built multipart/form-data POST requests over HttpURLConnection.
 * uploadFile streams a file as the zipFile part, and postParams sends two text parts to the
 * real-time URL. Both open the connection with createPostHttpConnection, write the body, then read
 * the status and, on HTTP 200, the body through readResponse into a PostResult. Every request
 * starts with the sdkVer and appId parts built once in the static initializer and a fresh
 * uploadTime part. All parts are separated by the one process-wide BOUNDARY that also appears in
 * the Content-Type header, and step failures become result codes rather than exceptions.
 */
package com.ralsario.platform.logcollector.androidsdk.utils;

import com.ralsario.platform.logcollector.androidsdk.config.AppState;
import com.ralsario.platform.logcollector.androidsdk.config.UrlConfig;
import com.ralsario.platform.logcollector.androidsdk.enums.AppEnum;
import com.ralsario.platform.logcollector.androidsdk.model.PostResult;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class HttpUploader {
    private static final String LOG_TAG = HttpUploader.class.getSimpleName();

    /**
     * Generated once per process at class load; the same value must appear in the Content-Type
     * header and in every part delimiter, or the server cannot split the body.
     */
    private static final String BOUNDARY =
            "----------" + "7da2+1#37580612" + UUID.randomUUID().toString();
    /**
     * Shared by all requests and only read after the static block finishes, so their text is fixed
     * for the life of the process.
     */
    private static StringBuffer paramsBuffer = new StringBuffer("--" + BOUNDARY + "\r\n");
    private static StringBuffer appIdBuffer = new StringBuffer("--" + BOUNDARY + "\r\n");

    static {
        paramsBuffer.append("Content-Disposition: form-data; name=\"" + "sdkVer" + "\"")
                .append("\r\n")
                .append("Content-Type: text/plain; charset=" + "UTF-8")
                .append("\r\n")
                .append("Content-Transfer-Encoding: 8bit")
                .append("\r\n").append("\r\n")
                .append("2.2.4")
                .append("\r\n");

        appIdBuffer.append("Content-Disposition: form-data; name=\"" + "appId" + "\"")
                .append("\r\n")
                .append("Content-Type: text/plain; charset=" + "UTF-8")
                .append("\r\n")
                .append("Content-Transfer-Encoding: 8bit")
                .append("\r\n").append("\r\n");
        // appCode is read only here, at class initialization, so it must be set in AppState before
        // HttpUploader is first touched; a String appCode, which LogHeader accepts, leaves the
        // appId value empty in this part.
        if (AppState.appCode instanceof AppEnum) {
            appIdBuffer.append(((AppEnum) AppState.appCode).getCode());
        }
        appIdBuffer.append("\r\n");
    }

    /**
     * 上传日志文件
     * @param urlAddress
     * @param file
     * @return
     */
    public static PostResult uploadFile(String urlAddress, File file) {
        // file must be non-null because this log call runs outside every try block. Result codes
        // are 1100 when the connection cannot be created, 1101 when the body cannot be written,
        // 1102 when the response cannot be read, and otherwise the HTTP status; the code stays -1
        // if some other Throwable ends the upload early.
        LogUtils.logDebug(LOG_TAG, "upload log file file=" + file.getAbsolutePath());
        PostResult result = new PostResult();

        try {
            // 建立HttpURLConnection连接
            HttpURLConnection connection = null;
            try {
                // openConnection only prepares the request: a malformed URL gives 1100, while
                // connect and timeout errors arise when the body is written and give 1101.
                connection = createPostHttpConnection(urlAddress, "multipart/form-data");
            } catch (IOException e) {
                LogUtils.logError(LOG_TAG, "createPostHttpConnection exception. file=" + file.getAbsolutePath(), e);
                // 返回错误码 1100
                result.setResultCode(1100);
                return result;
            }

            // 组装httpbody参数并发送
            try {
                createFormDataAndSend(connection, file);
            } catch (IOException e) {
                LogUtils.logError(LOG_TAG, "createFormDataAndSend exception. file=" + file.getAbsolutePath(), e);
                // Each failing step disconnects before returning so the socket is released; the
                // 1100 path has no connection to release.
                if (null != connection) {
                    connection.disconnect();
                }
                // 返回错误码1101
                result.setResultCode(1101);
                return result;
            }

            // 获取http请求的结果
            try {
                // Any status other than 200 is returned as the result code with no body read, so
                // callers see only the code.
                result.setResultCode(connection.getResponseCode());
                if (HttpURLConnection.HTTP_OK == result.getResultCode()) {
                    readResponse(connection, result);
                }

                LogUtils.logDebug(LOG_TAG, "responseCode=" + result.getResultCode() + " file=" + file.getAbsolutePath());

                if (null != connection) {
                    connection.disconnect();
                }
            } catch (Exception e) {
                LogUtils.logError(LOG_TAG, "getResponseData exception. file=" + file.getAbsolutePath(), e);
                if (null != connection) {
                    connection.disconnect();
                }
                // 返回错误码1102
                result.setResultCode(1102);
                return result;
            }

        } catch (Throwable e) {
            // 捕获未知异常
            LogUtils.logError(LOG_TAG, "postFileException", e);
        }
        return result;
    }


    /**
     * 上传实时日志参数
     * @param params
     * @param commonParams
     * @return
     */
    public static PostResult postParams(String params, String commonParams) {
        // Uses the same three-step flow and result codes as uploadFile, but the target is always
        // UrlConfig.getRtUrl() and the body carries params and commonParams as text parts instead
        // of a file.
        PostResult result = new PostResult();

        try {
            // 建立HttpURLConnection连接
            HttpURLConnection connection = null;
            try {
                connection = createPostHttpConnection(UrlConfig.getRtUrl(), "multipart/form-data");
            } catch (IOException e) {
                LogUtils.logError(LOG_TAG, "createPostHttpConnection exception. param=" + params, e);
                // 返回错误码 1100
                result.setResultCode(1100);
                return result;
            }

            // 组装httpbody参数并发送
            try {
                writeParams(connection, params, commonParams);
            } catch (IOException e) {
                LogUtils.logError(LOG_TAG, "createFormDataAndSend exception. param=" + params, e);
                if (null != connection) {
                    connection.disconnect();
                }
                // 返回错误码1101
                result.setResultCode(1101);
                return result;
            }

            // 获取http请求的结果
            try {
                result.setResultCode(connection.getResponseCode());
                if (HttpURLConnection.HTTP_OK == result.getResultCode()) {
                    readResponse(connection, result);
                }

                LogUtils.logDebug(LOG_TAG, "responseCode=" + result.getResultCode() + " param=" + params);

                if (null != connection) {
                    connection.disconnect();
                }
            } catch (Exception e) {
                LogUtils.logError(LOG_TAG, "getResponseData exception. param=" + params, e);
                if (null != connection) {
                    connection.disconnect();
                }
                // 返回错误码1102
                result.setResultCode(1102);
                return result;
            }

        } catch (Throwable e) {
            // 捕获未知异常
            LogUtils.logError(LOG_TAG, "postParamStringException", e);
        }
        return result;
    }
    /**
     * 建立post http连接
     *
     * @param urlAddress
     * @return
     * @throws IOException
     */
    private static HttpURLConnection createPostHttpConnection(final String urlAddress, final String contentType)
            throws IOException {
        // A bad address makes new URL throw MalformedURLException, an IOException, which both
        // callers map to 1100.
        final URL url = new URL(urlAddress);
        final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // 设置输入输出流参数
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setUseCaches(false); // Post方式不能使用Cache
        // Allows 3 s to connect and 4 s per read; exceeding either throws SocketTimeoutException
        // during the write or response step.
        connection.setConnectTimeout(3000);
        connection.setReadTimeout(4000);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("connection", "Keep-Alive");
        connection.setRequestProperty("Charset", "UTF-8");// 设置编码
        // The header carries the boundary, as multipart/form-data;boundary= followed by BOUNDARY,
        // and the body delimiters must repeat it exactly.
        connection.setRequestProperty("Content-Type", contentType + ";boundary=" + BOUNDARY);
        return connection;
    }

    /**
     * 组装httpbody参数并发送
     *
     * @param connection
     * @param file
     * @throws IOException
     */
    private static void createFormDataAndSend(final HttpURLConnection connection, final File file) throws IOException {
        // Builds the text preamble in memory and streams the file after it, so the parts go out in
        // the order sdkVer, appId, uploadTime, zipFile.
        StringBuffer formBuffer = new StringBuffer();
        StringBuffer timeBuffer = new StringBuffer("--" + BOUNDARY + "\r\n");
        // uploadTime is whole seconds since the epoch, computed for each request; 12345678 ms
        // becomes "12345".
        timeBuffer.append("Content-Disposition: form-data; name=\"" + "uploadTime" + "\"")
                .append("\r\n")
                .append("Content-Type: text/plain; charset=" + "UTF-8")
                .append("\r\n")
                .append("Content-Transfer-Encoding: 8bit")
                .append("\r\n").append("\r\n")
                .append(String.valueOf(System.currentTimeMillis() / 1000))
                .append("\r\n");

        // append copies the contents of the shared buffers, so building this request leaves the
        // static parts unchanged.
        formBuffer.append(paramsBuffer)
                .append(appIdBuffer)
                .append(timeBuffer);


        //上传文件
        String inputName = "zipFile";
        StringBuffer fileBuffer = new StringBuffer("--" + BOUNDARY + "\r\n");
        // The file part header ends with a blank line, and the raw file bytes follow it directly
        // with no encoding.
        fileBuffer.append(
                "Content-Disposition: form-data; name=\"" + inputName + "\"; " + "filename=\"" + file.getName() + "\"")
                .append("\r\n")
                .append("Content-Type: application/octet-stream; charset=" + "UTF-8")
                .append("\r\n")
                .append("Content-Transfer-Encoding: binary")
                .append("\r\n").append("\r\n");
        formBuffer.append(fileBuffer);
        FileInputStream upLoadFileStream;
        try {
            // The file is opened before anything is written, so a missing or unreadable file
            // throws here and becomes code 1101 without sending a partial body.
            upLoadFileStream = new FileInputStream(file);
        } catch (IOException e) {
            throw e;
        }
        try {
            DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
            dataOutputStream.write(formBuffer.toString().getBytes("UTF-8"));
            // A 1 MB buffer copies the file in chunks, so the whole file is never held in memory
            // at once.
            byte[] buffer = new byte[1024 * 1024];
            int len;
            while ((len = upLoadFileStream.read(buffer)) != -1) {
                dataOutputStream.write(buffer, 0, len);
            }
            // The CRLF after the file bytes ends the part; the closing delimiter then adds two
            // dashes after the boundary to mark the end of the body.
            dataOutputStream.write("\r\n".getBytes("UTF-8"));

            // 关流
            upLoadFileStream.close();

            final byte[] endData = ("--" + BOUNDARY + "--\r\n").getBytes("UTF-8");
            dataOutputStream.write(endData);

            dataOutputStream.flush();
            dataOutputStream.close();
        } catch (IOException e) {
            throw e;
        } finally {
            try {
                // Closes the file even when writing fails; closing an already closed
                // FileInputStream has no effect.
                upLoadFileStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Writes the same preamble as createFormDataAndSend, then pstr and commonstr text parts; a
     * null argument is appended by StringBuffer as the text null.
     */
    private static void writeParams(final HttpURLConnection connection,
                                    final String params, String commonParams) throws IOException {

        StringBuffer formBuffer = new StringBuffer();
        StringBuffer timeBuffer = new StringBuffer("--" + BOUNDARY + "\r\n");
        timeBuffer.append("Content-Disposition: form-data; name=\"" + "uploadTime" + "\"")
                .append("\r\n")
                .append("Content-Type: text/plain; charset=" + "UTF-8")
                .append("\r\n")
                .append("Content-Transfer-Encoding: 8bit")
                .append("\r\n").append("\r\n")
                .append(String.valueOf(System.currentTimeMillis() / 1000))
                .append("\r\n");

        formBuffer.append(paramsBuffer)
                .append(appIdBuffer)
                .append(timeBuffer);


        StringBuffer pbuffer = new StringBuffer("--" + BOUNDARY + "\r\n");
        pbuffer.append("Content-Disposition: form-data; name=\"" + "pstr" + "\"")
                .append("\r\n")
                .append("Content-Type: text/plain; charset=" + "UTF-8")
                .append("\r\n")
                .append("Content-Transfer-Encoding: 8bit")
                .append("\r\n").append("\r\n")
                .append(params)
                .append("\r\n")
                .append("--" + BOUNDARY + "\r\n")
                .append("Content-Disposition: form-data; name=\"" + "commonstr" + "\"")
                .append("\r\n")
                .append("Content-Type: text/plain; charset=" + "UTF-8")
                .append("\r\n")
                .append("Content-Transfer-Encoding: 8bit")
                .append("\r\n").append("\r\n")
                .append(commonParams)
                .append("\r\n");

        formBuffer.append(pbuffer);
        try {
            DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
            // The whole body is encoded as UTF-8 into one array, so long params are fully buffered
            // before sending.
            dataOutputStream.write(formBuffer.toString().getBytes("UTF-8"));

            final byte[] endData = ("--" + BOUNDARY + "--\r\n").getBytes("UTF-8");
            dataOutputStream.write(endData);
            dataOutputStream.flush();
            dataOutputStream.close();
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * Reads the entire body into memory until end of stream, keeps the raw bytes and decodes them
     * as UTF-8 text; both callers invoke it only for HTTP 200.
     */
    private static void readResponse(final HttpURLConnection connection, final PostResult result)
            throws IOException {
        // 获取back数据
        final InputStream inputStream = connection.getInputStream();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, len);
        }
        byte[] data = byteArrayOutputStream.toByteArray();
        result.setResponseBytes(data);
        result.setResultString(new String(data, UrlConfig.UTF_8));
        LogUtils.logDebug(LOG_TAG, "post response result=" + result.getResultString());
        // 关闭输入输出流
        try {
            inputStream.close();
            byteArrayOutputStream.close();
        } catch (IOException e) {
        }
    }


}
