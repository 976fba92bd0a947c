/*
 * Collects shared constants: integer codes for file actions, broadcast and intent keys, preference
 * keys, UI theme mode values, file-type tokens and web addresses. The action codes are told apart
 * only by value, so each must stay distinct. String keys act as stored or transmitted names, so
 * they must not change once data has been saved under them.
 */
package com.drarorel.android.cajviewer.config;

public class Ikeys {

    /**
     * fileactionservice intent actionkey
     **/
    public static final int ACTION_OPENFILE = 1;
    /**
     * Codes 1 to 10 cover actions on one file, while 21 and 22 are the delete-all and upload-all
     * forms. A new code must not reuse any existing number, since the codes are compared by value.
     */
    public static final int ACTION_RENAMEFILE = 2;
    public static final int ACTION_AIRENAMEFILE = 3;
    public static final int ACTION_UPLOADFILE = 4;
    public static final int ACTION_DELETEFILE = 5;
    public static final int ACTION_DOWNLOADFILE = 6;
    public static final int ACTION_SHAREFILE = 7;
    public static final int ACTION_SAVE_TXT = 8;
    public static final int ACTION_SAVE_PDF = 9;
    public static final int ACTION_SAVE_RETRY = 10;
    public static final int ACTION_DELETEALL = 21;
    public static final int ACTION_UPLOADALL = 22;

    /**
     * 项目通知广播的actionkey
     **/
    public static final String ACTION_SHOWEDIT = "ACTION_SHOWEDIT";

    /**
     * 项目通知广播的actioninfo
     **/

    public static final String INTENT_TRANSLATE_PATH = "path";
    public static final String INTENT_TRANSLATE_FILENAME = "filename";
    public static final String INTENT_TRANSLATE_PAGES = "pages";


    /**
     * 启动activity的intent参数key
     **/
    public static final String INTENT_URL = "url";
    public static final String INTENT_TITLE = "INTENT_TITLE";
    public static final String INTENT_SEARCHTYPE = "INTENT_SEARCHTYPE";

    public static final String INTENT_TYPE = "type";

    public static final String INTENT_CODE = "code";

    /**
     * Preference key names are stored with their values, so renaming one leaves settings saved
     * earlier unreachable under the new name.
     */
    public static final String SP_UIMODEL = "SP_UIMODEL";
    public static final String SP_READMODEL = "SP_READMODEL";
    //跟随系统
    public final static int UIMODEL_FOLLOW = 0;
    //浅色模式
    public final static int UIMODEL_LIGHT = 1;
    //深色模式
    public final static int UIMODEL_NIGHT = 2;

    public static final String ISLOGINED = "ISLOGINED";
    /**
     * key_folder_config
     */
    public static final String KEY_FOLDER_CONFIG = "KEY_FOLDER_CONFIG";
    public static final String ROOT_FOLDER = "root";
    public static final String KEYS_CAJ = "caj";
    public static final String KEYS_CAA = "caa";
    public static final String KEYS_NH = "nh";
    public static final String KEYS_KDH = "kdh";
    public static final String KEYS_TEB = "teb";
    public static final String KEYS_PDF = "pdf";
    public static final String KEYS_FOLDER = "folder";
    public static final String KEYS_EPUB = "epub";
    public static final String KEYS_OFD = "ofd";
    /**
     * These are web page addresses held as plain strings. Login and register below share one host
     * and differ only in path.
     */
    public static final String URL_CNKI_AI = "https://ai.example";
    public static final String URL_AIGC检测 = "https://cx.example";
    public static final String URL_个人查重 = "https://cx.example";
    public static final String URL_中国知网 = "https://www.example";
    /**
     * 登录
     */
    public static final String URL_CNKI_LOGIN = "https://mall.example/passport/caj/login";

    /**
     * 注册
     */
    public static final String URL_CNKI_REGISTER = "https://mall.example/passport/register/caj";
}
