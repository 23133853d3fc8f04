/*
 * Keeps the SDK's run-time state in one lazily created singleton: device ids, login token and user
 * id, the cached account, ad statistics and the placement list. ApiRequest reads the token, user
 * id, android id and channel into every request body, and it reads the ids and ad statistics for
 * login and ad reports. getUserAccount writes the account fields back. Getters and setters are
 * plain field access with no locking; the account writes shown happen in main-thread callbacks.
 */
package com.sdk.jumeng;

import com.sdk.jumeng.entity.JMAdItem;
import com.sdk.jumeng.entity.JMUser;
import com.sdk.jumeng.utils.SDKKey;

import java.util.ArrayList;
import java.util.List;

// SDK 运行状态
public class JMConstant {
    private static JMConstant instance;

    public static synchronized JMConstant getInstance() {
        if (instance == null) {
            instance = new JMConstant();
        }
        return instance;
    }

    // 本地缓存的广告统计，见 GDConfigDB
    public long ad_total, splash_total, rewardedvideo_total, interstitial_total, native_total;
    /**
     * Like the counters above, these are public and default to 0. update_user_ad_watch sends
     * avg_ecpm with ad_total, first_ad and last_ad as they stand at the call.
     */
    public long avg_ecpm, avg_RewardVideo_ecpm, avg_Native_ecpm, avg_Splash_ecpm, avg_Interstitial_ecpm;
    public long first_splash_ecpm, first_native_ecpm, first_Interstitial_ecpm, first_rewardVideo_ecpm;
    public long first_ad, last_ad;

    public int abtest_id;
    public int abtest_id2;

    /**
     * Sent as android_id in every request. For loginById, msa_id goes out under the key oaid, tdId
     * as td_id, and sm_id and zt_id under their own names.
     */
    private String androidId;
    private String sm_id;
    private String msa_id;
    private String tdId;
    private String zt_id;
    private boolean sm_init;
    private boolean msa_init;
    private boolean login_init;
    private long createTime;
    /**
     * token and userId are added to every request body by ApiRequest.post; until they are set they
     * go out as null.
     */
    private String token;
    private String userId;
    /**
     * Null until ApiRequest.getUserAccount succeeds, which also copies the account's realName and
     * debug_BaiBao into the fields below.
     */
    private JMUser user;
    private int realName;
    private boolean debug_BaiBao;
    private String privacy_policy_url;
    private String user_agreement_url;
    /**
     * Starts as an empty list, so getListAd returns a list unless setListAd is given null; the
     * list is handed out and stored as the same object, not copied.
     */
    private List<JMAdItem> listAd = new ArrayList<>();
    private boolean preloadFinished;

    // 登录成功即视为初始化完成
    public boolean getInitSdk() {
        return login_init;
    }

    public void setLogin_init(boolean login_init) {
        this.login_init = login_init;
    }

    /**
     * Not stored here: SDKKey.Channel is read on each call, so a later change by the host shows up
     * at once.
     */
    public String getChannel() {
        return SDKKey.Channel.getParams();
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getSm_id() {
        return sm_id;
    }

    public void setSm_id(String sm_id) {
        this.sm_id = sm_id;
    }

    public String getMsa_id() {
        return msa_id;
    }

    public void setMsa_id(String msa_id) {
        this.msa_id = msa_id;
    }

    public String getTdId() {
        return tdId;
    }

    public void setTdId(String tdId) {
        this.tdId = tdId;
    }

    public String getZt_id() {
        return zt_id;
    }

    public void setZt_id(String zt_id) {
        this.zt_id = zt_id;
    }

    public boolean isSm_init() {
        return sm_init;
    }

    public void setSm_init(boolean sm_init) {
        this.sm_init = sm_init;
    }

    public boolean isMsa_init() {
        return msa_init;
    }

    public void setMsa_init(boolean msa_init) {
        this.msa_init = msa_init;
    }

    public void setAbtest_id(int abtest_id) {
        this.abtest_id = abtest_id;
    }

    public void setAbtest_id2(int abtest_id2) {
        this.abtest_id2 = abtest_id2;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public JMUser getUser() {
        return user;
    }

    public void setUser(JMUser user) {
        this.user = user;
    }

    public int getRealName() {
        return realName;
    }

    public void setRealName(int realName) {
        this.realName = realName;
    }

    public boolean isDebug_BaiBao() {
        return debug_BaiBao;
    }

    public void setDebug_BaiBao(boolean debug_BaiBao) {
        this.debug_BaiBao = debug_BaiBao;
    }

    public String getPrivacy_policy_url() {
        return privacy_policy_url;
    }

    public void setPrivacy_policy_url(String privacy_policy_url) {
        this.privacy_policy_url = privacy_policy_url;
    }

    public String getUser_agreement_url() {
        return user_agreement_url;
    }

    public void setUser_agreement_url(String user_agreement_url) {
        this.user_agreement_url = user_agreement_url;
    }

    public List<JMAdItem> getListAd() {
        return listAd;
    }

    public void setListAd(List<JMAdItem> listAd) {
        this.listAd = listAd;
    }

    public boolean isPreloadFinished() {
        return preloadFinished;
    }

    public void setPreloadFinished(boolean preloadFinished) {
        this.preloadFinished = preloadFinished;
    }
}
