/*
 * Loads one enquiry order by id and shows its header, price and fee blocks, and item list in the
 * layout that fits the order's status. The id comes from the launching intent in initView, and
 * onResume calls getData each time the screen comes to the foreground, so the first load and every
 * reload after another screen closes go through the same path. getData fills the header views and
 * saves the server's status code in statu, which the list adapter's convert and the remind-button
 * branch of onClick both read. The remind button sends a reminder, accepts a quote or creates a
 * new enquiry, and the server calls it makes end in another getData call.
 */
package com.zalnotec.selection.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zalnotec.selection.R;
import com.zalnotec.selection.adapter.CommonAdapter;
import com.zalnotec.selection.api.ApiClient;
import com.zalnotec.selection.bean.EnquiryDetail;
import com.zalnotec.selection.bean.Result;
import com.zalnotec.selection.holder.CommonViewHolder;
import com.zalnotec.selection.ui.base.BaseActivity;
import com.zalnotec.selection.utils.ActivityUtils;
import com.zalnotec.selection.utils.MySubcriber;
import com.zalnotec.selection.utils.TextUtils;
import com.zalnotec.selection.utils.UIUtils;
import com.zalnotec.selection.view.ScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EnquiryDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Order id read from the "id" intent extra, 0 when the extra is absent; replaced with the new
     * order's id when the user opens a newly created enquiry, so later reloads and the evaluate
     * screen use that order.
     */
    private int Id;
    @BindView(R.id.lv_data)
    ScrollListView lvData;
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.no)
    TextView no;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.create)
    TextView create;
    @BindView(R.id.rate)
    TextView rate;
    @BindView(R.id.sub)
    TextView sub;
    @BindView(R.id.delivery)
    TextView delivery;
    @BindView(R.id.total)
    TextView total;
    @BindView(R.id.bt_remind)
    Button btRemind;
    /**
     * Row renderer whose convert reads statu when each row is bound, so rows must be rebound after
     * statu changes.
     */
    private CommonAdapter<EnquiryDetail.DetailsBean> adapter;
    /**
     * List the adapter shows and onItemClick indexes by position; getData replaces it and hands
     * the same list to the adapter, which keeps click positions matched to visible rows.
     */
    private List<EnquiryDetail.DetailsBean> detailsList = new ArrayList<>();
    @BindView(R.id.ly_create_rate)
    LinearLayout lyCreateRate;
    @BindView(R.id.ly_fee)
    RelativeLayout lyFee;
    @BindView(R.id.bt_evaluate)
    Button btEvaluate;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Status code from the last load; starting at 1 means rows hide prices and the remind button
     * acts as for an unquoted order until the first response arrives. Only 1, 2, 4, 8 and 16 have
     * branches in convert, getData and onClick.
     */
    private int statu = 1;
    /**
     * Created with the activity, so posted runnables run on that thread's looper.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_detail);
        ButterKnife.bind(this);
        initToolBar();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData(Id);
    }

    /**
     * Empties the toolbar's own title so the heading text comes only from the bound title
     * TextView.
     */
    private void initToolBar() {
        if (toolbar != null) {
            toolbar.setTitle("");
        }
        setSupportActionBar(toolbar);
        title.setText("询价详情");
    }

    private void initView() {
        Id = getIntent().getIntExtra("id", 0);
        // The adapter wraps detailsList; convert maps one detail bean to a row and picks which
        // price fields show from statu.
        adapter = new CommonAdapter<EnquiryDetail.DetailsBean>(this, detailsList, R.layout.item_enquiry_detail) {
            @Override
            public void convert(CommonViewHolder holder, EnquiryDetail.DetailsBean bean) {
                holder.setText(R.id.code, bean.getProductCode());
                holder.setText(R.id.name, bean.getProductName());
                holder.setText(R.id.amount, String.valueOf(bean.getCount()));
                // The image address is a fixed base path with the bean's product url appended.
                Glide.with(EnquiryDetailActivity.this).load("http://image.shop.example/Products/" + bean.getProductUrl()).into((ImageView) holder.getView(R.id.img));
                // Status 1 hides price and subtotal; 2, 4 and 8 always show them; 16 shows them
                // unless both are zero. Example: under 16 a row with price 0 and amount 0 hides
                // both labels, while price 3 with amount 0 shows both.
                switch (statu) {
                    case 1:
                        holder.setVisible(R.id.price_label, false);
                        holder.setVisible(R.id.price, false);
                        holder.setVisible(R.id.sub_label, false);
                        holder.setVisible(R.id.sub, false);
                        break;
                    case 2:
                    case 4:
                    case 8:
                        holder.setText(R.id.price, String.valueOf(TextUtils.handleDigit(2, bean.getPrice())));
                        holder.setText(R.id.sub, bean.getAmount() + "");
                        holder.setVisible(R.id.price_label, true);
                        holder.setVisible(R.id.price, true);
                        holder.setVisible(R.id.sub_label, true);
                        holder.setVisible(R.id.sub, true);
                        break;
                    case 16:
                        // Under status 16, a row with zero price and zero amount is treated as
                        // never priced.
                        if (bean.getPrice() == 0 && bean.getAmount() == 0) {
                            holder.setVisible(R.id.price_label, false);
                            holder.setVisible(R.id.price, false);
                            holder.setVisible(R.id.sub_label, false);
                            holder.setVisible(R.id.sub, false);
                        } else {
                            holder.setText(R.id.price, String.valueOf(TextUtils.handleDigit(2, bean.getPrice())));
                            holder.setText(R.id.sub, bean.getAmount() + "");
                            holder.setVisible(R.id.price_label, true);
                            holder.setVisible(R.id.price, true);
                            holder.setVisible(R.id.sub_label, true);
                            holder.setVisible(R.id.sub, true);
                        }
                        break;
                }

            }
        };
        lvData.setAdapter(adapter);
        // Zero divider height removes the gap the list would draw between rows.
        lvData.setDividerHeight(0);
        lvData.setOnItemClickListener(this);
    }

    /**
     * Fetches the order on an io thread and delivers it on the main thread, where MyCallBack may
     * touch views. The progress dialog shown here is passed to the subscriber. Several calls can
     * be in flight at once, for example from onResume and after accepting a quote.
     */
    private void getData(int id) {
        showProgressDialog();
        ApiClient.getApi()
                .getOrderDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubcriber<EnquiryDetail>(getProgressDialog()) {
                    @Override
                    protected void MyCallBack(EnquiryDetail enquiryDetail) {
                        no.setText(String.format("单号 : %s", enquiryDetail.getInquiryNo()));
                        date.setText(TextUtils.strToDate(enquiryDetail.getCreateDate()));

                        name.setText(String.format("业务专员 : %s", enquiryDetail.getSalesName()));
                        // A null contact is replaced with an empty string, since %s would print
                        // "null".
                        phone.setText(String.format("电话 : %s", enquiryDetail.getSalesContact() == null ? "" : enquiryDetail.getSalesContact()));
                        // statu is updated before the status switch and before the list refresh,
                        // because both the switch and convert read it.
                        statu = enquiryDetail.getStatus();
                        // Shown as the layout does, for an order whose status changed since the
                        // last load; each status below hides what it does not show.
                        lyCreateRate.setVisibility(View.VISIBLE);
                        lyFee.setVisibility(View.VISIBLE);
                        btEvaluate.setVisibility(View.GONE);
                        // Status 1 hides the quote-date/rate block and the fee block. 2, 4 and 8
                        // fill quote date, rate and the three amounts. 4 and 8 also show the
                        // evaluate button only when the order has not been evaluated. 16 reuses
                        // the create and rate views for the invalid date and reason.
                        switch (statu) {
                            case 1:
                                btRemind.setText("提醒报价");
                                status.setText("待报价");
                                status.setTextColor(Color.RED);
                                lyCreateRate.setVisibility(View.GONE);
                                lyFee.setVisibility(View.GONE);
                                break;
                            case 2:
                                btRemind.setText("请备合同");
                                status.setText("已报价");
                                status.setTextColor(getResources().getColor(R.color.blue));
                                create.setText(String.format("报价日期 : %s", TextUtils.strToDate(enquiryDetail.getQuotedDate())));
                                // %% prints a literal percent sign, so a rate of 13 shows as "13%"
                                // after the label.
                                rate.setText(String.format("税率 : %s%%", enquiryDetail.getRate()));
                                sub.setText(String.format("合计 : ¥%s", TextUtils.handleDigit(2, enquiryDetail.getBillAmount())));
                                delivery.setText(String.format("运费 : ¥%s", TextUtils.handleDigit(2, enquiryDetail.getExpenses())));
                                total.setText(String.format("总额 : ¥%s", TextUtils.handleDigit(2, enquiryDetail.getTotalAmount())));
                                total.setTextColor(getResources().getColor(R.color.blue));
                                break;
                            case 4:
                                btRemind.setText("再次询价");
                                status.setText("备合同");
                                status.setTextColor(getResources().getColor(R.color.blue));
                                // An order already evaluated keeps the evaluate button hidden;
                                // otherwise it is shown.
                                if (enquiryDetail.isIsEvaluate()) {
                                    btEvaluate.setVisibility(View.GONE);
                                } else {
                                    btEvaluate.setVisibility(View.VISIBLE);
                                }
                                create.setText(String.format("报价日期 : %s", TextUtils.strToDate(enquiryDetail.getQuotedDate())));
                                rate.setText(String.format("税率 : %s%%", enquiryDetail.getRate()));
                                sub.setText(String.format("合计 : ¥%s", TextUtils.handleDigit(2, enquiryDetail.getBillAmount())));
                                delivery.setText(String.format("运费 : ¥%s", TextUtils.handleDigit(2, enquiryDetail.getExpenses())));
                                total.setText(String.format("总额 : ¥%s", TextUtils.handleDigit(2, enquiryDetail.getTotalAmount())));
                                total.setTextColor(getResources().getColor(R.color.blue));
                                break;
                            case 8:
                                btRemind.setText("再次询价");
                                status.setText("已完成");
                                status.setTextColor(getResources().getColor(R.color.blue));
                                if (enquiryDetail.isIsEvaluate()) {
                                    btEvaluate.setVisibility(View.GONE);
                                } else {
                                    btEvaluate.setVisibility(View.VISIBLE);
                                }
                                create.setText(String.format("报价日期 : %s", TextUtils.strToDate(enquiryDetail.getQuotedDate())));
                                rate.setText(String.format("税率 : %s%%", enquiryDetail.getRate()));
                                sub.setText(String.format("合计 : ¥%s", TextUtils.handleDigit(2, enquiryDetail.getBillAmount())));
                                delivery.setText(String.format("运费 : ¥%s", TextUtils.handleDigit(2, enquiryDetail.getExpenses())));
                                total.setText(String.format("总额 : ¥%s", TextUtils.handleDigit(2, enquiryDetail.getTotalAmount())));
                                total.setTextColor(getResources().getColor(R.color.blue));
                                break;
                            case 16:
                                btRemind.setText("再次询价");
                                status.setText("已失效");
                                status.setTextColor(getResources().getColor(R.color.blue));
                                // This case formats the date with parseToDateWithDay rather than
                                // strToDate, which the other cases use.
                                create.setText(String.format("失效日期 : %s", TextUtils.parseToDateWithDay(enquiryDetail.getInvalidDate())));
                                rate.setText(String.format("失效原因 : %s", enquiryDetail.getInvalidRemarks()));
                                // The fee block stays only when the total is non-zero. Example: a
                                // total of 0 hides lyFee, and the values set by an earlier load
                                // stay in its hidden views.
                                if (enquiryDetail.getTotalAmount() != 0) {
                                    sub.setText(String.format("合计 : ¥%s", TextUtils.handleDigit(2, enquiryDetail.getBillAmount())));
                                    delivery.setText(String.format("运费 : ¥%s", TextUtils.handleDigit(2, enquiryDetail.getExpenses())));
                                    total.setText(String.format("总额 : ¥%s", TextUtils.handleDigit(2, enquiryDetail.getTotalAmount())));
                                } else {
                                    lyFee.setVisibility(View.GONE);
                                }
                                break;
                        }
                        // Points the field at the server's list so onItemClick reads the same list
                        // the adapter now shows.
                        detailsList = enquiryDetail.getDetails();
                        adapter.setmDatas(detailsList);
                        // The refresh is posted, so it runs after this callback returns, and rows
                        // are rebound with the statu set above.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
    }

    @OnClick({R.id.back, R.id.bt_evaluate, R.id.bt_remind})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bt_evaluate:
                // The id is passed to the evaluate screen as a string under the key "Id".
                ActivityUtils.startActivity(this, EvaluateActivity.class, new HashMap<String, Object>() {{
                    put("Id", String.valueOf(Id));
                }});
                break;
            case R.id.bt_remind:
                // What the remind button does depends on the last loaded status: 1 shows a toast
                // only; 2 asks for confirmation and then calls agreeOrder; 4, 8 and 16 ask for
                // confirmation and then call anewOrder.
                switch (statu) {
                    case 1:
                        UIUtils.makeToast("已提醒,将会尽快给您答复！");
                        break;
                    case 2:
                        new AlertDialog.Builder(this)
                                .setTitle("提示")
                                .setMessage("同意报价，请对方准备合同?")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        showProgressDialog("正在准备合同...");
                                        ApiClient.getApi()
                                                .agreeOrder(String.valueOf(Id))
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new MySubcriber<Result>(getProgressDialog()) {
                                                    @Override
                                                    protected void MyCallBack(Result result) {
                                                        if (result.isSuccess()) {
                                                            UIUtils.makeToast("已成功准备合同!");
                                                            // Reloads so the status, buttons and amounts show
                                                            // the accepted state; when success is false nothing
                                                            // is shown or reloaded.
                                                            getData(Id);
                                                        }
                                                    }
                                                });
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                        break;
                    case 4:
                    case 8:
                    case 16:
                        new AlertDialog.Builder(this)
                                .setTitle("提示")
                                .setMessage("确定对当前单号再次询价吗?")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        showProgressDialog("正在询价...");
                                        ApiClient.getApi()
                                                .anewOrder(String.valueOf(Id))
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new MySubcriber<Result>(getProgressDialog()) {
                                                    @Override
                                                    protected void MyCallBack(final Result result) {
                                                        if (result.isSuccess()) {
                                                            // A second dialog asks whether to open the new
                                                            // enquiry; cancelling keeps the current order on
                                                            // screen.
                                                            new AlertDialog.Builder(EnquiryDetailActivity.this)
                                                                    .setTitle("提示")
                                                                    .setMessage("新询价单生成成功，是否查看?")
                                                                    .setPositiveButton("前往查看", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            // result.getData() must be a String holding a
                                                                            // decimal integer, or the cast or parseInt throws.
                                                                            Id = Integer.parseInt((String) result.getData());
                                                                            // Because Id changed, this reload and the later ones
                                                                            // from onResume show the new order.
                                                                            getData(Id);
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
                        break;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
        ActivityUtils.startActivity(this, SelectTypeActivity.class, new HashMap<String, Object>() {{
            put("ProductId", "" + detailsList.get(position).getProductId());
            put("ProductCode", detailsList.get(position).getProductCode());
        }});
    }
}
