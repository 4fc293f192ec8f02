/*
 * Runs an OnSubscribe's work on the RxJava io scheduler and delivers its results and errors to the
 * subscriber on the Android main thread.
 */
package com.sn.vhome.utils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxSchedulerUtils {

    public static void subscribeInBackground(Observable.OnSubscribe subscribe, Subscriber subscriber) {
        Observable.create(subscribe)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
