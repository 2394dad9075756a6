/*
 * Declares the HTTP endpoints of the backend as a Retrofit service interface, so Retrofit can
 * generate a client that turns each method call into one request and converts the response body
 * into the declared entity type. Reads use GET with query parameters. Most writes use POST with
 * form-encoded fields, while uploads and the freight calculation send a caller-built RequestBody.
 * Most results come wrapped in NormalResult or MessageResult, and some calls return raw bean types
 * instead. Several methods share one path and differ only in the parameters they send or the type
 * the response is parsed into. Changing a path, key or type therefore changes the request for
 * every caller of that method.
 */
package com.nordator.miaoke.api;

import com.nordator.miaoke.entities.CaptchaBean;
import com.nordator.miaoke.entities.CareTreeInfoBean;
import com.nordator.miaoke.entities.CountryBean;
import com.nordator.miaoke.entities.CountryDetailBean;
import com.nordator.miaoke.entities.DaoJuDuiHuanBean;
import com.nordator.miaoke.entities.DateEntity;
import com.nordator.miaoke.entities.DuiDetailBean;
import com.nordator.miaoke.entities.DuiListBean;
import com.nordator.miaoke.entities.EnergyForestNursery;
import com.nordator.miaoke.entities.EnergyListBean;
import com.nordator.miaoke.entities.EnetgyItemBean;
import com.nordator.miaoke.entities.ExpressEntity;
import com.nordator.miaoke.entities.ExpressTraceDetail;
import com.nordator.miaoke.entities.GetNurseryBean;
import com.nordator.miaoke.entities.ImgBean;
import com.nordator.miaoke.entities.MapTreeBigBean;
import com.nordator.miaoke.entities.MyTreeEntity;
import com.nordator.miaoke.entities.NewCommentListEntity;
import com.nordator.miaoke.entities.NewFavoriteListEntity;
import com.nordator.miaoke.entities.NewListEntity;
import com.nordator.miaoke.entities.NewsEntity;
import com.nordator.miaoke.entities.NewsPraiseListEntity;
import com.nordator.miaoke.entities.NodeListBean;
import com.nordator.miaoke.entities.PayFeeBean;
import com.nordator.miaoke.entities.RedBagDetailBean;
import com.nordator.miaoke.entities.RedPacketEntity;
import com.nordator.miaoke.entities.RefundDetailEntity;
import com.nordator.miaoke.entities.ServiceConsultEntity;
import com.nordator.miaoke.entities.TicketDetailEntity;
import com.nordator.miaoke.entities.TicketEntity;
import com.nordator.miaoke.entities.TimeLineBean;
import com.nordator.miaoke.entities.TreeCodeListBean;
import com.nordator.miaoke.entities.TreeGuiBean;
import com.nordator.miaoke.entities.TreePhotoBean;
import com.nordator.miaoke.entities.TreeSearchPointEntity;
import com.nordator.miaoke.entities.TreeTypeEntity;
import com.nordator.miaoke.entities.TreeUser1Bean;
import com.nordator.miaoke.entities.UpdateEntity;
import com.nordator.miaoke.entities.UseDaoJuBean;
import com.nordator.miaoke.entities.UserEnergyHomeEntity;
import com.nordator.miaoke.entities.UserMedal;
import com.nordator.miaoke.entities.UserMedalList;
import com.nordator.miaoke.entities.UserServiceListEntity;
import com.nordator.miaoke.entities.YellowDetailBean;
import com.nordator.miaoke.entities.YellowListBean;
import com.nordator.miaoke.entities.results.AssignResult;
import com.nordator.miaoke.entities.results.BannerListResult;
import com.nordator.miaoke.entities.results.CerResult;
import com.nordator.miaoke.entities.results.ChatListResult;
import com.nordator.miaoke.entities.results.ChatSendResult;
import com.nordator.miaoke.entities.results.DistanceResult;
import com.nordator.miaoke.entities.results.DynamicCommentListResult;
import com.nordator.miaoke.entities.results.DynamicListResult;
import com.nordator.miaoke.entities.results.DynamicResult;
import com.nordator.miaoke.entities.results.DynamicTagListResult;
import com.nordator.miaoke.entities.results.DynamicTagResult;
import com.nordator.miaoke.entities.results.EnergyAcquire;
import com.nordator.miaoke.entities.results.EnergyAcquireLog;
import com.nordator.miaoke.entities.results.FansUserListResult;
import com.nordator.miaoke.entities.results.FavoriteDynamicListResult;
import com.nordator.miaoke.entities.results.FavoriteProjectListResult;
import com.nordator.miaoke.entities.results.FollowedEnergyResult;
import com.nordator.miaoke.entities.results.IdResult;
import com.nordator.miaoke.entities.results.IdolUserListResult;
import com.nordator.miaoke.entities.results.LoginResult;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.entities.results.MyTreeResult;
import com.nordator.miaoke.entities.results.NewTreeResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.OrderListResult;
import com.nordator.miaoke.entities.results.OrderPayResult;
import com.nordator.miaoke.entities.results.OrderResult;
import com.nordator.miaoke.entities.results.OrderSNResult;
import com.nordator.miaoke.entities.results.PageListResult;
import com.nordator.miaoke.entities.results.PraiseListResult;
import com.nordator.miaoke.entities.results.ProjectCommentListResult;
import com.nordator.miaoke.entities.results.ProjectGoodsListResult;
import com.nordator.miaoke.entities.results.ProjectItemListResult;
import com.nordator.miaoke.entities.results.ProjectItemResult;
import com.nordator.miaoke.entities.results.ProjectPraiseListResult;
import com.nordator.miaoke.entities.results.ProjectTimelineListResult;
import com.nordator.miaoke.entities.results.SSOLoginResult;
import com.nordator.miaoke.entities.results.ServiceIdResult;
import com.nordator.miaoke.entities.results.SessionListResult;
import com.nordator.miaoke.entities.results.ShopListResult;
import com.nordator.miaoke.entities.results.ShopResult;
import com.nordator.miaoke.entities.results.SingleResult;
import com.nordator.miaoke.entities.results.TagDynamicListResult;
import com.nordator.miaoke.entities.results.TreeResult;
import com.nordator.miaoke.entities.results.TreeTopicListResult;
import com.nordator.miaoke.entities.results.UserAddressListResult;
import com.nordator.miaoke.entities.results.UserAddressResult;
import com.nordator.miaoke.entities.results.UserCountResult;
import com.nordator.miaoke.entities.results.UserEnergyResult;
import com.nordator.miaoke.entities.results.UserListResult;
import com.nordator.miaoke.entities.results.UserOtherHomeResult;
import com.nordator.miaoke.entities.results.UserResult;
import com.nordator.miaoke.entities.treeBgbean;
import com.nordator.miaoke.entities.yellowBottomBean;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit implements this interface at runtime, and the interface holds no state. Every method
 * returns a Retrofit Call that does nothing until execute or enqueue runs it. A Call runs once, so
 * a retry needs clone. Paths without a leading slash are resolved under the base URL's path. Paths
 * starting with a slash replace that path and keep only the host.
 */
public interface MiaokeApi {
	
	/**
	 * Builds GET pages?tag=value. When tag is null, Retrofit leaves the tag parameter out of the
	 * query instead of sending an empty one.
	 */
	@GET("pages")
	Call<NormalResult<PageListResult>> listPagesByTag(@Query("tag") String tag);


	/**
	 * node_id is typed as String here, whereas getTownShopNodes sends node_id as an int. A null
	 * String drops the parameter from the query.
	 */
	@GET("node/banners")
	Call<NormalResult<BannerListResult>> getBanners(@Query("node_id") String nodeId);

	@GET
	Call<NormalResult<UpdateEntity>> checkUpdate(@Url String url);


	/**
	 * Sends mobile and passwd as form fields, percent-escaped by the form encoding and not
	 * otherwise transformed. The same LoginResult type comes back from loginSms, registerUser and
	 * resetForgotPassword.
	 */
	@FormUrlEncoded
	@POST("login")
	Call<NormalResult<LoginResult>> login(@Field("mobile") String mobile, @Field("passwd") String passwd);
	
	/**
	 * Returns a bare MessageResult rather than a NormalResult wrapper, so callers read a
	 * message-style response with no typed payload. loginSms sends the same mobile key together
	 * with a code.
	 */
	@FormUrlEncoded
	@POST("sms/login/code")
	Call<MessageResult> sendLoginSmsCode(@Field("mobile") String mobile);
	
	/**
	 * oauth2 travels as an ordinary form field. Passing null removes the oauth2 key from the form,
	 * while mobile and code are sent as given.
	 */
	@FormUrlEncoded
	@POST("sms/login")
	Call<NormalResult<LoginResult>> loginSms(@Field("mobile") String mobile, @Field("code") String code, @Field("oauth2") String oauth2);

