/*
 * Shows a seconds countdown in a TextView, ticking once per second on the main thread through an
 * RxJava interval. start cancels any running count, shows the full duration, then lowers it on
 * each tick; at zero it stops and calls the finish listener. release stops the count and drops the
 * view.
 */
package com.taltalia.qvfun.publico.util;

import android.widget.TextView;

import com.velvelix.mvpart.util.AppLog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class CountdownTimer {
	private TextView textView;
	private int remainingSeconds;
	private int duration;
	private OnFinishListener finishListener;
	/**
	 * Subscription of the current run, replaced on every start; cancel disposes it.
	 */
	private Disposable disposable;

	public CountdownTimer(TextView textView) {
		this.textView = textView;
	}

	public void setFinishListener(OnFinishListener finishListener) {
		this.finishListener = finishListener;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void start() {
		// Stops any previous run first, so two intervals never decrement the same counter.
		cancel();
		remainingSeconds = duration; // 设置倒计时秒数
		if (textView == null) {
			cancel();
			return;
		}
		// With a duration of 3 the view shows 3 at once, then 2, 1 and 0 one second apart, and the
		// listener fires when 0 is shown.
		textView.setText(String.valueOf(remainingSeconds));
		Observable.interval(1, TimeUnit.SECONDS)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Long>() {
					@Override
					public void onSubscribe(Disposable d) {
						disposable = d;
					}

					@Override
					public void onNext(Long aLong) {
						AppLog.debug("time = " + remainingSeconds);
						if (textView == null) {
							cancel();
						}
						remainingSeconds--;
						textView.setText(String.valueOf(remainingSeconds));
						// A duration of 0 or less ends on the first tick, after showing -1 or
						// lower.
						if (remainingSeconds <= 0) {
							cancel();
							if (finishListener != null) {
								finishListener.onFinish();
							}
						}
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onComplete() {

					}
				});
	}

	/**
	 * Calling it before start, or twice, does nothing extra.
	 */
	public void cancel() {
		if (disposable != null && !disposable.isDisposed()) {
			disposable.dispose();
		}
	}

	public void release() {
		cancel();
		textView = null;
	}

	public interface OnFinishListener {
		void onFinish();
	}
}
