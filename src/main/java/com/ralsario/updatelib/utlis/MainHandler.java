/*
 * Lazily creates one Handler bound to the main looper and hands it out for posting work to the UI
 * thread.
 */
package com.ralsario.updatelib.utlis;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {

  private static Handler handler;

  public static Handler getHandler(){
    if (handler == null) {
      handler = new Handler(Looper.getMainLooper());
    }
    return handler;
  }
}