	/**
	 * Forwards the WeChat token and profile values unchanged under their snake_case keys. sex is a
	 * primitive int, so it is always present. A null String field is simply dropped from the form.
	 * assignWeixin sends the identical field set to user/assign/weixin, so any key change must be
	 * made in both.
	 */
	@FormUrlEncoded
	@POST("weixin/login")
	Call<NormalResult<SSOLoginResult>> loginWeixin(@Field("access_token") String accessToken, @Field("expires_in") String expiresIn, @Field("refresh_token") String refreshToken, @Field("scope") String scope, @Field("openid") String openid, @Field("nickname") String nickname, @Field("sex") int sex, @Field("province") String province, @Field("city") String city, @Field("country") String country, @Field("headimgurl") String headimgurl, @Field("privilege") String privilege, @Field("unionid") String unionid);
	
	/**
	 * Primitive values are written through their string form, for example following=false and
	 * followers_count=0, and are never omitted. Only null Strings disappear. expirationDate is a
	 * long here, while loginQq sends its expirationDate as a String. assignWeibo repeats this
	 * exact parameter list for another path.
	 */
	@FormUrlEncoded
	@POST("weibo/login")
	Call<NormalResult<SSOLoginResult>> loginWeibo(@Field("accessToken") String accessToken, @Field("expirationDate") long expirationDate, @Field("refreshToken") String refreshToken, @Field("id") String id, @Field("idstr") String idstr, @Field("screen_name") String screenName, @Field("name") String name, @Field("province") String province, @Field("city") String city, @Field("location") String location, @Field("description") String description, @Field("url") String url, @Field("profile_image_url") String profileImageUrl, @Field("profile_url") String profileUrl, @Field("domain") String domain, @Field("weihao") String weihao, @Field("gender") String gender, @Field("followers_count") int followersCount, @Field("friends_count") int friendsCount, @Field("statuses_count") int statusesCount, @Field("favourites_count") int favouritesCount, @Field("created_at") String createdAt, @Field("following") boolean following, @Field("allow_all_act_msg") boolean allowAllActMsg, @Field("geo_enabled") boolean geoEnabled, @Field("verified") boolean verified, @Field("verified_type") int verifiedType, @Field("remark") String remark, @Field("allow_all_comment") boolean allowAllComment, @Field("avatar_large") String avatarLarge, @Field("avatar_hd") String avatarHd, @Field("verified_reason") String verifiedReason, @Field("follow_me") boolean followMe, @Field("online_status") int onlineStatus, @Field("bi_followers_count") int biFollowersCount, @Field("lang") String lang);
	
	/**
	 * The int fields authMode and is_lost are always sent. The remaining QQ profile values are
	 * Strings and are omitted when null. Keys mix camelCase (accessToken, redirectURI) with
	 * snake_case (figureurl_qq_1), and each must match the server's key exactly.
	 */
	@FormUrlEncoded
	@POST("qq/login")
	Call<NormalResult<SSOLoginResult>> loginQq(@Field("accessToken") String accessToken, @Field("expirationDate") String expirationDate, @Field("localAppId") String localAppId, @Field("openid") String openid, @Field("redirectURI") String redirectURI, @Field("authMode") int authMode, @Field("unionid") String unionid, @Field("authShareType") String authShareType, @Field("city") String city, @Field("province") String province, @Field("is_lost") int isLost, @Field("level") String level, @Field("vip") String vip, @Field("nickname") String nickname, @Field("figureurl") String figureurl, @Field("figureurl_1") String figureurl1, @Field("figureurl_2") String figureurl2, @Field("figureurl_qq_1") String figureurlQq1, @Field("figureurl_qq_2") String figureurlQq2, @Field("is_yellow_vip") String isYellowVip, @Field("is_yellow_year_vip") String isYellowYearVip, @Field("yellow_vip_level") String yellowVipLevel);

	/**
	 * Sends only the mobile number to register. The follow-up calls register/code and
	 * register/user carry the same mobile key plus a code.
	 */
	@FormUrlEncoded
	@POST("register")
	Call<MessageResult> registerMobile(@Field("mobile") String mobile);
	
	/**
	 * Posts mobile and code together. The response is a MessageResult with no typed payload.
	 */
	@FormUrlEncoded
	@POST("register/code")
	Call<MessageResult> verifyRegisterCode(@Field("mobile") String mobile, @Field("code") String code);

	/**
	 * Full registration form. gender is a primitive int, so it is always sent, for example
	 * gender=0, even if the caller has no value for it.
	 */
	@FormUrlEncoded
	@POST("register/user")
	Call<NormalResult<LoginResult>> registerUser(@Field("mobile") String mobile, @Field("code") String code, @Field("passwd") String passwd, @Field("nickname") String nickname, @Field("gender") int gender);
	
	/**
	 * Same register/user path as registerUser, but nickname and gender are absent from the form
	 * altogether rather than sent empty.
	 */
	@FormUrlEncoded
	@POST("register/user")
	Call<NormalResult<LoginResult>> registerUserSimple(@Field("mobile") String mobile, @Field("code") String code, @Field("passwd") String passwd);

	/**
	 * Starts the forgot-password exchange for a mobile number. The two following methods carry the
	 * same mobile key with a code.
	 */
	@FormUrlEncoded
	@POST("forgotpassword")
	Call<MessageResult> forgotPassword(@Field("mobile") String mobile);

	/**
	 * Posts mobile with code to forgotpassword/code. Only a MessageResult comes back.
	 */
	@FormUrlEncoded
	@POST("forgotpassword/code")
	Call<MessageResult> verifyForgotPasswordCode(@Field("mobile") String mobile, @Field("code") String code);

	/**
	 * Unlike the two preceding forgot-password calls, this one returns a NormalResult of
	 * LoginResult, the same payload type as login.
	 */
	@FormUrlEncoded
	@POST("forgotpassword/reset")
	Call<NormalResult<LoginResult>> resetForgotPassword(@Field("mobile") String mobile, @Field("code") String code, @Field("passwd") String passwd);

	/**
	 * action is a primitive int and is always included in the form alongside mobile.
	 */
	@FormUrlEncoded
	@POST("mobile/activation/resend")
	Call<MessageResult> resendMobileActivation(@Field("mobile") String mobile, @Field("action") int action);

	/**
	 * Takes no parameters. The server works out which account to describe from the request itself,
	 * as the interface passes no user id.
	 */
	@GET("user/assign")
	Call<NormalResult<AssignResult>> getAssignInfo();

	/**
	 * Shares user/assign/mobile with assignMobile. The only difference is the extra passwd field.
	 */
	@FormUrlEncoded
	@POST("user/assign/mobile")
	Call<MessageResult> assignMobileWithPassword(@Field("mobile") String mobile, @Field("code") String code, @Field("passwd") String passwd);
	
	/**
	 * Same path as assignMobileWithPassword without passwd. When that method receives a null
	 * passwd, Retrofit drops the key, and the two requests become identical.
	 */
	@FormUrlEncoded
	@POST("user/assign/mobile")
	Call<MessageResult> assignMobile(@Field("mobile") String mobile, @Field("code") String code);
	
	/**
	 * Posts mobile to user/assign/mobile/sms. sendMobileCode at the end of the interface sends the
	 * same key to the same path.
	 */
	@FormUrlEncoded
	@POST("user/assign/mobile/sms")
	Call<MessageResult> sendAssignMobileSms(@Field("mobile") String mobile);

	/**
	 * A POST with no parameters or form. Retrofit still sends it as a POST with an empty body.
	 */
	@POST("user/release/weixin")
	Call<MessageResult> releaseWeixin();
	
	/**
	 * Same shape as releaseWeixin: a POST with no body parameters, aimed at the weibo release
	 * path.
	 */
	@POST("user/release/weibo")
	Call<MessageResult> releaseWeibo();
	
	/**
	 * Same shape as releaseWeixin: a POST with no body parameters, aimed at the qq release path.
	 */
	@POST("user/release/qq")
	Call<MessageResult> releaseQq();

	/**
	 * Mirrors loginWeixin field for field but posts to user/assign/weixin and returns only a
	 * MessageResult.
	 */
	@FormUrlEncoded
	@POST("user/assign/weixin")
	Call<MessageResult> assignWeixin(@Field("access_token") String accessToken, @Field("expires_in") String expiresIn, @Field("refresh_token") String refreshToken, @Field("scope") String scope, @Field("openid") String openid, @Field("nickname") String nickname, @Field("sex") int sex, @Field("province") String province, @Field("city") String city, @Field("country") String country, @Field("headimgurl") String headimgurl, @Field("privilege") String privilege, @Field("unionid") String unionid);

