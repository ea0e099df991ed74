package com.jallevo.compose.biometric;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int biometric_unlock_description_error_general = 2131820614;
        public static final int biometric_unlock_description_error_not_enrolled_prompt = 2131820615;
        public static final int biometric_unlock_label_error_lockout = 2131820626;
        public static final int biometric_unlock_label_error_not_enrolled = 2131820627;
        public static final int error_not_supported_on_this_device = 2131820758;
        public static final int label_biometric_unavailable = 2131820827;
        public static final int label_biometric_unlock = 2131820828;
        public static final int label_use_biometric_unlock = 2131821046;
        public static final int message_biometric_unlock_enabled = 2131821151;
        public static final int title_disable_biometric_auth = 2131821321;

        private string() {
        }
    }
}
