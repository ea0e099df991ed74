package com.jallevo.compose.payments;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int label_google_play_currently_unavailable = 2131820905;
        public static final int label_google_play_general_error = 2131820906;
        public static final int label_google_play_unavailable = 2131820907;
        public static final int title_google_play_currently_unavailable = 2131821330;
        public static final int title_google_play_unavailable = 2131821331;

        private string() {
        }
    }
}
