package com.jallevo.resources.strings;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int action_dismiss = 2131820583;
        public static final int action_enable = 2131820585;
        public static final int action_install = 2131820588;
        public static final int action_retry = 2131820593;
        public static final int action_setup = 2131820595;
        public static final int action_update = 2131820599;
        public static final int action_contact_us = 2131820576;
        public static final int error_description = 2131820732;
        public static final int error_title = 2131820760;

        private string() {
        }
    }
}
