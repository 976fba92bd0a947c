/*
 * Central table of the service endpoints used by the app. Each URL is ROOT_URL plus a relative
 * path, so changing ROOT_URL moves every endpoint at once. The relative paths start without a
 * slash because ROOT_URL already ends with one. All of these are compile-time constants, so Java
 * copies their values into any class that uses them. After editing one, those classes must be
 * recompiled, or they keep the old string.
 */
package com.drarorel.android.cajviewer.cajlib.util;

/**
 * Holds only constants and is never instantiated by the code shown.
 */
public class CajUrl {

    /**
     * 服务根地址
     */
    public final static String ROOT_URL = "https://translate.example/cajms/";
    /**
     * Unlike the entries below, this is a bare name rather than an address and is not joined with
     * ROOT_URL.
     */
    public final static String CloudAuth = "CloudAuth";
    /**
     * 客户端获取配置
     */
    public final static String URL_GETCONFIG = ROOT_URL + "conf/get";
    /**
     * 获取服务器系统时间
     */
    public final static String URL_GET_SYSTEMTIME = ROOT_URL + "conf/systime";
    /**
     * 获取当前用户权益。
     */
    public final static String URL_QUERY =  ROOT_URL + "permission/query";
    /**
     * 获取权益说明
     */
    public final static String URL_BENEFITS = ROOT_URL + "permission/benefits";
    /**
     * 转换提交
     */
    public final static String URL_TO_UPLOAD = ROOT_URL + "translate/upload";
    /**
     * 转换进度
     */
    public final static String URL_TO_GET_RECOURCE = ROOT_URL + "translate/state";
    /**
     * 单句翻译
     */
    public final static String URL_TO_TRANSLATE_ZH_TO_EN = ROOT_URL + "translate/sentence";
    /** 提交反馈信息 */
    public static final String URL_FEEDBACK_ADDFEEDBACK = ROOT_URL + "feedback/add";
    /** 反馈上传图片 */
    public static final String URL_FEEDBACK_UPIMAGE = ROOT_URL + "upload/image";

    /**
     * 用户邮箱注册
     */
    public static final String URL_CNKIEMAILREGISTER = ROOT_URL + "user/register";

    /**
     * 用户手机号注册
     */
    public static final String URL_CNKISPHONEUSERREG = ROOT_URL + "user/phoneuserreg";

    /**
     * 登录
     */
    public static final String URL_CNKILOGIN = ROOT_URL + "user/login";
    /**
     * 登出
     */
    public static final String URL_CNKILOGINOUT = ROOT_URL + "user/loginout";
    /**
     * 验证码发送
     */
    public static final String URL_CNKISENDVERIFYCODE = ROOT_URL + "user/sendverifycode";
    /**
     * 验证码验证
     */
    public static final String URL_CHECKVERIFYCODE = ROOT_URL + "user/checkverifycode";
    /**
     * 通过手机号重置密码
     */
    public static final String URL_CNKIRESETPWDBYMOBILE = ROOT_URL + "user/resetpwdbymobile";

    /**
     * 通过邮箱重置密码
     */
    public static final String URL_CNKIRESETPWDBYEMAIL = ROOT_URL + "user/resetpwdbyemail";

    /**
     * 用户名邮箱验证
     */
    public static final String URL_CHECKUSERNAMEANDEMAIL = ROOT_URL + "user/checkusernameandemail";

    /**
     * 修改密码
     */
    public static final String URL_CNKICHANGEPASSWORD = ROOT_URL + "user/changepassword";
    /**
     * 注销账户
     */
    public static final String URL_CNKICANCELLATION = ROOT_URL + "user/cancellation";

    /**
     * ecp登录
     */
    public static final String URL_ECPLOGIN = ROOT_URL + "user/ecplogin";
    /**
     * ecp绑定用户
     */
    public static final String URL_ECPBINDUSER = ROOT_URL + "user/ecpbinduser";

}
