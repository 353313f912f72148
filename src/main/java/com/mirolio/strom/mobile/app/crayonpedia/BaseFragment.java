package com.mirolio.strom.mobile.app.crayonpedia;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.mirolio.strom.mobile.app.crayonpedia.interfaces.OnItemDeleted;

/**
 * Base of the screens shown in BaseActivity. The host reads the overridable members to set up
 * its toolbar, drawer, status bar and player for the fragment on top, and routes Back to
 * onBackPressed while isDoSomethinkOnBack is set.
 */
public abstract class BaseFragment extends Fragment implements OnItemDeleted {

    /**
     * Set while the fragment handles Back itself (an open layer or search results).
     */
    protected boolean isDoSomethinkOnBack = false;
    /**
     * Toolbar colour chosen by the fragment; 0 keeps the theme colour.
     */
    protected int toolbarColor = 0;

    /**
     * Detaches the fragment's adapters from its views, see removeCallbackFinishLoad.
     */
    public abstract void CallCallbackFinishLoadRemove();

    @Override
    public abstract void deleteSelected(int position);

    /**
     * The host activity, or null while detached or hosted elsewhere.
     */
    public BaseActivity getBaseActivity() {
        // Null also when the fragment is hosted by another kind of activity; callers must check.
        return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }

    public String getFragmentTitle(Context context) {
        // An empty title when there is no context.
        return context == null ? "" : context.getString(R.string.app_name);
    }

    public void setActivityTitle(String title) {
        if (getActivity() != null) getActivity().setTitle(title);
    }

    public boolean isToolbarRequired() {
        return true;
    }

    public boolean useToolbarShadow() {
        return true;
    }

    public boolean isDrawerRequired() {
        return false;
    }

    public boolean isMenuSearchVisible() {
        return true;
    }

    public boolean showPlayerOnNewPlay() {
        return true;
    }

    /**
     * Told by the host when the player appears, disappears or changes what it plays.
     */
    public void onPlayerChange() {
    }

    public int getToolbarColor() {
        return toolbarColor;
    }

    /**
     * The fragment's toolbar colour when it set one, else the theme's primary dark colour.
     */
    public int getStatusBarColor() {
        // A toolbar colour of 0 is taken to mean none was chosen.
        if (toolbarColor != 0) return toolbarColor;
        // Returns 0 while detached, and the host then leaves the status bar unchanged.
        if (getContext() == null) return 0;
        return ContextCompat.getColor(getContext(), R.color.colorPrimaryDark);
    }

    public boolean isDoSomethinkOnBack() {
        return isDoSomethinkOnBack;
    }

    /**
     * Called by the host instead of its own Back handling while isDoSomethinkOnBack is set.
     */
    public void onBackPressed() {
    }

    /**
     * Stops a list adapter from reporting load results to this fragment's views.
     */
    public void removeCallbackFinishLoad(ListAdapter adapter) {
        // A null adapter is ignored.
        if (adapter != null) adapter.setOnLoadFinishState(null);
    }

    /**
     * Adapters outlive their view when the fragment waits in the back stack, so their callbacks
     * are only dropped when the fragment itself goes.
     */
    @Override
    public void onDestroy() {
        // Adapters are detached before the fragment itself is torn down, so no load result reaches
        // a destroyed fragment.
        CallCallbackFinishLoadRemove();
        super.onDestroy();
    }
}
