/*
 * Retrofit service declaration in which every method is a form-encoded POST relative to the base
 * URL that RestClient sets. Each call returns an unstarted Call of BaseModel that the caller must
 * enqueue or execute, for example with a ResponseResolver, which checks the status field. The
 * field maps usually come from CommonParams.getMap().
 */
package com.mivalio.retrofit2;

import com.mivalio.models.BaseModel;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The backend's API: each method posts its form fields to the path of its own name. */
public interface ApiInterface {

    /** The user data of the customer of field access_token, or of a guest without it. */
    @FormUrlEncoded
    @POST("getUserData")
    Call<BaseModel> getUserData(@FieldMap Map<String, Object> map);

    /** Fields email and password; data is {"accessToken": "..."}. */
    @FormUrlEncoded
    @POST("signIn")
    Call<BaseModel> signIn(@FieldMap Map<String, Object> map);

    /**
     * The filters object is sent as its own form field beside the map. Retrofit turns a non-String
     * field value into text with toString, so the JSON goes as one encoded string.
     */
    @FormUrlEncoded
    @POST("getMarketplaceStorefronts")
    Call<BaseModel> getMarketplaceStorefronts(@FieldMap Map<String, Object> map, @Field("filters") JSONObject filters);

    @FormUrlEncoded
    @POST("getAdminMerchantList")
    Call<BaseModel> getAdminMerchantList(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getSingleMarketplaceStorefronts")
    Call<BaseModel> getSingleMarketplaceStorefronts(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getBusinessCategories")
    Call<BaseModel> getBusinessCategories(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getBanners")
    Call<BaseModel> getBanners(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getOnGoingOrders")
    Call<BaseModel> getOnGoingOrders(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getFilters")
    Call<BaseModel> getFilters(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getAllTasks")
    Call<BaseModel> getAllTasks(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getRecurringTask")
    Call<BaseModel> getRecurringTask(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getProductCatalogue")
    Call<BaseModel> getProductCatalogue(@FieldMap Map<String, Object> map);

    /**
     * The only method typed with HashMap instead of Map, so callers must pass a HashMap, such as
     * the one CommonParams.getMap() returns.
     */
    @FormUrlEncoded
    @POST("getPaymentMethods")
    Call<BaseModel> getPaymentMethods(@FieldMap HashMap<String, Object> map);
}
