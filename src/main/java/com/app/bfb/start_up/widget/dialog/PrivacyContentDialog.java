/*
 * Shows a privacy text in a full-screen dialog and turns each HTML link in it into a tappable span
 * that reports the link's number to a listener instead of opening it. The text comes from the
 * constructor, and a built-in notice replaces it when it is empty. onCreate parses it with
 * Html.fromHtml, swaps each URLSpan for a ClickableSpan plus a colour span, and sets
 * LinkMovementMethod so the spans get taps. Cancel and confirm only forward to the listener, which
 * decides whether the dialog closes.
 */
package com.app.bfb.start_up.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.widget.dialog.BaseFullScreenDialog;

import unnamed.ShareDialogListener;
import unnamed.StringUtils;

public class PrivacyContentDialog extends BaseFullScreenDialog {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.verticalDivision)
    View verticalDivision;
    /**
     * May be null. Every call site checks it, so with a null listener the buttons and links do
     * nothing.
     */
    private LinkClickListener listener;
    /**
     * HTML source text. Null or empty is replaced by the built-in notice in onCreate.
     */
    private String content;

    public PrivacyContentDialog(@NonNull Context context, String content,LinkClickListener listener) {
        super(context);
        this.listener = listener;
        this.content = content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_content_privacy, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        // The built-in notice holds no anchor tags, so it produces no tappable links.
        if (StringUtils.isEmpty(content)){
            content="【用户协议与隐私政策】\n" +
                    "感谢您使用爱客宝！我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请您认真阅读《爱客宝用户协议》和《隐私政策》的全部内容，同意并接受全部条款后开始使用我们的产品和服务。我们会严格按照政策内容使用和保护您的个人信息，感谢您的信任。在使用App的过程中，我们基于您的授权会获取您的以下权限，您有权拒绝或取消授权：\n" +
                    "1.设备信息:使用设备验证码进行帐号安全和服务推送；\n" +
                    "2.位置信息:优化服务和推荐信息；\n" +
                    "3.相机、麦克风与存储:保存商品图片，聊天评论等;\n" +
                    "4.个人常用设备信息（包括硬件型号、设备MAC地址、操作系统类型、软件列表唯一设备识别码（如IMEI/android ID/IDFA/OPENUDID/GUID、SIM卡IMSI信息等在内的描述个人常用设备基本情况的信息））：提高服务安全性、保障运营质量及效率；\n" +
                    "5.剪切板 在您分享或接收被分享的信息、商品搜索等情形下，我们需要访问您的剪切板，读取其中包含的口令、链接，以实现跳转、分享、活动等功能或服务。\n" +
                    "6.第三方SDK。您可点击查看第三方SDK收集信息规则。\n" +
                    "7.个性化推荐：为了将您感兴趣的商品或服务信息展示给您，我们可能会收集您的订单信息、浏览信息等进行数据分析以形成用户画像，以便为您提供服务、个性化内容和建议。您可以在“我的-设置-个性化推荐”中进行关闭，不影响您使用本软件的其它功能。\n" +
                    "【\"刷单\"行为法律风险提醒】\n" +
                    "根据《中华人民共和国刑法》第221条、第222条、第276条规定, \"刷单\"属于严重违法犯罪行为, \"爱客宝\"遵照《中华人民共和国刑法》, 严格执行淘宝、京东、拼多多等电商平台以及国家相关部门关于打击\"刷单\"等违法行为的政策和法律法规，对此类违法行为零容忍。\n" +
                    "\"爱客宝\"全力配合淘宝、京东、拼多多等电商平台, 对涉嫌虚假交易、刷单等违法行为的数据进行严格筛查。针对涉嫌虚假交易、组织和参与刷单等违法行为的账号信息及数据，\"爱客宝\"会主动向公安机关报案。请大家务必自觉遵守国家法律法规以及爱客宝推广规则! " +
                    "感谢广大爱客宝用户一直以来的支持!";
        }
        tvContent.setText(buildClickableText(content));
        // Without LinkMovementMethod the TextView does not pass taps to a ClickableSpan, so the
        // links would not respond.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // Neither button dismisses the dialog itself. The listener receives the dialog so
                // it can close it.
                if (listener!=null){
                    listener.onCancel(this);
                }
                break;
            case R.id.tv_confirm:
                if (listener!=null){
                    listener.onConfirm(this);
                }
                break;
        }
    }
    private CharSequence buildClickableText(String content) {
        Spanned spanned = Html.fromHtml(content);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spanned);
        // The builder is a copy of the same text, so 0 to spanned.length() covers all of it.
        URLSpan[] urlSpans = spannableStringBuilder.getSpans(0, spanned.length(), URLSpan.class);
        for (URLSpan urlSpan : urlSpans) {
            linkifySpan(spannableStringBuilder, urlSpan);
            // Removing the URLSpan keeps LinkMovementMethod from also running its default click,
            // which opens the URL. Only the ClickableSpan stays.
            spannableStringBuilder.removeSpan(urlSpan);
        }
        return spannableStringBuilder;
    }

    private void linkifySpan(SpannableStringBuilder builder, URLSpan urlSpan) {
        int start = builder.getSpanStart(urlSpan);
        int end = builder.getSpanEnd(urlSpan);
        int flags = builder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener!=null){
                    // Each anchor's href must be a decimal integer: href="2" reports 2, and any
                    // other href makes parseInt throw NumberFormatException on tap.
                    listener.onLinkClick(Integer.parseInt(urlSpan.getURL()));
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Uses the TextView's link colour and turns off the underline that ClickableSpan
                // draws by default.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(Color.parseColor("#FF108EE9"));
        // Both spans reuse the URLSpan's range and flags, so they cover exactly the anchor text.
        builder.setSpan(clickableSpan, start, end, flags);
        builder.setSpan(foregroundSpan, start, end, flags);
    }

    /**
     * Adds link taps to the onCancel/onConfirm callbacks inherited from ShareDialogListener. type
     * is the anchor's numeric href.
     */
    public interface LinkClickListener extends ShareDialogListener {
        void onLinkClick(int type);

    }
}
