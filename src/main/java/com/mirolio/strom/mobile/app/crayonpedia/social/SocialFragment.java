/*
 * Shows a social feed, either the main one or one user's, in a RecyclerView filled by
 * SocialAdapter, with pull-to-refresh. The adapter is built in onCreate and bound once in
 * onCreateView, and the view is then cached. It reports finished loads back through
 * socialFragmentListener, which stops the refresh spinner. An optional floating action button
 * opens a fan of create buttons, each of which opens a create screen.
 */
package com.mirolio.strom.mobile.app.crayonpedia.social;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.document.FragmentCreateDocument;
import com.mirolio.strom.mobile.app.crayonpedia.playlist.NewPlaylistFragment;
import com.mirolio.strom.mobile.app.crayonpedia.series.fragment.SeriesCreateFragment;
import com.mirolio.strom.mobile.app.crayonpedia.social.adapter.SocialAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.upload.UploadFragment;
import com.mirolio.strom.mobile.app.crayonpedia.video.NewVideoFragment;
import com.facebook.FacebookSdk;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class SocialFragment extends BaseFragment {

	RecyclerView rvSocial;
	SwipeRefreshLayout refreshLayout;

	SocialAdapter socialAdapter;
	private View view;

	/**
	 * When false, the main button is hidden and setupFAB is never run, so the create buttons get
	 * no click handlers.
	 */
	boolean showFAB = true;
	FloatingActionButton fab;
	private boolean isFabOpen = false;
	View fabSeries;
	View fabVideo;
	View fabPlaylist;
	View fabPodcast;
	View fabDocument;

	/**
	 * Delegates with the button shown, so this factory also selects user mode.
	 */
	public static SocialFragment newInstance(String seriesId) {
		return newInstance(seriesId, true);
	}

	int mode = 0; // 0 main, 1 user
	String userId;

	/**
	 * The fields are set here for immediate use, and the same values go into the arguments so that
	 * onCreate can restore them after the system recreates the fragment.
	 */
	public static SocialFragment newInstance(String userId, boolean showFAB) {
		SocialFragment fragment = new SocialFragment();
		Bundle args = new Bundle();
		args.putString("userId", userId);
		args.putBoolean("showFAB", showFAB);
		fragment.setArguments(args);
		fragment.userId = userId;
		fragment.mode = 1;
		fragment.showFAB = showFAB;
		return fragment;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// The presence of "showFAB" marks user mode; with no arguments, mode stays 0 and the main
		// feed adapter is built.
		if (args != null && args.containsKey("showFAB")) {
			userId = args.getString("userId");
			mode = 1;
			showFAB = args.getBoolean("showFAB", true);
		}
		switch (mode) {
			case 0:
				socialAdapter = new SocialAdapter(getContext(), socialFragmentListener);
				break;
			case 1:
				socialAdapter = new SocialAdapter(getContext(), socialFragmentListener, userId);
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returning the cached view keeps the adapter binding and listeners from being set up a
		// second time.
		if (view != null) {
			return view;
		}
		view = inflater.inflate(R.layout.fragment_social, container, false);
		rvSocial = view.findViewById(R.id.rv_content);
		refreshLayout = view.findViewById(R.id.swipe_container);
		fab = view.findViewById(R.id.fab);

		fabSeries = view.findViewById(R.id.fabSeries);
		fabPlaylist = view.findViewById(R.id.fabPlaylist);
		fabPodcast = view.findViewById(R.id.fabPodcast);
		fabVideo = view.findViewById(R.id.fabVideo);
		fabDocument = view.findViewById(R.id.fabDocument);


		// The create buttons start hidden and unclickable and are shown only by the open
		// animations in toggleFab.
		fabSeries.setVisibility(View.INVISIBLE);
		fabPlaylist.setVisibility(View.INVISIBLE);
		fabPodcast.setVisibility(View.INVISIBLE);
		fabVideo.setVisibility(View.INVISIBLE);

		// The document button is GONE, taking no space, when the app contents do not include
		// documents.
		if (!AuthenticationUtils.getAppContents().isDocument()) {
			fabDocument.setVisibility(View.GONE);
		} else {
			fabDocument.setVisibility(View.INVISIBLE);
		}

		fabSeries.setClickable(false);
		fabPlaylist.setClickable(false);
		fabPodcast.setClickable(false);
		fabVideo.setClickable(false);
		fabDocument.setClickable(false);

		isFabOpen = false;

		socialAdapter.bindRecyclerView(getContext(), rvSocial);
		// An empty adapter means data is still coming, so the spinner shows until onDataLoaded.
		if (socialAdapter.getItemCount() < 1) {
			refreshLayout.setEnabled(true);
			refreshLayout.setRefreshing(true);
		} else {
			refreshLayout.setEnabled(true);
			refreshLayout.setRefreshing(false);
		}

		refreshLayout.setOnRefreshListener(() -> {
			socialAdapter.refresh();
		});

		if (showFAB) {
			setupFAB();
		} else {
			fab.hide();
		}

		return view;
	}

	private void setupFAB() {
		fab.setOnClickListener(v -> {
			toggleFab();
		});

		fabSeries.setOnClickListener(v -> {
			toggleFab();
			// The screen opens 400 ms after the click, while the close animation started by
			// toggleFab runs.
			v.postDelayed(() -> {
				getBaseActivity().startFragment(SeriesCreateFragment.newInstance());
			}, 400);

		});
		fabPodcast.setOnClickListener(v -> {
			toggleFab();
			v.postDelayed(() -> {
				getBaseActivity().startFragment(UploadFragment.newInstance());
			}, 400);
		});
		fabPlaylist.setOnClickListener(v -> {
			toggleFab();
			v.postDelayed(() -> {
				getBaseActivity().startFragment(NewPlaylistFragment.newInstance());
			}, 400);
		});
		fabVideo.setOnClickListener(v -> {
			toggleFab();
			v.postDelayed(() -> {
				getBaseActivity().startFragment(new NewVideoFragment());
			}, 400);
		});
		fabDocument.setOnClickListener(v -> {
			toggleFab();
			v.postDelayed(() -> {
				getBaseActivity().startFragment(new FragmentCreateDocument());
			}, 400);
		});
	}

	/**
	 * Flips isFabOpen; the create buttons are clickable only while the fan is open, so taps on the
	 * hidden buttons do nothing.
	 */
	private void toggleFab() {
		if (!AuthenticationUtils.getAppContents().isDocument()) {
			fabDocument.setVisibility(View.GONE);
		}
		if (isFabOpen) {
			fabSeries.setClickable(false);
			fabPlaylist.setClickable(false);
			fabPodcast.setClickable(false);
			fabVideo.setClickable(false);

			fab.startAnimation(AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.rotate_backward));
			fabVideo.startAnimation(AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.fab_close));
			fabSeries.startAnimation(AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.fab_close_2));
			fabPlaylist.startAnimation(AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.fab_close_3));
			fabPodcast.startAnimation(AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.fab_close_4));
			if (AuthenticationUtils.getAppContents().isDocument()) {
				fabDocument.setClickable(false);
				fabDocument.startAnimation(AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.fab_close_4));
			}
			isFabOpen = false;
		} else {
			// The open animations use different resources per button, so the buttons appear in a
			// staggered order.
			fab.startAnimation(AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.rotate_forward));

			if (AuthenticationUtils.getAppContents().isDocument()) {
				fabDocument.startAnimation(AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.fab_open));
				fabDocument.setClickable(true);
			}

			fabPodcast.startAnimation(AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.fab_open));
			fabPlaylist.startAnimation(AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.fab_open_2));
			fabSeries.startAnimation(AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.fab_open_3));
			fabVideo.startAnimation(AnimationUtils.loadAnimation(FacebookSdk.getApplicationContext(), R.anim.fab_open_4));

			fabSeries.setClickable(true);
			fabPlaylist.setClickable(true);
			fabPodcast.setClickable(true);
			fabVideo.setClickable(true);
			isFabOpen = true;
		}
	}


	@Override
	public void deleteSelected(int position) {
	}

	@Override
	public void CallCallbackFinishLoadRemove() {
	}

	/**
	 * Passed to the adapter in onCreate, so the adapter can reach the activity and report when
	 * data has arrived.
	 */
	SocialFragmentListener socialFragmentListener = new SocialFragmentListener() {

		@Override
		public BaseActivity getBaseActivity() {
			return SocialFragment.this.getBaseActivity();
		}

		@Override
		public void onDataLoaded() {
			// A page made anew under another screen loads before its view exists; onCreateView sets the spinner then.
			if (refreshLayout == null) return;
			refreshLayout.setEnabled(true);
			refreshLayout.setRefreshing(false);
		}
	};

	public interface SocialFragmentListener {
		BaseActivity getBaseActivity();

		void onDataLoaded();
	}
}
