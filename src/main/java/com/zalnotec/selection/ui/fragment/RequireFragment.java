/*
 * Shows the user's list of required products and lets them change quantities, select rows, delete
 * them or submit them as an enquiry. When a user is logged in, rows come from the server a page at
 * a time and every change goes through the API followed by a reload; otherwise rows come from the
 * local RequireLocal table and changes are saved there directly. The selection is shared state:
 * hashMap, keyed by product code, is written by the row checkboxes and the select-all box and read
 * by rendering, delete, submit and the counter. When an UpdateUser event arrives, locally stored
 * rows are uploaded to the server and the local table is emptied once the upload succeeds.
 */
package com.zalnotec.selection.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.activeandroid.query.Select;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zalnotec.selection.R;
import com.zalnotec.selection.api.ApiClient;
import com.zalnotec.selection.api.URLs;
import com.zalnotec.selection.application.AppConfig;
import com.zalnotec.selection.bean.Require;
import com.zalnotec.selection.bean.RequireLocal;
import com.zalnotec.selection.bean.Result;
import com.zalnotec.selection.event.UpdateUser;
import com.zalnotec.selection.ui.activity.AccountActivity;
import com.zalnotec.selection.ui.activity.EnquiryDetailActivity;
import com.zalnotec.selection.ui.activity.LoginActivity;
import com.zalnotec.selection.ui.activity.MainActivity;
import com.zalnotec.selection.ui.activity.SelectTypeActivity;
import com.zalnotec.selection.ui.base.BaseFragment;
import com.zalnotec.selection.utils.ActivityUtils;
import com.zalnotec.selection.utils.HandleErrorsUtils;
import com.zalnotec.selection.utils.MySubcriber;
import com.zalnotec.selection.utils.UIUtils;

import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Serves as the list's pull-to-refresh and load-more listener and as the select-all checkbox's
 * listener, so those three callbacks below are driven by the widgets wired in initView.
 */
