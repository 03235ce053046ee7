package com.mivalio.retrofit2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.mivalio.R;
import com.mivalio.models.BaseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The callback of an API call: success(body) when the answer is a BaseModel with status 200,
 * failure(error, body) otherwise and on a network error. It shows a progress dialog while the call
 * runs (showLoader, when the Context is an Activity) and a failure's message in a Toast (showError).
 */
public abstract class ResponseResolver<T> implements Callback<T> {
    private final Context context;
    private final boolean showError;
    private ProgressDialog progressDialog;

    public ResponseResolver(Context context, boolean showLoader, boolean showError) {
        this.context = context;
        this.showError = showError;
        // A non-Activity Context, such as the application's, cannot host a dialog, so no loader
        // shows then.
        if (showLoader && context instanceof Activity) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    public abstract void success(T t);

    public abstract void failure(APIError error, T t);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Dismissed first, so the dialog closes on every path, even if success or failure throws.
        dismissLoader();
        T body = response.body();
        // A BaseModel with a status other than 200 is a failure even when HTTP succeeded; the body
        // still goes to failure.
        if (body instanceof BaseModel && ((BaseModel) body).getStatus() == 200) {
            success(body);
        } else if (body instanceof BaseModel) {
            fail(new APIError(((BaseModel) body).getStatus(), ((BaseModel) body).getMessage()), body);
        } else {
            // No BaseModel body, as after an HTTP error, so the HTTP code and reason phrase are
            // used.
            fail(new APIError(response.code(), response.message()), body);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        dismissLoader();
        fail(new APIError(0, context.getString(R.string.no_internet_try_again)), null);
    }

    private void fail(APIError error, T body) {
        // A null or empty message shows no Toast, but failure still runs.
        if (showError && error.getMessage() != null && !error.getMessage().isEmpty()) {
            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
        failure(error, body);
    }

    private void dismissLoader() {
        if (progressDialog != null)
            progressDialog.dismiss();
        // Cleared so a later dismiss does nothing.
        progressDialog = null;
    }
}
