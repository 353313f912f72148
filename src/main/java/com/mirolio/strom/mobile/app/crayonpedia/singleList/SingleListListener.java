/*
 * Gives list rows access to the hosting BaseActivity when they are bound.
 */
package com.mirolio.strom.mobile.app.crayonpedia.singleList;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;

public interface SingleListListener {
    public BaseActivity getBaseActivity();
}
