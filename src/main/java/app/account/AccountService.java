/* The account server's API (sign-in, user, membership orders, backup credentials), called through Retrofit. */
package app.account;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface AccountService {
    @FormUrlEncoded
    @POST("user/weixin_login")
    Call<UserInfo> weixinLogin(@Field("code") String code);

    @GET("user/info")
    Call<UserInfo> userInfo();

    @POST("user/logout")
    Call<ResponseBody> logout();

    @POST("user/unregister")
    Call<ResponseBody> unregister();

    @GET("backup/sts_token")
    Call<StsToken> stsToken();

    /** Answers the order string Alipay takes (pay_way 1) or WeChat Pay's PayReq fields as JSON (pay_way 0). */
    @FormUrlEncoded
    @POST("member/order")
    Call<ResponseBody> order(@Field("member_type") int memberType, @Field("pay_way") int payWay, @Field("from") String from);
}