	/**
	 * Mirrors loginWeibo's parameter list exactly, including the primitive booleans and counts
	 * that are always sent.
	 */
	@FormUrlEncoded
	@POST("user/assign/weibo")
	Call<MessageResult> assignWeibo(@Field("accessToken") String accessToken, @Field("expirationDate") long expirationDate, @Field("refreshToken") String refreshToken, @Field("id") String id, @Field("idstr") String idstr, @Field("screen_name") String screenName, @Field("name") String name, @Field("province") String province, @Field("city") String city, @Field("location") String location, @Field("description") String description, @Field("url") String url, @Field("profile_image_url") String profileImageUrl, @Field("profile_url") String profileUrl, @Field("domain") String domain, @Field("weihao") String weihao, @Field("gender") String gender, @Field("followers_count") int followersCount, @Field("friends_count") int friendsCount, @Field("statuses_count") int statusesCount, @Field("favourites_count") int favouritesCount, @Field("created_at") String createdAt, @Field("following") boolean following, @Field("allow_all_act_msg") boolean allowAllActMsg, @Field("geo_enabled") boolean geoEnabled, @Field("verified") boolean verified, @Field("verified_type") int verifiedType, @Field("remark") String remark, @Field("allow_all_comment") boolean allowAllComment, @Field("avatar_large") String avatarLarge, @Field("avatar_hd") String avatarHd, @Field("verified_reason") String verifiedReason, @Field("follow_me") boolean followMe, @Field("online_status") int onlineStatus, @Field("bi_followers_count") int biFollowersCount, @Field("lang") String lang);

	/**
	 * Mirrors loginQq's parameter list exactly. Only the path and the MessageResult return type
	 * differ.
	 */
	@FormUrlEncoded
	@POST("user/assign/qq")
	Call<MessageResult> assignQq(@Field("accessToken") String accessToken, @Field("expirationDate") String expirationDate, @Field("localAppId") String localAppId, @Field("openid") String openid, @Field("redirectURI") String redirectURI, @Field("authMode") int authMode, @Field("unionid") String unionid, @Field("authShareType") String authShareType, @Field("city") String city, @Field("province") String province, @Field("is_lost") int isLost, @Field("level") String level, @Field("vip") String vip, @Field("nickname") String nickname, @Field("figureurl") String figureurl, @Field("figureurl_1") String figureurl1, @Field("figureurl_2") String figureurl2, @Field("figureurl_qq_1") String figureurlQq1, @Field("figureurl_qq_2") String figureurlQq2, @Field("is_yellow_vip") String isYellowVip, @Field("is_yellow_year_vip") String isYellowYearVip, @Field("yellow_vip_level") String yellowVipLevel);

	/**
	 * A POST with no parameters. The request relies only on whatever the configured client
	 * attaches to every call.
	 */
	@POST("logout")
	Call<MessageResult> logout();
	
	/**
	 * getUser takes no id, while getOtherUser names the user through userid. Both parse into
	 * UserResult.
	 */
	@GET("user")
	Call<NormalResult<UserResult>> getUser();

	/**
	 * Same UserResult type as getUser. A null userid is left out of the query.
	 */
	@GET("user/other")
	Call<NormalResult<UserResult>> getOtherUser(@Query("userid") String userid);

	/**
	 * 编辑个人信息
	 */
	@FormUrlEncoded
	@POST("user/update")
	Call<MessageResult> updateUser(@Field("nickname") String nickname, @Field("signature") String signature, @Field("avatar") String avatar, @Field("cover") String cover, @Field("gender") int gender, @Field("birthday") String birthday, @Field("province") String province, @Field("city") String city, @Field("district") String district, @Field("town") String town);
	
	/**
	 * Sends oldpasswd and newpasswd as form fields. No confirmation field is part of this request.
	 */
	@FormUrlEncoded
	@POST("user/passwd")
	Call<MessageResult> changePassword(@Field("oldpasswd") String oldpasswd, @Field("newpasswd") String newpasswd);
	
	/**
	 * Each null argument is dropped from the query. For example, with orderSn "A1" and the rest
	 * null, the request is GET user/service?order_sn=A1.
	 */
	@GET("user/service")
	Call<NormalResult<UserServiceListEntity>> getUserServices(@Query("order_sn") String orderSn, @Query("order_sku_id") String orderSkuId, @Query("status") String status, @Query("id") String id);

	/**
	 * The Java parameter is called id, but the query key is service_id. The annotation value, not
	 * the parameter name, decides what is sent.
	 */
	@GET("service")
	Call<NormalResult<RefundDetailEntity>> getRefundService(@Query("service_id") String id);
	
	/**
	 * Sends service_id and id together. Either one is omitted from the query when null.
	 */
	@GET("service/consult")
	Call<NormalResult<ServiceConsultEntity>> getServiceConsult(@Query("service_id") String serviceId, @Query("id") String id);
	
	/**
	 * type, shipping, reason and refund are primitive ints and always present. remark and media
	 * drop out when null. The created id comes back in ServiceIdResult.
	 */
	@FormUrlEncoded
	@POST("service/create")
	Call<NormalResult<ServiceIdResult>> createService(@Field("order_sku_id") String orderSkuId, @Field("type") int type, @Field("shipping") int shipping, @Field("reason") int reason, @Field("refund") int refund, @Field("remark") String remark, @Field("media") String media);

	/**
	 * Posts only service_id. The response carries a message, not the updated service.
	 */
	@FormUrlEncoded
	@POST("service/cancel")
	Call<MessageResult> cancelService(@Field("service_id") String serviceId);
	
	/**
	 * code, sn, telephone, remark and image go as form fields next to service_id. Any null one is
	 * left out.
	 */
	@FormUrlEncoded
	@POST("service/express")
	Call<MessageResult> submitServiceExpress(@Field("service_id") String serviceId, @Field("code") String code, @Field("sn") String sn, @Field("telephone") String telephone, @Field("remark") String remark, @Field("image") String image);

	/**
	 * Same numeric fields as createService, but keyed by service_id and with image where
	 * createService sends media.
	 */
	@FormUrlEncoded
	@POST("service/alter")
	Call<MessageResult> alterService(@Field("service_id") String serviceId, @Field("type") int type, @Field("shipping") int shipping, @Field("reason") int reason, @Field("refund") int refund, @Field("remark") String remark, @Field("image") String image);

	/**
	 * status is an Integer, so null removes it from the query, whereas a primitive would always be
	 * sent.
	 */
	@GET("orders")
	Call<NormalResult<OrderListResult>> listOrders(@Query("key") String key, @Query("id") String id, @Query("status") Integer status, @Query("express_sn") String expressSn);

	/**
	 * Sends the shipping address under keys ending in 1 (contact1, province1 and so on). quantity,
	 * energy_exchange_enable and type are ints and always included.
	 */
	@FormUrlEncoded
	@POST("order/create")
	Call<NormalResult<OrderSNResult>> createOrder(
			@Field("contact1") String contact1, @Field("telephone1") String telephone1,
			@Field("province1") String province1, @Field("city1") String city1, @Field("district1") String district1, @Field("address1") String address1,
			@Field("sku_id") String skuId, @Field("quantity") int quantity, @Field("extra") String extra, @Field("remark") String remark, @Field("energy_exchange_enable") int energyExchangeEnable,
			@Field("type") int orderType, @Field("maintain_fee_id") String maintainFeeId);

	/**
	 * Same order/create path as createOrder but with a different key set: unsuffixed contact and
	 * address fields, target_date, and no maintain_fee_id. The server sees which form was used
	 * only through the keys present.
	 */
	@FormUrlEncoded
	@POST("order/create")
	Call<NormalResult<OrderSNResult>> createServiceOrder(
			@Field("contact") String contact, @Field("telephone") String telephone,
			@Field("contact1") String contact1, @Field("telephone1") String telephone1,
			@Field("province") String province, @Field("city") String city, @Field("district") String district, @Field("address") String address,
			@Field("sku_id") String skuId, @Field("quantity") int quantity, @Field("remark") String remark, @Field("target_date") String targetDate, @Field("extra") String extra,
			@Field("type") int orderType, @Field("energy_exchange_enable") int energyExchangeEnable);
	
	/**
	 * Fetches one order by order_sn. The payload arrives as OrderResult inside NormalResult.
	 */
	@GET("order")
	Call<NormalResult<OrderResult>> getOrder(@Query("order_sn") String orderSn);

	/**
	 * Hits the same item/timeline path as getItemTimelineList, but parses the body into
	 * TimeLineBean instead of a NormalResult wrapper. id here is a String, dropped when null.
	 */
	@GET("item/timeline")
	Call<TimeLineBean> getItemTimeline(@Query("id") String id, @Query("item_id") String itemId);

	/**
	 * A single item looked up by id. The list and search calls below return ProjectItemListResult
	 * instead.
	 */
	@GET("item")
	Call<NormalResult<ProjectItemResult>> getItem(@Query("id") String id);

	/**
	 * The parameter skuId is sent under the key id. Any of the four arguments may be null to leave
	 * it out.
	 */
	@GET("sku")
	Call<NormalResult<ProjectGoodsListResult>> getSKU(@Query("id") String skuId, @Query("shop_id") String shopId, @Query("item_id") String itemId, @Query("user_id") String userId);

	/**
	 * page is a primitive int, so a page value is always sent, for example page=0.
	 */
	@GET("items")
	Call<NormalResult<ProjectItemListResult>> listItems(@Query("page") int page, @Query("shop_id") String shopId, @Query("user_id") String userId);
	
