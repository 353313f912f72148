/*
 * Fills each request row from one Request: the sender and content go into the two text views, and
 * the picture is loaded with Glide only when UrlUtil.verifyUrl accepts the request's image URL.
 * Rows are created through RequestViewHolder's ViewGroup constructor, and the Context given at
 * construction is the one that Glide loads are tied to.
 */
package com.mirolio.strom.mobile.app.crayonpedia.radioprofile.request;

import android.content.Context;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.ListAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.UrlUtil;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Request;

public class RequestAdapter extends ListAdapter<Request, RequestViewHolder> {
    Context mContext;

    public RequestAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RequestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RequestViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RequestViewHolder holder, int position) {
        Request request = get(position);
        holder.tvName.setText(request.getSender());
        holder.tvComment.setText(request.getContent());

        // load image

        String url = request.getImage();
        // A failing URL cancels the recycled holder's earlier load and shows the layout's default
        // cover instead of the image it showed before.
        if (UrlUtil.verifyUrl(url))
        {
            // Starting a Glide load into the view replaces any load that a recycled holder still
            // had running.
            Glide.with(mContext).load(url).into(holder.mImgProfile);
        }
        else
        {
            Glide.with(mContext).clear(holder.mImgProfile);
            holder.mImgProfile.setImageResource(R.drawable.default_cover);
        }
    }
}
