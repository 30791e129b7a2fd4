/*
 * Runs the about screen: on create it fills in the combined cache size and the app version name,
 * and hides the QR code row when the download image address is empty. Clicks on back, clear cache,
 * update and the QR row all go through one handler. Clearing cache asks for confirmation, deletes
 * app data folders and then re-measures them so the label stays current. The update check requests
 * the latest version on an IO thread, handles the reply on the main thread, and compares dotted
 * version numbers part by part before offering a DownloadManager download.
 */
package com.zalnotec.selection.ui.activity;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zalnotec.selection.R;
import com.zalnotec.selection.api.ApiClient;
import com.zalnotec.selection.application.AppConfig;
import com.zalnotec.selection.bean.Result;
import com.zalnotec.selection.bean.Update;
import com.zalnotec.selection.ui.base.BaseActivity;
import com.zalnotec.selection.utils.DataCleanUtils;
import com.zalnotec.selection.utils.DialogUtils;
import com.zalnotec.selection.utils.MySubcriber;
import com.zalnotec.selection.utils.UIUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AboutActivity extends BaseActivity {
    /**
     * The view fields below are filled by the generated binding when ButterKnife.bind runs in
     * onCreate, so they are null before that call.
     */
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.virsion)
    TextView version;
    @BindView(R.id.cache)
    TextView cache;
    @BindView(R.id.qrcode)
    LinearLayout qrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding must come after setContentView, because it looks views up in the inflated
        // layout; calling it earlier would fail to find them.
        ButterKnife.bind(this);
        initToolBar();
        // The label shows the sum of the external cache, internal cache and files directories as
        // measured by getCurrentCacheSize.
        cache.setText(DataCleanUtils.getFormatSize(getCurrentCacheSize()));
        version.setText(AppConfig.getAppVersionName(this));
        // An empty image address means there is no QR code to show, so the row is removed and its
        // click case cannot be reached.
        if(AppConfig.getAppdownImage().equals("")){
            qrcode.setVisibility(View.GONE);
        }
    }

    private void initToolBar() {
        // The toolbar title is blanked so that only the title text view from the layout shows the
        // screen name.
        if (toolbar != null) {
            toolbar.setTitle("");
        }
        setSupportActionBar(toolbar);
        title.setText("关于选型助手");
    }

    /**
     * The generated binding attaches a listener to each of these four ids, and every one forwards
     * here, so the view id selects the action.
     */
    @OnClick({R.id.back, R.id.clear_cache, R.id.update, R.id.qrcode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.clear_cache:
                clearCache();
                break;
            case R.id.update:
                checkForUpdate();
                break;
            case R.id.qrcode:
                // A fresh dialog view is inflated on each click, and the local ImageView hides the
                // LinearLayout field of the same name; Glide loads the image into it
                // asynchronously.
                View qrview = View.inflate(this,R.layout.view_qr_code,null);
                ImageView qrcode = qrview.findViewById(R.id.qrcode);
                Glide.with(this).load(AppConfig.getAppdownImage()).into(qrcode);
                new AlertDialog.Builder(this).setView(qrview).create().show();
                break;
        }
    }

    /**
     * 获取当前缓存大小
     */
    private long getCurrentCacheSize() {
        // Any exception while measuring the three folders makes the method report 0 instead of a
        // partial sum.
        long fileSize = 0;
        try {
            fileSize = DataCleanUtils.getFolderSize(getExternalCacheDir());
            fileSize += DataCleanUtils.getFolderSize(getCacheDir());
            fileSize += DataCleanUtils.getFolderSize(getFilesDir());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return fileSize;
    }

    /**
     * 清除APP缓存
     */
    private void clearCache() {
        // The deletion runs only from sureCallBack after the user confirms; cancelling leaves the
        // files untouched.
        DialogUtils.showDialog(this, "清除缓存", "确定要清除缓存?", "确定", "取消", new DialogUtils.dialogCallBack() {
            @Override
            public void sureCallBack() {
                DataCleanUtils.cleanInternalCache(AppConfig.getContext());
                DataCleanUtils.cleanExternalCache(AppConfig.getContext());
                DataCleanUtils.cleanFiles(AppConfig.getContext());
                DataCleanUtils.deleteDirectoryTree(AppConfig.getContext().getCacheDir());
                UIUtils.makeToast("清除成功！");
                // The size is measured again after the deletions, so the label shows whatever
                // remains rather than assuming zero.
                cache.setText(DataCleanUtils.getFormatSize(getCurrentCacheSize()));
            }

            @Override
            public void cancelCallBack() {

            }
        });
    }

    /**
     * 检测新版本
     */
    private void checkForUpdate() {
        // The facid string resource must hold an integer, or parsing throws before the request is
        // made; the request runs on the IO scheduler, and its result is delivered on the main
        // thread so dialogs and toasts can be shown.
        ApiClient.getApi()
                .appUpdate(Integer.parseInt(getResources().getString(R.string.facid))).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubcriber<Result<Update>>() {
                    @Override
                    protected void MyCallBack(Result<Update> result) {
                        if (result.isSuccess()) {
                            // Both versions are split on dots and compared numerically from the
                            // left; the first part that differs decides. For example, server 1.3
                            // against installed 1.2.5 stops at the second part (3 > 2) and offers
                            // an update, while server 1.2.0 against installed 1.10 stops at 2 < 10
                            // with no update.
                            String[]  newversion = result.getData().getVersion().split("\\.");
                            String[] oldversion = AppConfig.getAppVersionName(AboutActivity.this).split("\\.");
                            boolean needUpdate = false;
                            for (int i =0;i<newversion.length;i++){
                                int newI = Integer.parseInt(newversion[i]);
                                // A part that the installed version lacks counts as 0.
                                int oldI = i < oldversion.length ? Integer.parseInt(oldversion[i]) : 0;
                                if(newI>oldI){
                                    needUpdate = true;
                                    break;
                                }
                                // An older server part ends the comparison, so later parts that
                                // are larger cannot trigger an update.
                                if (newI < oldI) {
                                    break;
                                }
                            }
                            if (needUpdate) {
                                new android.app.AlertDialog.Builder(AboutActivity.this)
                                        .setTitle("有新版本!")
                                        .setMessage("更新内容:\n" + result.getData().getUpdatedContent())
                                        .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The download may use Wi-Fi or mobile data, its
                                                // notification stays visible during and after the
                                                // download, and it is listed in the system downloads
                                                // UI.
                                                DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                                                Uri uri = Uri.parse(result.getData().getUrl());
                                                DownloadManager.Request request = new DownloadManager.Request(uri);
                                                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                                request.setVisibleInDownloadsUi(true);
                                                downloadManager.enqueue(request);
                                                UIUtils.makeToast("正在下载...");
                                            }
                                        })
                                        .setNegativeButton("取消", null)
                                        .show();
                            } else {
                                UIUtils.makeToast("已经是最新版本!");
                            }
                        } else {
                            // On failure, the server's own message is shown instead of a version
                            // result.
                            UIUtils.makeToast(result.getMessage());
                        }
                    }
                });
    }
}
