/*
 * Base for the presenters that build a library detail screen. It holds the account id, the library
 * type and the listener that gives access to the base activity. Subclasses build and cache their
 * root view in onCreateView and react to items being added or updated.
 */
package com.mirolio.strom.mobile.app.crayonpedia.library.presenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.ModelWithAction;
import com.mirolio.strom.mobile.app.crayonpedia.library.LibraryFragmentListener;

public abstract class BaseLibraryDetailPresenter {

    /**
     * Root view cached by subclasses; it stays null until onCreateView first inflates it.
     */
    View view;
    /**
     * Library type code, compared by subclasses against the LibraryItemAdapter type constants.
     */
    int type;
    private String accountId;
    LibraryFragmentListener libraryFragmentListener;

    BaseLibraryDetailPresenter(String accountId, int type, LibraryFragmentListener presenter) {
        this.accountId = accountId;
        this.type = type;
        this.libraryFragmentListener = presenter;
    }

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void onDestroy();

    public abstract void addItem(ModelWithAction modelWithAction);

    public abstract void updateItem(ModelWithAction modelWithAction);

}
