package com.app.bfb.goods.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.goods.widget.view.TabTitle2;

/**
 * Search results for a word ("SEEK") on one platform ("form").
 */
public class SeekCommodityResultActivity extends BaseActivity {

    public static void start(Context context, int form, String keyword, boolean special) {
        Intent starter = new Intent(context, SeekCommodityResultActivity.class);
        starter.putExtra("form", form);
        starter.putExtra("SEEK", keyword);
        starter.putExtra("special", special);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_commodity_result);
        int form = getIntent().getIntExtra("form", 1);
        String keyword = getIntent().getStringExtra("SEEK");
        setupTitleBar(true, keyword, false, false);
        String platform = String.valueOf(form);
        for (int i = 0; i < TabTitle2.FORMS.length; i++) {
            if (TabTitle2.FORMS[i] == form) {
                platform = TabTitle2.NAMES[i];
            }
        }
        TextView result = findViewById(R.id.tv_result);
        result.setText(getString(R.string.web_seek_result, platform, keyword));
    }
}
