package com.dueeeke.videoplayer.ijk;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int enableAudioFocus = 0x7f040197;
        public static final int looping = 0x7f0402a6;
        public static final int playerBackgroundColor = 0x7f040319;
        public static final int screenScaleType = 0x7f040351;

        private attr() {
        }
    }

    public static final class id {
        public static final int type_16_9 = 0x7f090a81;
        public static final int type_4_3 = 0x7f090a82;
        public static final int type_center_crop = 0x7f090a83;
        public static final int type_default = 0x7f090a84;
        public static final int type_match_parent = 0x7f090a85;
        public static final int type_original = 0x7f090a86;

        private id() {
        }
    }

    public static final class string {
        public static final int ijkplayer_dummy = 0x7f10008d;

        private string() {
        }
    }

    public static final class styleable {
        public static final int VideoView_enableAudioFocus = 0;
        public static final int VideoView_looping = 1;
        public static final int VideoView_playerBackgroundColor = 2;
        public static final int VideoView_screenScaleType = 3;
        public static final int[] VideoView = {
                0x7f040197, 0x7f0402a6, 0x7f040319,
                0x7f040351
        };

        private styleable() {
        }
    }
}