	/**
	 * productType is nullable, while page is always sent. For example, filter "x" with a null type
	 * and page 2 gives filter=x&page=2 plus whichever location keys are non-null.
	 */
	@GET("item/search")
	Call<NormalResult<ProjectItemListResult>> searchItems(@Query("filter") String filter, @Query("key") String key, @Query("type") Integer productType, @Query("shop_id") String shopId, @Query("page") int page, @Query("province") String province, @Query("city") String city, @Query("district") String district, @Query("town") String town);

	/**
	 * price1, price2 and page are primitives and always included. Leaving them at 0 still sends
	 * price1=0&price2=0, so the server receives a zero bound rather than no bound.
	 */
	@GET("item/search")
	Call<NormalResult<ProjectItemListResult>> searchItemsSorted(@Query("filter") String filter, @Query("key") String key, @Query("type") Integer productType, @Query("shop_id") String shopId, @Query("province") String province, @Query("city") String city, @Query("district") String district, @Query("orderby") String orderby, @Query("sortby") String sortby, @Query("price1") int price1, @Query("price2") int price2, @Query("page") int page);

	/**
	 * The location-only variant of item/search. It sends no filter, key or type.
	 */
	@GET("item/search")
	Call<NormalResult<ProjectItemListResult>> searchItemsByArea(@Query("page") int page, @Query("province") String province, @Query("city") String city, @Query("district") String district, @Query("town") String town);

	/**
	 * The item/search variant without location keys. page is always sent.
	 */
	@GET("item/search")
	Call<NormalResult<ProjectItemListResult>> searchItemsPaged(@Query("filter") String filter, @Query("key") String key, @Query("type") Integer productType, @Query("shop_id") String shopId, @Query("page") int page);

	/**
	 * Returns an IdResult for the created praise, whereas deleteItemPraise takes an id and type.
	 */
	@FormUrlEncoded
	@POST("item/praise/create")
	Call<NormalResult<IdResult>> praiseItem(@Field("item_id") String itemId);

	/**
	 * id is an Integer, so passing null omits it from the query.
	 */
	@GET("item/praise/user")
	Call<NormalResult<ProjectPraiseListResult>> getItemPraisers(@Query("item_id") String itemId, @Query("id") Integer id);
	
	/**
	 * type is nullable here, while deleteItemFavorite takes a primitive type that is always sent.
	 */
	@FormUrlEncoded
	@POST("item/praise/delete")
	Call<MessageResult> deleteItemPraise(@Field("id") String id, @Field("type") Integer type);

	/**
	 * Favorites an item by item_id and returns the new id in IdResult.
	 */
	@FormUrlEncoded
	@POST("item/favorite/create")
	Call<NormalResult<IdResult>> favoriteItem(@Field("item_id") String itemId);
	
	/**
	 * type is a primitive and is always in the query, unlike the nullable id.
	 */
	@GET("user/item/favorite")
	Call<NormalResult<FavoriteProjectListResult>> getFavoriteItems(@Query("id") String id, @Query("type") int type);
	
	/**
	 * Both id and type are required by the signature, and type is always present in the form.
	 */
	@FormUrlEncoded
	@POST("item/favorite/delete")
	Call<MessageResult> deleteItemFavorite(@Field("id") String id, @Field("type") int type);

	/**
	 * Comment listing for an item. A null id leaves only item_id in the query.
	 */
	@GET("item/comments")
	Call<NormalResult<ProjectCommentListResult>> getItemComments(@Query("item_id") String itemId, @Query("id") Integer id);

	/**
	 * to_userid is dropped from the form when null, leaving only item_id and message.
	 */
	@FormUrlEncoded
	@POST("item/comment/create")
	Call<NormalResult<IdResult>> createItemComment(@Field("item_id") String itemId, @Field("message") String message, @Field("to_userid") String toUserid);

	/**
	 * Comment ids in this group are primitive ints, while item ids are Strings.
	 */
	@FormUrlEncoded
	@POST("item/comment/delete")
	Call<MessageResult> deleteItemComment(@Field("id") int id);

	/**
	 * Returns IdResult for the created comment praise. The id field is always present.
	 */
	@FormUrlEncoded
	@POST("item/comment/praise/create")
	Call<NormalResult<IdResult>> praiseItemComment(@Field("id") int id);

	/**
	 * type may be null to omit it from the form. id is always sent.
	 */
	@FormUrlEncoded
	@POST("item/comment/praise/delete")
	Call<MessageResult> deleteItemCommentPraise(@Field("id") int id, @Field("type") Integer type);

	/**
	 * Same item/timeline path as getItemTimeline, but id is an Integer and the body parses into
	 * ProjectTimelineListResult inside NormalResult.
	 */
	@GET("item/timeline")
	Call<NormalResult<ProjectTimelineListResult>> getItemTimelineList(@Query("id") Integer id, @Query("item_id") String itemId);
	
	/**
	 * Takes no arguments and parses the response into UserResult, the same type getUser returns.
	 */
	@GET("kefu")
	Call<NormalResult<UserResult>> getKefu();
	
	/**
	 * The Java parameter transId is sent under the key id.
	 */
	@FormUrlEncoded
	@POST("red/packet/create")
	Call<NormalResult<IdResult>> createRedPacket(@Field("userid") String userid, @Field("title") String title, @Field("id") String transId);

	/**
	 * Same red/packet/create path as createRedPacket, plus a number field. A null number makes the
	 * two requests identical.
	 */
	@FormUrlEncoded
	@POST("red/packet/create")
	Call<NormalResult<IdResult>> createRedPacketWithNumber(@Field("userid") String userid, @Field("title") String title, @Field("id") String transId, @Field("number") String number);

	/**
	 * The parameter redPacketId is sent as the form key id.
	 */
	@FormUrlEncoded
	@POST("red/packet/cancel")
	Call<MessageResult> cancelRedPacket(@Field("id") String redPacketId);

	/**
	 * status is a primitive int and always in the query. id is dropped when null.
	 */
	@GET("user/red/packets")
	Call<NormalResult<RedPacketEntity>> getUserRedPackets(@Query("id") String id, @Query("status") int status);
	
	/**
	 * Same parameter shape and RedPacketEntity result as getUserRedPackets, on the created path.
	 */
	@GET("user/created/red/packets")
	Call<NormalResult<RedPacketEntity>> getCreatedRedPackets(@Query("id") String id, @Query("status") int status);

	/**
	 * The parameter named state is sent under the key status. status and expire are ints and
	 * always sent. id and order_sn drop out when null.
	 */
	@GET("user/ticket19s")
	Call<NormalResult<TicketEntity>> listUserTickets(@Query("id") String id, @Query("status") int state, @Query("expire") int expire, @Query("order_sn") String orderSn);
	
	/**
	 * Returns the same TicketEntity type as listUserTickets, filtered only by id.
	 */
	@GET("user/red/packet/ticket19s")
	Call<NormalResult<TicketEntity>> getRedPacketTickets(@Query("id") String id);
	
	/**
	 * Same shape as getRedPacketTickets on the created path.
	 */
	@GET("user/created/red/packet/ticket19s")
	Call<NormalResult<TicketEntity>> getCreatedRedPacketTickets(@Query("id") String id);
	
	/**
	 * One ticket19 record by id, parsed into TicketDetailEntity.
	 */
	@GET("user/ticket19")
	Call<NormalResult<TicketDetailEntity>> getTicketDetail(@Query("id") String id);
	
	/**
	 * channel is an int and always sent with the id.
	 */
	@FormUrlEncoded
	@POST("ticket19/share/create")
	Call<MessageResult> shareTicket(@Field("id") String id, @Field("channel") int channel);
	
	/**
	 * Posts only the id. A MessageResult is the whole response.
	 */
	@FormUrlEncoded
	@POST("red/packet/obtain")
	Call<MessageResult> obtainRedPacket(@Field("id") String id);

	/**
	 * Unlike the neighbouring red packet calls, the response is a raw RedBagDetailBean rather than
	 * a NormalResult.
	 */
	@GET("user/red/packet/grab")
	Call<RedBagDetailBean> grabRedPacket(@Query("id") String id);

	/**
	 * The leading slash resolves against the host root, dropping any path on the base URL. The
	 * payload type UserEnergyHomeEntity is shared with getUserEnergyHome.
	 */
	@GET("/user/config")
	Call<NormalResult<UserEnergyHomeEntity>> getUserConfig();
	
	/**
	 * The id is a primitive int and is always posted.
	 */
	@FormUrlEncoded
	@POST("user/config/energy/background/update")
	Call<MessageResult> updateEnergyBackground(@Field("id") int id);

	/**
	 * type is a String field and is dropped if null.
	 */
	@FormUrlEncoded
	@POST("user/config/tree/type/update")
	Call<MessageResult> updateTreeType(@Field("type") String type);

	/**
	 * Takes no arguments. The address list comes back as UserAddressListResult.
	 */
	@GET("user/user-express-address")
	Call<NormalResult<UserAddressListResult>> listExpressAddresses();

