/*
 * Shows a paged list of recommended products that the user can switch between a one-column list
 * and a three-column grid. onCreate binds the views, builds two adapters over the same product
 * list and asks for page 1. Each load-more callback raises mPageIndex and calls getProduct again.
 * getProduct posts a JSON query through ApiClient, does the network work on the io scheduler and
 * handles the reply on the main thread, where page 1 replaces the shared list and later pages are
 * appended to it. Tapping a row opens SelectTypeActivity with that product's id, image and name.
 */
package com.zalnotec.selection.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.zalnotec.selection.bean.MProduct;
import com.zalnotec.selection.ui.base.BaseActivity;
import com.zalnotec.selection.utils.ActivityUtils;
import com.zalnotec.selection.utils.MySubcriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the load-more and item-click listener for both adapters, so the callbacks run the same
 * way whichever layout is showing.
 */
public class NewProductActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnRecyclerViewItemClickListener {

    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.ib_style)
    ImageButton ibStyle;
    @BindView(R.id.rv_data)
    RecyclerView rvData;

    /**
     * List-mode adapter, bound to item_product_lv; it is the one attached to rvData at start.
     */
    private LvDataAdapter lvDataAdapter;
    /**
     * Grid-mode adapter, kept beside lvDataAdapter so that switching layouts keeps the loaded rows
     * and load-more state without a new request.
     */
    private GvDataAdapter gvDataAdapter;
    /**
     * Rows shown by both adapters. It starts empty, is replaced by the page-1 list and then grows
     * by appending. onItemClick reads positions from it, so it must stay the list the adapters
     * display.
     */
    private List<MProduct.MProductListBean.DataListBean> mProductList = new ArrayList<>();
    /**
     * True while the linear layout and lvDataAdapter are shown; onClick flips it after each
     * switch.
     */
    private boolean isListMode = true;
    /**
     * 1-based page sent as PageIndex. It is raised before each load-more request and lowered when
     * that request fails or returns no rows. When it is 1, the reply also sets the total count and
     * replaces the list.
     */
    private int mPageIndex = 1;
    /**
     * Main-thread handler; list and adapter changes from the reply are posted through it, so they
     * run as a later message.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_product);
        // Views must be bound before initToolBar and initData touch title, toolbar and rvData.
        ButterKnife.bind(this);
        initToolBar();
        initData();
        // mPageIndex is still 1 here, so this first request fills the list and the amount text.
        getProduct();
    }

    private void initData() {
        // 适配器
        lvDataAdapter = new LvDataAdapter(R.layout.item_product_lv, mProductList);
        // URLs.PageSize matches the "PageSize" sent in getProduct; change them together.
        lvDataAdapter.openLoadMore(URLs.PageSize, true);
        // Both adapters report to this activity, so a load-more from either one moves the single
        // mPageIndex forward.
        lvDataAdapter.setOnLoadMoreListener(this);
        lvDataAdapter.setOnRecyclerViewItemClickListener(this);
        gvDataAdapter = new GvDataAdapter(R.layout.item_product_gv, mProductList);
        gvDataAdapter.openLoadMore(URLs.PageSize, true);
        gvDataAdapter.setOnLoadMoreListener(this);
        gvDataAdapter.setOnRecyclerViewItemClickListener(this);
        // The layout and adapter set here match the initial isListMode value of true.
        rvData.setLayoutManager(new LinearLayoutManager(NewProductActivity.this));
        rvData.setAdapter(lvDataAdapter);
    }

    @Override
    public void onLoadMoreRequested() {
        // After page 1, the first load-more asks for page 2. If that reply is empty or fails, the
        // index goes back to 1, and the next trigger asks for page 2 again.
        mPageIndex++;
        getProduct();
    }

    @Override
    public void onItemClick(View view, final int position) {
        // The double-brace HashMap is an anonymous subclass filled in its initializer. All three
        // extras come from the row at the tapped position, and the id is converted to text.
        ActivityUtils.startActivity(NewProductActivity.this, SelectTypeActivity.class, new HashMap<String, Object>() {
            {
                put("ProductId", mProductList.get(position).getPrdId() + "");
                put("ProductImg", mProductList.get(position).getPrdImg());
                put("ProductName", mProductList.get(position).getPrdName());
            }
        });
    }

    /**
     * Builds the product query for the page in mPageIndex, shows the progress dialog and
     * subscribes to the API call, handing that dialog to MySubcriber.
     */
    private void getProduct() {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            // ClassID -1 and empty Param and Brand arrays are sent on every page; the same
            // JSONArray instance goes under both keys. RecomType 50004 is the same id the adapters
            // draw with the newbk label.
            json.put("ClassID", -1);
            json.put("RecomType", 50004);
            json.put("Param", array);
            json.put("Brand", array);
            // FacID comes from the facid string resource; PageIndex is sent as text, for example
            // "2" for the second page.
            json.put("FacID", getResources().getString(R.string.facid));
            json.put("PageIndex", mPageIndex + "");
            json.put("PageSize", "30");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgressDialog();
        // The call runs on the io scheduler and its callbacks on the main thread, so MyCallBack
        // may touch views directly.
        ApiClient.getApi().getMScringsProduct(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubcriber<MProduct>(getProgressDialog()) {
                    @Override
                    public void onError(Throwable e) {
                        // A load-more page that did not come is asked for again by the next load-more.
                        if (mPageIndex > 1) {
                            mPageIndex--;
                        }
                        // The index is rolled back before the base subscriber's error handling
                        // runs; on page 1 it stays at 1.
                        super.onError(e);
                    }

                    @Override
                    protected void MyCallBack(MProduct mProduct) {
                        // The total count is shown only for the first page, so load-more replies
                        // leave it alone; for example, a RecordCount of 42 shows 共42件设备.
                        if (mPageIndex == 1) {
                            tvAmount.setText("共" + mProduct.getMProductList().getRecordCount() + "件设备");
                        }
                        // page is this response's rows alone. Page 1 becomes mProductList, the
                        // one list both adapters share; later pages are appended to it once.
                        final List<MProduct.MProductListBean.DataListBean> page = mProduct.getMProductList().getDataList();
                        // 没有更多数据咯~
                        if (mPageIndex > 1 && page.size() == 0) {
                            // An empty later page means the end. Load-more is switched off on both
                            // adapters, a no-more footer is added to each, and the index goes
                            // back, for example from 4 to 3, so it again names the last page that
                            // had rows. An empty page 1 falls to the else branch and shows an
                            // empty list.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    lvDataAdapter.notifyDataChangedAfterLoadMore(false);
                                    gvDataAdapter.notifyDataChangedAfterLoadMore(false);
                                    // The footer is inflated against rvData's parent with attach
                                    // set to false, so it gets layout params from that parent
                                    // while the adapters add it themselves.
                                    View noMoreView = getLayoutInflater().inflate(R.layout.view_no_more, (ViewGroup) rvData.getParent(), false);
                                    lvDataAdapter.addFooterView(noMoreView);
                                    gvDataAdapter.addFooterView(noMoreView);
                                    mPageIndex--;
                                }
                            });
                        } else {
                            if (mPageIndex == 1) {
                                // The field now points at the reply's own list. The posted
                                // setNewData hands that same list to both adapters, so later
                                // addAll calls are seen by both.
                                mProductList = page;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        lvDataAdapter.setNewData(mProductList);
                                        gvDataAdapter.setNewData(mProductList);
                                    }
                                });
                            } else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Rows are appended inside the posted run, right before
                                        // the notify calls, so the list and both adapters change
                                        // in the same main-thread message; passing true keeps
                                        // load-more on for the next page.
                                        mProductList.addAll(page);
                                        lvDataAdapter.notifyDataChangedAfterLoadMore(true);
                                        gvDataAdapter.notifyDataChangedAfterLoadMore(true);
                                    }
                                });
                            }
                        }
                    }
                });
    }

    /**
     * Clears the toolbar's own title before making it the action bar, so only the text in the
     * title TextView shows.
     */
    private void initToolBar() {
        // 初始化顶部toolbar
        if (toolbar != null) {
            toolbar.setTitle("");
        }
        this.setSupportActionBar(toolbar);
        title.setText("新品推荐");
    }

    @OnClick({R.id.back, R.id.ib_style})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ib_style:
                // Going from list to grid, ibStyle gets btn_normal and rvData gets a three-column
                // GridLayoutManager with gvDataAdapter; the else branch restores btn_grd, the
                // linear layout and lvDataAdapter.
                if (isListMode) {
                    ibStyle.setImageResource(R.drawable.btn_normal);
                    rvData.setLayoutManager(new GridLayoutManager(NewProductActivity.this, 3));
                    rvData.setAdapter(gvDataAdapter);
                } else {
                    ibStyle.setImageResource(R.drawable.btn_grd);
                    rvData.setLayoutManager(new LinearLayoutManager(NewProductActivity.this));
                    rvData.setAdapter(lvDataAdapter);
                }
                // Flipped after the switch, so the next tap goes the other way.
                isListMode = !isListMode;
                break;
            default:
                break;
        }
    }

    /**
     * Row binder for the list layout. It fills the image, name, description, view count and 3D
     * count, and alternates row backgrounds.
     */
    private class LvDataAdapter extends BaseQuickAdapter<MProduct.MProductListBean.DataListBean> {

        public LvDataAdapter(int layoutResId, List<MProduct.MProductListBean.DataListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MProduct.MProductListBean.DataListBean item) {
            // Each holder is marked not recyclable, so RecyclerView does not reuse it for another
            // row.
            helper.setIsRecyclable(false);
            // The image URL is URLs.BASE_PRODUCT_IMAGE_URL followed by the item's image path.
            Glide.with(NewProductActivity.this).load(URLs.BASE_PRODUCT_IMAGE_URL + item.getPrdImg()).into((ImageView) helper.getView(R.id.img));
            helper.setText(R.id.name, item.getPrdName());
            helper.setText(R.id.desc, item.getPrdDesc());
            helper.setText(R.id.watch, String.valueOf(item.getViewCount()));
            helper.setText(R.id.preview_3D, String.valueOf(item.getThreeDownCount()));
            // Stripes by layout position: rows 0, 2 and 4 are white, rows 1, 3 and 5 are bg_white.
            if (helper.getLayoutPosition() % 2 == 0) {
                helper.setBackgroundRes(R.id.view, R.color.white);
            } else {
                helper.setBackgroundRes(R.id.view, R.color.bg_white);
            }
            if (item.getRecomList() != null && item.getRecomList().size() > 0) {
                helper.setVisible(R.id.img_label, true);
                // Only the first RecomList entry picks the label. Ids other than 50005 and 50004
                // leave the label visible with the background it already had.
                switch (item.getRecomList().get(0).getId()) {
                    // 热卖推荐
                    case 50005:
                        helper.setBackgroundRes(R.id.img_label, R.drawable.hotbk);
                        break;
                    // 新品推荐
                    case 50004:
                        helper.setBackgroundRes(R.id.img_label, R.drawable.newbk);
                        break;
                    default:
                        break;
                }
            } else {
                helper.setVisible(R.id.img_label, false);
            }
            // When getIsShow3D is false nothing is set, so img_3d keeps its layout background.
            if (item.getIsShow3D()) {
                helper.setBackgroundRes(R.id.img_3d, R.drawable.threedbk);
            }
        }
    }

    /**
     * Cell binder for the three-column grid. It shows the same data as LvDataAdapter, without the
     * description and without row striping.
     */
    private class GvDataAdapter extends BaseQuickAdapter<MProduct.MProductListBean.DataListBean> {

        public GvDataAdapter(int layoutResId, List<MProduct.MProductListBean.DataListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MProduct.MProductListBean.DataListBean item) {
            helper.setIsRecyclable(false);
            Glide.with(NewProductActivity.this).load(URLs.BASE_PRODUCT_IMAGE_URL + item.getPrdImg()).into((ImageView) helper.getView(R.id.img));
            helper.setText(R.id.name, item.getPrdName());
            helper.setText(R.id.watch, String.valueOf(item.getViewCount()));
            helper.setText(R.id.preview_3D, String.valueOf(item.getThreeDownCount()));
            if (item.getRecomList() != null && item.getRecomList().size() > 0) {
                helper.setVisible(R.id.img_label, true);
                switch (item.getRecomList().get(0).getId()) {
                    // 热卖推荐
                    case 50005:
                        helper.setBackgroundRes(R.id.img_label, R.drawable.hotbk);
                        break;
                    // 新品推荐
                    case 50004:
                        helper.setBackgroundRes(R.id.img_label, R.drawable.newbk);
                        break;
                    default:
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
}
