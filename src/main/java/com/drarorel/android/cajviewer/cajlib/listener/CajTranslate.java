/*
 * Implements the viewer's translation and document-metadata hooks. Text translation builds a JSON
 * body with the source text and the zh/en direction, records an analytics event, and posts the
 * body through OkhttpUtils; the result goes back to the caller's listener unchanged. File
 * translation opens a screen or popup that depends on which renderer activity is hosting it. That
 * step is meant to follow canTranslateFile, which checks privacy consent and then the user's
 * login. The two metadata lookups query Odata by DOI or by id and turn the first matching record
 * into key/value pairs for display.
 */
package com.drarorel.android.cajviewer.cajlib.listener;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.drarorel.android.cajreader.PageRender;
import com.drarorel.android.cajviewer.activity.PageRender_Pad;
import com.drarorel.android.cajviewer.activity.SplashActivity;
import com.drarorel.android.cajviewer.activity.TranslateingActivity;
import com.drarorel.android.cajviewer.cajlib.CAJManager;
import com.drarorel.android.cajviewer.cajlib.odata.Odata;
import com.drarorel.android.cajviewer.cajlib.odata.OdataBean;
import com.drarorel.android.cajviewer.cajlib.odata.OdataResponse;
import com.drarorel.android.cajviewer.cajlib.odata.RspInfo;
import com.drarorel.android.cajviewer.cajlib.util.OkhttpUtils;
import com.drarorel.android.cajviewer.cajlib.util.OnLoadListener;
import com.drarorel.android.cajviewer.config.ConfigApp;
import com.drarorel.android.cajviewer.popwindow.Translateing_pad;
import com.drarorel.android.cajviewer.umeng.UmengUtils;
import com.drarorel.android.cajviewer.utils.CnkiUserUtils;
import com.drarorel.android.cajviewer.utils.ToastUtils;
import com.drarorel.android.component.listener.HuaWeiCloudFileListener;
import com.drarorel.android.component.listener.Key_Value;
import com.drarorel.android.component.listener.OnMyLoadListener;
import com.drarorel.android.component.listener.TranslateListener;
import com.drarorel.daynighttheme.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CajTranslate extends TranslateListener {

    @Override
    public void translate(Activity activity, View view, String text) {
        // The direction flag is always true, so the selected text is sent as Chinese to be
        // translated into English; a failed request leaves the view untouched.
        toTranslate(true, text, new OnMyLoadListener<String>() {

            @Override
            public void OnLoadSucceeded(String obj) {
                // An empty or null reply is dropped, so the view keeps its old text rather than
                // being blanked; views that are not TextViews are also left alone.
                if (!TextUtils.isEmpty(obj)) {
                    if (view instanceof TextView) {
                        ((TextView) view).setText(obj);
                    }
                }
            }

            @Override
            public void OnLoadFailed(String msg) {

            }
        });
    }

    @Override
    public void toTranslate(boolean iszhtoen, String text, OnMyLoadListener<String> myLoadListener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("srctext", text);
            // Source and target languages are always opposite; for example, iszhtoen=false gives
            // from "en" and to "zh".
            jsonObject.put("from", iszhtoen ? "zh" : "en");
            jsonObject.put("to", iszhtoen ? "en" : "zh");
            // The analytics event is recorded before the request is sent, so it counts attempts,
            // including ones that later fail on the network.
            UmengUtils.onTranslateFile(iszhtoen ? UmengUtils.TRANSTATETYPE.中译英 : UmengUtils.TRANSTATETYPE.英译中);
        } catch (JSONException e) {
            // Putting String keys and values only fails on a null key, so the checked exception is
            // rethrown unchecked instead of being reported through the listener.
            throw new RuntimeException(e);
        }
        // Both outcomes are passed through unchanged, so the thread and message the caller sees
        // are whatever OkhttpUtils delivers.
        OkhttpUtils.getInstance().toTrnslate(jsonObject.toString(), new OnLoadListener<String>() {
            @Override
            public void OnLoadSucceeded(String obj) {
                myLoadListener.OnLoadSucceeded(obj);
            }

            @Override
            public void OnLoadFailed(String msg) {
                myLoadListener.OnLoadFailed(msg);
            }
        });
    }

    @Override
    public void toTranslateFile(String path, int pages, Activity activity) {
        // The phone renderer gets a separate activity that receives the path, page count and file
        // name as extras; for any activity that is neither renderer type, nothing happens.
        if (activity instanceof PageRender) {
            UmengUtils.onTranslateFile(UmengUtils.TRANSTATETYPE.文件翻译);
            Intent intent = new Intent(activity, TranslateingActivity.class);
            intent.putExtra("path", path);
            intent.putExtra("pages", pages);
            // The file name comes from the HuaWeiCloudFileListener singleton, not from the path
            // argument, so that singleton must already describe the open file.
            intent.putExtra("filename", HuaWeiCloudFileListener.getInstance().getFileName());
            activity.startActivity(intent);
        } else if (activity instanceof PageRender_Pad) {
            
            Translateing_pad translateingDialog = 
                    new Translateing_pad(activity);
            // On the pad renderer, the popup is anchored to the window's decor view at the
            // bottom-right corner, offset by 50 pixels on each axis.
            translateingDialog.
                    showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 50, 50);
            // This static flag is set after the popup is shown so that other code can see it is
            // open; nothing here clears it.
            Translateing_pad.isshowing = true;
        }
    }

    @Override
    public int SupportTranslateNumber() {
        // The limit on how much text can be translated comes from remote app configuration, so it
        // can change without a code change.
        return ConfigApp.getDicConfigBean().getOtherconfig().maxtranslatenum;
    }

    @Override
    public boolean canTranslateFile(Activity mActivity) {
        // Consent is checked before login: without it, the consent dialog opens with a click
        // handler that does nothing, and false is returned without looking at the login state.
        if (!SplashActivity.isAgressPri()) {
            SplashActivity.showAlterDialog(mActivity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return false;
        } else {
            // A logged-out user gets a toast; the return value reads the login state again instead
            // of reusing the first result.
            if (!CnkiUserUtils.isCnkiLogined()) {
                ToastUtils.toast(R.string.please_login_cnki);
            }
            return CnkiUserUtils.isCnkiLogined();
        }
    }

    @Override
    public void toGetOdataByDoi(String doi, final OnMyLoadListener<List<Key_Value<String, String>>> listOnMyLoadListener) {
        OdataBean odataBean = new OdataBean();
        // More fields are requested than the list below reads; only title, creator, source, DOI,
        // date, issue, summary and keywords are shown, plus the category taken from the row type.
        odataBean.fields = "Title,Creator,KeyWords,Highlights,Summary,Date,Source,Year,IssueNo,Issue,PageCount,PageRange,Country,Language,DOI,ISSN,ISBN,Database,URL";
        odataBean.type = "Literature{CJFD,CDFD,CMFD,CCND,CPFD}";
        // The escaping keeps the DOI inside the quoted literal; for example, a'b becomes DOI =
        // 'a''b'.
        odataBean.query = "DOI = '" + escapeQuery(doi) + "'";
        odataBean.order = "relevant";
        Odata.GetList(new Odata.OnOdataBeanListen<OdataResponse>() {
            @Override
            public void onSucced(List<OdataResponse> obj, final RspInfo rspInfo) {
                final List<Key_Value<String, String>> kvList = new ArrayList<>();
                // An empty result still reports success, with an empty list, so callers tell "not
                // found" apart from failure by the list's size.
                if (obj.size() > 0) {
                    final OdataResponse o = obj.get(0);
                    // The keys come from a string array resource, and each key's position picks
                    // the switch case below; titles past index 8 get an empty value, and a shorter
                    // array simply leaves out the later fields.
                    String[] titles = CAJManager.getmApplication().getResources().getStringArray(com.drarorel.android.cajreader.R.array.text_doc_info_title);
                    for (int i = 0; i < titles.length; i++) {
                        final String key = titles[i];
                        final int index = i;
                        // Each value is computed on every getValue call, not when the list is
                        // built, from the captured record and response.
                        kvList.add(new Key_Value<String, String>() {
                            @Override
                            public String getKey() {
                                return key;
                            }

                            @Override
                            public String getValue() {
                                String value = "";
                                switch (index) {
                                    case 0:
                                        // The category is the type of the first raw row,
                                        // uppercased and then mapped to a label by prefix.
                                        value = rspInfo.Rows.get(0).getType().toUpperCase();//类别
                                        value = getStringByType(value);
                                        break;
                                    case 1:
                                        value = o.Title;
                                        break;
                                    case 2:
                                        // The trailing separator is removed by changing the record
                                        // itself, so repeated getValue calls see the already
                                        // trimmed text; for example, "Zhang;Li;" becomes
                                        // "Zhang;Li".
                                        if (o.Creator.endsWith(";")) {
                                            o.Creator = o.Creator.substring(0, o.Creator.length() - 1);
                                        }
                                        value = o.Creator;
                                        break;
                                    case 3:
                                        value = o.Source;
                                        break;
                                    case 4:
                                        value = o.DOI;
                                        break;
                                    case 5:
                                        value = o.Date;
                                        break;
                                    case 6:
                                        value = o.Issue;
                                        break;
                                    case 7:
                                        value = o.Summary;
                                        break;
                                    case 8:
                                        // Double semicolons become a semicolon and a line break,
                                        // so "a;;b" is shown as "a;" on one line and "b" on the
                                        // next.
                                        value = o.KeyWords.replace(";;", ";\n");
                                        break;
                                    default:
                                        value = "";
                                        break;
                                }
                                return value;
                            }
                        });
                    }
                }
                listOnMyLoadListener.OnLoadSucceeded(kvList);
            }

            @Override
            public void onError(String str) {
                // The server's error text is dropped, and callers always receive an empty message.
                listOnMyLoadListener.OnLoadFailed("");
            }
        }, odataBean, OdataResponse.class);
    }

    @Override
    public void toGetOdataByFileName(String uniquecode, final OnMyLoadListener<List<Key_Value<String, String>>> listOnMyLoadListener) {
        final OdataBean odataBean = new OdataBean();
        odataBean.fields = "Title,Creator,KeyWords,Highlights,Summary,Date,Source,Year,IssueNo,Issue,PageCount,PageRange,Country,Language,DOI,ISSN,ISBN,Database,URL";
        odataBean.type = "Literature{CJFD,CDFD,CMFD,CCND,CPFD}";
        // The same query is made against the id field using the unique code, escaped the same way
        // as a DOI.
        odataBean.query = "id = '" + escapeQuery(uniquecode) + "'";
        odataBean.order = "relevant";
        Odata.GetList(new Odata.OnOdataListen() {
            @Override
            public void onSucced(RspInfo obj) {

            }

            @Override
            public void onError(String str) {

            }
        }, odataBean);
        // This request builds the same key/value list as the DOI lookup, so each display position
        // holds the same field in both paths.
        Odata.GetList(new Odata.OnOdataBeanListen<OdataResponse>() {
            @Override
            public void onSucced(List<OdataResponse> obj, final RspInfo rspInfo) {
                final List<Key_Value<String, String>> kvList = new ArrayList<>();
                if (obj.size() > 0) {
                    final OdataResponse o = obj.get(0);
                    String[] titles = CAJManager.getmApplication().getResources().getStringArray(com.drarorel.android.cajreader.R.array.text_doc_info_title);
                    for (int i = 0; i < titles.length; i++) {
                        final String key = titles[i];
                        final int index = i;
                        kvList.add(new Key_Value<String, String>() {
                            @Override
                            public String getKey() {
                                return key;
                            }

                            @Override
                            public String getValue() {
                                String value = "";
                                switch (index) {
                                    case 0:
                                        value = rspInfo.Rows.get(0).getType().toUpperCase();//类别
                                        value = getStringByType(value);
                                        break;
                                    case 1:
                                        value = o.Title;
                                        break;
                                    case 2:
                                        if (o.Creator.endsWith(";")) {
                                            o.Creator = o.Creator.substring(0, o.Creator.length() - 1);
                                        }
                                        value = o.Creator;
                                        break;
                                    case 3:
                                        value = o.Source;
                                        break;
                                    case 4:
                                        value = o.DOI;
                                        break;
                                    case 5:
                                        value = o.Date;
                                        break;
                                    case 6:
                                        value = o.Issue;
                                        break;
                                    case 7:
                                        value = o.Summary;
                                        break;
                                    case 8:
                                        value = o.KeyWords.replace(";;", ";\n");
                                        break;
                                    default:
                                        // Unmatched positions keep the empty string the value was
                                        // initialised with.
                                        break;
                                }
                                return value;
                            }
                        });
                    }
                }
                listOnMyLoadListener.OnLoadSucceeded(kvList);
            }

            @Override
            public void onError(String str) {
                listOnMyLoadListener.OnLoadFailed("");
            }
        }, odataBean, OdataResponse.class);
    }

    // Doubles single quotes so the value stays inside the quoted query literal
    private static String escapeQuery(String value) {
        // Each single quote is doubled, so the value cannot close the literal early.
        return value == null ? null : value.replace("'", "''");
    }

    private String getStringByType(String value) {
        // Only the start of the uppercased type is compared; for example, "CJFD2020" maps to the
        // journal-paper label, and a type with no known prefix maps to an empty string.
        if (value.startsWith("CJFD")) {
            value = "期刊论文";
        } else if (value.startsWith("CDFD")) {
            value = "博士";
        } else if (value.startsWith("CMFD")) {
            value = "硕士";
        } else if (value.startsWith("CCND")) {
            value = "报纸";
        } else if (value.startsWith("CPFD")) {
            value = "会议";
        } else {
            value = "";
        }
        return value;
    }
}
