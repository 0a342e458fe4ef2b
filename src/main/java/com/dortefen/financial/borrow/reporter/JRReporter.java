/*
 * Records custom events in a file and then sends the backlog. reportCustom appends one JSON line
 * per event to jr_report.txt under the configured directory, then upload reads every line back,
 * posts them as one JSON array through ReportSender and deletes the file on success. Both steps
 * run on a single-thread executor, so appends and uploads never overlap. Nothing happens until
 * initJRReporter has stored a config.
 */
package com.dortefen.financial.borrow.reporter;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 自定义事件上报：事件先追加到缓存文件，再把文件里的全部事件发给上报地址，成功后清空文件
 */
public class JRReporter {
    private static JRReporterConfig config;
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void initJRReporter(JRReporterConfig reporterConfig, Context context) {
        config = reporterConfig;
    }

    public static void reportCustom(final String event, final String value) {
        // The local copy keeps a queued task on the config it started with; with no config, the
        // event is dropped without being cached.
        final JRReporterConfig current = config;
        if (current == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File cache = new File(current.getFilePath(), "jr_report.txt");
                try {
                    JSONObject line = new JSONObject();
                    line.put("client", current.getClientCode());
                    line.put("appKey", current.getAppKey());
                    line.put("event", event);
                    line.put("value", value);
                    line.put("time", System.currentTimeMillis());
                    FileWriter writer = new FileWriter(cache, true);
                    try {
                        writer.write(line.toString() + "\n");
                    } finally {
                        writer.close();
                    }
                    // After a failed send the lines stay in the file and go out with the next
                    // event; two failed events followed by a successful third post a three-element
                    // array.
                    upload(current, cache);
                } catch (Exception ignored) {
                }
            }
        });
    }

    private static void upload(JRReporterConfig current, File cache) throws Exception {
        JSONArray events = new JSONArray();
        BufferedReader reader = new BufferedReader(new FileReader(cache));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                try {
                    // A corrupt line is skipped so the rest of the batch still goes out.
                    events.put(new JSONObject(line));
                } catch (Exception skipped) {
                }
            }
        } finally {
            reader.close();
        }
        if (ReportSender.post(current.getBaseUrl(), events.toString())) {
            cache.delete();
        }
    }
}
