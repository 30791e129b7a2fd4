/*
 * Downloads a product's PDF and shows it page by page. initDatas asks the API for the PDF location
 * of the ProductId extra, clears or creates a selectionPDF folder on external storage, and builds
 * a RemotePDFViewPager for the encoded URL with this activity as its listener. When the download
 * ends, onSuccess puts a PDFPagerAdapter over the saved file and adds the pager to layContent;
 * onFailure only hides the progress view and shows a toast. onDestroy ends the API subscription
 * and closes the adapter if one was made.
 */
package com.zalnotec.selection.ui.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnotec.selection.R;
import com.zalnotec.selection.api.ApiClient;
import com.zalnotec.selection.ui.base.BaseActivity;
import com.zalnotec.selection.utils.MySubcriber;
import com.zalnotec.selection.utils.UIUtils;

import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements DownloadFile.Listener so the pager's download reports back to this activity.
 */
public class PdfViewActivity extends BaseActivity implements DownloadFile.Listener {

    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.progress)
    LinearLayout progress;
    @BindView(R.id.lay_content)
    FrameLayout layContent;

    /**
     * Built in MyCallBack with this activity as its listener, and added to layContent only in
     * onSuccess.
     */
    private RemotePDFViewPager remotePDFViewPager;
    private PDFPagerAdapter adapter;
    /**
     * Folder for downloaded PDFs. It ends in a slash so the file name can be appended directly.
     */
    private String FilePath;
    /**
     * Kept so that onDestroy can unsubscribe from the PDF request.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        ButterKnife.bind(this);
        initToolBar();
        initDatas();
    }

    private void initDatas() {
        // The request is keyed by the ProductId string extra of the launching Intent.
        subscription = ApiClient.getApi().loadPDF(getIntent().getStringExtra("ProductId"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubcriber<String>() {
                    @Override
                    protected void MyCallBack(String s) {
                        // 便捷判断结果是否为空
                        if (s != null) {
                            // The reply is split on '/', and the last part is the file name; for
                            // example, "files/manual.pdf" gives "manual.pdf".
                            String[] spilt = s.split("/");
                            // 获取url末尾文件名称
                            String fileName = spilt[spilt.length - 1];
                            // sd卡根目录 getExternalStorageDirectory()
                            FilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/selectionPDF/";
                            File file = new File(FilePath);
                            // 如果文件夹已经存在那么就删除旧的
                            if (file.exists()) {
                                // For an existing folder, only the files in it and in its
                                // subfolders are removed; the folders themselves stay.
                                deleteFile(file);
                            } else {
                                file.mkdirs();
                            }
                            String afterUrl = "";
                            String beforeUrl = "";
                            // Rebuilds the URL up to the file name, and only the name is encoded.
                            // Example: "docs/a b.pdf" gives beforeUrl "docs/" and afterUrl
                            // "docs/a%20b.pdf".
                            for (int i = 0; i < spilt.length - 1; i++) {
                                beforeUrl = beforeUrl + spilt[i] + "/";
                            }
                            // URLEncoder turns spaces into '+', so each '+' is replaced with %20
                            // to form a valid path segment.
                            try {
                                // 文件名进行编码
                                afterUrl = beforeUrl + URLEncoder.encode(fileName, "UTF-8").replace("+", "%20");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            // The encoded URL is what gets fetched, while the file is saved as
                            // FilePath plus the unencoded name.
                            remotePDFViewPager = new RemotePDFViewPager(PdfViewActivity.this, afterUrl, PdfViewActivity.this, FilePath + fileName);
                        } else {
                            // A null reply only hides the progress view; no pager is made.
                            UIUtils.makeToast("下载失败!");
                            progress.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void initToolBar() {
        if (toolbar != null) {
            toolbar.setTitle("");
        }
        this.setSupportActionBar(toolbar);
        title.setText("PDF预览");
    }

    @OnClick(R.id.back)
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            this.finish();
        }
    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        try {
            // PDFPagerAdapter opens the saved file at destinationPath. If that throws IOException,
            // the pager is not added and the same failure toast is shown.
            adapter = new PDFPagerAdapter(this, destinationPath);
            remotePDFViewPager.setAdapter(adapter);
            progress.setVisibility(View.GONE);
            // The pager is added only after its adapter is set, so it appears with its pages
            // ready.
            layContent.addView(remotePDFViewPager, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        } catch (IOException e) {
            e.printStackTrace();
            UIUtils.makeToast("下载失败!");
            progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Exception e) {
        UIUtils.makeToast("下载失败!");
        progress.setVisibility(View.GONE);
    }

    /**
     * Progress is not shown here; the progress view stays visible until success or failure.
     */
    @Override
    public void onProgressUpdate(int progress, int total) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops MyCallBack from running on a destroyed activity while the reply is
        // still pending.
        subscription.unsubscribe();
        // adapter exists only after a successful onSuccess, hence the null check.
        if (null != adapter) {
            adapter.close();
        }
    }

    // 递归删除文件夹中的文件
    private void deleteFile(File file) {
        // Directories are walked, and each child is passed back into this method; only plain files
        // are deleted, so the directory tree itself is kept.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
        } else if (file.exists()) {
            file.delete();
        }
    }
}
