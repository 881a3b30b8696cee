/*
 * Switches the app's base URL to a backup domain after repeated request timeouts. handleError is
 * the entry point: the first two consecutive SocketTimeoutExceptions each ping the health-confirm
 * endpoint of the current base URL, the third starts a switch, and any other error resets the
 * counters. A switch gets a BackupDomainInfo either from AppSettings or by fetching and
 * Base64-decoding the remote setting. It then passes that info through detectDomains, a
 * reachability gate over its detection addresses, and probeDomains, which finds the first enabled
 * domain whose health-confirm URL answers. DynamicDomainObserver saves that address as the new
 * base URL and resets state, or schedules delayed retries of the remote fetch on failure.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Pair;

import com.app.bfb.base.entities.BackupDomainInfo;
import com.app.bfb.exception.ServerDataErrorException;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

public class DynamicDomainManager {

    /**
     * Timeout count that triggers a switch; handleError compares with ==, so timeouts after the
     * third do nothing until reset clears the counter.
     */
    private static final int MAX_TIMEOUT_RETRIES = 3;

    /**
     * Consecutive SocketTimeoutExceptions seen since the last reset.
     */
    private int timeoutCount;
    /**
     * Failed switch attempts; DynamicDomainObserver.onFailure gives up once this exceeds 3.
     */
    private int switchFailCount;
    /**
     * Holds the health-confirm ping subscriptions; cleared when a switch starts and on reset.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Subscription of the most recent DynamicDomainObserver, disposed by reset so a running switch
     * chain is cancelled.
     */
    private Disposable switchDisposable;

    private DynamicDomainManager() {
    }

    /**
     * Holder idiom: the instance is created when getInstance first loads this class.
     */
    static class InstanceHolder {
        private static final DynamicDomainManager instance = new DynamicDomainManager();

        private InstanceHolder() {
        }
    }

    @NonNull
    public static DynamicDomainManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Health-check address for a host; used both for the current base URL and for each candidate
     * domain.
     */
    @NonNull
    public static String buildHealthConfirmUrl(String baseUrl) {
        return RetrofitApiClient.buildBaseUrl(baseUrl) + "app/health/confirm";
    }

    public void handleError(Throwable throwable) {
        if (throwable instanceof SocketTimeoutException) {
            timeoutCount++;
            // Example: timeouts 1 and 2 each ping the current host, timeout 3 lands here, and
            // timeout 4 matches neither branch.
            if (timeoutCount == MAX_TIMEOUT_RETRIES) {
                clearDisposables();
                // A cached list skips the remote fetch; without one, requestBackupDomainInfo
                // fetches, stores and then probes it.
                BackupDomainInfo backupDomainInfo = AppSettings.getBackupDomainList();
                if (backupDomainInfo == null) {
                    requestBackupDomainInfo()
                            .compose(SchedulerTransformers.applySchedulers())
                            .subscribe(new DynamicDomainObserver());
                } else {
                    // Same detection-then-domain probing as the remote path, applied to the cached
                    // list.
                    detectDomains(backupDomainInfo)
                            .flatMap(info -> probeDomains(info))
                            .compose(SchedulerTransformers.applySchedulers()).subscribe(new DynamicDomainObserver());
                }
            } else if (timeoutCount < MAX_TIMEOUT_RETRIES) {
                // 重试时尝试访问健康检查接口
                pingHealthConfirm();
            }
        } else {
            reset();
        }
    }

    /**
     * Results and errors are discarded; the request only gives the current host another chance
     * before the third timeout.
     */
    private void pingHealthConfirm() {
        ApiClient.getInstance().getString(buildHealthConfirmUrl(AppSettings.getBaseUrl()))
                .compose(SchedulerTransformers.applySchedulers())
                .subscribe(new RetrofitApiClient.ResultCallback<String>() {
                    @Override
                    public void onResult(@NonNull String str) {
                        // ignore
                    }

                    @Override
                    public void onErrorMessage(String message) {
                        // ignore
                    }

                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        super.onSubscribe(d);
                        // Tracking the subscription lets clearDisposables cancel an outstanding
                        // ping when a switch begins.
                        disposables.add(d);
                    }
                });
    }

    /**
     * Remote path: the setting string is decoded and detected, then the surviving info is probed
     * for a working domain.
     */
    private Observable<String> requestBackupDomainInfo() {
        return ApiClient.getInstance().getRemoteSetting()
                .flatMap(content -> parseBackupDomainInfo(content))
                .flatMap(info -> probeDomains(info));
    }

    private ObservableSource<BackupDomainInfo> parseBackupDomainInfo(String content) throws Exception {
        // The setting is Base64 text; the decoded bytes become JSON text using the platform
        // default charset.
        String firstLevel = new String(Base64Decoder.decode(content));
        BackupDomainInfo backupDomainInfo = GsonHolder.getGson().fromJson(firstLevel, BackupDomainInfo.class);
        if (backupDomainInfo == null) {
            return Observable.error(new ServerDataErrorException("BackupDomainInfo为null"));
        } else {
            // Stored before detection, so a later third timeout takes the cached path even if this
            // detection fails.
            AppSettings.setBackupDomainList(backupDomainInfo);
            return detectDomains(backupDomainInfo);
        }
    }

    public void reset() {
        timeoutCount = 0;
        switchFailCount = 0;
        clearDisposables();
        // Cancels any in-flight switch, including the one whose success handler calls reset.
        if (switchDisposable != null) {
            switchDisposable.dispose();
            switchDisposable = null;
        }
    }

    public void clearDisposables() {
        disposables.clear();
    }

    @SuppressWarnings("Anonymous2MethodRef")
    private Observable<BackupDomainInfo> detectDomains(BackupDomainInfo detection) {
        // Emits the given info itself, not anything read from responses: it passes only if at
        // least one enabled detection address answers. Probes run in parallel on io threads, the
        // first success wins, and if none succeed firstOrError signals NoSuchElementException.
        return Observable.fromIterable(detection.detections)
                // 去除禁用的探测
                .filter(item -> item.isEnable())
                // 探测域名是否可以访问
                .flatMap(item -> probeDetection(detection, item))
                // 过滤掉无效探测
                .filter(result -> isProbeSuccess(result))
                // 提取出BackupDomainInfo
                .map(result -> extractInfo(result))
                .firstOrError()
                .toObservable();
    }

    @NonNull
    private static ObservableSource<Pair<Boolean, BackupDomainInfo>> probeDetection(BackupDomainInfo detection,
                                                   BackupDomainInfo.BackupDomainItem item) throws Exception {
        // Any response body counts as success; a request error becomes a false pair so one failed
        // probe does not end the merged stream.
        return ApiClient.getInstance().getString(String.format("https://%s", item.addr))
                .map(content -> toProbeResult(detection, content))
                .onErrorReturnItem(new Pair<>(false, detection))
                .subscribeOn(Schedulers.io());
    }

    @NonNull
    private static Pair<Boolean, BackupDomainInfo> toProbeResult(BackupDomainInfo detection, String content) throws Exception {
        return new Pair<>(true, detection);
    }

    private static boolean isProbeSuccess(Pair<Boolean, BackupDomainInfo> pair) throws Exception {
        return pair.first;
    }

    private static BackupDomainInfo extractInfo(Pair<Boolean, BackupDomainInfo> pair) throws Exception {
        return pair.second;
    }

    @SuppressWarnings("Anonymous2MethodRef")
    private Observable<String> probeDomains(BackupDomainInfo detection) {
        // Returns the addr of the first enabled domain whose health-confirm URL responds. If none
        // respond, first supplies the empty string, which requireNonEmpty turns into a
        // NullPointerException error for the observer.
        return Observable.fromIterable(detection.domains)
                // 去除禁用的域名
                .filter(item -> item.isEnable())
                // 探测域名是否可以访问
                .flatMap(item -> probeDomain(item))
                // 过滤掉无效探测
                .filter(result -> isDomainProbeSuccess(result))
                // 提取出addr
                .map(result -> extractAddr(result))
                .first("")
                .map(addr -> requireNonEmpty(addr))
                .toObservable();
    }

    @NonNull
    private static ObservableSource<Pair<Boolean, BackupDomainInfo.BackupDomainItem>> probeDomain(BackupDomainInfo.BackupDomainItem item) throws Exception {
        // Failures map to (false, null); the filter in probeDomains drops them before extractAddr
        // dereferences the item.
        return ApiClient.getInstance().getString(buildHealthConfirmUrl(item.addr))
                .map(content -> toDomainProbeResult(item, content))
                .onErrorReturnItem(new Pair<Boolean, BackupDomainInfo.BackupDomainItem>(false, null))
                .subscribeOn(Schedulers.io());
    }

    @NonNull
    private static Pair<Boolean, BackupDomainInfo.BackupDomainItem> toDomainProbeResult(BackupDomainInfo.BackupDomainItem item, String content)
            throws Exception {
        return new Pair<>(true, item);
    }

    private static boolean isDomainProbeSuccess(Pair<Boolean, BackupDomainInfo.BackupDomainItem> pair) throws Exception {
        return pair.first;
    }

    private static String extractAddr(Pair<Boolean, BackupDomainInfo.BackupDomainItem> pair) throws Exception {
        return pair.second.addr;
    }

    @NonNull
    private static String requireNonEmpty(String addr) throws Exception {
        // Also rejects a successful domain whose addr is empty.
        if (TextUtils.isEmpty(addr)) {
            throw new NullPointerException();
        } else {
            return addr;
        }
    }

    /**
     * retryWhen handler: each upstream error becomes a 5-second timer that resubscribes, except
     * NoSuchElementException, which ends the sequence with that error.
     */
    static class RetryDelayFunction implements Function<Observable<Throwable>, ObservableSource<?>> {
        private RetryDelayFunction() {
        }

        @Override
        public ObservableSource<?> apply(@io.reactivex.annotations.NonNull Observable<Throwable> throwableObservable) throws Exception {
            return retryWithDelay(throwableObservable);
        }

        @NonNull
        public ObservableSource<?> retryWithDelay(@io.reactivex.annotations.NonNull Observable<Throwable> throwableObservable) throws Exception {
            return throwableObservable
                    .flatMap(throwable -> delayForRetry(throwable));
        }

        @NonNull
        private static ObservableSource delayForRetry(Throwable throwable) throws Exception {
            if (throwable instanceof NoSuchElementException) {
                return Observable.error(throwable);
            } else {
                return Observable.timer(5000, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Final consumer of a switch chain; each retry subscribes a fresh instance, which replaces
     * switchDisposable.
     */
    @SuppressWarnings({"unchecked", "Anonymous2MethodRef"})
    class DynamicDomainObserver extends SchedulerTransformers.BaseObserver<String> {

        private DynamicDomainObserver() {
        }

        @Override
        public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
            // Stores the subscription for reset instead of passing it to the base class.
            switchDisposable = d;
        }

        @Override
        public void onSuccess2(@io.reactivex.annotations.NonNull String result) {
            handleSwitchSuccess(result);
        }

        public void handleSwitchSuccess(@io.reactivex.annotations.NonNull String baseUrl) {
            Logger.i(baseUrl, "DynamicDomainObserver onNext");
            AppSettings.setBaseUrl(baseUrl);
            // The rewriter receives the URL built from the value just saved.
            GlobalDomainRewriter.getInstance().post(RetrofitApiClient.buildBaseUrl(AppSettings.getBaseUrl()));
            reset();
        }

        @Override
        public void onFailure(@io.reactivex.annotations.NonNull Throwable e) {
            switchFailCount++;
            // With the > 3 test, failures 1 to 3 each schedule a retry and the fourth stops, so up
            // to four attempts run per switch.
            if (switchFailCount > 3) {
                Logger.i("DynamicDomainObserver", "域名切换重试已达最大次数3，停止重试");
                reset();
            } else {
                // Retries always refetch the remote setting, even if the switch began from the
                // cached list.
                Observable.timer(3000, TimeUnit.MILLISECONDS)
                        .flatMap(t -> retryFetch(t))
                        .compose(SchedulerTransformers.applySchedulers())
                        .subscribe(new DynamicDomainObserver());
            }
        }

        private ObservableSource retryFetch(Long aLong) throws Exception {
            // The timer tick value is ignored.
            return requestBackupDomainInfo();
        }
    }
}
