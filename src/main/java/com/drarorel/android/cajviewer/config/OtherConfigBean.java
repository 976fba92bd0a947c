package com.drarorel.android.cajviewer.config;

/**
 * The otherconfig section. Field names are the JSON keys.
 */
public class OtherConfigBean {
    /**
     * 划词翻译最多字数
     */
    public int maxtranslatenum;
    /**
     * 搜索内容最大长度
     */
    public int searchlength;
    /**
     * 用户协议版本，比已同意的版本新时提示用户
     */
    public int useragreementversion;
    /**
     * 首页灰色显示
     */
    public boolean showgray;
    public String privacypolicies;
    public String useragreement;
    public String sdklisturl;
}
