/*
 * Lazily created singleton through which every SDK request passes. Each public method builds a
 * body map and hands it to post. post adds the common fields, serialises the body on the caller's
 * thread and queues the exchange on one background thread, so requests run one at a time in call
 * order. Methods that pass a null callback only log the answer. getUserAccount wraps its callback
 * so the account is cached in JMConstant first.
 */
package com.sdk.jumeng.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.sdk.jumeng.JMConstant;
import com.sdk.jumeng.entity.JMUser;
import com.sdk.jumeng.network.callback.RequestCallback;
import com.sdk.jumeng.utils.SDKKey;
import com.sdk.jumeng.utils.gson.GsonUtil;
import com.sdk.jumeng.utils.log.JMLog;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 与 SDK 服务端的 HTTP/JSON 通信。地址为宿主设置的 SDKKey.Server_Url；请求在后台线程执行，
 * 结果在主线程回调：code 为 0 时 onResponse 收到 data 的 JSON 文本，否则 onError 收到服务端的 code 与 msg。
 */
public class ApiRequest {
    /**
     * The TypeToken keeps the generic type, so Gson reads data as a raw JsonElement tree whatever
     * its shape; deliver turns it back into JSON text.
     */
    private static final Type RESPONSE_TYPE = new TypeToken<ResponseModel<JsonElement>>() {
    }.getType();
    private static ApiRequest instance;
    /**
     * One thread: a slow request, up to 5 s to connect plus 10 s to read, holds back every request
     * queued after it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Answers are posted to the main looper, so callbacks run only when that looper processes
     * messages; in a Robolectric test it has to be idled.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ApiRequest getInstance() {
        if (instance == null) {
            instance = new ApiRequest();
        }
        return instance;
    }

    // 黑镇注册：返回 register_id 与 A/B 分组 id_a、id_b
    public void hzRegister(String smId, String oaid, String tdId, RequestCallback<Object> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("sm_id", smId);
        body.put("oaid", oaid);
        body.put("td_id", tdId);
        post("/hz/register", body, callback);
    }

    /**
     * No callback: the outcome is only logged, and data is serialised along with the rest of the
     * body.
     */
    public void hzReport(String event, Object data) {
        Map<String, Object> body = new HashMap<>();
        body.put("event", event);
        body.put("data", data);
        post("/hz/report", body, null);
    }

    /**
     * Takes the ids from JMConstant at call time, with msa_id sent as oaid; an id not yet set goes
     * into the map as null.
     */
    public void loginById(RequestCallback<?> callback) {
        JMConstant constant = JMConstant.getInstance();
        Map<String, Object> body = new HashMap<>();
        body.put("sm_id", constant.getSm_id());
        body.put("oaid", constant.getMsa_id());
        body.put("td_id", constant.getTdId());
        body.put("zt_id", constant.getZt_id());
        post("/user/login", body, callback);
    }

