/*
 * Shows a search screen that switches between a history panel and a paged product result list.
 * Typing filters saved search history from the local table through the TextWatcher callbacks, and
 * picking a history row or pressing search calls search(), which stores the keyword and loads page
 * 1 into mProductList. onLoadMoreRequested then fetches later pages into that list, which the
 * list-style and grid-style adapters both display, so the style toggle only swaps the layout
 * manager and adapter. A QR scan result, handled in onActivityResult, and a product tap both open
 * SelectTypeActivity with the product id.
 */
package com.zalnotec.selection.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.zalnotec.selection.R;
import com.zalnotec.selection.adapter.CommonAdapter;
import com.zalnotec.selection.api.ApiClient;
import com.zalnotec.selection.api.URLs;
import com.zalnotec.selection.bean.Search;
import com.zalnotec.selection.bean.SearchHistory;
import com.zalnotec.selection.holder.CommonViewHolder;
import com.zalnotec.selection.ui.base.BaseActivity;
import com.zalnotec.selection.utils.ActivityUtils;
import com.zalnotec.selection.utils.HandleErrorsUtils;
import com.zalnotec.selection.utils.MySubcriber;
import com.zalnotec.selection.utils.UIUtils;
import com.zalnotec.selection.view.ScrollListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 搜索结果页面
 */

public class SearchActivity extends BaseActivity implements TextWatcher, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnRecyclerViewItemClickListener {

    @BindView(R.id.et_search)
    EditText etSearch;

    @BindView(R.id.tv_amount)
    TextView tvAmount;

    @BindView(R.id.ib_style)
    ImageButton ibStyle;

    @BindView(R.id.rv_data)
    RecyclerView rvData;

    @BindView(R.id.ly_top)
    RelativeLayout lyTop;

    //返回
    @BindView(R.id.back)
    ImageButton back;

    //标题
    @BindView(R.id.title)
    TextView title;

