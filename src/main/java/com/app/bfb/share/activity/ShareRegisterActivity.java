/*
 * Runs the invite-friends screen. It fetches invite data from the server and renders one poster
 * per background image, drawing a QR code and the invite text over each one. It shows the posters
 * in an endlessly scrolling gallery, then shares or saves the selected one. loadInviteData feeds
 * generatePosters, which runs buildPoster and createQrPoster per background on the io scheduler
 * and sends every outcome to onPosterDone; that method either fills the gallery or, for the
 * official-account and mini-program buttons, shares the single new poster at once. shareMode is
 * read at each step, so a button must set it before anything is generated.
 */
package com.app.bfb.share.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.tool.utility.file.SingleMediaScanner;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.MainApplication;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.widget.dialog.PermissionTipsDialog;
import com.app.bfb.base.widget.view.recyclerview.GalleryLayoutManager;
import com.app.bfb.marketing.entities.OperationBaseBean;
import com.app.bfb.share.entities.InviteRegisterUrlInfo;
import com.app.bfb.share.widget.dialog.ShareCommodityDialog;
import com.app.bfb.user_setting.entities.ConfigurationInfo;
import com.app.bfb.web_view.WebViewActivity;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import unnamed.OperationJumper;
import unnamed.AppLogger;
import unnamed.AnalyticsEvents;
import unnamed.ChannelUtils;
import unnamed.UrlBuilder;
import unnamed.DensityUtils;
import unnamed.ToastUtil;
import unnamed.StatusBarHelper;
import unnamed.CryptoUtils;
import unnamed.ApiClient;
import unnamed.ResultCallback;
import unnamed.ShareFileHelper;
import unnamed.ShareChoiceDialog;
import unnamed.InviteRegisterEvent;
import unnamed.PermissionConstants;
import unnamed.AppStorage;
import unnamed.ShareDialogListener;
import unnamed.OnItemClickListener;
import unnamed.ClipboardUtils;

public class ShareRegisterActivity extends BaseActivity {

    /**
     * Launches the screen with the text stored under the "DATA" extra; onCreate reads it into
     * inviteText, which is printed on each generated poster.
     */
    public static void start(Context context, String text) {
        Intent intent = new Intent(context, ShareRegisterActivity.class);
        intent.putExtra("DATA", text);
        context.startActivity(intent);
    }

    /**
     * Read from the launching intent in onCreate and set on the poster layout's text view in
     * createQrPoster; it is null when the extra was not supplied.
     */
    private String inviteText;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Created in initPosterList before any request starts, so onPosterDone can call setData on it
     * whenever a batch finishes.
     */
    private CardAdapter adapter;
    private GalleryLayoutManager galleryLayoutManager;
    /**
     * Filled from the invite response: copyCode is what the copy button puts on the clipboard, and
     * gzhUrl is the QR content for the official-account poster. Both stay null until that response
     * succeeds.
     */
    private String copyCode, gzhUrl;
    /**
     * Outcome counters for the current generatePosters batch; onPosterDone compares them with the
     * batch size and resets both to zero when the batch ends.
     */
    private int successCount, failureCount;
    /**
     * Poster files in gallery order, null until the first POSTER batch finishes; the poster button
     * refuses to open its dialog while it is null.
     */
    private List<String> posterPaths;
    /**
     * Every background URL from the invite response; its indices are the keys used in posterFiles.
     */
    private List<String> shareBgUrls = new ArrayList<>();
    private Bitmap qrBitmap;

    //分享图
    private SparseArray<String> posterFiles = new SparseArray<>();
    /**
     * Holds the poster made in GZH or APPLET mode. Those buttons pass a one-element list, so the
     * result sits under key 0, where sharePoster reads it, and each new result replaces the
     * previous one.
     */
    private SparseArray<String> appletFiles = new SparseArray<>();

    /**
     * Chooses the QR style in createQrPoster, the array that stores results, which file
     * sharePoster sends, and the reported channel code. Each button sets it before generating.
     */
    private ShareMode shareMode = ShareMode.POSTER;

    /**
     * Set by reportInviteTask and read in finish; once true it stays true for the life of this
     * screen.
     */
    private boolean inviteRewarded = false;

    /**
     * POSTER drives the gallery; GZH and APPLET each produce one poster that onPosterDone shares
     * straight to WEIXIN.
     */
    enum ShareMode {
        POSTER, GZH, APPLET
    }

    /**
     * Handles the jump built in openInviteRewards.
     */
    public final OperationJumper operationJumper = new OperationJumper(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Translucency is applied before super.onCreate and before the content view is set; the
        // status bar view is then recolored below.
        StatusBarHelper.setTranslucent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_register);
        // Binds the @BindView fields, so mRecyclerView can be used only after this call.
        ButterKnife.bind(this);

