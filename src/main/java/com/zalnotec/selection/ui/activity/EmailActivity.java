/*
 * Lists the user's sent emails a page at a time. The first page is fetched on creation, and each
 * load-more request from the adapter bumps the page number and fetches again. Answers are merged
 * on the main thread: page 1 replaces the rows and installs an empty view, a later page with rows
 * is appended, and an empty later page ends loading with a footer. The page counter is shared
 * between the load-more callback and the response handler, and its value decides how each answer
 * is merged.
 */
package com.zalnotec.selection.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnotec.selection.R;
import com.zalnotec.selection.api.ApiClient;
import com.zalnotec.selection.api.URLs;
import com.zalnotec.selection.bean.Email;
import com.zalnotec.selection.bean.EmailList;
import com.zalnotec.selection.bean.Result;
import com.zalnotec.selection.ui.base.BaseActivity;
import com.zalnotec.selection.utils.MySubcriber;
import com.zalnotec.selection.utils.TextUtils;
import com.zalnotec.selection.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 邮件记录: the user's sent emails (GetEmails) with their state, 30 a page with load-more.
 */
public class EmailActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_data)
    RecyclerView rvData;

    /**
     * Created over dataList; page 1 later swaps in a new list through setNewData.
     */
    private DataAdapter adapter;
    private List<Email> dataList = new ArrayList<>();
    /**
     * Pages start at 1. Page 1 replaces the list, a higher page appends to it.
     */
    private int mPageIndex = 1;
    /**
     * Main-thread handler used to defer each adapter update until the current callback has
     * returned.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email);
        ButterKnife.bind(this);
        if (toolbar != null) {
            toolbar.setTitle("");
        }
        setSupportActionBar(toolbar);
        title.setText("邮件记录");
        adapter = new DataAdapter(R.layout.item_email, dataList);
        adapter.openLoadMore(URLs.PageSize, true);
        // The adapter calls onLoadMoreRequested when the list is scrolled to its end.
        adapter.setOnLoadMoreListener(this);
        rvData.setLayoutManager(new LinearLayoutManager(this));
        rvData.setAdapter(adapter);
        // Fetches page 1 at once, since mPageIndex starts at 1.
        getData();
    }

    @OnClick(R.id.back)
    public void onClick(View view) {
        finish();
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request so the response handler sees the page just asked for;
        // e.g. after page 2, the next scroll to the end asks for page 3.
        mPageIndex++;
        getData();
    }

    private void getData() {
        JSONObject filter = new JSONObject();
        try {
            // PageIndex is 1-based, and PageCount is the same URLs.PageSize used to open
            // load-more.
            filter.put("PageIndex", mPageIndex);
            filter.put("PageCount", URLs.PageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the first page shows the blocking dialog; later pages load without it.
        if (mPageIndex == 1) {
            showProgressDialog();
        }
        ApiClient.getApi().getEmailList(filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubcriber<Result<EmailList>>(getProgressDialog()) {
                    @Override
                    protected void MyCallBack(Result<EmailList> result) {
                        // On failure the message is shown and the list is left untouched.
                        if (!result.isSuccess()) {
                            UIUtils.makeToast(result.getMessage());
                            return;
                        }
                        EmailList emailList = result.getData(EmailList.class);
                        // A null body or null row list is treated as an empty page, so the size
                        // checks below never see null.
                        final List<Email> list = emailList == null || emailList.getDataList() == null
                                ? new ArrayList<Email>() : emailList.getDataList();
                        if (mPageIndex == 1) {
                            // The empty view is installed only with page 1, so it shows when the
                            // first page has no rows.
                            View emptyView = getLayoutInflater().inflate(R.layout.view_empty, (ViewGroup) rvData.getParent(), false);
                            adapter.setEmptyView(emptyView);
                            // The field now points at the new list, and the adapter receives that
                            // same list below.
                            dataList = list;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.setNewData(dataList);
                                }
                            });
                        } else if (list.size() == 0) {
                            // 没有更多了: stays on the last page that had rows.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Passing false switches load-more off.
                                    adapter.notifyDataChangedAfterLoadMore(false);
                                    View noMoreDataView = getLayoutInflater().inflate(R.layout.view_no_more, (ViewGroup) rvData.getParent(), false);
                                    adapter.addFooterView(noMoreDataView);
                                    // Example: after pages 1 and 2 held rows, an empty page 3 sets
                                    // the counter back to 2.
                                    mPageIndex--;
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Appends this page's rows, and true keeps load-more on for
                                    // the next page.
                                    adapter.notifyDataChangedAfterLoadMore(list, true);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 发送状态: 0 待发送, 1 已发送, 2 发送失败 (with the server's Error when given).
     */
    private static String statusText(Email email) {
        // Example: status 2 with Error "timeout" gives "发送失败(timeout)"; any status outside 0 to 2
        // reads "处理中".
        String text;
        switch (email.getStatus()) {
            case 0:
                text = "待发送";
                break;
            case 1:
                text = "已发送";
                break;
            case 2:
                text = "发送失败";
                break;
            default:
                text = "处理中";
                break;
        }
        // A null or empty Error adds nothing to the text.
        if (email.getError() != null && email.getError().length() > 0) {
            text = text + "(" + email.getError() + ")";
        }
        return text;
    }

    private static String nonNull(String text) {
        // Keeps "null" out of the concatenated labels below.
        return text == null ? "" : text;
    }

    private class DataAdapter extends BaseQuickAdapter<Email> {
        DataAdapter(int layoutResId, List<Email> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Email item) {
            // Recipients are joined with "; ", e.g. A and B become "A; B"; a null list leaves the
            // recipient part empty.
            StringBuilder receivers = new StringBuilder();
            if (item.getEMails() != null) {
                for (String address : item.getEMails()) {
                    if (receivers.length() > 0) {
                        receivers.append("; ");
                    }
                    receivers.append(address);
                }
            }
            // SendDate is preferred and Date is used when it is null; with neither, the date text
            // is empty.
            String date = item.getSendDate() != null ? item.getSendDate() : item.getDate();
            helper.setText(R.id.email_title, item.getTitle());
            helper.setText(R.id.email_receiver, "收件人: " + receivers);
            helper.setText(R.id.email_product, "型号: " + nonNull(item.getProductCode()) + "  格式: " + nonNull(item.getFileType()));
            helper.setText(R.id.email_date, date == null ? "" : TextUtils.strToDate(date));
            helper.setText(R.id.email_status, statusText(item));
        }
    }
}
