/*
 * Retrofit service interface that declares the app's HTTP calls; each method returns a Call that
 * the caller runs with execute or enqueue, and the response is converted into the named model
 * type. Relative paths resolve against the base URL of the Retrofit instance that creates this
 * interface. Form-encoded methods send @Field or @FieldMap values, and multipart methods send a
 * @PartMap of RequestBody values plus optional file parts. Every method except sendMessage carries
 * a fixed api_key header, and several unrelated endpoints share Registration as their response
 * type.
 */
package com.galdero.booking.rest;

import com.galdero.booking.model.AddFarmServerData;
import com.galdero.booking.model.AreaData;
import com.galdero.booking.model.BookFarmDataServer;
import com.galdero.booking.model.DetailFarmData;
import com.galdero.booking.model.Message;
import com.galdero.booking.model.MyBookedFarmData;
import com.galdero.booking.model.NotificationData;
import com.galdero.booking.model.PaytmCheckSum;
import com.galdero.booking.model.PaytmVerifyResponse;
import com.galdero.booking.model.PriceCalData;
import com.galdero.booking.model.Registration;
import com.galdero.booking.model.RequestFarmData;
import com.galdero.booking.model.RulesData;
import com.galdero.booking.model.SearchTabFarmData;
import com.galdero.booking.model.WalletHistoryData;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

public interface SBAppInterface {

    @FormUrlEncoded
    @Headers("api_key:YOUR_API_KEY")
    @POST("register")
    Call<Registration> registration(@FieldMap Map<String, String> map);

    /**
     * searchTabFarmList, ownerFarmList and FavoriteList all post to farm/list and differ only in
     * the form fields they send.
     */
    @FormUrlEncoded
    @Headers("api_key:YOUR_API_KEY")
    @POST("farm/list")
    Call<SearchTabFarmData> searchTabFarmList(@FieldMap Map<String, String> map);

    /**
     * The user_id argument is sent under the form key "booked_by".
     */
    @FormUrlEncoded
    @Headers("api_key:YOUR_API_KEY")
    @POST("farm/my_booked_farm")
    Call<MyBookedFarmData> myBookedFarmList(@Field("booked_by") String user_id,
                                            @Field("is_favorite_by") String is_favorite_by
    );

    @FormUrlEncoded
    @Headers("api_key:YOUR_API_KEY")
    @POST("farm/list")
    Call<SearchTabFarmData> ownerFarmList(@Field("user_id") String user_id,
                                          @Field("is_favorite_by") String is_favorite_by,
                                          @Field("page") Integer page
    );

    @FormUrlEncoded
    @Headers("api_key:YOUR_API_KEY")
    @POST("farm/list")
    Call<SearchTabFarmData> FavoriteList(
            @Field("favorite_user_id") String favorite_user_id,
            @Field("page") Integer page
    );
    @FormUrlEncoded
    @Headers("api_key:YOUR_API_KEY")
    @POST("farm/detail")
    Call<DetailFarmData> detailFarmList(@Field("farm_id") String farm_id,
                                        @Field("user_id") String user_id
    );

    @FormUrlEncoded
    @Headers("api_key:YOUR_API_KEY")
    @POST("booking/request")
    Call<RequestFarmData> RequestFarmList(@Field("user_id") String user_id
    );

    /**
     * All four values are form strings, and the caller chooses which status value to send.
     */
    @FormUrlEncoded
    @Headers("api_key:YOUR_API_KEY")
    @POST("booking/change_status")
    Call<Registration> AcceptRejectRequest(@Field("booking_id") String booking_id,
                                           @Field("user_id") String user_id,
                                           @Field("status") String status,
                                           @Field("note") String note
    );

    @FormUrlEncoded
    @Headers("api_key:YOUR_API_KEY")
    @POST("notification")
    Call<NotificationData> notification(@Field("user_id") String user_id
    );

    /**
     * Two bookFarm overloads post to farm/booking; Java picks this one when the two file parts are
     * passed, and the other sends the map alone.
     */
    @Multipart
    @Headers("api_key:YOUR_API_KEY")
    @POST("farm/booking")
    Call<BookFarmDataServer> bookFarm(@PartMap Map<String, RequestBody> map,
                                      @Part MultipartBody.Part adharFront,
                                      @Part MultipartBody.Part adharBack
    );

    /**
     * Multipart with only a part map, so every field must already be wrapped as a RequestBody.
     */
    @Multipart
    @Headers("api_key:YOUR_API_KEY")
    @POST("booking_cancel")
    Call<Registration> cancelFarm(@PartMap Map<String, RequestBody> map
    );

    @Multipart
    @Headers("api_key:YOUR_API_KEY")
    @POST("farm/booking")
    Call<BookFarmDataServer> bookFarm(@PartMap Map<String, RequestBody> map
    );

    @Multipart
    @Headers("api_key:YOUR_API_KEY")
    @POST("forget_password")
    Call<Registration> forgetPassword(@PartMap Map<String, RequestBody> map);

