/*
 * Builds a styled message of a hint line followed by a "current status" line, then shows it in a
 * common dialog with a single dismiss button.
 */
package com.dortefen.huoyun.utils;

import android.content.Context;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.dortefen.huoyun.R;

public class StatusDialogHelper {

    private static SpanTextBuilder buildStatusMessage(final Context context, final String status) {
        SpanTextBuilder builder = new SpanTextBuilder();
        builder.appendWithSpans(context.getString(R.string.baoxian_dialog_hint), new AbsoluteSizeSpan(18, true));
        builder.append("\n");
        builder.appendWithSpans(context.getString(R.string.current_status), new AbsoluteSizeSpan(18, true));
        // Every segment uses 18dp text; only the status value also gets the fixed foreground
        // color.
        builder.appendWithSpans(status, new ForegroundColorSpan(0xffe6454a), new AbsoluteSizeSpan(18, true));
        return builder;
    }

    public static void showStatusDialog(Context context, String status) {
        SpanTextBuilder builder = buildStatusMessage(context, status);
        DialogManager.getInstance().showCommonDialog(context, "", builder, "我知道了");
    }
}
