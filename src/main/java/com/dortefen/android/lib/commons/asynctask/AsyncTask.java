package com.dortefen.android.lib.commons.asynctask;

/**
 * 库内统一的异步任务基类，沿用系统AsyncTask的执行方式
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
