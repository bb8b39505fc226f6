/*
 * Declares one callback, onJsFunctionCalled, that receives a single string argument.
 */
package com.valnenix.lib.x5;

public interface WebViewJavaScriptFunction {
    void onJsFunctionCalled(String strJson);
}
