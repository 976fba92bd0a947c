package com.drarorel.huiweiaccount;

/**
 * url接口接口
 */
public class IUrl {

    //账号登录url
    public final static String HUAWEI_TOKEN = "https://oauth-login.cloud.huawei.com/oauth2/v3/token";

    //注销账号
    //https://oauth-login.cloud.huawei.com/oauth2/v3/revoke?client_id={client_id}&token={token}
    public final static String CAANNEL_HUAWEI_TOKEN = "https://oauth-login.cloud.huawei.com/oauth2/v3/revoke";

    //用户信息获取url
    public final static String HUAWEI_GET_USERINFO = "https://account.cloud.huawei.com/rest.php?nsp_svc=GOpen.User.getInfo";

    //校验access_token
    public final static String HUAWEI_TOKEN_SING = "https://oauth-login.cloud.huawei.com/oauth2/v3/tokeninfo";

    //获取access_token
    public final static String HUAWEI_ACCESS_TOKEN = "https://oauth-api.cloud.huawei.com/rest.php?nsp_fmt=JSON&nsp_svc=huawei.oauth2.user.getTokenInf";

    //appData 应用程序独有目录
    public final static String APPLICATIONDATA_FOLDER="applicationData";

    //根目录
    public final static String ROOT_FOLDER="root";

    //文件 查询列表url
    public final static String HUAWEI_FILES="https://driveapis.cloud.huawei.com.cn/drive/v1/files";

    /**
     * Upload endpoint that sends the file content in a single request and returns every field.
     */
    public final static String HUAWEI_UPLOADFILES="https://driveapis.cloud.huawei.com.cn/upload/drive/v1/files?uploadType=content&fields=*";


    /**
     * Returns every field of the drive's About data.
     */
    public final static String HUAWEI_ABOUT="https://driveapis.cloud.huawei.com.cn/drive/v1/about?fields=*";

    /**
     * The page the sign-in redirects to: it swaps the code for the tokens and shows their JSON in
     * a span, which WebViewActivity hands to the app.
     */
    public final static String REDIRECT_URI = "https://trans.vendor.example/cajms/hmsredirect";

    /**
     * Asks for an authorization code with offline access and both the drive and app-data scopes.
     * The redirect_uri here must match the one registered for the client.
     */
    public final static String LOGINURL = "https://oauth-login.cloud.huawei.com/oauth2/v3/authorize?response_type=code&access_type=offline&client_id=YOUR_CLIENT_ID&redirect_uri=" + REDIRECT_URI + "&scope=openid+https://www.huawei.com/auth/drive https://www.huawei.com/auth/drive.appdata";

}
