/*
 * Endpoint URLs built by appending a path to BASE_URL, plus plain string keys in Key; interface
 * fields are implicitly public static final.
 */
package com.obtavel.tv.cloudgs.constants;

public interface Constant {

    //网络连接请求URL
    String BASE_URL = "https://api.tvshop.example/";
    /**
     * BASE_URL ends with a slash, so each path here starts without one; a leading slash would
     * double it.
     */
    String CREATE_LOGIN_CODE = BASE_URL + "api/JdhTv/CreateLoginQRCode";
    String LOOP_LOGIN = BASE_URL + "api/JdhTv/SearchForLogin";
    String APP_UPDATE = BASE_URL + "api/Misc/AppVersionCheck";
    String LOGIN_OUT = BASE_URL + "api/JdhTv/LogoutForTV";
    String PastDueInfo = BASE_URL + "api/RegMng/GetClubStatusBeforeAppIndex";
    String PREFERED_SELECT_GOODS = BASE_URL + "api/B2cTVShop/CustomerGetQwyxGoodsDetailsTV";
    String DISTRIBUTION_GOODS = BASE_URL + "api/B2cTVShop/CustomerGetDistributionGoodsDetailsTV";
    String SELF_BUILT_GOODS = BASE_URL + "api/B2cTVShop/CustomerGetGoodsDetailsB2cTV";
    String VIDEO_INTRODUCE = BASE_URL + "api/JdhTvSearchWord/GetTvShopVideoIntroduce";

    interface Key {
        String SP_NAME = "zol_cloud_shelf";
        String USER_DATA = "user_info";
        String TOKEN = "user_token";
    }

}
