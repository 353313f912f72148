/*
 * Declares one callback through which library code obtains a BaseActivity.
 */
package com.mirolio.strom.mobile.app.crayonpedia.library;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;

public interface LibraryFragmentListener {

    BaseActivity getBaseActivity();
}
