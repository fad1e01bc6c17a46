/*
 * Declares the Retrofit endpoints the app calls. Each is a POST to a path relative to the client's
 * base URL, typed to the model class the response body is converted into. Most calls send
 * form-encoded fields; the avatar and document uploads send multipart parts with a file. Most also
 * send location, IP and language values next to the identifiers. Each method returns a Retrofit
 * Call, which does nothing until execute or enqueue and can run only once.
 */
package com.app.sesapay.api;

import com.app.sesapay.model.AppVersionModel;
import com.app.sesapay.model.CityMasterModel;
import com.app.sesapay.model.ConfirmOTPModel;
import com.app.sesapay.model.DocumentTypeModel;
import com.app.sesapay.model.LoginModel;
import com.app.sesapay.model.NotificationModel;
import com.app.sesapay.model.ProfileModel;
import com.app.sesapay.model.Registration;
import com.app.sesapay.model.ResendOTPModel;
import com.app.sesapay.model.SecretCodeModel;
import com.app.sesapay.model.TransctionHistoryModel;
import com.app.sesapay.model.UpdateAvatarModel;
import com.app.sesapay.model.UpdateProfileModel;
import com.app.sesapay.model.WalletBalanceModel;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface APIInterface {

    /**
     * Logs in by national card number together with the device id, device type and push token. The
     * Java parameter is named longitude because the form key "long" is a Java keyword.
     */
    @POST("customer-login")
    @FormUrlEncoded
    Call<LoginModel> login(@Field("lang") String lang,
                            @Field("device_id") String device_id,
                            @Field("device_type") String device_type,
                            @Field("lat") String lat,
                            @Field("long") String longitude,
                            @Field("ip") String ip,
                            @Field("national_card_no") String national_card_no,
                            @Field("device_token") String device_token);


    //check app Version
    @POST("customer-app-version")
    @FormUrlEncoded
    Call<AppVersionModel> appVersion(@Field("version") String version,
                                      @Field("device_type") String device_type,
                                      @Field("lang") String lang);


    /**
     * Sends only the national card number and parses the reply as NotificationModel, the same type
     * the notification history call uses.
     */
    @POST("customer-otp")
    @FormUrlEncoded
    Call<NotificationModel> getOTP(@Field("national_card_no") String national_card_no);


    @POST("customer-confirm-otp")
    @FormUrlEncoded
    Call<ConfirmOTPModel> confirmOTP(@Field("otp") String otp,
                              @Field("national_card_no") String national_card_no,
                              @Field("device_type") String device_type,
                              @Field("device_id") String device_id,
                              @Field("lat") String lat,
                              @Field("long") String longitude,
                              @Field("ip") String ip,
                              @Field("lang") String lang);

    /**
     * Takes the same device and location fields as confirmOTP but no otp; its ResendOTPModel reply
     * type is shared with readNotification.
     */
    @POST("customer-resend-otp")
    @FormUrlEncoded
    Call<ResendOTPModel> resendOTP(@Field("national_card_no") String national_card_no,
                            @Field("device_type") String device_type,
                            @Field("device_id") String device_id,
                            @Field("lat") String lat,
                            @Field("long") String longitude,
                            @Field("ip") String ip,
                                   @Field("lang") String lang);

    /**
     * Arguments bind by position, and all sixteen are adjacent Strings, so a swapped pair still
     * compiles but sends values under the wrong keys.
     */
    @POST("customer-signup")
    @FormUrlEncoded
    Call<Registration> registration(@Field("lang") String lang,
                                    @Field("device_id") String device_id,
                                    @Field("device_type") String device_type,
                                    @Field("first_name") String first_name,
                                    @Field("last_name") String last_name,
                                    @Field("email") String email,
                                    @Field("mobile") String mobile,
                                    @Field("gender") String gender,
                                    @Field("city") String city,
                                    @Field("country") String country,
                                    @Field("code") String code,
                                    @Field("lat") String lat,
                                    @Field("long") String longitude,
                                    @Field("ip") String ip,
                                    @Field("national_card_no") String national_card_no,
                                    @Field("device_token") String device_token
    );

    @POST("document-type-master")
    Call<DocumentTypeModel> getDocTypeMaster();

    /**
     * Like the document type list, this is sent as a POST with no body fields.
     */
    @POST("city-master")
    Call<CityMasterModel> getCityMaster();

    @POST("customer-profile")
    @FormUrlEncoded
    Call<ProfileModel> profile(@Field("cust_id") String cust_id,
                                @Field("lang") String lang,
                               @Field("lat") String lat,
                               @Field("long") String longitude,
                               @Field("ip") String ip
    );


    @Multipart
    @POST("customer-avatar-update")
    Call<UpdateAvatarModel> profile_update_avatar(@Part("cust_id") RequestBody cust_id,
                                                  @Part("lang") RequestBody lang,
                               @Part("lat") RequestBody lat,
                               @Part("long") RequestBody longitude,
                               @Part("ip") RequestBody ip,
                               @Part MultipartBody.Part avatar
    );

    /**
     * Same part layout as the avatar upload plus document_type_id, and it also reads its reply as
     * UpdateAvatarModel.
     */
    @Multipart
    @POST("customer-document-update")
    Call<UpdateAvatarModel> upload_document(@Part("cust_id") RequestBody cust_id,
                                            @Part("lang") RequestBody lang,
                                            @Part("lat") RequestBody lat,
                                            @Part("long") RequestBody longitude,
                                            @Part("ip") RequestBody ip,
                                            @Part("document_type_id") RequestBody document_type_id,
                                            @Part MultipartBody.Part document);


    /**
     * The profile edit sends city_id, whereas registration sends separate city and country
     * strings.
     */
    @POST("customer-profile-update")
    @FormUrlEncoded
    Call<UpdateProfileModel> profile_update(@Field("cust_id") String cust_id,
                                            @Field("lang") String lang,
                                            @Field("lat") String lat,
                                            @Field("long") String longitude,
                                            @Field("ip") String ip,
                                            @Field("first_name") String first_name,
                                            @Field("last_name") String last_name,
                                            @Field("email") String email,
                                            @Field("gender") String gender,
                                            @Field("city_id") String city_id
    );


    /**
     * last_id is passed through as given. The reply's CustomerTransactionHistory entries are what
     * TransactionPaginationAdapter displays.
     */
    @POST("customer-transaction-history")
    @FormUrlEncoded
    Call<TransctionHistoryModel> transactionHistory(@Field("cust_id") String cust_id,
                                              @Field("lat") String lat,
                                              @Field("long") String longitude,
                                              @Field("ip") String ip,
                                                    @Field("last_id") String last_id,
                                              @Field("lang") String lang
    );

    /**
     * Takes the same identity, location and language fields as the profile call.
     */
    @POST("customer-wallet-balance")
    @FormUrlEncoded
    Call<WalletBalanceModel> wallet_balance(@Field("cust_id") String cust_id,
                                            @Field("lat") String lat,
                                            @Field("long") String longitude,
                                            @Field("ip") String ip,
                                            @Field("lang") String lang
    );

    /**
     * Uses the same fields as transactionHistory, including last_id, and reads the reply as
     * NotificationModel.
     */
    @POST("customer-notification-history")
    @FormUrlEncoded
    Call<NotificationModel> notification(@Field("cust_id") String cust_id,
                                         @Field("lat") String lat,
                                         @Field("long") String longitude,
                                         @Field("ip") String ip,
                                         @Field("last_id") String last_id,
                                         @Field("lang") String lang
    );


    /**
     * Sends last_notification_id with the usual identity and location fields and reads the reply
     * as ResendOTPModel.
     */
    @POST("customer-read-notification")
    @FormUrlEncoded
    Call<ResendOTPModel> readNotification(@Field("last_notification_id") String last_notification_id,
                                         @Field("cust_id") String cust_id,
                                         @Field("lat") String lat,
                                         @Field("long") String longitude,
                                         @Field("ip") String ip,
                                          @Field("lang") String lang
    );


    /**
     * Sends the customer id with location and language and parses the reply as SecretCodeModel.
     */
    @POST("customer-secret-code")
    @FormUrlEncoded
    Call<SecretCodeModel> secretCode(@Field("cust_id") String cust_id,
                                     @Field("lat") String lat,
                                     @Field("long") String longitude,
                                     @Field("ip") String ip,
                                     @Field("lang") String lang
    );
}
