/*
 * Builds the app's Retrofit 1 REST adapter and declares the server endpoints as methods of the
 * nested BetterOneService interface. The constructor calls buildClient, which creates a Gson with
 * a custom Person deserializer, an OkHttp client with the app timeout, and a full-logging adapter
 * pointed at App.currentServer, then stores the generated service. Callers get the service through
 * getService and call endpoint methods; the callback-style ones deliver a TypeResult-wrapped body
 * to a Callback. Failures first pass through the adapter's error handler, which logs the failing
 * URL and hands the same error on to the callback's failure method.
 */
package com.zennovan.betterone.app;

import android.util.Log;

import com.zennovan.betterone.Models.retrofitresponse.BrandList;
import com.zennovan.betterone.Models.retrofitresponse.ClothingItem;
import com.zennovan.betterone.Models.retrofitresponse.DonationChidUrl;
import com.zennovan.betterone.Models.retrofitresponse.DonationChild;
import com.zennovan.betterone.Models.retrofitresponse.EmptyResponse;
import com.zennovan.betterone.Models.retrofitresponse.FavList;
import com.zennovan.betterone.Models.retrofitresponse.FilterPolicyResponse;
import com.zennovan.betterone.Models.retrofitresponse.FindByQq;
import com.zennovan.betterone.Models.retrofitresponse.GetAPkUpdateResponse;
import com.zennovan.betterone.Models.retrofitresponse.GetIdFromGoodResponse;
import com.zennovan.betterone.Models.retrofitresponse.GetIdFromUrlResponse;
import com.zennovan.betterone.Models.retrofitresponse.GetMessageResponse;
import com.zennovan.betterone.Models.retrofitresponse.LoginResponse;
import com.zennovan.betterone.Models.retrofitresponse.MessageContainer;
import com.zennovan.betterone.Models.retrofitresponse.MessageResponse;
import com.zennovan.betterone.Models.retrofitresponse.NeedActivityCodeResponse;
import com.zennovan.betterone.Models.retrofitresponse.Part;
import com.zennovan.betterone.Models.retrofitresponse.PrimaryCategory;
import com.zennovan.betterone.Models.retrofitresponse.RecommendListPlatformsResponse;
import com.zennovan.betterone.Models.retrofitresponse.RecommendListResponse;
import com.zennovan.betterone.Models.retrofitresponse.RegisterResponse;
import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.Models.retrofitresponse.UpdatePersonResponse;
import com.zennovan.betterone.Models.retrofitresponse.deserializers.PersonDeserializer;
import com.zennovan.betterone.Models.retrofitresponse.lookup.Accurate.ScoreLookupResponse;
import com.zennovan.betterone.Models.retrofitresponse.lookup.BlurredPolicy.BlurredPolicyResponse;
import com.zennovan.betterone.Models.retrofitresponse.lookup.BlurredPolicy.BlurredPolicyVersion;
import com.zennovan.betterone.Models.retrofitresponse.lookup.BlurredPolicy.BlurredResponse;
import com.zennovan.betterone.Models.retrofitresponse.person.Person;
import com.zennovan.betterone.Models.retrofitresponse.person.PersonListResponse;
import com.zennovan.betterone.Models.retrofitresponse.provincecity.City;
import com.zennovan.betterone.Models.retrofitresponse.provincecity.Counties;
import com.zennovan.betterone.Models.retrofitresponse.provincecity.Province;
import com.zennovan.betterone.Models.retrofitresponse.provincecity.School;
import com.zennovan.betterone.Models.retrofitresponse.provincecity.ShowAppUserDonation;
import com.zennovan.betterone.Models.retrofitresponse.provincecity.ToBringImage;
import com.zennovan.betterone.Models.retrofitresponse.provincecity.UploadPicture;
import com.zennovan.betterone.Models.retrofitresponse.wardrobe.CharityBazaar;
import com.zennovan.betterone.Models.retrofitresponse.wardrobe.MyWardrobeAttributes;
import com.zennovan.betterone.Models.retrofitresponse.wardrobe.WardrobeAttributes;
import com.zennovan.betterone.Models.retrofitresponse.wardrobe.WardrobeClothing;
import com.zennovan.betterone.Models.retrofitresponse.wardrobe.WardrobeClothingDetail;
import com.zennovan.betterone.Models.retrofitresponse.wardrobe.Weather;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.OkHttpClient;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.ErrorHandler;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PartMap;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedInput;

