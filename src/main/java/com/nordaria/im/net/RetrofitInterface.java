/*
 * Declares the endpoints the app calls, and Retrofit builds the implementation from the
 * annotations. MyConverterFactory parses each reply using the declared return type, so the type
 * argument of BaseResultEntity decides what shape the reply's payload must have. That shape is an
 * entity, a List or ArrayList of entities, or nothing typed when BaseResultEntity is declared raw.
 * All but one method return an RxJava Observable, which needs an RxJava 2 call adapter on the
 * Retrofit instance. upCircleImage returns a plain Call so that its caller can enqueue a callback.
 */
package com.nordaria.im.net;

import com.nordaria.im.base.BaseResultEntity;
import com.nordaria.im.base.HxId;
import com.nordaria.im.bean.CollectItem;
import com.nordaria.im.bean.GroupItem;
import com.nordaria.im.bean.PayQRUrlBean;
import com.nordaria.im.bean.RechargeItem;
import com.nordaria.im.circle.bean.CircleItem;
import com.belsaren.library.entity.CircleForbidden;
import com.belsaren.library.entity.CircleMessageEntity;
import com.belsaren.library.entity.MomentEntity;
import com.belsaren.library.entity.NewsEntity;
import com.belsaren.library.entity.NewsExistEntity;
import com.belsaren.library.entity.ServiceEntity;
import com.belsaren.library.entity.SignEntity;
import com.belsaren.library.entity.TopAndQuitUsersEntity;
import com.belsaren.library.entity.UserBooviInfo;
import com.belsaren.library.entity.UserInfoEntity;
import com.belsaren.library.entity.VerificationCodeEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

/**
 * The app's HTTP API, relative to the base address ".../index.php/api/". Every call is a POST;
 * the path is the method name. The body is the multipart form RetrofitService builds (its "sign"
 * field carries the encrypted request JSON), except upCircleImage (a part map, with progress) and
 * about (one form field).
 */
public interface RetrofitInterface {
    /**
     * Typed with VerificationCodeEntity, so the payload of the reply is read as that one object.
     */
    @POST("getCode")
    Observable<BaseResultEntity<VerificationCodeEntity>> getCode(@Body MultipartBody body);

    /**
     * Raw BaseResultEntity: Gson gets the raw class, so no entity class is named for the payload
     * and only the common result fields are typed. The same holds for every raw method below.
     */
    @POST("codeVerifyAcquire")
    Observable<BaseResultEntity> codeVerifyAcquire(@Body MultipartBody body);

    @POST("register")
    Observable<BaseResultEntity<UserInfoEntity>> register(@Body MultipartBody body);

    @POST("checkCode")
    Observable<BaseResultEntity> checkCode(@Body MultipartBody body);

    @POST("findPsw")
    Observable<BaseResultEntity> findPsw(@Body MultipartBody body);

    @POST("changePsw")
    Observable<BaseResultEntity> changePsw(@Body MultipartBody body);

    /**
     * Like register, login types the payload as a single UserInfoEntity.
     */
    @POST("login")
    Observable<BaseResultEntity<UserInfoEntity>> login(@Body MultipartBody body);

    /**
     * The payload must be a JSON array, read into an ArrayList with one UserInfoEntity per
     * element; a JSON object in that place makes the Gson parse fail.
     */
    @POST("getUsersInfo")
    Observable<BaseResultEntity<ArrayList<UserInfoEntity>>> getUsersInfo(@Body MultipartBody body);

    /**
     * TopAndQuitUsersEntity is a single object, unlike the ArrayList of getUsersInfo.
     */
    @POST("getTopAndQuitUsers")
    Observable<BaseResultEntity<TopAndQuitUsersEntity>> getTopAndQuitUsers(@Body MultipartBody body);

    @POST("getUserInfoForBoovId")
    Observable<BaseResultEntity<UserBooviInfo>> getUserInfoForBoovId(@Body MultipartBody body);

    @POST("getUserInfo")
    Observable<BaseResultEntity<UserInfoEntity>> getUserInfo(@Body MultipartBody body);

    @POST("sendVoip")
    Observable<BaseResultEntity> sendVoip(@Body MultipartBody body);

    @POST("changeUserInfo")
    Observable<BaseResultEntity<UserInfoEntity>> changeUserInfo(@Body MultipartBody body);

    /** Avatar (part user_photo[0]) or circle background (part bg_image[0]). */
    @POST("uploadFile")
    Observable<BaseResultEntity<UserInfoEntity>> uploadFile(@Body MultipartBody body);

    @POST("complaint")
    Observable<BaseResultEntity> complaint(@Body MultipartBody body);

