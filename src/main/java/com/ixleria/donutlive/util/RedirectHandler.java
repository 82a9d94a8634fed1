/*
 * Tells Apache HttpClient that no response needs a redirect, so 3xx responses reach the caller
 * unfollowed.
 */
package com.ixleria.donutlive.util;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

public class RedirectHandler extends DefaultRedirectHandler{
    @Override
    public boolean isRedirectRequested(HttpResponse response, HttpContext context) {

        //返回false 不让重定向
        return false;
    }
}
