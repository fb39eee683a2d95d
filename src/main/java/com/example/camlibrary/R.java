package com.example.camlibrary;

public final class R {
    public static final class style {
        public static final int AppBaseTheme=0x7f0a000c;
        public static final int AppTheme=0x7f0a008f;
    }
    public static final class string {
        public static final int app_name=0x7f070073;
    }
}
