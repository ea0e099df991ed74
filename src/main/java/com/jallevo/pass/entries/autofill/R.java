package com.jallevo.pass.entries.autofill;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int autofillInlineSuggestionChip = 2130968646;
        public static final int autofillInlineSuggestionEndIconStyle = 2130968647;
        public static final int autofillInlineSuggestionStartIconStyle = 2130968648;
        public static final int autofillInlineSuggestionSubtitle = 2130968649;
        public static final int autofillInlineSuggestionTitle = 2130968650;
        public static final int isAutofillInlineSuggestionTheme = 2130969075;

        private attr() {
        }
    }

    public static final class color {
        public static final int primaryColor = 2131099854;
        public static final int primaryColor_50 = 2131099855;
        public static final int surfaceVariant = 2131099871;

        private color() {
        }
    }

    public static final class dimen {
        public static final int autofill_horizontal_margin = 2131165267;
        public static final int autofill_inline_suggestion_icon_size = 2131165268;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int autofill_inline_suggestion_chip_background = 2131230806;
        public static final int ic_baseline_credit_card_24 = 2131230846;
        public static final int ic_baseline_exit_to_app_24 = 2131230847;
        public static final int ic_baseline_open_in_new_24 = 2131230848;
        public static final int ic_baseline_password_24 = 2131230849;
        public static final int ic_logo = 2131230864;
        public static final int ic_statusbar_pcloud = 2131230877;
        public static final int icon_background = 2131230878;
        public static final int logo_background = 2131230879;

        private drawable() {
        }
    }

    public static final class id {
        public static final int autofill_inline_suggestion_end_icon = 2131296353;
        public static final int autofill_inline_suggestion_start_icon = 2131296354;
        public static final int autofill_inline_suggestion_subtitle = 2131296355;
        public static final int autofill_inline_suggestion_title = 2131296356;
        public static final int iconContainer = 2131296501;

        private id() {
        }
    }

    public static final class layout {
        public static final int autofill_credential = 2131492893;
        public static final int autofill_header = 2131492894;
        public static final int autofill_inline_suggestion = 2131492895;

        private layout() {
        }
    }

    public static final class string {
        public static final int action_fill = 2131820586;
        public static final int app_name = 2131820604;
        public static final int autofill_associate_entry_dialog_checkbox_description = 2131820608;
        public static final int autofill_associate_entry_dialog_subtitle = 2131820609;
        public static final int autofill_associate_entry_dialog_title = 2131820610;
        public static final int title_autofill_suggestion = 2131821309;
        public static final int title_open_app = 2131821344;
        public static final int title_select_other = 2131821346;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_AutofillInlineSuggestion = 2131886497;
        public static final int Widget_Autofill = 2131886679;
        public static final int Widget_Autofill_InlineSuggestionChip = 2131886680;
        public static final int Widget_Autofill_InlineSuggestionEndIconStyle = 2131886681;
        public static final int Widget_Autofill_InlineSuggestionStartIconStyle = 2131886682;
        public static final int Widget_Autofill_InlineSuggestionSubtitle = 2131886683;
        public static final int Widget_Autofill_InlineSuggestionTitle = 2131886684;

        private style() {
        }
    }

    public static final class styleable {
        public static final int Autofill_InlineSuggestion_autofillInlineSuggestionChip = 0x00000000;
        public static final int Autofill_InlineSuggestion_autofillInlineSuggestionEndIconStyle = 0x00000001;
        public static final int Autofill_InlineSuggestion_autofillInlineSuggestionStartIconStyle = 0x00000002;
        public static final int Autofill_InlineSuggestion_autofillInlineSuggestionSubtitle = 0x00000003;
        public static final int Autofill_InlineSuggestion_autofillInlineSuggestionTitle = 0x00000004;
        public static final int Autofill_InlineSuggestion_isAutofillInlineSuggestionTheme = 0x00000005;
        public static final int[] Autofill_InlineSuggestion = new int[]{2130968646, 2130968647, 2130968648, 2130968649, 2130968650, 2130969075};

        private styleable() {
        }
    }

    public static final class xml {
        public static final int autofill_configuration = 2132017153;

        private xml() {
        }
    }


}
