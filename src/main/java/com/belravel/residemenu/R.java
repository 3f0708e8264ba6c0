package com.belravel.residemenu;

public final class R {

    private R() {
    }

    public static final class dimen {

        public static final int reside_scrollview_width = 0x7f0702f5;

        private dimen() {
        }
    }

    public static final class drawable {

        public static final int ic_launcher = 0x7f08026c;
        public static final int nav_panel_divider = 0x7f08059d;
        public static final int shadow = 0x7f08065e;

        private drawable() {
        }
    }

    public static final class id {

        public static final int iv_background = 0x7f0a09d7;
        public static final int iv_icon = 0x7f0a09d8;
        public static final int iv_shadow = 0x7f0a09d9;
        public static final int layout_left_menu = 0x7f0a09f0;
        public static final int layout_right_menu = 0x7f0a09f1;
        public static final int nav_divider = 0x7f0a0c8d;
        public static final int nav_menu_logo = 0x7f0a0c96;
        public static final int nav_menu_logo_container = 0x7f0a0c97;
        public static final int sv_left_menu = 0x7f0a10e5;
        public static final int sv_menu_holder = 0x7f0a10e6;
        public static final int sv_right_menu = 0x7f0a10e7;
        public static final int tv_title = 0x7f0a11da;

        private id() {
        }
    }

    public static final class layout {

        public static final int residemenu_custom = 0x7f0d0435;
        public static final int residemenu_custom_left_scrollview = 0x7f0d0436;
        public static final int residemenu_custom_right_scrollview = 0x7f0d0437;
        public static final int residemenu_item = 0x7f0d0438;

        private layout() {
        }
    }

    public static final class string {

        public static final int app_name = 0x7f1202bd;

        private string() {
        }
    }
}
