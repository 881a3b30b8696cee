/*
 * Watches the system clipboard and turns new text either into an invite-code prompt (while logged
 * out) or into a server lookup whose reply is shown in a SeekResultDialog. Checks start when the
 * app returns to the foreground, when an ad closes, or when a CheckClipboardEvent arrives, and
 * each check and each server reply first passes the isAllowedActivity page gate. Dialogs are not
 * shown directly: each is wrapped in a CancellableTask and placed in one of two TaskQueue
 * instances, mainActivityQueue while MainActivity shows tab 0 and defaultQueue otherwise, at slot
 * 0 for invites and slot 3 for results, and a queue runs only the lowest slot not yet marked done.
 * Each new dialog is preceded by resetTaskQueues, and each path that shows nothing calls
 * scheduleFallback to release those slots. Replies or codes that arrive while an ad is showing are
 * parked in pending fields and replayed from onAdClosed, and a login while a dialog is open leads
 * to a fresh lookup when its host page resumes.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cc.shinichi.library.view.ImagePreviewActivity;

import com.app.bfb.R;
import com.app.bfb.activity.MiddlePage;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.goods.activity.SeekCommodityResultActivity;
import com.app.bfb.goods.entities.PreciseSeekInfo;
import com.app.bfb.register_login.activity.InputInviteInfoActivity;
import com.app.bfb.register_login.activity.InputSmsCodeActivity;
import com.app.bfb.register_login.activity.LoginActivity;
import com.app.bfb.register_login.activity.LoginPwdActivity;
import com.app.bfb.register_login.activity.RegisterActivity;
import com.app.bfb.register_login.activity.StartLoginPage;
import com.app.bfb.register_login.widget.dialog.InviteRegisterDialog;
import com.app.bfb.start_up.activity.Advertisement;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.start_up.activity.SplashActivity;
import com.app.bfb.user_setting.activity.BindPhoneActivity;
import com.app.bfb.user_setting.activity.ClipImageActivity;
import com.app.bfb.user_setting.activity.FindPwdPhoneActivity;
import com.app.bfb.user_setting.activity.GuideActivity;
import com.app.bfb.user_setting.activity.InputNewPwdActivity;
import com.app.bfb.user_setting.entities.TjrInfo;
import com.app.bfb.web_view.CommandTransformActivity;
import com.app.bfb.web_view.PrivacyWebViewActivity;
import com.app.bfb.web_view.TbAuthActivity;
import com.app.bfb.web_view.WebViewActivity;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClipboardSeekManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Text of the last reply with code -10004, paired with retryCount below, which counts how many
     * such replies in a row carried that same text.
     */
    private String lastContent = "";
    private ClipboardManager clipboardManager;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of whichever thread
     * builds this manager; its only use is the delayed retryLastSeek posted from
     * onActivityResumed.
     */
    private final Handler handler = new Handler();
    /**
     * Main-thread handler used by onAdClosed for its 200 ms delay and by both TaskQueue instances
     * to post the task they dispatch, so dialogs are built and shown on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private int retryCount;
    /**
     * The one result dialog shared by both queues and all four result task bodies; it is set to
     * null on close, on a logged-in seek, on cancel and on the post-login refresh.
     */
    private SeekResultDialog seekDialog;
    private KProgressHUD progressHud;
    private InviteRegisterDialog inviteDialog;
    /**
     * Clipboard text already handled, read from AppSettings at construction and again at the start
     * of every check; a clip equal to it after trimming trailing newlines produces no request.
     */
    private String cachedPasteKey;
    /**
     * Set when a login happens while a refreshable result dialog is showing, and consumed by
     * onActivityResumed for that dialog's host page.
     */
    private boolean pendingRefresh;
    /**
     * Text of the last accepted lookup; passed to every new or updated dialog and sent again by
     * retryLastSeek after a login.
     */
    private String lastSeekText;
    /**
     * Only tested for null in onAdClosed; the parked reply itself is never displayed, the text in
     * pendingSeekText is looked up again instead.
     */
    private BasicResult<PreciseSeekInfo> pendingResult;
    private String pendingSeekText;
    /**
     * Invite code found while an ad covered the page; onAdClosed shows it only when no lookup is
     * parked at the same time.
     */
    private String pendingInviteCode;

    /**
     * Queue used while MainActivity shows tab 0. It starts with no slot marked done, so a result
     * task at slot 3 waits until slots 0, 1 and 2 have each been marked done, finished or
     * cancelled.
     */
    public TaskQueue mainActivityQueue = new TaskQueue();
    /**
     * Queue for every other page; the constructor marks slots 0, 1, 2 and 4 done, leaving slot 3
     * as its only waiting slot.
     */
    public TaskQueue defaultQueue = new TaskQueue();
    /**
     * Final aliases to the two queue instances as they were at construction; reassigning the
     * public non-final fields above would not move these.
     */
    public final TaskQueue mainWorker = mainActivityQueue, otherWorker = defaultQueue;

    /**
     * Each markDone dispatches; after the fourth call the default queue's first undone slot is 3,
     * which is empty, so it idles pointing at slot 3. The object then registers a foreground
     * listener, itself for activity lifecycle callbacks, and itself on EventBus.
     */
    public ClipboardSeekManager() {
        defaultQueue.markDone(0);
        defaultQueue.markDone(1);
        defaultQueue.markDone(2);
        defaultQueue.markDone(4);
        cachedPasteKey = AppSettings.getSeekClipboardContent();

        // On each return to the foreground, a clipboard check is queued if the current page passes
        // isAllowedActivity; going to the background does nothing.
        ForegroundTracker.getInstance().addListener(new ForegroundTracker.Listener() {
            @Override
            public void onForeground() {
                Activity activity = ActivityStack.getInstance().currentActivity();
                if (isAllowedActivity(activity)) {
                    // Posting to the decor view runs the check as a later message on that window's
                    // thread rather than inside the foreground callback; checkClipboardContent
                    // then re-reads the current page and tests it again.
                    activity.getWindow().getDecorView().post(new Runnable() {
                        @Override
                        public void run() {
                            checkClipboardContent();
                        }
                    });
                }
            }

            @Override
            public void onBackground() {
            }
        });

        // These registrations deliver onActivityResumed for the post-login refresh and the
        // @Subscribe handlers below; both go through MainApplication.instance, so the application
        // must exist before this manager is built.
        MainApplication.instance.registerActivityLifecycleCallbacks(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Always goes through requestSeek whatever the seek mode, so a refresh after login posts no
     * ClipboardSeekEvent and does not accept code 49998.
     */
    private void retryLastSeek() {
        requestSeek(lastSeekText);
    }


    /**
     * Gate used before a clipboard read, on each server reply and when an invite task runs. It
     * rejects the pages in isNotBlockedPage, UtilsTransActivity, pages whose class name matches
     * the package tests below, and a BaseActivity with an ad showing. The activity must be
     * non-null, since the name tests call getClass on it.
     */
    private boolean isAllowedActivity(Activity activity) {
        boolean isVisibleActivity = isNotBlockedPage(activity)
                && !(activity instanceof UtilsTransActivity)
                && !isMobActivity(activity)
                && !isTencentActivity(activity)
                && !isAliAuthActivity(activity);
        // Rejecting while an ad shows is what sends the request paths into the pending fields that
        // onAdClosed replays later.
        if (isVisibleActivity && activity instanceof BaseActivity) {
            // 强制检查 AD 状态
            if (((BaseActivity) activity).isAdShowing()) {
                return false;
            }
        }
        return isVisibleActivity;
    }


    /**
     * 判断是当前页面是否是不拦截页面
     */
    private boolean isNotBlockedPage(Activity activity) {
        // instanceof also matches subclasses of these pages, so a screen extending one of them is
        // blocked as well.
        return !(activity instanceof SplashActivity)
                && !(activity instanceof PrivacyWebViewActivity)
                && !(activity instanceof Advertisement)
                && !(activity instanceof GuideActivity)
                && !(activity instanceof RegisterActivity)
                && !(activity instanceof LoginActivity) && !(activity instanceof StartLoginPage)
                && !(activity instanceof LoginPwdActivity)
                && !(activity instanceof BindPhoneActivity)
                && !(activity instanceof InputSmsCodeActivity)
                && !(activity instanceof InputInviteInfoActivity)
                && !(activity instanceof InputNewPwdActivity)
                && !(activity instanceof FindPwdPhoneActivity)

                && !(activity instanceof MiddlePage)
                && !(activity instanceof CommandTransformActivity) && !(activity instanceof ImagePreviewActivity)
                && !(activity instanceof ClipImageActivity) && !(activity instanceof TbAuthActivity);
    }

    /**
     * Substring test on the fully qualified class name, so any class whose name contains either
     * prefix matches, including nested classes.
     */
    private boolean isMobActivity(Activity activity) {
        return activity.getClass().getName().contains("com.mob") || activity.getClass().getName().contains("cn.com.chinatelecom");
    }

    private boolean isQiyukfActivity(Activity activity) {
        return activity.getClass().getName().contains("com.qiyukf");
    }

    private boolean isTencentActivity(Activity activity) {
        return activity.getClass().getName().contains("com.tencent");
    }

    private boolean isAliAuthActivity(Activity activity) {
        return activity.getClass().getName().contains("com.ali.auth");
    }

    /**
     * Lets other code ask for a check through EventBus; it is delivered on the main thread and
     * applies the same page gate as the foreground path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkClipboard(CheckClipboardEvent event) {
        checkClipboardContent();
    }

    /**
     * 广告关闭刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdClosed(AdClosedEvent event) {
        // After the 200 ms delay on the main thread exactly one branch runs, in order of
        // precedence: a parked lookup, then a parked invite code, then a fresh clipboard check. An
        // invite parked at the same time as a lookup waits for a later ad close.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both fields are cleared before the new request, so a reply that again finds an
                // ad showing can park itself afresh.
                if (pendingResult != null && pendingSeekText != null) {
                    String text = pendingSeekText;
                    pendingResult = null;
                    pendingSeekText = null;
                    // Null-safe comparison: a null seek mode sends the text through requestSeek.
                    if ("1".equals(AppSettings.getSeekMode())) {
                        requestSeekFromClipboard(text);
                    } else {
                        requestSeek(text);
                    }
                }
                else if (pendingInviteCode != null) {
                    String code = pendingInviteCode;
                    pendingInviteCode = null;
                    showInviteDialog(code);
                }
                else {
                    // Only this branch checks the page before acting; the two replay branches rely
                    // on the gate inside the request callbacks.
                    Activity activity = ActivityStack.getInstance().currentActivity();
                    if (isAllowedActivity(activity)) {
                        checkClipboardContent();
                    }
                }
            }
        }, 200);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reLogin(ReLoginEvent event) {
        // Logs out, starts MainActivity, then starts the login flow; each step re-reads the
        // current activity from ActivityStack rather than keeping one reference.
        ToastHelper.show(MainApplication.instance.getString(R.string.login_expire));
        AccountHelper.logout(ActivityStack.getInstance().currentActivity());
        Intent intent = new Intent(ActivityStack.getInstance().currentActivity(), MainActivity.class);
        ActivityStack.getInstance().currentActivity().startActivity(intent);
        LoginHelper.startLogin(ActivityStack.getInstance().currentActivity());
    }

    /**
     * 登录状态变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChanged(LoginStateEvent event) {
        // Ignored unless a result dialog is showing and its shouldRefreshOnLogin returns true; a
        // logout is forwarded to the open dialog at once, while a login only sets pendingRefresh.
        if (seekDialog != null && seekDialog.isShowing() && seekDialog.shouldRefreshOnLogin()) {
            if (event.loggedIn) {
                // 标记要更新数据，等下一个activity onResume之后处理
                pendingRefresh = true;
            } else {
                seekDialog.onLogout();
            }
        }
    }

    /**
     * Of the lifecycle callbacks, only onActivityResumed does any work.
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    /**
     * 这个地方一直到Activity可以响应事件的都可以认为是活跃状态
     */
    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Only the resumed page that hosts the open dialog consumes pendingRefresh; any other page
        // leaves the flag set. The dialog is dropped and rebuilt from a fresh reply for
        // lastSeekText.
        if (pendingRefresh && seekDialog != null && seekDialog.hostActivity == activity) {
            // 销毁当前弹窗，再重新显示
            seekDialog.dismiss();
            seekDialog = null;
            // 延时500ms后重新请求
            handler.postDelayed(this::retryLastSeek, 500);
            // 清除标记
            pendingRefresh = false;
        }

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    /**
     * Reads the first clipboard item and chooses between an invite prompt, a lookup and doing
     * nothing. Apart from the page gate and the invite path, each early return calls
     * scheduleFallback so the queue slots are released.
     */
    private void checkClipboardContent() {
        // Reloaded from AppSettings on each call, so a value saved since the last check is used
        // for the comparison below.
        cachedPasteKey = AppSettings.getSeekClipboardContent();
        Activity activity = ActivityStack.getInstance().currentActivity();
        boolean isAllowedActivity = isAllowedActivity(activity);
        if (!isAllowedActivity) {
            return;
        }

        // The clipboard service is fetched once from the application context and kept for later
        // checks.
        if (clipboardManager == null) {
            clipboardManager = (ClipboardManager) (MainApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE));
        }

        // 安全访问剪贴板内容
        if (clipboardManager == null || !clipboardManager.hasPrimaryClip()) {
            // An empty clipboard still releases the invite and result slots of the page's queue.
            scheduleFallback(activity);
            return;
        }

        ClipData clipData = clipboardManager.getPrimaryClip();
        // Only item 0 is read; a clip whose first item has no text, such as a URI or intent item,
        // counts as empty.
        if (clipData == null || clipData.getItemAt(0) == null
                || TextUtils.isEmpty(clipData.getItemAt(0).getText())) {
            scheduleFallback(activity);
            return;
        }

        final String content = clipData.getItemAt(0).getText().toString();

        // 优先检测邀请码
        if (hasInviteCode(content)) {
            // An invite code takes precedence over a search and skips the repeat check.
            // hasInviteCode is true only while logged out.
            showInviteDialog(ValidationUtils.extractCode(content));
            return;
        }

        // 处理普通内容
        if (!TextUtils.equals(cachedPasteKey, ValidationUtils.trimTrailingNewlines(content))) {
            // Mode "1" uses the variant that also posts ClipboardSeekEvent, accepts code 49998 and
            // clears the clipboard after showing; any other mode uses requestSeek.
            if (AppSettings.getSeekMode().equals("1")) {
                requestSeekFromClipboard(content);
            } else {
                requestSeek(content);
            }
        } else {
            scheduleFallback(activity);
        }
    }

    /**
     * Clipboard-mode lookup. A ClipboardSeekEvent with no reply and flag true is posted before the
     * request, and one with the reply and flag false after the main-queue dialog shows. The reply
     * is handled on the page current when it arrives, not the page that started the check.
     */
    private void requestSeekFromClipboard(String content) {
        EventBus.getDefault().post(new ClipboardSeekEvent(content, null, true));

        Map<String, String> params = new TreeMap<>();
        params.put("content", content);

        ApiClient.getInstance().preciseSeek(params, new ResultCallback<BasicResult<PreciseSeekInfo>>() {
            @Override
            public void onSuccess(final BasicResult<PreciseSeekInfo> result) {
                Activity activity = ActivityStack.getInstance().currentActivity();
                boolean isAllowedActivity = isAllowedActivity(activity);
                if (!isAllowedActivity) {
                    scheduleFallback(activity);
                    return;
                }
                // Codes 200, 49999 and 49998 count as a result to show; -10004 opens a link
                // instead; any other code, like a failure, just releases the queue slots.
                if (result.meta.code == 200 || result.meta.code == 49999 || result.meta.code == 49998) {
                    lastSeekText = content;
                    recordSearch(lastSeekText);
                    // The text is recorded and both queues' invite and result slots are cancelled,
                    // dismissing an older dialog, before anything is queued, even when an ad then
                    // delays the display.
                    resetTaskQueues();

                    Activity currentActivity = ActivityStack.getInstance().currentActivity();
                    // While an ad shows, the reply is parked rather than queued; slot 3 was
                    // already marked done by the reset, so the queue is not held up by it.
                    if (currentActivity instanceof BaseActivity) {
                        BaseActivity baseActivity = (BaseActivity) currentActivity;
                        if (baseActivity.isAdShowing()) {
                            // ⚠️广告正在显示,延迟处理结果
                            pendingResult = result;
                            pendingSeekText = content;
                            return;
                        }
                    }

                    // Queue choice uses the page captured at the top of onSuccess; the same
                    // MainActivity-on-tab-0 rule picks the queue in scheduleFallback,
                    // showInviteDialog and submitInviteCode.
                    if (activity instanceof MainActivity &&
                            ((MainActivity) activity).getCurrentTab() == 0) {
                        // Slot 3 sits behind slot 0 in the scan, so an invite enqueued before this
                        // task starts is shown first.
                        mainActivityQueue.enqueue(TaskQueue.PRIORITY_3, new CancellableTask() {
                            @Override
                            public void cancel() {
                                // This is what resetTaskQueues calls; dismiss errors are swallowed
                                // and the field is cleared in finally either way, so the next task
                                // builds a new dialog.
                                if (seekDialog != null) {
                                    try {
                                        seekDialog.dismiss();
                                    } catch (Exception e) {
                                    } finally {
                                        seekDialog = null;
                                    }
                                }

                            }

                            @Override
                            public void run() {
                                // The task runs later through mainHandler, so the ad state is
                                // checked again; parking here must also finish the slot, otherwise
                                // isRunning would stay true and the queue would stall.
                                Activity activity = ActivityStack.getInstance().currentActivity();
                                if (activity instanceof BaseActivity) {
                                    BaseActivity baseActivity = (BaseActivity) activity;
                                    if (baseActivity.isAdShowing()) {
                                        // ⚠️广告正在显示,延迟处理结果
                                        pendingResult = result;
                                        pendingSeekText = content;
                                        mainActivityQueue.finishCurrent();
                                        return;
                                    }
                                }

                                // With no dialog one is built on the current page; an existing
                                // dialog is reused only when its context is that same page,
                                // otherwise it is dismissed and replaced.
                                if (seekDialog == null) {
                                    seekDialog = new SeekResultDialog(ActivityStack.getInstance().currentActivity(), result, lastSeekText);
                                    // Close and a logged-in seek both finish the slot so the next
                                    // queued task can run; a seek while logged out keeps the
                                    // dialog open and the slot running.
                                    seekDialog.setOnSeekListener(new SeekResultDialog.OnSeekListener() {
                                        @Override
                                        public void onCloseClick() {
                                            seekDialog.dismiss();
                                            seekDialog = null;
                                            mainActivityQueue.finishCurrent();
                                        }

                                        @Override
                                        public void onSeek(int keywordType, String keyWord) {
                                            // Logged in: the keyword is recorded and the results
                                            // page opened before the dialog is closed and the slot
                                            // freed.
                                            if (AppSettings.isLoggedIn()) {
                                                recordSearch(keyWord);
                                                SeekCommodityResultActivity.start(ActivityStack.getInstance().currentActivity(), keywordType, keyWord, false);
                                                seekDialog.dismiss();
                                                seekDialog = null;
                                                mainActivityQueue.finishCurrent();
                                            } else {
                                                // The login page opens over the dialog; after a
                                                // login, onLoginStateChanged flags a refresh for
                                                // when this page resumes, if the dialog asks for
                                                // one.
                                                LoginHelper.startLogin(ActivityStack.getInstance().currentActivity());
                                            }
                                        }

                                        @Override
                                        public void onDismiss() {
                                            mainActivityQueue.finishCurrent();
                                        }
                                    });
                                } else {
                                    // Same page: the open dialog is refreshed in place with the
                                    // new reply and text, keeping its existing listener.
                                    if (seekDialog.getContext() == ActivityStack.getInstance().currentActivity()) {
                                        seekDialog.update(result, lastSeekText);
                                    } else {
                                        // Different page: the old dialog is dismissed and a new
                                        // one with fresh listeners is built on the current page.
                                        seekDialog.dismiss();
                                        seekDialog = new SeekResultDialog(ActivityStack.getInstance().currentActivity(), result, lastSeekText);
                                        seekDialog.setOnSeekListener(new SeekResultDialog.OnSeekListener() {
                                            @Override
                                            public void onCloseClick() {
                                                seekDialog.dismiss();
                                                seekDialog = null;
                                                mainActivityQueue.finishCurrent();
                                            }

                                            @Override
                                            public void onSeek(int keywordType, String keyWord) {
                                                if (AppSettings.isLoggedIn()) {
                                                    recordSearch(keyWord);
                                                    SeekCommodityResultActivity.start(ActivityStack.getInstance().currentActivity(), keywordType, keyWord, false);
                                                    seekDialog.dismiss();
                                                    seekDialog = null;
                                                    mainActivityQueue.finishCurrent();
                                                } else {
                                                    LoginHelper.startLogin(ActivityStack.getInstance().currentActivity());
                                                }
                                            }

                                            @Override
                                            public void onDismiss() {
                                                mainActivityQueue.finishCurrent();
                                            }
                                        });
                                    }
                                }

                                // show is called whether the dialog was just built or updated in
                                // place.
                                seekDialog.show();
                                // Only this clipboard-mode main-queue task posts the reply event
                                // and clears the clipboard after showing; the default-queue task
                                // below only shows the dialog.
                                EventBus.getDefault().post(new ClipboardSeekEvent(content, result, false));
                                ClipboardHelper.clear(ActivityStack.getInstance().currentActivity());
                            }
                        });
                    } else {
                        // Default-queue counterpart of the task above; since this queue normally
                        // waits only on slot 3, it runs as soon as no invite task is ahead of it.
                        defaultQueue.enqueue(TaskQueue.PRIORITY_3, new CancellableTask() {
                            @Override
                            public void cancel() {
                                if (seekDialog != null) {
                                    try {
                                        seekDialog.dismiss();
                                    } catch (Exception e) {
                                    } finally {
                                        seekDialog = null;
                                    }
                                }
                            }

                            @Override
                            public void run() {
                                Activity activity = ActivityStack.getInstance().currentActivity();
                                if (activity instanceof BaseActivity) {
                                    BaseActivity baseActivity = (BaseActivity) activity;
                                    if (baseActivity.isAdShowing()) {
                                        // ⚠️广告正在显示,延迟处理结果
                                        pendingResult = result;
                                        pendingSeekText = content;
                                        defaultQueue.finishCurrent();
                                        return;
                                    }
                                }

                                if (seekDialog == null) {
                                    seekDialog = new SeekResultDialog(ActivityStack.getInstance().currentActivity(), result, lastSeekText);
                                    seekDialog.setOnSeekListener(new SeekResultDialog.OnSeekListener() {
                                        @Override
                                        public void onCloseClick() {
                                            seekDialog.dismiss();
                                            seekDialog = null;
                                            defaultQueue.finishCurrent();
                                        }

                                        @Override
                                        public void onSeek(int keywordType, String keyWord) {
                                            if (AppSettings.isLoggedIn()) {
                                                recordSearch(keyWord);
                                                SeekCommodityResultActivity.start(ActivityStack.getInstance().currentActivity(), keywordType, keyWord, false);
                                                seekDialog.dismiss();
                                                seekDialog = null;
                                                defaultQueue.finishCurrent();
                                            } else {
                                                LoginHelper.startLogin(ActivityStack.getInstance().currentActivity());
                                            }
                                        }

                                        @Override
                                        public void onDismiss() {
                                            defaultQueue.finishCurrent();
                                        }
                                    });
                                } else {
                                    if (seekDialog.getContext() == ActivityStack.getInstance().currentActivity()) {
                                        seekDialog.update(result, lastSeekText);
                                    } else {
                                        seekDialog.dismiss();
                                        seekDialog = new SeekResultDialog(ActivityStack.getInstance().currentActivity(), result, lastSeekText);
                                        seekDialog.setOnSeekListener(new SeekResultDialog.OnSeekListener() {
                                            @Override
                                            public void onCloseClick() {
                                                seekDialog.dismiss();
                                                seekDialog = null;
                                                defaultQueue.finishCurrent();
                                            }

                                            @Override
                                            public void onSeek(int keywordType, String keyWord) {
                                                if (AppSettings.isLoggedIn()) {
                                                    recordSearch(keyWord);
                                                    SeekCommodityResultActivity.start(ActivityStack.getInstance().currentActivity(), keywordType, keyWord, false);
                                                    seekDialog.dismiss();
                                                    seekDialog = null;
                                                    defaultQueue.finishCurrent();
                                                } else {
                                                    LoginHelper.startLogin(ActivityStack.getInstance().currentActivity());
                                                }
                                            }

                                            @Override
                                            public void onDismiss() {
                                                defaultQueue.finishCurrent();
                                            }
                                        });
                                    }
                                }

                                // Unlike the main-queue task, this one posts no ClipboardSeekEvent
                                // and leaves the clipboard as it is after showing.
                                seekDialog.show();

                            }
                        });
                    }

                } else if (result.meta.code == -10004) {
                    // -10004 means the reply carries links instead of a result. The first reply
                    // for a text sets the counter to 1 and a second for the same text raises it to
                    // 2, which clears the clipboard and empties lastContent, so a third reply
                    // starts again at 1.
                    if (TextUtils.equals(lastContent, content)) {
                        retryCount++;
                    } else {
                        retryCount = 1;
                        lastContent = content;
                    }
                    // With the checked package installed, schema_url is opened through an
                    // ACTION_VIEW intent; otherwise mobile_url opens in WebViewActivity. Both use
                    // the page captured at the top of onSuccess.
                    if (ChannelUtils.isAppInstalled(activity, "com.xunmeng.pinduoduo")) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.results.schema_url)));
                    } else {
                        WebViewActivity.openUrl(activity, result.results.mobile_url);
                    }

                    if (retryCount == 2) {
                        ClipboardHelper.clear(activity);
                        lastContent = "";
                    }
                    // After the link is opened the queue slots are released, as with any reply
                    // that shows no dialog.
                    scheduleFallback(activity);
                } else {
                    scheduleFallback(activity);
                }
            }

            @Override
            public void onFailure(String message) {
                Activity activity = ActivityStack.getInstance().currentActivity();
                scheduleFallback(activity);
            }
        });
    }

    /**
     * Non-clipboard lookup, also used by retryLastSeek and the ad replay. It differs from
     * requestSeekFromClipboard in posting no events, accepting only 200 and 49999, and not
     * clearing the clipboard after a result is shown.
     */
    private void requestSeek(String content) {
        Map<String, String> params = new TreeMap<>();
        params.put("content", content);

        ApiClient.getInstance().preciseSeek(params, new ResultCallback<BasicResult<PreciseSeekInfo>>() {
            @Override
            public void onSuccess(final BasicResult<PreciseSeekInfo> result) {
                Activity activity = ActivityStack.getInstance().currentActivity();
                boolean isAllowedActivity = isAllowedActivity(activity);
                if (!isAllowedActivity) {
                    scheduleFallback(activity);
                    return;
                }
                // 49998 is not accepted here and falls through to scheduleFallback.
                if (result.meta.code == 200 || result.meta.code == 49999) {
                    lastSeekText = content;
                    recordSearch(lastSeekText);
                    resetTaskQueues(); // 重置所有队列

                    Activity currentActivity = ActivityStack.getInstance().currentActivity();
                    if (currentActivity instanceof BaseActivity) {
                        BaseActivity baseActivity = (BaseActivity) currentActivity;
                        if (baseActivity.isAdShowing()) {
                            // ⚠️广告正在显示,延迟处理结果
                            pendingResult = result;
                            pendingSeekText = content;
                            return;
                        }
                    }

                    // 根据当前页面发布优先级
                    if (activity instanceof MainActivity &&
                            ((MainActivity) activity).getCurrentTab() == 0) {
                        // Result dialog task for the main queue at slot 3; its run and cancel
                        // follow the clipboard variant, minus the event and clipboard steps.
                        mainActivityQueue.enqueue(TaskQueue.PRIORITY_3, new CancellableTask() {
                            @Override
                            public void cancel() {
                                if (seekDialog != null) {
                                    try {
                                        seekDialog.dismiss();
                                    } catch (Exception e) {

                                    } finally {
                                        seekDialog = null;
                                    }
                                }
                            }

                            @Override
                            public void run() {
                                Activity activity = ActivityStack.getInstance().currentActivity();
                                if (activity instanceof BaseActivity) {
                                    BaseActivity baseActivity = (BaseActivity) activity;
                                    // Ad check repeated at run time, since the page may have
                                    // changed between the reply and the task running.
                                    if (baseActivity.isAdShowing()) {
                                        // ⚠️广告正在显示,延迟处理结果
                                        pendingResult = result;
                                        pendingSeekText = content;
                                        mainActivityQueue.finishCurrent();
                                        return;
                                    }
                                }

                                if (seekDialog == null) {
                                    seekDialog = new SeekResultDialog(ActivityStack.getInstance().currentActivity(), result, lastSeekText);
                                    seekDialog.setOnSeekListener(new SeekResultDialog.OnSeekListener() {
                                        @Override
                                        public void onCloseClick() {
                                            seekDialog.dismiss();
                                            seekDialog = null;
                                            mainActivityQueue.finishCurrent();
                                        }

                                        @Override
                                        public void onSeek(int keywordType, String keyWord) {
                                            if (AppSettings.isLoggedIn()) {
                                                recordSearch(keyWord);
                                                SeekCommodityResultActivity.start(ActivityStack.getInstance().currentActivity(), keywordType, keyWord, false);
                                                seekDialog.dismiss();
                                                seekDialog = null;
                                                mainActivityQueue.finishCurrent();
                                            } else {
                                                LoginHelper.startLogin(ActivityStack.getInstance().currentActivity());
                                            }
                                        }

                                        @Override
                                        public void onDismiss() {
                                            mainActivityQueue.finishCurrent();
                                        }
                                    });
                                } else {
                                    if (seekDialog.getContext() == ActivityStack.getInstance().currentActivity()) {
                                        seekDialog.update(result, lastSeekText);
                                    } else {
                                        seekDialog.dismiss();
                                        seekDialog = new SeekResultDialog(ActivityStack.getInstance().currentActivity(), result, lastSeekText);
                                        seekDialog.setOnSeekListener(new SeekResultDialog.OnSeekListener() {
                                            @Override
                                            public void onCloseClick() {
                                                seekDialog.dismiss();
                                                seekDialog = null;
                                                mainActivityQueue.finishCurrent();
                                            }

                                            @Override
                                            public void onSeek(int keywordType, String keyWord) {
                                                if (AppSettings.isLoggedIn()) {
                                                    recordSearch(keyWord);
                                                    SeekCommodityResultActivity.start(ActivityStack.getInstance().currentActivity(), keywordType, keyWord, false);
                                                    seekDialog.dismiss();
                                                    seekDialog = null;
                                                    mainActivityQueue.finishCurrent();
                                                } else {
                                                    LoginHelper.startLogin(ActivityStack.getInstance().currentActivity());
                                                }
                                            }

                                            @Override
                                            public void onDismiss() {
                                                mainActivityQueue.finishCurrent();
                                            }
                                        });
                                    }
                                }

                                seekDialog.show();
                            }
                        });
                    } else {
                        // Default-queue counterpart; its listeners finish defaultQueue, so the
                        // slot is released on the same queue that ran the dialog.
                        defaultQueue.enqueue(TaskQueue.PRIORITY_3, new CancellableTask() {
                            @Override
                            public void cancel() {
                                if (seekDialog != null) {
                                    try {
                                        seekDialog.dismiss();
                                    } catch (Exception e) {

                                    } finally {
                                        seekDialog = null;
                                    }
                                }
                            }

                            @Override
                            public void run() {
                                Activity activity = ActivityStack.getInstance().currentActivity();
                                if (activity instanceof BaseActivity) {
                                    BaseActivity baseActivity = (BaseActivity) activity;
                                    if (baseActivity.isAdShowing()) {
                                        // ⚠️广告正在显示,延迟处理结果
                                        pendingResult = result;
                                        pendingSeekText = content;
                                        defaultQueue.finishCurrent();
                                        return;
                                    }
                                }

                                if (seekDialog == null) {
                                    seekDialog = new SeekResultDialog(ActivityStack.getInstance().currentActivity(), result, lastSeekText);
                                    seekDialog.setOnSeekListener(new SeekResultDialog.OnSeekListener() {
                                        @Override
                                        public void onCloseClick() {
                                            seekDialog.dismiss();
                                            seekDialog = null;
                                            defaultQueue.finishCurrent();
                                        }

                                        @Override
                                        public void onSeek(int keywordType, String keyWord) {
                                            if (AppSettings.isLoggedIn()) {
                                                recordSearch(keyWord);
                                                SeekCommodityResultActivity.start(ActivityStack.getInstance().currentActivity(), keywordType, keyWord, false);
                                                seekDialog.dismiss();
                                                seekDialog = null;
                                                defaultQueue.finishCurrent();
                                            } else {
                                                LoginHelper.startLogin(ActivityStack.getInstance().currentActivity());
                                            }
                                        }

                                        @Override
                                        public void onDismiss() {
                                            defaultQueue.finishCurrent();
                                        }
                                    });
                                } else {
                                    if (seekDialog.getContext() == ActivityStack.getInstance().currentActivity()) {
                                        seekDialog.update(result, lastSeekText);
                                    } else {
                                        seekDialog.dismiss();
                                        seekDialog = new SeekResultDialog(ActivityStack.getInstance().currentActivity(), result, lastSeekText);
                                        seekDialog.setOnSeekListener(new SeekResultDialog.OnSeekListener() {
                                            @Override
                                            public void onCloseClick() {
                                                seekDialog.dismiss();
                                                seekDialog = null;
                                                defaultQueue.finishCurrent();
                                            }

                                            @Override
                                            public void onSeek(int keywordType, String keyWord) {
                                                if (AppSettings.isLoggedIn()) {
                                                    recordSearch(keyWord);
                                                    SeekCommodityResultActivity.start(ActivityStack.getInstance().currentActivity(), keywordType, keyWord, false);
                                                    seekDialog.dismiss();
                                                    seekDialog = null;
                                                    defaultQueue.finishCurrent();
                                                } else {
                                                    LoginHelper.startLogin(ActivityStack.getInstance().currentActivity());
                                                }
                                            }

                                            @Override
                                            public void onDismiss() {
                                                defaultQueue.finishCurrent();
                                            }
                                        });
                                    }
                                }

                                seekDialog.show();
                            }
                        });
                    }

                } else if (result.meta.code == -10004) {
                    // Same repeat counter as the clipboard variant: two -10004 replies in a row
                    // for one text clear the clipboard.
                    if (TextUtils.equals(lastContent, content)) {
                        retryCount++;
                    } else {
                        retryCount = 1;
                        lastContent = content;
                    }

                    if (ChannelUtils.isAppInstalled(activity, "com.xunmeng.pinduoduo")) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.results.schema_url)));
                    } else {
                        WebViewActivity.openUrl(activity, result.results.mobile_url);
                    }

                    if (retryCount == 2) {
                        ClipboardHelper.clear(activity);
                        lastContent = "";
                    }
                    scheduleFallback(activity);
                } else {
                    scheduleFallback(activity);
                }
            }

            @Override
            public void onFailure(String message) {
                Activity activity = ActivityStack.getInstance().currentActivity();
                scheduleFallback(activity);
            }
        });
    }

    /**
     * Skips the empty string and any text hasSearchHistory already knows; keyWord must be
     * non-null, since equals is called on it.
     */
    public void recordSearch(String keyWord) {
        if (!keyWord.equals("")) {
            if (!hasSearchRecord(keyWord)) {
                insertSearchRecord(keyWord);
            }
        }
    }

    /**
     * Single quotes are doubled before the lookup, e.g. it's becomes it''s.
     */
    private boolean hasSearchRecord(String keyWord) {
        String processedKeyword = keyWord.replace("'", "''");  // SQL转义处理
        return ApiClient.getInstance().hasSearchHistory(processedKeyword);
    }

    /**
     * Reached only after hasSearchRecord reported no match for this keyword.
     */
    private void insertSearchRecord(String keyWord) {
        String processedKeyword = keyWord.replace("'", "''");  // SQL转义处理
        if (!TextUtils.isEmpty(processedKeyword)) {
            ApiClient.getInstance().saveSearchHistory(keyWord);
        }
    }

    /**
     * Public way to drop queued or showing invite and result dialogs on both queues through their
     * cancel methods; no further task is dispatched by this call.
     */
    public void clearPendingTasks() {
        resetTaskQueues();
    }

    /**
     * Same as clearPendingTasks.
     */
    public void resetAll() { clearPendingTasks(); }

    /**
     * Runs at most one dialog task at a time across five slots 0 to 4, lower numbers first. A slot
     * counts as waiting until marked done, and a waiting slot with no task blocks every later
     * slot, which is why callers mark unused slots done. Inner class so tasks can be posted on the
     * manager's mainHandler.
     */
    public class TaskQueue {
        public static final int PRIORITY_0 = 0;
        public static final int PRIORITY_1 = 1;
        public static final int PRIORITY_2 = 2;
        public static final int PRIORITY_3 = 3;
        public static final int PRIORITY_4 = 4;
        /**
         * Absent keys read as false, so a slot never touched counts as not done and holds up the
         * slots after it.
         */
        private final SparseBooleanArray doneFlags = new SparseBooleanArray();
        /**
         * One task per slot; enqueueing into a slot replaces its task without cancelling the old
         * one.
         */
        private final SparseArray<CancellableTask> tasks = new SparseArray<>();
        /**
         * Slot the queue is on: the one whose task is running, or the first undone slot found by
         * the last dispatch even if it had no task.
         */
        private int currentPriority;
        /**
         * True from the moment a task is posted until finishCurrent, onTaskFinished or cancelTask
         * on the current slot clears it; while true, dispatchNext posts nothing.
         */
        private boolean isRunning;

        /**
         * Marks the slot waiting again and tries to dispatch. If another task is running this one
         * waits, and if an earlier slot is waiting with no task it waits for that too.
         */
        public void enqueue(int priority, CancellableTask task) {
            doneFlags.put(priority, false);
            tasks.put(priority, task);
            dispatchNext();
        }

        /**
         * Releases a slot that has no task to run, then dispatches; e.g. marking 0 and 3 done on a
         * fresh main queue moves it on to waiting at slot 1.
         */
        public void markDone(int priority) {
            doneFlags.put(priority, true);
            dispatchNext();
        }

        /**
         * Marks the slot done, lets its task tear down its dialog and drops it. If it was the
         * current slot the queue is freed, but nothing new is dispatched until the next enqueue,
         * markDone or finish.
         */
        public void cancelTask(int priority) {
            doneFlags.put(priority, true);
            CancellableTask task = tasks.get(priority);
            if (task != null) {
                task.cancel();  // 调用取消方法
            }
            tasks.put(priority, null);

            if (currentPriority == priority) {
                isRunning = false;
            }
        }

        /**
         * Completes whatever slot currentPriority names at the time of the call, then resets to
         * slot 0 and dispatches the next waiting task.
         */
        public void finishCurrent() {
            doneFlags.put(currentPriority, true);
            tasks.put(currentPriority, null);
            isRunning = false;
            currentPriority = PRIORITY_0;
            dispatchNext();
        }

        /**
         * Same as finishCurrent.
         */
        public void run() { finishCurrent(); }

        /**
         * Frees the queue without marking any slot done, so if the current slot still holds its
         * task, dispatchNext posts that task again.
         */
        public void onTaskFinished() {
            isRunning = false;
            dispatchNext();
        }

        /**
         * Scans slots 0 to 4 and stops at the first one not done. If it holds a task, the task is
         * posted to the main thread and the queue becomes busy; if empty, the queue only records
         * it as current. Example: the default queue after construction has only slot 3 undone, so
         * enqueue(3, t) posts t at once.
         */
        public void dispatchNext() {
            for (int i = PRIORITY_0; i <= PRIORITY_4; i++) {
                if (!isRunning && !doneFlags.get(i)) {
                    Runnable task = tasks.get(i);
                    currentPriority = i;  // 立即更新当前优先级
                    if (task != null) {
                        mainHandler.post(task);
                        isRunning = true;
                    }
                    // Breaking at the first waiting slot, task or not, keeps later slots from
                    // running past an earlier empty one.
                    break;
                }
            }
        }
    }

    /**
     * A queued dialog job: run shows its dialog, and cancel tears it down when cancelTask removes
     * it from its slot.
     */
    public interface CancellableTask extends Runnable {
        void cancel();
    }

    /**
     * Called whenever there is nothing to show: no clip, a repeated clip, a rejected page, an
     * unaccepted code, a link opened in its own page or a network failure. It marks the invite and
     * result slots done so the slots behind them are not held up waiting.
     */
    private void scheduleFallback(Activity activity) {
        // Uses the same tab rule as the enqueue paths and marks invite slot 0 and result slot 3
        // done. On the default queue this leaves all five slots done; on the main queue a task in
        // slot 1, 2 or 4 may run next.
        if (activity instanceof MainActivity &&
                ((MainActivity) activity).getCurrentTab() == 0) {
            mainActivityQueue.markDone(TaskQueue.PRIORITY_0);
            mainActivityQueue.markDone(TaskQueue.PRIORITY_3);
        } else {
            defaultQueue.markDone(TaskQueue.PRIORITY_0);
            defaultQueue.markDone(TaskQueue.PRIORITY_3);
        }
    }

    /**
     * Puts an invite prompt in slot 0 of the current page's queue after cancelling any stored
     * invite or result task. Slot 0 is first in the scan, so once the queue is free it runs ahead
     * of any result task.
     */
    private void showInviteDialog(String content) {
        // 在显示邀请弹窗之前重置所有队列状态
        resetTaskQueues();

        Activity activity = ActivityStack.getInstance().currentActivity();
        if (activity instanceof MainActivity &&
                ((MainActivity) activity).getCurrentTab() == 0) {
            mainActivityQueue.enqueue(TaskQueue.PRIORITY_0, new CancellableTask() {
                @Override
                public void cancel() {
                    // Dismisses and forgets the invite dialog when the slot is cancelled.
                    if (inviteDialog != null) {
                        inviteDialog.dismiss();
                        inviteDialog = null;
                    }
                }

                @Override
                public void run() {
                    Activity activity = ActivityStack.getInstance().currentActivity();
                    // The page is checked again when the task actually runs; a rejected page
                    // finishes the slot and the code is dropped.
                    if (!isAllowedActivity(activity)) {
                        mainActivityQueue.finishCurrent();
                        return;
                    }
                    Activity currentActivity = ActivityStack.getInstance().currentActivity();
                    if (currentActivity instanceof BaseActivity) {
                        BaseActivity baseActivity = (BaseActivity) currentActivity;
                        // An ad on the page parks the code for onAdClosed and frees the slot.
                        if (baseActivity.isAdShowing()) {
                            pendingInviteCode = content;
                            mainActivityQueue.finishCurrent();
                            return;
                        }
                    }

                    // Built on the current page with the code; confirm neither closes it nor
                    // finishes the slot, which waits for the server reply in submitInviteCode.
                    inviteDialog = new InviteRegisterDialog(ActivityStack.getInstance().currentActivity(), content, new ShareDialogListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            submitInviteCode(content);
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            // Cancel closes the dialog and releases the slot without checking the
                            // code.
                            dialog.dismiss();
                            mainActivityQueue.finishCurrent();
                        }
                    });
                    inviteDialog.show();
                }
            });
        } else {
            // Default-queue counterpart of the task above; slot 0 is ahead of the result slot here
            // too.
            defaultQueue.enqueue(TaskQueue.PRIORITY_0, new CancellableTask() {
                @Override
                public void cancel() {
                    if (inviteDialog != null) {
                        inviteDialog.dismiss();
                        inviteDialog = null;
                    }
                }

                @Override
                public void run() {
                    Activity activity = ActivityStack.getInstance().currentActivity();
                    if (!isAllowedActivity(activity)) {
                        defaultQueue.finishCurrent();
                        return;
                    }
                    Activity currentActivity = ActivityStack.getInstance().currentActivity();
                    if (currentActivity instanceof BaseActivity) {
                        BaseActivity baseActivity = (BaseActivity) currentActivity;
                        if (baseActivity.isAdShowing()) {
                            pendingInviteCode = content;
                            defaultQueue.finishCurrent();
                            return;
                        }
                    }

                    inviteDialog = new InviteRegisterDialog(ActivityStack.getInstance().currentActivity(), content, new ShareDialogListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            submitInviteCode(content);
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                            defaultQueue.finishCurrent();
                        }
                    });
                    inviteDialog.show();
                }
            });
        }
    }

    /**
     * Cancels slots 0 and 3 on both queues, dismissing the dialog of any stored task through its
     * cancel method and marking those slots done; slots 1, 2 and 4 are left as they are.
     */
    private void resetTaskQueues() {
        // 取消所有可能存在的弹窗相关任务
        defaultQueue.cancelTask(TaskQueue.PRIORITY_0);  // 邀请弹窗任务
        defaultQueue.cancelTask(TaskQueue.PRIORITY_3);  // 解析结果弹窗

        mainActivityQueue.cancelTask(TaskQueue.PRIORITY_0);
        mainActivityQueue.cancelTask(TaskQueue.PRIORITY_3);
    }

    /*
    未登录且能从文本中提取出邀请码时返回true
     */
    public static boolean hasInviteCode(String text) {
        // extractCode runs here for the test and again in checkClipboardContent on the same text
        // to get the code that is shown.
        return !AppSettings.isLoggedIn() && !TextUtils.isEmpty(ValidationUtils.extractCode(text));
    }

    /**
     * Checks the code with the server under a progress HUD on the current page. Accepted: the
     * register page opens with the code, the invite dialog closes and the slot is finished on the
     * queue picked by the page current at reply time. Rejected or failed: only a toast shows and
     * the dialog stays open.
     */
    private void submitInviteCode(final String code) {
        progressHud = KProgressHUD.create(ActivityStack.getInstance().currentActivity());
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        // The code is sent as the tjr parameter.
        params.put("tjr", code);
        ApiClient.getInstance().checkInviter(params, new ResultCallback<BasicResult<List<TjrInfo>>>() {
            @Override
            public void onSuccess(BasicResult<List<TjrInfo>> result) {
                progressHud.dismiss();
                progressHud = null;
                if (result.meta.code == 200) {
                    RegisterActivity.start(ActivityStack.getInstance().currentActivity(), code);
                    inviteDialog.dismiss();
                    Activity activity = ActivityStack.getInstance().currentActivity();
                    if (activity instanceof MainActivity && ((MainActivity) activity).getCurrentTab() == 0) {
                        mainActivityQueue.finishCurrent();
                    } else {
                        defaultQueue.finishCurrent();
                    }
                } else {
                    ToastHelper.show(result.meta.msg);
                }
            }

            @Override
            public void onFailure(String message) {
                progressHud.dismiss();
                progressHud = null;
                ToastHelper.show(message);
            }
        });
    }
}
