/*
 * Holds the server paths that ApiClientImpl's annotations reference, grouped by feature, plus
 * absolute image hosts and the list page size. Each path starts with a slash, and Retrofit
 * resolves such a path against only the host of its base URL, dropping any path part of that base.
 * The values are compile-time constants because annotation arguments must be, so a path can't be
 * chosen at run time here.
 */
package com.zalnotec.selection.api;

/**
 * 接口域名
 */
public class URLs {
    /**
     * Absolute, unlike the endpoint paths, and ending in a slash so a product image file name can
     * be appended directly: a file name a.jpg becomes Products/a.jpg under this host.
     */
    public static final String BASE_PRODUCT_IMAGE_URL = "http://image.vendor.example/Products/";
    /**
     * Has no trailing slash, so a path appended to it must begin with its own slash to form a
     * valid URL.
     */
    public final static String USER_IMGBASE_URL = "http://image.vendor.example";


    /**************************************************** Home **********************************************************/

    public static final String GET_HOMEIMAGE = "/home/GetAppHomeImage";
    /**
     * Kept in the Home group although it lives under /Pneumatic; getProduct sends the factory id
     * as the query value facid.
     */
    public static final String GET_PRODUCT = "/Pneumatic/GetProductClass";
    public static final String GET_REGIST_CODE = "/Home/SendRegisterVerifyCode";
    public static final String GET_LONGIN_CODE = "/Home/SendLoginVerifyCode";
    public static final String GET_CHANGE_PSD_CODE = "/Home/SendChangePasswordVerifyCode";
    /**
     * Used by getChangeMobileCode, which posts only facId as a form field, while the other code
     * requests send Mobile and facId as GET query values.
     */
    public static final String GET_CHANGE_MOBILE_CODE = "/Home/SendChangeMobile";
    public static final String GET_BIND_NEW_MOBILE_CODE = "/Home/SendNewMobile";
    public static final String REGISTER = "/Home/MobileRegister";
    public static final String LOGIN = "/Home/MobileLogin";
    public static final String LOGOUT = "/Home/Logoff";
    /**
     * Backs changePsd, the forgotten-password call, and is separate from CHANGE_PSD_BY_CODE, which
     * changePsdByVerifyCode uses.
     */
    public static final String CHANGE_PSD = "/Home/ChangePasswordVerifyCode";
    public static final String CHANGE_PSD_BY_OLD = "/Home/ChangePasswordForOldPassword";
    public static final String CHANGE_PSD_BY_CODE = "/Home/ChangePasswordForVerifyCode";
    public static final String GET_SHARE_CONFIG = "/factory/GetFactoryShareConfig";
    public static final String LOGIN_FAST = "/Home/MobileVerifyCodeLogin";
    public static final String FEED_BACK = "/UserInfo/UserFeedback";
    public static final String BIND_MAIL = "/UserInfo/SendUserMail";
    public static final String CHANGE_MAIL = "/UserInfo/ReplaceMail";
    public static final String UNBIND_MAIL = "/UserInfo/UnbundlingMail";
    public static final String CHANGE_MOBILE_BY_PSD = "/UserInfo/ChangeMobileForPassword";
    /**
     * Called by changeMobileByVerifyCode with only the code; the separate CHANGE_NEW_MOBILE call
     * carries a Model object.
     */
    public static final String CHANGE_MOBILE_BY_VERIFY_CODE = "/UserInfo/ChangeMobileVerifyCode";
    public static final String CHANGE_NEW_MOBILE = "/UserInfo/ChangeNewMobile";


    /**************************************************** Product **********************************************************/

    public static final String GET_SELETE_TYPE = "/Pneumatic/GetModelMaster";
    public static final String PRODUCTDETAIL_URL = "/Pneumatic/GetProductDetail";
    public static final String LOAD_PDF = "/Pneumatic/GetPrdouctPDF";
    public static final String LOAD_3D = "/Pneumatic/GetProduct3DUrl";
    public static final String SHARE_3D = "/Pneumatic/Share3D";
    public static final String GET_MSCREENING_PRODUCT = "/Pneumatic/GetMScreeningProducts";


    /**************************************************** User **********************************************************/

    public static final String GET_USERINFO = "/UserInfo/GetUserInfo";
    public static final String UPDATA_USERINFO = "/UserInfo/UpdateUserBaseInfo";


    /**************************************************** Search **********************************************************/

    public static final String SEARCH_PRODUCT = "/SearchEngine/ProdcutSearch";
    /**
     * Rows per page of every paged list. With 30 per page, 95 results span 4 pages.
     */
    public static final int PageSize = 30;


    /**************************************************** UserHead **********************************************************/

    public static final String UPDATA_IMG = "/UserInfo/UpUserHeadImg";
    public static final String SET_ACCOUNT_ID = "/UserInfo/SetUserAccount";

    /**************************************************** collection **************************************************/

    public static final String ADD_COLLETCTION = "/Demand/AddCollection";
    /**
     * Backs the JSONArray overload of addCollection, which sends ids; ADD_COLLETCTION backs the
     * JSONObject overload.
     */
    public static final String ADD_COLLETCTION_TO_DEMAND = "/Demand/CollectionToDemand";
    public static final String GET_COLLETCTION = "/Demand/GetCollection";
    public static final String EXIST_COLLECTION = "/Demand/ExistCollection";
    public static final String DELETE_COLLETCTION = "/Demand/DeleteMultiCollection";


    /**************************************************** require **********************************************************/
    public static final String GET_REQUIRE = "/Demand/GetDemandDetails";
    public static final String ADD_DEMANDDETAILS = "/Demand/AddDemandDetails";
    public static final String REQUIRE_UPDATE_QTY = "/Demand/UpdateQty";
    public static final String REQUIRE_DELETE = "/Demand/DeleteMultiDemandDetail";
    /**
     * Lives under /Inquiry: submitRequire posts the chosen demand-detail ids here, and the order
     * group below then lists and acts on inquiries.
     */
    public static final String REQUIRE_SUBMIT = "/Inquiry/DemandToInquiry";


    /**************************************************** order **********************************************************/
    public static final String GET_ORDER = "/Inquiry/QueryInquiry";
    /**
     * getOrderDetail sends this id as an int, while the delete, anew and agree calls below send it
     * as a String.
     */
    public static final String ORDER_DETAIL = "/Inquiry/GetInquiry";
    public static final String ORDER_DELETE = "/Inquiry/DeleteInquiry";
    public static final String ORDER_ANEW = "/Inquiry/AnewInquiry";
    public static final String ORDER_AGREE = "/Inquiry/Agreement";
    public static final String ORDER_COMMENT = "/Inquiry/SendInquiryComment";

    /**************************************************** email **********************************************************/
    public static final String GET_EMAIL_LIST = "/SalesEmail/GetEmails";
    /**
     * getEmail sends the mail id in the field Id, while GET_EMAIL_LIST takes a filter object
     * instead.
     */
    public static final String GET_EMAIL = "/SalesEmail/GetEmailContent";
    public static final String GET_EMAIL_TEMPLATE = "/SalesEmail/GetEmailTemplate";
    public static final String SEND_EMAIL = "/SalesEmail/SendEmail";

    /**************************************************** AppUpdate **********************************************************/
    public static final String APP_UPDATE = "/App/Get";
}
