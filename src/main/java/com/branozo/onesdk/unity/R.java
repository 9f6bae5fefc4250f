package com.branozo.onesdk.unity;

/**
 * R，资源引用
 */
public final class R {
    private R() {
    }

    /**
     * 定义XML
     */
    public static final class xml {
        private xml() {
        }

        /**
         * 文件路径
         */
        public static final int mf_file_paths = 0x7f110001;
    }

    /**
     * 定义GUI样式
     */
    public static final class style {
        private style() {
        }

        /**
         * 样式
         */
        public static final int dialogStyle = 0x7f0f02d7;
    }

    /**
     * 定义可绘制资源
     */
    public static final class drawable {
        private drawable() {
        }

        /**
         * 关闭按钮
         */
        public static final int close_black = 0x7f0700bd;
        /**
         * 登录按钮背景
         */
        public static final int login_btn_bg = 0x7f0700f3;
        /**
         * 登录背景
         */
        public static final int sysdk_login_bg = 0x7f070190;
    }
}
