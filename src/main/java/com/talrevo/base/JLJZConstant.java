/*
 * Process-wide record of whether the SM and TD parts finished initializing; both flags start false
 * and change only through their setters.
 */
package com.talrevo.base;

// 黑镇各 SDK 初始化状态
public class JLJZConstant {
    private static JLJZConstant instance;
    private boolean sm_init;
    private boolean td_init;

    public static synchronized JLJZConstant getInstance() {
        if (instance == null) {
            instance = new JLJZConstant();
        }
        return instance;
    }

    public boolean isSm_init() {
        return sm_init;
    }

    public void setSm_init(boolean sm_init) {
        this.sm_init = sm_init;
    }

    public boolean isTd_init() {
        return td_init;
    }

    public void setTd_init(boolean td_init) {
        this.td_init = td_init;
    }
}
