/*
 * Lists collection entries in a paged, pull-to-refresh list where entries can be checked, then
 * removed from the collection or added to a list through the API. The checked entries live in
 * hashMap, keyed by entry id. updateBtCancelStatus derives the cancel button, select-all box and
 * count label from hashMap and is called after every change to the selection or the data. onResume
 * calls onRefresh, which reloads every page loaded so far and passes the result through
 * updateData, while onLoadMoreRequested appends the next page. Removal deletes the checked ids,
 * then refetches page one and resets paging.
 */
package com.zalnotec.selection.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnotec.selection.R;
import com.zalnotec.selection.api.ApiClient;
import com.zalnotec.selection.api.URLs;
import com.zalnotec.selection.bean.Collection;
import com.zalnotec.selection.bean.Result;
import com.zalnotec.selection.event.UpdateFab;
import com.zalnotec.selection.ui.base.BaseActivity;
import com.zalnotec.selection.utils.ActivityUtils;
import com.zalnotec.selection.utils.HandleErrorsUtils;
import com.zalnotec.selection.utils.MySubcriber;
import com.zalnotec.selection.utils.UIUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The activity is its own listener for the select-all box, adapter load-more and swipe refresh, so
 * those callbacks are the overridden methods below.
 */
public class ProductCollectActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.lv_data)
    RecyclerView lvData;
    @BindView(R.id.cb_select)
    CheckBox cbSelect;
    @BindView(R.id.bt_cancel)
    Button btCancel;
    @BindView(R.id.select_count)
    TextView selectCount;
    @BindView(R.id.ly_refresh)
    SwipeRefreshLayout lyRefresh;
    @BindView(R.id.ly_bottom)
    LinearLayout lyBottom;
    private collectAdapter adapter;
    private List<Collection.DataListBean> collectionList = new ArrayList<>();
    /**
     * Checked entries keyed by id, so checking one entry twice leaves a single entry. Cleared
     * whenever updateData installs new data.
     */
    private HashMap<Integer, Collection.DataListBean> hashMap = new HashMap<>();
    /**
     * Set by the refresh and remove responses. updateBtCancelStatus reads its record count, and
     * counts 0 records while no response has arrived.
     */
    private Collection mCollection;
    /**
     * Count of pages loaded so far. onRefresh uses it to size one request covering all of them,
     * and removal resets it to 1.
     */
    private int mPageIndex = 1;
    /**
     * Posts adapter and selection updates to the main thread's queue, so they run after the
     * current callback or layout pass has finished.
     */
    private Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_collect);
        ButterKnife.bind(this);
        initToolBar();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen comes to the foreground, including the first time after
        // onCreate.
        onRefresh();
    }


    private void initToolBar() {
        if (toolbar != null) {
            // Empties the toolbar's own title so only the title TextView shows text.
            toolbar.setTitle("");
        }
        setSupportActionBar(toolbar);
        title.setText("产品收藏");
    }

    private void initView() {
        lyRefresh.setOnRefreshListener(this);
        adapter = new collectAdapter(R.layout.item_collect, collectionList);
        adapter.openLoadMore(URLs.PageSize, true);
        adapter.setOnLoadMoreListener(this);
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Passes the tapped entry's product id, converted to a string, and its product
                // code.
                ActivityUtils.startActivity(ProductCollectActivity.this, SelectTypeActivity.class, new HashMap<String, Object>() {{
                    put("ProductId", "" + collectionList.get(position).getProductId());
                    put("ProductCode", collectionList.get(position).getProductCode());
                }});
            }
        });
        lvData.setLayoutManager(new LinearLayoutManager(this));
        lvData.setAdapter(adapter);
        cbSelect.setOnCheckedChangeListener(this);

    }

    private class collectAdapter extends BaseQuickAdapter<Collection.DataListBean> {


        private collectAdapter(int layoutResId, List<Collection.DataListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final Collection.DataListBean collection) {
            // Alternates row backgrounds by layout position: even rows get white, odd rows
            // bg_white.
            if (helper.getLayoutPosition() % 2 == 0) {
                helper.setBackgroundRes(R.id.view,R.color.white);
            } else {
                helper.setBackgroundRes(R.id.view,R.color.bg_white);
            }

            // Runs on each bind, so the count label also follows rows appended by load more.
            updateBtCancelStatus();
            helper.setText(R.id.code, collection.getProductCode());
            helper.setText(R.id.name, collection.getProductName());
            Glide.with(ProductCollectActivity.this).load("http://images.example/Products/" + collection.getProductImgUrl()).into((ImageView) helper.getView(R.id.img));
            // The check state comes from hashMap, so a row keeps its tick when it is bound again
            // after notifyDataSetChanged.
            helper.setChecked(R.id.cb, hashMap.containsKey(collection.getId()));
            ((CheckBox) helper.getView(R.id.cb)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        hashMap.put(collection.getId(), collection);
                    } else {
                        hashMap.remove(collection.getId());
                    }
                    updateBtCancelStatus();
                }
            });
            // Keeps this holder out of the recycle pool, so a holder with this entry's checkbox
            // listener is not reused for another entry.
            helper.setIsRecyclable(false);
        }
    }

    /**
     * The cancel button is enabled only while something is checked, and the select-all box is
     * ticked only when hashMap holds as many entries as collectionList. Changing cbSelect here
     * fires onCheckedChanged, which calls this method again.
     */
    private void updateBtCancelStatus() {
        if (hashMap.size() == 0) {
            btCancel.setEnabled(false);
            btCancel.setBackgroundResource(R.drawable.bg_bt_require_white);
            btCancel.setTextColor(Color.parseColor("#e1e1e1"));
            cbSelect.setChecked(false);
        } else {
            btCancel.setEnabled(true);
            btCancel.setBackgroundResource(R.drawable.bg_bt_require_yellow);
            btCancel.setTextColor(Color.parseColor("#ff9d00"));
            if (hashMap.size() == collectionList.size()) {
                cbSelect.setChecked(true);
            } else {
                cbSelect.setChecked(false);
            }
        }
        // Shows checked count over the server's record count: 3 checked of 12 records gives
        // 全选(3/12).
        selectCount.setText(MessageFormat.format("全选({0}/{1})", hashMap.size(), mCollection == null ? 0 : mCollection.getRecordCount()));
    }


    /**
     * An empty list hides the bottom bar and sets an empty view whose button goes back to the home
     * activity; a non-empty list shows the bar again.
     */
    private void updateData(List<Collection.DataListBean> collections) {
        if (collections.size() == 0) {
            lyBottom.setVisibility(View.GONE);
            View emptyView = getLayoutInflater().inflate(R.layout.view_collect_empty, (ViewGroup) lvData.getParent(), false);
            Button button = emptyView.findViewById(R.id.bt_go_enquiry);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.backHomeActivity(1);
                }
            });
            adapter.setEmptyView(emptyView);
        } else {
            lyBottom.setVisibility(View.VISIBLE);
        }
        collectionList = collections;

        // The adapter swap, selection reset and status update are posted to run after the current
        // callback. Clearing hashMap drops checks on entries that may not be in the new data.
        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.setNewData(collectionList);
                hashMap.clear();
                updateBtCancelStatus();
            }
        });

    }


    @OnClick({R.id.back, R.id.bt_cancel, R.id.bt_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Posts UpdateFab before finishing, as onBackPressed does for the system back key.
                EventBus.getDefault().post(new UpdateFab());
                finish();
                break;

            case R.id.bt_cancel:
                // The button is disabled while nothing is checked, and this return covers that
                // case again.
                if (hashMap.size() == 0) return;
                new AlertDialog.Builder(this).setMessage("是否确认取消收藏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JSONArray jsonArray = new JSONArray();
                        for (Map.Entry entry : hashMap.entrySet()) {
                            // Only the map keys, the entry ids, are sent to the server.
                            jsonArray.put((int) entry.getKey());
                        }
                        showProgressDialog("正在取消收藏...");
                        ApiClient.getApi().deleteCollection(jsonArray)
                            .subscribeOn(Schedulers.io())
                            .flatMap(new Func1<Result, Observable<Collection>>() {
                                @Override
                                public Observable<Collection> call(Result result) {
                                    return ApiClient.getApi().getCollection(1, URLs.PageSize);
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MySubcriber<Collection>(getProgressDialog()) {
                                @Override
                                protected void MyCallBack(Collection collection) {
                                    mCollection = collection;
                                    mPageIndex = 1;
                                    updateData(collection.getDataList());
                                }
                            });
                    }
                }).setNegativeButton("取消", null).show();
                break;

            case R.id.bt_add:
                // Unlike bt_cancel, this button is never disabled, so an empty selection is
                // reported with a toast.
                if (hashMap.size() == 0) {
                    UIUtils.makeToast("没有选择产品!");
                    return;
                }
                new AlertDialog.Builder(this).setMessage("是否确认加入清单?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        JSONArray jsonArray = new JSONArray();
                        for (Map.Entry entry : hashMap.entrySet()) {
                            jsonArray.put((int) entry.getKey());
                        }

                        showProgressDialog("正在加入清单...");
                        ApiClient.getApi().addCollection(jsonArray)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new MySubcriber<Result>(getProgressDialog()) {
                                    @Override
                                    protected void MyCallBack(Result result) {
                                        // On success goes back to the home activity; the
                                        // collection list is not reloaded here.
                                        ActivityUtils.backHomeActivity(2);
                                    }
                                });

                    }

                }).setNegativeButton("取消", null).show();

                break;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post(new UpdateFab());
    }

    /**
     * Handles the select-all box. Ticking it puts every loaded entry into hashMap.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            for (Collection.DataListBean collection : collectionList) {
                hashMap.put(collection.getId(), collection);
            }
        } else {
            // Clears only when everything was checked. updateBtCancelStatus unticks this box
            // whenever the selection is partial, and that untick must not wipe the entries the
            // user checked one by one.
            if (hashMap.size() == collectionList.size()) {
                hashMap.clear();
            }
        }
        // Skipped while the RecyclerView is computing layout, as happens when updateBtCancelStatus
        // runs from convert and toggles cbSelect; RecyclerView rejects adapter notifications in
        // that state.
        if (!lvData.isComputingLayout()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
        updateBtCancelStatus();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page index advances before the request. An empty page moves it back, so onRefresh
        // does not count a page that returned nothing.
        mPageIndex++;
        ApiClient.getApi().getCollection(mPageIndex, URLs.PageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubcriber<Collection>() {
                    @Override
                    protected void MyCallBack(final Collection collection) {
                        if (collection.getDataList().size() == 0) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Passing false ends load more, and a footer view marks the
                                    // end of the list.
                                    adapter.notifyDataChangedAfterLoadMore(false);
                                    View noMoreView = getLayoutInflater().inflate(R.layout.view_no_more, (ViewGroup) lvData.getParent(), false);
                                    adapter.addFooterView(noMoreView);
                                    mPageIndex--;
                                }
                            });

                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Appends the new page, keeps load more open, and refreshes
                                    // the count label.
                                    adapter.notifyDataChangedAfterLoadMore(collection.getDataList(), true);
                                    updateBtCancelStatus();
                                }
                            });

                        }
                    }
                });
    }


    @Override
    public void onRefresh() {
        // With mPageIndex 3 and PageSize 20 the request is page 1 with size 60, so the pages
        // already scrolled through stay in the list.
        showProgressDialog("正在加载...");
        // reload every page loaded so far in a single request
        ApiClient.getApi().getCollection(1, mPageIndex * URLs.PageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Collection>() {
                    @Override
                    public void onCompleted() {
                        // The progress dialog and the swipe spinner are closed on both completion
                        // and error.
                        dismissProgressDialog();
                        lyRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        lyRefresh.setRefreshing(false);
                        dismissProgressDialog();
                        HandleErrorsUtils.def(e);
                    }

                    @Override
                    public void onNext(Collection collection) {
                        // mPageIndex is kept here, unlike the removal path, so the page count
                        // stays the same after a refresh.
                        mCollection = collection;
                        updateData(collection.getDataList());
                    }
                });
    }
}
