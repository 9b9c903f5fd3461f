package com.solmevia.appcom.monitor;

public final class R {
    private R() {}

    public static final class layout {
        public static final int activity_debug_ui_setting_no_op = 2131492892;

        private layout() {}
    }
}
