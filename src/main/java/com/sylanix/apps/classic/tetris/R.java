package com.sylanix.apps.classic.tetris;

public final class R {
	public static final class attr {
	}
	public static final class drawable {
		public static final int ic_launcher = 0x7f020000;
	}
	public static final class id {
		public static final int layoutOption = 0x7f060000;
		public static final int vibrateOption = 0x7f060001;
		public static final int rotateOption = 0x7f060002;
		public static final int moreMenu = 0x7f060003;
	}
	public static final class layout {
		public static final int main = 0x7f030000;
	}
	public static final class menu {
		public static final int appcontextmenu = 0x7f050000;
	}
	public static final class string {
		public static final int hello = 0x7f040000;
		public static final int app_name = 0x7f040001;
	}
}
