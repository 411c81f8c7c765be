/*
 * Logs the given HTML at debug level under the tag JsonResult, then returns it unchanged.
 */
package com.teltatra.teltatra.event;

import android.util.Log;

public class JavaScriptMixUpEvent {

    public String showSource(String html) {
        Log.d("JsonResult", html);
        return html;
    }
}
