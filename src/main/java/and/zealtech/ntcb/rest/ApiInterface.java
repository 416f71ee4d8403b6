/*
 * Declares the server's endpoints for Retrofit. Every call is a form-encoded POST under api/ and
 * returns a cold Observable, which sends the request only when subscribed, and again on each
 * subscription. Wrapping the body in Response means a non-2xx status arrives as an emitted item to
 * inspect, while network failures still arrive through onError. With Object as the body type, Gson
 * yields plain maps, lists, strings and doubles, which callers read by key. Most calls carry the
 * platform and session token fields.
 */
package and.zealtech.ntcb.rest;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The library server's calls. Each reply is a JSON object with "status" ("success" or not), "msg",
 * "msg_th" and "result".
 */
public interface ApiInterface {

    @FormUrlEncoded
    @POST("api/banner")
    Observable<Response<Object>> getBanner(@Field("platform") String key, @Field("token") String token);

    /**
     * Search and paging share this call. Offset and limit travel as strings, so callers format the
     * numbers themselves, and any filter passed as null is left out of the body.
     */
    @FormUrlEncoded
    @POST("api/product/list")
    Observable<Response<Object>> getProductList(@Field("platform") String key, @Field("token") String token, @Field("q") String q,
                                                @Field("sort") String sort, @Field("a") String a, @Field("f") String f,
                                                @Field("offset") String offset, @Field("limit") String limit, @Field("scope") String scope);

    @FormUrlEncoded
    @POST("api/product/main")
    Observable<Response<Object>> getProductMainList(@Field("platform") String key, @Field("token") String token);

    /**
     * Asks for one product by parent_aid together with its type.
     */
    @FormUrlEncoded
    @POST("api/product/detail")
    Observable<Response<Object>> getDetail(@Field("platform") String platform, @Field("token") String token,
                                           @Field("type") String type, @Field("parent_aid") String parent_aid);

    /**
     * Needs only platform and token, like the borrow and history calls below.
     */
    @FormUrlEncoded
    @POST("api/reserve/check")
    Observable<Response<Object>> getReserveListCheck(@Field("platform") String key, @Field("token") String token);

    @FormUrlEncoded
    @POST("api/borrow")
    Observable<Response<Object>> getBorrow_Return(@Field("platform") String platform, @Field("token") String token);

    @FormUrlEncoded
    @POST("api/history")
    Observable<Response<Object>> getHistory(@Field("platform") String platform, @Field("token") String token);

    /**
     * Sends device_id, the Firebase messaging token and the member aid, with no session token
     * field.
     */
    @FormUrlEncoded
    @POST("api/push/register")
    Observable<Response<Object>> getRegisterPush(@Field("platform") String key, @Field("device_id") String deviceid,
                                                 @Field("firebase_token") String firebasetoken, @Field("aid") String aid);

    /**
     * Same fields as reserve/list plus show_option.
     */
    @FormUrlEncoded
    @POST("api/reserve/borrow-return")
    Observable<Response<Object>> getReserveAndBorrow_Return(@Field("platform") String mod, @Field("token") String token,
                                                            @Field("product_type") String product_type, @Field("show_option") String show_option);

    @FormUrlEncoded
    @POST("api/reserve/list")
    Observable<Response<Object>> getReserveList(@Field("platform") String mod, @Field("token") String token,
                                                @Field("product_type") String product_type);

    /**
     * Confirms one copy's reservation, sending confirm_code and product_type_aid as given.
     */
    @FormUrlEncoded
    @POST("api/reserve/confirm")
    Observable<Response<Object>> getconfirmReserve(@Field("platform") String mod, @Field("token") String token, @Field("type") String type,
                                                   @Field("copy_aid") String copy_aid, @Field("confirm_code") String confirm_code,
                                                   @Field("product_type_aid") String product_type_aid);

    /**
     * Cancels by type and copy_aid, whereas cancel-book below names the product by parent_aid.
     */
    @FormUrlEncoded
    @POST("api/reserve/cancel")
    Observable<Response<Object>> getCancelReserve(@Field("platform") String mod, @Field("token") String token,
                                                  @Field("type") String type, @Field("copy_aid") String copy_aid);

    @FormUrlEncoded
    @POST("api/reserve/cancel-book")
    Observable<Response<Object>> getCancelReserveBook(@Field("platform") String mod, @Field("token") String token,
                                                      @Field("parent_aid") String parent_aid, @Field("copy_aid") String copy_aid);

    @FormUrlEncoded
    @POST("api/reserve/book")
    Observable<Response<Object>> getReserveBook(@Field("platform") String platform, @Field("token") String token,
                                                @Field("parent_aid") String parent_aid, @Field("copy_aid") String copy_aid);

