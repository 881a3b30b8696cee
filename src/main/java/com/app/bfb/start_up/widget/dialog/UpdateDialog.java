/*
 * Shows an app update prompt built from a VersionsInfo: the new and current version names, two
 * button captions and a list of remark lines. onCreate sizes the window to its content on a
 * transparent background and turns off back-key and outside-touch cancel, so the prompt leaves
 * only through its own cancel, confirm and close views. Confirm, close, a non-forced cancel and
 * both download outcomes call runWorker to resume the host's worker. Cancel and the download
 * callbacks also report to an optional UpdateListener. A download path saves the APK from
 * versionsInfo.download to a folder chosen by API level, updates a progress dialog and passes the
 * file to ChannelUtils.installApk.
 */
package com.app.bfb.start_up.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.MainApplication;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.start_up.entities.VersionsInfo;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiClient;
import unnamed.AppStorage;
import unnamed.ChannelUtils;
import unnamed.DensityUtils;
import unnamed.DownloadListener;
import unnamed.ToastUtil;
import unnamed.UpdateEvent;
import unnamed.UrlBuilder;

public class UpdateDialog extends Dialog {
    private Activity activity;
    private VersionsInfo versionsInfo;
    private UpdateListener listener;

    public UpdateDialog(Activity activity, VersionsInfo versionsInfo) {
        super(activity);
        this.activity = activity;
        this.versionsInfo = versionsInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.new_update_dialog, null);
        setContentView(view);
        Window window = getWindow();
        // Clearing the decor view's padding removes the window's default inset, so the layout
        // reaches the window edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        getWindow().getAttributes().gravity = Gravity.CENTER;

