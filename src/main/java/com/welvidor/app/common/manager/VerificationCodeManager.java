/*
 * Drives the get-code button's 60-second resend countdown and keeps the last request time in the
 * CONFIG_APP store. Because that time is stored, the countdown resumes if the screen is reopened
 * within the window. initGetCode restores the state when the screen starts, clickGetCode records a
 * request and starts a full countdown, and onDestroy cancels any running timer.
 */
package com.welvidor.app.common.manager;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.welvidor.app.base.manager.StorageManager;

public class VerificationCodeManager {

    private CountDownTimer timer;
    private StorageManager storageManager = new StorageManager("CONFIG_APP");
    public void initGetCode(TextView getCodeTV) {
        // needTime is the time past the 60 s window. For example, a request made 20 s ago gives
        // -40000, so a 40 s countdown resumes. The -1 written by resetTime makes the value
        // positive, so the button is ready at once.
        long tempTime = System.currentTimeMillis() - 60 * 1000;
        long lastTime= storageManager.getLongData("CHECK_CODE_LAST");
        float needTime=tempTime-lastTime;
        if(needTime>0){
            getCodeTV.setText("获取验证码");
        }else{
            // Cancels any earlier countdown first, so two timers never write to the same view.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            getCodeTV.setEnabled(false);
            timer = new CountDownTimer((long)-needTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    getCodeTV.setText((int) millisUntilFinished / 1000 + "后重发");
                }
                @Override
                public void onFinish() {
                    getCodeTV.setText("重新获取");
                    getCodeTV.setEnabled(true);
                }
            };
            timer.start();
        }

    }

    public void clickGetCode(TextView getCodeTV) {
        storageManager.setData("CHECK_CODE_LAST",System.currentTimeMillis());
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        //获取验证码
        getCodeTV.setEnabled(false);
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeTV.setText((int) millisUntilFinished / 1000 + "s后重发");
            }

            @Override
            public void onFinish() {
                getCodeTV.setEnabled(true);
                getCodeTV.setText("重新获取");
            }
        };
        timer.start();
    }

    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void resetTime() {
        // Makes the next initGetCode treat the window as already expired.
        storageManager.setData("CHECK_CODE_LAST",-1L);
    }
}
