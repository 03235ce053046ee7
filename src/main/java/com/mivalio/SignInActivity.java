/*
 * Reads both fields on a button tap and rejects empty input with a snackbar. It then posts the
 * credentials and stores the returned token. It reloads the user data through
 * SplashActivity.loadUserData before finishing.
 */
package com.mivalio;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.mivalio.appdata.Dependencies;
import com.mivalio.models.BaseModel;
import com.mivalio.retrofit2.APIError;
import com.mivalio.retrofit2.CommonParams;
import com.mivalio.retrofit2.ResponseResolver;
import com.mivalio.retrofit2.RestClient;
import com.mivalio.utility.Utils;

import java.util.Map;

/**
 * Signs the customer in with email and password, keeps the access token and the customer's user
 * data, and returns RESULT_OK.
 */
public class SignInActivity extends BaseActivity implements View.OnClickListener {

    private EditText etEmail, etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        findViewById(R.id.btnSignIn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The email is trimmed but the password is used as typed, so a password of only spaces
        // passes the empty check.
        String email = etEmail.getText().toString().trim();
        String password = etPassword.getText().toString();
        if (email.isEmpty()) {
            Utils.snackBar(mActivity, getString(R.string.error_enter_email));
            return;
        }
        if (password.isEmpty()) {
            Utils.snackBar(mActivity, getString(R.string.error_enter_password));
            return;
        }
        // The failure callback is empty, so on a refused sign-in the screen stays open and no
        // result is set here.
        CommonParams.Builder builder = new CommonParams.Builder().add("email", email).add("password", password);
        RestClient.getApiInterface(mActivity).signIn(builder.build().getMap()).enqueue(new ResponseResolver<BaseModel>(mActivity, true, true) {
            @Override
            public void success(BaseModel baseModel) {
                // The response data is read as a map; its accessToken entry goes through
                // String.valueOf, so a missing entry is stored as the text "null".
                Dependencies.setAccessToken(mActivity, String.valueOf(((Map<?, ?>) baseModel.data).get("accessToken")));
                // RESULT_OK is set only after the new user data is stored, so the calling screen
                // sees data for the new token.
                SplashActivity.loadUserData(mActivity, new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }

            @Override
            public void failure(APIError error, BaseModel baseModel) {
            }
        });
    }
}
