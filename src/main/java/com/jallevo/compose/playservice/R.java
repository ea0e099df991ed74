package com.jallevo.compose.playservice;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int subtitle_enable_google_play_services = 2131821284;
        public static final int subtitle_install_google_play_services = 2131821287;
        public static final int subtitle_invalid_google_play_services = 2131821288;
        public static final int subtitle_update_google_play_services = 2131821302;
        public static final int title_enable_google_play_services = 2131821327;
        public static final int title_install_google_play_services = 2131821334;
        public static final int title_invalid_google_play = 2131821335;
        public static final int title_update_google_play_services = 2131821353;

        private string() {
        }
    }
}
