package org.cocos2dx.lib;

public final class R {
	private R() {}

	public static final class string {
		private string() {}

		public static final int done = 2131230746;

		public static final int go = 2131230750;

		public static final int next = 2131230756;

		public static final int search = 2131230765;

		public static final int send = 2131230766;
	}
}
