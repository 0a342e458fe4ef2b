package com.ralrira.daojiapaylib;

public final class R {
	public static final class style {
		public static final int AppBaseTheme = 2131361803;
		public static final int AppTheme = 2131361940;
	}
	public static final class string {
		public static final int app_name = 2131230793;
	}
	public static final class drawable {
		public static final int ic_launcher = 2130837816;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin = 2131296272;
		public static final int activity_vertical_margin = 2131296337;
	}
}