        StatusBarHelper.setLightMode(this, true);
        View mStatusView = StatusBarHelper.getStatusBarView(getWindow().getDecorView());
        if (mStatusView != null) {
            // The two-argument getColor exists only from API 23 (M), so older devices use the
            // deprecated one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mStatusView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                mStatusView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        TextView title = findViewById(R.id.tv_title);
        // The null check keeps the screen working if the layout has no tv_title view.
        if (title != null) {
            title.setText("邀请好友");
        }
        inviteText = getIntent().getStringExtra("DATA");
        // The gallery and adapter must exist before loading starts, because the response path ends
        // in onPosterDone, which calls adapter.setData and galleryLayoutManager.
        initPosterList();
        loadInviteData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK, which needs them to deliver the
        // shareListener callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // Posts the event only after reportInviteTask has run at least once on this screen.
        if (inviteRewarded) {
            //已上报邀请任务
            EventBus.getDefault().post(new InviteRegisterEvent(""));
        }
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the share SDK instance tied to this activity after teardown.
        UMShareAPI.get(this).release();
    }

    @OnClick({R.id.iv_back, R.id.iv_invite, R.id.iv_rule, R.id.tv_poster, R.id.tv_kl, R.id.tv_gzh, R.id.tv_applet})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back goes through finish, so the invite event is posted here too once a task has
                // been reported.
                finish();
                break;
            case R.id.iv_invite:
                //邀请奖励
                openInviteRewards();
                break;
            case R.id.iv_rule:
                //点击规则打开web页面
                openInviteRule();
                break;
            case R.id.tv_poster:
                shareMode = ShareMode.POSTER;
                // posterPaths is null until the first poster batch has finished, so the dialog
                // cannot open while loading is still running or after an empty load or one where
                // every poster failed.
                if (posterPaths == null) {
                    ToastUtil.show("数据加载异常");
                    return;
                }
                //分享海报
                new ShareCommodityDialog(this, new ArrayList<>(), new ShareCommodityDialog.OnShareClickListener() {

                    @Override
                    public void onShare(SHARE_MEDIA platform, ShareCommodityDialog dialog) {
                        // Without storage permission the request is started and this tap ends;
                        // granting only closes the tips dialog, so the user must tap the platform
                        // again to share.
                        if (!PermissionUtils.isGranted(PermissionConstants.STORAGE.PERMISSIONS)) {
                            PermissionTipsDialog tipsDialog = new PermissionTipsDialog(ShareRegisterActivity.this);
                            tipsDialog.show();
                            PermissionUtils.permission(PermissionConstants.STORAGE.PERMISSIONS).callback(new PermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                    tipsDialog.dismiss();
                                }

                                @Override
                                public void onDenied() {
                                    ToastUtil.show(getString(R.string.storage_permission_denied));
                                    tipsDialog.dismiss();
                                }
                            }).request();
                            return;
                        }
                        HashMap<String, String> params = new HashMap<>();
                        // Each platform first checks that its app is installed; if not, it toasts
                        // and returns with nothing shared or reported. Any other platform passes
                        // through with no Channel entry.
                        switch (platform) {
                            case WEIXIN:
                                if (!ChannelUtils.isAppInstalled(MainApplication.instance, "com.tencent.mm")) {
                                    ToastUtil.show(MainApplication.instance.getString(R.string.not_install_wx));
                                    return;
                                }
                                params.put("Channel", "WeiXin");
                                break;
                            case WEIXIN_CIRCLE:
                                if (!ChannelUtils.isAppInstalled(MainApplication.instance, "com.tencent.mm")) {
                                    ToastUtil.show(MainApplication.instance.getString(R.string.not_install_wx));
                                    return;
                                }
                                params.put("Channel", "PengYouQuan");
                                break;
                            case QQ:
                                if (!ChannelUtils.isAppInstalled(MainApplication.instance, "com.tencent.mobileqq")) {
                                    ToastUtil.show(MainApplication.instance.getString(R.string.not_install_qq));
                                    return;
                                }
                                params.put("Channel", "QQ");
                                break;
                            case QZONE:
                                if (!ChannelUtils.isAppInstalled(MainApplication.instance, "com.tencent.mobileqq")) {
                                    ToastUtil.show(MainApplication.instance.getString(R.string.not_install_qq));
                                    return;
                                }
                                params.put("Channel", "QZone");
                                break;
                        }
                        // Shares before dismissing the dialog; sharePoster picks the file from
                        // getCurrentPosition itself.
                        sharePoster(platform);
                        dialog.dismiss();
                        // Index is 1-based: the first poster reports "1".
                        params.put("Index", String.valueOf(getCurrentPosition() + 1));
                        AnalyticsEvents.reportEventWithParams("Invitation-Share", params);
                    }

