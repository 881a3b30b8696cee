package unnamed;

import io.reactivex.annotations.NonNull;

/**
 * Another name for RxSchedulers, whose observer names its success method onSuccess2.
 */
public class SchedulerTransformers extends RxSchedulers {

    public static abstract class BaseObserver<T> extends RxSchedulers.BaseObserver<T> {
        @Override
        public void onSuccess(@NonNull T t) {
            onSuccess2(t);
        }

        public abstract void onSuccess2(@NonNull T t);
    }
}
