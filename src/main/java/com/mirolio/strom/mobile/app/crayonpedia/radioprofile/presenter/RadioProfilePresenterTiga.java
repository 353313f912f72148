package com.mirolio.strom.mobile.app.crayonpedia.radioprofile.presenter;

import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.Player.listener.PlayerFragmentRequest;
import com.mirolio.strom.mobile.app.crayonpedia.radioprofile.RadioProfileFragment;

import java.util.List;

/**
 * Portrait form of the variant 3 radio profile. It is the same screen as
 * RadioProfilePresenterTigaLandscape, whose layout scrolls and so serves both orientations.
 */
public class RadioProfilePresenterTiga extends RadioProfilePresenterTigaLandscape {

    /**
     * Both constructors pass straight through, so every behaviour, orientation included, lives in
     * the landscape class.
     */
    public RadioProfilePresenterTiga(PlayerFragmentRequest playerRequest, RadioProfileFragment.RadioProfileCallback radioProfile, String radioId) {
        super(playerRequest, radioProfile, radioId);
    }

    public RadioProfilePresenterTiga(PlayerFragmentRequest playerRequest, RadioProfileFragment.RadioProfileCallback radioProfile, List<PlayableModel> playables, int position) {
        super(playerRequest, radioProfile, playables, position);
    }
}
