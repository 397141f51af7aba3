package com.elnotra.module.vpm;

public final class R {
	public static final class id {
		public static final int video_player_fragment_container = 0x7f0b0000;
	}
	public static final class raw {
		public static final int cacerts = 0x7f060001;
	}
	public static final class string {
		public static final int app_name = 0x7f0d004b;
	}
}
