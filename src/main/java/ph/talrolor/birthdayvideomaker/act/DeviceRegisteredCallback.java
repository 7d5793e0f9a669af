/*
 * Meets Retrofit's Callback contract with empty bodies, so both a server response and a network
 * failure are dropped without any effect.
 */
package ph.talrolor.birthdayvideomaker.act;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The answer to the device registration (Api.insertId): nothing is read from it.
 */
public final class DeviceRegisteredCallback implements Callback<ResponseBody> {
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
    }
}