    @FormUrlEncoded
    @POST("api/renew")
    Observable<Response<Object>> getRenew(@Field("platform") String platform, @Field("token") String token,
                                          @Field("parent_aid") String parent_aid, @Field("copy_aid") String copy_aid);

    /**
     * Posts a point and review text for one copy to api/review/add. Unlike the other member
     * actions, it sends no token field.
     */
    @FormUrlEncoded
    @POST("api/review/add")
    Observable<Response<Object>> getReviewList(@Field("platform") String platform, @Field("point") String point, @Field("review") String review,
                                               @Field("parent_aid") String parent_aid, @Field("copy_aid") String copy_aid,
                                               @Field("type_subtitle") String type_subtitle);

    @FormUrlEncoded
    @POST("api/shelf/add")
    Observable<Response<Object>> getAddShelf(@Field("platform") String platform, @Field("token") String token,
                                             @Field("parent_aid") String parent_aid, @Field("copy_aid") String copy_aid);

    /**
     * News list, then detail and comments of one item keyed by news_aid.
     */
    @FormUrlEncoded
    @POST("api/news/list")
    Observable<Response<Object>> getNewsList(@Field("platform") String platform, @Field("token") String token);

    @FormUrlEncoded
    @POST("api/news/detail")
    Observable<Response<Object>> getNewsDetail(@Field("platform") String channel, @Field("token") String token, @Field("news_aid") String news_aid);

    @FormUrlEncoded
    @POST("api/news/comments")
    Observable<Response<Object>> getCommentNewsList(@Field("platform") String channel, @Field("token") String token, @Field("news_aid") String news_aid);

    @FormUrlEncoded
    @POST("api/news/comment/add")
    Observable<Response<Object>> getAddCommentNews(@Field("platform") String channel, @Field("token") String token,
                                                   @Field("news_aid") String news_aid, @Field("comment") String comment);

    /**
     * Wow, cheer and thanks each send a status string for one news item. The comment variant below
     * keys by comment_aid instead.
     */
    @FormUrlEncoded
    @POST("api/news/wow")
    Observable<Response<Object>> getWowNews(@Field("platform") String platform, @Field("token") String token,
                                            @Field("news_aid") String news_aid, @Field("status") String status);

    @FormUrlEncoded
    @POST("api/news/cheer")
    Observable<Response<Object>> getCheerNews(@Field("platform") String platform, @Field("token") String token,
                                              @Field("news_aid") String news_aid, @Field("status") String status);

    @FormUrlEncoded
    @POST("api/news/thanks")
    Observable<Response<Object>> getThankNews(@Field("platform") String platform, @Field("token") String token,
                                              @Field("news_aid") String news_aid, @Field("status") String status);

    @FormUrlEncoded
    @POST("api/news/comment/wow")
    Observable<Response<Object>> getWowComment(@Field("platform") String platform, @Field("token") String token,
                                               @Field("comment_aid") String comment_aid, @Field("status") String status);

    /**
     * Sends a reviewed title, description and ref_link against an aid.
     */
    @FormUrlEncoded
    @POST("api/news/review")
    Observable<Response<Object>> getReview(@Field("platform") String platform, @Field("token") String token, @Field("aid") String aid,
                                           @Field("title") String title, @Field("description") String description, @Field("ref_link") String ref_link);

    /**
     * No token is needed here. On refusal the reply's msg, or msg_th for Thai, is the text the
     * sign-in screen shows, as the tests check.
     */
    @FormUrlEncoded
    @POST("api/login")
    Observable<Response<Object>> getLogin(@Field("platform") String platform, @Field("email") String email, @Field("password") String password);

    /**
     * Every profile field goes in one form. Passing null for corp or position drops it from the
     * body.
     */
    @FormUrlEncoded
    @POST("api/register")
    Observable<Response<Object>> getRegister(@Field("platform") String platform, @Field("email") String email, @Field("password") String password,
                                             @Field("firstname") String firstname, @Field("lastname") String lastname,
                                             @Field("corp") String corp, @Field("position") String position,
                                             @Field("gender") String gender, @Field("phone") String phone);

    /**
     * The only call without a platform field. The tests call it with card "android" and empty
     * device_id and token to read the department names from result.
     */
    @FormUrlEncoded
    @POST("api/department")
    Observable<Response<Object>> getDepartment(@Field("card") String card, @Field("device_id") String device_id, @Field("token") String token);

    /**
     * Needs only the platform. The result array has one entry per help page, and the help screen's
     * pager shows that many pages.
     */
    @FormUrlEncoded
    @POST("api/help")
    Observable<Response<Object>> getHelp(@Field("platform") String platform);
}
