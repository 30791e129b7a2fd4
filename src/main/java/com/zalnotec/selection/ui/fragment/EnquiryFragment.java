/*
 * Shows one status-filtered list of enquiry orders as a paged list with pull-to-refresh and
 * load-more. A resume, a refresh or gaining visibility resets mPageIndex to 1 and calls getData,
 * while load-more raises it first. getData posts a JSON request and, on the main thread, either
 * replaces the adapter's rows with page 1 or appends a later page. A later page that comes back
 * empty ends paging and steps the index back. The adapter binds each row by its status value and
 * wires buttons that confirm in a dialog and then call the API to agree, re-enquire or delete, or
 * that open detail and evaluation screens.
 */
package com.zalnotec.selection.ui.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnotec.selection.R;
import com.zalnotec.selection.api.ApiClient;
import com.zalnotec.selection.api.URLs;
import com.zalnotec.selection.bean.Enquiry;
import com.zalnotec.selection.bean.Result;
import com.zalnotec.selection.event.JumpToEnquiry;
import com.zalnotec.selection.ui.activity.EnquiryDetailActivity;
import com.zalnotec.selection.ui.activity.EvaluateActivity;
import com.zalnotec.selection.ui.base.BaseFragment;
import com.zalnotec.selection.utils.ActivityUtils;
import com.zalnotec.selection.utils.MySubcriber;
import com.zalnotec.selection.utils.TextUtils;
import com.zalnotec.selection.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EnquiryFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set only by newInstance and sent as the Status filter on every list request.
     */
    private int status;

    public static EnquiryFragment newInstance(int status) {
        EnquiryFragment fragment = new EnquiryFragment();
        fragment.status = status;
        return fragment;
    }
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    /**
     * Built in onViewCreated, so it is null until the view exists.
     */
    private enquiryAdapter adapter;
    private Unbinder unbinder;
    /**
     * The fragment's own dialog, separate from the one BaseFragment manages, handed to MySubcriber
     * for every list request.
     */
    private ProgressDialog mProgressDialog;
    /**
     * One-based page number for the next list request; page 1 replaces the list and any higher
     * page appends to it.
     */
    private int mPageIndex = 1;
    /**
     * Backing list handed to the adapter; a page-1 answer replaces it with the list the server
     * returned, and the row click handler looks rows up in it by position.
     */
    private List<Enquiry.DataListBean> dataList = new ArrayList<>();
    /**
     * Handler created with the fragment, used to post adapter updates out of the request callback.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("正在加载...");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the foreground reloads from page 1, so the list shows the first page
        // again after another screen is closed.
        mPageIndex = 1;
        getData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enquiry, container, false);
        // Binds swipe and rvData into this layout; onDestroyView releases the binding.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipe.setOnRefreshListener(this);
        // The adapter starts on dataList as it stands when the view is created.
        adapter = new enquiryAdapter(R.layout.item_enquiry, dataList);
        // Enables load-more with the same page size that is sent as PageCount, and
        // onLoadMoreRequested is called when the list reaches its end.
        adapter.openLoadMore(URLs.PageSize, true);
        adapter.setOnLoadMoreListener(this);
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvData.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound views are cleared, which the list callback checks before it
        // touches the list.
        unbinder.unbind();
    }

    @Override
    protected void lazyLoad() {
        // Runs each time the fragment becomes visible to the user, restarting from page 1.
        mPageIndex = 1;
        getData();
    }

    @Override
    protected void lazyStop() {

    }

    @Override
    public void onLoadMoreRequested() {
        // Advances before requesting; if that page comes back empty the callback steps it back,
        // for example page 3 empty leaves mPageIndex at 2.
        mPageIndex++;
        getData();
    }

    @Override
    public void onRefresh() {
        mPageIndex = 1;
        getData();
        // The spinner is cleared right after the request is sent, not when its answer arrives.
        swipe.setRefreshing(false);
    }

    private void getData() {
        // The answer is placed by the page it was asked for, even if a refresh or a load-more has
        // moved mPageIndex meanwhile.
        final int pageIndex = mPageIndex;
        // Request body with filter status, page number and page size; a JSONException is only
        // printed, and the request still goes out with whatever keys were added.
        JSONObject object = new JSONObject();
        try {
            object.put("Status", status);
            // Holds the same value as pageIndex, since both are read on one thread before anything
            // else can run.
            object.put("PageIndex", mPageIndex);
            object.put("PageCount", URLs.PageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request runs on an IO thread and its answer is delivered on the main thread.
        ApiClient.getApi()
                .getOrder(object)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubcriber<Enquiry>(mProgressDialog){
                    @Override
                    protected void MyCallBack(final Enquiry enquiry) {
                        // An answer that arrives after the view was destroyed is dropped.
                        if (rvData == null) {
                            return;
                        }
                        // Uses the captured page, so a page-1 answer replaces the rows even if a
                        // load-more has raised mPageIndex meanwhile.
                        if (pageIndex == 1) {
                            // Empty view the adapter shows when page 1 has no rows; it is inflated
                            // against the RecyclerView's parent without being attached.
                            View emptyView = getActivity().getLayoutInflater().inflate(R.layout.view_empty, (ViewGroup)rvData.getParent(), false);
                            adapter.setEmptyView(emptyView);
                            dataList = enquiry.getDataList();
                            // Adapter changes are posted to the handler so they run after the
                            // current callback has returned.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.setNewData(dataList);
                                }
                            });
                        } else {
                            // An empty later page means the end: load-more is closed, a no-more
                            // footer is added and the index returns to the last page that had
                            // rows, so requesting page 3 and getting nothing leaves mPageIndex at
                            // 2.
                            if (enquiry.getDataList().size() == 0) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.notifyDataChangedAfterLoadMore(false);
                                        View noMoreDataView = getActivity().getLayoutInflater().inflate(R.layout.view_no_more,  (ViewGroup)rvData.getParent(), false);
                                        adapter.addFooterView(noMoreDataView);
                                        mPageIndex = pageIndex - 1;
                                    }
                                });
                            } else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Appends this page's rows and keeps load-more open for
                                        // the next page.
                                        adapter.notifyDataChangedAfterLoadMore(enquiry.getDataList(), true);
                                    }
                                });
                            }
                        }
                    }
                });
    }

    /**
     * Binds one enquiry row: which views show, what they say and what their buttons do all depend
     * on the row's status value.
     */
    private class enquiryAdapter extends BaseQuickAdapter<Enquiry.DataListBean> {

        enquiryAdapter(int layoutResId, List<Enquiry.DataListBean> data) {
            super(layoutResId, data);
        }
        @Override
        protected void convert(final BaseViewHolder holder, final Enquiry.DataListBean data) {
            holder.setText(R.id.order_id, "单号:" + data.getInquiryNo());
            holder.setText(R.id.order_data, TextUtils.strToDate(data.getCreateDate()));
            // Exactly one detail line shows that product's code and name; any other count, zero
            // included, shows the item count and total piece count instead.
            if (data.getDetails().size()==1){
                holder.setVisible(R.id.text_product,true);
                holder.setText(R.id.text_name_product,data.getDetails().get(0).getProductCode());
                holder.setText(R.id.text_desc_product,data.getDetails().get(0).getProductName());
            }else{
                holder.setText(R.id.count_product,"共"+data.getItemCount()+"项\n("+data.getTotalCount()+"件)  ");
            }

            ImageView img1 = holder.getView(R.id.productIMG_1);
            ImageView img2 = holder.getView(R.id.productIMG_2);
            ImageView img3 = holder.getView(R.id.productIMG_3);
            ImageView[] imageViews = new ImageView[]{img1,img2,img3};
            // Number of thumbnails to fill is the smaller of the detail count and 3: five details
            // fill all three images, two details fill img1 and img2, and img3 keeps its layout
            // state.
            int lendth=3;
            if (data.getDetails().size()<3){
                lendth=data.getDetails().size();
            }
            for (int i=0;i<lendth;i++){
                imageViews[i].setVisibility(View.VISIBLE);
                // Each image is loaded from a fixed base address followed by the detail's product
                // path.
                Glide.with(getActivity()).load("http://image.example/Products/" + data.getDetails().get(i).getProductUrl()).into(imageViews[i]);
            }

            // A status other than the five cases below leaves the status-dependent views as the
            // layout defines them.
            switch (data.getStatus()) {
                // Awaiting a quote: total, quote date, remark and quote views are hidden, and the
                // button only shows a reminder toast.
                case 1:
                    holder.setText(R.id.order_status, "待报价");
                    holder.setTextColor(R.id.order_status, Color.RED);
                    holder.setVisible(R.id.money, false);
                    holder.setVisible(R.id.offer_date, false);
                    holder.setVisible(R.id.remark, false);
                    holder.setVisible(R.id.quote_views, false);
                    holder.setOnClickListener(R.id.redo_re_enquiry, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UIUtils.makeToast("已提醒,将会尽快给您答复！");
                        }
                    });
                    holder.setVisible(R.id.cutView, false);
                    break;
                // Quoted: shows the total and quote date; the button asks for confirmation, calls
                // agreeOrder with the row id, and posts JumpToEnquiry(2) on EventBus whenever an
                // answer arrives, without checking its success flag.
                case 2:
                    holder.setText(R.id.order_status, "已报价");
                    holder.setTextColor(R.id.order_status, Color.parseColor("#337ddd"));
                    holder.setText(R.id.money, "总金额:￥" + TextUtils.doWithMoney(data.getTotalAmount()));
                    holder.setText(R.id.offer_date, "报价日期:" + TextUtils.strToDate(String.valueOf(data.getQuotedDate())));
                    holder.setText(R.id.redo_re_enquiry, "请备合同");
                    holder.setVisible(R.id.remark, false);
                    // Remark stays hidden in this case, so no evaluation is offered.
                    holder.setOnClickListener(R.id.redo_re_enquiry, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new AlertDialog.Builder(getActivity())
                                    .setTitle("提示")
                                    .setMessage("同意报价，请对方准备合同?")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ApiClient.getApi()
                                                    .agreeOrder(String.valueOf(data.getId()))
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new MySubcriber<Result>() {
                                                        @Override
                                                        protected void MyCallBack(Result result) {
                                                            EventBus.getDefault().post(new JumpToEnquiry(2));
                                                        }
                                                    });
                                        }
                                    })
                                    .setNegativeButton("取消", null)
                                    .show();
                        }
                    });
                    break;
                // Case 4 and case 8 bind alike except for the status label: total and quote date,
                // a re-enquire button, and an evaluate button only while the row is not yet
                // evaluated.
                case 4:
                    holder.setText(R.id.order_status, "备合同");
                    holder.setTextColor(R.id.order_status, Color.parseColor("#337ddd"));
                    holder.setText(R.id.money, "总金额:￥" + TextUtils.doWithMoney(data.getTotalAmount()));
                    holder.setText(R.id.offer_date, "报价日期:" + TextUtils.strToDate(String.valueOf(data.getQuotedDate())));
                    holder.setText(R.id.redo_re_enquiry, "再次询价");
                    holder.setOnClickListener(R.id.redo_re_enquiry, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            reEnquiry(data);
                        }
                    });
                    if (!data.isIsEvaluate()) {
                        holder.setVisible(R.id.remark, true);
                        holder.setOnClickListener(R.id.remark, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The evaluation screen gets the row id as a string under "Id".
                                ActivityUtils.startActivity(getActivity(), EvaluateActivity.class, new HashMap<String, Object>(){{
                                    put("Id", String.valueOf(data.getId()));
                                }});
                            }
                        });
                    } else {
                        holder.setVisible(R.id.remark, false);
                    }
                    break;
                // Same binding as case 4, differing only in the status label.
                case 8:
                    holder.setText(R.id.order_status, "已完成");
                    holder.setTextColor(R.id.order_status, Color.parseColor("#337ddd"));
                    holder.setText(R.id.money, "总金额:￥" + TextUtils.doWithMoney(data.getTotalAmount()));
                    holder.setText(R.id.offer_date, "报价日期:" + TextUtils.strToDate(String.valueOf(data.getQuotedDate())));
                    holder.setText(R.id.redo_re_enquiry, "再次询价");
                    holder.setOnClickListener(R.id.redo_re_enquiry, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            reEnquiry(data);
                        }
                    });
                    if (!data.isIsEvaluate()) {
                        holder.setVisible(R.id.remark, true);
                        holder.setOnClickListener(R.id.remark, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActivityUtils.startActivity(getActivity(), EvaluateActivity.class, new HashMap<String, Object>(){{
                                    put("Id", String.valueOf(data.getId()));
                                }});
                            }
                        });
                    } else {
                        holder.setVisible(R.id.remark, false);
                    }
                    break;
                // Invalid: the date field shows the invalid date, parsed with a different helper
                // than the quote dates, and the money field is reused to show the invalid reason.
                case 16:
                    holder.setText(R.id.order_status, "已失效");
                    holder.setTextColor(R.id.order_status, Color.parseColor("#337ddd"));
                    holder.setText(R.id.offer_date, "失效日期:" + TextUtils.parseToDateWithDay(data.getInvalidDate()));
                    holder.setText(R.id.money, "失效原因:" + data.getInvalidRemarks());
                    holder.setText(R.id.redo_re_enquiry, "再次询价");
                    holder.setVisible(R.id.remark, false);
                    holder.setOnClickListener(R.id.redo_re_enquiry, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            reEnquiry(data);
                        }
                    });
                    break;
            }
            // Delete asks for confirmation, then calls deleteOrder; success reloads from page 1
            // through onRefresh and failure shows the server's message.
            holder.setOnClickListener(R.id.delete, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("是否删除此条?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ApiClient.getApi()
                                            .deleteOrder(String.valueOf(data.getId()))
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new MySubcriber<Result>() {
                                                @Override
                                                protected void MyCallBack(Result result) {
                                                    if (result.isSuccess()) {
                                                        onRefresh();
                                                    } else {
                                                        UIUtils.makeToast(result.getMessage());
                                                    }
                                                }
                                            });
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
            });
            holder.setOnClickListener(R.id.callOnClick, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startActivity(getActivity(), EnquiryDetailActivity.class, new HashMap<String, Object>(){{
                        // The row is looked up in dataList by its current layout position rather
                        // than taken from the bound data, and its id goes to the detail screen
                        // unconverted under the lowercase key "id".
                        put("id", dataList.get(holder.getLayoutPosition()).getId());
                    }});
                }
            });
            // convert switches some views on without ever switching them off, such as the
            // thumbnails and text_product, so a reused holder could carry another row's state;
            // with recycling off each row is bound on a fresh holder.
            holder.setIsRecyclable(false);
        }
    }

    /**
     * Confirms, calls anewOrder with the row id and, on success only, offers to open the new
     * enquiry; a failed answer shows nothing.
     */
    private void reEnquiry(final Enquiry.DataListBean dataListBean) {
        new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("确定对当前单号再次询价吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ApiClient.getApi()
                                .anewOrder(String.valueOf(dataListBean.getId()))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new MySubcriber<Result>() {

                                    @Override
                                    protected void MyCallBack(final Result result) {
                                        if (result.isSuccess()) {
                                            new AlertDialog.Builder(getActivity())
                                                    .setTitle("提示")
                                                    .setMessage("新询价单生成成功，是否查看?")
                                                    .setPositiveButton("前往查看", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            ActivityUtils.startActivity(getActivity(), EnquiryDetailActivity.class, new HashMap<String, Object>(){{
                                                                // The new id is read from the result data as a
                                                                // string and parsed to an int when the user taps, so
                                                                // a value that is not a plain integer throws there.
                                                                put("id", Integer.parseInt((String)result.getData()));
                                                            }});
                                                        }
                                                    })
                                                    .setNegativeButton("取消", null)
                                                    .show();
                                        }
                                    }
                                });
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
