/*
 * A Retrofit interface. Each method returns a Call that does nothing until the caller executes or
 * enqueues it. The answers are parsed into the model classes by the Retrofit instance's converter.
 */
package ph.talrolor.birthdayvideomaker.model;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app's REST backend, relative to the base URL that Remote Config gives (key b_bl):
 * <ul>
 * <li>GET update_check?package=&lt;packageName&gt; answers a {@link FirebaseModel}</li>
 * <li>POST insert_id (form fields token, android_id, device_name) registers the device for push
 * messages; its answer is ignored</li>
 * <li>GET musics?type=songs answers a {@link MusicMaster}</li>
 * </ul>
 */
public interface Api {
    @GET("update_check")
    Call<FirebaseModel> updateCheck(@Query("package") String packageName);

    @FormUrlEncoded
    @POST("insert_id")
    Call<ResponseBody> insertId(@Field("token") String token, @Field("android_id") String androidId, @Field("device_name") String deviceName);

    @GET("musics")
    Call<MusicMaster> getMusics(@Query("type") String type);
}
