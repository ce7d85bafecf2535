/*
 * Runs a four second splash countdown, then sends the user to MainActivity or LoginAndRegActivity
 * depending on the stored "isLogin" flag. A skip button does the same at once. When the user is
 * logged in, it also refreshes the user profile in the background and saves it through
 * LoginResultEntity. The isClick flag and the timer cancel in onDestroy keep the two exit paths
 * from both firing.
 */
package com.renvibex.androidapp.activity;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.renvibex.androidapp.Constants;
import com.renvibex.androidapp.MainActivity;
import com.renvibex.androidapp.R;
import com.renvibex.androidapp.common.net.http.HttpMethod;
import com.renvibex.androidapp.common.net.http.RequestInterface;
import com.renvibex.androidapp.model.LoginResultEntity;
import com.renvibex.androidapp.utils.JsonUtils;
import com.renvibex.androidapp.utils.SharedPreferencesUtils;
import com.renvibex.androidapp.utils.ToastUtils;

public class AdActivity extends BaseActivity implements View.OnClickListener {


    ImageView ad_image;
    private Button ad_bt_pass;
    private boolean isClick = false;
    private CountDownTimer time;

    @Override
    public void setContentView() {
        this.setContentView(R.layout.activity_ad);
    }

    @Override
    public void initViews() {
        ad_image = (ImageView) findViewById(R.id.ad_image);
        ad_bt_pass = (Button) findViewById(R.id.ad_bt_pass);
    }

    @Override
    public void initListeners() {
        ad_bt_pass.setOnClickListener(this);//点击了跳过

    }

    @Override
    public void initData() {
        if(isLogin()){
            HttpMethod.getUserInfo(mContext,new UserInfoRequest());
        }

        // Counts down 4000 ms in total with a tick every 1000 ms. The label shows whole seconds
        // left by integer division, so 3999 ms remaining reads as 3.
        time = new CountDownTimer(4000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                ad_bt_pass.setText("跳过 "+millisUntilFinished/1000+"秒");
            }

            @Override
            public void onFinish() {
                //点击了跳过 就由onclick监听来控制跳转
                if(!isClick){
                    if(isLogin()){
                        myStartIntent(mContext, MainActivity.class);
                    }else{
                        myStartIntent(mContext, LoginAndRegActivity.class);
                    }
                }
                finish();
            }
        };

        //启动倒计时
        time.start();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ad_bt_pass:  //跳过 直接跳转
                // Set before navigating so that a late onFinish takes no second route.
                isClick = true;
                if(isLogin()){
                    myStartIntent(mContext, MainActivity.class);
                }else{
                    myStartIntent(mContext, LoginAndRegActivity.class);
                }
                finish();
                break;
        }
    }

    //判断是否登录
    boolean isLogin(){
        // A missing key counts as logged out because of the false default.
        return SharedPreferencesUtils.getInstance(mContext).get("isLogin",false);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onFinish cannot start a new screen after this one is gone, as
        // happens after a skip.
        time.cancel();
    }

    class UserInfoRequest implements RequestInterface {
        @Override
        public void requestSuccess(String result) {
            //调用接口成功
            Log.i("error----------", result);
            try {
                // The parsed response's string form is compared with the success code. Only then
                // is the response parsed again as LoginResultEntity and its result saved. Any
                // parse failure lands in the catch and shows a generic failure toast.
                if (JsonUtils.jiexiResult(result, LoginResultEntity.class).toString().equals(Constants.SuccessCode)) {
                    LoginResultEntity mLoginResultEntity = (LoginResultEntity) JsonUtils.jiexiResult(result, LoginResultEntity.class);
                    mLoginResultEntity.save(mContext,mLoginResultEntity.result);
                } else {
                    //接口返回了错误信息 只显示提示的消息
                    JsonUtils.ToastError(result, mContext);
                }

            } catch (Exception e) {
                ToastUtils.shortToast(mContext, "获取数据失败");
            }
        }

        @Override
        public void requestError(VolleyError error) {
        }
    }
}
