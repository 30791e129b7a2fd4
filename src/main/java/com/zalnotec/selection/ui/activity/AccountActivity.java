/*
 * Shows and edits the cached user's profile. onCreate binds the views, builds three picker dialogs
 * (gender, job title, region) whose choices write into the form fields, and fills the fields from
 * AppConfig's User. A TextWatcher on every field shows the save button after the first edit.
 * Saving sends the non-empty fields as JSON to updateUserInfo, then refetches the user, caches it,
 * posts UpdateUser and closes. The region picker reads a City tree parsed from the citylist.json
 * asset; three wheels keep their selected indices in pId, cId and tId, and the confirm button
 * turns those indices into the underscore-joined area code.
 */
package com.zalnotec.selection.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zalnotec.selection.R;
import com.zalnotec.selection.api.ApiClient;
import com.zalnotec.selection.application.AppConfig;
import com.zalnotec.selection.bean.City;
import com.zalnotec.selection.bean.Result;
import com.zalnotec.selection.bean.User;
import com.zalnotec.selection.event.UpdateUser;
import com.zalnotec.selection.ui.base.BaseActivity;
import com.zalnotec.selection.utils.MySubcriber;
import com.zalnotec.selection.utils.TextUtils;
import com.zalnotec.selection.utils.UIUtils;
import com.zalnotec.selection.view.WheelView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The activity is its own TextWatcher, so one set of callbacks and one isChanged flag serve all
 * seven watched fields.
 */
