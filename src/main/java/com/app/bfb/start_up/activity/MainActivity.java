/*
 * Hosts the home page fragment and, on a first creation, queues two home popups and starts a
 * clipboard check. queueHomePopups settles queue slot 1 and slot 2 in every branch: either it
 * enqueues a task whose run shows and whose cancel dismisses that slot's dialog, or it marks the
 * slot done. Slot 1 waits on the asynchronous version request, while slot 2 is decided at once
 * from the stored version code.
 */
package com.app.bfb.start_up.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.start_up.entities.VersionsInfo;
import com.app.bfb.start_up.fragment.HomeFragmentV2;
import com.app.bfb.start_up.widget.dialog.HomeTransferGuideDialog;
import com.app.bfb.start_up.widget.dialog.UpdateDialog;

import java.util.TreeMap;

import unnamed.ApiClient;
import unnamed.AppSettings;
import unnamed.ChannelUtils;
import unnamed.CheckClipboardEvent;
import unnamed.ClipboardSeekManager;
import unnamed.ResultCallback;

/**
 * The main screen; its tab 0, the home page, is the one it hosts.
 */
public class MainActivity extends BaseActivity {
    /** The version code HomeTransferGuideDialog stores once it was seen. */
    public static final int HOME_TRANSFER_VERSION = 152;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a first creation: after recreation the fragment manager restores the home
        // fragment itself, so adding it again would stack a second one, and the popups are not
        // queued twice.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_main, new HomeFragmentV2()).commit();
            queueHomePopups();
        }
    }

    /** The home's popups in the main queue: slot 1 the update prompt, slot 2 the home-transfer guide. */
    private void queueHomePopups() {
        ClipboardSeekManager.TaskQueue queue = MainApplication.instance.getWorker().mainWorker;
        ApiClient.getInstance().getVersion(new TreeMap<>(), new ResultCallback<BasicInfo<VersionsInfo>>() {
            @Override
            public void onSuccess(BasicInfo<VersionsInfo> result) {
                // Needs both a 200 code and a strictly newer server version; an equal or older
                // version marks slot 1 done, as does a failed request.
                if (result.code == 200 && isNewer(result.data.version, ChannelUtils.getVersionName(MainActivity.this))) {
                    UpdateDialog dialog = new UpdateDialog(MainActivity.this, result.data);
                    queue.enqueue(ClipboardSeekManager.TaskQueue.PRIORITY_1, new ClipboardSeekManager.CancellableTask() {
                        @Override
                        public void cancel() {
                            dialog.dismiss();
                        }

                        @Override
                        public void run() {
                            dialog.show();
                        }
                    });
                } else {
                    queue.markDone(ClipboardSeekManager.TaskQueue.PRIORITY_1);
                }
            }

            @Override
            public void onFailure(String message) {
                queue.markDone(ClipboardSeekManager.TaskQueue.PRIORITY_1);
            }
        });
        // The guide is queued while the stored code is below HOME_TRANSFER_VERSION; once that code
        // reaches 152, slot 2 is marked done directly.
        if (AppSettings.getShowHomeTransferDialogVersionCode() < HOME_TRANSFER_VERSION) {
            HomeTransferGuideDialog guide = new HomeTransferGuideDialog(this);
            // The guide's dismissal is reported to the queue through finishCurrent.
            guide.setOnDismissListener(d -> queue.finishCurrent());
            queue.enqueue(ClipboardSeekManager.TaskQueue.PRIORITY_2, new ClipboardSeekManager.CancellableTask() {
                @Override
                public void cancel() {
                    guide.dismiss();
                }

                @Override
                public void run() {
                    guide.show();
                }
            });
        } else {
            queue.markDone(ClipboardSeekManager.TaskQueue.PRIORITY_2);
        }
        // The clipboard check settles slot 0 (invite) ahead of these; the app came to the front
        // on the splash page, where no check runs.
        getWindow().getDecorView().post(() -> MainApplication.instance.getWorker().checkClipboard(new CheckClipboardEvent()));
    }

    /** Dotted versions compared part by part ("1.5.3" is newer than "1.5.2"). */
    private static boolean isNewer(String version, String current) {
        // Parts are compared as integers, and the shorter side is padded with 0. For example,
        // "1.10" against "1.9" gives 10 > 9, so true, while "2.0" against "2" ties on every part,
        // so false. A non-numeric part makes Integer.parseInt throw NumberFormatException.
        String[] a = version.split("\\."), b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fl_main);
    }

    /**
     * Always 0, as the home tab is the only one hosted.
     */
    public int getCurrentTab() {
        return 0;
    }
}
