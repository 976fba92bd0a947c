/*
 * Collects a feedback report: the user picks a type from a grid, writes the content, and may add
 * up to three photos and a phone contact before submitting. Photos live in stringList, whose
 * trailing empty string is drawn as the add-photo tile; tapping it opens the album picker, and the
 * picked paths replace that tile. On submit each photo is compressed with Luban and uploaded from
 * its own callback, and the id parsed from each response is collected in imageurl. Once that count
 * matches needupszie, toAddFeedback posts the report, and results are shown as toasts on the UI
 * thread.
 */
package com.drarorel.android.cajviewer.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.DeviceUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.adapter.FeedBackAdapter;
import com.drarorel.android.cajviewer.adapter.FeedBackPhotoAdapter;
import com.drarorel.android.cajviewer.base.BaseActivity;
import com.drarorel.android.cajviewer.cajlib.util.OkhttpUtils;
import com.drarorel.android.cajviewer.cajlib.util.OnLoadListener;
import com.drarorel.android.cajviewer.cajlib.util.VersionUtils;
import com.drarorel.android.cajviewer.config.ConfigApp;
import com.drarorel.android.cajviewer.inter.SingleClick;
import com.drarorel.android.cajviewer.umeng.UmengUtils;
import com.drarorel.android.cajviewer.utils.GlideEngine;
import com.drarorel.android.cajviewer.utils.ToastUtils;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class FeedbackActivity extends BaseActivity {
    EditText et_contact_feedback, et_phone_feedback;
    private FeedBackAdapter feedBackAdapter;//显示的所有问题

    int needupszie = 0;//需要上传的图片数量，全部上传后提交反馈
    List<String> imageurl = new ArrayList<>();//图片上传完成后生成的id

    /**
     * Shows stringList as a three-column grid; the empty entry is the add tile and is the only
     * item whose tap opens the picker.
     */
    private FeedBackPhotoAdapter feedBackPhotoAdapter;
    List<String> stringList = new ArrayList<>();//所有图片路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initMainToolbar(mContext.getString(com.drarorel.daynighttheme.R.string.text_feed_back));
        et_contact_feedback = (EditText) findViewById(R.id.et_contact_feedback);
        et_phone_feedback = (EditText) findViewById(R.id.et_phone_feedback);
        RecyclerView gridview_feed_back = (RecyclerView) findViewById(R.id.gridview_feed_back);
        gridview_feed_back.setLayoutManager(new GridLayoutManager(mContext, 3));
        gridview_feed_back.setAdapter(feedBackAdapter = new FeedBackAdapter(R.layout.item_feedback));
        // Feedback types come from the app's dictionary config; the adapter tracks the selected
        // position, which is read back through getIndex.
        feedBackAdapter.setNewInstance(ConfigApp.getDicConfigBean().getFeedbackitemlist());
        RecyclerView gridview_feed_back_addphoto = (RecyclerView) findViewById(R.id.gridview_feed_back_addphoto);
        gridview_feed_back_addphoto.setLayoutManager(new GridLayoutManager(mContext, 3));
        gridview_feed_back_addphoto.setAdapter(feedBackPhotoAdapter = new FeedBackPhotoAdapter(R.layout.item_feedback_add_photo));
        // Seeds the list with the empty placeholder so the grid starts with only the add tile;
        // toFeedback and showChoceImage both depend on this entry being last.
        stringList.add("");
        feedBackPhotoAdapter.setNewInstance(stringList);
        feedBackPhotoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Only the empty placeholder opens the picker; taps on photos already chosen do
                // nothing here.
                String type = feedBackPhotoAdapter.getData().get(position);
                if (type.equals(""))
                    showChoceImage(null);
            }
        });

        findViewById(R.id.bt_feedback_commit).setOnClickListener(new View.OnClickListener() {
            @SingleClick
            @Override
            public void onClick(View v) {
                // An index outside 0..size-1 means no type has been picked, so the submit is
                // refused before any upload starts.
                if (feedBackAdapter.getIndex()< 0||feedBackAdapter.getIndex() >= feedBackAdapter.getData().size()) {
                    ToastUtils.toast(com.drarorel.daynighttheme.R.string.text_feedback_please_chose_feedback_type);
                } else {
                    if (TextUtils.isEmpty(et_contact_feedback.getText().toString().trim())) {
                        ToastUtils.toast(com.drarorel.daynighttheme.R.string.text_feedback_cant_be_null);
                    } else {
                        toFeedback();
                    }
                }
            }
        });
    }

    private void toFeedback() {
        // Ids from an earlier attempt are dropped, so a retry neither counts them toward
        // needupszie nor sends them again.
        imageurl.clear();
        if (stringList.size() == 1) {//主要是判断自带的那个加号
            toAddFeedback();
        } else {
            // needupszie is rebuilt from the non-empty paths; with [a, b, ""] it ends at 2, and
            // the report goes out after the second id arrives.
            needupszie = 0;
            for (String imagestring : stringList) {
                if (!TextUtils.isEmpty(imagestring)) {
                    needupszie++;
                    String filetype="png";
                    // The extension is the text after the last dot, so "photo.jpeg" gives "jpeg";
                    // a path without a dot keeps the default png.
                    String[] splits=imagestring.split("\\.");
                    if(splits.length>1){
                        filetype=splits[splits.length-1];
                    }
                    // Copied into an effectively final local so the anonymous callbacks below can
                    // capture it.
                    String finalFiletype = filetype;
                    File file = new File(imagestring);
                    // Luban writes its output to the app cache directory, leaves images under the
                    // ignoreBy threshold of 500 as they are, and reports back asynchronously
                    // through onSuccess or onError.
                    Luban.with(this).load(file).ignoreBy(500).setTargetDir(mContext.getCacheDir().getAbsolutePath())
                                    .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }
                                @Override
                                public void onSuccess(File file) {
                                    try {
                                        Map<String, String> map = new HashMap<>();
                                        // The file name is URL-encoded as UTF-8, and width and
                                        // height are sent as 0 rather than measured.
                                        map.put("filename", URLEncoder.encode(file.getName(), "UTF-8"));
                                        map.put("extname", finalFiletype);
                                        map.put("module", "feedback");
                                        map.put("size", file.length() + "");
                                        map.put("width", "0");
                                        map.put("height", "0");
                                        OkhttpUtils.getInstance().toAddFeedbackImage(file, map, new OnLoadListener<String>() {
                                            @Override
                                            public void OnLoadSucceeded(String result) {
                                                try {
                                                    JSONObject jsonObject = new JSONObject(result);
                                                    // A response counts only when code is 200 and data
                                                    // is non-empty and contains '?'. The id is the last
                                                    // '?'-separated part, so "path/img.png?987" yields
                                                    // "987". Anything else falls through to
                                                    // showUploadFailed.
                                                    if (jsonObject.optInt("code") == 200) {
                                                        String datas = jsonObject.optString("data");
                                                        if (!TextUtils.isEmpty(datas)) {
                                                            String[] strings = datas.split("\\?");
                                                            if (strings.length > 1) {
                                                                String imageid = datas.split("\\?")[strings.length - 1];
                                                                imageurl.add(imageid);
                                                                // The report is sent from whichever upload finishes
                                                                // last; ids are stored in completion order, and that
                                                                // is the order imageid1 to imageid3 take.
                                                                if (imageurl.size() == needupszie) {
                                                                    toAddFeedback();
                                                                }
                                                                return;
                                                            }
                                                        }
                                                    }
                                                    // A failed upload does not stop the others, but
                                                    // imageurl then never reaches needupszie, so the
                                                    // report is not sent; a toast is shown for each
                                                    // failure.
                                                    showUploadFailed();
                                                } catch (JSONException e) {
                                                    throw new RuntimeException(e);
                                                }
                                            }

                                            @Override
                                            public void OnLoadFailed(String result) {
                                                showUploadFailed();
                                            }
                                        });
                                    } catch (UnsupportedEncodingException e) {
                                        throw new RuntimeException(e);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    showUploadFailed();
                                }
                            }).launch();
                }
            }
        }
    }

    private void toAddFeedback() {
        try {
            JSONObject jsonObject = new JSONObject();
            // getIndex is in range here because the commit button checked it before toFeedback
            // ran.
            jsonObject.put("type", feedBackAdapter.getData().get(feedBackAdapter.getIndex()).getId());
            jsonObject.put("content", et_contact_feedback.getText().toString().trim());
            // Slots without a photo are sent as empty strings, so the payload always carries all
            // three image fields.
            jsonObject.put("imageid1", imageurl.size() > 0 ? imageurl.get(0) : "");
            jsonObject.put("imageid2", imageurl.size() > 1 ? imageurl.get(1) : "");
            jsonObject.put("imageid3", imageurl.size() > 2 ? imageurl.get(2) : "");
            jsonObject.put("version", VersionUtils.getVerName(mContext));
            // client is the manufacturer and model joined by an underscore.
            jsonObject.put("client", DeviceUtils.getManufacturer() + "_" + DeviceUtils.getModel());
            jsonObject.put("contact", !TextUtils.isEmpty(et_phone_feedback.getText().toString().trim()) ? et_phone_feedback.getText().toString().trim() : "");
            String paramsjs = jsonObject.toString();
            // The chosen type's display name is passed to UmengUtils.onCrash before the request is
            // made.
            UmengUtils.onCrash(feedBackAdapter.getData().get(feedBackAdapter.getIndex()).getShowName());
            OkhttpUtils.getInstance().toAddFeedback(paramsjs, new OnLoadListener<String>() {
                @Override
                public void OnLoadSucceeded(String result) {
                     // The toast and finish go through runOnUiThread, which keeps them on the main
                     // thread whatever thread the callback uses; the screen closes only after a
                     // successful submit.
                     runOnUiThread(new Runnable() {
                         @Override
                         public void run() {
                                 ToastUtils.toast(com.drarorel.daynighttheme.R.string.text_feedback_succeed);
                                 finish();
                         }
                     });
                }

                @Override
                public void OnLoadFailed(String result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.toast(com.drarorel.daynighttheme.R.string.text_feedback_failed);
                        }
                    });
                }
            });
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Shared failure toast for compression, upload and response errors, posted to the UI thread
     * like the submit callbacks.
     */
    private void showUploadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.toast(com.drarorel.daynighttheme.R.string.text_feedback_failed);
            }
        });
    }

    private void showChoceImage(ImageView iamge) {
        // The picker limit is three minus the photos already chosen; with [a, ""] the user may
        // pick two more.
        int maxCount = 3;
        for (String p : stringList) {
            if (!"".equals(p))
                maxCount--;
        }
        EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance())
                .setFileProviderAuthority("com.drarorel.android.cajviewer.fileprovider")
                .setCount(maxCount)
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                        if (photos != null && photos.size() > 0) {
                            // The trailing placeholder is removed before the new paths are
                            // appended and re-added only while fewer than three photos remain, so
                            // [a, ""] plus two picks becomes [a, b, c] with no add tile.
                            stringList.remove(stringList.size() - 1);
                            for (Photo p : photos) {
                                stringList.add(p.path);
                            }
                            if (stringList.size() < 3)
                                stringList.add("");
                        }
                        // The grid is refreshed even when nothing was picked.
                        feedBackPhotoAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }
}
