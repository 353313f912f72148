/*
 * Offers a static share method whose body is empty, so calling it does nothing.
 */
package com.mirolio.strom.mobile.app.crayonpedia.helper.share;

public class FacebookShare {
    public static void share(){
    }
}
