package com.yd.saas.base.rest;

import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.http.HttpCallbackStringListener;
import com.yd.saas.config.http.ResponseCall;
import com.yd.saas.config.utils.SPUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Fetches a position's config (its ad sources) and keeps what it says for the whole SDK. Answer:
 * {"code":200,"msg":"","data":{"req_id","timeout","thread_init":[adv ids],"sources":[...]}}.
 * The last good answer of each position is kept and used when the backend cannot be reached.
 */
public final class ConfigHelper {
    public interface Callback {
        /** On the main thread; sources is null when error is set. */
        void onResult(List<AdSource> sources, int timeoutMs, YdError error);
    }

    private static final ConfigHelper INSTANCE = new ConfigHelper();
    private final Set<Integer> threadInit = Collections.synchronizedSet(new HashSet<>());

    private ConfigHelper() {
    }

    public static ConfigHelper getInstance() {
        return INSTANCE;
    }

    /** Whether the config asks to set up this network's SDK on a worker thread. */
    public boolean canThreadInit(int advertiserId) {
        return threadInit.contains(advertiserId);
    }

    public void requestConfig(String key, String type, Callback callback) {
        String cacheKey = "config_" + type + "_" + key;
        ResponseCall.requestConfig(key, type, new HttpCallbackStringListener() {
            @Override
            public void onError(Exception e) {
                String cached = SPUtil.getInstance().getString(cacheKey);
                if (cached == null || answer(cached, callback) < 0) {
                    callback.onResult(null, 0, YdError.create(20412, "config request failed: " + e));
                }
            }

            @Override
            public void onSuccess(String result) {
                int code = answer(result, callback);
                if (code == 200) {
                    SPUtil.getInstance().putString(cacheKey, result);
                } else if (code < 0) {
                    onError(new IllegalStateException("bad config answer"));
                }
            }

            @Override
            public void onJump(String url) {
                onError(new IllegalStateException("config redirected to " + url));
            }
        });
    }

    /** Answers the callback from a config body; the body's code, or -1 (and no answer) if unreadable. */
    private int answer(String body, Callback callback) {
        List<AdSource> sources = new ArrayList<>();
        int timeout;
        int code;
        String msg;
        try {
            JSONObject root = new JSONObject(body);
            code = root.getInt("code");
            msg = root.optString("msg");
            if (code != 200) {
                sources = null;
                timeout = 0;
            } else {
                JSONObject data = root.getJSONObject("data");
                timeout = data.optInt("timeout", 3000);
                JSONArray init = data.optJSONArray("thread_init");
                for (int i = 0; init != null && i < init.length(); i++) {
                    threadInit.add(init.getInt(i));
                }
                String reqId = data.optString("req_id", UUID.randomUUID().toString());
                JSONArray array = data.optJSONArray("sources");
                for (int i = 0; array != null && i < array.length(); i++) {
                    sources.add(AdSource.fromJson(array.getJSONObject(i), reqId));
                }
            }
        } catch (Exception e) {
            return -1;
        }
        callback.onResult(sources, timeout, code == 200 ? null : YdError.create(code, msg));
        return code;
    }
}
