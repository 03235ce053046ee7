package com.mivalio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.mivalio.appdata.Dependencies;
import com.mivalio.appdata.StorefrontCommonData;
import com.mivalio.bottomNevigation.activity.NavigationActivity;
import com.mivalio.models.BaseModel;
import com.mivalio.models.userdata.UserData;
import com.mivalio.retrofit2.APIError;
import com.mivalio.retrofit2.CommonParams;
import com.mivalio.retrofit2.ResponseResolver;
import com.mivalio.retrofit2.RestClient;

/**
 * The launcher: loads the user data for the stored access token (or a guest's) and opens the home
 * screen. Started with the CheckOutActivity flag (a login asked for by another screen), it hands
 * over to sign-in, whose result goes back to that screen.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A screen that needs a login starts this with the CheckOutActivity extra set to true.
        if (getIntent().getBooleanExtra(CheckOutActivity.class.getName(), false)) {
            // FORWARD_RESULT moves this activity's result target to sign-in, so this one can
            // finish at once. The copied extras carry the flag along.
            startActivity(new Intent(this, SignInActivity.class).putExtras(getIntent()).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
            finish();
            return;
        }
        setContentView(R.layout.activity_plain);
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.app_name);
        loadUserData(this, new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(mActivity, NavigationActivity.class).putExtras(new Bundle()));
                finish();
            }
        });
    }

    /**
     * Asks the backend for the user data of the stored access token, keeps it, then runs
     * onLoaded. A refused token is forgotten and the guest's user data is loaded instead.
     */
    static void loadUserData(final Activity activity, final Runnable onLoaded) {
        // With no stored token, an empty string is sent and the guest's user data comes back.
        CommonParams.Builder builder = new CommonParams.Builder().add("access_token", Dependencies.getAccessToken(activity));
        RestClient.getApiInterface(activity).getUserData(builder.build().getMap()).enqueue(new ResponseResolver<BaseModel>(activity, true, true) {
            @Override
            public void success(BaseModel baseModel) {
                StorefrontCommonData.setUserData(baseModel.toResponseModel(UserData.class));
                onLoaded.run();
            }

            @Override
            public void failure(APIError error, BaseModel baseModel) {
                // The retry runs with an empty token, so this check stops it repeating. A 401 for
                // a guest is not retried.
                if (error.getStatusCode() == 401 && !Dependencies.getAccessToken(activity).isEmpty()) {
                    Dependencies.setAccessToken(activity, "");
                    loadUserData(activity, onLoaded);
                }
            }
        });
    }
}
