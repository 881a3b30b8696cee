/*
 * Routes an operation payload to its destination through OperationJumper, making sure MainActivity
 * is started first when it is not already in the stack. The payload comes from one of three
 * places: a Serializable "DATA" extra, a "schemeData" extra holding PushInfo JSON, or a schemeData
 * query parameter on the intent's URI. When onCreate has to parse raw intent data and MainActivity
 * is missing, it starts MainActivity, then starts a new MiddlePage carrying the parsed bean as
 * "DATA", and finishes itself. The new instance then takes the direct-jump branch. The page closes
 * when the jumper calls its finish listener.
 */
package com.app.bfb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.marketing.entities.OperationBaseBean;
import com.app.bfb.push.entities.PushInfo;
import com.app.bfb.start_up.activity.MainActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;

import unnamed.AnalyticsEvents;
import unnamed.AppLogger;
import unnamed.GsonHolder;
import unnamed.OperationJumper;

public class MiddlePage extends BaseActivity {
  public static final String PUSH_DATA_KEY = "pushData";
  public static final String SCHEME_DATA_KEY = "schemeData";
  public static final String SCHEME_URL_KEY = "schemeUrl";

  private OperationBaseBean bean;
  private final OperationJumper helper = new OperationJumper(this);

  /**
   * Entry point for in-app callers. Both intents carry FLAG_ACTIVITY_NEW_TASK because the context
   * may not be an Activity. MainActivity is started before this page only when the stack lacks it.
   */
  public static void startPage(Context context, OperationBaseBean data) {
    boolean existsInStack = ActivityUtils.isActivityExistsInStack(MainActivity.class);
    // 加个判断 当MainActivity存在的时候不用管
    if (!existsInStack) {
      Intent intent = new Intent(context, MainActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
    Intent intent = new Intent(context, MiddlePage.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // The "DATA" key must match the key onCreate reads back with getSerializable.
    intent.putExtra("DATA", data);
    context.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.middle_page);

    // Registered before any jump so the jumper can close this page; the boolean argument is
    // ignored and the page finishes in every case.
    helper.setOnFinishListener(this::finishPage);
    AppLogger.log("----------MiddlePage----------1");
    if (getIntent().getExtras() != null) {
      AppLogger.log("----------MiddlePage----------2");
      Bundle bundle = getIntent().getExtras();
      bean = (OperationBaseBean) bundle.getSerializable("DATA");
    }
    // A null bean here means there was no "DATA" extra, so the intent came from a push or scheme
    // launch and is parsed instead.
    if (bean == null) {
      readIntentData();
      if (bean == null) {
        AppLogger.log("----------MiddlePage----------5");
        finish();
      } else {
        boolean existsInStack = ActivityUtils.isActivityExistsInStack(MainActivity.class);
        if (existsInStack) {
          AppLogger.log("----------MiddlePage----------6");
          jumpToTarget();
        } else {
          // Relaunch path: the new MiddlePage receives the already parsed bean under "DATA", so it
          // jumps directly without parsing again.
          AppLogger.log("----------MiddlePage----------7");
          Intent intent = new Intent(this, MainActivity.class);
          startActivity(intent);
          Intent intentP = new Intent(this, MiddlePage.class);
          intentP.putExtra("DATA", bean);
          startActivity(intentP);
          finish();
        }
      }
    } else {
      AppLogger.log("----------MiddlePage----------8");
      jumpToTarget();
    }

    // Runs after every branch; push_type is concatenated with "" to turn it into the event
    // parameter text.
    if (bean instanceof PushInfo) {
      AnalyticsEvents.reportEventWithParam(
          "Notification-Push",
          "Tab-Push",
          ((PushInfo) bean).push_type + "");
    }
  }

  private void finishPage(boolean hasADShown) {
    this.finish();
  }

  private void readIntentData() {
    if (bean == null) {
      bean = parseIntentData(getIntent());
      AppLogger.log("----------MiddlePage----------3");
    }
  }

  /**
   * Delegates to the shared helper using whatever bean onCreate resolved.
   */
  public void jumpToTarget() {
    helper.jump(bean);
  }

  /**
   * 解析intent中的数据
   */
  private OperationBaseBean parseIntentData(Intent intent) {
    AppLogger.log("----------MiddlePage----------" + intent);
    AppLogger.log("----------MiddlePage----------" + intent.getExtras());
    AppLogger.log("----------MiddlePage----------" + Arrays.toString(intent.getStringArrayExtra("schemeData")));
    AppLogger.log("----------MiddlePage----------" + intent.getData());

    // Extras win over the URI. The first extra key equal to schemeData is cast to String and
    // parsed as PushInfo. If extras exist but none has that key, the method returns null even when
    // a URI is present.
    if (intent != null && intent.getExtras() != null) {
      AppLogger.log("----------MiddlePage----------" + intent.getExtras());
      Bundle bundle = intent.getExtras();
      for (String key : bundle.keySet()) {
        AppLogger.log("----------MiddlePage----------" + key);
        AppLogger.log("----------MiddlePage----------" + bundle.get(key));
        if (key.equals(SCHEME_DATA_KEY)) {
          String param = (String) bundle.get(key);
          return GsonHolder.getGson().fromJson(param, new TypeToken<PushInfo>() {
          }.getType());
        }
      }
    } else if (intent != null && intent.getData() != null) {
      // getQueryParameter returns the decoded parameter value, which is then parsed as PushInfo
      // JSON.
      String schemeData = intent.getData().getQueryParameter(SCHEME_DATA_KEY);
      AppLogger.log("----------MiddlePage----------" + schemeData);
      return GsonHolder.getGson().fromJson(String.valueOf(schemeData), new TypeToken<PushInfo>() {
      }.getType());
    } else {
      return null;
    }
    return null;
  }

}
