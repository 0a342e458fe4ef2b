package com.dortefen.android.lib.circleprogresslib;

public final class R {
    public static final class attr {
        /**
         * {@link CircleProgressView} 前景色
         */
        public static final int frontColor = 0x7f0100f6;
        /**
         * {@link CircleProgressView} 背景色
         */
        public static final int backgroundColor = 0x7f0100f5;
        /**
         * {@link CircleProgressView} 前景宽度：进度条宽度
         */
        public static final int frontWidth = 0x7f0100f8;
        /**
         * {@link CircleProgressView} 背景宽度
         */
        public static final int backgroundWidth = 0x7f0100f7;
        /**
         * {@link CircleProgressView} 原点位置
         */
        public static final int startPoint = 0x7f0100f9;
        /**
         * {@link CircleProgressView} 绘制方向：顺时针或逆时针
         */
        public static final int direction = 0x7f0100fa;
    }

    public static final class styleable {
        public static final int CircleProgressViewStyle_frontColor = 1;
        public static final int CircleProgressViewStyle_backgroundColor = 0;
        public static final int CircleProgressViewStyle_direction = 5;
        public static final int CircleProgressViewStyle_startPoint = 4;
        public static final int CircleProgressViewStyle_frontWidth = 3;
        public static final int[] CircleProgressViewStyle = {0x7f0100f5, 0x7f0100f6, 0x7f0100f7, 0x7f0100f8, 0x7f0100f9, 0x7f0100fa};
        public static final int CircleProgressViewStyle_backgroundWidth = 2;
    }

    public static final class id {
        /** 顺时针 */
        public static final int clockwise = 0x7f0e003e;
        public static final int top = 0x7f0e003b;
        public static final int down = 0x7f0e003c;
        /** 逆时针 */
        public static final int anticlockwise = 0x7f0e003d;
        public static final int left = 0x7f0e0039;
        public static final int right = 0x7f0e003a;
    }

    public static final class string {
        public static final int app_name = 0x7f080049;
    }

}
