/*
 * Runs a step-by-step product selection screen: it sends the product id, the chosen type and the
 * chosen parameter values to the server, then rebuilds three views from the reply, a horizontal
 * header of codes, a left list of parameters and a right list with the options of the selected
 * parameter. Each pick in the right list, and each accepted number typed into its field, updates
 * typeList or hashMap, rebuilds productQueryParamList and calls getModelMaster again, so every
 * choice goes through the server. selectedPosition is shared by all three adapters and indexes
 * productParamList. When the reply's number has no brackets the selection counts as finished: an
 * event goes to the host activity and, for a logged-in user, the collect button shows the state
 * that existCollection reports.
 */
package com.zalnotec.selection.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalnotec.selection.R;
import com.zalnotec.selection.adapter.CommonAdapter;
import com.zalnotec.selection.api.ApiClient;
import com.zalnotec.selection.application.AppConfig;
import com.zalnotec.selection.application.MyApplication;
import com.zalnotec.selection.bean.Result;
import com.zalnotec.selection.bean.SelectType;
import com.zalnotec.selection.event.SelectTypeFinish;
import com.zalnotec.selection.event.SelectTypeShowContainer;
import com.zalnotec.selection.event.SelectTypeUnFinish;
import com.zalnotec.selection.event.UpdateFab;
import com.zalnotec.selection.holder.CommonViewHolder;
import com.zalnotec.selection.ui.activity.ProductCollectActivity;
import com.zalnotec.selection.ui.base.BaseFragment;
import com.zalnotec.selection.utils.ActivityUtils;
import com.zalnotec.selection.utils.DialogUtils;
import com.zalnotec.selection.utils.MySubcriber;
import com.zalnotec.selection.utils.UIUtils;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选型页面
 * Use the {@link SelectTypeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */


public class SelectTypeFragment extends BaseFragment implements View.OnClickListener, BaseQuickAdapter.OnRecyclerViewItemClickListener, ListView.OnItemClickListener {

    /**
     * Collect button, hidden in initView and shown only through updateFab when a user is logged
     * in.
     */
    @BindView(R.id.fab)
    FloatingActionButton fab;
    /**
     * Inflated in onCreateView with the application context and no parent, then used as the
     * ButterKnife binding root.
     */
    public View mView;
    @BindView(R.id.lv_first)
    ListView lvFirst;
    @BindView(R.id.lv_second)
    ListView lvSecond;
    /**
     * Holds the type option ID chosen in the first parameter row at index 0, or nothing, and is
     * sent as TypeList; it is cleared and refilled in place, never replaced.
     */
    private JSONArray typeList = new JSONArray();
    /**
     * Rebuilt from the values of hashMap before each user-driven request and sent as
     * ProductQueryParamList.
     */
    private JSONArray productQueryParamList = new JSONArray();
    private Unbinder unbinder;
    /**
     * The header shows codes, the first adapter the parameter rows and the second adapter the
     * options of the row at selectedPosition.
     */
    private HeaderViewAdapter headerAdapter;
    private FirstAdapter firstAdapter;
    private SecondAdapter secondAdapter;
    private SelectType data;
    /**
     * One JSON object per ParamID with ParamID, ParamName, SelectData and IsSpecOption; keying by
     * ParamID makes a new choice for a parameter replace the old one instead of adding a second
     * entry.
     */
    private HashMap<String, JSONObject> hashMap = new HashMap<>();
    /**
     * Replaced on every successful reply by data.getCodes(), or by an empty list when the reply
     * has none.
     */
    private List<SelectType.CodesBean> codesList = new ArrayList<>();
    /**
     * Only the rows whose ParamType is "M", in reply order, with the built type row at index 0
     * when one was built; firstAdapter is handed this same list object.
     */
    private List<SelectType.ParaBean.ProductParamListBean> productParamList = new ArrayList<>();
    /**
     * Empty list handed to secondAdapter before the first reply; later the adapter is handed the
     * option list of the selected row.
     */
    private List<SelectType.ParaBean.ProductParamListBean.ProductOptionsBean> productOptionsList = new ArrayList<>();
    /**
     * Index into productParamList of the row whose options fill the right list; header and
     * left-list clicks change it, and a new reply does not reset it.
     */
    private int selectedPosition = 0;
    /**
     * Created on the main thread, so posted runnables run there after the current callback has
     * returned.
     */
    private Handler handler = new Handler();
    /**
     * Null until existCollection has answered.
     */
    private Boolean isCollect;
    private String productId = "";
    /**
     * Sent as the first argument of getSeleteType; user-driven requests blank it first, and a
     * finished reply stores the returned number in it.
     */
    private String productCode = "";//型号

    /**
     * Takes no arguments; the fragment reads its input from the host activity's intent in
     * onCreate.
     */
    public static SelectTypeFragment newInstance() {
        return new SelectTypeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //从产品项目过来的产品ID
        productId = getActivity().getIntent().getStringExtra("ProductId");
        productCode = getActivity().getIntent().getStringExtra("ProductCode");
        // A missing code becomes "" because the failure path calls productCode.equals("") and the
        // first request sends it as is.
        if (productCode == null) {
            productCode = "";
        }
        // Row 0 is the type row whenever the reply has one, so the first screen opens on it.
        selectedPosition = 0;//默认左侧第一个被选则
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built with the application context rather than the inflater, so views in this layout do
        // not take the activity's theme.
        mView = View.inflate(MyApplication.getContext(), R.layout.fragment_select_type, null);
        // Binds fab, lvFirst and lvSecond; the Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, mView);
        // Subscribes to UpdateFab so the collected state can be re-queried. Unregistration happens
        // in onDestroyView.
        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the request below, because the reply callback writes to the adapters and
        // fab that initView creates.
        initView();
        // The first request sends fresh empty arrays and the intent's product code, so the server
        // can start from a given model.
        getModelMaster(productId, productCode, new JSONArray(new ArrayList<>()), new JSONArray(new ArrayList<>()));
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Stays hidden until a finished selection and a collected-state answer call updateFab.
        fab.hide();
        // The header list and the clear button are looked up in the activity's views, not in
        // mView, so the host layout must contain rv_header and bt_clear.
        RecyclerView recyclerView = getActivity().findViewById(R.id.rv_header);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Starts with the empty codesList; later replies pass a new list through setNewData.
        headerAdapter = new HeaderViewAdapter(R.layout.item_select_header, codesList);
        recyclerView.setAdapter(headerAdapter);
        headerAdapter.setOnRecyclerViewItemClickListener(this);

        firstAdapter = new FirstAdapter(getActivity(), productParamList, R.layout.item_select_type_first);
        lvFirst.setAdapter(firstAdapter);
        // Both lists use this fragment as listener; onItemClick(AdapterView) tells them apart by
        // the parent's id.
        lvFirst.setOnItemClickListener(this);

        secondAdapter = new SecondAdapter(getActivity(), productOptionsList, R.layout.item_select_type_second);
        lvSecond.setAdapter(secondAdapter);
        lvSecond.setOnItemClickListener(this);

        // The clear button belongs to the host activity and triggers clearData through
        // onClick(View).
        TextView clearView = getActivity().findViewById(R.id.bt_clear);
        clearView.setOnClickListener(this);
    }

    /**
     * 获取选型信息
     *
     * @param productId
     */
    private void getModelMaster(String productId, String productCode, JSONArray typeList, JSONArray productQueryParamList) {
        // Builds the body {ProductID, SpecID 0, TypeList, ProductQueryParamList} and sends it with
        // productCode. On success it rebuilds productParamList, the option lists and the header
        // codes from the reply and decides whether the selection is finished. On failure with a
        // non-empty code it repeats the request once with the code blanked, keeping the current
        // type and parameter choices.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ProductID", productId);
            jsonObject.put("SpecID", 0);
            jsonObject.put("TypeList", typeList);
            jsonObject.put("ProductQueryParamList", productQueryParamList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The same dialog object is handed to the subscriber below.
        showProgressDialog("正在操作...");

        // Work runs on the io scheduler and MyCallBack on the main thread, so the callback can
        // touch adapters and fab directly.
        ApiClient.getApi().getSeleteType(productCode, jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubcriber<Result<SelectType>>(getProgressDialog()) {

                    @Override
                    protected void MyCallBack(Result<SelectType> result) {
                        if (result.isSuccess()) {
                            // Kept in a field because addCollect, the fab click and SecondAdapter
                            // read it later; all of them need one successful reply first.
                            data = result.getData();
                            // Cleared in place because firstAdapter holds this same list object.
                            productParamList.clear();


                            String typeSelectData = data.getPara().getTypeSelectData();
                            if (typeSelectData != null || !"".equals(data.getPara().getTypeSelectData())) {
                                // Builds a "类型" row from the reply's product type list: each type
                                // becomes an option whose text and value are TypeDesc, or TypeCode
                                // when the description is empty, and whose ID is TypeID.
                                final List<SelectType.ParaBean.ProductParamListBean.ProductOptionsBean> mData = new ArrayList<>();
                                List<SelectType.ParaBean.ProductTypeListBean> productTypeList = data.getPara().getProductTypeList();
                                for (SelectType.ParaBean.ProductTypeListBean temp : productTypeList) {
                                    SelectType.ParaBean.ProductParamListBean.ProductOptionsBean optionsBean =
                                            new SelectType.ParaBean.ProductParamListBean.ProductOptionsBean();
                                    // Example: a type with TypeCode "A1" and TypeDesc "" yields
                                    // the option text and value "A1".
                                    optionsBean.setOptionText(temp.getTypeDesc().equals("") ? temp.getTypeCode() : temp.getTypeDesc());
                                    optionsBean.setOptionValue(temp.getTypeDesc().equals("") ? temp.getTypeCode() : temp.getTypeDesc());
                                    optionsBean.setOptionID(temp.getTypeID());
                                    mData.add(optionsBean);
                                }

                                // Seq 1, value type "N" and ParamType "M" let the row pass the "M"
                                // filter below and be drawn by the "N" branch of SecondAdapter
                                // when it is not at position 0.
                                SelectType.ParaBean.ProductParamListBean productParamListBean = new SelectType.ParaBean.ProductParamListBean();
                                productParamListBean.setSeq(1);
                                productParamListBean.setParamValueType("N");
                                productParamListBean.setParamDesc("类型");
                                productParamListBean.setParamType("M");
                                productParamListBean.setProductOptions(mData);
                                // With exactly one type it is chosen automatically: its ID becomes
                                // the row's SelectData and the only entry of typeList, so the next
                                // request already carries it.
                                if (mData.size() == 1) {
                                    productParamListBean.setSelectData(mData.get(0).getOptionID());
                                    clearJSONArry(SelectTypeFragment.this.typeList);
                                    SelectTypeFragment.this.typeList.put(mData.get(0).getOptionID());
                                }
                                // Inserted at index 0 of the reply's list, so selectedPosition 0
                                // addresses the type row.
                                data.getPara().getProductParamList().add(0, productParamListBean);
                            }


                            // Rows of any other ParamType stay in data but are neither listed nor
                            // reachable through selectedPosition.
                            for (SelectType.ParaBean.ProductParamListBean paramData : data.getPara().getProductParamList()) {
                                if ("M".equals(paramData.getParamType())) {
                                    productParamList.add(paramData);
                                }
                            }
                            firstAdapter.setmDatas(productParamList);
                            // The notify is posted, so it runs after the rest of this callback has
                            // finished changing the lists.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    firstAdapter.notifyDataSetChanged();
                                }
                            });
                            // Rows without options or without a value type are skipped; "R" rows
                            // with several options are merged into one option from the smallest
                            // OptionValue to the largest ToValue, e.g. ranges 10-20 and 30-50
                            // become 10-50 with empty text.
                            for (int i = 0; i < productParamList.size(); i++) {
                                if (productParamList.get(i).getProductOptions() == null) {
                                    continue;
                                }
                                if (productParamList.get(i).getParamValueType() == null) {
                                    continue;
                                }
                                if (productParamList.get(i).getParamValueType().equals("R")) {
                                    if (productParamList.get(i).getProductOptions().size() > 1) {
                                        List<Integer> valueList = new ArrayList<>();
                                        List<Integer> toValueList = new ArrayList<Integer>();
                                        for (SelectType.ParaBean.ProductParamListBean.ProductOptionsBean oprions : productParamList.get(i).getProductOptions()) {
                                            // Both bounds must be integer strings after trimming,
                                            // because Integer.valueOf parses them.
                                            valueList.add(Integer.valueOf(oprions.getOptionValue().trim()));
                                            toValueList.add(Integer.valueOf(oprions.getToValue().trim()));
                                        }
                                        int min = Collections.min(valueList);
                                        int max = Collections.max(toValueList);
                                        // The row's own list is cleared and refilled, so anything
                                        // holding that list object sees the merged option.
                                        productParamList.get(i).getProductOptions().clear();
                                        SelectType.ParaBean.ProductParamListBean.ProductOptionsBean optionsBean
                                                = new SelectType.ParaBean.ProductParamListBean.ProductOptionsBean();
                                        optionsBean.setOptionValue(String.valueOf(min));
                                        optionsBean.setToValue(String.valueOf(max));
                                        optionsBean.setOptionText("");
                                        productParamList.get(i).getProductOptions().add(optionsBean);
                                    }

                                    // Only "R" rows get these: each ParamSpecOption string becomes
                                    // an extra option whose text and ID are that string and whose
                                    // specOption flag is true; a pick of it sends IsSpecOption
                                    // true.
                                    List<String> paramSpecOption = productParamList.get(i).getParamSpecOption();
                                    if (paramSpecOption != null) {
                                        for (String spidText : paramSpecOption) {
                                            SelectType.ParaBean.ProductParamListBean.ProductOptionsBean optionsBean
                                                    = new SelectType.ParaBean.ProductParamListBean.ProductOptionsBean();
                                            optionsBean.setOptionText(spidText);
                                            optionsBean.setOptionID(spidText);
                                            optionsBean.setSpecOption(true);
                                            productParamList.get(i).getProductOptions().add(optionsBean);
                                        }
                                    }
                                }
                            }
                            // The right list keeps showing the row at the same index in the new
                            // list.
                            secondAdapter.setmDatas(productParamList.get(selectedPosition).getProductOptions());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    secondAdapter.notifyDataSetChanged();
                                    //顶部控件
                                    codesList = data.getCodes();
                                    if (codesList == null) {
                                        codesList = new ArrayList<>();
                                    }
                                    headerAdapter.setNewData(codesList);
                                }
                            });

                            // A number without "[" or "]" is taken as the finished model code,
                            // e.g. "AB-100" finishes and "AB-[ ]" does not.
                            if (data.getNumber() != null && !data.getNumber().contains("[") && !data.getNumber().contains("]")) {
                                //选型结束
                                SelectTypeFragment.this.productCode = data.getNumber();
                                // The unqualified productQueryParamList here is the method
                                // parameter, i.e. the array sent with this request, while typeList
                                // is read from the field.
                                EventBus.getDefault().post(new SelectTypeFinish(SelectTypeFragment.this.productCode, SelectTypeFragment.this.typeList, productQueryParamList));
                                // Without a logged-in user no query is made and the fab keeps its
                                // current visibility.
                                if (AppConfig.getUserInfo() != null) {
                                    //判断是否可以收藏，如果以收藏就加收藏的图标
                                    existCollection(data.getNumber(), productId);
                                }
                            } else {
                                //此时改变了系列之后 把type改变了可以继续选
                                EventBus.getDefault().post(new SelectTypeUnFinish());//告诉activity type没回来
                                // Hidden so that an unfinished code cannot be collected.
                                fab.hide();
                            }
                        } else {
                            UIUtils.makeToast(result.getMessage());
                            // A failed request with a non-empty code is sent once more with the
                            // code blanked; if that one fails too the code is already "", so the
                            // retries stop.
                            if (!SelectTypeFragment.this.productCode.equals("")) {
                                SelectTypeFragment.this.productCode = "";
                                getModelMaster(SelectTypeFragment.this.productId, SelectTypeFragment.this.productCode,
                                        SelectTypeFragment.this.typeList, SelectTypeFragment.this.productQueryParamList);
                            }
                        }
                    }
                });
    }

    /**
     * 点击第二列的最后的edittext触发
     */
    private void addToGetModelMater(EditText editText) {

        // Checks the typed value against the one range option of the selected row, where option 0
        // gives min through OptionValue and max through ToValue, and requires a multiple of
        // ParamPrecision. With range 10~50 and precision 5: "25" is sent, "27" gets the multiple
        // toast and "60" the range toast. productCode is blanked first, so a rejected value leaves
        // it "" as well.
        productCode = "";
        try {
            String input = editText.getText().toString().trim();
            // The remainder is taken in double, e.g. 25 % 5.0 is 0.0; with precision 0 the
            // remainder is NaN, so no value passes.
            double precision = productParamList.get(selectedPosition).getParamPrecision();
            int min = Integer.parseInt(productParamList.get(selectedPosition).getProductOptions().get(0).getOptionValue().trim());
            int max = Integer.parseInt(productParamList.get(selectedPosition).getProductOptions().get(0).getToValue().trim());
            // Toasts are only shown while the field is visible, because the Enter-key path calls
            // this method without checking visibility.
            if ("".equals(input)) {
                if (editText.getVisibility() == View.VISIBLE) {
                    UIUtils.makeToast("请输入值");
                }
            } else {
                // Non-numeric text throws NumberFormatException. The catch at the end shows a toast
                // for it and leaves the keyboard open.
                int input_data = Integer.valueOf(input);
                // Both bounds are inclusive: with 10~50, 10 and 50 are accepted.
                if (input_data < min || input_data > max) {
                    if (editText.getVisibility() == View.VISIBLE) {
                        UIUtils.makeToast("不在" + min + "-" + max + "范围内");
                    }
                } else {
                    // The accepted number is stored as text with IsSpecOption false and replaces
                    // any earlier entry for this ParamID.
                    if (input_data % precision == 0) {
                        //只有参数符合的时候添加到此键值对集合中
                        SelectType.ParaBean.ProductParamListBean paramData = productParamList.get(selectedPosition);
                        putHashMap(paramData.getParamID(), paramData.getParamName(), String.valueOf(input_data), false);
                        // Rebuilt from every hashMap value, so its order follows HashMap iteration
                        // and not the order of the choices.
                        productQueryParamList = new JSONArray();
                        for (Map.Entry<String, JSONObject> entry : hashMap.entrySet()
                                ) {
                            productQueryParamList.put(entry.getValue());
                        }
                        // Posted before the request starts, so the container is shown whatever the
                        // reply turns out to be.
                        EventBus.getDefault().post(new SelectTypeShowContainer());//选型正确之后，设置可以显示右侧的收藏总容器
                        getModelMaster(productId, productCode, typeList, productQueryParamList);
                    } else {
                        if (editText.getVisibility() == View.VISIBLE) {
                            UIUtils.makeToast("请输入" + precision + "的倍数");
                        }
                    }
                }
            }

            // The keyboard is also hidden after range or precision rejections, since those paths
            // throw nothing.
            InputMethodManager imm = (InputMethodManager) UIUtils.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The window token is checked so hiding is only asked for a focused view.
            if (imm.isActive() && getActivity().getCurrentFocus() != null) {
                if (getActivity().getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (NumberFormatException e) {
            UIUtils.makeToast("请输入正确的数值");
        } catch (Exception e) {
            // Other failures, such as a selected row without options for option 0, are only
            // printed and show no toast.
            e.printStackTrace();
        }
    }

    /**
     * 添加收藏
     *
     * @param productId
     * @param productCode
     */
    private void addCollect(String productId, final String productCode) {
        // Collecting is refused when the price is not displayed and the method is not complete.
        if (!data.isIsDisplayPrice() && !data.isIsMethodComplete()) {
            UIUtils.makeToast("选型未完成!");
            fab.hide();
            return;
        }

        // Sends ProductId and ProductCode to addCollection. On success it flips isCollect and
        // redraws the fab, and when the product was not collected before it offers a dialog
        // leading to ProductCollectActivity.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ProductId", productId);
            jsonObject.put("ProductCode", productCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgressDialog("正在加入...");
        ApiClient.getApi().addCollection(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubcriber<Result>(getProgressDialog()) {
                    @Override
                    protected void MyCallBack(Result responseResult) {
                        // isCollect must already be set; within this class the fab is only shown
                        // after existCollection has answered.
                        if (responseResult.isSuccess()) {
                            if (isCollect) {
                                UIUtils.makeToast("取消收藏成功");
                            } else {
                                DialogUtils.showDialog(getActivity(), "提醒", "型号[ " + productCode + "]已成功加入收藏夹！", "收藏夹", "关闭", new DialogUtils.dialogCallBack() {
                                    @Override
                                    public void sureCallBack() {
                                        ActivityUtils.startActivity(getActivity(), ProductCollectActivity.class);
                                    }

                                    @Override
                                    public void cancelCallBack() {

                                    }
                                });
                            }
                            // The flip is local and takes the server's success as meaning the
                            // state changed; updateFab hides the fab if no user is logged in any
                            // more.
                            isCollect = !isCollect;
                            updateFab(AppConfig.getUserInfo() != null, isCollect);
                        } else {
                            UIUtils.makeToast("操作失败");
                        }
                    }
                });
    }

    /**
     * 判断是否收藏了该产品
     *
     * @param productCode
     * @param productId
     */
    private void existCollection(String productCode, String productId) {
        // Asks the server whether this code and product pair is collected, stores the answer in
        // isCollect and shows the fab with the matching icon; login is passed as true because the
        // finishing path only calls this when user info exists.
        ApiClient.getApi().existCollection(productCode, productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubcriber<Boolean>() {

                    @Override
                    protected void MyCallBack(Boolean responseResult) {
                        isCollect = responseResult;
                        updateFab(true, isCollect);
                    }

                });
    }

    /**
     * 更新右下角收藏控件状态
     *
     * @param isLogin   是否登录了
     * @param isCollect 是否收藏了
     */
    public void updateFab(boolean isLogin, boolean isCollect) {
        // Collected products get the collect drawable and others collect_s; without login the
        // button is hidden whatever the state.
        if (isLogin) {
            if (isCollect) {
                fab.setImageResource(R.drawable.collect);
            } else {
                fab.setImageResource(R.drawable.collect_s);
            }
            fab.show();
        } else {
            fab.hide();
        }
    }


    /**
     * Upserts the entry for ParamID k and overwrites all four fields, so repeated calls with the
     * same values change nothing; a null key is ignored. FirstAdapter.convert calls it too, so
     * selections the server reports are sent again with the next request.
     */
    private void putHashMap(String k, String vName, String vCode, boolean isSpecOption) {
        if (k == null) {
            return;
        }
        JSONObject j = null;
        // Reusing the stored object keeps its identity; the put below is then only needed for new
        // keys.
        if (!hashMap.containsKey(k)) {
            j = new JSONObject();
        } else {
            j = hashMap.get(k);
        }
        try {
            j.put("ParamID", k);//参数ID
            j.put("ParamName", vName);//参数名称
            j.put("SelectData", vCode);//选择的参数值换成了选的值的ID
            j.put("IsSpecOption", isSpecOption);// 保留该参数，换成是否直接选择了要求的参数。默认是false
        } catch (JSONException e) {
            e.printStackTrace();
        }
        hashMap.put(k, j);
    }

    /**
     * Toggles a list pick: a new key adds an entry, and picking the same value with the same spec
     * flag again removes SelectData. Example: picking option "7" twice adds SelectData "7" and
     * then removes it; picking "8" after that sets SelectData "8" again.
     */
    private void putHashMapOrUnset(String k, String vName, String vCode, boolean isSpecOption) {
        if (k == null) {
            return;
        }
        JSONObject j = null;
        if (!hashMap.containsKey(k)) {
            j = new JSONObject();
            try {
                j.put("ParamID", k);//参数ID
                j.put("ParamName", vName);//参数名称
                j.put("SelectData", vCode);//选择的参数值换成了选的值的ID
                j.put("IsSpecOption", isSpecOption);// 保留该参数，换成是否直接选择了要求的参数。默认是false
            } catch (JSONException e) {
                e.printStackTrace();
            }
            hashMap.put(k, j);
        } else {
            //存在了，如过新值等于原来的值就删除，不等于就加入进去
            j = hashMap.get(k);
            try {
                // Only the value and the spec flag are compared; the entry remains in hashMap
                // either way and is still sent.
                if (j.has("SelectData") && j.get("SelectData").equals(vCode) && j.get("IsSpecOption").equals(isSpecOption)) {
                    // Putting null removes the key from the JSONObject, so the next pick fails the
                    // has check and sets a value again.
                    j.put("SelectData", null);
                } else {
                    j.put("SelectData", vCode);//选择的参数值换成了选的值的ID
                    hashMap.put(k, j);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清除已选的选型数据并重新获取
     */
    public void clearData() {
        // Resets the code, parameter choices and type choice, requests a fresh state and hides the
        // fab; selectedPosition is kept.
        productCode = "";
        hashMap.clear();
        // Cleared in place because the field keeps this array object.
        clearJSONArry(typeList);
        productQueryParamList = new JSONArray();
        getModelMaster(productId, productCode, typeList, productQueryParamList);
        // Login is passed as false, so this always hides the button until a finished reply shows
        // it again.
        updateFab(false, false);
    }

    /**
     * Empties the given array in place and returns that same array.
     */
    private JSONArray clearJSONArry(JSONArray jsonArray) {
        int size = jsonArray.length();
        // Removing from the last index down keeps the remaining indexes valid during the loop.
        for (int i = size - 1; i >= 0; i--) {
            // JSONArray.remove exists only from KitKat on; on older versions nothing is removed
            // and the array is returned unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                jsonArray.remove(i);
        }
        return jsonArray;
    }

    @OnClick(R.id.fab)
    public void onClick() {
        // Uses the number from the last reply, so it requires data to be set.
        addCollect(productId, data.getNumber());
    }


    /**
     * 清除按钮
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Only the clear button is handled here; the fab click goes to the ButterKnife handler.
        if (v.getId() == R.id.bt_clear) {
            clearData();
            // Posted after clearData has started the new request.
            EventBus.getDefault().post(new SelectTypeUnFinish());//让父activity把选手的小控件隐藏
        }
    }

    /**
     * recylerview点击事件
     *
     * @param v
     * @param position
     */
    @Override
    public void onItemClick(View v, int position) {
        switch (v.getId()) {
            case R.id.header_view:

                // Header codes with Seq 0 cannot be selected.
                if (codesList.get(position).getSeq() == 0) {
                    return;
                }
                // The header position is used as the row index, so header items and
                // productParamList must be in the same order.
                selectedPosition = position;
                lvFirst.smoothScrollToPosition(selectedPosition);
                secondAdapter.setmDatas(productParamList.get(position).getProductOptions());
                // All three adapters redraw because each one's highlighting depends on
                // selectedPosition.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        headerAdapter.notifyDataSetChanged();
                        firstAdapter.notifyDataSetChanged();
                        secondAdapter.notifyDataSetChanged();
                    }
                });
                break;
        }
    }

    /**
     * listview点击事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_first:
                // A left-list click only changes which row's options are shown; no request is
                // sent.
                selectedPosition = position;
                secondAdapter.setmDatas(productParamList.get(position).getProductOptions());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        firstAdapter.notifyDataSetChanged();
                        headerAdapter.notifyDataSetChanged();
                        secondAdapter.notifyDataSetChanged();
                    }
                });
                break;
            case R.id.lv_second:
                // A right-list pick always sends a new request, even when it changes nothing.
                EventBus.getDefault().post(new SelectTypeShowContainer());//选型正确之后，设置可以显示右侧的收藏总容器
                productCode = "";
                // Row 0 is the type row, whose choice lives in typeList instead of hashMap.
                if (selectedPosition == 0) {
                    try {
                        // With a single type, tapping it clears typeList; the next reply chooses
                        // that type again automatically because the option list has one entry.
                        if (productParamList.get(selectedPosition).getProductOptions().size() == 1) {
                            //选择第一p，除了type其他都清空
                            clearJSONArry(typeList);
                        } else {
                            //如果type的第一个值为空或者type的第一个值与选择的不同时就插入 否则不进行反映
                            if (typeList.length() == 0) {// 如果一开始是空
                                // An empty typeList takes the picked type ID at index 0; picking
                                // the type already stored leaves it unchanged, so the type cannot
                                // be deselected this way.
                                typeList.put(0, productParamList.get(selectedPosition).getProductOptions().get(position).getOptionID());
                            } else if (!typeList.get(0).toString().equals(productParamList.get(selectedPosition).getProductOptions().get(position).getOptionID())) {
                                // A different type replaces the old one, leaving one entry at
                                // index 0.
                                clearJSONArry(typeList);
                                typeList.put(0, productParamList.get(selectedPosition).getProductOptions().get(position).getOptionID());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    //只有参数符合的时候添加到此键值对集合中
                    SelectType.ParaBean.ProductParamListBean paramData = productParamList.get(selectedPosition);
                    // The picked option's ID and spec flag go through the toggle, so picking the
                    // same option twice deselects it.
                    putHashMapOrUnset(paramData.getParamID(),
                            paramData.getParamName(),
                            productParamList.get(selectedPosition).getProductOptions().get(position).getOptionID(),
                            productParamList.get(selectedPosition).getProductOptions().get(position).isSpecOption());
                }
                // The request carries every stored parameter choice together with the current
                // typeList.
                productQueryParamList = new JSONArray();
                for (Map.Entry<String, JSONObject> entry : hashMap.entrySet()
                        ) {
                    productQueryParamList.put(entry.getValue());
                }
                getModelMaster(productId, productCode, typeList, productQueryParamList);
                break;
        }
    }

    private class FirstAdapter extends CommonAdapter<SelectType.ParaBean.ProductParamListBean> {

        private FirstAdapter(Context context, List<SelectType.ParaBean.ProductParamListBean> mDatas, int layoutIds) {
            super(context, mDatas, layoutIds, false);
        }

        @Override
        public void convert(CommonViewHolder helper, SelectType.ParaBean.ProductParamListBean item) {
            // Only the selected row's background is set here; other rows keep their background as
            // bound.
            if (selectedPosition == helper.getPosition()) {
                helper.setBackgroundRes(R.id.first_view, R.drawable.bg_item_chose_white);
            }
            // Seq 0 is shown as "?".
            helper.setText(R.id.num, String.valueOf(item.getSeq() == 0 ? "?" : item.getSeq()));
            if (item.getParamUnit() != null && !item.getParamUnit().equals("")) {
                helper.setText(R.id.para_desc, item.getParamDesc() + "(" + item.getParamUnit() + ")");
            } else {
                helper.setText(R.id.para_desc, item.getParamDesc());
            }

            //这里添加一些键值对
            String valueType = item.getParamValueType();
            String selectData = item.getSelectData();
            // "R" and "F" rows show the stored value itself; other types look the ID up among the
            // options and show the option's text, or its value when the text is empty.
            if ("R".equals(valueType) || "F".equals(valueType)) {//手动输入S,R:范围  F:输入
                if (selectData != null && !" ".equals(selectData)) {
                    helper.setText(R.id.select_data, selectData);
                    helper.setTextColor(R.id.select_data, Color.parseColor("#337ddd"));
                    // Rendering copies a reported selection into hashMap, so it is sent again on
                    // the next request even if it was not picked in this session.
                    putHashMap(item.getParamID(), item.getParamName(), selectData, item.isIsSpecOption());
                }
            } else {
                // Example: SelectData "12" matches the option with ID "12", whose text, or value
                // if the text is empty, is shown in blue.
                if (selectData != null && item.getProductOptions() != null && !"".equals(selectData)) {
                    for (SelectType.ParaBean.ProductParamListBean.ProductOptionsBean tempOptions : item.getProductOptions()) {
                        if (tempOptions.getOptionID().equals(selectData)) {
                            String temp = tempOptions.getOptionText();
                            if (temp != null && !"".equals(temp)) {
                                helper.setText(R.id.select_data, temp);
                            } else {
                                helper.setText(R.id.select_data, tempOptions.getOptionValue());
                            }
                            putHashMap(item.getParamID(), item.getParamName(), selectData, item.isIsSpecOption());
                            helper.setTextColor(R.id.select_data, Color.parseColor("#337ddd"));
                        }
                    }
                }
            }
        }
    }

    private class SecondAdapter extends CommonAdapter<SelectType.ParaBean.ProductParamListBean.ProductOptionsBean> {

        private SecondAdapter(Context context, List<SelectType.ParaBean.ProductParamListBean.ProductOptionsBean> mDatas, int layoutIds) {
            super(context, mDatas, layoutIds, false);
        }

        @Override
        public void convert(CommonViewHolder helper, SelectType.ParaBean.ProductParamListBean.ProductOptionsBean item) {
            helper.setBackgroundColor(R.id.underline, Color.parseColor("#EBEBEB"));
            // On row 0 each line takes its text from the reply's product type list by holder
            // position, which matches the option order built in getModelMaster.
            if (selectedPosition == 0) {
                if (data.getPara().getProductTypeList().size() > 0) {
                    try {
                        SelectType.ParaBean.ProductTypeListBean temp = data.getPara().getProductTypeList().get(helper.getPosition());
                        helper.setText(R.id.optionValue, temp.getTypeDesc().equals("") ? temp.getTypeCode() : temp.getTypeDesc());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    helper.setText(R.id.optionText, "");
                    helper.setText(R.id.dit, "");
                    // The colour depends on the reply's TypeSelectData, not on which option the
                    // line shows.
                    if (data.getPara().getTypeSelectData() != null && !"".equals(data.getPara().getTypeSelectData())) {
                        helper.setTextColor(R.id.optionValue, Color.RED);
                        helper.setBackgroundColor(R.id.underline, Color.RED);
                    } else {
                        helper.setTextColor(R.id.optionValue, Color.BLACK);
                        helper.setBackgroundColor(R.id.underline, Color.parseColor("#EBEBEB"));
                    }
                }
            } else {
                // Picked options are drawn with red text and a red underline, the others with
                // black text and an #EBEBEB underline.
                switch (productParamList.get(selectedPosition).getParamValueType()) {
                    case "K":
                        helper.setText(R.id.optionValue, item.getOptionValue().equals("") ? "无" : item.getOptionValue());
                        helper.setText(R.id.optionText, item.getOptionText());
                        String optionId = item.getOptionID();//选中的值，这里选中的id
                        if (optionId.equals(productParamList.get(selectedPosition).getSelectData())) {
                            helper.setTextColor(R.id.optionValue, Color.RED);
                            helper.setTextColor(R.id.dit, Color.RED);
                            helper.setTextColor(R.id.optionText, Color.RED);
                            helper.setBackgroundColor(R.id.underline, Color.RED);
                        } else {
                            helper.setTextColor(R.id.optionValue, Color.BLACK);
                            helper.setTextColor(R.id.dit, Color.BLACK);
                            helper.setTextColor(R.id.optionText, Color.BLACK);
                            helper.setBackgroundColor(R.id.underline, Color.parseColor("#EBEBEB"));
                        }
                        break;
                    case "F":
                    case "R":
                        //editField
                        if (helper.getPosition() == 0) {//说明是输入框这一块
                            // Position 0 of an "R" or "F" row is the range field, labelled
                            // "[min~max/precision unit]": OptionValue 10, ToValue 50, precision
                            // 5.0 and unit "mm" give "[10~50/5mm]"; the int cast drops fractions,
                            // so 2.5 shows as 2.
                            if (item.getOptionValue() != null && item.getToValue() != null) {
                                String rangeText = "[" + item.getOptionValue() + "~" + item.getToValue() +
                                        "/" + (int) productParamList.get(selectedPosition).getParamPrecision() +
                                        productParamList.get(selectedPosition).getParamUnit() + "]";

                                helper.setText(R.id.unit, rangeText);
                                helper.setVisible(R.id.spec_container, true);
                                helper.setVisible(R.id.nor_cintainer, false);
                            } else {
                                helper.setText(R.id.optionValue, "");
                                helper.setText(R.id.optionText, item.getOptionText());
                                helper.setText(R.id.dit, "");
                            }
                        } else {
                            helper.setText(R.id.optionValue, "");
                            helper.setText(R.id.optionText, item.getOptionText());
                            helper.setText(R.id.dit, "");

                        }
                        // The stored value is put into the field; for spec-option selections the
                        // option whose ID equals it is drawn red.
                        String selectData = productParamList.get(selectedPosition).getSelectData();
                        if (selectData != null && !"".equals(selectData)) {
                            helper.setText(R.id.spec_param, selectData);
                            if (productParamList.get(selectedPosition).isIsSpecOption()) {
                                if (item.getOptionID() != null && item.getOptionID().equals(productParamList.get(selectedPosition).getSelectData())) {
                                    helper.setTextColor(R.id.optionText, Color.RED);
                                    helper.setBackgroundColor(R.id.underline, Color.RED);
                                } else {
                                    helper.setTextColor(R.id.optionText, Color.BLACK);
                                    helper.setBackgroundColor(R.id.underline, Color.parseColor("#EBEBEB"));
                                }
                            }
                        }
                        break;
                    // Same highlighting as "K" but without option text.
                    case "N":
                        String optionValue = item.getOptionValue();
                        if (!optionValue.equals("")) {
                            helper.setText(R.id.optionValue, optionValue);
                        } else {
                            helper.setText(R.id.optionValue, "无");
                        }
                        helper.setText(R.id.optionText, "");
                        helper.setText(R.id.dit, "");

                        optionId = item.getOptionID();//选中的值 几乎是选中的内容ID
                        if (optionId.equals(productParamList.get(selectedPosition).getSelectData())) {
                            helper.setTextColor(R.id.optionValue, Color.RED);
                            helper.setTextColor(R.id.dit, Color.RED);
                            helper.setTextColor(R.id.optionText, Color.RED);
                            helper.setBackgroundColor(R.id.underline, Color.RED);
                        } else {
                            helper.setTextColor(R.id.optionValue, Color.BLACK);
                            helper.setTextColor(R.id.dit, Color.BLACK);
                            helper.setTextColor(R.id.optionText, Color.BLACK);
                            helper.setBackgroundColor(R.id.underline, Color.parseColor("#EBEBEB"));
                        }
                        break;
                    // Like "K", but an empty value shows "无" and the text is always shown.
                    case "S":
                        optionValue = item.getOptionValue();
                        String optionText = item.getOptionText();
                        if (!optionValue.equals("")) {
                            helper.setText(R.id.optionValue, optionValue);
                        } else {
                            helper.setText(R.id.optionValue, "无");
                        }
                        helper.setText(R.id.optionText, optionText);
                        optionId = item.getOptionID();//选中的值就是选中的内容id
                        if (optionId.equals(productParamList.get(selectedPosition).getSelectData())) {
                            helper.setTextColor(R.id.optionValue, Color.RED);
                            helper.setTextColor(R.id.dit, Color.RED);
                            helper.setTextColor(R.id.optionText, Color.RED);
                            helper.setBackgroundColor(R.id.underline, Color.RED);
                        } else {
                            helper.setTextColor(R.id.optionValue, Color.BLACK);
                            helper.setTextColor(R.id.dit, Color.BLACK);
                            helper.setTextColor(R.id.optionText, Color.BLACK);
                            helper.setBackgroundColor(R.id.underline, Color.parseColor("#EBEBEB"));
                        }
                        break;
                }
            }


            // Each bound row attaches its own listeners to its field.
            EditText editText = helper.getView(R.id.spec_param);
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Returning false lets the default editor handling continue.
                    if (actionId == EditorInfo.IME_NULL) {
                        // An Enter key press arrives as IME_NULL; only then is the typed value
                        // checked and sent.
                        addToGetModelMater(editText);
                    }
                    return false;
                }
            });
            //监听焦点控制
            if (editText.getVisibility() == View.VISIBLE) {
                // Set on the whole right list, so the last visible field row bound owns the
                // listener; a touch anywhere on the list while that field has focus submits its
                // value.
                lvSecond.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (editText.getVisibility() == View.VISIBLE && editText.isFocused()) {
                            addToGetModelMater(editText);
                        }
                        return false;
                    }
                });
            }
            // Touching the range container while the field has focus submits the value as well.
            helper.setOnTouchListener(R.id.spec_container, new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (editText.getVisibility() == View.VISIBLE && editText.isFocused()) {
                        addToGetModelMater(editText);
                    }
                    return false;
                }
            });
        }
    }

    private class HeaderViewAdapter extends BaseQuickAdapter<SelectType.CodesBean> {
        private HeaderViewAdapter(int layoutResId, List<SelectType.CodesBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SelectType.CodesBean item) {
            // Holders are not reused, so tag styling from one code never carries over to another.
            helper.setIsRecyclable(false);
            TextView keyTv = helper.getView(R.id.select_header_item_key_tv);
            TextView valueTv = helper.getView(R.id.number_tv);
            // The code whose Seq equals the selected row's Seq is drawn red; others are blue when
            // their tag has text, or get the empty-tag background.
            if (productParamList.get(selectedPosition).getSeq() == item.getSeq()) {
                if (keyTv.getText() == null || "".equals(keyTv.getText())) {
                    keyTv.setBackgroundResource(R.drawable.tag_empty_red);
                    keyTv.setTextColor(Color.RED);
                } else {
                    keyTv.setTextColor(Color.RED);
                }
            } else {
                if (keyTv.getText() != null && !"".equals(keyTv.getText())) {
                    keyTv.setTextColor(Color.parseColor("#337ddd"));
                } else {
                    keyTv.setBackgroundResource(R.drawable.tag_empty);
                }
            }
            // Seq 0 codes show no number; these are also the codes that header clicks ignore.
            if (item.getSeq() == 0) {
                valueTv.setVisibility(View.GONE);
            } else {
                valueTv.setText(String.valueOf(item.getSeq()));
            }

            // The label is Spid followed by Value, e.g. Spid 3 and Value "A" give "3A",
            // underlined; a null Value leaves the tag's text as it was.
            String spid = "";
            if (item.getSpid() != null) {
                spid = String.valueOf(item.getSpid());
            }
            String tempString = item.getValue();
            if (tempString != null) {
                keyTv.setBackgroundResource(0);
                keyTv.setText(spid + tempString);
                keyTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
            }
            // Empty values are hidden, except for codes whose ParameterId is "-1" or "0".
            if (!item.getParameterId().equals("-1") && !item.getParameterId().equals("0") && tempString != null && tempString.isEmpty()) {
                keyTv.setVisibility(View.GONE);
                valueTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 退出时调用
     */
    @Override
    public void onDestroyView() {
        // Undoes the binding and the EventBus registration made in onCreateView.
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Empty: loading starts from onViewCreated instead.
     */
    @Override
    protected void lazyLoad() {
        //当页面开始加载时用
    }

    @Override
    protected void lazyStop() {

    }

    /**
     * Without a threadMode EventBus delivers on the posting thread; the answer still arrives on
     * the main thread through existCollection's observeOn.
     */
    @Subscribe
    public void onEventMainThread(UpdateFab myEvent) {//收藏了货取消了收藏
        // Queries with the current productCode, which is "" when a new choice was made since the
        // selection finished.
        existCollection(productCode, productId);
    }
}
