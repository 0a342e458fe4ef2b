package com.eldabex.lib.location;

public final class R {
  public static final class drawable {
    public static final int v3_icon = 0x7f02024e;
  }
  public static final class string {
    public static final int app_name = 0x7f080049;
  }
  public static final class style {
    public static final int SyLocationTranslucentTheme = 0x7f0a00db;
  }
}
