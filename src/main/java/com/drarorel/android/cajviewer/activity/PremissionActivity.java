/*
 * Shows a permission management screen with one row per permission: its title, an explanation and
 * an enabled/disabled status. The rows are rebuilt by refreshView on creation, on every resume and
 * after each grant. A tap on a row first checks the privacy agreement through SplashActivity and
 * stops at its dialog if the agreement is not accepted. Otherwise the photo row opens this app's
 * system details page, and the storage row either opens settings (if access is already held) or
 * requests access. On API 30 and above, storage access goes through the all-files-access settings
 * page and activityResultLaucher; below that it goes through a runtime WRITE_EXTERNAL_STORAGE
 * request. A grant lands in onGetPermission, which queues a FileTask on the thread pool and
 * redraws the rows.
 */
package com.drarorel.android.cajviewer.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.base.BaseActivity;
import com.drarorel.android.cajviewer.cajlib.util.CajPermissionUtils;
import com.drarorel.android.cajviewer.task.FileTask;
import com.drarorel.android.cajviewer.umeng.UmengUtils;
import com.drarorel.android.cajviewer.utils.ThreadPoolExecutorUtil;
import com.drarorel.android.cajviewer.utils.ToastUtils;
import com.drarorel.android.cajviewer.utils.ViewUtils;
import com.drarorel.android.cajviewer.view.PremissionActivityItemView;
import com.lzy.MyLogUtils;

import java.util.Map;

public class PremissionActivity extends BaseActivity {
    LinearLayout ll_activity_setting;
    /**
     * titles, info, des and onClickListeners are parallel arrays indexed by row. refreshView reads
     * index i of each for every i below titles.length, so the other three arrays need at least as
     * many entries as titles.
     */
    private String[] titles;

    private String[] des;
    private View.OnClickListener[] onClickListeners;
    private String[] info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initMainToolbar(mContext.getString(com.drarorel.daynighttheme.R.string.text_presission_manger));
        ll_activity_setting = findViewById(R.id.ll_activity_setting);
        titles = new String[]{mContext.getString(com.drarorel.daynighttheme.R.string.text_photo_pression),
                mContext.getString(com.drarorel.daynighttheme.R.string.text_sd_pression),
                mContext.getString(com.drarorel.daynighttheme.R.string.text_net_pression)};
        // This two-entry array replaces the one built just above before anything reads it, so
        // refreshView builds two rows: photo, then storage.
        titles = new String[]{mContext.getString(com.drarorel.daynighttheme.R.string.text_photo_pression),
                mContext.getString(com.drarorel.daynighttheme.R.string.text_sd_pression)};