	/**
	 * flag is an Integer, so null leaves it out of the form. The other address fields are Strings
	 * and behave the same way.
	 */
	@FormUrlEncoded
	@POST("user/user-express-address/create")
	Call<NormalResult<UserAddressResult>> createExpressAddress(
			@Field("contact") String contact, @Field("telephone") String telephone,
			@Field("province") String province, @Field("city") String city, @Field("district") String district, @Field("address") String address,
			@Field("flag") Integer flag);

	/**
	 * version is a primitive int and is always sent, for example version=3, together with the
	 * address id.
	 */
	@FormUrlEncoded
	@POST("user/user-express-address/update")
	Call<NormalResult<UserAddressResult>> updateExpressAddress(
			@Field("id") String id,
			@Field("contact") String contact, @Field("telephone") String telephone,
			@Field("province") String province, @Field("city") String city, @Field("district") String district, @Field("address") String address,
			@Field("flag") Integer flag, @Field("version") int version);

	/**
	 * Deletes by id together with the same int version field that updateExpressAddress sends.
	 */
	@FormUrlEncoded
	@POST("user/user-express-address/delete")
	Call<MessageResult> deleteExpressAddress(@Field("id") String id, @Field("version") int version);

	/**
	 * The caller must build the complete multipart body, boundary included. Retrofit sends it
	 * unchanged. uploadImageSingle posts to the same path but parses the reply as SingleResult
	 * instead of ImgBean.
	 */
	@POST("image/upload")
	Call<NormalResult<ImgBean>> uploadImage(@Body RequestBody multipartFormDataBody);

	/**
	 * Same multipart contract as uploadImage, on the generic upload path.
	 */
	@POST("upload")
	Call<NormalResult<SingleResult>> uploadFile(@Body RequestBody multipartFormDataBody);

	/**
	 * Same request as uploadImage. Only the response type differs.
	 */
	@POST("image/upload")
	Call<NormalResult<SingleResult>> uploadImageSingle(@Body RequestBody multipartFormDataBody);

	/**
	 * The video variant of the multipart upload, returning SingleResult.
	 */
	@POST("video/upload")
	Call<NormalResult<SingleResult>> uploadVideo(@Body RequestBody multipartFormDataBody);

	/**
	 * The response is a raw CaptchaBean, not a NormalResult wrapper.
	 */
	@GET("order/captcha")
	Call<CaptchaBean> getOrderCaptcha(@Query("order_sn") String orderSn);
	
	/**
	 * Takes no parameters and returns UserCountResult.
	 */
	@GET("user/count")
	Call<NormalResult<UserCountResult>> getUserCount();
	/**
	 * id and reverse are Integers and vanish from the query when null. getLatestSessionInboxes
	 * takes the identical parameters on another path.
	 */
	@GET("session/inboxs")
	Call<NormalResult<ChatListResult>> getSessionInboxes(@Query("sessionid") String sessionid, @Query("id") Integer id, @Query("reverse") Integer reverse);

	/**
	 * Same parameters and ChatListResult type as getSessionInboxes.
	 */
	@GET("session/latest/inboxs")
	Call<NormalResult<ChatListResult>> getLatestSessionInboxes(@Query("sessionid") String sessionid, @Query("id") Integer id, @Query("reverse") Integer reverse);

	/**
	 * type is nullable, so a text message can be sent without it, and media likewise drops out
	 * when null.
	 */
	@FormUrlEncoded
	@POST("inbox/create")
	Call<NormalResult<ChatSendResult>> sendChatMessage(@Field("to_userid") String toUserid, @Field("message") String message, @Field("media") String media, @Field("type") Integer type);
	
	/**
	 * Posts the session id under the key sessionid.
	 */
	@FormUrlEncoded
	@POST("inbox/session/empty")
	Call<MessageResult> emptyInboxSession(@Field("sessionid") String sessionId);

	/**
	 * Same form as emptyInboxSession on the delete path.
	 */
	@FormUrlEncoded
	@POST("inbox/session/delete")
	Call<MessageResult> deleteInboxSession(@Field("sessionid") String sessionId);

	/**
	 * A single message is addressed by its int id.
	 */
	@FormUrlEncoded
	@POST("inbox/delete")
	Call<MessageResult> deleteInboxMessage(@Field("id") int id);

	/**
	 * Posts userid only. cancelBlacklist sends the same field to the cancel path.
	 */
	@FormUrlEncoded
	@POST("inbox/blacklist/create")
	Call<MessageResult> createBlacklist(@Field("userid") String userid);

	/**
	 * Mirror of createBlacklist.
	 */
	@FormUrlEncoded
	@POST("inbox/blacklist/cancel")
	Call<MessageResult> cancelBlacklist(@Field("userid") String userid);

	/**
	 * page is always sent.
	 */
	@GET("inbox/all-sessions")
	Call<NormalResult<SessionListResult>> listAllSessions(@Query("page") int page);

	/**
	 * id is a primitive int here, while getDiscovers takes an Integer that may be null.
	 */
	@GET("discover")
	Call<NormalResult<DynamicResult>> getDiscover(@Query("id") int id);

	/**
	 * Passing null id sends GET discovers with no query at all.
	 */
	@GET("discovers")
	Call<NormalResult<DynamicListResult>> getDiscovers(@Query("id") Integer id);

	/**
	 * Paged by int page, unlike getDiscovers, which uses a nullable id.
	 */
	@GET("discovers-hot")
	Call<NormalResult<DynamicListResult>> getHotDiscovers(@Query("page") int page);

	/**
	 * Same DynamicListResult type as getHotDiscovers, on the video path.
	 */
	@GET("discovers-video")
	Call<NormalResult<DynamicListResult>> listVideoDiscovers(@Query("page") int page);

	/**
	 * userid and id are each omitted when null.
	 */
	@GET("user/discovers")
	Call<NormalResult<DynamicListResult>> getUserDiscovers(@Query("userid") String userid, @Query("id") Integer id);

	/**
	 * Both arguments are Integers and are dropped when null.
	 */
	@GET("discover/followeds")
	Call<NormalResult<IdolUserListResult>> getFollowedDiscovers(@Query("id") Integer id, @Query("type") Integer type);

	/**
	 * Returns FansUserListResult, while getFollowedDiscovers returns IdolUserListResult.
	 */
	@GET("discover/beingfolloweds")
	Call<NormalResult<FansUserListResult>> getBeingFollowedUsers(@Query("id") Integer id);

	/**
	 * The parameter userid is sent as followed_userid.
	 */
	@FormUrlEncoded
	@POST("discover/followed/create")
	Call<MessageResult> createFollowed(@Field("followed_userid") String userid);
	
	/**
	 * Mirror of createFollowed, on the delete path.
	 */
	@FormUrlEncoded
	@POST("discover/followed/delete")
	Call<MessageResult> deleteFollowed(@Field("followed_userid") String userid);

	/**
	 * Sends followed_userid with the remark text. A null remark removes the key.
	 */
	@FormUrlEncoded
	@POST("discover/followed/remark/create")
	Call<MessageResult> updateFollowedRemark(@Field("followed_userid") String followedUserid, @Field("remark") String remark);

	/**
	 * Both discover_id and channel are ints and always present.
	 */
	@FormUrlEncoded
	@POST("discover/share/create")
	Call<MessageResult> shareDiscover(@Field("discover_id") int discoverId, @Field("channel") int channel);

	/**
	 * Posts the int id under the key id.
	 */
	@FormUrlEncoded
	@POST("discover/praise/create")
	Call<MessageResult> praiseDiscover(@Field("id") int id);

	/**
	 * Mirror of praiseDiscover. No type field, unlike deleteItemPraise.
	 */
	@FormUrlEncoded
	@POST("discover/praise/delete")
	Call<MessageResult> deleteDiscoverPraise(@Field("id") int id);
	
	/**
	 * Posts the int id to favorite a discover.
	 */
	@FormUrlEncoded
	@POST("discover/favorite/create")
	Call<MessageResult> favoriteDiscover(@Field("id") int id);

	/**
	 * type is a primitive int and always posted with id.
	 */
	@FormUrlEncoded
	@POST("discover/favorite/delete")
	Call<MessageResult> deleteDiscoverFavorite(@Field("id") int id, @Field("type") int type);
	
	/**
	 * A null id omits the query entirely.
	 */
	@GET("discover/favorites")
	Call<NormalResult<FavoriteDynamicListResult>> getFavoriteDiscovers(@Query("id") Integer id);

	/**
	 * discover_id is always sent. id is optional.
	 */
	@GET("discover/praises")
	Call<NormalResult<PraiseListResult>> getDiscoverPraises(@Query("discover_id") int discoverId, @Query("id") Integer id);

	/**
	 * Same parameter pattern as getDiscoverPraises, returning DynamicCommentListResult.
	 */
	@GET("discover/comments")
	Call<NormalResult<DynamicCommentListResult>> getDiscoverComments(@Query("discover_id") int discoverId, @Query("id") Integer id);