    //toolbar
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.lv_history)
    ScrollListView lvHistory;

    @BindView(R.id.ly_history)
    LinearLayout lyHistory;

    /**
     * Both adapters are created once in onCreate over mProductList and are kept alive together, so
     * switching style never reloads data.
     */
    private LvDataAdapter lvDataAdapter;
    private GvDataAdapter gvDataAdapter;
    private CommonAdapter<SearchHistory> historyAdapter;
    /**
     * Each search replaces this list with its first page; each load-more page is appended to it.
     */
    private List<Search.DataListBean> mProductList = new ArrayList<>();
    private List<SearchHistory> historyList = new ArrayList<>();
    private String keyword;
    /**
     * Held in a field because the HashMap initializer in onActivityResult reads it when it runs.
     */
    private String prdId;
    private boolean isListMode = true;   //关于产品列表的显示风格的控制 true为listview false为gridview

    /**
     * Index of the last page requested. It is reset to 1 by search(), raised before each load-more
     * request and lowered again when that request fails or returns an empty page.
     */
    private int mPageIndex = 1;

    /**
     * Created with the activity on the main thread, so every Runnable posted to it runs on the
     * main thread after the current callback returns.
     */
    private Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);

        initToolBar();

        // The screen starts in history mode: the result header and list stay hidden until search()
        // swaps them in.
        lyTop.setVisibility(View.GONE);
        rvData.setVisibility(View.GONE);
        lyHistory.setVisibility(View.VISIBLE);

        lvDataAdapter = new LvDataAdapter(R.layout.item_product_lv, mProductList);
        // Load-more is enabled with the page size, so the adapter calls onLoadMoreRequested (set
        // on the next line) when the user scrolls to the end.
        lvDataAdapter.openLoadMore(URLs.PageSize, true);
        lvDataAdapter.setOnLoadMoreListener(this);
        lvDataAdapter.setOnRecyclerViewItemClickListener(this);

        gvDataAdapter = new GvDataAdapter(R.layout.item_product_gv, mProductList);
        gvDataAdapter.openLoadMore(URLs.PageSize, true);
        gvDataAdapter.setOnLoadMoreListener(this);
        gvDataAdapter.setOnRecyclerViewItemClickListener(this);

        rvData.setLayoutManager(new LinearLayoutManager(this));
        rvData.setAdapter(lvDataAdapter);

        // Every saved history row is loaded at start, before any text is typed.
        historyList = SearchHistory.listAll();
        //排序 按照时间由近及远
        Collections.sort(historyList, new Comparator<SearchHistory>() {
            @Override
            public int compare(SearchHistory searchHistory, SearchHistory t1) {
                // Sorts newest first: for times 100 and 200, compare(100, 200) returns 1, so the
                // entry made at 200 comes before the one made at 100.
                return searchHistory.getCreat_time() < t1.getCreat_time() ? 1 : -1;
            }
        });
        historyAdapter = new CommonAdapter<SearchHistory>(this, historyList, R.layout.item_search_history) {
            @Override
            public void convert(CommonViewHolder holder, SearchHistory searchHistory) {
                holder.setText(R.id.tv, searchHistory.getText());
            }
        };
        lvHistory.setAdapter(historyAdapter);
        lvHistory.setDividerHeight(0);
        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //填入点击的搜索记录值  并立即进行搜索
                etSearch.setText(historyList.get(i).getText());
                // Puts the cursor after the inserted text. The setText above has already run
                // afterTextChanged, so the history is refiltered before search() hides it.
                etSearch.setSelection(etSearch.getText().toString().length());
                search();
            }
        });

        //设置一个监听器用来根据当前输入的文本来对搜索记录进行匹配显示
        etSearch.addTextChangedListener(this);

    }

    /**
     * 初始化toolbar
     */
    private void initToolBar() {
        if (toolbar != null) {
            toolbar.setTitle("");
        }
        setSupportActionBar(toolbar);
        title.setText("搜索");
    }

    @OnClick({R.id.ib_search, R.id.ib_qr_search, R.id.back, R.id.ib_style, R.id.tv_clear_history})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_search:
                search();
                break;

            case R.id.ib_qr_search:
                //扫描
                IntentIntegrator integrator = new IntentIntegrator(this);
                integrator.setOrientationLocked(false);
                integrator.initiateScan();
                break;

            case R.id.ib_style:
                //切换显示风格
                if (isListMode) {
                    ibStyle.setImageResource(R.drawable.btn_normal);
                    // Grid mode shows three columns. Both adapters hold the same product list, so
                    // the current results carry over without a new request.
                    rvData.setLayoutManager(new GridLayoutManager(this, 3));
                    rvData.setAdapter(gvDataAdapter);
                } else {
                    ibStyle.setImageResource(R.drawable.btn_grd);
                    rvData.setLayoutManager(new LinearLayoutManager(this));
                    rvData.setAdapter(lvDataAdapter);
                }
                // The flag is flipped only after the swap, so at the time of the check it still
                // names the style being left.
                isListMode = !isListMode;
                break;

            case R.id.back:
                finish();
                break;

            case R.id.tv_clear_history:
                // Deletes every stored history row, then empties the in-memory list so the panel
                // shows nothing.
                SearchHistory.clearTable();
                historyList.clear();
                historyAdapter.setmDatas(historyList);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        historyAdapter.notifyDataSetChanged();
                    }
                });
                break;
        }
    }

    /**
     * 提交搜索  并刷新列表
     */
    private void search() {
        keyword = etSearch.getText().toString();
        // An empty keyword stops here, so nothing is saved, the history panel stays up and no
        // request is sent.
        if (keyword.equals("")) {
            Toast.makeText(this, "请输入关键字", Toast.LENGTH_SHORT).show();
            return;
        }

        // 对搜索记录对象进行存储到数据库
        List<SearchHistory> list = SearchHistory.listByField("text = ?", etSearch.getText().toString());
        // A keyword is saved once. Searching it again only refreshes its timestamp, which moves it
        // to the top of the newest-first history.
        if (list.size() == 0) {
            SearchHistory searchHistory = new SearchHistory();
            searchHistory.setText(etSearch.getText().toString());
            searchHistory.setCreat_time(System.currentTimeMillis());
            searchHistory.save();
        } else {
            list.get(0).setCreat_time(System.currentTimeMillis());
            list.get(0).save();
        }


        lyTop.setVisibility(View.VISIBLE);
        rvData.setVisibility(View.VISIBLE);
        lyHistory.setVisibility(View.GONE);

        // Reapplies the style chosen by isListMode so that results open in the current layout.
        if (isListMode) {
            rvData.setLayoutManager(new LinearLayoutManager(this));
            rvData.setAdapter(lvDataAdapter);
        } else {
            rvData.setLayoutManager(new GridLayoutManager(this, 3));
            rvData.setAdapter(gvDataAdapter);
        }

        // 新的搜索从第一页开始分页
        mPageIndex = 1;
        showProgressDialog("正在搜索...");
        // Always asks for page 1 with URLs.PageSize items, passing the facid string resource as
        // the second argument.
        ApiClient.getApi().searchProduct(keyword, getResources().getString(R.string.facid), 1, URLs.PageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Search>() {
                    @Override
                    public void onCompleted() {
                        lyTop.setVisibility(View.VISIBLE);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                        HandleErrorsUtils.def(e);
                    }

                    @Override
                    public void onNext(Search searchResult) {
                        tvAmount.setText("共" + searchResult.getRecordCount() + "件设备");
                        // The result list is replaced rather than filled, and the posted Runnable
                        // hands this new list to both adapters.
                        mProductList = searchResult.getDataList();
                        if (mProductList.size() == 0) {
                            // The same empty-state view is given to both adapters. Only the
                            // adapter attached to rvData shows it.
                            View view = getLayoutInflater().inflate(R.layout.view_search_empty, (ViewGroup) rvData.getParent(), false);
                            lvDataAdapter.setEmptyView(view);
                            gvDataAdapter.setEmptyView(view);
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                lvDataAdapter.setNewData(mProductList);
                                gvDataAdapter.setNewData(mProductList);
                            }
                        });
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        showProgressDialog();

        // Raised before the call, so the request asks for the next page, for example page 2 after
        // the first search.
        mPageIndex += 1;

        ApiClient.getApi().searchProduct(keyword, getResources().getString(R.string.facid), mPageIndex, URLs.PageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubcriber<Search>(getProgressDialog()) {
                    @Override
                    public void onError(Throwable e) {
                        // The page did not come, so the next load-more asks for it again.
                        mPageIndex -= 1;
                        super.onError(e);
                    }

                    @Override
                    protected void MyCallBack(Search searchResult) {
                        final List<Search.DataListBean> page = searchResult.getDataList();
                        if (page.size() == 0) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // An empty page turns load-more off in both adapters and adds
                                    // a "no more" footer.
                                    lvDataAdapter.notifyDataChangedAfterLoadMore(false);
                                    gvDataAdapter.notifyDataChangedAfterLoadMore(false);
                                    View view = getLayoutInflater().inflate(R.layout.view_no_more, (ViewGroup) rvData.getParent(), false);
                                    lvDataAdapter.addFooterView(view);
                                    gvDataAdapter.addFooterView(view);
                                    // The empty page is not counted, so the index stays at the
                                    // last page that had data.
                                    mPageIndex -= 1;
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A non-empty page is appended once to the list both adapters
                                    // share, and load-more stays on.
                                    mProductList.addAll(page);
                                    lvDataAdapter.notifyDataChangedAfterLoadMore(true);
                                    gvDataAdapter.notifyDataChangedAfterLoadMore(true);
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public void onItemClick(View view, int i) {
        // Reads the tapped row from mProductList. ProductId is always sent as a string, and
        // ProductCode is added only when the spec code is not null.
        ActivityUtils.startActivity(this, SelectTypeActivity.class, new HashMap<String, Object>() {
            {
                put("ProductId", mProductList.get(i).getProductID() + "");
                if (mProductList.get(i).getSpecCode() != null)
                    put("ProductCode", String.valueOf(mProductList.get(i).getSpecCode()));
            }
        });
    }


    /**
     * Binds one product to the list-style row: image, name, description, view count, 3D count,
     * optional spec, alternating background, recommendation label and 3D badge.
     */
    private class LvDataAdapter extends BaseQuickAdapter<Search.DataListBean> {


        public LvDataAdapter(int layoutResId, List<Search.DataListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Search.DataListBean item) {
            // Holders are never reused. So the spec label, the 2-line description and the img_3d
            // background, which are set only for some products, cannot carry over to another one.
            helper.setIsRecyclable(false);

            // The image URL is the base product image URL followed by the item's catalog picture
            // path.
            Glide.with(SearchActivity.this).load(URLs.BASE_PRODUCT_IMAGE_URL + item.getCatalogPicUrl()).into((ImageView) helper.getView(R.id.img));
            helper.setText(R.id.name, item.getProductName());
            helper.setText(R.id.desc, item.getProductDescption());
            helper.setText(R.id.watch, String.valueOf(item.getViewCount()));
            helper.setText(R.id.preview_3D, String.valueOf(item.getThreeDownCount()));

            //sku 需要判断是否为null 不为null的时候才现实
            if (item.getSpecCode() != null) {
                helper.setVisible(R.id.spec, true);
                helper.setText(R.id.spec, String.valueOf(item.getSpecCode()));
                ((TextView) helper.getView(R.id.desc)).setMaxLines(2);
            }


            // Rows alternate by adapter position: position 0 gets white and position 1 gets
            // bg_white.
            if (helper.getLayoutPosition() % 2 == 0) {
                helper.setBackgroundRes(R.id.view, R.color.white);
            } else {
                helper.setBackgroundRes(R.id.view, R.color.bg_white);
            }
            if (item.getRecomList() != null && item.getRecomList().size() > 0) {
                helper.setVisible(R.id.img_label, true);
                // Only the first recommendation's id picks the label background. Any other id
                // leaves the label visible with the background the layout gives it.
                switch (item.getRecomList().get(0).getId()) {
                    case 50004:
                        //新品
                        helper.setBackgroundRes(R.id.img_label, R.drawable.newbk);
                        break;
                    case 50005:
                        //热销
                        helper.setBackgroundRes(R.id.img_label, R.drawable.hotbk);
                        break;
                }
            } else {
                helper.setVisible(R.id.img_label, false);
            }
            // The 3D badge background is set only when the item has 3D. Otherwise the layout's own
            // background stays, because the holder is never reused.
            if (item.isShow3D()) {
                helper.setBackgroundRes(R.id.img_3d, R.drawable.threedbk);
            }
        }
    }

    /**
     * Grid cell version of the list row: it binds no description or spec and uses no alternating
     * background, but keeps the same label and 3D badge rules.
     */
    private class GvDataAdapter extends BaseQuickAdapter<Search.DataListBean> {


        public GvDataAdapter(int layoutResId, List<Search.DataListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Search.DataListBean item) {
            // Turns off holder reuse for the same reason as in the list adapter: the label and 3D
            // backgrounds are set only for some items.
            helper.setIsRecyclable(false);
            Glide.with(SearchActivity.this).load(URLs.BASE_PRODUCT_IMAGE_URL + item.getCatalogPicUrl()).into((ImageView) helper.getView(R.id.img));
            helper.setText(R.id.name, item.getProductName());
            helper.setText(R.id.watch, String.valueOf(item.getViewCount()));
            helper.setText(R.id.preview_3D, String.valueOf(item.getThreeDownCount()));

            if (item.getRecomList() != null && item.getRecomList().size() > 0) {
                helper.setVisible(R.id.img_label, true);
                switch (item.getRecomList().get(0).getId()) {
                    case 50004:
                        //新品
                        helper.setBackgroundRes(R.id.img_label, R.drawable.newbk);
                        break;
                    case 50005:
                        //热销
                        helper.setBackgroundRes(R.id.img_label, R.drawable.hotbk);
                        break;
                }
            } else {
                helper.setVisible(R.id.img_label, false);
            }
            if (item.isShow3D()) {
                helper.setBackgroundRes(R.id.img_3d, R.drawable.threedbk);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Returns null when the result does not come from the scanner, in which case the base
        // class handles it.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            String contents = result.getContents();
            // Null contents, as when a scan is cancelled, skip all handling.
            if (contents != null) {
                Uri uri = Uri.parse(contents);
                // Only a URI with a host and the exact path /Home/ProductDetail is accepted. Its
                // prdId query parameter is the product id, and a missing one gets the same "not
                // recognized" toast.
                if (uri.getHost() != null && uri.getPath() != null && uri.getPath().equals("/Home/ProductDetail")) {
                    prdId = uri.getQueryParameter("prdId");
                    if (prdId != null) {
                        ActivityUtils.startActivity(this, SelectTypeActivity.class, new HashMap<String, Object>() {
                            {
                                put("ProductId", prdId);
                            }
                        });
                    } else {
                        UIUtils.makeToast("未能识别产品!");
                    }
                } else {
                    UIUtils.makeToast("未能识别产品!");
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }


    /**
     * 当搜索框的输入任务有所变化的时候，执行模糊搜索查看是否与最近的搜索记录有相似匹配的
     */
    @Override
    public void afterTextChanged(Editable editable) {
        // Any edit, including the setText from a history tap, switches the screen back to history
        // mode.
        if (lyHistory.getVisibility() == View.GONE) {
            lyTop.setVisibility(View.GONE);
            rvData.setVisibility(View.GONE);
            lyHistory.setVisibility(View.VISIBLE);
        }
        //列出与输入关键字有相似的历史记录列表
        historyList = SearchHistory.listByField("text like ?","%" + editable.toString() + "%");
        //排序 按照时间由近及远
        Collections.sort(historyList, new Comparator<SearchHistory>() {
            @Override
            public int compare(SearchHistory searchHistory, SearchHistory t1) {
                return searchHistory.getCreat_time() < t1.getCreat_time() ? 1 : -1;
            }
        });
        historyAdapter.setmDatas(historyList);
        handler.post(new Runnable() {
            @Override
            public void run() {
                historyAdapter.notifyDataSetChanged();
            }
        });
    }
}
