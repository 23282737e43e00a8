package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.taltalia.qvfun.publico.util.CountdownTimer;

/**
 * A "send code" text that counts 60 seconds down after a code is sent and then shows its label
 * again. It is finished (a code may be sent) before the first start.
 */
public class CountDownText extends AppCompatTextView {
    private final CountdownTimer timer = new CountdownTimer(this);
    private CharSequence label;
    private boolean finished = true;

    public CountDownText(Context context, AttributeSet attrs) {
        super(context, attrs);
        timer.setDuration(60);
        timer.setFinishListener(new CountdownTimer.OnFinishListener() {
            @Override
            public void onFinish() {
                stopCountDown();
            }
        });
    }

    public void startCountDown() {
        if (finished) {
            label = getText();
        }
        finished = false;
        timer.start();
    }

    public boolean isFinished() {
        return finished;
    }

    public void stopCountDown() {
        timer.cancel();
        finished = true;
        setText(label);
    }
}
