/*
 * Supplies an RxJava transformer that subscribes upstream on the io scheduler and delivers on the
 * Android main thread. It also supplies a base Observer that maps onNext to onSuccess and onError
 * to onFailure, with logging and a Bugly report. applySchedulers uses delayError false, so an
 * error can overtake items still queued for the main thread; passing true delivers those items
 * first.
 */
package unnamed;

import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return applySchedulersWithDelay(false);
    }

    public static <T> ObservableTransformer<T, T> applySchedulersWithDelay(boolean delayError) {
        return observable -> subscribeAndObserve(delayError, observable);
    }

    /**
     * Works on raw types, so one helper serves every T, and the lambda in applySchedulersWithDelay
     * returns its result as ObservableSource<T> unchecked.
     */
    private static ObservableSource subscribeAndObserve(boolean delayError, Observable observable) {
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), delayError);
    }

    public static abstract class BaseObserver<T> implements Observer<T> {
        @Override
        public void onSubscribe(@NonNull Disposable d) {

        }

        @Override
        public void onNext(@NonNull T t) {
            onSuccess(t);
        }

        @Override
        public void onError(@NonNull Throwable e) {
            Logger.e(e, "BaseObserver onError");
            try {
                // The error is reported to Bugly only after onFailure returns. If onFailure
                // throws, only that exception is reported.
                onFailure(e);
                CrashReport.postCatchedException(e);
            } catch (Exception exception) {
                CrashReport.postCatchedException(exception);
            }
        }

        @Override
        public void onComplete() {
        }

        public abstract void onSuccess(@NonNull T t);

        public abstract void onFailure(@NonNull Throwable e);
    }


}
