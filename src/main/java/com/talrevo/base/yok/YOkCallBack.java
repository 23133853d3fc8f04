/*
 * Result callback where only finish must be written; YSky.isAdPlan calls success or error, then
 * always finish.
 */
package com.talrevo.base.yok;

public abstract class YOkCallBack {
    public abstract void finish();

    public void success() {
    }

    public void error() {
    }
}