    /**
     * A relative path that ends in .php is still resolved against the same base URL as the other
     * calls.
     */
    @FormUrlEncoded
    @Headers("api_key:YOUR_API_KEY")
    @POST("paytm/generateChecksum.php")
    Call<PaytmCheckSum> generatechecksum(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @Headers("api_key:YOUR_API_KEY")
    @POST("paytm_save_response")
    Call<BookFarmDataServer> paytmSaveResponse(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @Headers("api_key:YOUR_API_KEY")
    @POST("paytm/verifyChecksum.php")
    Call<PaytmVerifyResponse> verifyChecksum(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @Headers("api_key:YOUR_API_KEY")
    @POST("login")
    Call<Registration> login(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @Headers("api_key:YOUR_API_KEY")
    @POST("check_mobile")
    Call<Registration> checkMobile(@Field("phone") String phone);

    /**
     * Each MultipartBody.Part in the list becomes its own part, so an empty list adds no file
     * parts.
     */
    @Headers("api_key:YOUR_API_KEY")
    @Multipart
    @POST("social_login")
    Call<Registration> sociallogin(@PartMap Map<String, RequestBody> map,
                                   @Part List<MultipartBody.Part> imageFiles
    );

    @Headers("api_key:YOUR_API_KEY")
    @Multipart
    @POST("user/update_profile")
    Call<Registration> editProfile(@PartMap Map<String, RequestBody> map,
                                   @Part List<MultipartBody.Part> imageFiles
    );

    @FormUrlEncoded
    @Headers("api_key:YOUR_API_KEY")
    @POST("price_calc")
    Call<PriceCalData> priceCalc(
            @Field("farm_id") String farm_id,
            @Field("start_date") String start_date,
            @Field("end_date") String end_date,
            @Field("total_person") String total_person
    );

    @Multipart
    @Headers("api_key:YOUR_API_KEY")
    @POST("farm/create")
    Call<AddFarmServerData> createFarm(@PartMap Map<String, RequestBody> map,
                                       @Part List<MultipartBody.Part> images
    );

    /**
     * farm_id fills the {farm_id} segment, URL-encoded by Retrofit; a null farm_id makes Retrofit
     * throw IllegalArgumentException before any request is sent.
     */
    @Multipart
    @Headers("api_key:YOUR_API_KEY")
    @POST("farm/update/{farm_id}")
    Call<AddFarmServerData> updateFarm(@Path("farm_id") String farm_id,
                                       @PartMap Map<String, RequestBody> map,
                                       @Part List<MultipartBody.Part> imageFiles,
                                       @Part List<MultipartBody.Part> original_images
    );

    @FormUrlEncoded
    @Headers("api_key:YOUR_API_KEY")
    @POST("farm/delete")
    Call<Registration> deleteFarm(@FieldMap Map<String, String> map
    );

    @FormUrlEncoded
    @Headers("api_key:YOUR_API_KEY")
    @POST("favorite/add_remove")
    Call<Registration> AddRemoveFavorite(
            @Field("user_id") String user_id,
            @Field("farm_id") String farm_id
    );

    @FormUrlEncoded
    @Headers("api_key:YOUR_API_KEY")
    @POST("notification_delete")
    Call<Registration> notificationDelete(@FieldMap Map<String, String> map
    );

    /**
     * The only GET call here; it takes no parameters.
     */
    @GET("farm_data")
    @Headers("api_key:YOUR_API_KEY")
    Call<RulesData> getRulesAndGuidline();

    /**
     * A POST with no body parameter, so Retrofit sends an empty request body.
     */
    @Headers("api_key:YOUR_API_KEY")
    @POST("get_area")
    Call<AreaData> getArea();

    //review
    @FormUrlEncoded
    @Headers("api_key:YOUR_API_KEY")
    @POST("review/add")
    Call<Registration> AddEditReview(@FieldMap Map<String, String> map);

    /**
     * Also a bodiless POST, whose result is parsed into the shared Registration type.
     */
    @Headers("api_key:YOUR_API_KEY")
    @POST("app_version")
    Call<Registration> checkVersion();

    @Headers("api_key:YOUR_API_KEY")
    @Multipart
    @POST("add_payment_method")
    Call<Registration> walletDetail(@PartMap Map<String, RequestBody> map
    );

    /**
     * Amount is sent as a string, so the caller formats it before the call.
     */
    @FormUrlEncoded
    @Headers("api_key:YOUR_API_KEY")
    @POST("withdrawal_request")
    Call<Registration> walletRequest(@Field("user_id") String user_id,
                                            @Field("comment") String comment,
                                            @Field("amount") String amount
    );

    /**
     * The result is parsed into WalletHistoryData, whose "requests" list is empty rather than null
     * when that key is absent.
     */
    @FormUrlEncoded
    @Headers("api_key:YOUR_API_KEY")
    @POST("get_withdrawal_request")
    Call<WalletHistoryData> walletHistory(@Field("user_id") String user_id
    );

    @FormUrlEncoded
    @Headers("api_key:YOUR_API_KEY")
    @POST("firebase_token")
    Call<Registration> tokenStore(@Field("user_id") String user_id,
                                  @Field("firebase_token") String firebase_token
    );

    /**
     * Here page is a String, unlike the Integer page of the farm/list calls, so callers convert it
     * before passing it.
     */
    @FormUrlEncoded
    @Headers("api_key:YOUR_API_KEY")
    @POST("my_farm_booking")
    Call<MyBookedFarmData> ownerHistory(@Field("user_id") String user_id,
                                        @Field("page") String page
    );
    /**
     * The leading slash makes Retrofit resolve the path from the host root of the base URL,
     * dropping any base path. This call has no api_key header; the caller supplies the
     * Authorization value, and Message is converted into the body by the Retrofit instance's
     * converter.
     */
    @POST("/fcm/send")
    Call<Message> sendMessage(@Header("Authorization") String token,
                              @Body Message message);

}
