/*
 * Shows a paged product catalog under a three-tab drop-down menu: categories, the series held in
 * the chosen category's tree, and a panel of filter parameter groups. initData fetches the
 * category tree and then the first product page in one chained request. Later category, series,
 * filter, refresh, load-more and JumpToProduct changes go through getProduct, and every answer
 * lands in updateView. firPosition and secPosition pick the node ID sent, mPageIndex decides
 * whether an answer replaces or extends dataList, and getParamsByMap turns the hashMap selection
 * into the request's Param array.
 */
package com.zalnotec.selection.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.zalnotec.selection.R;
import com.zalnotec.selection.adapter.CommonAdapter;
import com.zalnotec.selection.api.ApiClient;
import com.zalnotec.selection.api.URLs;
import com.zalnotec.selection.bean.MProduct;
import com.zalnotec.selection.bean.Param;
import com.zalnotec.selection.bean.Product;
import com.zalnotec.selection.event.JumpToProduct;
import com.zalnotec.selection.holder.CommonViewHolder;
import com.zalnotec.selection.ui.activity.SelectTypeActivity;
import com.zalnotec.selection.ui.base.BaseFragment;
import com.zalnotec.selection.utils.ActivityUtils;
import com.zalnotec.selection.utils.MySubcriber;
import com.yyydjk.library.DropDownMenu;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as its own listener for load-more, row clicks, button clicks and pull-to-refresh, so all
 * the callbacks below read and write the same fields.
 */
