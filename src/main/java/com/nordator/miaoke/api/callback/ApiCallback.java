/*
 * Base Retrofit callback that routes every call result down one of two paths. 2xx responses go to
 * onSuccess, while other statuses and transport failures become an ErrorResult.ErrorBean passed to
 * handleError. On a 403 "forbidden", handleError clears the stored login and API token and opens
 * the login screen; otherwise it shows the message. onComplete runs after either path.
 */
package com.nordator.miaoke.api.callback;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.nordator.miaoke.App;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.ui.main.LoginActivity;
import com.nordator.miaokecore.utils.ConnectivityUtils;
import com.nordator.miaokecore.utils.EventBus;
import com.nordator.miaokecore.utils.JsonUtils;
import com.nordator.miaokecore.utils.ToastUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * API回调
 *
 * @param <T> 实体类型
 */
public abstract class ApiCallback<T> implements Callback<T> {
    /**
     * 当成功时触发
     *
     * @param statusCode   状态码
     * @param responseBody
     */
    public abstract void onSuccess(int statusCode, T responseBody);

    /**
     * Transport failures have no HTTP status, so 0 is passed, which keeps them out of the 403
     * branch.
     */
    @Override
    public void onFailure(Call<T> call, Throwable throwable) {
        ErrorResult.ErrorBean error = ErrorResult.generateError(null, throwable.getLocalizedMessage());
        handleError(0, error);
        onComplete();
    }

    /**
     * 请求结束时触发（成功或失败之后）
     */
    protected void onComplete() {
    }

    /**
     * 展示错误信息
     *
     * @param msg
     */
    private void showError(String msg) {
        // When offline, the server message is replaced by a generic network-error text.
        if (ConnectivityUtils.isConnected(App.getInstance())) {
            ToastUtils.show(App.getInstance(), msg);
        } else {
            ToastUtils.show(App.getInstance(), "网络错误，请检查您的网络连接。");
        }
    }

    /**
     * 处理错误，403 forbidden 时清除登录信息并跳转到登录页
     */
    public void handleError(int statusCode, ErrorResult.ErrorBean error) {
        // Both the 403 status and the error code "forbidden" must match; a 403 with any other code
        // goes to the message branch.
        if (statusCode == 403 && "forbidden".equals(error.getError())) {
            ToastUtils.show(App.getInstance(), "你没有权限访问，请重新登录。");
            AppPreferences.setToken(App.getInstance(), null);
            AppPreferences.setUserId(App.getInstance(), null);
            AppPreferences.setUser(App.getInstance(), null);
            ApiClient.getInstance().clearToken();
            redirectToLogin();
        } else {
            // reason wins over error. If both are empty, no toast is shown and "unknown error" is
            // only logged.
            String errorMsg = "unknown error";

            if (!TextUtils.isEmpty(error.getReason())) {
                errorMsg = error.getReason();
                showError(errorMsg);
            } else if (!TextUtils.isEmpty(error.getError())) {
                errorMsg = error.getError();
                showError(errorMsg);
            }

            Log.e("onFailure", "onFailure=" + errorMsg);
            Log.e("onFailure", "onFailure=" + statusCode);
        }
    }

    /**
     * 跳转到登录页
     */
    protected void redirectToLogin() {
        Intent i = new Intent(App.getInstance(), LoginActivity.class);
        // Required because the activity is started from the application context rather than an
        // activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getInstance().startActivity(i);
        // The event carries the LoginActivity class itself as its payload.
        EventBus.getInstance().post(LoginActivity.class);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {

        int statusCode = response.code();

        if (response.isSuccessful()) { //2xx
            onSuccess(statusCode, response.body());
            Log.e("onSuccess", "onSuccess=" + response.body());
        } else {
            try {
                ResponseBody responseBody = response.errorBody();
                // A missing error body is parsed as an empty JSON object.
                String errorBody = responseBody == null ? "{}" : responseBody.string();
                ErrorResult result = JsonUtils.fromJson(errorBody, ErrorResult.class);
                // When parsing yields null, an empty ErrorBean is used, so handleError finds no
                // reason or error and only logs.
                ErrorResult.ErrorBean error = result == null ? new ErrorResult.ErrorBean() : result.getError();
                handleError(statusCode, error);
            } catch (Exception ex) {
                ex.printStackTrace();
                ErrorResult.ErrorBean error = ErrorResult.generateError(null, ex.getLocalizedMessage());
                handleError(statusCode, error);
            }
        }
        // Reached after onSuccess or handleError returns.
        onComplete();
    }
}