public class AccountActivity extends BaseActivity implements TextWatcher {
    @BindView(R.id.nickname)
    EditText nickname;
    @BindView(R.id.gender)
    TextView gender;
    @BindView(R.id.company)
    EditText company;
    @BindView(R.id.job_title)
    EditText jobTitle;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.address_detail)
    EditText addressDetail;
    @BindView(R.id.back)
    ImageButton back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.right)
    TextView right;
    @BindView(R.id.email)
    EditText email;
    /**
     * Region code sent as "Area", in the form province_city or province_city_town; it comes from
     * the cached user and is replaced when the address dialog is confirmed.
     */
    public String area;
    /**
     * Becomes true on any text change in a watched field and is reset only after a successful
     * save; while false, the next change reveals the save button.
     */
    private boolean isChanged;
    private AlertDialog mAlertGender;
    private AlertDialog mAlertJob;
    private AlertDialog mAlertAddr;
    /**
     * Region tree parsed from the asset; it stays null if reading or parsing fails.
     */
    private City city;
    private WheelView wheelViewC;
    private WheelView wheelViewP;
    private WheelView wheelViewT;
    /**
     * Indices into city.ProvinceList, into that province's CityList and into that city's TownList;
     * they start at 0, so the first entry is used when nothing else is chosen or matched.
     */
    private int pId;
    private int cId;
    private int tId;
    /**
     * Reused backing lists for the city and town wheels, cleared and refilled on each selection.
     */
    private ArrayList<String> cities;
    private ArrayList<String> towns;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // Assigns the @BindView fields and wires the @OnClick handler; every later step uses those
        // fields.
        ButterKnife.bind(this);
        initToolBar();
        // initView must run before initUserInfo and initListener. Listeners are attached last, so
        // the default gender text and the cached-user prefill do not count as edits and the save
        // button stays hidden.
        initView();
        initUserInfo();
        initListener();
    }

    /**
     * Builds the three dialogs once; onClick only shows them again later.
     */
    private void initView() {
        // Default label, overwritten by initUserInfo when a cached user exists.
        gender.setText("男");
        View genderPicker = View.inflate(this, R.layout.view_gender, null);
        RadioGroup view = genderPicker.findViewById(R.id.gender_picker);
        view.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.gender_male) {
                    gender.setText("男");
                } else {
                    gender.setText("女");
                }
                mAlertGender.dismiss();
            }
        });
        mAlertGender = new AlertDialog.Builder(this)
                .setView(view)
                .create();
        // The job field is not editable by touch at first, so a tap goes to onClick and opens the
        // job dialog; only the custom-input choice makes it editable.
        jobTitle.setFocusableInTouchMode(false);
        View jobPicker = View.inflate(this, R.layout.view_job, null);
        RadioGroup viewJob = jobPicker.findViewById(R.id.job_title_picker);
        viewJob.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.job_title_buyer:
                        jobTitle.setText("采购人员");
                        break;
                    case R.id.job_title_engineer:
                        jobTitle.setText("工程师");
                        break;
                    // Custom choice keeps the current text, makes the field focusable and opens
                    // the soft keyboard so the user can type a title.
                    case R.id.job_title_input:
                        jobTitle.requestFocus();
                        jobTitle.setFocusable(true);
                        jobTitle.setFocusableInTouchMode(true);
                        InputMethodManager manager = (InputMethodManager) jobTitle.getContext().getSystemService(INPUT_METHOD_SERVICE);
                        jobTitle.setFocusableInTouchMode(true);
                        jobTitle.setFocusable(true);
                        manager.showSoftInput(jobTitle, 0);
                        break;
                    case R.id.job_title_manager:
                        jobTitle.setText("管理层");
                        break;
                    case R.id.job_title_salesman:
                        jobTitle.setText("销售人员");
                        break;
                }
                mAlertJob.dismiss();
            }
        });
        mAlertJob = new AlertDialog.Builder(this)
                .setView(jobPicker)
                .create();
        // Reads the whole asset in 1024-byte chunks into a StringBuilder, then lets Gson map the
        // JSON onto City. Any exception is only printed, which leaves city null.
        try {
            StringBuilder builder = new StringBuilder();
            InputStream in = getAssets().open("citylist.json");
            byte temp[] = new byte[1024];
            int len;
            while ((len = in.read(temp)) != -1) {
                builder.append(new String(temp, 0, len, "utf-8"));
            }
            in.close();
            Gson gson = new Gson();
            city = gson.fromJson(builder.toString(), City.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must come after the parse, because assignViews indexes city.ProvinceList.
        View addressPicker = View.inflate(getApplicationContext(), R.layout.view_address, null);
        assignViews(addressPicker);
        mAlertAddr = new AlertDialog.Builder(this)
                .setView(addressPicker)
                .create();
    }

    /**
     * All seven fields share this activity as watcher, so editing any one of them marks the form
     * as changed.
     */
    private void initListener() {
        nickname.addTextChangedListener(this);
        address.addTextChangedListener(this);
        gender.addTextChangedListener(this);
        addressDetail.addTextChangedListener(this);
        company.addTextChangedListener(this);
        email.addTextChangedListener(this);
        jobTitle.addTextChangedListener(this);
    }

    /**
     * Copies the cached user into the fields and into area; with no cached user the defaults stay.
     * It runs again on UpdateUser events, and at that point the watchers are attached.
     */
    private void initUserInfo() {
        User userInfo = AppConfig.getUserInfo();
        if (userInfo == null) return;
        address.setText(userInfo.getAreaName());
        addressDetail.setText(userInfo.getAddress());
        company.setText(userInfo.getCompany());
        nickname.setText(userInfo.getNickname());
        jobTitle.setText(userInfo.getProfessional());
        email.setText(userInfo.getEMail());
        area = userInfo.getArea();
        gender.setText(userInfo.getSex());
        // A stored non-empty email is locked and greyed out; only an empty one stays editable. A
        // null email leaves the field unchanged.
        if (userInfo.getEMail() != null) {
            email.setFocusable(userInfo.getEMail().equals(""));
            email.setFocusableInTouchMode(userInfo.getEMail().equals(""));
            email.setTextColor(userInfo.getEMail().equals("") ? getResources().getColor(R.color.black) : getResources().getColor(R.color.gray));
        }
    }

    private void initToolBar() {
        if (toolbar != null)
            toolbar.setTitle("");
        setSupportActionBar(toolbar);
        title.setText("个人资料");
    }

    @OnClick({R.id.back, R.id.right, R.id.gender, R.id.job_title, R.id.address})
    public void onClick(View view) {
        switch (view.getId()) {
            // Back finishes without saving; unsaved edits are dropped.
            case R.id.back:
                finish();
                break;
            case R.id.gender:
                mAlertGender.show();
                break;
            case R.id.job_title:
                mAlertJob.show();
                break;
            case R.id.address:
                mAlertAddr.show();
                break;
            case R.id.right:
                // Builds the request from non-empty values only, so a field the user cleared is
                // left out rather than sent empty. area is checked on its own because it has no
                // view.
                JSONObject jsonObject = new JSONObject();
                try {
                    if (!TextUtils.isEmpty(nickname.getText().toString())) {
                        jsonObject.put("Nickname", nickname.getText().toString());
                    }
                    if (!TextUtils.isEmpty(gender.getText().toString())) {
                        jsonObject.put("Sex", gender.getText().toString());
                    }
                    if (!TextUtils.isEmpty(company.getText().toString())) {
                        jsonObject.put("Company", company.getText().toString());
                    }
                    if (!TextUtils.isEmpty(jobTitle.getText().toString())) {
                        jsonObject.put("Professional", jobTitle.getText().toString());
                    }
                    if (!TextUtils.isEmpty(address.getText().toString())) {
                        jsonObject.put("AreaName", address.getText());
                    }
                    if (!TextUtils.isEmpty(area)) {
                        jsonObject.put("Area", area);
                    }
                    if (!TextUtils.isEmpty(email.getText().toString())) {
                        jsonObject.put("Email", email.getText());
                    }
                    if (!TextUtils.isEmpty(addressDetail.getText().toString())) {
                        jsonObject.put("Address", addressDetail.getText().toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showProgressDialog("正在加载中");
                // The request runs on the io scheduler and its callback on the main thread. The
                // progress dialog is handed to the subscriber.
                ApiClient.getApi().updateUserInfo(jsonObject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MySubcriber<Result>(getProgressDialog()) {
                    @Override
                    protected void MyCallBack(Result result) {
                        if (result.isSuccess()) {
                            // After a successful update the full user is fetched again, so the
                            // cache holds the server's copy. Only then is the flag reset, the
                            // cache replaced, UpdateUser posted and the screen closed. A null user
                            // leaves the screen open.
                            ApiClient.getApi().getUserInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MySubcriber<User>() {
                                @Override
                                protected void MyCallBack(User result) {
                                    if (result != null) {
                                        isChanged = false;
                                        AppConfig.setUserInfo(result);
                                        EventBus.getDefault().post(new UpdateUser());
                                        UIUtils.makeToast("保存成功");
                                        finish();
                                    }
                                }
                            });
                        } else {
                            // On failure the server message is shown and the edits stay in place
                            // for another try.
                            UIUtils.makeToast(result.getMessage());
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Only the first change sets the label and visibility; later changes just keep the flag
        // true.
        if (!isChanged) {
            right.setText("保存");
            right.setVisibility(View.VISIBLE);
        }
        isChanged = true;
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Turns the cached area code into wheel indices, then fills and wires the three wheels. For
     * example, "P_C_T" sets pId to the index of province code P, cId to the index of city code C
     * within it, and tId to the index of town code T within that city.
     */
    private void assignViews(View addressPicker) {
        User userInfo = AppConfig.getUserInfo();
        // With no cached user none of the code below runs, so the wheels get no data and the
        // dialog buttons get no listeners.
        if (userInfo == null) return;
        final String area = userInfo.getArea();
        if (area != null) {
            String[] split = userInfo.getArea().split("_");
            // At least province and city parts are needed to restore anything; a third part also
            // restores the town.
            if(split.length>=2) {
                // Linear search by code; when nothing matches, the index keeps its earlier value
                // (0 at first).
                for (int i = 0; i < city.ProvinceList.size(); i++) {
                    if (split[0].equals(city.ProvinceList.get(i).ProvinceCode)) {
                        pId = i;
                        break;
                    }
                }
                City.ProvinceList provinceList = city.ProvinceList.get(pId);
                for (int i = 0; i < provinceList.CityList.size(); i++) {
                    if (split[1].equals(provinceList.CityList.get(i).CityCode)) {
                        cId = i;
                        break;
                    }
                }
                if (split.length > 2) {
                    City.ProvinceList.CityList cityList = provinceList.CityList.get(cId);
                    for (int i = 0; i < cityList.TownList.size(); i++) {
                        if (split[2].equals(cityList.TownList.get(i).TownCode)) {
                            tId = i;
                            break;
                        }
                    }
                }
            }
        }
        wheelViewP = addressPicker.findViewById(R.id.wheelViewP);
        wheelViewC = addressPicker.findViewById(R.id.wheelViewC);
        wheelViewT = addressPicker.findViewById(R.id.wheelViewT);
        // The town wheel starts disabled and hidden; setTowns below shows it again when the
        // restored city has towns.
        wheelViewT.setEnable(false);
        wheelViewT.setVisibility(View.INVISIBLE);
        addressPicker.findViewById(R.id.address_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAlertAddr != null) {
                    mAlertAddr.dismiss();
                }
            }
        });
        addressPicker.findViewById(R.id.address_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The seven names in this case list always give a two-part code and label and
                // ignore the town wheel. Other provinces add the town only when the chosen city
                // has towns. For example, pId 2, cId 0 and tId 3 give code(province 2)_code(city
                // 0)_code(town 3).
                switch (wheelViewP.getSelectedText()) {
                    case "北京市":
                    case "上海市":
                    case "重庆市":
                    case "天津市":
                    case "香港":
                    case "澳门":
                    case "台湾省":
                        AccountActivity.this.area = city.ProvinceList.get(pId).ProvinceCode+"_"+city.ProvinceList.get(pId).CityList.get(cId).CityCode;
                        address.setText(wheelViewP.getSelectedText() + wheelViewC.getSelectedText());
                        break;
                    default:
                        if(city.ProvinceList.get(pId).CityList.get(cId).TownList.size()==0){
                            AccountActivity.this.area = city.ProvinceList.get(pId).ProvinceCode+"_"+city.ProvinceList.get(pId).CityList.get(cId).CityCode;
                            address.setText(wheelViewP.getSelectedText() + wheelViewC.getSelectedText());
                        }else {
                            AccountActivity.this.area = city.ProvinceList.get(pId).ProvinceCode + "_" + city.ProvinceList.get(pId).CityList.get(cId).CityCode + "_" + city.ProvinceList.get(pId).CityList.get(cId).TownList.get(tId).TownCode;
                            address.setText(wheelViewP.getSelectedText() + wheelViewC.getSelectedText() + wheelViewT.getSelectedText());
                        }
                        break;
                }
                if (mAlertAddr != null) {
                    mAlertAddr.dismiss();
                }
            }
        });
        // Names are added in ProvinceList order, so a wheel index equals a list index, which pId
        // relies on.
        final ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < city.ProvinceList.size(); i++) {
            list.add(city.ProvinceList.get(i).ProvinceName);
        }
        wheelViewP.setData(list);
        wheelViewP.setOnSelectListener(new WheelView.OnSelectListener() {

            @Override
            public void endSelect(int id, String text) {
                // On a new province the city wheel is refilled and moved to its first entry. The
                // town wheel is then set from that first city's towns.
                pId = id;
                if (cities == null) {
                    cities = new ArrayList<>();
                } else {
                    cities.clear();
                }
                List<City.ProvinceList.CityList> cityList = city.ProvinceList.get(id).CityList;
                for (int i = 0; i < cityList.size(); i++) {
                    cities.add(cityList.get(i).CityName);
                }

                wheelViewC.resetData(cities);
                wheelViewC.setDefault(0);

                List<City.ProvinceList.CityList.TownList> town = city.ProvinceList.get(id).CityList.get(0).TownList;
                if (town == null || town.size() == 0) {
                    wheelViewT.noMoreData();
                    wheelViewT.setEnable(true);
                    // Visibility changes go through UIUtils.postTaskSafely instead of being set
                    // directly here.
                    UIUtils.postTaskSafely(new Runnable() {
                        @Override
                        public void run() {
                            wheelViewT.setVisibility(View.INVISIBLE);
                        }
                    });
                } else {
                    wheelViewT.setEnable(true);
                    UIUtils.postTaskSafely(new Runnable() {
                        @Override
                        public void run() {
                            wheelViewT.setVisibility(View.VISIBLE);
                        }
                    });
                    if (towns == null) {
                        towns = new ArrayList<>();
                    } else {
                        towns.clear();
                    }
                    for (int i = 0; i < town.size(); i++) {
                        towns.add(town.get(i).TownName);
                    }
                    wheelViewT.setData(towns);
                    wheelViewT.setDefault(0);
                }

            }

            @Override
            public void selecting(int id, String text) {
            }
        });

        // Restores the province from pId and then fills the city wheel for that same province, so
        // both wheels agree before any user interaction.
        wheelViewP.setDefault(pId);

        ArrayList<String> cities = new ArrayList<>();
        List<City.ProvinceList.CityList> cityList = city.ProvinceList.get(pId).CityList;
        for (int i = 0; i < cityList.size(); i++) {
            cities.add(cityList.get(i).CityName);
        }

        wheelViewC.setData(cities);
        wheelViewC.setOnSelectListener(new WheelView.OnSelectListener() {

            // On a new city, the town wheel is reloaded from pId and cId and moved to its first
            // town.
            @Override
            public void endSelect(int id, String text) {
                cId = id;
                setTowns();
                // 默认为第一个
                wheelViewT.setDefault(0);
            }

            @Override
            public void selecting(int id, String text) {

            }
        });
        wheelViewT.setOnSelectListener(new WheelView.OnSelectListener() {

            @Override
            public void endSelect(int id, String text) {
                // The confirm handler reads tId, so the index must follow every town selection.
                tId = id;
            }

            @Override
            public void selecting(int id, String text) {

            }
        });

        // setTowns fills the town wheel for the restored pId and cId before the city wheel is
        // moved to cId.
        setTowns();
        wheelViewC.setDefault(cId);
    }

    /**
     * Loads the town wheel from the currently selected province and city. When the list is null or
     * empty, the wheel is cleared, disabled and hidden; otherwise it is enabled, shown and
     * refilled.
     */
    private void setTowns() {
        List<City.ProvinceList.CityList.TownList> town = city.ProvinceList.get(pId).CityList.get(cId).TownList;

        if (town == null || town.size() < 1) {
            wheelViewT.noMoreData();
            wheelViewT.setEnable(false);
            UIUtils.postTaskSafely(new Runnable() {
                @Override
                public void run() {
                    wheelViewT.setVisibility(View.INVISIBLE);
                }
            });

        } else {
            wheelViewT.setEnable(true);
            UIUtils.postTaskSafely(new Runnable() {
                @Override
                public void run() {
                    wheelViewT.setVisibility(View.VISIBLE);
                }
            });
            if (towns == null) {
                towns = new ArrayList<>();
            } else {
                towns.clear();
            }
            for (int i = 0; i < town.size(); i++) {
                towns.add(town.get(i).TownName);
            }
            wheelViewT.resetData(towns);
        }
    }

    /**
     * Refills the form whenever an UpdateUser event is delivered; runOnUiThread lets the views be
     * touched whatever thread posted it. Because the watchers are attached by then, the refill
     * also marks the form as changed.
     */
    @Subscribe
    public void onEvent(UpdateUser updateUser) {
        AccountActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initUserInfo();
            }
        });
    }
}