public class ProductFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnRecyclerViewItemClickListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private Unbinder unbinder;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.dropDownMenu)
    DropDownMenu dropDownMenu;

    /**
     * Tab titles and their pop-up views go to the menu together, and index i of one pairs with
     * index i of the other.
     */
    private List<String> headers = new ArrayList<>();

    private SeriesAdapter seriesAdapter;
    private CategoryAdapter categoryAdapter;
    private ConditionAdapter conditionAdapter;
    private LvDataAdapter lvDataAdapter;
    private GvDataAdapter gvDataAdapter;

    private List<Product> categoryList = new ArrayList<>();
    private List<Product> seriesList = new ArrayList<>();
    private List<MProduct.MParamConditionListBean> conditionList = new ArrayList<>();
    /**
     * Both product adapters are built on this list. updateView replaces the reference on page 1
     * and appends to it on later pages, and onItemClick reads rows from it by position.
     */
    private List<MProduct.MProductListBean.DataListBean> dataList = new ArrayList<>();
    private List<View> popupViews = new ArrayList<>();

    /**
     * Filter selection. The key is a parameter value ID and the value is the ID of the group it
     * belongs to. A group's placeholder entry is keyed by the group's index, so keys below 100 are
     * read as placeholders and larger ones as real values. Reset and a filter rebuild give each
     * group at least one entry, and clicks never remove a group's last one.
     */
    private HashMap<Integer, Integer> hashMap = new HashMap<>();

    private TextView amount;
    private ImageButton style;

    /**
     * True while the linear list adapter is shown; the style button flips it.
     */
    private boolean isListMode = true;
    /**
     * Page last asked for. It is set to 1 before any request that starts over, raised by
     * load-more, and lowered again when a load-more page fails or comes back empty.
     */
    private int mPageIndex = 1;
    /**
     * Indexes into categoryList and seriesList of the chosen entries. The adapters read them to
     * highlight the chosen row, and the requests read them to pick the node ID.
     */
    private int firPosition = 0;
    private int secPosition = 0;
    /**
     * 2 while categories carry series in their trees, 1 once initData finds that the first
     * category has none. With 1, requests use the category's node ID and the series tab is hidden.
     */
    private int tree = 2;

    private RecyclerView rvData;

    /**
     * Adapter refreshes are posted through this so they run after the current callback returns.
     */
    private Handler handler = new Handler();
    /**
     * Holds every request subscription so onDestroyView can drop them together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public static ProductFragment newInstance() {
        return new ProductFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product, container, false);
        // Binds swipe and dropDownMenu; the unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with onDestroyView, so a view rebuilt for the same instance gets the events again.
        EventBus.getDefault().register(this);
        initView();
        // initData asks for page 1, also when the view is rebuilt after a load-more.
        mPageIndex = 1;
        initData();
    }

    /**
     * Builds the three pop-up views and the middle content, wires their listeners, and hands them
     * to the drop-down menu. It must run before initData, whose answer fills the adapters created
     * here.
     */
    private void initView() {
        // 一级分类
        final View pop1 = View.inflate(getActivity(), R.layout.view_product_drop_down, null);
        ListView category = ButterKnife.findById(pop1, R.id.lv_data);
        category.setDividerHeight(0);
        categoryAdapter = new CategoryAdapter(getActivity(), categoryList, R.layout.item_text);
        category.setAdapter(categoryAdapter);
        // Choosing a category resets the series to its first entry and reloads page 1 of that
        // category with no filter params, rebuilding the filter panel from the answer.
        category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                firPosition = position;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        categoryAdapter.notifyDataSetChanged();
                    }
                });
                dropDownMenu.setTabText(categoryList.get(position).getNodeName());
                if (tree == 2) {
                    // The series list becomes the chosen category's own tree list. initData put a
                    // 全部 entry carrying the category's node ID at index 0, so the category ID
                    // requested below matches the series entry at secPosition 0.
                    seriesList = categoryList.get(position).getTrees();
                    seriesAdapter.setmDatas(seriesList);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            seriesAdapter.notifyDataSetChanged();
                        }
                    });
                    secPosition = 0;
                    // The series tab is reached directly as child 2 of the tab bar, the child this
                    // class uses for the second header throughout.
                    TextView tab = (TextView) ((LinearLayout) dropDownMenu.getChildAt(0)).getChildAt(2);
                    tab.setText(seriesList.get(0).getNodeName());
                }
                dropDownMenu.closeMenu();
                mPageIndex = 1;
                getProduct(categoryList.get(position).getNodeID(), new JSONArray(), true);
            }
        });

        // 二级分类
        final View pop2 = View.inflate(getActivity(), R.layout.view_product_drop_down, null);
        ListView series = ButterKnife.findById(pop2, R.id.lv_data);
        series.setDividerHeight(0);
        seriesAdapter = new SeriesAdapter(getActivity(), seriesList, R.layout.item_text);
        series.setAdapter(seriesAdapter);
        // Picking the series already chosen only closes the menu. Any other series reloads page 1
        // for its node ID and rebuilds the filter panel.
        series.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (secPosition != position) {
                    secPosition = position;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            seriesAdapter.notifyDataSetChanged();
                        }
                    });
                    dropDownMenu.setTabText(seriesList.get(position).getNodeName());
                    mPageIndex = 1;
                    getProduct(seriesList.get(position).getNodeID(), new JSONArray(), true);
                }
                dropDownMenu.closeMenu();
            }
        });

        // 筛选
        final View pop3 = View.inflate(getActivity(), R.layout.view_product_condition, null);
        ListView condition = ButterKnife.findById(pop3, R.id.lv_condition);
        Button reset = ButterKnife.findById(pop3, R.id.reset);
        Button ok = ButterKnife.findById(pop3, R.id.ok);
        reset.setOnClickListener(this);
        ok.setOnClickListener(this);

        condition.setDividerHeight(0);
        conditionAdapter = new ConditionAdapter(getActivity(), conditionList, R.layout.item_text_gv);
        condition.setAdapter(conditionAdapter);

        // 产品中间部分
        final View middle = View.inflate(getActivity(), R.layout.view_product, null);
        amount = ButterKnife.findById(middle, R.id.tv_amount);
        style = ButterKnife.findById(middle, R.id.ib_style);
        style.setOnClickListener(this);
        rvData = ButterKnife.findById(middle, R.id.rv_data);
        lvDataAdapter = new LvDataAdapter(R.layout.item_product_lv, dataList);
        // URLs.PageSize must match the "PageSize" sent in every request, or the adapter will misjudge when a
        // page is full.
        lvDataAdapter.openLoadMore(URLs.PageSize, true);
        lvDataAdapter.setOnLoadMoreListener(this);
        lvDataAdapter.setOnRecyclerViewItemClickListener(this);
        // The grid adapter is built on the same dataList as the list adapter, so switching display
        // keeps the loaded rows and the page count.
        gvDataAdapter = new GvDataAdapter(R.layout.item_product_gv, dataList);
        gvDataAdapter.openLoadMore(URLs.PageSize, true);
        gvDataAdapter.setOnLoadMoreListener(this);
        gvDataAdapter.setOnRecyclerViewItemClickListener(this);
        // Starts in list mode, matching the initial value of isListMode.
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvData.setAdapter(lvDataAdapter);
        swipe.setOnRefreshListener(this);

        // init dropdownview
        headers.clear();
        popupViews.clear();
        popupViews.add(pop1);
        headers.add("分类");
        popupViews.add(pop2);
        headers.add("系列");
        popupViews.add(pop3);
        headers.add("筛选");
        // headers and popupViews are fields that outlive a rebuilt view, which is why both are
        // cleared above. The tab-bar children 0, 2 and 4 read elsewhere are the tabs of these
        // three headers, in this order.
        dropDownMenu.setDropDownMenu(headers, popupViews, middle);
    }

    /**
     * Chains two calls: the category tree request, then the product search built from its result,
     * both off the main thread; the answer is handled on the main thread. Precondition: the tree
     * has at least one category, since indexes firPosition and 0 are read without checks.
     */
    private void initData() {
        showProgressDialog();
        subscriptions.add(ApiClient.getApi().getProduct(getResources().getString(R.string.facid))
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<List<Product>, Observable<MProduct>>() {
                    @Override
                    public Observable<MProduct> call(List<Product> products) {
                        // Assigned on the io thread, before the main-thread callback reads it.
                        categoryList = products;
                        int nodeId = 0;
                        // A non-empty seriesList means series were set up by an earlier load, as
                        // on a refresh, so the chosen series' node ID wins. On the first load it
                        // is empty and the category's ID is used.
                        if (seriesList.size() != 0) {
                            nodeId = seriesList.get(secPosition).getNodeID();
                        } else {
                            nodeId = categoryList.get(firPosition).getNodeID();
                        }

                        // Same body as getProduct, but always page 1 with no filter params; one
                        // empty array serves as both Param and Brand.
                        JSONObject jsonObject = new JSONObject();
                        JSONArray jsonArray = new JSONArray();
                        try {
                            jsonObject.put("ClassID", nodeId);
                            jsonObject.put("Param", jsonArray);
                            jsonObject.put("Brand", jsonArray);
                            jsonObject.put("FacID", getResources().getString(R.string.facid));
                            jsonObject.put("PageIndex", "1");
                            jsonObject.put("PageSize", "30");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return ApiClient.getApi().getMScringsProduct(jsonObject);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubcriber<MProduct>(getProgressDialog()) {
                    @Override
                    protected void MyCallBack(final MProduct mProduct) {
                        // Only the first category's trees decide the mode. If it has series, every
                        // category gets a 全部 entry at index 0 whose node ID is the category's own,
                        // so choosing that entry requests the whole category.
                        if (categoryList.get(0).getTrees().size() != 0) {
                            for (int i = 0; i < categoryList.size(); i++) {
                                Product product = new Product();
                                product.setNodeName("全部");
                                product.setNodeID(categoryList.get(i).getNodeID());
                                categoryList.get(i).getTrees().add(0, product);
                            }
                        } else {
                            tree = 1;
                            // 没有二级分类时隐藏系列标签
                            LinearLayout tabBar = (LinearLayout) dropDownMenu.getChildAt(0);
                            tabBar.getChildAt(2).setVisibility(View.GONE);
                        }

                        categoryAdapter.setmDatas(categoryList);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                categoryAdapter.notifyDataSetChanged();
                            }
                        });

                        // 一级分类
                        LinearLayout tabBar = (LinearLayout) dropDownMenu.getChildAt(0);
                        // Tab labels come from the saved positions, so a refresh keeps the chosen
                        // category and series shown.
                        TextView categoryTab = (TextView) tabBar.getChildAt(0);
                        categoryTab.setText(categoryList.get(firPosition).getNodeName());

                        if (tree == 2) {
                            // Taken from the freshly fetched tree, so seriesList points into the
                            // new categoryList from here on.
                            seriesList = categoryList.get(firPosition).getTrees();
                            seriesAdapter.setmDatas(seriesList);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    seriesAdapter.notifyDataSetChanged();
                                }
                            });

                            // 二级分类
                            TextView seriesTab = (TextView) tabBar.getChildAt(2);
                            seriesTab.setText(seriesList.get(secPosition).getNodeName());
                        }

                        // mPageIndex is 1 here, so the answer replaces dataList, and true rebuilds
                        // the filter panel.
                        updateView(mProduct, true);
                    }
                }));
    }

    /**
     * Sends one product search for nodeId and page mPageIndex with the given Param array, and
     * hands the answer to updateView with rebuildFilter unchanged. Callers set mPageIndex first: 1
     * to start over, or a raised value for load-more.
     */
    private void getProduct(int nodeId, JSONArray jsonArray, boolean rebuildFilter) {
        JSONObject jsonObject = new JSONObject();
        // Brand always goes as an empty array; only Param carries the filter.
        JSONArray array = new JSONArray();
        try {
            jsonObject.put("ClassID", nodeId);
            jsonObject.put("Param", jsonArray);
            jsonObject.put("Brand", array);
            jsonObject.put("FacID", getResources().getString(R.string.facid));
            // The page goes as a string, e.g. "3" for the third page.
            jsonObject.put("PageIndex", mPageIndex + "");
            jsonObject.put("PageSize", "30");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showProgressDialog();
        subscriptions.add(ApiClient.getApi().getMScringsProduct(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubcriber<MProduct>(getProgressDialog()) {
                    @Override
                    public void onError(Throwable e) {
                        // A load-more page that did not come is asked for again by the next load-more.
                        if (mPageIndex > 1) {
                            mPageIndex--;
                        }
                        super.onError(e);
                    }

                    @Override
                    protected void MyCallBack(final MProduct mProduct) {
                        updateView(mProduct, rebuildFilter);
                    }
                }));
    }

    @Override
    public void onRefresh() {
        // initData asks for page 1, so updateView must take it as page 1 and not append it.
        mPageIndex = 1;
        // setRefreshing(false) runs right after the request starts, not when it ends. While the
        // request is open, the progress dialog from initData is what shows.
        initData();
        swipe.setRefreshing(false);
    }

    /**
     * Raises the page before requesting it. Gson writes the Param list as a JSON string, which is
     * parsed back into the JSONArray the body needs. Example: with pages 1 and 2 loaded,
     * mPageIndex becomes 3 and page 3 is asked for with the current filter.
     */
    @Override
    public void onLoadMoreRequested() {
        mPageIndex++;
        try {
            // Later pages carry the same filter as the confirm sends.
            JSONArray params = new JSONArray(new Gson().toJson(getParamsByMap(hashMap)));
            // tree 1 has no series, so the category's node ID is sent; otherwise the chosen
            // series' ID is sent.
            if (tree == 1) {
                getProduct(categoryList.get(firPosition).getNodeID(), params, false);
            } else {
                getProduct(seriesList.get(secPosition).getNodeID(), params, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Opens the type-selection screen with the product ID as a string extra; position indexes
        // dataList, which both adapters show.
        ActivityUtils.startActivity(getActivity(), SelectTypeActivity.class, new HashMap<String, Object>() {
            {
                put("ProductId", "" + dataList.get(position).getPrdId());
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Reset puts back one placeholder per group: the group's first value, its 全部 entry,
            // keyed by its index. Nothing is requested until ok is pressed.
            case R.id.reset:
                hashMap.clear();
                for (int i = 0; i < conditionList.size(); i++) {
                    hashMap.put(conditionList.get(i).getParamValueList().get(0).getID(), conditionList.get(i).getID());
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        conditionAdapter.notifyDataSetChanged();
                    }
                });
                break;
            // Confirm sends the current selection starting from page 1, but with rebuildFilter
            // false, so the panel and hashMap stay as the user left them.
            case R.id.ok:
                // 确认
                List<Param> params = getParamsByMap(hashMap);
                try {
                    mPageIndex = 1;
                    if (tree == 1) {
                        getProduct(categoryList.get(firPosition).getNodeID(), new JSONArray(new Gson().toJson(params)), false);
                    } else {
                        getProduct(seriesList.get(secPosition).getNodeID(), new JSONArray(new Gson().toJson(params)), false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                dropDownMenu.closeMenu();
                break;
            // Both modes use dataList, so switching only swaps the layout manager and adapter. A
            // grid has three columns.
            case R.id.ib_style:
                // 显示方式
                if (isListMode) {
                    style.setImageResource(R.drawable.btn_normal);
                    rvData.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                    rvData.setAdapter(gvDataAdapter);
                } else {
                    style.setImageResource(R.drawable.btn_grd);
                    rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
                    rvData.setAdapter(lvDataAdapter);
                }
                isListMode = !isListMode;
                break;
        }
    }

    /**
     * Applies one search answer. Page 1 replaces the product list and the count label, while later
     * pages either append or end load-more when empty. With rebuildFilter, the filter panel is
     * rebuilt from the answer's parameter groups and hashMap is brought in line with them.
     */
    private void updateView(MProduct mProduct, boolean rebuildFilter) {
        if (mPageIndex == 1) {
            // {0} takes the record count, so a count of 42 gives 共42件设备.
            String text = "共{0}件设备";
            amount.setText(MessageFormat.format(text,
                    mProduct.getMProductList().getRecordCount()));

            // dataList becomes the answer's list object, so later appends go into this list and
            // onItemClick indexes it.
            dataList = mProduct.getMProductList().getDataList();
            try {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        lvDataAdapter.setNewData(dataList);
                        gvDataAdapter.setNewData(dataList);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 加载更多
            if (mProduct.getMProductList().getDataList().size() == 0) {
                // An empty page means the end. Load-more is turned off in both adapters, a no-more
                // footer is added, and mPageIndex steps back to the last page that had rows.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        lvDataAdapter.notifyDataChangedAfterLoadMore(false);
                        gvDataAdapter.notifyDataChangedAfterLoadMore(false);
                    }
                });
                View view = getActivity().getLayoutInflater().inflate(R.layout.view_no_more, (ViewGroup) rvData.getParent(), false);
                lvDataAdapter.addFooterView(view);
                gvDataAdapter.addFooterView(view);
                // Example: page 4 comes back empty, so mPageIndex returns to 3.
                mPageIndex--;
            } else {
                // Appends in place, then tells both adapters the load-more finished and hands them
                // the grown list.
                dataList.addAll(mProduct.getMProductList().getDataList());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        lvDataAdapter.notifyDataChangedAfterLoadMore(true);
                        gvDataAdapter.notifyDataChangedAfterLoadMore(true);
                        lvDataAdapter.setNewData(dataList);
                        gvDataAdapter.setNewData(dataList);
                    }
                });
            }
        }

        // True rebuilds the filter panel and its selection map. Load-more and the filter confirm
        // pass false so the current selections survive.
        if (rebuildFilter) {
            conditionList = mProduct.getMParamConditionList();
            // Child 4 of the tab bar is the filter tab. With no groups it is relabeled 无筛选, greyed
            // and made unclickable; otherwise it is restored.
            if (conditionList.size() == 0) {
                ((TextView) ((LinearLayout) dropDownMenu.getChildAt(0)).getChildAt(4)).setText("无筛选");
                ((TextView) ((LinearLayout) dropDownMenu.getChildAt(0)).getChildAt(4)).setTextColor(Color.GRAY);
                ((LinearLayout) dropDownMenu.getChildAt(0)).getChildAt(4).setClickable(false);
            } else {
                ((TextView) ((LinearLayout) dropDownMenu.getChildAt(0)).getChildAt(4)).setText("筛选");
                ((TextView) ((LinearLayout) dropDownMenu.getChildAt(0)).getChildAt(4)).setTextColor(Color.BLACK);
                ((LinearLayout) dropDownMenu.getChildAt(0)).getChildAt(4).setClickable(true);
            }

            // Each group gets its placeholder value, then a selection. If hashMap holds a key
            // above 100 for the group's ID, the selection is kept as it is; otherwise the
            // placeholder's key is put. Example: for the group at index 1 with ID 9, {205→9} keeps
            // 205 alone, and {} gets 1→9.
            for (int i = 0; i < conditionList.size(); i++) {
                // 每组参数前插入"全部"选项，其ID为该组下标
                MProduct.MParamConditionListBean.ParamValueListBean paramValueListBean = new MProduct.MParamConditionListBean.ParamValueListBean();
                paramValueListBean.setValue("全部");
                paramValueListBean.setID(i);
                paramValueListBean.setFcpID(conditionList.get(i).getID());
                conditionList.get(i).getParamValueList().add(0, paramValueListBean);

                // containsValue finds the group's earlier entries, which may come from before this
                // answer, e.g. a selection confirmed on the same category.
                if (hashMap.containsValue(conditionList.get(i).getID())) {
                    boolean onlyPlaceholderSelected = true;
                    List<Integer> list = getKeyByValue(hashMap, conditionList.get(i).getID());
                    for (Integer integer : list) {
                        if (integer > 100) {
                            onlyPlaceholderSelected = false;
                            break;
                        }
                    }
                    if (onlyPlaceholderSelected) {
                        hashMap.put(conditionList.get(i).getParamValueList().get(0).getID(), conditionList.get(i).getID());
                    }
                } else {
                    hashMap.put(conditionList.get(i).getParamValueList().get(0).getID(), conditionList.get(i).getID());
                }
            }

            // Drops entries whose group ID is not among the new groups, and keys below 100 that
            // are at or past the group count. Example: with two groups, a left-over key 3 is
            // removed, while key 205 stays only if its group is still present.
            Iterator<Map.Entry<Integer, Integer>> entries = hashMap.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<Integer, Integer> entry = entries.next();
                boolean groupGone = true;
                int fcvId = entry.getKey();
                int fcpId = entry.getValue();
                for (int i = 0; i < conditionList.size(); i++) {
                    if (fcpId == conditionList.get(i).getID()) {
                        groupGone = false;
                    }
                }
                if (groupGone || (fcvId >= conditionList.size() && fcvId < 100)) {
                    entries.remove();
                }
            }

            // The panel's rows read hashMap to color the chosen values.
            conditionAdapter.setmDatas(conditionList);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    conditionAdapter.notifyDataSetChanged();
                }
            });
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Answers still on the way would reach views that are unbound now.
        subscriptions.clear();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Jumps to the category or series whose node ID is in the event key, and when the selection
     * changes it reloads page 1 and rebuilds the filter. With EventBus's default thread mode this
     * runs on the posting thread, and it changes views, so the event must be posted from the main
     * thread.
     */
    @Subscribe
    public void onEvent(JumpToProduct event) {
        if (TextUtils.isEmpty(event.getKey())) {
            return;
        }

        // Integer.parseInt throws NumberFormatException for a key that is not a whole number.
        int nodeId = Integer.parseInt(event.getKey());
        // Without series, the first category with a matching node ID is chosen. With no match,
        // temp stays 0, so the first category is chosen. Nothing is requested when the index found
        // equals firPosition.
        if (tree == 1) {
            int temp = 0;
            for (int i = 0; i < categoryList.size(); i++) {
                if (nodeId == categoryList.get(i).getNodeID()) {
                    temp = i;
                    break;
                }
            }
            if (firPosition != temp) {
                firPosition = temp;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        categoryAdapter.notifyDataSetChanged();
                    }
                });
                ((TextView) ((LinearLayout) dropDownMenu.getChildAt(0)).getChildAt(0)).setText(categoryList.get(firPosition).getNodeName());
                mPageIndex = 1;
                getProduct(nodeId, new JSONArray(), true);
            }
        } else {
            // With series, the trees are searched in order. Each tree starts with a 全部 entry
            // holding its category's node ID, so a category's ID selects that category's 全部 entry
            // unless an earlier tree has the same ID. A key that matches no node changes nothing,
            // and a match on the current pair returns without a request.
            int tempFir = firPosition;
            int tempSec = secPosition;
            for (int i = 0; i < categoryList.size(); i++) {
                for (int j = 0; j < categoryList.get(i).getTrees().size(); j++) {
                    if (nodeId == categoryList.get(i).getTrees().get(j).getNodeID()) {
                        firPosition = i;
                        secPosition = j;
                        if (tempFir == firPosition && tempSec == secPosition) {
                            return;
                        }
                        ((TextView) ((LinearLayout) dropDownMenu.getChildAt(0)).getChildAt(0)).setText(categoryList.get(firPosition).getNodeName());
                        seriesList = categoryList.get(firPosition).getTrees();
                        seriesAdapter.setmDatas(seriesList);
                        ((TextView) ((LinearLayout) dropDownMenu.getChildAt(0)).getChildAt(2)).setText(seriesList.get(secPosition).getNodeName());
                        mPageIndex = 1;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                categoryAdapter.notifyDataSetChanged();
                                seriesAdapter.notifyDataSetChanged();
                            }
                        });
                        getProduct(nodeId, new JSONArray(), true);
                        return;
                    }
                }
            }
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void lazyStop() {

    }

    /**
     * Marks the row at firPosition with blue text and the check background, and gives the other
     * rows the unselected colors. A firPosition of -1 leaves the row's colors untouched.
     */
    private class CategoryAdapter extends CommonAdapter<Product> {
        private CategoryAdapter(Context context, List<Product> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(final CommonViewHolder itemHolder, Product item) {
            itemHolder.setText(R.id.tv, item.getNodeName());
            if (firPosition != -1) {
                if (firPosition == itemHolder.getPosition()) {
                    itemHolder.setTextColor(R.id.tv, getResources().getColor(R.color.blue));
                    itemHolder.setBackgroundRes(R.id.tv, R.color.check_bg);
                } else {
                    itemHolder.setTextColor(R.id.tv, getResources().getColor(R.color.drop_down_unselected));
                    itemHolder.setBackgroundRes(R.id.tv, R.color.white);
                }
            }
        }
    }

    /**
     * Same highlighting as the category list, keyed on secPosition.
     */
    private class SeriesAdapter extends CommonAdapter<Product> {
        private SeriesAdapter(Context context, List<Product> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(final CommonViewHolder itemHolder, Product item) {
            itemHolder.setText(R.id.tv, item.getNodeName());
            if (secPosition != -1) {
                if (secPosition == itemHolder.getPosition()) {
                    itemHolder.setTextColor(R.id.tv, getResources().getColor(R.color.blue));
                    itemHolder.setBackgroundRes(R.id.tv, R.color.check_bg);
                } else {
                    itemHolder.setTextColor(R.id.tv, getResources().getColor(R.color.drop_down_unselected));
                    itemHolder.setBackgroundRes(R.id.tv, R.color.white);
                }
            }
        }
    }

    /**
     * Each group row holds a nested adapter over the group's values. A value looks chosen when its
     * ID is a key of hashMap. Clicks edit hashMap directly, and the selection is sent only when ok
     * is pressed.
     */
    private class ConditionAdapter extends CommonAdapter<MProduct.MParamConditionListBean> {
        private ConditionAdapter(Context context, List<MProduct.MParamConditionListBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(final CommonViewHolder itemHolder, MProduct.MParamConditionListBean item) {
            itemHolder.setText(R.id.item_title, item.getName());
            itemHolder.setAdapter(R.id.item_data, new CommonAdapter<MProduct.MParamConditionListBean.ParamValueListBean>(getActivity(), item.getParamValueList(), R.layout.item_text_bg) {
                @Override
                public void convert(final CommonViewHolder holder, final MProduct.MParamConditionListBean.ParamValueListBean paramValueListBean) {
                    holder.setText(R.id.tv, paramValueListBean.getValue());
                    holder.setTextColor(R.id.tv, hashMap.containsKey(paramValueListBean.getID()) ? Color.parseColor("#337ddd") : Color.GRAY);
                    holder.setBackgroundRes(R.id.tv, hashMap.containsKey(paramValueListBean.getID()) ? R.drawable.bg_bt_require_blue : R.drawable.bg_condition_radius);
                    holder.setOnClickListener(R.id.tv, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Selecting a value first clears conflicting keys in its group.
                            // Choosing 全部 removes every key of the group, while choosing a real
                            // value removes only keys below 100. Example: with {1→9}, picking 205
                            // gives {205→9}, picking 206 next gives {205→9, 206→9}, and picking 全部
                            // then gives {1→9}. Pressing a chosen value removes it only when the
                            // group has another key.
                            if (!hashMap.containsKey(paramValueListBean.getID())) {
                                if (hashMap.containsValue(paramValueListBean.getFcpID())) {
                                    List<Integer> list = getKeyByValue(hashMap, paramValueListBean.getFcpID());
                                    for (Integer integer : list) {
                                        if (paramValueListBean.getValue().equals("全部")) {
                                            hashMap.remove(integer);
                                        } else {
                                            if (integer < 100) {
                                                hashMap.remove(integer);
                                            }
                                        }
                                    }
                                }
                                hashMap.put(paramValueListBean.getID(), paramValueListBean.getFcpID());
                                holder.setTextColor(R.id.tv, Color.parseColor("#337ddd"));
                                holder.setBackgroundRes(R.id.tv, R.drawable.bg_bt_require_blue);
                            } else {
                                if (hashMap.containsValue(paramValueListBean.getFcpID()) && getKeyByValue(hashMap, paramValueListBean.getFcpID()).size() > 1) {
                                    hashMap.remove(paramValueListBean.getID());
                                    holder.setTextColor(R.id.tv, Color.GRAY);
                                    holder.setBackgroundRes(R.id.tv, R.drawable.bg_condition_radius);
                                }
                            }
                            // The whole panel is redrawn so that values removed from hashMap in
                            // other rows lose their highlight.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    conditionAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * List row: image, name, description, view and 3D counts, an optional label taken from the
     * first recommendation, and backgrounds that alternate by layout position.
     */
    private class LvDataAdapter extends BaseQuickAdapter<MProduct.MProductListBean.DataListBean> {
        private LvDataAdapter(int layoutId, List<MProduct.MProductListBean.DataListBean> data) {
            super(layoutId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MProduct.MProductListBean.DataListBean item) {
            // Holders are kept out of recycling, so the backgrounds that are set below only when a
            // condition holds are not carried over from another product.
            helper.setIsRecyclable(false);
            // The image URL is the fixed path joined with the product's image name.
            Glide.with(getActivity())
                    .load("http://image.catalog.example/Products/" + item.getPrdImg())
                    .into((ImageView) helper.getView(R.id.img));
            helper.setText(R.id.name, item.getPrdName());
            helper.setText(R.id.desc, item.getPrdDesc());
            helper.setText(R.id.watch, String.valueOf(item.getViewCount()));
            helper.setText(R.id.preview_3D, String.valueOf(item.getThreeDownCount()));
            // Even positions get white and odd ones bg_white, e.g. the first row is white and the
            // second bg_white.
            if (helper.getLayoutPosition() % 2 == 0) {
                helper.setBackgroundRes(R.id.view, R.color.white);
            } else {
                helper.setBackgroundRes(R.id.view, R.color.bg_white);
            }
            if (item.getRecomList() != null && item.getRecomList().size() > 0) {
                helper.setVisible(R.id.img_label, true);
                switch (item.getRecomList().get(0).getId()) {
                    case 50004:
                        helper.setBackgroundRes(R.id.img_label, R.drawable.newbk);
                        break;
                    case 50005:
                        helper.setBackgroundRes(R.id.img_label, R.drawable.hotbk);
                        break;
                }
            } else {
                helper.setVisible(R.id.img_label, false);
            }

            if (item.getIsShow3D()) {
                helper.setBackgroundRes(R.id.img_3d, R.drawable.threedbk);
            }
        }
    }

    /**
     * Grid cell: the same binding as the list row, without the description and without alternating
     * backgrounds.
     */
    private class GvDataAdapter extends BaseQuickAdapter<MProduct.MProductListBean.DataListBean> {
        private GvDataAdapter(int layoutId, List<MProduct.MProductListBean.DataListBean> data) {
            super(layoutId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MProduct.MProductListBean.DataListBean item) {
            helper.setIsRecyclable(false);
            Glide.with(getActivity())
                    .load("http://image.catalog.example/Products/" + item.getPrdImg())
                    .into((ImageView) helper.getView(R.id.img));
            helper.setText(R.id.name, item.getPrdName());
            helper.setText(R.id.watch, String.valueOf(item.getViewCount()));
            helper.setText(R.id.preview_3D, String.valueOf(item.getThreeDownCount()));

            if (item.getRecomList() != null && item.getRecomList().size() > 0) {
                helper.setVisible(R.id.img_label, true);
                switch (item.getRecomList().get(0).getId()) {
                    case 50004:
                        helper.setBackgroundRes(R.id.img_label, R.drawable.newbk);
                        break;
                    case 50005:
                        helper.setBackgroundRes(R.id.img_label, R.drawable.hotbk);
                        break;
                }
            } else {
                helper.setVisible(R.id.img_label, false);
            }

            if (item.getIsShow3D()) {
                helper.setBackgroundRes(R.id.img_3d, R.drawable.threedbk);
            }
        }
    }

    /**
     * Returns every key whose value equals the boxed int, in the map's iteration order. Example:
     * for {1→9, 205→9, 0→7} and value 9, the result is 1 and 205 in HashMap order. An empty list
     * means no key maps to the value.
     */
    private ArrayList getKeyByValue(HashMap hashMap, int value) {
        ArrayList arrayList = new ArrayList();
        for (Iterator it = hashMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            if (entry.getValue().equals(value)) {
                arrayList.add(entry.getKey());
            }
        }
        return arrayList;
    }

    /**
     * Builds one Param per group from the selection, each with the group ID and its value IDs as
     * strings. A group holding only a placeholder yields nothing, so an all-placeholder map gives
     * an empty list and the request carries no filter.
     */
    private List<Param> getParamsByMap(HashMap<Integer, Integer> map) {
        List<Param> list = new ArrayList<>();
        ArrayList<Integer> arrayList = new ArrayList<>();
        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
            int fcvId = entry.getKey();
            int fcpId = entry.getValue();
            // Keys of 100 or less are placeholders and produce no Param. Keys already listed by
            // a Param built before are skipped. Example: {0→7, 205→9, 206→9} skips 0, builds ID
            // "9" from 205 with list [205, 206] (HashMap order), then skips 206.
            if (arrayList.indexOf(fcvId) != -1 || fcvId <= 100) {
                continue;
            }
            Param param = new Param();
            param.setID(String.valueOf(fcpId));
            ArrayList<Integer> keys = getKeyByValue(map, fcpId);
            arrayList.addAll(keys);
            List<String> fcvIds = new ArrayList<>();
            for (Integer id : keys) fcvIds.add(String.valueOf(id));
            param.setFcvIDList(fcvIds);
            list.add(param);
        }
        return list;
    }
}
