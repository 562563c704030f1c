package com.bradalix.hotspot;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int ic_provider=0x7f020001;
    }
    public static final class id {
        public static final int action_settings=0x7f0a0000;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
    }
    public static final class menu {
        public static final int main=0x7f090000;
    }
    public static final class raw {
        public static final int abench=0x7f050000;
        public static final int bradalix_srv=0x7f050001;
        public static final int bradalix_srv_arm64_v8a=0x7f050002;
        public static final int bradalix_srv_armeabi=0x7f050003;
        public static final int bradalix_srv_armeabi_v7a=0x7f050004;
        public static final int bradalix_srv_mips=0x7f050005;
        public static final int bradalix_srv_mips64=0x7f050006;
        public static final int bradalix_srv_x86=0x7f050007;
        public static final int bradalix_srv_x86_64=0x7f050008;
        public static final int blank_jpg=0x7f050009;
        public static final int blank_png=0x7f05000a;
        public static final int default_zip=0x7f05000b;
        public static final int hslogin=0x7f05000c;
        public static final int hswelcome=0x7f05000d;
        public static final int ver=0x7f05000e;
    }
    public static final class string {
        public static final int action_settings=0x7f070001;
        public static final int app_name=0x7f070000;
        public static final int choose_file=0x7f070005;
        public static final int empty_directory=0x7f070003;
        public static final int error_selecting_file=0x7f070006;
        public static final int hello_world=0x7f070002;
        public static final int internal_storage=0x7f070007;
        public static final int storage_removed=0x7f070004;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
    public static final class xml {
        public static final int config=0x7f040000;
    }
}