        info = new String[]{mContext.getString(com.drarorel.daynighttheme.R.string.text_photo_pression_info),
                mContext.getString(com.drarorel.daynighttheme.R.string.text_sd_pression_info),
                mContext.getString(com.drarorel.daynighttheme.R.string.text_net_pression_info)};
        // As with titles, the two-entry array assigned here is the one refreshView reads.
        info = new String[]{mContext.getString(com.drarorel.daynighttheme.R.string.text_photo_pression_info),
                mContext.getString(com.drarorel.daynighttheme.R.string.text_sd_pression_info)
        };
        // The listener order must match titles: index 0 is the photo row, index 1 the storage row
        // and index 2 a plain shortcut to the app details page.
        onClickListeners = new View.OnClickListener[]{
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing happens until the privacy agreement is accepted. The dialog gets
                        // an empty listener, so closing it does nothing more and the tap is
                        // dropped.
                        if (!SplashActivity.isAgressPri()) {
                            SplashActivity.showAlterDialog(mContext, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            return;
                        }
                        PremissionActivity.goToAppSettings(mContext);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!SplashActivity.isAgressPri()) {
                            SplashActivity.showAlterDialog(mContext, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            return;
                        }
                        // If storage access is already held, the tap sends the user to where it
                        // can be reviewed or revoked instead of requesting it again. The analytics
                        // event records whether access was held at tap time.
                        if (CajPermissionUtils.isHaveSDPermission(mContext)) {
                            UmengUtils.onPerssion(UmengUtils.PERSSIONTYPE.储存权限, true);
                            // 30 is Android 11, where all-files access has its own settings page.
                            // The result returns to activityResultLaucher, which re-reads the
                            // permission instead of trusting the result code.
                            if (Build.VERSION.SDK_INT >= 30) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                Uri uri = Uri.parse("package:" + mContext.getPackageName());
                                intent.setData(uri);
                                activityResultLaucher.launch(intent);
                            } else {
                                goToAppSettings(mContext);
                            }
                        } else {
                            UmengUtils.onPerssion(UmengUtils.PERSSIONTYPE.储存权限, false);
                            requestmanageexternalstorage_Permission();
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToAppSettings(mContext);
                    }
                }
        };
        refreshView();
        // The reused settings layout also holds logout and deregistration buttons; both are hidden
        // here.
        findViewById(R.id.bt_loginout).setVisibility(View.GONE);
        findViewById(R.id.bt_deregistration).setVisibility(View.GONE);
    }

    private void refreshView() {
        // Each status is read fresh on every call. For example, if storage access is granted on
        // the system page and the user comes back, onResume runs refreshView and the storage row
        // shows the enabled label.
        des = new String[]{
                CajPermissionUtils.isPhotoPermission(mContext) ? "已开启" : "已关闭",
                CajPermissionUtils.isHaveSDPermission(mContext) ? "已开启" : "已关闭",
                CajPermissionUtils.isNetPermission(mContext) ? "已开启" : "已关闭",
        };
        // Clearing first stops each refresh from appending a second set of rows.
        ll_activity_setting.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            PremissionActivityItemView view = new PremissionActivityItemView(mContext, titles[i], info[i], des[i], onClickListeners[i]);
            ll_activity_setting.addView(view);
            // The params are read after addView because the LinearLayout assigns them while
            // adding, which is what makes the cast possible.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            int marginTop = ViewUtils.dp2px(mContext, 16.0F);
            params.setMargins(0, marginTop, 0, 0);
            view.setLayoutParams(params);
        }
    }

    /**
     * Opens the system details page for this package using a package: URI. It is static so other
     * screens can call it with their own Context.
     */
    public static void goToAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package",
                context.getPackageName(), null));
        context.startActivity(intent);
    }

    @Override
    public void onGetPermission() {
        ThreadPoolExecutorUtil.doRunnable(new FileTask());
        refreshView();
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE below API 30. A denial only shows a toast and leaves the
     * rows as they were.
     */
    ActivityResultLauncher<String> externalStoragePermissions = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
        @Override
        public void onActivityResult(Boolean result) {
            if (result) {
                onGetPermission();
            } else {
                ToastUtils.toast("未获取权限");
            }
        }
    });

    /**
     * Calls onGetPermission only if every requested entry came back true. An empty map also counts
     * as all granted, because the loop never clears the flag.
     */
    ActivityResultLauncher<String[]> GroupPermissions = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
        @Override
        public void onActivityResult(Map<String, Boolean> map) {
            boolean permissionTag = true;
            for (Map.Entry<String, Boolean> permission : map.entrySet()) {
                if (!permission.getValue()) {
                    permissionTag = false;
                    break;
                }
            }
            if (permissionTag) {//都获取成功
                onGetPermission();
            }
        }
    });
    /**
     * A denial here is silent: no toast and no refresh.
     */
    ActivityResultLauncher<String> NetPermissions = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
        @Override
        public void onActivityResult(Boolean result) {
            if (result) {
                onGetPermission();
            }
        }
    });

    /**
     * The settings page returns no grant result, so the callback ignores the ActivityResult and
     * re-checks access. On a denial it shows a toast and calls SplashActivity.getDicConfig().
     */
    ActivityResultLauncher<Intent> activityResultLaucher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (CajPermissionUtils.isHaveSDPermission(getApplication())) {
                MyLogUtils.log("android 11申请权限返回后  有权限");
                onGetPermission();
            } else {
                MyLogUtils.log("android 11申请权限返回后  无权限");
                ToastUtils.toast("您未授予文件夹权力");
                SplashActivity.getDicConfig();
            }
        }
    });

    @Override
    public void requestmanageexternalstorage_Permission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                activityResultLaucher.launch(intent);
            }
        } else {
            externalStoragePermissions.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on resume picks up changes the user made in system settings while away.
        refreshView();
    }
}