	/**
	 * id is always sent. to_userid is omitted when null.
	 */
	@FormUrlEncoded
	@POST("discover/comment/create")
	Call<MessageResult> createDiscoverComment(@Field("id") int id, @Field("message") String message, @Field("to_userid") String toUserid);

	/**
	 * source_type and type are ints and always present. image is dropped when null.
	 */
	@FormUrlEncoded
	@POST("issue/create")
	Call<MessageResult> createIssue(@Field("source_id") String sourceId, @Field("source_type") int sourceType, @Field("issue") String issue, @Field("type") int type, @Field("image") String image);

	/**
	 * Same issue/create path without the image key. createIssue with a null image sends the same
	 * form.
	 */
	@FormUrlEncoded
	@POST("issue/create")
	Call<MessageResult> createIssueSimple(@Field("source_id") String sourceId, @Field("source_type") int sourceType, @Field("issue") String issue, @Field("type") int type);

	/**
	 * longitude and latitude are Double objects, so null drops them instead of sending 0.0. The
	 * parameter mediaList is sent under media.
	 */
	@FormUrlEncoded
	@POST("discover/create")
	Call<NormalResult<IdResult>> createDiscover(@Field("message") String message, @Field("type") int type, @Field("media") String mediaList, @Field("address") String address, @Field("longitude") Double longitude, @Field("latitude") Double latitude, @Field("content") String content, @Field("cover") String cover, @Field("dynamic_cover") String dynamicCover, @Field("video") String video);

	/**
	 * The parameter discoverId is sent as id.
	 */
	@FormUrlEncoded
	@POST("discover/delete")
	Call<MessageResult> deleteDiscover(@Field("id") int discoverId);

	/**
	 * Deletes a discover comment by its int id.
	 */
	@FormUrlEncoded
	@POST("discover/comment/delete")
	Call<MessageResult> deleteDiscoverComment(@Field("id") int id);
	
	/**
	 * Returns IdResult, while deleteDiscoverCommentPraise returns a message.
	 */
	@FormUrlEncoded
	@POST("discover/comment/praise/create")
	Call<NormalResult<IdResult>> praiseDiscoverComment(@Field("id") int id);

	/**
	 * type is an Integer and may be null to omit it.
	 */
	@FormUrlEncoded
	@POST("discover/comment/praise/delete")
	Call<MessageResult> deleteDiscoverCommentPraise(@Field("id") int id, @Field("type") Integer type);
		
	/**
	 * Looks a tag up by name and returns DynamicTagResult.
	 */
	@GET("discover-bbs")
	Call<NormalResult<DynamicTagResult>> getDynamicTags(@Query("name") String name);

	/**
	 * page is always sent, and name is dropped when null.
	 */
	@GET("discover-bbs/topic-hot")
	Call<NormalResult<TagDynamicListResult>> getHotTopics(@Query("name") String name, @Query("page") int page);

	/**
	 * The parameter is named id, but it is sent as the query key page. A null value omits it.
	 */
	@GET("discover-bbs/search")
	Call<NormalResult<DynamicTagListResult>> searchDynamicTags(@Query("key") String key, @Query("page") Integer id);

	/**
	 * Here id really is sent as id, unlike searchDynamicTags.
	 */
	@GET("discover-bbs/topic")
	Call<NormalResult<TagDynamicListResult>> getTagDynamics(@Query("name") String name, @Query("id") Integer id);
	
	/**
	 * Removes a tag topic by int id.
	 */
	@FormUrlEncoded
	@POST("discover-bbs/topic/delete")
	Call<MessageResult> deleteDynamicTopic(@Field("id") int id);
	
	/**
	 * istop is an int and is always sent with id.
	 */
	@FormUrlEncoded
	@POST("discover-bbs/topic/assign/top")
	Call<MessageResult> assignDynamicTagTop(@Field("id") int id, @Field("istop") int istop);
	
	/**
	 * Each field is dropped when null. The updated tag comes back as DynamicTagResult.
	 */
	@FormUrlEncoded
	@POST("discover-bbs/update")
	Call<NormalResult<DynamicTagResult>> updateDynamicTag(@Field("name") String name, @Field("remark") String remark, @Field("avatar") String avatar, @Field("cover") String cover);

	
	/**
	 * A null id leaves only tag in the query.
	 */
	@GET("news/tag")
	Call<NormalResult<NewListEntity>> getNewsByTag(@Query("tag") String tag, @Query("id") Integer id);

	/**
	 * Integer id, so null sends GET news with no query.
	 */
	@GET("news")
	Call<NormalResult<NewsEntity>> getNews(@Query("id") Integer id);

	/**
	 * news_id is an int, while the item endpoints use String ids.
	 */
	@FormUrlEncoded
	@POST("news/praise/create")
	Call<NormalResult<IdResult>> praiseNews(@Field("news_id") int newsId);

	/**
	 * type is a primitive int and always in the form.
	 */
	@FormUrlEncoded
	@POST("news/praise/delete")
	Call<MessageResult> deleteNewsPraise(@Field("id") int id, @Field("type") int type);
	
	/**
	 * news_id is always sent. id is optional.
	 */
	@GET("news/praise/user")
	Call<NormalResult<NewsPraiseListEntity>> getNewsPraisers(@Query("news_id") int newsId, @Query("id") Integer id);
	
	/**
	 * Returns IdResult for the new favorite.
	 */
	@FormUrlEncoded
	@POST("news/favorite/create")
	Call<NormalResult<IdResult>> favoriteNews(@Field("news_id") int newsId);

	/**
	 * Takes no news id. A null id omits the query.
	 */
	@GET("user/news/favorite")
	Call<NormalResult<NewFavoriteListEntity>> getFavoriteNews(@Query("id") Integer id);

	/**
	 * id and type are both always posted.
	 */
	@FormUrlEncoded
	@POST("news/favorite/delete")
	Call<MessageResult> deleteNewsFavorite(@Field("id") int id, @Field("type") int type);
	
	/**
	 * Same optional id pattern as getNewsPraisers.
	 */
	@GET("news/comments")
	Call<NormalResult<NewCommentListEntity>> getNewsComments(@Query("news_id") int newsId, @Query("id") Integer id);

	/**
	 * to_userid disappears when null.
	 */
	@FormUrlEncoded
	@POST("news/comment/create")
	Call<NormalResult<IdResult>> createNewsComment(@Field("news_id") int newsId, @Field("message") String message, @Field("to_userid") String toUserid);
	
	/**
	 * Deletes a news comment by int id.
	 */
	@FormUrlEncoded
	@POST("news/comment/delete")
	Call<MessageResult> deleteNewsComment(@Field("id") int id);
	
	/**
	 * Returns IdResult for the comment praise.
	 */
	@FormUrlEncoded
	@POST("news/comment/praise/create")
	Call<NormalResult<IdResult>> praiseNewsComment(@Field("id") int id);

	/**
	 * Unlike deleteDiscoverCommentPraise, type is primitive here and always sent.
	 */
	@FormUrlEncoded
	@POST("news/comment/praise/delete")
	Call<MessageResult> deleteNewsCommentPraise(@Field("id") int id, @Field("type") int type);

	/**
	 * Deletes one's own article (DryGoodsDetailActivity). No declared method served this; the path follows the
	 * other news endpoints (news/comment/delete, discover/delete).
	 */
	@FormUrlEncoded
	@POST("news/delete")
	Call<MessageResult> removeNews(@Field("id") int id);
	
	
	/**
	 * cartoon_enable and page are ints and always sent. key is dropped when null.
	 */
	@GET("tree/types")
	Call<NormalResult<TreeTypeEntity>> listTreeTypes(@Query("key") String key, @Query("cartoon_enable") int cartoonEnable, @Query("page") int page);

	/**
	 * The parameter transId is sent as id. The response is a raw TreeGuiBean.
	 */
	@GET("tree/specifications")
	Call<TreeGuiBean> getTreeSpecifications(@Query("tree_id") String treeId, @Query("id") String transId);

	/**
	 * Four doubles are always sent, since primitives cannot be omitted. A value of zero is written
	 * as 0.0.
	 */
	@GET("tree/search/area")
	Call<NormalResult<TreeSearchPointEntity>> searchTreesInArea(@Query("longitude1") double longitude1, @Query("latitude1") double latitude1, @Query("longitude2") double longitude2, @Query("latitude2") double latitude2);
	
	/**
	 * type and distance are ints. All four values are always present.
	 */
	@GET("item/search/point")
	Call<NormalResult<ProjectItemListResult>> searchItemsByPoint(@Query("type") int type, @Query("latitude") double latitude, @Query("longitude") double longitude, @Query("distance") int distance);

	/**
	 * Same point parameters as searchItemsByPoint without distance, returning DistanceResult.
	 */
	@GET("item/point/nearest")
	Call<NormalResult<DistanceResult>> getNearestItemPoint(@Query("type") int type, @Query("latitude") double latitude, @Query("longitude") double longitude);
	
