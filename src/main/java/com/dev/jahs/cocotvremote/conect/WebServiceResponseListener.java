/*
 * Callback for receiving a web service's response as one string.
 */
package com.dev.jahs.cocotvremote.conect;

public interface WebServiceResponseListener {
    public void getResponseString(String str);
}