    // 拉取账户，保存到 JMConstant 后再回调
    public void getUserAccount(final RequestCallback<Object> callback) {
        post("/user/account", new HashMap<>(), new RequestCallback<JMUser>() {
            @Override
            public void onResponse(String result) {
                // Parses the data text into JMUser; a null result becomes onError(-1, ...)
                // carrying that text, and JMConstant stays unchanged.
                JMUser user = GsonUtil.jsonToObj(result, JMUser.class);
                if (user == null) {
                    callback.onError(-1, "account: " + result);
                    return;
                }
                // JMConstant is filled before the caller's onResponse runs on the main thread, so
                // the caller can already read getUser and getRealName there.
                JMConstant.getInstance().setUser(user);
                JMConstant.getInstance().setRealName(user.getRealName());
                JMConstant.getInstance().setDebug_BaiBao(user.isDebug_BaiBao());
                callback.onResponse(result);
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }

    public void jmGameUser_login(RequestCallback<Object> callback) {
        post("/game/login", new HashMap<>(), callback);
    }

    // 上报看广告情况与本地广告统计
    public void update_user_ad_watch(int type, String value) {
        // The statistics are read when the call is made, so later changes to JMConstant are not in
        // this report.
        JMConstant constant = JMConstant.getInstance();
        Map<String, Object> body = new HashMap<>();
        body.put("type", type);
        body.put("value", value);
        body.put("ad_total", constant.ad_total);
        body.put("avg_ecpm", constant.avg_ecpm);
        body.put("first_ad", constant.first_ad);
        body.put("last_ad", constant.last_ad);
        post("/user/ad_watch", body, null);
    }

    public void smRiskAudit(Context context) {
        Map<String, Object> body = new HashMap<>();
        body.put("sm_id", JMConstant.getInstance().getSm_id());
        body.put("oaid", JMConstant.getInstance().getMsa_id());
        body.put("package", context.getPackageName());
        post("/risk/audit", body, null);
    }

    public void getPrivacyAgreement(RequestCallback<?> callback) {
        post("/protocol/list", new HashMap<>(), callback);
    }

    public void bindWx(String code, RequestCallback<?> callback) {
        post("/wx/bind", Collections.singletonMap("code", code), callback);
    }

    // 微信提现：data 为 status（0 成功）与 orderId
    public void wxPay(Context context, int type, String sceneId, RequestCallback<?> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("type", type);
        body.put("sceneId", sceneId);
        post("/wx/withdraw", body, callback);
    }

    public void feedback(String text, RequestCallback<Object> callback) {
        post("/user/feedback", Collections.singletonMap("text", text), callback);
    }

    public void realName(String name, String idNumber, RequestCallback<Object> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("name", name);
        body.put("id_number", idNumber);
        post("/user/realname", body, callback);
    }

    public void antiAddiction(RequestCallback<Object> callback) {
        post("/user/anti_addiction", new HashMap<>(), callback);
    }

    public void cancelAccount(RequestCallback<Object> callback) {
        post("/user/cancel", new HashMap<>(), callback);
    }

    // 公共参数：token、用户、设备与渠道
    private void post(final String path, Map<String, Object> params, final RequestCallback<?> callback) {
        // Copied into a new HashMap because callers pass immutable maps such as
        // Collections.singletonMap, which would reject the puts below; a caller key with the same
        // name as a common field is overwritten.
        final Map<String, Object> body = new HashMap<>(params);
        JMConstant constant = JMConstant.getInstance();
        body.put("token", constant.getToken());
        body.put("user_id", constant.getUserId());
        body.put("android_id", constant.getAndroidId());
        body.put("channel", constant.getChannel());
        // Serialised here on the caller's thread, so the body reflects JMConstant at the time of
        // the call, not when the queued request runs.
        final String json = GsonUtil.objToJson(body);
        executor.execute(() -> {
            ResponseModel<JsonElement> response = null;
            String error;
            try {
                // Server_Url is read when the request runs, so a change also affects requests
                // already queued; the path is appended, e.g. a base URL plus /user/login.
                HttpURLConnection connection = (HttpURLConnection) new URL(SDKKey.Server_Url.getParams() + path).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(10000);
                // setDoOutput makes HttpURLConnection send a POST.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
                // getInputStream throws for HTTP error statuses, so such an answer is never parsed
                // and becomes code -1 with the exception text.
                try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    response = GsonUtil.gson.fromJson(in, RESPONSE_TYPE);
                }
                // The server's msg becomes the error text for a nonzero code; for code 0 it is not
                // used.
                error = response == null ? "empty response" : response.getMsg();
            } catch (Exception e) {
                error = e.toString();
            }
            JMLog.d(path + " -> " + (response == null ? error : GsonUtil.objToJson(response)));
            if (callback != null) {
                deliver(callback, response, error);
            }
        });
    }

    private void deliver(final RequestCallback<?> callback, final ResponseModel<JsonElement> response, final String error) {
        mainHandler.post(() -> {
            if (response != null && response.getCode() == 0) {
                // data is passed on as compact JSON text: an object stays as it is, a string value
                // such as ok arrives with its quotation marks, and a missing data becomes the
                // empty string.
                callback.onResponse(response.getData() == null ? "" : response.getData().toString());
            } else {
                // -1 stands for no parsed response: a network failure, an HTTP error status, or an
                // empty or malformed body.
                callback.onError(response == null ? -1 : response.getCode(), error);
            }
        });
    }
}
