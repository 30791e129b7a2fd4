/*
 * Declares the app's server calls for Retrofit. Each method names a path from URLs with @GET or
 * @POST, and Retrofit builds the request from the parameter annotations and emits the decoded
 * reply through an RxJava Observable, so nothing is sent until the Observable is subscribed.
 * @Query values go into the URL. @Field values make a form-encoded body, which needs the
 * @FormUrlEncoded marker. @Body sends a prepared RequestBody, as the head-image upload does. The
 * two addCollection methods differ only in argument type, and that type picks the path.
 */
package com.zalnotec.selection.api;

import com.zalnotec.selection.bean.Collection;
import com.zalnotec.selection.bean.Email;
import com.zalnotec.selection.bean.EmailList;
import com.zalnotec.selection.bean.Enquiry;
import com.zalnotec.selection.bean.EnquiryDetail;
import com.zalnotec.selection.bean.HomeImage;
import com.zalnotec.selection.bean.MProduct;
import com.zalnotec.selection.bean.Product;
import com.zalnotec.selection.bean.ProductDetailInfo;
import com.zalnotec.selection.bean.Require;
import com.zalnotec.selection.bean.Result;
import com.zalnotec.selection.bean.Search;
import com.zalnotec.selection.bean.SelectType;
import com.zalnotec.selection.bean.ShareConfig;
import com.zalnotec.selection.bean.Update;
import com.zalnotec.selection.bean.User;

import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 接口调用
 */
public interface ApiClientImpl {

    /**************************************************** Home **********************************************************/

    /**
     * 获取首页图片
     *
     * @param jsonObject
     * @return
     */
    @POST(URLs.GET_HOMEIMAGE)
    Observable<HomeImage> GetAppHomeImage(@Query("filter") JSONObject jsonObject);

    /**
     * 获取注册的手机验证码
     *
     * @param mobile
     * @param facId
     * @return
     */
    @GET(URLs.GET_REGIST_CODE)
    Observable<Result> getRegistCode(@Query("Mobile") String mobile, @Query("facId") String facId);

    /**
     * 获取登录的手机验证码
     */
    @GET(URLs.GET_LONGIN_CODE)
    Observable<Result> getLoginCode(@Query("Mobile") String mobile, @Query("facId") String facId);

    /**
     * 获取更改密码的手机验证码
     *
     * @return
     */
    @GET(URLs.GET_CHANGE_PSD_CODE)
    Observable<Result> getChangePsdCode(@Query("Mobile") String mobile, @Query("facId") String facId);


    /**
     * 获取绑定新手机号的手机验证码
     *
     * @return
     */
    @GET(URLs.GET_BIND_NEW_MOBILE_CODE)
    Observable<Result> getBindNewMobileCode(@Query("Mobile") String mobile, @Query("facId") String facId);


    /**
     * 获取更改手机号码的手机验证码
     *
     * @return
     */
    @FormUrlEncoded
    @POST(URLs.GET_CHANGE_MOBILE_CODE)
    Observable<Result> getChangeMobileCode(@Field("facId") String facId);

    /**
     * 手机注册
     *
     * @param jsonObject
     * @return
     */
    @FormUrlEncoded
    @POST(URLs.REGISTER)
    Observable<Result> register(@Field("Model") JSONObject jsonObject);


    /**
     * 手机登录
     *
     * @param jsonObject
     * @return
     */
    @FormUrlEncoded
    @POST(URLs.LOGIN)
    Observable<Result> login(@Field("Model") JSONObject jsonObject);


    /**
     * 登出
     *
     * @return
     */
    @GET(URLs.LOGOUT)
    Observable<Result> logout();


    /**
     * 根据 原密码修改密码
     *
     * @return
     */
    @FormUrlEncoded
    @POST(URLs.CHANGE_PSD_BY_OLD)
    Observable<Result> changePsdByOld(@Field("Model") JSONObject jsonObject);


    /**
     * 通过验证码修改密码
     *
     * @return
     */
    @FormUrlEncoded
    @POST(URLs.CHANGE_PSD_BY_CODE)
    Observable<Result> changePsdByVerifyCode(@Field("Model") JSONObject jsonObject);


    /**
     * 忘记密码
     *
     * @return
     */
    @FormUrlEncoded
    @POST(URLs.CHANGE_PSD)
    Observable<Result> changePsd(@Field("Model") JSONObject jsonObject);

    /**
     * 手机验证码登录
     *
     * @return
     */
    @FormUrlEncoded
    @POST(URLs.LOGIN_FAST)
    Observable<Result> loginFast(@Field("Model") JSONObject jsonObject);


    /**
     * 绑定邮箱
     *
     * @return
     */
    @FormUrlEncoded
    @POST(URLs.BIND_MAIL)
    Observable<Result> bindMail(@Field("email") String email);


    /**
     * 修改绑定邮箱
     *
     * @return
     */
    @FormUrlEncoded
    @POST(URLs.CHANGE_MAIL)
    Observable<Result> changeMail(@Field("email") String email);