    /**
     * List-typed replies such as this one need a JSON array as the payload, and Gson reads each
     * element as a CircleItem.
     */
    @POST("getCircleList")
    Observable<BaseResultEntity<List<CircleItem>>> getCircleList(@Body MultipartBody body);

    @POST("deleteCircle")
    Observable<BaseResultEntity> deleteCircle(@Body MultipartBody body);

    /**
     * Typed with MomentEntity, so the reply to adding a comment carries one moment object; addLike
     * below declares the same.
     */
    @POST("addComment")
    Observable<BaseResultEntity<MomentEntity>> addComment(@Body MultipartBody body);

    @POST("addLike")
    Observable<BaseResultEntity<MomentEntity>> addLike(@Body MultipartBody body);

    @POST("deleteLike")
    Observable<BaseResultEntity> deleteLike(@Body MultipartBody body);

    @POST("deleteComment")
    Observable<BaseResultEntity> deleteComment(@Body MultipartBody body);

    @POST("getCircleUserList")
    Observable<BaseResultEntity<List<CircleItem>>> getCircleUserList(@Body MultipartBody body);

    @POST("publishCircle")
    Observable<BaseResultEntity> publishCircle(@Body MultipartBody body);

    /** The same publish, sent as a part map so that each part reports its written bytes. */
    @Multipart
    @POST("upCircleImage")
    Call<BaseResultEntity> upCircleImage(@PartMap Map<String, RequestBody> parts);

    /**
     * createGroup answers with one GroupItem, while getGroups below expects a list of them.
     */
    @POST("createGroup")
    Observable<BaseResultEntity<GroupItem>> createGroup(@Body MultipartBody body);

    @POST("getGroups")
    Observable<BaseResultEntity<List<GroupItem>>> getGroups(@Body MultipartBody body);

    @POST("updateGroup")
    Observable<BaseResultEntity> updateGroup(@Body MultipartBody body);

    @POST("deleteGroup")
    Observable<BaseResultEntity> deleteGroup(@Body MultipartBody body);

    /**
     * Members come back as a list of HxId entities, not as plain strings.
     */
    @POST("getGroupMembers")
    Observable<BaseResultEntity<List<HxId>>> getGroupMembers(@Body MultipartBody body);

    @POST("collect")
    Observable<BaseResultEntity> collect(@Body MultipartBody body);

    /** The name is spelled as RetrofitService calls it. */
    @POST("getRechargeCinfig")
    Observable<BaseResultEntity<List<RechargeItem>>> getRechargeCinfig(@Body MultipartBody body);

    @POST("getPayQRUrl")
    Observable<BaseResultEntity<PayQRUrlBean>> getPayQRUrl(@Body MultipartBody body);

    @POST("feedback")
    Observable<BaseResultEntity> feedback(@Body MultipartBody body);

    @POST("getCollects")
    Observable<BaseResultEntity<List<CollectItem>>> getCollects(@Body MultipartBody body);

    @POST("getNews")
    Observable<BaseResultEntity<List<NewsEntity>>> getNews(@Body MultipartBody body);

    /**
     * getNewsExist types its payload as one NewsExistEntity, separate from the list getNews
     * returns.
     */
    @POST("getNewsExist")
    Observable<BaseResultEntity<NewsExistEntity>> getNewsExist(@Body MultipartBody body);

    @POST("deleteCollect")
    Observable<BaseResultEntity> deleteCollect(@Body MultipartBody body);

    @POST("changeUserExtendInfo")
    Observable<BaseResultEntity> changeUserExtendInfo(@Body MultipartBody body);

    @POST("getService")
    Observable<BaseResultEntity<ServiceEntity>> getService(@Body MultipartBody body);

    /**
     * FormUrlEncoded must pair with Field, because Retrofit rejects a Field parameter on a method
     * without it.
     */
    @FormUrlEncoded
    @POST("about")
    Observable<BaseResultEntity<SignEntity>> about(@Field("type") String type);

    @POST("getCircleMessage")
    Observable<BaseResultEntity<List<CircleMessageEntity>>> getCircleMessage(@Body MultipartBody body);

    /**
     * Unlike getCircleList, the detail call types its payload as one CircleItem object.
     */
    @POST("getCircleDetail")
    Observable<BaseResultEntity<CircleItem>> getCircleDetail(@Body MultipartBody body);

    @POST("resetUserToken")
    Observable<BaseResultEntity> resetUserToken(@Body MultipartBody body);

    @POST("setUserpermission")
    Observable<BaseResultEntity> setUserpermission(@Body MultipartBody body);

    /**
     * The permission reply is read as one CircleForbidden object, while setUserpermission above is
     * raw.
     */
    @POST("getUserpermission")
    Observable<BaseResultEntity<CircleForbidden>> getUserpermission(@Body MultipartBody body);
}
