/*
 * Wraps a Retrofit interface for the app's server. Most methods pack their arguments into one
 * request object, serialise it with GsonUtils.getJson, pass the JSON through Encryptor.encrypt and
 * send the result as a multipart form field named sign, sometimes next to file parts. getInstance
 * creates one shared instance from the first caller's application context; it builds one OkHttp
 * client with a persistent cookie jar and a header interceptor, and stores the Retrofit proxy in a
 * static field that every method uses. Most methods return a cold Observable that runs on the IO
 * scheduler and delivers on the main thread; publishCircleWithProgress enqueues a Call with a
 * caller-supplied callback instead.
 */
package com.nordaria.im.net;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.nordaria.im.base.BaseResultEntity;
import com.nordaria.im.base.HxId;
import com.nordaria.im.bean.CollectItem;
import com.nordaria.im.bean.GroupItem;
import com.nordaria.im.bean.PayQRUrlBean;
import com.nordaria.im.bean.RechargeItem;
import com.nordaria.im.circle.bean.CircleItem;
import com.nordaria.im.net.upload.FileRequestBody;
import com.nordaria.im.net.upload.RetrofitCallBack;
import com.nordaria.im.net.upload.RetrofitUtils;
import com.hyphenate.chat.EMClient;
import com.belsaren.library.Constants;
import com.belsaren.library.entity.CircleForbidden;
import com.belsaren.library.entity.CircleMessageEntity;
import com.belsaren.library.entity.HxIds;
import com.belsaren.library.entity.MomentEntity;
import com.belsaren.library.entity.NewsEntity;
import com.belsaren.library.entity.NewsExistEntity;
import com.belsaren.library.entity.ServiceEntity;
import com.belsaren.library.entity.SignEntity;
import com.belsaren.library.entity.TopAndQuitUsersEntity;
import com.belsaren.library.entity.UpdateGroupRequestWrapHxIds;
import com.belsaren.library.entity.UserBooviInfo;
import com.belsaren.library.entity.UserInfoEntity;
import com.belsaren.library.entity.VerificationCodeEntity;
import com.belsaren.library.entity.request.RequestAddComment;
import com.belsaren.library.entity.request.RequestBooviHxId;
import com.belsaren.library.entity.request.RequestChangePsw;
import com.belsaren.library.entity.request.RequestChangeUserExtendInfo;
import com.belsaren.library.entity.request.RequestChangeUserInfo;
import com.belsaren.library.entity.request.RequestCheckCode;
import com.belsaren.library.entity.request.RequestCircleDelete;
import com.belsaren.library.entity.request.RequestCircleDetail;
import com.belsaren.library.entity.request.RequestCircleList;
import com.belsaren.library.entity.request.RequestCircleMessage;
import com.belsaren.library.entity.request.RequestCode;
import com.belsaren.library.entity.request.RequestCollect;
import com.belsaren.library.entity.request.RequestComplaint;
import com.belsaren.library.entity.request.RequestDeleteCollect;
import com.belsaren.library.entity.request.RequestDeleteMoment;
import com.belsaren.library.entity.request.RequestFeedback;
import com.belsaren.library.entity.request.RequestFindPsw;
import com.belsaren.library.entity.request.RequestGetCollects;
import com.belsaren.library.entity.request.RequestGetNews;
import com.belsaren.library.entity.request.RequestGetNewsExist;
import com.belsaren.library.entity.request.RequestGroupMembers;
import com.belsaren.library.entity.request.RequestGroups;
import com.belsaren.library.entity.request.RequestGroupsDelete;
import com.belsaren.library.entity.request.RequestLogin;
import com.belsaren.library.entity.request.RequestPayQRUrl;
import com.belsaren.library.entity.request.RequestPermission;
import com.belsaren.library.entity.request.RequestPublishCircle;
import com.belsaren.library.entity.request.RequestRegister;
import com.belsaren.library.entity.request.RequestUserInfo;
import com.belsaren.library.entity.request.RequestUserToken;
import com.belsaren.library.entity.request.RequestVCode;
import com.belsaren.library.utils.CommonUtils;
import com.belsaren.library.utils.Encryptor;
import com.belsaren.library.utils.GsonUtils;
import com.belsaren.library.utils.SharePreferencesUtil;
import com.belsaren.library.utils.TLog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitService {
    /**
     * The Retrofit proxy that every public method calls. It is static, so constructing a new
     * instance replaces it for all holders. clearInstance leaves it set, so methods on an old
     * instance still work until a new instance overwrites it.
     */
    private static RetrofitInterface retrofitInterface;
    /**
     * The shared instance from getInstance. Because the field is volatile, a thread that reads it
     * as non-null also sees the object fully built.
     */
    private static volatile RetrofitService retrofitService;
    private final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Keeps server-set cookies both in memory and in SharedPreferences, so a session cookie
     * survives app restarts and rebuilt instances. clearCookie is the only method here that
     * empties it.
     */
    private ClearableCookieJar cookieJar;
    private Context context;
    private String methodName;

    /**
     * The first caller's application context builds the one shared instance, and later contexts
     * are ignored.
     * The base address and cookie jar are fixed at that point. Calls made on different threads
     * before the field is set can each construct an instance.
     */
    public static RetrofitService getInstance(Context context) {
        // Construction happens only while the reference is null. After clearInstance, the next
        // call builds a fresh cookie jar, client and proxy. That is also when a changed
        // http_address preference is read again, because initRetrofit reads it only once per
        // instance.
        if (retrofitService == null) {
            retrofitService = new RetrofitService(context.getApplicationContext());
        }
        return retrofitService;
    }

    public void clearInstance() {
        // Only the reference is dropped; cookies are not cleared. A jar built by the next
        // getInstance loads the cookies already stored in SharedPreferences, so the session
        // carries over unless clearCookie is called first.
        retrofitService = null;
    }

    public void clearCookie() {
        // PersistentCookieJar.clear empties both the in-memory cache and the SharedPreferences
        // store. From then on, requests carry no session cookie until the server sets one again.
        // Timeouts, headers and the base address are not affected.
        cookieJar.clear();
    }

    private RetrofitService(Context context) {
        // All setup happens here, once per instance. getInstance has already reduced the context
        // to the application context, so no Activity is held by the client or interceptor.
        initRetrofit(context);
    }

    private void initRetrofit(Context context) {
        // The jar must exist before the client builder below, which takes it as its cookie jar.
        // The persistor reads and writes the app's SharedPreferences through the given context.
        cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));
        //创建okhttp对象
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(90, TimeUnit.SECONDS)//设置超时
                .readTimeout(90, TimeUnit.SECONDS)
                .writeTimeout(90, TimeUnit.SECONDS)
                .cookieJar(cookieJar);//设置cookie

        //log设置
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // At level NONE the logging interceptor passes every request and response through without
        // writing anything. Raising the level here makes it log each call, for example headers at
        // HEADERS or full payloads at BODY.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        // Application interceptors run in the order they are added. This one therefore sees each
        // request before the header interceptor below adds appVersion, deviceVersion and
        // deviceName, so at a higher level those three headers would not appear in its output.
        clientBuilder.addInterceptor(loggingInterceptor);
        // The header interceptor is attached to the single client, so every call through the proxy
        // carries the three headers. That includes the file uploads and the enqueued upload in
        // publishCircleWithProgress.
        clientBuilder.addInterceptor(getInterceptor(context));
        // One client serves every call. The 90-second connect, read and write limits apply to each
        // call on its own, so a long video upload fails only if a single write stalls past the
        // limit, not if the whole upload takes longer.
        OkHttpClient okHttpClient = clientBuilder.build();

        //Retrofit设置
        String address = SharePreferencesUtil.getPreferences("http_address", Constants.BASE_URL, context);
        // The address comes from the http_address preference and falls back to Constants.BASE_URL
        // when that preference is unset. It is printed through TLog at error level each time an
        // instance is built.
        TLog.e("address======", address);
        // MyConverterFactory is the only converter registered, so it alone turns response bodies
        // into the declared result types. RxJava2CallAdapterFactory lets interface methods return
        // Observable. Methods that return a plain Call use the callback executor set below, which
        // posts each callback through a Handler on the main looper.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(MyConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(address)//baseurl需要以/结尾
                .client(okHttpClient)//设置okhttp 不设置会有默认配置
                // enqueue callbacks (publishCircleWithProgress) run on the main thread, as on a device
                .callbackExecutor(new java.util.concurrent.Executor() { @Override public void execute(Runnable r) { new android.os.Handler(android.os.Looper.getMainLooper()).post(r); } })
                .build();

        // The proxy is created once per instance and written to the static field. Instances
        // created earlier then use this newer proxy as well, with its client and cookie jar.
        retrofitInterface = retrofit.create(RetrofitInterface.class);

    }

    // 为每个请求添加应用版本、系统版本和设备型号请求头
    private Interceptor getInterceptor(Context context) {
        // The interceptor is built once per client. The context captured here is the application
        // context of the first getInstance call.
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // newBuilder copies the outgoing request, so the original stays unchanged.
                // addHeader appends instead of replacing: if a request already has one of these
                // header names, it goes out with both values.
                Request.Builder builder = chain.request().newBuilder()
                        .addHeader("appVersion", CommonUtils.getVersionName(context))//版本名
                        .addHeader("deviceVersion", "" + CommonUtils.getSDKVersion())//系统SDK版本
                        .addHeader("deviceName", CommonUtils.getModel());//设备Model
                Request request = builder.build();
                // Only the rebuilt request carries the headers. Proceeding with chain.request()
                // instead would send the call without them.
                return chain.proceed(request);//将重新构造的请求发送，获取相应数据
            }
        };
    }


    /**
     * Most methods below follow this pattern. Each builds a request object, serialises it to JSON,
     * passes that through Encryptor.encrypt and sends the result as the only form field, sign.
     * Here the country code and phone become one JSON object, and its encrypted text is the field
     * value. The body is built on the calling thread when the method is called; the HTTP call
     * starts only when the returned Observable is subscribed.
     */
    public Observable<BaseResultEntity<VerificationCodeEntity>> getCode(String countryCode, String phone) {
        // FORM sets the body type to multipart/form-data; without it OkHttp's builder defaults to
        // multipart/mixed.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestCode code = new RequestCode();
        code.setCountry_code(countryCode);
        code.setPhone(phone);
        // No argument travels as its own form field; all of them sit inside this one string. A new
        // parameter therefore goes on the request class, not into a new addFormDataPart call.
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(code)));
        // The body and its sign value are fixed here. Every subscription to the returned
        // Observable, including a retry, sends exactly this body again.
        MultipartBody multipartBody = builder.build();
        // subscribeOn runs the blocking call on the IO pool, and unsubscribeOn moves cancellation
        // there as well. observeOn delivers the result and any error on the main thread, so
        // subscribers can update views directly. Nothing is sent until someone subscribes, and
        // each subscription performs its own call.
        return retrofitInterface.getCode(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity<VerificationCodeEntity>>>() {
                    @Override
                    public Observable<BaseResultEntity<VerificationCodeEntity>> apply(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                        // The same throwable is passed on unchanged. Subscribers' onError receives
                        // the original network or conversion exception, just as it would without
                        // this operator.
                        return Observable.error(e);
                    }
                });
    }

    /**
     * Sends only the validation code inside RequestVCode. The result is the untyped
     * BaseResultEntity, so callers read the status and no payload object.
     */
    public Observable<BaseResultEntity> codeVerifyAcquire(String validateCode) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestVCode code = new RequestVCode();
        code.setValiadate_code(validateCode);
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(code)));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.codeVerifyAcquire(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity>>() {
                    @Override
                    public Observable<BaseResultEntity> apply(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }

    /**
     * All six values go into one RequestRegister, and the encrypted JSON is the whole request. On
     * success the result carries a UserInfoEntity, the same type login returns.
     */
    public Observable<BaseResultEntity<UserInfoEntity>> register(String countryCode, String phone, String password, String validateCode,
                                                                 String nickName, String fromCode) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestRegister register = new RequestRegister();
        register.setCountry_code(countryCode);
        register.setPhone(phone);
        register.setPassword(password);
        register.setValidate_code(validateCode);
        register.setNick_name(nickName);
        register.setFrom_code(fromCode);
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(register)));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.register(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity<UserInfoEntity>>>() {
                    @Override
                    public Observable<BaseResultEntity<UserInfoEntity>> apply(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }

    /**
     * The code is wrapped in RequestCheckCode, a different request class from codeVerifyAcquire's
     * RequestVCode, and sent to the checkCode interface method.
     */
    public Observable<BaseResultEntity> checkCode(String code) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestCheckCode request = new RequestCheckCode();
        request.setCode(code);
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(request)));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.checkCode(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity>>() {
                    @Override
                    public Observable<BaseResultEntity> apply(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }

    /**
     * Sends the phone, the new password and the validation code. Unlike register and login, no
     * country code is part of the request.
     */
    public Observable<BaseResultEntity> findPsw(String phone, String password, String validateCode) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestFindPsw psw = new RequestFindPsw();
        psw.setPhone(phone);
        psw.setPassword(password);
        psw.setValidate_code(validateCode);
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(psw)));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.findPsw(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity<UserInfoEntity>>>() {
                    @Override
                    public Observable<BaseResultEntity<UserInfoEntity>> apply(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }

    /**
     * Sends the phone with both the new and the old password; no validation code is involved. The
     * result is the untyped BaseResultEntity.
     */
    public Observable<BaseResultEntity> changePsw(String phone, String password, String oldPassword) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestChangePsw psw = new RequestChangePsw();
        psw.setPhone(phone);
        psw.setPassword(password);
        psw.setOld_password(oldPassword);
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(psw)));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.changePsw(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity<UserInfoEntity>>>() {
                    @Override
                    public Observable<BaseResultEntity<UserInfoEntity>> apply(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }

    /**
     * Country code, phone and password go into one RequestLogin. The UserInfoEntity in the result
     * is the logged-in user's record.
     */
    public Observable<BaseResultEntity<UserInfoEntity>> login(String countryCode, String phone, String password) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestLogin login = new RequestLogin();
        login.setPhone(phone);
        login.setPassword(password);
        login.setCountry_code(countryCode);
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(login)));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.login(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity<UserInfoEntity>>>() {
                    @Override
                    public Observable<BaseResultEntity<UserInfoEntity>> apply(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }

    /**
     * HxIds is built with the caller's own id first and the list of ids to look up second. The
     * reply is expected as an ArrayList of UserInfoEntity.
     */
    public Observable<BaseResultEntity<ArrayList<UserInfoEntity>>> getUsersInfo(List<String> hx_ids, String my_hx_id) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        HxIds ids = new HxIds(my_hx_id, hx_ids);
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(ids)));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.getUsersInfo(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity<ArrayList<UserInfoEntity>>>>() {
                    @Override
                    public Observable<BaseResultEntity<ArrayList<UserInfoEntity>>> apply(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }

    /**
     * Reuses RequestGroups, the same class getGroups sends, with only my_hx_id set. The reply is
     * read as a TopAndQuitUsersEntity.
     */
    public Observable<BaseResultEntity<TopAndQuitUsersEntity>> getTopAndQuitUsers(String my_hx_id) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestGroups groups = new RequestGroups();
        groups.setMy_hx_id(my_hx_id);
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(groups)));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.getTopAndQuitUsers(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity<TopAndQuitUsersEntity>>>() {
                    @Override
                    public Observable<BaseResultEntity<TopAndQuitUsersEntity>> apply(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }

    /**
     * Looks a user up by search_id through RequestBooviHxId. The result is typed as UserBooviInfo,
     * not UserInfoEntity.
     */
    public Observable<BaseResultEntity<UserBooviInfo>> getUserInfoForBoovId(String search_id) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBooviHxId ids = new RequestBooviHxId();
        ids.setSearch_id(search_id);
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(ids)));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.getUserInfoForBoovId(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity<UserBooviInfo>>>() {
                    @Override
                    public Observable<BaseResultEntity<UserBooviInfo>> apply(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }

    /**
     * Both ids go into RequestUserInfo: toHxId as to_hx_id and hxId as hx_id. sendVoip below
     * reuses the same class with only hx_id set.
     */
    public Observable<BaseResultEntity<UserInfoEntity>> getUserInfo(String toHxId, String hxId) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestUserInfo userInfo = new RequestUserInfo();
        userInfo.setTo_hx_id(toHxId);
        userInfo.setHx_id(hxId);
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(userInfo)));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.getUserInfo(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity<UserInfoEntity>>>() {
                    @Override
                    public Observable<BaseResultEntity<UserInfoEntity>> apply(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }

    /**
     * Only hx_id is set on RequestUserInfo, so to_hx_id keeps whatever default the class gives it.
     * The result is the untyped BaseResultEntity.
     */
    public Observable<BaseResultEntity> sendVoip(String hxId) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestUserInfo userInfo = new RequestUserInfo();
        userInfo.setHx_id(hxId);
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(userInfo)));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.sendVoip(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity>>() {
                    @Override
                    public Observable<BaseResultEntity> apply(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }

    /**
     * Changes text fields only: nick name, sex and moment, keyed by userId. Photos go through
     * changeUserPhotoInfo and changeUserBigImageInfo, which call uploadFile instead.
     */
    public Observable<BaseResultEntity<UserInfoEntity>> changeUserInfo(String userId, String nickName, String sex, String moment) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestChangeUserInfo userInfo = new RequestChangeUserInfo();
        userInfo.setUser_id(userId);
        userInfo.setNick_name(nickName);
        userInfo.setSex(sex);
        userInfo.setMoment(moment);
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(userInfo)));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.changeUserInfo(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity<UserInfoEntity>>>() {
                    @Override
                    public Observable<BaseResultEntity<UserInfoEntity>> apply(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }

    public Observable<BaseResultEntity<UserInfoEntity>> changeUserPhotoInfo(String userId, File file) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // RequestBody.create with a File reads the file only when the body is written, during the
        // call on the IO thread. A file moved or deleted between this method and the subscription
        // makes the call fail at that point.
        RequestBody photoRequestBody = RequestBody.create(MediaType.parse("application/otcet-stream"), file);
        // The part name is user_photo[0], and the file's own name is sent as its filename. The
        // sign field that follows carries only user_id.
        builder.addFormDataPart("user_photo[0]", file.getName(), photoRequestBody);
        RequestChangeUserInfo info = new RequestChangeUserInfo();
        info.setUser_id(userId);
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(info)));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.uploadFile(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity<UserInfoEntity>>>() {
                    @Override
                    public Observable<BaseResultEntity<UserInfoEntity>> apply(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }

    /**
     * Same flow as changeUserPhotoInfo, on the same uploadFile interface method; only the part
     * name differs, bg_image[0] instead of user_photo[0].
     */
    public Observable<BaseResultEntity<UserInfoEntity>> changeUserBigImageInfo(String userId, File file) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody photoRequestBody = RequestBody.create(MediaType.parse("application/otcet-stream"), file);
        builder.addFormDataPart("bg_image[0]", file.getName(), photoRequestBody);
        RequestChangeUserInfo info = new RequestChangeUserInfo();
        info.setUser_id(userId);
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(info)));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.uploadFile(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity<UserInfoEntity>>>() {
                    @Override
                    public Observable<BaseResultEntity<UserInfoEntity>> apply(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }

    /**
     * The image is optional. A null or empty path sends only the sign field. Otherwise image[0] is
     * added first, so the file part comes before sign in the body. The other four values travel
     * inside the signed JSON.
     */
    public Observable<BaseResultEntity> complaint(String fromUser, String toUser, String complaint, String content, String image) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (!TextUtils.isEmpty(image)) {
            File file = new File(image);
            RequestBody fileRequestBody = RequestBody.create(MediaType.parse("application/otcet-stream"), file);
            builder.addFormDataPart("image[0]", file.getName(), fileRequestBody);
        }
        RequestComplaint complaintRequest = new RequestComplaint();
        complaintRequest.setFrom_user(fromUser);
        complaintRequest.setTo_user(toUser);
        complaintRequest.setComplaint(complaint);
        complaintRequest.setContent(content);
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(complaintRequest)));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.complaint(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity>>() {
                    @Override
                    public Observable<BaseResultEntity> apply(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }

    /*************************************
     * 圈子
     ******************************************/

    public Observable<BaseResultEntity<List<CircleItem>>> getCircleList(String my_hx_id, int page) {
        // page is passed as an int. RequestCircleList also has an hx_id field, which
        // getCircleUserList and getUserpermission set and this method leaves unset.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestCircleList list = new RequestCircleList();
        list.setMy_hx_id(my_hx_id);
        list.setPage(page);
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(list)));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.getCircleList(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity<List<CircleItem>>>>() {
                    @Override
                    public Observable<BaseResultEntity<List<CircleItem>>> apply(Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }

    /**
     * hx_id and obj_id together go into RequestCircleDelete. The result is the untyped
     * BaseResultEntity, so only its status is useful.
     */
    public Observable<BaseResultEntity> deleteCircle(String hx_id, String obj_id) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestCircleDelete delete = new RequestCircleDelete();
        delete.setHx_id(hx_id);
        delete.setObj_id(obj_id);
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(delete)));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.deleteCircle(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity<List<CircleItem>>>>() {
                    @Override
                    public Observable<BaseResultEntity<List<CircleItem>>> apply(Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }

    /**
     * All four fields are set here. addLike reuses this class with only hx_id and moment_id, so in
     * that request to_hx_id and comment stay unset.
     */
    public Observable<BaseResultEntity<MomentEntity>> addComment(String hx_id, String to_hx_id, String moment_id, String comment) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestAddComment addComment = new RequestAddComment();
        addComment.setHx_id(hx_id);
        addComment.setTo_hx_id(to_hx_id);
        addComment.setMoment_id(moment_id);
        addComment.setComment(comment);
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(addComment)));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.addComment(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity<MomentEntity>>>() {
                    @Override
                    public Observable<BaseResultEntity<MomentEntity>> apply(Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }

    public Observable<BaseResultEntity<MomentEntity>> addLike(String hx_id, String moment_id) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // A like is sent with the comment request class. The server gets the same JSON shape as a
        // comment but without the text and target fields.
        RequestAddComment like = new RequestAddComment();
        like.setHx_id(hx_id);
        like.setMoment_id(moment_id);
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(like)));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.addLike(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity<MomentEntity>>>() {
                    @Override
                    public Observable<BaseResultEntity<MomentEntity>> apply(Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }

    /**
     * A like is removed by obj_id alone through RequestDeleteMoment; no user id is included.
     */
    public Observable<BaseResultEntity> deleteLike(String obj_id) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestDeleteMoment moment = new RequestDeleteMoment();
        moment.setObj_id(obj_id);
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(moment)));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.deleteLike(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity>>() {
                    @Override
                    public Observable<BaseResultEntity> apply(Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }

    /**
     * Same shape as deleteLike, with only obj_id in RequestDeleteMoment, but sent to the
     * deleteComment interface method.
     */
    public Observable<BaseResultEntity> deleteComment(String obj_id) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestDeleteMoment comment = new RequestDeleteMoment();
        comment.setObj_id(obj_id);
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(comment)));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.deleteComment(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity>>() {
                    @Override
                    public Observable<BaseResultEntity> apply(Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }

    /**
     * Differs from getCircleList only by also setting hx_id and calling getCircleUserList on the
     * interface. page is again an int.
     */
    public Observable<BaseResultEntity<List<CircleItem>>> getCircleUserList(String my_hx_id, String hx_id, int page) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestCircleList list = new RequestCircleList();
        list.setMy_hx_id(my_hx_id);
        list.setHx_id(hx_id);
        list.setPage(page);
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(list)));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.getCircleUserList(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity<List<CircleItem>>>>() {
                    @Override
                    public Observable<BaseResultEntity<List<CircleItem>>> apply(Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }

    /**
     * A non-empty videoFile selects the video branch, and then imageFile must hold a path.
     * Otherwise imageFiles is used and must not be null, or the size call throws before any
     * request is built.
     */
    public Observable<BaseResultEntity> publishCircle(String userName, String hxId, String txt, String imageFile, String videoFile, List<String> imageFiles) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // In the video branch the cover image goes in as images[0] before video[0], and imageFiles
        // is ignored entirely.
        if (!TextUtils.isEmpty(videoFile)) {
            File file = new File(videoFile);
            File image = new File(imageFile);
            RequestBody fileRequestBody = RequestBody.create(MediaType.parse("application/otcet-stream"), image);
            builder.addFormDataPart("images[0]", image.getName(), fileRequestBody);
            RequestBody videoRequestBody = RequestBody.create(MediaType.parse("application/otcet-stream"), file);
            builder.addFormDataPart("video[0]", file.getName(), videoRequestBody);
        } else {
            // Each path becomes images[i]. The first null or empty entry ends the loop, so
            // ["a.jpg", "", "c.jpg"] sends only images[0], and the indices sent never have gaps.
            for (int i = 0; i < imageFiles.size(); i++) {
                String path = imageFiles.get(i);
                if (TextUtils.isEmpty(path)) break;
                File image = new File(path);
                RequestBody fileRequestBody = RequestBody.create(MediaType.parse("application/otcet-stream"), image);
                builder.addFormDataPart("images[" + i + "]", image.getName(), fileRequestBody);
                TLog.e("pathList==", "images[" + i + "]===" + image.getName());
            }
        }
        // Only user name, hx id and text go into the signed JSON. The permission and hx_ids that
        // publishCircleWithProgress adds are absent here.
        RequestPublishCircle circle = new RequestPublishCircle();
        circle.setUser_name(userName);
        circle.setHx_id(hxId);
        circle.setTxt(txt);
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(circle)));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.publishCircle(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity<UserInfoEntity>>>() {
                    @Override
                    public Observable<BaseResultEntity<UserInfoEntity>> apply(Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }

    /**
     * Returns nothing. The outcome reaches callBack, whose methods the callback executor from
     * initRetrofit runs on the main thread. The branch choice is the same as in publishCircle,
     * written the other way round: an empty videoFile selects the image loop, where imageFiles
     * must not be null.
     */
    public void publishCircleWithProgress(String userName, String hxId, String txt, String imageFile, String videoFile,
                               List<String> imageFiles, String permission, ArrayList<String> hx_ids, RetrofitCallBack<BaseResultEntity> callBack) {

        // LinkedHashMap keeps insertion order, so parts are listed as images, then video, then
        // sign. It is raw-typed and holds FileRequestBody values.
        LinkedHashMap map = new LinkedHashMap<>();
        if (TextUtils.isEmpty(videoFile)) {
            // Like publishCircle, the loop stops at the first null or empty path, so only a
            // leading run of paths is sent and the keys run images[0], images[1] and so on without
            // gaps.
            for (int i = 0; i < imageFiles.size(); i++) {
                String path = imageFiles.get(i);
                if (TextUtils.isEmpty(path)) break;
                File image = new File(path);
                RequestBody fileRequestBody = RequestBody.create(MediaType.parse("image/*"), image);
                // The key carries the filename inside the part name. Written as a
                // Content-Disposition name, images[0]"; filename="a.jpg yields name="images[0]";
                // filename="a.jpg", which gives a named part its file name. Each body is wrapped
                // with callBack.
                map.put("images[" + i + "]\"; filename=\"" + image.getName(), new FileRequestBody<>(fileRequestBody, callBack));

            }
        } else {
            File file = new File(videoFile);
            File image = new File(imageFile);
            RequestBody fileRequestBody = RequestBody.create(MediaType.parse("image/*"), image);
            map.put("images[0]\"; filename=\"" + image.getName(), new FileRequestBody<>(fileRequestBody, callBack));
            RequestBody videoRequestBody = RequestBody.create(MediaType.parse("video/*"), file);
            map.put("video[0]\"; filename=\"" + file.getName(), new FileRequestBody<>(videoRequestBody, callBack));
        }

        // Unlike publishCircle, permission and the hx_ids list also go into the signed JSON, so
        // these two settings exist only on this path.
        RequestPublishCircle circle = new RequestPublishCircle();
        circle.setUser_name(userName);
        circle.setHx_id(hxId);
        circle.setTxt(txt);
        circle.setPermission(permission);
        circle.setHx_ids(hx_ids);
        String sign = Encryptor.encrypt(GsonUtils.getJson(circle));
        FileRequestBody<BaseResultEntity> signBody = new FileRequestBody<>(RequestBody.create(MediaType.parse("text/*"), sign), callBack);
        map.put("sign", signBody);
        // The total is set after the last put, so it covers every part in the map, sign included,
        // and before enqueue, so it is in place before any bytes are written.
        callBack.setTotal(RetrofitUtils.getContentLength(map));
        // enqueue returns at once. The request runs on OkHttp's dispatcher threads, and Retrofit
        // hands callBack's response or failure to the executor that posts to the main looper.
        retrofitInterface.upCircleImage(map).enqueue(callBack);
    }

    /************************************
     * 群组
     ********************************************/
    public Observable<BaseResultEntity<GroupItem>> createGroup(String hxId, String groupName, List<String> hxIds) {
        // The three-argument constructor takes the group name first, then the creator id, then the
        // member ids. updateGroup uses a different constructor with its own argument order.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        UpdateGroupRequestWrapHxIds hxIdsEntity = new UpdateGroupRequestWrapHxIds(groupName, hxId, hxIds);
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(hxIdsEntity)));
        MultipartBody multipartBody = builder.build();
        // Same scheduling as the other Observables: the call runs on IO and the GroupItem of the
        // new group arrives on the main thread.
        return retrofitInterface.createGroup(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity<GroupItem>>>() {
                    @Override
                    public Observable<BaseResultEntity<GroupItem>> apply(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }

    /**
     * Only my_hx_id is sent. The reply is a list of GroupItem, and the main-thread subscriber
     * receives the whole list at once.
     */
    public Observable<BaseResultEntity<List<GroupItem>>> getGroups(String my_hx_id) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestGroups groups = new RequestGroups();
        groups.setMy_hx_id(my_hx_id);
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(groups)));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.getGroups(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity<List<GroupItem>>>>() {
                    @Override
                    public Observable<BaseResultEntity<List<GroupItem>>> apply(@NonNull Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }

    /**
     * The five-argument constructor takes groupId, groupName, groupDesc, hxId and the image list,
     * in that order. The images are strings inside the signed JSON, not uploaded file parts.
     */
    public Observable<BaseResultEntity> updateGroup(String groupId, String groupName, String groupDesc, List<String> groupImgs, String hxId) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        UpdateGroupRequestWrapHxIds hxIdsEntity = new UpdateGroupRequestWrapHxIds(groupId, groupName, groupDesc, hxId, groupImgs);
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(hxIdsEntity)));

        MultipartBody multipartBody = builder.build();
        return retrofitInterface.updateGroup(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity>>() {
                    @Override
                    public Observable<BaseResultEntity> apply(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }

    /**
     * groupId and hxId go into RequestGroupsDelete; the result is the untyped BaseResultEntity.
     */
    public Observable<BaseResultEntity> deleteGroup(String groupId, String hxId) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestGroupsDelete delete = new RequestGroupsDelete();
        delete.setGroup_id(groupId);
        delete.setHx_id(hxId);
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(delete)));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.deleteGroup(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity>>() {
                    @Override
                    public Observable<BaseResultEntity> apply(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }


    /**
     * groupId and the caller's my_hx_id go into RequestGroupMembers. The reply is a list of HxId
     * objects, not full user records.
     */
    public Observable<BaseResultEntity<List<HxId>>> getGroupMembers(String groupId, String my_hx_id) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestGroupMembers members = new RequestGroupMembers();
        members.setGroup_id(groupId);
        members.setMy_hx_id(my_hx_id);
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(members)));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.getGroupMembers(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity<List<HxId>>>>() {
                    @Override
                    public Observable<BaseResultEntity<List<HxId>>> apply(@NonNull Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }

    /**
     * All eight values go into the signed JSON. file and videoImage are strings carried in that
     * JSON, so no file part is uploaded here. The String parameter named context hides the class
     * field of the same name inside this method.
     */
    public Observable<BaseResultEntity> collect(String userId, String userName, String userIdFrom, String nickNameFrom, String objType, String context, String file, String videoImage) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestCollect collect = new RequestCollect();
        collect.setUser_id(userId);
        collect.setUser_name(userName);
        collect.setUser_id_from(userIdFrom);
        collect.setNick_name_from(nickNameFrom);
        collect.setObj_type(objType);
        collect.setContext(context);
        collect.setFile(file);
        collect.setVideo_image(videoImage);
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(collect)));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.collect(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity>>() {
                    @Override
                    public Observable<BaseResultEntity> apply(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }

    /**
     * With no arguments, the literal text {}, an empty JSON object, is encrypted directly instead
     * of a serialised request object. The call goes to getRechargeCinfig on the interface.
     */
    public Observable<BaseResultEntity<List<RechargeItem>>> getRechargeConfig() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("sign", Encryptor.encrypt("{}"));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.getRechargeCinfig(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity<List<RechargeItem>>>>() {
                    @Override
                    public Observable<BaseResultEntity<List<RechargeItem>>> apply(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }

    /**
     * money is passed as a double; user_name, currency and goods_id are strings set next to it in
     * RequestPayQRUrl.
     */
    public Observable<BaseResultEntity<PayQRUrlBean>> getPayQRUrl(double money, String user_name, String currency, String goodsId) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestPayQRUrl payQRUrl = new RequestPayQRUrl();
        payQRUrl.setMoney(money);
        payQRUrl.setUser_name(user_name);
        payQRUrl.setCurrency(currency);
        payQRUrl.setGoods_id(goodsId);
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(payQRUrl)));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.getPayQRUrl(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity<PayQRUrlBean>>>() {
                    @Override
                    public Observable<BaseResultEntity<PayQRUrlBean>> apply(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }

    /**
     * Content and user name go into RequestFeedback; the result is the untyped BaseResultEntity.
     */
    public Observable<BaseResultEntity> feedback(String content, String user_name) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestFeedback requestFeedback = new RequestFeedback();
        requestFeedback.setContent(content);
        requestFeedback.setUser_name(user_name);
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(requestFeedback)));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.feedback(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity>>() {
                    @Override
                    public Observable<BaseResultEntity> apply(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }

    /**
     * page is turned into a string before setting, so page 3 is sent as "3". getCircleList and
     * getNews pass their page as an int.
     */
    public Observable<BaseResultEntity<List<CollectItem>>> getCollects(String user_id, int page) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestGetCollects getCollects = new RequestGetCollects();
        getCollects.setUser_id(user_id);
        getCollects.setPage(page + "");
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(getCollects)));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.getCollects(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity<List<CollectItem>>>>() {
                    @Override
                    public Observable<BaseResultEntity<List<CollectItem>>> apply(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }

    /**
     * User name and an int page go into RequestGetNews; the reply is a list of NewsEntity.
     */
    public Observable<BaseResultEntity<List<NewsEntity>>> getNews(String userName, int page) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestGetNews news = new RequestGetNews();
        news.setUser_name(userName);
        news.setPage(page);
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(news)));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.getNews(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity<List<NewsEntity>>>>() {
                    @Override
                    public Observable<BaseResultEntity<List<NewsEntity>>> apply(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }


    /**
     * Only push_time is sent, as the string the caller passes; the reply is read as a
     * NewsExistEntity.
     */
    public Observable<BaseResultEntity<NewsExistEntity>> getNewsExist(String pushTime) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestGetNewsExist news = new RequestGetNewsExist();
        news.setPush_time(pushTime);
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(news)));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.getNewsExist(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity<NewsExistEntity>>>() {
                    @Override
                    public Observable<BaseResultEntity<NewsExistEntity>> apply(Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }

    /**
     * user_id and obj_id go into RequestDeleteCollect, sent to the deleteCollect interface method.
     */
    public Observable<BaseResultEntity> deleteCollects(String user_id, String obj_id) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestDeleteCollect deleteCollect = new RequestDeleteCollect();
        deleteCollect.setUser_id(user_id);
        deleteCollect.setObj_id(obj_id);
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(deleteCollect)));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.deleteCollect(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity>>() {
                    @Override
                    public Observable<BaseResultEntity> apply(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }

    /**
     * isTop and isQuiet are strings, not booleans, and go into the JSON exactly as the caller
     * passes them, along with the other five values.
     */
    public Observable<BaseResultEntity> changeUserExtendInfo(String userFrom, String userTo, String otherName,
                                                             String isTop, String isQuiet, String type, String otherInfo) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestChangeUserExtendInfo extendInfo = new RequestChangeUserExtendInfo();
        extendInfo.setUser_from(userFrom);
        extendInfo.setUser_to(userTo);
        extendInfo.setOther_name(otherName);
        extendInfo.setIs_top(isTop);
        extendInfo.setIs_quiet(isQuiet);
        extendInfo.setType(type);
        extendInfo.setOther_info(otherInfo);
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(extendInfo)));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.changeUserExtendInfo(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity>>() {
                    @Override
                    public Observable<BaseResultEntity> apply(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }


    /**
     * Takes no parameter: the user id is read from EMClient when this method is called, not at
     * subscription. HxIds is built with a null list, so only the caller's own id is supplied.
     */
    public Observable<BaseResultEntity<ServiceEntity>> getService() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String hxId = EMClient.getInstance().getCurrentUser();
        HxIds ids = new HxIds(hxId, null);
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(ids)));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.getService(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity<ServiceEntity>>>() {
                    @Override
                    public Observable<BaseResultEntity<ServiceEntity>> apply(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }

    /**
     * The only method with no multipart body and no sign field. type is handed straight to the
     * interface method, whose annotations decide how it is sent.
     */
    public Observable<BaseResultEntity<SignEntity>> about(String type) {
        return retrofitInterface.about(type).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity<SignEntity>>>() {
                    @Override
                    public Observable<BaseResultEntity<SignEntity>> apply(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }

    public Observable<BaseResultEntity<List<CircleMessageEntity>>> getCircleMessage(String my_hx_id, int page) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestCircleMessage circleMessage = new RequestCircleMessage();
        circleMessage.setHx_id(my_hx_id);
        circleMessage.setPage(page);
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(circleMessage)));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.getCircleMessage(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity<List<CircleMessageEntity>>>>() {
                    @Override
                    public Observable<BaseResultEntity<List<CircleMessageEntity>>> apply(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }

    public Observable<BaseResultEntity<CircleItem>> getCircleDetail(String moment_id) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestCircleDetail circleDetail = new RequestCircleDetail();
        circleDetail.setMoment_id(moment_id);
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(circleDetail)));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.getCircleDetail(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity<CircleItem>>>() {
                    @Override
                    public Observable<BaseResultEntity<CircleItem>> apply(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }

    /**
     * Takes no arguments. The current EMClient user and an avatar string of one space are wrapped
     * in RequestUserToken, and that JSON becomes the sign field.
     */
    public Observable<BaseResultEntity> resetUserToken() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String hxId = EMClient.getInstance().getCurrentUser();
        String avatar = " ";
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(new RequestUserToken(hxId, avatar))));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.resetUserToken(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity<ServiceEntity>>>() {
                    @Override
                    public Observable<BaseResultEntity<ServiceEntity>> apply(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }

    /**
     * The three values are passed to RequestPermission's constructor in the order myHxId, hxId,
     * permission.
     */
    public Observable<BaseResultEntity> setUserpermission(String myHxId, String hxId, String permission) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(new RequestPermission(myHxId, hxId, permission))));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.setUserpermission(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity<ServiceEntity>>>() {
                    @Override
                    public Observable<BaseResultEntity<ServiceEntity>> apply(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }

    /**
     * Reuses RequestCircleList with my_hx_id and hx_id set and no page set, and reads the reply as
     * a CircleForbidden.
     */
    public Observable<BaseResultEntity<CircleForbidden>> getUserpermission(String myHxId, String hxId) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestCircleList circleList = new RequestCircleList();
        circleList.setMy_hx_id(myHxId);
        circleList.setHx_id(hxId);
        builder.addFormDataPart("sign", Encryptor.encrypt(GsonUtils.getJson(circleList)));
        MultipartBody multipartBody = builder.build();
        return retrofitInterface.getUserpermission(multipartBody).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, Observable<BaseResultEntity<CircleForbidden>>>() {
                    @Override
                    public Observable<BaseResultEntity<CircleForbidden>> apply(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                        return Observable.error(e);
                    }
                });
    }
}
