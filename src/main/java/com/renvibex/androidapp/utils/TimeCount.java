/*
 * Runs a countdown on a button after a code request. Each tick greys the button, blocks clicks and
 * shows the whole seconds left; finishing restores the theme colour, the label and clicks. Nothing
 * runs until the caller invokes start().
 */
package com.renvibex.androidapp.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.renvibex.androidapp.R;

/**
 * Function:验证码倒计时
 */
public class TimeCount extends CountDownTimer {
    Button bt;
    Context context;

    public TimeCount(long millisInFuture, long countDownInterval, Button bt, Context context) {
        super(millisInFuture, countDownInterval);
        this.bt = bt;
        this.context = context;
    }

    @Override
    public void onFinish() {
        bt.setBackgroundColor(context.getResources().getColor(R.color.theme_color));
        bt.setText("获取验证码");
        bt.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        bt.setBackgroundColor(context.getResources().getColor(R.color.gray));
        bt.setClickable(false);
        // Integer division drops the fraction, so 59,500 ms left shows 59.
        bt.setText(millisUntilFinished / 1000 + "秒");
    }
}
