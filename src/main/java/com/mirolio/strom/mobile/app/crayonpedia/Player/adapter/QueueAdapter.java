/*
 * Shows the player's queue as a list of rows, each with a title, subtitle and cover image from a
 * PlayableModel, and passes taps back to the player through PlayerFragmentRequest. Tapping a row
 * asks the player to play that item, then rebuilds the adapter's list from the player's current
 * queue. Music items play only when the member has on-demand music access. Other content types
 * play without that check.
 */
package com.mirolio.strom.mobile.app.crayonpedia.Player.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.PlayableModel;
import com.mirolio.strom.mobile.app.crayonpedia.Player.holder.QueueHolder;
import com.mirolio.strom.mobile.app.crayonpedia.Player.listener.PlayerFragmentRequest;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ModelContract;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Music;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.RadioContent;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Upload;

public class QueueAdapter extends ListAdapter<PlayableModel, QueueHolder> {

	private PlayerFragmentRequest playerRequest;

	public QueueAdapter(PlayerFragmentRequest playerRequest) {
		this.playerRequest = playerRequest;
	}

	@NonNull
	@Override
	public QueueHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new QueueHolder(parent);
	}

	@Override
	public void onBindViewHolder(@NonNull QueueHolder holder, int position) {

		PlayableModel model = get(position);

		// The category number picks which entity type to cast to and which field becomes the
		// subtitle; any other category sets no text on the row.
		switch (ModelContract.getCategoryInt(model.getContentTypeString())) {
			case 1:
				Music music = (Music) model;
				// Assumes every Music item has at least one artist, since only the first one is
				// shown.
				setupGui(holder, music.getName(), music.getArtists().get(0).getName());
				break;

			case 6:
				Upload upload = (Upload) model;
				setupGui(holder, upload.getName(), upload.getOwner().getUsername());
				break;

			case 8:
				RadioContent radioContent = (RadioContent) model;
				setupGui(holder, radioContent.getName(), radioContent.getRadio().getName());
				break;
		}

		Glide.with(holder.itemView)
			 .load(model.getCoverImageSmall())
			 .into(holder.cover);

		// The option button delegates to the model's own long-click behaviour, which needs the
		// hosting base activity.
		holder.btnOption.setOnClickListener(view -> {
			model.onLongClick(playerRequest.requestBaseActivity());
		});

		// On queue item click
		holder.itemView.setOnClickListener(view -> {

			// Checking if item content type is music
			// Only for music content, we should check accessibility
			if (model.getContentTypeInt() == 1) {

				// Checking member has access to play music on demand
				if (AuthenticationUtils.getAccessibility(holder.itemView.getContext()).getMusicAccess().isOnDemand()) {
					// Plays the item this row was bound to, not whatever now sits at its position.
					playerRequest.requestPlay(model.getId());
					reloadQueue(holder.itemView, position);
				} else {
					playerRequest
							.requestBaseActivity()
							.showSnackBar(holder.itemView.getResources().getString(R.string.on_free_member));
					// Without access, the player is not touched and the queue is left unchanged.
					return;
				}

			} else {
				playerRequest.requestPlay(model.getId());
				reloadQueue(holder.itemView, position);
			}

		});

	}

	private void setupGui(QueueHolder holder, String title, String subtitle) {
		holder.tvTitle.setText(title);
		holder.tvSubtitle.setText(subtitle);
	}

	/**
	 * Replaces the list with the player's queue, then reports rows 0 through the played position
	 * as removed. For example, playing the row at position 2 calls notifyItemRangeRemoved(0, 3).
	 * After 500 ms a full refresh runs, and any exception it throws is swallowed.
	 */
	private void reloadQueue(View view, int playedItemPosition) {
		getAll().clear();
		getAll().addAll(playerRequest.getQueue());
		notifyItemRangeRemoved(0, playedItemPosition + 1);
		view.postDelayed(() -> {
			// Prevent from crashing
			try {
				notifyDataSetChanged();
			} catch (Exception ignored) {}
		}, 500);
	}
}