                    @Override
                    public void onSaveImage(ShareCommodityDialog dialog) {
                        //保存图片
                        if (!PermissionUtils.isGranted(PermissionConstants.STORAGE.PERMISSIONS)) {
                            // Same gate as onShare: without permission it asks and returns, and
                            // the user has to tap save again.
                            PermissionTipsDialog tipsDialog = new PermissionTipsDialog(ShareRegisterActivity.this);
                            tipsDialog.show();
                            PermissionUtils.permission(PermissionConstants.STORAGE.PERMISSIONS).callback(new PermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                    tipsDialog.dismiss();
                                }

                                @Override
                                public void onDenied() {
                                    ToastUtil.show(getString(R.string.storage_permission_denied));
                                    tipsDialog.dismiss();
                                }
                            }).request();
                            return;
                        }
                        // The hud stays up until the copy finishes or fails.
                        progressHud.show();
                        List<File> files = new ArrayList<>();
                        // Only the poster currently centered in the gallery is saved.
                        files.add(new File(posterPaths.get(getCurrentPosition())));
                        // From Android 10 (Q) the copy goes to AppStorage.imageDir and older
                        // versions use AppStorage.galleryDir; the media scan below splits on the
                        // same version.
                        String targetFolder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? AppStorage.imageDir : AppStorage.galleryDir;
                        ShareCommodityActivity.saveToFolder(files, targetFolder).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<List<File>>() {
                                    @Override
                                    public void accept(List<File> files) throws Exception {
                                        for (File file : files) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                new SingleMediaScanner(MainApplication.instance, file.getPath(), new SingleMediaScanner.ScanListener() {
                                                    @Override
                                                    public void onScanFinish() {
                                                    }
                                                });
                                            } else {
                                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getPath())));
                                            }
                                        }
                                        progressHud.dismiss();
                                        // Tells the dialog the images are saved only after each
                                        // file has been handed to the scanner.
                                        dialog.onImagesSaved();
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        progressHud.dismiss();
                                        ToastUtil.show("保存图片出错，请稍后重试");
                                    }
                                });
                        // The SaveImage event is sent as soon as the copy starts, whether or not
                        // it later succeeds.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("Channel", "SaveImage");
                        params.put("Index", String.valueOf(getCurrentPosition() + 1));
                        AnalyticsEvents.reportEventWithParams("Invitation-Share", params);
                    }
                }).show();
                break;
            case R.id.tv_kl:
                // copyCode is empty until the invite response succeeds; the analytics event below
                // is sent in both branches.
                if (!TextUtils.isEmpty(copyCode)) {
                    ClipboardUtils.copy(this, copyCode);
                    ToastUtil.show("复制成功，快去分享吧");
                } else {
                    ToastUtil.show("数据异常，请重新获取");
                }
                AnalyticsEvents.reportEventWithParam("Copy_Invitation_Code", "sum", "count");
                break;
            case R.id.tv_gzh:
                shareMode = ShareMode.GZH;
                // Checks run in order: installed app, then storage permission, then a loaded
                // gzhUrl; any failure stops before a poster is generated.
                if (!ChannelUtils.isAppInstalled(MainApplication.instance, "com.tencent.mm")) {
                    ToastUtil.show(MainApplication.instance.getString(R.string.not_install_wx));
                    return;
                }
                if (!PermissionUtils.isGranted(PermissionConstants.STORAGE.PERMISSIONS)) {
                    PermissionTipsDialog tipsDialog = new PermissionTipsDialog(ShareRegisterActivity.this);
                    tipsDialog.show();
                    PermissionUtils.permission(PermissionConstants.STORAGE.PERMISSIONS).callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            tipsDialog.dismiss();
                        }

                        @Override
                        public void onDenied() {
                            ToastUtil.show(getString(R.string.storage_permission_denied));
                            tipsDialog.dismiss();
                        }
                    }).request();
                    return;
                }
                if (!TextUtils.isEmpty(gzhUrl)) {
                    List<String> list = new ArrayList<>();
                    // getCurrentPosition indexes the packed gallery list, and posterFiles.keyAt
                    // turns it back into a background index. Example: with backgrounds 0 to 2 and
                    // background 1 failed, the keys are {0, 2}, so gallery position 1 uses
                    // background 2.
                    list.add(shareBgUrls.get(posterFiles.keyAt(getCurrentPosition())));
                    // cache is false, so this poster is always redrawn; the result lands in
                    // appletFiles under key 0, and onPosterDone then shares it to WEIXIN.
                    generatePosters(list, gzhUrl, false);
                } else {
                    ToastUtil.show("数据加载异常");
                }
                // Reported after the gzhUrl check, including when that check failed.
                AnalyticsEvents.reportEventWithParam("Official-Accounts", "Index", String.valueOf(getCurrentPosition() + 1));
                break;
            case R.id.tv_applet:
                shareMode = ShareMode.APPLET;
                if (!ChannelUtils.isAppInstalled(MainApplication.instance, "com.tencent.mm")) {
                    ToastUtil.show(MainApplication.instance.getString(R.string.not_install_wx));
                    return;
                }
                if (!PermissionUtils.isGranted(PermissionConstants.STORAGE.PERMISSIONS)) {
                    PermissionTipsDialog tipsDialog = new PermissionTipsDialog(ShareRegisterActivity.this);
                    tipsDialog.show();
                    PermissionUtils.permission(PermissionConstants.STORAGE.PERMISSIONS).callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            tipsDialog.dismiss();
                        }

                        @Override
                        public void onDenied() {
                            ToastUtil.show(getString(R.string.storage_permission_denied));
                            tipsDialog.dismiss();
                        }
                    }).request();
                    return;
                }
                // posterFiles is empty until a POSTER batch has produced a file, and without it
                // there is no background to map the position to.
                if (posterFiles.size() == 0) {
                    ToastUtil.show("数据加载异常");
                    return;
                }
                List<String> list = new ArrayList<>();
                list.add(shareBgUrls.get(posterFiles.keyAt(getCurrentPosition())));
                // The QR content is empty because createQrPoster, in APPLET mode, downloads the
                // code image from the server instead of encoding text.
                generatePosters(list, "", false);
                AnalyticsEvents.reportEventWithParam("Mini-Program", "Index", String.valueOf(getCurrentPosition() + 1));
                break;
        }
    }

    private void openInviteRule() {
        // The hud is dismissed in both callbacks; a non-200 meta code shows the server message,
        // while a transport failure closes silently.
        progressHud.show();

        // A TreeMap keeps the query parameters in sorted key order.
        Map<String, String> params = new TreeMap<>();
        params.put("name", "invite_rule_desc");

        ApiClient.getInstance().getConfiguration(params, new ResultCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> bean) {
                progressHud.dismiss();

                if (bean.meta.code == 200) {
                    // The configured rule URL passes through UrlBuilder.build before the web view
                    // opens it.
                    WebViewActivity.openUrl(ShareRegisterActivity.this, UrlBuilder.build(bean.results.invite_rule_desc));
                } else {
                    ToastUtil.show(bean.meta.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
            }
        });
    }


    /**
     * Gallery adapter that fakes an endless carousel by repeating the poster list; adapter
     * positions index the repeated list, and toRealPosition turns them back into a poster index.
     */
    class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {
        private List<String> items;
        private int realCount;
        private static final int REPEAT_COUNT = 200;
        private OnItemClickListener itemClickListener;

        public CardAdapter(List<String> items) {
            setData(items);
        }

        //首位放最后一张，数据重复多遍以便循环滑动
        public void setData(List<String> items) {
            // Example with three posters a, b, c: the list becomes c, a, b, c, a, b, ... with 1 +
            // 200 × 3 = 601 entries, so position p shows poster (p − 1) mod 3. A null or empty
            // input leaves an empty list.
            realCount = items == null ? 0 : items.size();
            if (realCount > 0) {
                this.items = new ArrayList<>(REPEAT_COUNT * realCount + 1);
                this.items.add(items.get(realCount - 1));
                for (int i = 0; i < REPEAT_COUNT; i++) {
                    this.items.addAll(items);
                }
            } else {
                this.items = new ArrayList<>();
            }
            notifyDataSetChanged();
        }

        public int getRealCount() {
            return realCount;
        }

        /**
         * Undoes the one-slot shift made by setData; adding realCount before the modulo keeps
         * position 0 from going negative. With three posters, 0 → 2, 1 → 0 and 4 → 0; with none it
         * returns 0.
         */
        public int toRealPosition(int position) {
            if (realCount <= 0) {
                return 0;
            }
            return (position - 1 + realCount) % realCount;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            itemClickListener = listener;
        }

        @NonNull
        @Override
        public CardAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_register_poster, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CardAdapter.ViewHolder viewHolder, int position) {
            if (items != null && !items.isEmpty()) {
                // The modulo keeps the index inside the list even for a position past its end.
                viewHolder.bind(position, items.get(position % items.size()));
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Holds one poster card and keeps the position and URL last bound, so a click reports what
         * the card currently shows.
         */
        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            @BindView(R.id.iv_background)
            ImageView mIvBackground;
            @BindView(R.id.iv_qrcode)
            ImageView mIvQrCode;
            @BindView(R.id.ll_qrcode)
            View mLlQrCode;
            private int position;
            private String imageUrl;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
            }

            public void bind(int position, String item) {
                this.position = position;
                imageUrl = item;

                // Loads the poster path or URL into the background view with 8 dp rounded corners;
                // the square placeholder shows while loading and on error.
                Glide.with(itemView.getContext()).load(item)
                        .apply(new RequestOptions().placeholder(R.mipmap.img_holder_square)
                                .error(R.mipmap.img_holder_square)
                                .transform(new RoundedCorners(SizeUtils.dp2px(8))))
                        .into(mIvBackground);
            }

            @Override
            public void onClick(View view) {
                // The listener receives the repeated-list position; the activity's listener
                // converts it with toRealPosition.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, imageUrl);
                }
            }
        }
    }

    /**
     * Sets up the gallery with an empty adapter, since posterPaths is still null here;
     * onPosterDone fills it later.
     */
    private void initPosterList() {
        galleryLayoutManager = new GalleryLayoutManager(0);
        galleryLayoutManager.attach(mRecyclerView, 0);
        galleryLayoutManager.setItemTransformer(new GalleryLayoutManager.ItemTransformer() {
            @Override
            public void transformItem(GalleryLayoutManager layoutManager, View item, float fraction) {
                item.setPivotX(item.getWidth() / 2f);
                item.setPivotY(item.getHeight() / 2f);
                // Cards shrink by 12% per unit of offset from the center: fraction 0 keeps scale
                // 1.0, ±0.5 gives 0.94 and ±1 gives 0.88.
                float zoom = 1 - 0.12f * Math.abs(fraction);
                item.setScaleX(zoom);
                item.setScaleY(zoom);
            }
        });
        mRecyclerView.setLayoutManager(galleryLayoutManager);
        adapter = new CardAdapter(posterPaths);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                onItemClick(position, (String) item);
            }

            /**
             * 进入大图预览界面
             */
            public void onItemClick(int position, String imageUrl) {
                // Opens the full-size viewer at the real poster index with the whole poster list;
                // the cast holds because posterPaths comes from toList, which builds an ArrayList.
                Intent intent = new Intent(ShareRegisterActivity.this, BigImageBrowseActivity.class);
                intent.putExtra("position", adapter.toRealPosition(position));
                intent.putExtra("TAG", 2);
                intent.putStringArrayListExtra("DATA", (ArrayList<String>) posterPaths);
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    private int getCurrentPosition() {
        // The layout manager reports an index into the repeated list; converting it gives the
        // index used for posterPaths and posterFiles.keyAt.
        return adapter.toRealPosition(galleryLayoutManager.getCurrentItem());
    }

    private void loadInviteData() {
        progressHud.show();

        ApiClient.getInstance().getInviteRegisterUrl(new ResultCallback<BasicResult<InviteRegisterUrlInfo>>() {
            @Override
            public void onSuccess(BasicResult<InviteRegisterUrlInfo> bean) {
                progressHud.dismiss();

                // On success generatePosters shows the hud again and onPosterDone dismisses it
                // when the batch ends; an empty share_bg generates nothing and leaves posterPaths
                // null.
                if (bean.meta.code == 200) {
                    copyCode = bean.results.kl_text;
                    gzhUrl = bean.results.gzh_register_url;
                    // Appends instead of replacing; the keys stored in posterFiles refer to
                    // positions in this list.
                    shareBgUrls.addAll(bean.results.share_bg);

                    //生成H5海报
                    if (!shareBgUrls.isEmpty()) {
                        // cache is true only here, so the gallery reuses poster files already on
                        // disk for the same URL and background.
                        generatePosters(shareBgUrls, bean.results.h5_register_url, true);
                    }
                } else {
                    ToastUtil.show(bean.meta.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                ToastUtil.show(msg);
            }
        });
    }


    /**
     * Starts one async job per background and stores each result under its index i, so the order
     * of the list survives any completion order. The parameter shadows the field of the same name,
     * and onPosterDone measures the batch by this list's size.
     */
    private void generatePosters(List<String> shareBgUrls, String url, boolean cache) {
        progressHud.show();
        for (int i = 0; i < shareBgUrls.size(); i++) {
            // The name hashes URL plus background, so the same pair always maps to the same file,
            // while a different register URL gives a new file for the same background.
            String fileName = CryptoUtils.md5Hex(url + shareBgUrls.get(i)) + ".jpg";
            File posterFile = new File(AppStorage.imageDir, fileName);

            // A cached file counts as an immediate, synchronous success, so a fully cached batch
            // completes before this loop ends.
            if (cache && posterFile.exists()) {
                //存在该海报
                if (shareMode == ShareMode.POSTER) {
                    // In POSTER mode the cached file joins the gallery set; in GZH and APPLET
                    // modes it goes to appletFiles.
                    posterFiles.put(i, posterFile.getAbsolutePath());
                } else {
                    appletFiles.put(i, posterFile.getAbsolutePath());
                }
                onPosterDone(shareBgUrls, true);
                continue;
            }

            final int index = i;
            buildPoster(shareBgUrls.get(i), url, fileName)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String filedir) throws Exception {
                            // shareMode is read when each result arrives, not when the batch
                            // started.
                            if (shareMode == ShareMode.POSTER) {
                                posterFiles.put(index, filedir);
                            } else {
                                appletFiles.put(index, filedir);
                            }
                            onPosterDone(shareBgUrls, true);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Any error from loading, drawing or saving counts as one failure in
                            // the batch.
                            onPosterDone(shareBgUrls, false);
                        }
                    });
        }
    }


    /**
     * Packs the values into a new ArrayList in ascending key order, closing the gaps; a null array
     * gives null and an empty one an empty list.
     */
    public static <C> List<C> toList(SparseArray<C> sparseArray) {
        if (sparseArray == null) return null;
        List<C> arrayList = new ArrayList<>(sparseArray.size());
        for (int i = 0; i < sparseArray.size(); i++) {
            arrayList.add(sparseArray.valueAt(i));
        }
        return arrayList;
    }

    /**
     * Chains three single-emission steps: load the background bitmap, draw the QR poster on it,
     * then write it as fileName under AppStorage.imageDir. It emits the saved file's absolute
     * path, and a failure at any step ends the chain with an error.
     */
    private Observable<String> buildPoster(String shareBg, String qrContent, String fileName) {
        return ShareCommodityActivity.loadBitmap(shareBg).flatMap(new Function<Bitmap, ObservableSource<Bitmap>>() {
            @Override
            public ObservableSource<Bitmap> apply(Bitmap bitmap) throws Exception {
                return createQrPoster(bitmap, qrContent, DensityUtils.dp2px(MainApplication.instance, 125f));
            }
        }).flatMap(new Function<Bitmap, ObservableSource<File>>() {
            @Override
            public ObservableSource<File> apply(Bitmap bitmap) throws Exception {
                return ShareCommodityActivity.saveBitmap(bitmap, AppStorage.imageDir, fileName, 1024);
            }
        }).map(new Function<File, String>() {
            @Override
            public String apply(File cachedImage) throws Exception {
                return cachedImage.getAbsolutePath();
            }
        });
    }

    /**
     * Builds the QR image according to shareMode, lays out the gzh_qr_code layout at full screen
     * size over the background, and emits the rendered view as one bitmap. Any exception becomes
     * an error, which generatePosters counts as a failed poster.
     */
    public Observable<Bitmap> createQrPoster(final Bitmap background, final String qrContent, final int qrSizeDp) {
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                try {
                    // Error correction level Q is written into the encoder's static hints before
                    // encoding.
                    QRCodeEncoder.HINTS.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);
                    Bitmap bitmap = null;

                    // POSTER encodes the text plainly; GZH encodes it black on white with the logo
                    // bitmap; APPLET ignores qrContent and decodes an image downloaded from the
                    // server.
                    switch (shareMode) {
                        case POSTER:
                            bitmap = QRCodeEncoder.syncEncodeQRCode(qrContent, BGAQRCodeUtil.dp2px(ShareRegisterActivity.this, qrSizeDp));
                            break;
                        case GZH:
                            Bitmap logoBitmap = BitmapFactory.decodeResource(MainApplication.instance.getResources(), R.mipmap.ic_share_login_logo);
                            bitmap = QRCodeEncoder.syncEncodeQRCode(qrContent, BGAQRCodeUtil.dp2px(MainApplication.instance, qrSizeDp), Color.BLACK, Color.WHITE, logoBitmap);
                            break;
                        case APPLET:
                            // The call returns the body directly, so it runs on the subscribing io
                            // thread; try-with-resources closes the body even if decoding throws.
                            try (ResponseBody body = ApiClient.getInstance().getAppletQrCode()) {
                                bitmap = BitmapFactory.decodeStream(body.byteStream());
                            }
                            break;
                    }

                    //先生成二维码海报
                    View view = LayoutInflater.from(ShareRegisterActivity.this).inflate(R.layout.gzh_qr_code,
                            (ViewGroup) getWindow().getDecorView(), false);
                    view.setBackground(new BitmapDrawable(MainApplication.instance.getResources(), background));
                    ImageView codeImg = view.findViewById(R.id.qr_code_img);
                    TextView inviteTv = view.findViewById(R.id.inviteTv);
                    inviteTv.setText(inviteText);
                    codeImg.setImageBitmap(bitmap);
                    // Measured with EXACTLY specs at the screen's width and height, so every
                    // poster has the screen's pixel size whatever the background's size.
                    view.measure(View.MeasureSpec.makeMeasureSpec(DensityUtils.getScreenWidth(MainApplication.instance), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(DensityUtils.getScreenHeight(MainApplication.instance), View.MeasureSpec.EXACTLY));
                    //然后布局
                    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                    view.requestLayout();
                    //创建bitmap
                    view.setDrawingCacheEnabled(true);
                    e.onNext(view.getDrawingCache());
                    e.onComplete();

                } catch (Exception exception) {
                    e.onError(new Throwable(exception));
                }
            }
        });
    }

    /**
     * Collects one outcome per background. Example with three backgrounds: two successes and one
     * failure complete the batch on the third call and show two posters, while three failures take
     * the first branch instead.
     */
    private void onPosterDone(List<String> shareBgUrls, boolean success) {
        if (success) {
            successCount++;
        } else {
            failureCount++;
        }

        // Only a batch in which every poster failed ends in the error toast; in POSTER mode the
        // screen then closes, and in the other modes it stays open.
        if (failureCount == shareBgUrls.size()) {
            progressHud.dismiss();
            ToastUtil.show(MainApplication.instance.getString(R.string.error_occurred));
            if (shareMode == ShareMode.POSTER)
                finish();
            // Resetting lets the next batch, such as a later official-account tap, start counting
            // from zero.
            successCount = 0;
            failureCount = 0;
        } else if (successCount + failureCount == shareBgUrls.size()) {
            progressHud.dismiss();

            if (shareMode == ShareMode.POSTER) {
                // toList packs the SparseArray values in ascending key order. With a missing index
                // the list is shorter than the background list; posterFiles.keyAt maps a position
                // back to its background.
                posterPaths = toList(posterFiles);
                adapter.setData(posterPaths);

                // Starts in the middle of the repeated list so the gallery can scroll both ways:
                // with three posters the list has 601 entries, and 3 × 100 + 1 = 301 maps to
                // poster 0.
                int initPosition = posterPaths.size() * 100 + 1;
                galleryLayoutManager.setCurrentItem(initPosition);
                mRecyclerView.requestLayout();
            } else {
                // GZH and APPLET generate a single poster, stored under key 0 of appletFiles,
                // which sharePoster reads.
                sharePoster(SHARE_MEDIA.WEIXIN);
            }
            successCount = 0;
            failureCount = 0;
        }
    }

    /**
     * Callback for shares started through ShareAction, which only the QZONE route of sharePoster
     * uses.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // Dismisses the hud as soon as the platform starts.
            progressHud.dismiss();
            AppLogger.log("--------开始分享-------");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            reportShare(share_media);
            ToastUtil.show(MainApplication.instance.getString(R.string.share_succeed));
            AppLogger.log("------分享成功-----");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            try {
                String error = throwable.toString();
                // Cuts the message down to the text from the first full-width colon up to the next
                // space; for example "Err：abc def" yields "：abc". If either mark is missing,
                // indexOf returns -1, substring throws, and the full message is shown instead.
                String str = error.substring(error.indexOf("："));
                error = str.substring(0, str.indexOf(" "));
                ToastUtil.show(MainApplication.instance.getString(R.string.share_defeated) + error);
                AppLogger.log("------分享失败-----" + error);
            } catch (StringIndexOutOfBoundsException e) {
                ToastUtil.show(MainApplication.instance.getString(R.string.share_defeated) + throwable.getMessage());
                AppLogger.log("------分享失败-----" + throwable.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtil.show(MainApplication.instance.getString(R.string.operation_cancel));
        }
    };

    /**
     * Chooses the file by shareMode: the gallery's current poster, or appletFiles key 0 for GZH
     * and APPLET. It then takes one of three routes: the share SDK for QZONE, a saved copy plus a
     * confirmation for WEIXIN_CIRCLE, and content URIs passed to the QQ or WeChat helper
     * otherwise.
     */
    private void sharePoster(SHARE_MEDIA share_media) {
        File file;
        if (shareMode == ShareMode.POSTER)
            file = new File(posterPaths.get(getCurrentPosition()));
        else
            file = new File(appletFiles.get(0));

        // Only this route reports the share through shareListener.onResult; the invite task is
        // reported as soon as the share starts, whatever its result.
        if (share_media == SHARE_MEDIA.QZONE) {
            UMImage image = new UMImage(this, file);
            image.setThumb(new UMImage(this, file));
            new ShareAction(this).setPlatform(share_media).withMedia(image)
                    .setCallback(shareListener).share();
            reportInviteTask();
        } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            // The image is copied into the gallery folder and scanned, and a confirmation dialog
            // then opens WeChat; share and task are reported only if the user confirms.
            progressHud.show();
            List<File> files = new ArrayList<>();
            files.add(file);
            String targetFolder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? AppStorage.imageDir : AppStorage.galleryDir;
            ShareCommodityActivity.saveToFolder(files, targetFolder).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<File>>() {
                        @Override
                        public void accept(List<File> files) throws Exception {
                            for (File file : files) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    new SingleMediaScanner(MainApplication.instance, file.getPath(), new SingleMediaScanner.ScanListener() {
                                        @Override
                                        public void onScanFinish() {
                                        }
                                    });
                                } else {
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getPath())));
                                }
                            }
                            progressHud.dismiss();
                            new ShareChoiceDialog(ShareRegisterActivity.this, new ShareDialogListener() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    dialog.dismiss();
                                    ShareFileHelper.openWeChat(ShareRegisterActivity.this);
                                    reportShare(share_media);
                                    reportInviteTask();
                                }

                                @Override
                                public void onCancel(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            progressHud.dismiss();
                            ToastUtil.show(MainApplication.instance.getString(R.string.share_defeated));
                        }
                    });
        } else {
            progressHud.show();
            ArrayList<File> files = new ArrayList<>();
            files.add(file);
            // getShareUris runs on the io scheduler; the share and the task are reported as soon
            // as the URIs are ready, without waiting for the helper's share to complete.
            ShareCommodityActivity.getShareUris(files).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ArrayList<Uri>>() {
                        @Override
                        public void accept(ArrayList<Uri> uris) throws Exception {
                            progressHud.dismiss();
                            reportShare(share_media);
                            if (share_media == SHARE_MEDIA.QQ) {
                                ShareFileHelper.shareImagesToQQ(ShareRegisterActivity.this, uris);
                            } else if (share_media == SHARE_MEDIA.WEIXIN) {
                                ShareFileHelper.shareImagesToWeChat(ShareRegisterActivity.this, uris);
                            }
                            reportInviteTask();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            progressHud.dismiss();
                            ToastUtil.show("生成分享图片失败，请稍后重试");
                        }
                    });
        }
    }

    /**
     * Sends the channel code from shareChannelCode; both outcomes are ignored, so a failed report
     * goes unnoticed.
     */
    private void reportShare(SHARE_MEDIA share_media) {
        Map<String, String> params = new TreeMap<>();
        params.put("type", shareChannelCode(share_media));

        ApiClient.getInstance().reportShare(params, new ResultCallback<BasicInfo<String>>() {
            @Override
            public void onSuccess(BasicInfo<String> bean) {

            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * 上报每日邀请任务
     */
    private void reportInviteTask() {
        // The flag is set before the request, so finish posts its event even if the submission
        // fails.
        inviteRewarded = true;
        JsonObject object = new JsonObject();
        object.addProperty("taskClassify", "daily");
        object.addProperty("taskType", "daily_invite_user");
        object.addProperty("payload", "");
        //转换
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        ApiClient.getInstance().submitTask(body, new ResultCallback<BasicInfo<String>>() {
            @Override
            public void onSuccess(BasicInfo<String> bean) {

            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * 分享渠道代号
     */
    private String shareChannelCode(SHARE_MEDIA share_media) {
        // Depends on shareMode as well as the platform: in POSTER mode WEIXIN is "2", QZONE "3",
        // QQ "4" and any other platform, such as WEIXIN_CIRCLE, "1"; GZH is always "5" and APPLET
        // always "6".
        switch (shareMode) {
            case POSTER:
                switch (share_media) {
                    case WEIXIN:
                        return "2";
                    case QZONE:
                        return "3";
                    case QQ:
                        return "4";
                }
                return "1";
            case GZH:
                return "5";

            case APPLET:
                return "6";
        }
        // Required after the switch because the compiler does not treat the enum switch as
        // covering every path.
        return "1";
    }

    private void openInviteRewards() {
        Map<String, String> params = new TreeMap<>();
        params.put("name", "invite_new_rewards");

        progressHud.show();
        ApiClient.getInstance().getConfiguration(params, new ResultCallback<BasicResult<ConfigurationInfo>>() {
            @Override
            public void onSuccess(BasicResult<ConfigurationInfo> bean) {
                progressHud.dismiss();

                // A non-200 code or an empty URL does nothing beyond closing the hud; only a
                // transport failure shows a message.
                if (bean.meta.code == 200) {
                    if (!TextUtils.isEmpty(bean.results.invite_new_rewards)) {
                        OperationBaseBean operation = new OperationBaseBean();
                        // The configured URL is wrapped with choose set to 2 and handed to
                        // operationJumper to act on.
                        operation.choose = 2;
                        operation.url = bean.results.invite_new_rewards;
                        operationJumper.jump(operation);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                progressHud.dismiss();
                ToastUtil.show(msg);
            }
        });
    }

}