/**
 * Holds one Gson and the service built with it, so JSON handled through getGson follows the same
 * Person deserialization as the network layer.
 */
public class BetterOneApiClient {

    /**
     * Null only until buildClient runs; the constructor runs it, so a constructed instance always
     * has a Gson.
     */
    private Gson gson = null;

    /**
     * Replaced on each buildClient call; a reference taken earlier from getService keeps using the
     * old adapter and its old endpoint.
     */
    private BetterOneService service;

    public BetterOneApiClient(){
        buildClient();
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * The string concatenation turns App.currentServer into a String whatever its declared type.
     * It is read only while building, so a server change takes effect only after buildClient runs
     * again.
     */
    private final String getApiUrl() {
        return "" + App.currentServer;
    }

    public BetterOneService getService() {
        return service;
    }

    /**
     * Rebuilds Gson, the HTTP client and the service from scratch; call it again after
     * App.currentServer or App.TIMEOUT_MS changes so new requests use the new values.
     */
    public void buildClient() {
        // The TypeToken captures the Person type so the adapter registered below applies to Person
        // values wherever they appear, including inside TypeResult<Person> from personDetail.
        Type PersonType = new TypeToken<Person>(){}.getType();
        // With HTML escaping off, Gson writes characters such as <, >, & and = literally instead
        // of as unicode escapes when it serializes.
        gson = new GsonBuilder()
               .disableHtmlEscaping()
               .registerTypeAdapter(PersonType, new PersonDeserializer())
               .create();

        // Log tag handed to CustomLog; the error handler below logs under the same literal tag.
        String tag = "wawa";
        // FULL log level sends request and response lines, headers and bodies to CustomLog, which
        // receives each message as a single string that can be very long.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(getApiUrl())
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setLog(new CustomLog(tag))
                .setClient(new OkClient(getClient()))
                .setConverter(new GsonConverter(gson))
                .setErrorHandler(new ErrorHandler() {
                    // Runs on network, HTTP-status and conversion failures. It only prints and
                    // logs, then returns the same RetrofitError, so asynchronous callbacks receive
                    // it unchanged in failure() and the synchronous updateApk() throws it.
                    @Override
                    public Throwable handleError(RetrofitError retrofitError) {
                        retrofitError.printStackTrace();
                        // getUrl gives the full request URL, so the log line shows which endpoint
                        // failed even when the stack trace does not.
                        Log.d("wawa", "url: " + retrofitError.getUrl());
                        return retrofitError;
                    }
                })
                .build();

        // Retrofit generates the implementation from BetterOneService's annotations; every call
        // goes to paths under the endpoint fixed above.
        service = restAdapter.create(BetterOneService.class);
    }

    /**
     * A fresh OkHttp client per build. Both the connect and the read limit come from
     * App.TIMEOUT_MS in milliseconds, so a slow server ends in a RetrofitError after that long.
     */
    private OkHttpClient getClient() {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(App.TIMEOUT_MS, TimeUnit.MILLISECONDS);
        client.setReadTimeout(App.TIMEOUT_MS, TimeUnit.MILLISECONDS);
        return client;
    }
    /**
     * Bridge between Retrofit's logging and a per-piece sink: log splits each message and logChunk
     * receives the pieces in order.
     */
    public class CustomLog implements RestAdapter.Log {

        private static final int LOG_CHUNK_SIZE = 4000;
        private final String tag;

        public CustomLog(String tag) {
            this.tag = tag;
        }

        @Override
        public final void log(String message) {

            int i = 0;
            int len = message.length();

            // Walks the message in steps of LOG_CHUNK_SIZE. A 9,000-character message gives slices
            // 0–4000, 4000–8000 and 8000–9000, and an empty message gives none because the loop
            // never runs.
            while (i < len) {
                if (i + LOG_CHUNK_SIZE < len) {
                    logChunk(message.substring(i, i + LOG_CHUNK_SIZE));
                } else {
                    // Last slice: Math.min clamps the end to len, so substring never runs past the
                    // message.
                    logChunk(message.substring(i, Math.min(len, i + LOG_CHUNK_SIZE)));
                }
                i += LOG_CHUNK_SIZE;
            }
        }

        public void logChunk(String chunk) {
        }

        public String getTag() {
            return tag;
        }
    }

    /**
     * Each method maps to one path relative to the endpoint set in buildClient. Methods taking a
     * Callback run asynchronously and report through success or failure, and on Android Retrofit
     * delivers those callbacks on the main thread. The Gson converter parses the server's JSON
     * into the TypeResult type named in the callback.
     */
    public interface BetterOneService {

        /**
         * Form field names differ from the parameter names: phoneNumber goes out as username,
         * verificationCode as captchas and userName as registration.
         */
        @FormUrlEncoded
        @POST("/user/register")
        void register(@Field("username") String phoneNumber, @Field("password") String password, @Field("captchas") String verificationCode, @Field("registration") String userName,@Field("platformId") String platformId, Callback<TypeResult<RegisterResponse>> callback);

        /**
         * Username and password are sent as form fields in the POST body, not in the URL.
         */
        @FormUrlEncoded
        @POST("/user/login")
        void loginWithCallback(@Field("username") String username, @Field("password") String password, Callback<TypeResult<LoginResponse>> callback);

        /**
         * The body is a TypedInput built by the caller, as PersonRequestHelper does with a
         * token=... string, so the caller chooses its content.
         */
        @POST("/user/logout")
        void logout(@Body TypedInput params, Callback<TypeResult<EmptyResponse>> callback);

        @POST("/user/appfeedback")
        void appFeedback(@Body TypedInput content, Callback<TypeResult<EmptyResponse>> callback);

        /**
         * The token travels as a query parameter, so it is part of the request URL and appears in
         * the FULL request log.
         */
        @GET("/brand/brandlist")
        void brandlist(@Query("token") String requestToken,Callback<TypeResult<BrandList>> callback);

        /**
         * page, count and platform_id become query parameters; they are primitives, so each is
         * always sent.
         */
        @GET("/brand/recommendlist")
        void recommendList(@Query("page") int page,
                           @Query("count") int count,
                           @Query("platform_id") int platform_id,
                           Callback<TypeResult<RecommendListResponse>> callback);

        @GET("/platform/recommendlist")
        void recommendListPlatforms(Callback<TypeResult<RecommendListPlatformsResponse>> callback);

        /* -----------------   person    ----------------- */

        @POST("/person/list")
        void personList(@Body TypedInput requestToken, Callback<TypeResult<PersonListResponse>> callback);

        /**
         * The reply type is TypeResult<Person>, so the Person inside is built by the
         * PersonDeserializer registered in buildClient.
         */
        @POST("/person/detail")
        void personDetail(@Body TypedInput token_person_id, Callback<TypeResult<Person>> callback);

        /**
         * Multipart request whose text fields come from a name-to-TypedInput map; each entry
         * becomes one part named by its key.
         */
        @Multipart
        @POST("/person/update")
        void personUpdate(@PartMap Map<String,TypedInput> params, Callback<TypeResult<UpdatePersonResponse>> callback);
        /**
         * Same endpoint and map as personUpdate plus a file part named person_image, for updates
         * that also send a picture.
         */
        @Multipart
        @POST("/person/update")
        void personUpdateWithPicture(@PartMap Map<String,TypedInput> params, @retrofit.http.Part("person_image") TypedFile image, Callback<TypeResult<UpdatePersonResponse>> callback);

        @POST("/person/delete")
        void deletePerson(@Body TypedInput params, Callback<TypeResult<EmptyResponse>> callback);

        // Auth api
        @GET("/user/register/captchas/{phone_number}")
        void sendCode(@Path("phone_number") String phoneNumber, Callback<TypeResult<EmptyResponse>> callback);

        @GET("/user/invitation/code/flag")
        void needInvite(Callback<TypeResult<NeedActivityCodeResponse>> callback);

        /**
         * Like sendCode, the phone number is placed in the URL path, so Retrofit URL-encodes it
         * and it shows up in the logged URL.
         */
        @GET("/user/forgetpassword/captchas/{phone_number}")
        void forgetPasswordGetCode(@Path("phone_number") String phoneNumber, Callback<TypeResult<EmptyResponse>> callback);

        @POST("/user/forgetpassword")
        void forgetPasswordChange(@Body TypedInput changePasswordBody, Callback<TypeResult<EmptyResponse>> callback);

        /**
         * Token, invitation code and uuid all go out as form fields of one POST.
         */
        @FormUrlEncoded
        @POST("/user/invitation/code")
        void sendInviteCode(@Field("token") String token, @Field("invitation_code") String invitationCode, @Field("uuid") String uuid,  Callback<TypeResult<EmptyResponse>> callback);

        /**
         * The city is sent by name in the cityName form field, not by id.
         */
        @FormUrlEncoded
        @POST("/weather/detail")
        void weatherDetail(@Field("cityName") String cityName, Callback<TypeResult<Weather>> callback);

        //My clothing
        @FormUrlEncoded
        @POST("/wardrobe/category")
        void wardrobeCategory(@Field("token") String token,Callback<TypeResult<ArrayList<MyWardrobeAttributes>>> callback);

        /**
         * Same token-only form as wardrobeCategory, but a different path and a list of
         * WardrobeAttributes instead of MyWardrobeAttributes.
         */
        @FormUrlEncoded
        @POST("/wardrobe/category/detail")
        void wardrobeDetail(@Field("token") String token,Callback<TypeResult<ArrayList<WardrobeAttributes>>> callback);

        /**
         * Multipart: the picture goes in the pictureItem part and the item data in wardrobeJason
         * as one string, so the caller serializes it beforehand; getGson gives the client's
         * configured Gson.
         */
        @Multipart
        @POST("/wardrobe/save")
        void wardrobeSave(@retrofit.http.Part("pictureItem") TypedFile file,
                          @retrofit.http.Part("token") String token,
                          @retrofit.http.Part("wardrobeJason") String wardrobeJason,
                          Callback<TypeResult<EmptyResponse>> callback);

        /**
         * Same parts as wardrobeSave plus wardrobeClothingId, which selects the item to change.
         */
        @Multipart
        @POST("/wardrobe/clothing/update")
        void wardrobeUpdate(@retrofit.http.Part("pictureItem") TypedFile file,
                            @retrofit.http.Part("token") String token,
                            @retrofit.http.Part("wardrobeClothingId") String wardrobeClothingId,
                            @retrofit.http.Part("wardrobeJason") String wardrobeJason,
                            Callback<TypeResult<EmptyResponse>> callback);

        /**
         * category and properties are ints, so both fields are always sent along with the token.
         */
        @FormUrlEncoded
        @POST("/wardrobe/clothing")
        void wardrobeClothing(@Field("token") String token,
                              @Field("category") int category,
                              @Field("properties") int properties,
                              Callback<TypeResult<ArrayList<WardrobeClothing>>> callback);

        @FormUrlEncoded
        @POST("/wardrobe/clothing/detail")
        void wardrobeClothingDetail(@Field("token") String token,
                              @Field("wardrobeClothingId") String wardrobeClothingId,
                              Callback<TypeResult<WardrobeClothingDetail>> callback);

        /**
         * Deletes by wardrobeClothingId, the same id that wardrobeClothingDetail and
         * wardrobeUpdate take.
         */
        @FormUrlEncoded
        @POST("/wardrobe/delete")
        void wardrobeDelete(@Field("token") String token,
                                    @Field("wardrobeClothingId") String wardrobeClothingId,
                                    Callback<TypeResult<EmptyResponse>> callback);

        @FormUrlEncoded
        @POST("/wardrobe/colick/wardrobeClothing")
        void wardrobeColick(@Field("token") String token,  Callback<TypeResult<EmptyResponse>> callback);

        /**
         * Sends eleven values plus the token as form fields: location by ids (province_id,
         * city_id, count_id) but the school by name, type_id and category_id as ints, and every
         * measurement as a string.
         */
        @FormUrlEncoded
        @POST("/donation/savedonation")
        void savedonation(@Field("token") String token,
                          @Field("province_id") String province_id,
                          @Field("city_id") String city_id,
                          @Field("count_id") String count_id,
                          @Field("school_name") String school_name,
                          @Field("type_id") int type_id,
                          @Field("category_id") int category_id,
                          @Field("clothes_bust") String clothes_bust,
                          @Field("clothes_sleeve_length") String clothes_sleeve_length,
                          @Field("clothes_length") String clothes_length,
                          @Field("trousers_hips") String trousers_hips,
                          @Field("trousers_length") String trousers_length,
                          Callback<TypeResult<EmptyResponse>> callback);

        /**
         * Three file parts, Image1 to Image3, go alongside a token part; the reply is an
         * UploadPicture.
         */
        @Multipart
        @POST("/donation/image")
        void uploadPicture(@retrofit.http.Part("token") String token,
                          @retrofit.http.Part("Image1") TypedFile file1,
                          @retrofit.http.Part("Image2") TypedFile file2,
                          @retrofit.http.Part("Image3") TypedFile file3,
                          Callback<TypeResult<UploadPicture>> callback);

        /**
         * Mixes String child_id and size with int category, elasticity and count fields; the reply
         * is a DonationChidUrl.
         */
        @FormUrlEncoded
        @POST("/lookup/children/commite")
        void commitChild(@Field("child_id") String child_id,
                          @Field("token") String token,
                          @Field("primary_category_id") int primary_category_id,
                          @Field("category_id") int category_id,
                          @Field("elasticity_id") int elasticity_id,
                          @Field("count") int count,
                          @Field("size") String size,
                          Callback<TypeResult<DonationChidUrl>> callback);

        /**
         * Last step of the chain provinces, cities, counties, school, each taking an id from the
         * step before. The field here is county_id in snake case, while cities and counties use
         * provinceId and cityId.
         */
        @FormUrlEncoded
        @POST("/lookup/children/school_id")
        void school(@Field("county_id") String county_id, Callback<TypeResult<ArrayList<School>>> callback);

        @FormUrlEncoded
        @POST("/lookup/children/counties")
        void counties(@Field("cityId") String cityId, Callback<TypeResult<ArrayList<Counties>>> callback);

        @FormUrlEncoded
        @POST("/lookup/children/cities")
        void cities(@Field("provinceId") String provinceId, Callback<TypeResult<ArrayList<City>>> callback);

        @POST("/lookup/children/provinces")
        void provinces(Callback<TypeResult<ArrayList<Province>>> callback);

        /**
         * donateProvinces, donateCities and donateCounties mirror the /lookup/children/ chain with
         * the same field names and result types, only under /lookup/.
         */
        @FormUrlEncoded
        @POST("/lookup/counties")
        void donateCounties(@Field("cityId") String cityId, Callback<TypeResult<ArrayList<Counties>>> callback);

        @FormUrlEncoded
        @POST("/lookup/cities")
        void donateCities(@Field("provinceId") String provinceId, Callback<TypeResult<ArrayList<City>>> callback);

        @POST("/lookup/provinces")
        void donateProvinces(Callback<TypeResult<ArrayList<Province>>> callback);

        /**
         * Replies with PrimaryCategory entries; part, commitChild and children then take int
         * category_id values, and the last two also take primary_category_id.
         */
        @POST("/lookup/children/category")
        void childrenCategory(Callback<TypeResult<ArrayList<PrimaryCategory>>> callback);

        @FormUrlEncoded
        @POST("/lookup/children/category/part")
        void part(@Field("category_id") int category_id, Callback<TypeResult<ArrayList<Part>>> callback);

        /**
         * Combines commitChild's int category fields and size with a location given as camelCase
         * provinceId, cityId and countyId, plus the token.
         */
        @FormUrlEncoded
        @POST("/lookup/children")
        void children(@Field("primary_category_id") int primary_category_id,
                          @Field("category_id") int category_id,
                          @Field("elasticity_id") int elasticity_id,
                          @Field("count") int count,
                          @Field("token") String token,
                          @Field("provinceId") String provinceId,
                          @Field("cityId") String cityId,
                          @Field("countyId") String countyId,
                          @Field("size") String size,
                          Callback<TypeResult<DonationChild>> callback);

        @FormUrlEncoded
        @POST("/donation/savedonation/downImage")
        void loadImage(@Field("token") String token,Callback<TypeResult<ArrayList<ToBringImage>>> callback);

        /**
         * The payload is a plain list of strings inside TypeResult, so no custom model is
         * involved.
         */
        @GET("/adblock/policy")
        void getAdblock(Callback<TypeResult<ArrayList<String>>> callback);

        @GET("/filterPolicy")
        void filterPolicy(Callback<TypeResult<FilterPolicyResponse>> callback);
        
        @FormUrlEncoded
        @POST("/app/timeoutRemind")
        void timeoutRemind(@Field("token") String token, Callback<TypeResult<ArrayList<String>>> callback);
        
        /**
         * Asynchronous form of the version check; the synchronous overload below calls the same
         * path.
         */
        @GET("/app/android/version")
        void updateApk(Callback<TypeResult<GetAPkUpdateResponse>> callback);

        /**
         * Synchronous form: it blocks the calling thread until the response arrives and throws the
         * RetrofitError returned by the error handler on failure, so on Android it cannot run on
         * the main thread.
         */
        @GET("/app/android/version")
        TypeResult<GetAPkUpdateResponse> updateApk();

        /**
         * The body is built by the caller as a TypedInput; the reply is a ScoreLookupResponse.
         */
        @POST("/lookup/accurate")
        void lookupAccurate(@Body TypedInput params, Callback<TypeResult<ScoreLookupResponse>> callback);

        @POST("/lookup/blurred")
        void blurred(@Body TypedInput params, Callback<TypeResult<BlurredResponse>> callback);

        @GET("/lookup/blurredPolicy")
        void blurredPolicy(Callback<TypeResult<BlurredPolicyResponse>> callback);

        /**
         * A separate endpoint that returns only a BlurredPolicyVersion rather than the whole
         * BlurredPolicyResponse.
         */
        @GET("/lookup/blurredPolicyVerson")
        void blurredPolicyVersion(Callback<TypeResult<BlurredPolicyVersion>> callback);

        /**
         * message_id is an int form field. readMessage and deleteMessage both reply with
         * MessageResponse, while getMessageDetail replies with MessageContainer.
         */
        @FormUrlEncoded
        @POST("/user/message/read")
        void readMessage(@Field("token") String requestToken, @Field("message_id") int messageId, Callback<TypeResult<MessageResponse>> callback);

        @FormUrlEncoded
        @POST("/user/message/detail")
        void getMessageDetail(@Field("token") String requestToken, @Field("message_id") int messageId, Callback<TypeResult<MessageContainer>> callback);

        @FormUrlEncoded
        @POST("/user/message/delete")
        void deleteMessage(@Field("token") String requestToken, @Field("message_id") int messageId, Callback<TypeResult<MessageResponse>> callback);

        /**
         * page and count are ints, so both are always sent with the token.
         */
        @FormUrlEncoded
        @POST("/user/messages")
        void getMessages(@Field("token") String requestToken, @Field("page") int page, @Field("count") int count, Callback<TypeResult<GetMessageResponse>> callback);

        @GET("/platform/clothing/categorys")
        void getFavCategories(Callback<TypeResult<ArrayList<PrimaryCategory>>> callback);

        /**
         * The category filters are boxed Integers. Retrofit leaves a null query value out of the
         * URL, so passing null omits that filter parameter, while the int page and count are
         * always sent.
         */
        @GET("/platform/clothing")
        void getFavSubCategory(@Query("token") String token,@Query("page") int page,@Query("count") int count, @Query("primary_category_id") Integer primaryCategory, @Query("category_id") Integer category, Callback<TypeResult<FavList>> callback);

        /**
         * good_id is a String but person_id an int; both go in the query string.
         */
        @GET("/lookup/getIdFromGood")
        void getIdFromGood(@Query("good_id") String goodId, @Query("person_id") int personId, Callback<TypeResult<GetIdFromGoodResponse>> callback);

        /**
         * The form body carries url and person_id.
         */
        @FormUrlEncoded @POST("/lookup/getIdFromUrl")
        void getIdFromUrl(@Field("url") String urlInput, @Field("person_id") int personId, Callback<TypeResult<GetIdFromUrlResponse>> callback);

        /**
         * Like logout, the body is a caller-built TypedInput rather than separate form fields.
         */
        @POST("/user/changepassword")
        void changePassword(@Body TypedInput params, Callback<TypeResult<EmptyResponse>> callback);
        /**
         * The measurements and sex are sent as strings together with the token.
         */
        @FormUrlEncoded
        @POST("/donation/savedonation/showAppUserDonation")
        void showAppUserDonation(@Field("token") String token,
                                  @Field("clothes_bust") String clothes_bust,
                                  @Field("trousers_hips") String trousers_hips,
                                  @Field("sex") String sex,
                                  Callback<TypeResult<ShowAppUserDonation>> callback);
        @FormUrlEncoded
        @POST("/donation/savedonation/AppUserDonation")
        void savedonationAppUserDonation(@Field("token") String token,Callback<TypeResult<EmptyResponse>> callback);


        /**
         * updateAppUserDonation and delecteAppUserDonation send the same id and token fields and
         * differ only in path.
         */
        @FormUrlEncoded
        @POST("/donation/updateAppUserDonation")
        void updateAppUserDonation(@Field("id") String id,@Field("token") String token,Callback<TypeResult<EmptyResponse>> callback);

        @FormUrlEncoded
        @POST("/donation/savedonation/delecteAppUserDonation")
        void delecteAppUserDonation(@Field("id") String id,@Field("token") String token,Callback<TypeResult<EmptyResponse>> callback);

        @FormUrlEncoded
        @POST("/donation/savedonation/drawNum")
        void drawNum(@Field("token") String token,Callback<TypeResult<EmptyResponse>> callback);

        //修改favourite
        @FormUrlEncoded
        @POST("/follow/brand/update")
        void updateBrandFollow(@Field("token") String token, @Field("brand_id") String brandID,@Field("follow") boolean follow,  Callback<TypeResult<EmptyResponse>> callback);
        //获取favourite的brand值
        @FormUrlEncoded
        @POST("/follow/brand/list")
        void getFollowedBrand(@Field("token") String token, Callback<TypeResult<ArrayList<BrandList.BrandItem>>> callback);
        //修改favourite
        @FormUrlEncoded
        @POST("/follow/clothing/update")
        void updateClothingFollow(@Field("token") String token, @Field("item_id") String itemID,@Field("follow") boolean follow,  Callback<TypeResult<EmptyResponse>> callback);

        /**
         * Replies with CharityBazaar items, unlike getFollowedClothing, which replies with
         * ClothingItem.
         */
        @FormUrlEncoded
        @POST("/follow/findclothing/list")
        void followList(@Field("token") String token, Callback<TypeResult<ArrayList<CharityBazaar>>> callback);

        //获取favourite的衣服值
        @FormUrlEncoded
        @POST("/follow/clothing/list")
        void getFollowedClothing(@Field("token") String token, Callback<TypeResult<ArrayList<ClothingItem>>> callback);

        //查询衣服的详细信息
        @FormUrlEncoded
        @POST("/clothing/detail")
        void getClothingDetail(@Field("token") String token, @Field("item_id") String itemID,  Callback<TypeResult<ClothingItem>> callback);

        /**
         * A token-only form POST answered with a FindByQq.
         */
        @FormUrlEncoded
        @POST("/app/findByQq")
        void findByQq(@Field("token") String token, Callback<TypeResult<FindByQq>> callback);
    }
}
