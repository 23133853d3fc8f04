/*
 * Callback pair: a parsed JSONObject on success, or an error text on failure.
 */
package com.talrevo.base.ext;

import org.json.JSONObject;

public interface XCallback {
    void successful(JSONObject jsonObject);

    void error(String error);
}