    /**
     * 解绑邮箱
     *
     * @return
     */
    @POST(URLs.UNBIND_MAIL)
    Observable<Result> unbindMail();


    /**
     * 根据登录密码修改手机号
     *
     * @return
     */
    @FormUrlEncoded
    @POST(URLs.CHANGE_MOBILE_BY_PSD)
    Observable<Result> changeMobileByPSD(@Field("Psd") String psd);

    /**
     * 根据手机二次验证码修改手机号
     *
     * @return
     */
    @FormUrlEncoded
    @POST(URLs.CHANGE_MOBILE_BY_VERIFY_CODE)
    Observable<Result> changeMobileByVerifyCode(@Field("verifyCode") String verifyCode);

    /**
     * 更改手机号码
     *
     * @return
     */
    @FormUrlEncoded
    @POST(URLs.CHANGE_NEW_MOBILE)
    Observable<Result> changeNewMobile(@Field("Model") JSONObject jsonObject);

    /**
     * 意见反馈
     *
     * @return
     */
    @FormUrlEncoded
    @POST(URLs.FEED_BACK)
    Observable<Result> feedBack(@Field("Context") String context);

    /**
     * 获取app分享时的图片
     *
     * @param factoryId
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST(URLs.GET_SHARE_CONFIG)
    Observable<ShareConfig> GetFactoryShareConfig(@Field("facId") String factoryId, @Field("type") String type);

    /**************************************************** Product **********************************************************/

    /**
     * 获产品的如PN和类型等信息
     *
     * @param jsonObject
     * @return
     */
    @FormUrlEncoded
    @POST(URLs.GET_SELETE_TYPE)
    Observable<Result<SelectType>> getSeleteType(@Field("PN") String PN,
                                                 @Field("Model") JSONObject jsonObject);

    /**
     * Sends the product id as the single form field prdId and decodes the reply directly into
     * ProductDetailInfo rather than a Result wrapper; loadPDF and share3D below also take a prdId
     * value.
     */
    @FormUrlEncoded
    @POST(URLs.PRODUCTDETAIL_URL)
    Observable<ProductDetailInfo> getProductDetailInfo(@Field("prdId") String prdId
    );


    /**
     * 下载PDF,返回pdf的url
     *
     * @param prdId
     * @return
     */
    @FormUrlEncoded
    @POST(URLs.LOAD_PDF)
    Observable<String> loadPDF(@Field("prdId") String prdId
    );

    /**
     * 加载3d,返回3D的url
     *
     * @param PN
     * @return
     */
    @FormUrlEncoded
    @POST(URLs.LOAD_3D)
    Observable<Result> load3D(@Field("PN") String PN,
                              @Field("Model") JSONObject jsonObject
    );


    /**
     * 分享3d,返回3D的url
     *
     * @param prdId
     * @return
     */
    @FormUrlEncoded
    @POST(URLs.SHARE_3D)
    Observable<Result> share3D(@Field("prdId") String prdId,
                               @Field("pn") String pn
    );

    /**
     * 通过pn码获取实时数据
     *
     * @param jsonObject
     * @return
     */
    @POST(URLs.GET_MSCREENING_PRODUCT)
    Observable<MProduct> getMScringsProduct(@Query("Model") JSONObject jsonObject);


    /**
     * 获取各个类似的产品
     *
     * @param facId
     * @return
     */
    @POST(URLs.GET_PRODUCT)
    Observable<List<Product>> getProduct(@Query("facid") String facId);

    /**************************************************** User **********************************************************/

    /**
     * 更新用户信息
     *
     * @param jsonObject
     * @return
     */
    @FormUrlEncoded
    @POST(URLs.UPDATA_USERINFO)
    Observable<Result> updateUserInfo(@Field("Model") JSONObject jsonObject);

    /**
     * 获取用户信息
     *
     * @return
     */
    @POST(URLs.GET_USERINFO)
    Observable<User> getUserInfo();

    /**************************************************** Search **********************************************************/

    /**
     * 搜索产品
     *
     * @param context
     * @param pageIndex
     * @param pageSize  每页条数
     * @return
     */
    @POST(URLs.SEARCH_PRODUCT)
    Observable<Search> searchProduct(@Query("context") String context,
                                     @Query("factoryId") String facId,
                                     @Query("pageindex") int pageIndex,
                                     @Query("pageCount") int pageSize
    );

    /**************************************************** UserHead **********************************************************/

    /**
     * 上传头像
     *
     * @param
     * @return
     */
    @POST(URLs.UPDATA_IMG)
    Observable<Result> updateImg(@Body RequestBody file);

    /**
     * 绑定账户的cr
     *
     * @param accountId
     * @return
     */
    @FormUrlEncoded
    @POST(URLs.SET_ACCOUNT_ID)
    Observable<Result> setAccountId(@Field("userNo") String accountId);


    /**************************************************** collection **************************************************/

    /**
     * @param collection
     * @return
     */
    @FormUrlEncoded
    @POST(URLs.ADD_COLLETCTION)
    Observable<Result> addCollection(@Field("collection") JSONObject collection);

