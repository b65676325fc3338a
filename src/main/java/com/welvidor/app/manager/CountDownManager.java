/*
 * Drives a one-second Android CountDownTimer and writes the remaining time into up to six
 * TextViews, one for each digit of hours, minutes and seconds. Callers attach the views through
 * the setters and then call start. On each tick, any view still null is skipped. Calling start
 * again cancels the running timer first, so only one timer writes to the views at a time.
 */
package com.welvidor.app.manager;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.welvidor.app.base.util.DateUtil;

import java.util.List;

public class CountDownManager {
    private CountDownTimer timer;
    public CountDownManager countDownManager;


    private TextView hour1;
    private TextView hour2;
    private TextView minute1;
    private TextView minute2;
    private TextView second1;
    private TextView second2;

    public void start(long millisInFuture) {
        // Stops any earlier timer before creating the new one, so two timers never write to the
        // same views at once.
        cancel();
        timer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Indexes 0 to 5 are read as the two hour digits, the two minute digits and the
                // two second digits. A list shorter than six entries would throw
                // IndexOutOfBoundsException at the first get past its end.
                List<String> countDown = DateUtil.getCountDown(millisUntilFinished);
                if (hour1 != null) {
                    hour1.setText(countDown.get(0));
                }

                if (hour2 != null) {
                    hour2.setText(countDown.get(1));
                }

                if (minute1 != null) {
                    minute1.setText(countDown.get(2));
                }

                if (minute2 != null) {
                    minute2.setText(countDown.get(3));
                }

                if (second1 != null) {
                    second1.setText(countDown.get(4));
                }

                if (second2 != null) {
                    second2.setText(countDown.get(5));
                }
            }

            @Override
            public void onFinish() {

            }
        };
        timer.start();
    }

    /**
     * Does nothing when no timer exists. Nulling the field after cancelling makes a second call a
     * no-op.
     */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public TextView getHour1() {
        return hour1;
    }

    public void setHour1(TextView hour1) {
        this.hour1 = hour1;
    }

    public TextView getHour2() {
        return hour2;
    }

    public void setHour2(TextView hour2) {
        this.hour2 = hour2;
    }

    public TextView getMinute1() {
        return minute1;
    }

    public void setMinute1(TextView minute1) {
        this.minute1 = minute1;
    }

    public TextView getMinute2() {
        return minute2;
    }

    public void setMinute2(TextView minute2) {
        this.minute2 = minute2;
    }

    public TextView getSecond1() {
        return second1;
    }

    public void setSecond1(TextView second1) {
        this.second1 = second1;
    }

    public TextView getSecond2() {
        return second2;
    }

    public void setSecond2(TextView second2) {
        this.second2 = second2;
    }
}