        setCanceledOnTouchOutside(false);
        setCancelable(false);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // A transparent window background lets the layout's own shape show instead of the theme's
        // window background.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // setLayout applies the WRAP_CONTENT width and height again after setAttributes.
        window.setLayout(lp.width, lp.height);
        setupViews();
        // Bound after setupViews, which uses findViewById directly. The binding here wires only
        // the iv_close click to onClick.
        ButterKnife.bind(this, view);
    }

    public UpdateDialog setListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    private void setupViews() {
        TextView versionsView = findViewById(R.id.versions);
        TextView cancelView = findViewById(R.id.cancel);
        Button confirmButton = findViewById(R.id.confirm);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // versionsInfo and its isup field must be non-null. version, button1 and button2 fill the
        // text, and the current version name comes from ChannelUtils.
        versionsView.setText(versionsInfo.version);
        cancelView.setText(versionsInfo.button1);
        confirmButton.setText(versionsInfo.button2);
        TextView currentVersionsView = findViewById(R.id.current_versions);
        currentVersionsView.setText(ChannelUtils.getVersionName(MainApplication.instance));
        // isup "1" marks a forced update. INVISIBLE hides the cancel and close views but keeps
        // their space in the layout.
        if (versionsInfo.isup.equals("1")) {
            cancelView.setVisibility(View.INVISIBLE);
            findViewById(R.id.iv_close).setVisibility(View.INVISIBLE);
        } else {
            cancelView.setVisibility(View.VISIBLE);
        }
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forced update: the prompt stays open, an UpdateEvent is posted on the default
                // EventBus, and runWorker is not called on this branch.
                if (versionsInfo.isup.equals("1")) {
                    // 强制更新
                    EventBus.getDefault().post(new UpdateEvent());
                } else {
                    dismiss();
                    runWorker();
                }
                // Runs on both branches, after either the dismiss or the event post.
                if (listener != null) {
                    listener.onDismissed();
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm opens the home page through UrlBuilder, dismisses and runs the worker,
                // without calling the listener.
                openHomePage();
                dismiss();
                runWorker();
            }
        });
        // Remarks are stacked vertically, one plain TextView each.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new RemarkAdapter());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The first remark gets 5dp above and below, later ones get 10dp above only, and
                // every item gets 20dp on each side. The gap after the first remark is therefore
                // 5+10 = 15dp, and later gaps are 10dp.
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.top = DensityUtils.dp2px(5.0F);
                    outRect.bottom = DensityUtils.dp2px(5.0F);
                } else {
                    outRect.top = DensityUtils.dp2px(10.0F);
                }
                outRect.left = DensityUtils.dp2px(20.0F);
                outRect.right = DensityUtils.dp2px(20.0F);
            }
        });
    }

    @OnClick({R.id.iv_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // Close dismisses and runs the worker. Unlike cancel, it calls no listener.
                dismiss();
                runWorker();
                break;
        }
    }

    /** Lets the host activity's popup queue go on; every way out of the prompt ends here. */
    private void runWorker() {
        // A MainActivity host uses mainWorker; any other activity uses otherWorker.
        if (activity instanceof MainActivity) {
            MainApplication.instance.getWorker().mainWorker.run();
        } else {
            MainApplication.instance.getWorker().otherWorker.run();
        }
    }

    /**
     * Set by showDownloadProgress before downloadUpdate starts, and the download callbacks use it.
     */
    private ProgressDialog progressDialog;

    private void showDownloadProgress() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("提醒");
        progressDialog.setMessage("正在加载中,请稍后...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Progress values passed to setProgress are read against a max of 100.
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();
        downloadUpdate();
    }

    private void openHomePage() {
        UrlBuilder.openHomePage(activity);
    }

    class RemarkAdapter extends RecyclerView.Adapter<RemarkAdapter.RemarkViewHolder> {
        @NonNull
        @Override
        public RemarkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            return new RemarkViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(@NonNull RemarkViewHolder holder, int position) {
            // Only reached when remark is non-null, because getItemCount returns 0 for a null
            // list.
            holder.setRemark(position, versionsInfo.remark.get(position));
        }

        @Override
        public int getItemCount() {
            return versionsInfo.remark == null ? 0 : versionsInfo.remark.size();
        }

        class RemarkViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            public RemarkViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView;
            }

            public void setRemark(int position, String remark) {
                // Holders are recycled, so both branches set a colour. The first remark uses
                // R.color._333333 and the rest use R.color._666666.
                if (position == 0) {
                    textView.setTextColor(ContextCompat.getColor(activity, R.color._333333));
                } else {
                    textView.setTextColor(ContextCompat.getColor(activity, R.color._666666));
                }
                textView.setText(remark);
            }
        }
    }

    private void downloadUpdate() {
        // The file name is the text after the last slash, so ".../files/app.apk" gives "app.apk".
        // With no slash, lastIndexOf returns -1, and -1+1 = 0 keeps the whole string.
        String filename = versionsInfo.download.substring(versionsInfo.download.lastIndexOf("/") + 1);
        String destFileDir;
        // Android 10 (Q) and later save to AppStorage.downloadDir. Older versions save to a fixed
        // folder under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            destFileDir = AppStorage.downloadDir;
        } else {
            destFileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/aikebao";
        }
        ApiClient.getInstance().download(versionsInfo.download, destFileDir, filename, new DownloadListener() {
            @Override
            public void onProgress(int progress) {
                progressDialog.setProgress(progress);
            }

            @Override
            public void onComplete(File file) {
                // Success and failure both close the progress dialog and call runWorker, so the
                // host goes on either way. Only the listener call differs.
                progressDialog.dismiss();
                ChannelUtils.installApk(activity, file);
                runWorker();

                if (listener != null) {
                    listener.onDownloadFinished();
                }
            }

            @Override
            public void onError(String message) {
                progressDialog.dismiss();
                // The download client's error message is shown unchanged.
                ToastUtil.show(message);
                runWorker();

                if (listener != null) {
                    listener.onDownloadFailed();
                }
            }
        });
    }

    /**
     * Optional callbacks. Cancel triggers onDismissed, and the two download results trigger the
     * other two methods.
     */
    public interface UpdateListener {

        void onDismissed();

        void onDownloadFinished();

        void onDownloadFailed();
    }
}