public class RequireFragment extends BaseFragment implements
        CheckBox.OnCheckedChangeListener,
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.lv_data)
    RecyclerView lvData;
    @BindView(R.id.bt_delete)
    Button btDelete;
    @BindView(R.id.cb_select)
    CheckBox cbSelect;
    @BindView(R.id.ly_refresh)
    SwipeRefreshLayout lyRefresh;
    @BindView(R.id.select_count)
    TextView selectCount;
    @BindView(R.id.ly_bottom)
    LinearLayout lyBottom;
    private Unbinder unbinder;
    /**
     * Rows currently shown. updateData replaces this reference rather than filling the old list,
     * and row click handlers read it by layout position.
     */
    private List<Require.DataListBean> requireList = new ArrayList<>();
    /**
     * Selected rows keyed by product code, so two rows sharing a code count as one selection
     * entry.
     */
    private HashMap<String, Require.DataListBean> hashMap = new HashMap<>();
    private requireAdapter adapter;
    /**
     * Last server response. Its record count feeds the selection counter while a user is logged
     * in.
     */
    private Require mRequire;
    /**
     * Number of pages loaded so far, starting at 1. A refresh asks for this many pages' worth of
     * rows in one request.
     */
    private int mPageIndex = 1;
    private Gson gson;
    /**
     * Tells a server refresh whether to drop the selection. onResume sets it to true and the
     * plus/minus buttons set it to false; nothing else resets it, so it stays false until the next
     * onResume.
     */
    private boolean clearMap = true;
    /**
     * Created with the fragment, so posted runnables run on the main thread after the current
     * callback returns.
     */
    private Handler handler = new Handler();

    public RequireFragment() {}

    public static RequireFragment newInstance() {
        return new RequireFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so UpdateUser events still arrive while
        // the view is destroyed and recreated.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen reloads the list. A logged-in user gets server data with the
        // selection cleared; otherwise local rows are shown, which also clears the selection.
        if (AppConfig.getUserInfo() != null) {
            clearMap = true;
            onRefresh();
        } else {
            updateData(getLocalDataList());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_require, container,
                false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Nullable
    private List<Require.DataListBean> getLocalDataList() {
        // Built lazily once and reused on later calls.
        if (gson == null) {
            gson = new GsonBuilder()
                    .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC) // final transient static 不会被序列化
                    .create();
        }
        List<Require.DataListBean> list = gson.fromJson(gson.toJson(RequireLocal.listAll()), new TypeToken<List<Require.DataListBean>>() {
        }.getType());
        // Sorts descending by createDate parsed as a number, equal dates keeping their order; a
        // createDate that does not parse as a number throws NumberFormatException.
        Collections.sort(list, new Comparator<Require.DataListBean>() {
            @Override
            public int compare(Require.DataListBean o1, Require.DataListBean o2) {
                return Double.compare(Double.parseDouble(o2.getCreateDate()), Double.parseDouble(o1.getCreateDate()));
            }
        });
        return list;
    }

    /**
     * Must run after ButterKnife binding, since it uses the bound views. It builds the adapter
     * over requireList, opens load-more with URLs.PageSize, and sets this fragment as the refresh
     * and select-all listener.
     */
    private void initView() {
        lyRefresh.setOnRefreshListener(this);
        adapter = new requireAdapter(R.layout.item_require, requireList);
        adapter.openLoadMore(URLs.PageSize, true);
        adapter.setOnLoadMoreListener(this);
        lvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        lvData.setAdapter(adapter);
        // Moving focus to the list takes it away from any quantity field, which fires that field's
        // focus-loss commit. Returning false leaves the touch to the list, so scrolling still
        // works.
        lvData.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                lvData.requestFocus();
                InputMethodManager imm = (InputMethodManager) UIUtils.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive() && getActivity().getCurrentFocus() != null) {
                    if (getActivity().getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return false;
            }
        });
        cbSelect.setOnCheckedChangeListener(this);
    }

    /**
     * Binds one row. Each listener captures that row's bean, so a quantity change always targets
     * the product the row was bound with.
     */
    private class requireAdapter extends BaseQuickAdapter<Require.DataListBean> {

        public requireAdapter(int layoutResId, List<Require.DataListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, final Require.DataListBean dataListBean) {
            // Rows alternate by position: even rows get white, odd rows get bg_white.
            if (holder.getLayoutPosition() % 2 == 0) {
                holder.setBackgroundRes(R.id.view, R.color.white);
            } else {
                holder.setBackgroundRes(R.id.view, R.color.bg_white);
            }
            holder.setText(R.id.code, dataListBean.getProductCode());
            holder.setText(R.id.name, dataListBean.getProductName());
            holder.setText(R.id.num, String.valueOf(dataListBean.getCount()));
            // The image address is the base product image URL followed by the row's relative image
            // path.
            Glide.with(getActivity()).load(URLs.BASE_PRODUCT_IMAGE_URL + dataListBean.getProductImgUrl())
                    .into((ImageView) holder.getView(R.id.img));
            // The checkbox state comes from hashMap, so a row stays checked across rebinds and
            // list replacement as long as its product code is still in the map.
            holder.setChecked(R.id.cb, hashMap.containsKey(dataListBean.getProductCode()));
            ((CheckBox) holder.getView(R.id.cb)).setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Toggling a row adds or removes its product code, then updates the delete
                    // button, the select-all box and the counter.
                    if (isChecked) {
                        hashMap.put(dataListBean.getProductCode(), dataListBean);
                    } else {
                        hashMap.remove(dataListBean.getProductCode());
                    }
                    updateBtDeleteStatus();
                }
            });
            holder.setOnClickListener(R.id.mimus, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The minus button stops at 1, so this path never lowers a quantity below 1.
                    if (dataListBean.getCount() <= 1) {
                        return;
                    }
                    int newCount = dataListBean.getCount() - 1;
                    // A logged-in change is sent to the server and the whole list is reloaded with
                    // the selection kept. Offline, the first local row matching both ProductId and
                    // ProductCode is updated, and the list is rebuilt from the table without
                    // clearing the selection.
                    if (AppConfig.getUserInfo() != null) {
                        showProgressDialog("正在处理...");
                        ApiClient.getApi().updateReuireQty(newCount, dataListBean.getId_())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<Result>() {
                                    @Override
                                    public void onCompleted() {
                                        dismissProgressDialog();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        dismissProgressDialog();
                                        HandleErrorsUtils.def(e);
                                    }

                                    @Override
                                    public void onNext(Result result) {
                                        if (result.isSuccess()) {
                                            clearMap = false;
                                            onRefresh();
                                        } else {
                                            UIUtils.makeToast(result.getMessage());
                                        }
                                    }
                                });
                    } else {
                        List<RequireLocal> list = new Select().from(RequireLocal.class)
                                .where("ProductId = ? and ProductCode = ?", dataListBean.getProductId(), dataListBean.getProductCode())
                                .execute();
                        list.get(0).setCount(newCount);
                        list.get(0).save();
                        // Passing false keeps the checked rows, even though the list is rebuilt
                        // from storage.
                        updateData(getLocalDataList(), false);
                    }
                }
            });
            // Same flow as minus but with no bound on the count. Here the progress dialog is
            // handed to MySubcriber instead of being dismissed by hand.
            holder.setOnClickListener(R.id.plus, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppConfig.getUserInfo() != null) {
                        showProgressDialog("正在处理...");
                        ApiClient.getApi().updateReuireQty(dataListBean.getCount() + 1, dataListBean.getId_())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new MySubcriber<Result>(getProgressDialog()) {
                                    @Override
                                    protected void MyCallBack(Result result) {
                                        if (result.isSuccess()) {
                                            clearMap = false;
                                            onRefresh();
                                        } else {
                                            UIUtils.makeToast(result.getMessage());
                                        }
                                    }
                                });
                    } else {
                        List<RequireLocal> list = new Select().from(RequireLocal.class)
                                .where("ProductId = ? and ProductCode = ?", dataListBean.getProductId(), dataListBean.getProductCode())
                                .execute();
                        list.get(0).setCount(dataListBean.getCount() + 1);
                        list.get(0).save();
                        updateData(getLocalDataList(), false);
                    }
                }
            });
            holder.setOnClickListener(R.id.img, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the type selection screen for this row. ProductId is passed as a
                    // string and ProductCode as stored; both are read from requireList at the
                    // holder's current position, not from the captured bean.
                    ActivityUtils.startActivity(getActivity(), SelectTypeActivity.class, new HashMap<String, Object>() {{
                        put("ProductId", requireList.get(holder.getLayoutPosition()).getProductId() + "");
                        put("ProductCode", requireList.get(holder.getLayoutPosition()).getProductCode());
                    }});
                }
            });
            holder.setOnClickListener(R.id.code, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startActivity(getActivity(), SelectTypeActivity.class, new HashMap<String, Object>() {{
                        put("ProductId", requireList.get(holder.getLayoutPosition()).getProductId() + "");
                        put("ProductCode", requireList.get(holder.getLayoutPosition()).getProductCode());
                    }});
                }
            });
            // Gaining focus selects all the text, so typing replaces the old quantity. Losing
            // focus commits the typed value.
            EditText num = holder.getView(R.id.num);
            num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        num.selectAll();
                    } else {
                        // Empty input only shows a toast; nothing is saved and the field keeps its
                        // empty text.
                        if (num.getText().toString().equals("")) {
                            UIUtils.makeToast("请输入值!");
                            return;
                        }
                        // Integer.parseInt throws NumberFormatException for text that is not a
                        // valid int, for example a number beyond the int range.
                        final int newCount = Integer.parseInt(num.getText().toString());
                        // Sent only when it differs from the row's own quantity.
                        if (newCount != dataListBean.getCount()) {
                            // Unlike plus and minus, this path does not set clearMap, so whether
                            // the selection survives the refresh depends on its last value.
                            // Offline, the bean is updated in place and only redrawn, so row order
                            // and selection stay as they were.
                            if (AppConfig.getUserInfo() != null) {
                                showProgressDialog("正在处理...");
                                ApiClient.getApi().updateReuireQty(newCount, dataListBean.getId_())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new MySubcriber<Result>(getProgressDialog()) {
                                            @Override
                                            protected void MyCallBack(Result result) {
                                                if (result.isSuccess()) {
                                                    onRefresh();
                                                } else {
                                                    UIUtils.makeToast(result.getMessage());
                                                }
                                            }
                                        });
                            } else {
                                List<RequireLocal> list = new Select().from(RequireLocal.class)
                                        .where("ProductId = ? and ProductCode = ?", dataListBean.getProductId(), dataListBean.getProductCode())
                                        .execute();
                                list.get(0).setCount(newCount);
                                list.get(0).save();
                                dataListBean.setCount(newCount);
                                // Posting delays the redraw until this focus callback has
                                // finished.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    }
                }
            });
            // Pressing Enter moves focus to the list, which commits the value through the focus
            // listener above, and then hides the keyboard. Returning false lets the key event
            // continue.
            num.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        lvData.requestFocus();
                        InputMethodManager imm = (InputMethodManager) UIUtils.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive() && getActivity().getCurrentFocus() != null) {
                            if (getActivity().getCurrentFocus().getWindowToken() != null) {
                                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                    }
                    return false;
                }
            });
            // Marking the holder non-recyclable stops its views, listeners and typed text from
            // being reused for another row.
            holder.setIsRecyclable(false);
        }
    }

    /**
     * The delete button is enabled exactly when something is selected, and the select-all box is
     * ticked only when every loaded row is selected. Because this fragment listens to cbSelect, a
     * state change here re-enters onCheckedChanged, which calls this method again; on that second
     * pass the box already has the right state, so the loop stops.
     */
    private void updateBtDeleteStatus() {
        if (hashMap.size() == 0) {
            btDelete.setEnabled(false);
            btDelete.setBackgroundResource(R.drawable.bg_bt_require_white);
            btDelete.setTextColor(Color.parseColor("#e1e1e1"));
            cbSelect.setChecked(false);
        } else {
            btDelete.setEnabled(true);
            btDelete.setBackgroundResource(R.drawable.bg_bt_require_yellow);
            btDelete.setTextColor(getResources().getColor(R.color.yellow));
            // Compares against loaded rows only, not against the server's record count.
            if (hashMap.size() == requireList.size()) {
                cbSelect.setChecked(true);
            } else {
                cbSelect.setChecked(false);
            }
        }
        if (AppConfig.getUserInfo() != null && mRequire != null) {
            // Logged in, the total is the server's record count, which can exceed the rows loaded
            // so far; offline, or before the server's list arrives, it is the list size, e.g. 2 of
            // 5 shows "全选(2/5)".
            selectCount.setText(MessageFormat.format("全选({0}/{1})", hashMap.size(), mRequire.getRecordCount()));
        } else {
            selectCount.setText(MessageFormat.format("全选({0}/{1})", hashMap.size(), requireList.size()));
        }
    }

    private void updateData(List<Require.DataListBean> list) {
        updateData(list, true);
    }

    /**
     * For an empty list, the bottom bar is hidden and an empty view is installed whose button
     * switches the main pager to page index 1. The adapter swap, the optional selection clear and
     * the status refresh are posted to run in that order.
     */
    private void updateData(List<Require.DataListBean> list, boolean clearmap) {
        if (list.size() == 0) {
            lyBottom.setVisibility(View.GONE);
            View view = getActivity().getLayoutInflater().inflate(R.layout.view_require_empty, (ViewGroup) lvData.getParent(), false);
            Button button = view.findViewById(R.id.bt_go_enquiry);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.viewPager.setCurrentItem(1);
                }
            });
            adapter.setEmptyView(view);
        } else {
            lyBottom.setVisibility(View.VISIBLE);
        }
        // Assigned at once, so code that reads requireList before the posted runnable runs already
        // sees the new list.
        requireList = list;
        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.setNewData(requireList);
                if (clearmap) {
                    hashMap.clear();
                }
                updateBtDeleteStatus();
            }
        });
    }

    /**
     * Delete and submit both act on the selection and both ask for confirmation first. Delete does
     * nothing when nothing is selected; submit shows a toast instead.
     */
    @OnClick({R.id.bt_delete, R.id.bt_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_delete:
                if (hashMap.size() == 0) {
                    return;
                }
                new AlertDialog.Builder(getActivity()).setMessage("是否确认删除?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showProgressDialog("正在删除...");
                                // Logged in, the server ids of the selected rows are sent as one
                                // JSON array.
                                if (AppConfig.getUserInfo() != null) {
                                    JSONArray jsonArray = new JSONArray();
                                    for (Map.Entry<String, Require.DataListBean> entry : hashMap.entrySet()) {
                                        jsonArray.put(entry.getValue().getId_());
                                    }
                                    // After the delete call, the first 30 rows are fetched and
                                    // shown with the selection cleared, whatever the delete result
                                    // says (a refusal is toasted), and the page counter starts
                                    // again at 1.
                                    ApiClient.getApi().deleteReuire(jsonArray)
                                            .subscribeOn(Schedulers.io())
                                            .flatMap(new Func1<Result, Observable<Require>>() {
                                                @Override
                                                public Observable<Require> call(Result result) {
                                                    if (!result.isSuccess()) {
                                                        UIUtils.makeToast(result.getMessage());
                                                    }
                                                    return ApiClient.getApi().getRequire(1, URLs.PageSize);
                                                }
                                            })
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new MySubcriber<Require>(getProgressDialog()) {
                                                @Override
                                                protected void MyCallBack(Require require) {
                                                    mRequire = require;
                                                    mPageIndex = 1;
                                                    updateData(require.getDataList());
                                                }
                                            });
                                } else {
                                    // Offline deletion removes stored rows by product code alone,
                                    // so every local row with that code goes. The list is then
                                    // reloaded with the selection cleared.
                                    for (Map.Entry<String, Require.DataListBean> entry : hashMap.entrySet()) {
                                        RequireLocal.deleteByField("ProductCode = ?", entry.getValue().getProductCode());
                                    }
                                    // No request is made here, so the dialog is closed directly.
                                    dismissProgressDialog();
                                    updateData(getLocalDataList());
                                }
                            }
                        }).setNegativeButton("取消", null).show();
                break;
            case R.id.bt_submit:
                if (hashMap.size() == 0) {
                    UIUtils.makeToast("没有选择产品!");
                    return;
                }

                new AlertDialog.Builder(getActivity()).setMessage("是否确认提交?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Logged in, the selected ids are submitted. On success the result
                                // data is read as a string and parsed to an int id for
                                // EnquiryDetailActivity. A refusal whose message contains 资料完善
                                // offers a way to AccountActivity; any other refusal is shown as a
                                // toast.
                                dialog.dismiss();
                                if (AppConfig.getUserInfo() != null) {
                                    JSONArray jsonArray = new JSONArray();
                                    for (Map.Entry<String, Require.DataListBean> entry : hashMap.entrySet()) {
                                        jsonArray.put(entry.getValue().getId_());
                                    }
                                    showProgressDialog("正在提交...");
                                    ApiClient.getApi().submitRequire(jsonArray)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new MySubcriber<Result>(getProgressDialog()) {
                                                @Override
                                                protected void MyCallBack(final Result result) {
                                                    if (result.isSuccess()) {
                                                        ActivityUtils.startActivity(getActivity(), EnquiryDetailActivity.class, new HashMap<String, Object>() {{
                                                            // The server data must be a String holding an
                                                            // integer; anything else makes the cast or the parse
                                                            // throw.
                                                            put("id", Integer.parseInt((String) result.getData()));
                                                        }});
                                                    } else {
                                                        if (result.getMessage().contains("资料完善")) {
                                                            new AlertDialog.Builder(getActivity())
                                                                    .setTitle("提交失败").setMessage(result.getMessage())
                                                                    .setPositiveButton("资料完善", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            ActivityUtils.startActivity(getActivity(), AccountActivity.class);
                                                                        }
                                                                    }).setNegativeButton("取消", null).show();
                                                        } else {
                                                            UIUtils.makeToast(result.getMessage());
                                                        }
                                                    }
                                                }
                                            });
                                } else {
                                    // Offline, confirming the submission opens the login screen
                                    // instead.
                                    ActivityUtils.startActivity(getActivity(), LoginActivity.class);
                                }
                            }
                        }).setNegativeButton("取消", null).show();
                break;
        }
    }

    /**
     * Checking selects every loaded row. Unchecking clears the selection only when every row is
     * selected, so an uncheck triggered by updateBtDeleteStatus keeps the rest: with 5 rows
     * selected, deselecting one leaves 4, the box is unticked, 4 is not 5, and those 4 stay
     * selected.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            for (Require.DataListBean dataListBean : requireList) {
                hashMap.put(dataListBean.getProductCode(), dataListBean);
            }
        } else {
            if (hashMap.size() == requireList.size()) {
                hashMap.clear();
            }
        }
        // While the list is computing its layout, the redraw is skipped and only the button and
        // counter are updated.
        if (!lvData.isComputingLayout()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
        updateBtDeleteStatus();
    }

    /**
     * Left empty; loading is driven by onResume and the refresh callbacks instead.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * Left empty; nothing is stopped here.
     */
    @Override
    protected void lazyStop() {

    }

    @Subscribe
    public void onEvent(UpdateUser user) {
        try {
            List<RequireLocal> localRows = RequireLocal.listAll();
            if (localRows.size() != 0 && !AppConfig.getTicket().equals("")) {
                JSONArray jsonArray = new JSONArray();
                for (RequireLocal requireLocal : localRows) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("ProductId", requireLocal.getProductId());
                        jsonObject.put("ProductCode", requireLocal.getProductCode());
                        jsonObject.put("Count", requireLocal.getCount());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(jsonObject);
                }
                ApiClient.getApi().addDemandDetails(jsonArray).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MySubcriber<Result>() {
                            @Override
                            protected void MyCallBack(Result result) {
                                if (result.isSuccess()) {
                                    RequireLocal.clearTable();
                                    onRefresh();
                                }
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        if (AppConfig.getUserInfo() != null) {
            ApiClient.getApi().getRequire(1, mPageIndex * URLs.PageSize)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Require>() {
                        @Override
                        public void onCompleted() {
                            lyRefresh.setRefreshing(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            lyRefresh.setRefreshing(false);
                            if (getUserVisibleHint()) {
                                HandleErrorsUtils.def(e);
                            }
                        }

                        @Override
                        public void onNext(Require require) {
                            mRequire = require;
                            // Whether the selection survives depends on clearMap at the moment the
                            // response arrives.
                            updateData(require.getDataList(), clearMap);
                        }
                    });
        } else {
            // Offline, the local list is shown with the selection cleared and the spinner stops at
            // once.
            updateData(getLocalDataList());
            lyRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        mPageIndex++;
        ApiClient.getApi().getRequire(mPageIndex, URLs.PageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubcriber<Require>() {
                    @Override
                    protected void MyCallBack(final Require result) {
                        if (result.getDataList().size() == 0) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataChangedAfterLoadMore(false);
                                    View view = getActivity().getLayoutInflater().inflate(R.layout.view_no_more, (ViewGroup) lvData.getParent(), false);
                                    adapter.addFooterView(view);
                                    // Stepping back keeps mPageIndex equal to the number of pages
                                    // that returned rows, so a later refresh does not ask for an
                                    // extra page's worth.
                                    mPageIndex--;
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataChangedAfterLoadMore(result.getDataList(), true);
                                    updateBtDeleteStatus();
                                }
                            });
                        }
                    }
                });
    }
}
