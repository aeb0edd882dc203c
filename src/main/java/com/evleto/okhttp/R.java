package com.evleto.okhttp;

public final class R {
    private R() {}

    public static final class styleable {
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;
        public static final int[] CardView = {
            /* 0 */android.R.attr.minWidth,
            /* 1 */android.R.attr.minHeight,
            /* 2 */R.attr.cardBackgroundColor,
            /* 3 */R.attr.cardCornerRadius,
            /* 4 */R.attr.cardElevation,
            /* 5 */R.attr.cardMaxElevation,
            /* 6 */R.attr.cardPreventCornerOverlap,
            /* 7 */R.attr.cardUseCompatPadding,
            /* 8 */R.attr.contentPadding,
            /* 9 */R.attr.contentPaddingBottom,
            /* 10 */R.attr.contentPaddingLeft,
            /* 11 */R.attr.contentPaddingRight,
            /* 12 */R.attr.contentPaddingTop
        };

        private styleable() {}
    }

    public static final class style {
        public static final int Base_CardView = 2131689484;
        public static final int CardView = 2131689637;
        public static final int CardView_Dark = 2131689638;
        public static final int CardView_Light = 2131689639;
        public static final int color_dialog = 2131689955;

        private style() {}
    }

    public static final class string {
        public static final int app_name = 2131623975;
        public static final int lib_label_cancel = 2131624087;
        public static final int lib_label_relogin = 2131624088;
        public static final int lib_message_login_timeout = 2131624089;
        public static final int lib_message_register_token = 2131624090;
        public static final int lib_message_relogin = 2131624091;
        public static final int lib_message_token_error = 2131624092;
        public static final int message_progress_compress = 2131624107;

        private string() {}
    }

    public static final class mipmap {
        public static final int ic_help = 2131492871;
        public static final int ic_info = 2131492872;
        public static final int ic_success = 2131492874;
        public static final int ic_wrong = 2131492875;
        public static final int icon_warning = 2131492879;

        private mipmap() {}
    }

    public static final class layout {
        public static final int layout_colordialog = 2131427417;
        public static final int layout_promptdialog = 2131427418;

        private layout() {}
    }

    public static final class id {
        public static final int btnNegative = 2131296346;
        public static final int btnPositive = 2131296347;
        public static final int divider = 2131296409;
        public static final int ivContent = 2131296518;
        public static final int llBkg = 2131296567;
        public static final int llBtnGroup = 2131296568;
        public static final int llContent = 2131296569;
        public static final int llTop = 2131296570;
        public static final int loading = 2131296582;
        public static final int logoIv = 2131296586;
        public static final int topLayout = 2131296757;
        public static final int tvContent = 2131296763;
        public static final int tvTitle = 2131296764;

        private id() {}
    }

    public static final class drawable {
        public static final int sel_btn = 2131165457;
        public static final int sel_btn_help = 2131165458;
        public static final int sel_btn_info = 2131165459;
        public static final int sel_btn_success = 2131165460;
        public static final int sel_btn_warning = 2131165461;
        public static final int sel_btn_wrong = 2131165462;
        public static final int sel_def_gray = 2131165463;
        public static final int sel_def_gray_left = 2131165464;
        public static final int sel_def_gray_right = 2131165465;
        public static final int shape_corners_bottom = 2131165489;
        public static final int shape_corners_bottom_normal = 2131165490;
        public static final int shape_left_bottom = 2131165491;
        public static final int shape_left_bottom_normal = 2131165492;
        public static final int shape_right_bottom = 2131165493;
        public static final int shape_right_bottom_normal = 2131165494;
        public static final int shape_top = 2131165496;

        private drawable() {}
    }

    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 2131099723;
        public static final int cardview_default_elevation = 2131099724;
        public static final int cardview_default_radius = 2131099725;

        private dimen() {}
    }

    public static final class color {
        public static final int cardview_dark_background = 2131034155;
        public static final int cardview_light_background = 2131034156;
        public static final int cardview_shadow_end_color = 2131034157;
        public static final int cardview_shadow_start_color = 2131034158;
        public static final int color_dialog_content = 2131034167;
        public static final int color_dialog_content_prompt = 2131034168;
        public static final int color_dialog_gray = 2131034169;
        public static final int color_dialog_title = 2131034170;
        public static final int color_type_help = 2131034195;
        public static final int color_type_info = 2131034196;
        public static final int color_type_success = 2131034197;
        public static final int color_type_warning = 2131034198;
        public static final int color_type_wrong = 2131034199;

        private color() {}
    }

    public static final class attr {
        public static final int cardBackgroundColor = 2130903155;
        public static final int cardCornerRadius = 2130903156;
        public static final int cardElevation = 2130903157;
        public static final int cardMaxElevation = 2130903159;
        public static final int cardPreventCornerOverlap = 2130903160;
        public static final int cardUseCompatPadding = 2130903162;
        public static final int cardViewStyle = 2130903163;
        public static final int contentPadding = 2130903202;
        public static final int contentPaddingBottom = 2130903203;
        public static final int contentPaddingLeft = 2130903204;
        public static final int contentPaddingRight = 2130903205;
        public static final int contentPaddingTop = 2130903206;

        private attr() {}
    }
}
