/*
 * Changes the user's referrer by sending the name typed in tjrEdit together with the launch token.
 * The submit button is enabled only while the field has text. The first request goes with tjrtype
 * 0. If the server answers -20008, a two-button dialog shows its message and resends with 2 on
 * confirm or 1 on cancel. A 200 reply posts AuthSuccessEvent, shows the returned text and closes
 * the screen.
 */
package com.app.bfb.user_setting.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.widget.dialog.HintDialogV2;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiClient;
import unnamed.AuthSuccessEvent;
import unnamed.ResultCallback;
import unnamed.StatusBarHelper;
import unnamed.ToastUtil;

/**
 * 更换推荐人
 */
public class ChangeReferrerActivity extends BaseActivity {

    @BindView(R.id.tjrEdit)
    EditText tjrEdit;
    @BindView(R.id.submit)
    Button submit;

    /**
     * Read from the launch intent, and sent as the code parameter rather than as token.
     */
    private String token;

    /**
     * Started without a result, so the caller gets no result code from this screen.
     */
    public static void start(Activity context, String token) {
        Intent intent = new Intent(context, ChangeReferrerActivity.class);
        intent.putExtra("token", token);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarHelper.setTransparent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_referrer);
        ButterKnife.bind(this);
        initViews();
        //设置白底黑字
        StatusBarHelper.setLightMode(this, true);
        View statusBarView = StatusBarHelper.getStatusBarView(getWindow().getDecorView());
        if (statusBarView != null ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
    }

    private void initViews() {
        setupTitleBar(true, "更换推荐人", false, false);
        Intent intent = getIntent();
        token = intent.getStringExtra("token");

        tjrEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enabled as soon as one character is present. The text is not trimmed, so a
                // single space also enables the button.
                if (s.length() < 1) {
                    submit.setEnabled(false);
                } else {
                    submit.setEnabled(true);
                }
            }
        });
    }

    @OnClick(R.id.submit)
    public void onViewClicked() {
        // Every manual submit starts with tjrtype 0; the values 1 and 2 only come from the dialog.
        submitReferrer("0");
    }

    private void submitReferrer(String status) {
        progressHud.show();
        Map<String, String> params = new TreeMap<>();
        // Sent exactly as typed, spaces included.
        params.put("tjrname", tjrEdit.getText().toString());
        params.put("code", token);
        params.put("tjrtype", status);
        ApiClient.getInstance().changeReferrer(params, new ResultCallback<BasicInfo<String>>() {
            @Override
            public void onSuccess(BasicInfo<String> stringBasicInfo) {
                ChangeReferrerActivity.this.progressHud.dismiss();
                if (stringBasicInfo.code == 200) {
                    EventBus.getDefault().post(new AuthSuccessEvent());
                    ToastUtil.show(stringBasicInfo.data);
                    finish();
                } else if (stringBasicInfo.code == -20008) {
                    // The dialog's buttons call submitReferrer again, so another -20008 reply
                    // shows the dialog once more. Each round trip shows and dismisses its own
                    // progress indicator.
                    Map<String, String> map = new LinkedHashMap<>();
                    map.put(HintDialogV2.KEY_CONTENT, stringBasicInfo.msg);
                    HintDialogV2.Config data = new HintDialogV2.Config();
                    data.setContent(map);
                    data.setType(HintDialogV2.Config.Type.TYPE_TWO);
                    data.setCancelText(getString(R.string.QQ_No));
                    data.setConfirmText(getString(R.string.cellphone_register));
                    HintDialogV2 dialogV2 = new HintDialogV2
                            (ChangeReferrerActivity.this, data, new HintDialogV2.OnButtonClickListener() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    dialog.dismiss();
                                    submitReferrer("2");
                                }

                                @Override
                                public void onCancel(Dialog dialog) {
                                    dialog.dismiss();
                                    submitReferrer("1");
                                }
                            });
                    dialogV2.show();
                } else {
                    // Any other code only shows the message, and the screen stays open for another
                    // try.
                    ToastUtil.show(stringBasicInfo.msg);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                ChangeReferrerActivity.this.progressHud.dismiss();
                ToastUtil.show(errorMsg);
            }
        });
    }
}
