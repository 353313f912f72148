/*
 * Binds Show entities into rows with the show name, a day range and time span, and a cover image.
 * Tapping a row opens a dialog with the show's larger image. The number of rows can be capped by
 * the visible count given to the constructor.
 */
package com.mirolio.strom.mobile.app.crayonpedia.Player.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.Player.holder.RowShowChatViewHolder;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.UrlUtil;
import com.mirolio.strom.mobile.app.crayonpedia.Util;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Show;
import com.mirolio.strom.mobile.app.crayonpedia.dialog.DialogShowImage;

public class ShowsChatAdapter extends ListAdapter<Show, RowShowChatViewHolder> {

	private BaseActivity baseActivity;
	/**
	 * A negative value means no cap; otherwise at most this many rows are shown.
	 */
	private int mVisibleCount;

	public ShowsChatAdapter(BaseActivity baseActivity, int visibleCount) {
		this.baseActivity = baseActivity;
		mVisibleCount = visibleCount;
	}

	@NonNull
	@Override
	public RowShowChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new RowShowChatViewHolder(parent);
	}

	@Override
	public void onBindViewHolder(@NonNull RowShowChatViewHolder holder, int position) {
		// Clears any image left on a recycled row and sets a grey placeholder, which stays if the
		// small image URL fails verification.
		holder.mCoverArt.setImageResource(0);
		holder.mCoverArt.setImageDrawable(null);
		holder.mCoverArt.setImageURI(null);
		holder.mCoverArt.setImageResource(R.color.grey_500);

		Show show = get(position);
		holder.mTitle.setText(show.getName());

		StringBuffer showTimeBuffer = new StringBuffer();
		try {
			// Days are comma-separated; only the first and last entries are shown, joined by a
			// dash, and a single entry shows alone.
			String[] day = show.getDays().split(",");
			if (day.length > 0) {
				showTimeBuffer.append(Util.convertToLocalDay(day[0], baseActivity));
				if (day.length > 1) {
					showTimeBuffer
							.append('-')
							.append(Util.convertToLocalDay(day[day.length - 1], baseActivity));
				}
				showTimeBuffer.append('\n');
			}

			// Keeps the first five characters of each time, so "08:30:00" becomes "08:30". Any
			// failure, such as missing days or a shorter time string, leaves the row showing a
			// single space.
			showTimeBuffer
					.append(show.getStartTime().substring(0, 5))
					.append('-')
					.append(show.getFinishTime().substring(0, 5));

			holder.mTime.setText(showTimeBuffer);
		} catch (Exception e) {
			holder.mTime.setText(" ");
		}

		String smallImage = UrlUtil.appendApiUrl(show.getImages().getImage150());
		// The large image URL is computed at bind time and captured by the click listener below.
		String bigImage = UrlUtil.appendApiUrl(show.getImages().getImage640());
		if (UrlUtil.verifyUrl(smallImage)) {
			Glide
					.with(holder.mCoverArt)
					.load(smallImage)
					.apply(new RequestOptions().centerCrop())
					.into(holder.mCoverArt);
		}

		holder.mLayout.setOnClickListener(view -> {
			DialogShowImage.newInstance(baseActivity, bigImage).show(baseActivity.getSupportFragmentManager(), "dialog");

		});

	}

	@Override
	public int getItemCount() {
		// With a cap of 3, ten shows give 3 rows and two shows give 2; a cap of -1 gives all ten.
		int count = super.getItemCount();
		if (mVisibleCount < 0) {
			return count;
		} else if (count > mVisibleCount) {
			return mVisibleCount;
		} else {
			return count;
		}
	}
}
