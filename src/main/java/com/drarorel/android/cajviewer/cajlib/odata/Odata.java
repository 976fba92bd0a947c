package com.drarorel.android.cajviewer.cajlib.odata;

import android.net.Uri;

import com.drarorel.android.cajviewer.cajlib.util.GsonUtils;
import com.drarorel.android.cajviewer.cajlib.util.OkhttpUtils;
import com.drarorel.android.cajviewer.cajlib.util.OnStringLoadListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Literature metadata lookup: GET with the OdataBean's fields, type, query and order as
 * parameters; the reply is a RspInfo. Listeners are called on the main thread.
 */
public class Odata {
    private static final String URL_LIST = "https://odata.example/odata/list";

    public interface OnOdataListen {
        void onSucced(RspInfo rspInfo);

        void onError(String str);
    }

    public interface OnOdataBeanListen<T> {
        /**
         * @param list one T per row, in the rows' order
         */
        void onSucced(List<T> list, RspInfo rspInfo);

        void onError(String str);
    }

    /**
     * Each row's fields become one T (its public fields matched by name).
     */
    public static <T> void GetList(OnOdataBeanListen<T> listen, OdataBean bean, Class<T> clazz) {
        GetList(new OnOdataListen() {
            @Override
            public void onSucced(RspInfo rspInfo) {
                Gson gson = new Gson();
                List<T> list = new ArrayList<>();
                for (RspInfo.Row row : rspInfo.Rows) {
                    list.add(gson.fromJson(gson.toJsonTree(row.Fields), clazz));
                }
                listen.onSucced(list, rspInfo);
            }

            @Override
            public void onError(String str) {
                listen.onError(str);
            }
        }, bean);
    }

    public static void GetList(OnOdataListen listen, OdataBean bean) {
        String url = URL_LIST + "?fields=" + Uri.encode(bean.fields) + "&type=" + Uri.encode(bean.type)
                + "&query=" + Uri.encode(bean.query) + "&order=" + Uri.encode(bean.order);
        OkhttpUtils.getInstance().getGETRequest(url, new OnStringLoadListener() {
            @Override
            public void OnLoadSucceeded(String result, JSONObject jsonObject) {
                RspInfo rspInfo = GsonUtils.fromJson(result, RspInfo.class);
                if (rspInfo == null || rspInfo.Rows == null) {
                    listen.onError(jsonObject.optString("message"));
                } else {
                    listen.onSucced(rspInfo);
                }
            }

            @Override
            public void OnLoadFailed(String error) {
                listen.onError(error);
            }
        });
    }
}