	/**
	 * The form key is spelled cancel_reson while the parameter is cancelReason. Only the key
	 * string reaches the server. cancel_type and version are always sent.
	 */
	@FormUrlEncoded
	@POST("order/cancel")
	Call<MessageResult> cancelOrder(@Field("order_sn") String orderSn, @Field("cancel_type") int cancelType, @Field("version") int version, @Field("cancel_reson") String cancelReason);

	/**
	 * Sends order_sn with an int version.
	 */
	@FormUrlEncoded
	@POST("order/delay/receipt")
	Call<MessageResult> delayOrderReceipt(@Field("order_sn") String orderSn, @Field("version") int version);
	
	/**
	 * Same form as delayOrderReceipt on the confirm path.
	 */
	@FormUrlEncoded
	@POST("order/receipt/confirmed")
	Call<MessageResult> confirmOrderReceipt(@Field("order_sn") String orderSn, @Field("version") int version);

	/**
	 * supplier is a String and is dropped when null.
	 */
	@FormUrlEncoded
	@POST("order/paid")
	Call<MessageResult> markOrderPaid(@Field("order_sn") String orderSn, @Field("supplier") String supplier);

	/**
	 * The parameter openid is sent under the form key extra.
	 */
	@FormUrlEncoded
	@POST("order/pay")
	Call<NormalResult<OrderPayResult>> payOrder(@Field("order_sn") String orderSn, @Field("supplier") String supplier, @Field("type") String type, @Field("extra") String openid);

	/**
	 * The response is a raw TreeCodeListBean.
	 */
	@GET("order/tree/qrcodes")
	Call<TreeCodeListBean> getOrderTreeQrcodes(@Query("order_sn") String orderSn, @Query("id") String id);

	/**
	 * Either argument is left out when null.
	 */
	@GET("item/sku/dates")
	Call<NormalResult<DateEntity>> getSkuDates(@Query("sku_id") String skuId, @Query("target_date") String targetDate);

	/**
	 * Returns UserOtherHomeResult, distinct from getOtherUser's UserResult.
	 */
	@GET("user/other/home")
	Call<NormalResult<UserOtherHomeResult>> getOtherUserHome(@Query("userid") String userid);

	/**
	 * The parameter treeId is posted as id. The created order number returns in OrderSNResult, as
	 * with createOrder.
	 */
	@FormUrlEncoded
	@POST("order/tree/maintain/create")
    Call<NormalResult<OrderSNResult>> createTreeMaintainOrder(@Field("id") String treeId, @Field("maintain_fee_id") String maintainFeeId);

	/**
	 * getTreeByQrcode, getNewTreeByQrcode and getMyTreeByQrcode send the identical request. They
	 * differ only in the type the body is converted to.
	 */
	@GET("tree/qrcode")
	Call<NormalResult<TreeResult>> getTreeByQrcode(@Query("qrcode") String code);
	
	/**
	 * Same request as getTreeByQrcode, parsed as NewTreeResult, the same type getTree returns.
	 */
	@GET("tree/qrcode")
	Call<NormalResult<NewTreeResult>> getNewTreeByQrcode(@Query("qrcode") String code);

	/**
	 * Same request again, parsed as MyTreeEntity.
	 */
	@GET("tree/qrcode")
	Call<NormalResult<MyTreeEntity>> getMyTreeByQrcode(@Query("qrcode") String code);

	/**
	 * Looks a tree up by id, returning the NewTreeResult shape.
	 */
	@GET("tree")
	Call<NormalResult<NewTreeResult>> getTree(@Query("id") String id);

	/**
	 * The tree id is sent as tree_id. The Integer transId is sent as id and omitted when null.
	 */
	@GET("discover-tree/topic")
	Call<NormalResult<TreeTopicListResult>> getTreeTopics(@Query("tree_id") String id, @Query("id") Integer transId);
	
	/**
	 * Deletes a tree topic by int id.
	 */
	@FormUrlEncoded
	@POST("discover-tree/topic/delete")
	Call<MessageResult> deleteTreeTopic(@Field("id") int id);

	/**
	 * Same id and istop form as assignDynamicTagTop on the tree topic path.
	 */
	@FormUrlEncoded
	@POST("discover-tree/topic/assign/top")
	Call<MessageResult> assignTopicTop(@Field("id") int id, @Field("istop") int istop);

	/**
	 * The response is a raw TreePhotoBean.
	 */
	@GET("discover-tree/topic/album")
	Call<TreePhotoBean> getTreeAlbum(@Query("tree_id") String treeId, @Query("id") String id);

	/**
	 * The response is a raw TreeUser1Bean.
	 */
	@GET("discover-tree/users")
	Call<TreeUser1Bean> getTreeUsers(@Query("tree_id") String treeId, @Query("id") String id);

	/**
	 * version is an int and always sent. The String fields are each dropped when null.
	 */
	@FormUrlEncoded
	@POST("tree/info/update")
	Call<MessageResult> updateTreeInfo(@Field("version") int version, @Field("tree_id") String treeId, @Field("type") String type, @Field("alias") String alias, @Field("intro") String intro, @Field("detail") String detail, @Field("signature") String signature, @Field("wish") String wish);

	/**
	 * Like updateTreeInfo but with media in place of signature and wish.
	 */
	@FormUrlEncoded
	@POST("tree/info/media/update")
	Call<MessageResult> updateTreeInfoMedia(@Field("version") int version, @Field("tree_id") String treeId, @Field("type") String type, @Field("alias") String alias, @Field("intro") String intro, @Field("detail") String detail, @Field("media") String media);

	/**
	 * user/trees by order_sn. The two following methods hit the same path with other keys.
	 */
	@GET("user/trees")
	Call<NormalResult<MyTreeResult>> getUserTrees(@Query("order_sn") String orderSn, @Query("id") String id);

	/**
	 * type is an Integer and dropped when null.
	 */
	@GET("user/trees")
	Call<NormalResult<MyTreeResult>> getUserTreesByUser(@Query("userid") String userid, @Query("nursery_id") String nurseryId, @Query("id") String id, @Query("type") Integer type);

	/**
	 * Adds an optional expire to getUserTreesByUser's parameters.
	 */
	@GET("user/trees")
	Call<NormalResult<MyTreeResult>> getUserTreesInNursery(@Query("userid") String userid, @Query("nursery_id") String nurseryId, @Query("id") String id, @Query("type") Integer type, @Query("expire") Integer expire);

	/**
	 * distance is an int. All three values are always sent.
	 */
	@GET("shop/search/point")
	Call<NormalResult<ShopListResult>> searchShopsByPoint(@Query("longitude") double longitude, @Query("latitude") double latitude, @Query("distance") int distance);

	/**
	 * page is always sent, and name is dropped when null.
	 */
	@GET("shop/search/name")
	Call<NormalResult<ShopListResult>> searchShopsByName(@Query("page") int page, @Query("name") String name);

	/**
	 * The parameter shopId is sent as id.
	 */
	@GET("shop")
	Call<NormalResult<ShopResult>> getShop(@Query("id") String shopId, @Query("userid") String userid);

	/**
	 * page is always sent.
	 */
	@GET("users/followed/search")
	Call<NormalResult<UserListResult>> searchFollowedUsers(@Query("key") String key, @Query("page") int page);

	/**
	 * Same shape as searchFollowedUsers.
	 */
	@GET("users/beingfollowed/search")
	Call<NormalResult<UserListResult>> searchBeingFollowedUsers(@Query("key") String key, @Query("page") int page);

	/**
	 * Same key and page shape as the two searches above.
	 */
	@GET("users/search")
	Call<NormalResult<UserListResult>> searchUsers(@Query("key") String key, @Query("page") int page);

	/**
	 * No page parameter, unlike the other user searches.
	 */
	@GET("users/search/mobile")
	Call<NormalResult<UserListResult>> searchUsersByMobile(@Query("key") String key);

	/**
	 * All three are Integers, so any null one is left out.
	 */
	@GET("users/random")
	Call<NormalResult<UserListResult>> getRandomUsers(@Query("num") Integer num, @Query("relation") Integer relation, @Query("type") Integer type);

	/**
	 * The parameter medalId is sent as id.
	 */
	@GET("user/medal")
    Call<NormalResult<UserMedal>> getUserMedal(@Query("id") String medalId);

	/**
	 * type is optional.
	 */
	@GET("user/medals")
	Call<NormalResult<UserMedalList>> getUserMedals(@Query("userid") String userid, @Query("id") String id, @Query("type") Integer type);
	
	/**
	 * The tree variant of the energy log, keyed by tree_id.
	 */
	@GET("user/tree/energy/acquire/log")
	Call<NormalResult<EnergyAcquireLog>> getTreeEnergyAcquireLog(@Query("tree_id") String treeId, @Query("id") String id);

	/**
	 * All four values are posted as Strings and dropped when null.
	 */
	@FormUrlEncoded
	@POST("user/cer/id/update")
	Call<MessageResult> updateCerId(@Field("family_name") String familyName, @Field("id_no") String idNo, @Field("id_pic") String idPic, @Field("id_pic2") String idPic2);

