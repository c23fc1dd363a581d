/*
 * Retrofit declarations of the server calls, each returning an RxJava 1 Observable that a use case
 * subscribes to. Factory.create builds the client. On every request its OkHttp interceptor reads
 * the stored token from PrefsStore and adds it as a header, unless the method already set that
 * header itself, as getUser and uploadSignature do. Bodies are converted with Gson, and paths
 * resolve against ServerUrls.BASE_URL.
 */
package com.netease.bimdesk.data.remote;

import com.netease.bimdesk.data.ServerUrls;
import com.netease.bimdesk.data.entity.AccessTokenDTO;
import com.netease.bimdesk.data.entity.ApproveDetailWrapperDTO;
import com.netease.bimdesk.data.entity.ApproveFileInfo;
import com.netease.bimdesk.data.entity.LabelDTO;
import com.netease.bimdesk.data.entity.NoticesMessageDTO;
import com.netease.bimdesk.data.entity.ResourcesDTO;
import com.netease.bimdesk.data.entity.UserDTO;
import com.netease.bimdesk.data.local.prefs.PrefsStore;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The app's server. Each call carries the access token from PrefsStore "access-token".
 */
public interface ApiService {
    /**
     * This one string is both the header name and the PrefsStore key that holds the token; the
     * interceptor and DownloadResService depend on the two being the same.
     */
    String ACCESS_TOKEN = "access-token";

    /** Exchanges the login SDK's token of a mobile for the app's access token and user. */
    @FormUrlEncoded
    @POST("api/login")
    Observable<AccessTokenDTO> login(@Field("mobile") String mobile, @Field("ursToken") String ursToken);

    /**
     * A token passed here takes precedence, because the interceptor adds the stored one only when
     * this header is absent.
     */
    @GET("api/user")
    Observable<UserDTO> getUser(@Header(ACCESS_TOKEN) String accessToken);

    /**
     * The request carries no arguments beyond the token header that the interceptor adds.
     */
    @GET("api/resources/cared")
    Observable<List<ResourcesDTO>> getCaredResources();

    /** The labels put on a resource. */
    @GET("api/resources/{resId}/labels")
    Observable<List<LabelDTO>> getLabels(@Path("resId") String resId);

    /** Deletes a label; the server allows it for the label's creator only. */
    @DELETE("api/labels/{labelId}")
    Observable<ResponseBody> deleteLabel(@Path("labelId") String labelId);

    /** A page of notices, newest first, older than time when it is given. */
    @GET("api/notices")
    Observable<List<NoticesMessageDTO>> getNotices(@Query("keyword") String keyword, @Query("prjId") long prjId,
            @Query("category") String category, @Query("limit") int limit, @Query("time") Long time);

    /**
     * prjId and prsId are placed into the path, and Retrofit URL-encodes them.
     */
    @GET("api/projects/{prjId}/approvals/{prsId}")
    Observable<ApproveDetailWrapperDTO> getApproveDetail(@Path("prjId") String prjId, @Path("prsId") String prsId);

    /** Approves (agreed) or rejects the approval's current node. */
    @FormUrlEncoded
    @POST("api/projects/{prjId}/approvals/{prsId}/approve")
    Observable<Void> submitApprove(@Path("prjId") String prjId, @Path("prsId") String prsId,
            @Field("nodeId") String nodeId, @Field("agreed") boolean agreed, @Field("remark") String remark);

    /**
     * Posts with no body or form fields, so only completion or an error reaches the caller.
     */
    @POST("api/projects/{prjId}/approvals/{prsId}/withdraw")
    Observable<Void> withdrawApprove(@Path("prjId") String prjId, @Path("prsId") String prsId);

    /**
     * Takes the same path pair as getApproveDetail.
     */
    @GET("api/projects/{prjId}/approvals/{prsId}/files")
    Observable<List<ApproveFileInfo>> getApproveFiles(@Path("prjId") String prjId, @Path("prsId") String prsId);

    /** Keeps a user's signature image (PNG), sent with the access token the web page gave. */
    @POST("api/users/{userId}/signature")
    Observable<Void> uploadSignature(@Header(ACCESS_TOKEN) String accessToken, @Path("userId") String userId, @Body RequestBody png);

    /**
     * Each call builds a new client, interceptor and Retrofit instance, so a caller that wants one
     * shared service must keep the result.
     */
    class Factory {
        public static ApiService create() {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    String token = PrefsStore.getString(ACCESS_TOKEN);
                    // A header set by the method itself wins; with no stored token, the request
                    // goes out without the header.
                    if (request.header(ACCESS_TOKEN) == null && token != null) {
                        request = request.newBuilder().header(ACCESS_TOKEN, token).build();
                    }
                    return chain.proceed(request);
                }
            }).build();
            // The RxJava adapter is what allows the Observable return types above.
            return new Retrofit.Builder()
                    .baseUrl(ServerUrls.BASE_URL)
                    .client(client)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
    }
}