    /**
     * 获取收藏里面的产品
     *
     * @param pageIndex
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST(URLs.GET_COLLETCTION)
    Observable<Collection> getCollection(@Field("pageIndex") int pageIndex,
                                         @Field("pageCount") int pageSize);


    /**
     * 判断是否已存在于收藏
     *
     * @param productCode
     * @param productId
     * @return
     */
    @FormUrlEncoded
    @POST(URLs.EXIST_COLLECTION)
    Observable<Boolean> existCollection(@Field("prodcutCode") String productCode,
                                        @Field("productId") String productId
    );


    /**
     * 删除收藏中的一些产品
     *
     * @param ids
     * @return
     */
    @FormUrlEncoded
    @POST(URLs.DELETE_COLLETCTION)
    Observable<Result> deleteCollection(@Field("ids") JSONArray ids
    );


    /**
     * 收藏集合添加到需求单
     *
     * @param ids
     * @return
     */
    @FormUrlEncoded
    @POST(URLs.ADD_COLLETCTION_TO_DEMAND)
    Observable<Result> addCollection(@Field("ids") JSONArray ids
    );


    /**************************************************** require **********************************************************/


    /**
     * 获取需求单里面的产品
     *
     * @param pageIndex
     * @param pageCount
     * @return
     */
    @POST(URLs.GET_REQUIRE)
    Observable<Require> getRequire(@Query("pageIndex") int pageIndex,
                                   @Query("pageCount") int pageCount
    );

    /**
     * 将产品添加到需求单
     *
     * @return
     */
    @FormUrlEncoded
    @POST(URLs.ADD_DEMANDDETAILS)
    Observable<Result> addDemandDetails(@Field("Demands") JSONArray keyValuesList
    );

    /**
     * 删除需求单里面的产品
     *
     * @param requireIds
     * @return
     */
    @FormUrlEncoded
    @POST(URLs.REQUIRE_DELETE)
    Observable<Result> deleteReuire(@Field("ids") JSONArray requireIds
    );


    /**
     * @param qty 数量
     * @param ID  ID
     * @return
     */
    @FormUrlEncoded
    @POST(URLs.REQUIRE_UPDATE_QTY)
    Observable<Result> updateReuireQty(@Field("qty") int qty,
                                       @Field("id") int ID
    );


    /**
     * 需求单里面的产品提交
     *
     * @return
     */
    @FormUrlEncoded
    @POST(URLs.REQUIRE_SUBMIT)
    Observable<Result> submitRequire(@Field("ids") JSONArray requireIds
    );


    /**************************************************** order **********************************************************/


    /**
     * 获取询价单
     *
     * @return
     */
    @FormUrlEncoded
    @POST(URLs.GET_ORDER)
    Observable<Enquiry> getOrder(@Field("Filter") JSONObject jsonObject);


    /**
     * 获取询价单详情
     *
     * @return
     */
    @FormUrlEncoded
    @POST(URLs.ORDER_DETAIL)
    Observable<EnquiryDetail> getOrderDetail(@Field("id") int id);

    /**
     * 询价单的删除
     *
     * @return
     */
    @FormUrlEncoded
    @POST(URLs.ORDER_DELETE)
    Observable<Result> deleteOrder(@Field("id") String id);


    /**
     * 询价单的重新询价
     *
     * @return
     */
    @FormUrlEncoded
    @POST(URLs.ORDER_ANEW)
    Observable<Result> anewOrder(@Field("id") String id);


    /**
     * 询价单的同意询价
     *
     * @return
     */
    @FormUrlEncoded
    @POST(URLs.ORDER_AGREE)
    Observable<Result> agreeOrder(@Field("id") String id);


    /**
     * 询价单的评论订单
     *
     * @return
     */
    @POST(URLs.ORDER_COMMENT)
    Observable<Result> commentOrder(@Query("context") JSONObject jsonObject);


    /**************************************************** email **********************************************************/

    /**
     * 获取某个用户的在发件箱里面的邮件
     *
     * @param filter
     * @return
     */
    @FormUrlEncoded
    @POST(URLs.GET_EMAIL_LIST)
    Observable<Result<EmailList>> getEmailList(@Field("filter") JSONObject filter);

    /**
     * 根据邮件id获取邮件信息
     *
     * @return
     */
    @FormUrlEncoded
    @POST(URLs.GET_EMAIL)
    Observable<Result<Email>> getEmail(@Field("Id") int mailId);


    /**
     * 获取邮件模版
     *
     * @return
     */
    @POST(URLs.GET_EMAIL_TEMPLATE)
    Observable<Result> getEmailTemplate();


    /**
     * 发送邮件
     *
     * @return
     */
    @FormUrlEncoded
    @POST(URLs.SEND_EMAIL)
    Observable<Result> sendEmail(@Field("Content") JSONObject jsonObject);


    /**************************************************** AppUpdate **********************************************************/

    /**
     * app版本更新
     *
     * @return
     */
    @FormUrlEncoded
    @POST(URLs.APP_UPDATE)
    Observable<Result<Update>> appUpdate(@Field("Id") long id);


}
