package com.dortefen.configcenter;

public final class R
{
    public static final class string
    {
        public static final int app_name = 0x7f080049;
    }

    public static final class dimen
    {
        public static final int activity_horizontal_margin = 0x7f090010;
        public static final int activity_vertical_margin = 0x7f090051;
    }

}
