package com.zl.flowlayoutlib;

public final class R {
    public static final class string {
        public static final int app_name = 2131230793;
    }

    public static final class attr {
        public static final int gravity = 2130772254;
        public static final int horizonSpacing = 2130772252;
        public static final int lineSpacing = 2130772251;
        public static final int maxLine = 2130772253;
    }

    public static final class id {
        public static final int center = 2131624000;
        public static final int left = 2131623993;
        public static final int right = 2131623994;
    }

    public static final class styleable {
        public static final int FlowLayout_gravity = 3;
        public static final int FlowLayout_horizonSpacing = 1;
        public static final int FlowLayout_lineSpacing = 0;
        public static final int FlowLayout_maxLine = 2;
        public static final int[] FlowLayout = {2130772251, 2130772252, 2130772253, 2130772254};
    }
}