	/**
	 * Takes no parameters.
	 */
	@GET("user/cer/id")
    Call<NormalResult<CerResult>> getCerId();

	/**
	 * page is an Integer here, so null omits it.
	 */
	@GET("user/followed/energy")
    Call<NormalResult<FollowedEnergyResult>> getFollowedEnergy(@Query("page") Integer page);

	/**
	 * longitude and latitude are primitive doubles and always sent, even as 0.0.
	 */
	@FormUrlEncoded
	@POST("user/config/city/update")
	Call<MessageResult> updateUserCity(@Field("province") String province, @Field("city") String city, @Field("district") String district, @Field("town") String town, @Field("longitude") double longitude, @Field("latitude") double latitude);

	/**
	 * Both express_code and express_sn go into the query.
	 */
	@GET("express-trace")
    Call<NormalResult<ExpressTraceDetail>> getExpressTrace(@Query("express_code") String expressCode, @Query("express_sn") String expressSn);
	
	/**
	 * Takes no parameters.
	 */
	@GET("express/code")
    Call<NormalResult<ExpressEntity>> getExpressCodes();

	/**
	 * userid and id are each optional.
	 */
	@GET("user/energy")
    Call<NormalResult<UserEnergyResult>> getUserEnergy(@Query("userid") String userid, @Query("id") String id);

	/**
	 * Shares UserEnergyHomeEntity with getUserConfig.
	 */
	@GET("user/energy/home")
	Call<NormalResult<UserEnergyHomeEntity>> getUserEnergyHome(@Query("userid") String userid);

	/**
	 * A POST whose id travels in the query string, with no form body.
	 */
	@POST("energy/acquire")
	Call<NormalResult<EnergyAcquire>> acquireEnergy(@Query("id") String id);

	/**
	 * Same parameters as getEnergyBeAcquireLog.
	 */
	@GET("user/energy/acquire/log")
    Call<NormalResult<EnergyAcquireLog>> getEnergyAcquireLog(@Query("userid") String userid, @Query("id") String id);
	
	/**
	 * Same parameter pair as getEnergyAcquireLog on the be/acquire path.
	 */
	@GET("user/energy/be/acquire/log")
    Call<NormalResult<EnergyAcquireLog>> getEnergyBeAcquireLog(@Query("userid") String userid, @Query("id") String id);

	/**
	 * The leading slash targets the host root. The response is a raw EnetgyItemBean.
	 */
	@GET("/energy/items")
    Call<EnetgyItemBean> getEnergyItems(@Query("sn") String sn, @Query("begin_time") String beginTime, @Query("end_time") String endTime);
	
	/**
	 * item_id and object_id are ints and always present. target is dropped when null.
	 */
	@FormUrlEncoded
	@POST("user/energy/item/release")
    Call<UseDaoJuBean> releaseEnergyItem(@Field("item_id") int itemId, @Field("target") String target, @Field("object_id") int objectId);


	/**
	 * The response is a raw EnergyListBean.
	 */
	@GET("item/energys")
	Call<EnergyListBean> getItemEnergys(@Query("name") String name,@Query("sn") String sn);

	//获取能量树林
	@GET("user/tree/group/nursery")
	Call<NormalResult<EnergyForestNursery>> getNurseryForest(@Query("userid") String id);

	/**
	 * id is an int and always sent.
	 */
	@GET("energy/backgrounds")
	Call<treeBgbean> getEnergyBackgrounds(@Query("id") int id,@Query("name") String name);
	
	/**
	 * longitude and latitude are always sent. gps is a String here and dropped when null.
	 */
	@GET("/town/shops")
	Call<YellowListBean> listTownShops(@Query("sn") String townNumber, @Query("town_id") String townId, @Query("name") String shopName, @Query("province") String province, @Query("city") String city, @Query("district") String district, @Query("town") String town, @Query("village") String village, @Query("tag") String tags, @Query("longitude") double longitude, @Query("latitude") double latitude, @Query("gps") String gps);

	/**
	 * Same /town/shops path with node_id in place of the coordinates.
	 */
	@GET("/town/shops")
	Call<YellowListBean> listTownShopsByNode(@Query("sn") String townNumber, @Query("town_id") String townId, @Query("name") String shopName, @Query("province") String province, @Query("city") String city, @Query("district") String district, @Query("town") String town, @Query("village") String village, @Query("tag") String tags, @Query("node_id") String nodeId);

	/**
	 * gps is an int in this variant, so it is always sent, together with page.
	 */
	@GET("/town/away/shops")
	Call<YellowListBean> listAwayTownShops(@Query("page") int page, @Query("town_id") String townId, @Query("name") String shopName, @Query("province") String province, @Query("city") String city, @Query("district") String district, @Query("town") String town, @Query("village") String village, @Query("tag") String tags, @Query("node_id") String nodeId, @Query("longitude") double longitude, @Query("latitude") double latitude, @Query("gps") int gps);

	/**
	 * Like listTownShops plus page_size, which is sent as a String.
	 */
	@GET("/town/shops")
	Call<YellowListBean> listTownShopsPaged(@Query("sn") String townNumber, @Query("page_size") String pageSize, @Query("town_id") String townId, @Query("name") String shopName, @Query("province") String province, @Query("city") String city, @Query("district") String district, @Query("town") String town, @Query("village") String village, @Query("tag") String tags, @Query("longitude") double longitude, @Query("latitude") double latitude, @Query("gps") String gps);

	/**
	 * Fetches a town shop by id as a raw YellowDetailBean.
	 */
	@GET("/town/shop")
	Call<YellowDetailBean> getTownShop(@Query("id") String id);

	/**
	 * gps is an int and always sent. The parameter named prefix is sent as sn.
	 */
	@GET("/town2s")
	Call<CountryBean> getTowns(@Query("sn") String prefix,@Query("name") String name,@Query("province") String province,@Query("city") String cityPrefix,@Query("district") String district,@Query("longitude") double longitude,@Query("latitude") double latitude,@Query("gps") int gps);

	/**
	 * Fetches a town by id as a raw CountryDetailBean.
	 */
	@GET("/town")
	Call<CountryDetailBean> getTown(@Query("id") String id);

	/**
	 * The parameter name is sent as town, and cityPrefix as city.
	 */
	@GET("/town/by/city")
	Call<CountryDetailBean> getTownByCity(@Query("province") String province,@Query("city") String cityPrefix,@Query("district") String district,@Query("town") String name,@Query("village") String village);

	/**
	 * The parameter parentId is sent as node_id and is always present.
	 */
	@GET("/town/shop/nodes")
	Call<NodeListBean> getTownShopNodes(@Query("node_id") int parentId);

	/**
	 * count and flag are Strings and dropped when null.
	 */
	@GET("/item/recommends")
	Call<yellowBottomBean> getItemRecommends(@Query("filter") String filter, @Query("key") String key, @Query("count") String count, @Query("flag") String flag);

	/**
	 * Same four-double query as searchTreesInArea, parsed as MapTreeBigBean.
	 */
	@GET("tree/search/stat")
	Call<MapTreeBigBean> searchTreeStats(@Query("longitude1") double longitude1, @Query("latitude1")double latitude1,@Query("longitude2") double longitude2,@Query("latitude2") double latitude2);

	/**
	 * quantity is a String field. The parameter exchangeId is sent as id.
	 */
	@FormUrlEncoded
	@POST("/energy/order/create")
    Call<NormalResult<OrderSNResult>> createEnergyOrder(@Field("id") String exchangeId, @Field("quantity") String quantity);

	/**
	 * The parameter target is sent as status.
	 */
	@GET("/user/energy/orders")
    Call<DuiListBean> getEnergyOrders(@Query("order_sn") String orderSn, @Query("status") String target, @Query("id") String id);

	/**
	 * Fetches one energy order by order_sn as a raw DuiDetailBean.
	 */
	@GET("/user/energy/order")
    Call<DuiDetailBean> getEnergyOrder(@Query("order_sn") String orderSn);

	/**
	 * Fetches by id as a raw DaoJuDuiHuanBean.
	 */
	@GET("/energy/item")
    Call<DaoJuDuiHuanBean> getEnergyItem(@Query("id") String id);

	//获取树信息
	@GET("/tree-care")
	Call<CareTreeInfoBean> getTreeCare(@Query("tree_id") String id,@Query("id") String transferId);

	//获取苗圃信息
	@GET("/nursery")
	Call<GetNurseryBean> getNursery(@Query("id")String id);

	//获取运费
	@Headers({"Content-Type: application/json","Accept: application/json"})
	@POST("/freight/fee/calculate")
	Call<PayFeeBean> getPayFee(@Body RequestBody body);

	/**
	 * Sends the same mobile field to the same path as sendAssignMobileSms, so both calls produce
	 * the identical request.
	 */
	@FormUrlEncoded
	@POST("user/assign/mobile/sms")
	Call<MessageResult> sendMobileCode(@Field("mobile") String mobile);



}
