/*
 * Holds one process-wide configuration object whose toolbar flags decide which reader toolbar
 * actions are enabled. Callers obtain it through me(), which creates it lazily on first use, and
 * read or change the flags through the single ToolBar instance returned by toolBar().
 */
package com.drarorel.android.cajreader;

public class ReadConfig {

    /**
     * Declared volatile so that, in the double-checked locking of me(), a thread that sees a
     * non-null reference also sees the fully constructed object.
     */
    private static volatile ReadConfig mMe = null;

    /**
     * Created once together with the instance and never replaced, so every caller of toolBar()
     * shares the same flags.
     */
    private ToolBar mToolBar;

    /**
     * Private, so instances come only from me().
     */
    private ReadConfig(){
        mToolBar = new ToolBar();
    }

    public static ReadConfig me(){
        // The first check skips locking once the instance exists; the second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (mMe == null){
            synchronized (ReadConfig.class) {
                if (mMe == null){
                    // Construction also builds the ToolBar, so its default flags are in place
                    // before any caller receives the instance.
                    mMe = new ReadConfig();
                }
            }
        }
        // Every call after the first returns this same object.
        return mMe;
    }

    /**
     * Returns the shared object itself rather than a copy, so a change made through it is seen by
     * every later reader.
     */
    public ToolBar toolBar(){
        return mToolBar;
    }


    /**
     * Plain mutable flags, each true until its setter is called with false; each getter returns
     * the last value set by its paired setter.
     */
    public static class ToolBar{

        //region 控制显示(默认显示 true)
        /**
         * 是否显示菜单按钮
         */
        private boolean bEnableMore = true;

        /**
         * 是否显示 点赞
         */
        private boolean bEnableAcademicMoment = true;

        /**
         * 是否显示 分享到微信
         */
        private boolean bEnableWeChat = true;

        /**
         * 是否显示 分享到微信朋友圈
         */
        private boolean bEnableWeChatMoment = true;

        /**
         * 是否显示 分享到Sina
         */
        private boolean bEnableSina = true;

        /**
         * 是否显示 分享到QQ
         */
        private boolean bEnableQQ = true;

        /**
         * 是否显示 分享到QQSpace
         */
        private boolean bEnableQQSpace = true;

        /**
         * 是否显示 收藏
         */
        private boolean bEnableBookMark = true;

        /**
         * 是否显示 搜索
         */
        private boolean bEnableSearch = true;

        /**
         * 是否显示 打印
         */
        private boolean bEnablePrint = true;

        /**
         * 是否显示 截屏
         */
        private boolean bEnableScreenShot = true;

        /**
         * 是否显示 互转
         */
        private boolean bEnableExchange = true;

        /**
         * 是否显示 自动模式
         */
        private boolean bEnableAutoMode = true;

        /**
         * 是否显示 系统分享
         */
        private boolean bEnableSystemShare = true;

        //endregion 控制显示

        //region  方法

        /**
         * 是否显示菜单按钮
         */
        public void setEnableMore(boolean bEnableMore) {
            this.bEnableMore = bEnableMore;
        }

        /**
         * Paired with setEnableMore; the same setter and getter pairing repeats for every flag
         * below, one pair per field.
         */
        public boolean isEnableMore(){
            return this.bEnableMore;
        }

        /**
         * 是否显示 点赞
         */
        public void setEnableAcademicMoment(boolean bEnableAcademicMoment) {
            this.bEnableAcademicMoment = bEnableAcademicMoment;
        }

        public boolean isEnableAcademicMoment(){
            return this.bEnableAcademicMoment;
        }

        /**
         * 是否显示 分享到微信
         */
        public void setEnableWeChat(boolean bEnableWeChat) {
            this.bEnableWeChat = bEnableWeChat;
        }

        public boolean isEnableWeChat(){
            return this.bEnableWeChat;
        }

        /**
         * 是否显示 分享到微信朋友圈
         */
        public void setEnableWeChatMoment(boolean bEnableWeChatMoment) {
            this.bEnableWeChatMoment = bEnableWeChatMoment;
        }

        public boolean isEnableWeChatMoment(){
            return this.bEnableWeChatMoment;
        }

        /**
         * 是否显示 分享到Sina
         */
        public void setEnableSina(boolean bEnableSina) {
            this.bEnableSina = bEnableSina;
        }

        public boolean isEnableSina(){
            return this.bEnableSina;
        }

        /**
         * 是否显示 分享到QQ
         */
        public void setEnableQQ(boolean bEnableQQ) {
            this.bEnableQQ = bEnableQQ;
        }

        public boolean isEnableQQ(){
            return this.bEnableQQ;
        }

        /**
         * 是否显示 分享到QQSpace
         */
        public void setEnableQQSpace(boolean bEnableQQSpace) {
            this.bEnableQQSpace = bEnableQQSpace;
        }

        public boolean isEnableQQSpace(){
            return this.bEnableQQSpace;
        }

        /**
         * 是否显示 收藏
         */
        public void setEnableBookMark(boolean bEnableBookMark) {
            this.bEnableBookMark = bEnableBookMark;
        }

        public boolean isEnableBookMark(){
            return this.bEnableBookMark;
        }

        /**
         * 是否显示 搜索
         */
        public void setEnableSearch(boolean bEnableSearch) {
            this.bEnableSearch = bEnableSearch;
        }

        public boolean isEnableSearch(){
            return this.bEnableSearch;
        }

        /**
         * 是否显示 打印
         */
        public void setEnablePrint(boolean bEnablePrint) {
            this.bEnablePrint = bEnablePrint;
        }

        public boolean isEnablePrint(){
            return this.bEnablePrint;
        }

        /**
         * 是否显示 互转
         */
        public void setEnableExchange(boolean bEnableExchange) {
            this.bEnableExchange = bEnableExchange;
        }

        public boolean isEnableExchange(){
            return this.bEnableExchange;
        }

        /**
         * 是否显示 截屏
         */
        public void setEnableScreenShot(boolean bEnableScreenShot) {
            this.bEnableScreenShot = bEnableScreenShot;
        }

        public boolean isEnableScreenShot(){
            return this.bEnableScreenShot;
        }

        /**
         * 是否显示 自动模式
         */
        public void setEnableAutoMode(boolean bEnableAutoMode) {
            this.bEnableAutoMode = bEnableAutoMode;
        }

        public boolean isEnableAutoMode(){
            return this.bEnableAutoMode;
        }

        /**
         * 是否显示 系统分享
         */
        public void setEnableSystemShare(boolean bEnableSystemShare) {
            this.bEnableSystemShare = bEnableSystemShare;
        }

        /**
         * Like every other flag, defaults to true, so system sharing stays on unless
         * setEnableSystemShare(false) is called.
         */
        public boolean isEnableSystemShare(){
            return this.bEnableSystemShare;
        }

        //endregion 方法
    }
}
