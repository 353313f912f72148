/*
 * Base for the offline list rows: each subclass passes a type constant and its root view, then
 * fills its views in bindView. showOption is shared by all of them. It wraps the model as a
 * Parcelable of its concrete class and shows an ActionDialog. When the dialog reports back an item
 * position, the row is removed through the adapter's SelfListener.
 */
package com.mirolio.strom.mobile.app.crayonpedia.offilne.holder;

import android.os.Parcelable;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolio.strom.mobile.app.crayonpedia.Player.Model.ChatModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ModelContract;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Feed;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Music;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.RadioContent;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Upload;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video.Video;
import com.mirolio.strom.mobile.app.crayonpedia.dialog.ActionDialog;
import com.mirolio.strom.mobile.app.crayonpedia.dialog.DialogActionManager;
import com.mirolio.strom.mobile.app.crayonpedia.offilne.adapter.BaseOfflineAdapter;

import org.parceler.Parcels;

public abstract class OfflineItemHolder extends RecyclerView.ViewHolder {
    /**
     * Each holder passes one of these to the constructor, for music, upload, radio content and
     * video rows respectively.
     */
    static final int TYPE_MUSIC=0;
    static final int TYPE_UPLOAD=1;
    static final int TYPE_RADIO_CONTENT=2;
    static final int TYPE_VIDEO=3;

    int type=0;
    public OfflineItemHolder(int type,View itemView) {
        super(itemView);
        this.type=type;
    }

    public abstract void bindView(BaseModel model, int position, BaseOfflineAdapter.OfflineDataListener dataListener, BaseOfflineAdapter.SelfListener selfListener);

    /**
     * The category id from getCategoryInt picks the class Parcels.wrap uses, so the dialog gets a
     * parcel of the model's concrete type.
     */
    public void showOption(BaseModel baseModel, FragmentManager fragmentManager,BaseOfflineAdapter.SelfListener selfListener,int position){
        Parcelable tempParcel=null;
        // category ids as returned by ModelContract.getCategoryInt
        switch (ModelContract.getCategoryInt(baseModel.getContentTypeString())){
            case 1:
                tempParcel= Parcels.wrap(Music.class,baseModel);
                break;
            case 8:
                tempParcel= Parcels.wrap(RadioContent.class,baseModel);
                break;
            case 23:
                tempParcel= Parcels.wrap(Video.class,baseModel);
                break;
            case 6:
                tempParcel= Parcels.wrap(Upload.class,baseModel);
                break;
        }
        // Any other category leaves tempParcel null and no dialog is shown.
        if(tempParcel==null)
            return;

        Parcelable parcelable=tempParcel;
        // The row position is passed along with the parcel; the onAction(int) callback below
        // treats its argument as the position to remove.
        ActionDialog.newInstance(24, parcelable, new DialogActionManager.ClickOnDialog() {
            @Override
            public void onAction(int itemPosition) {
                selfListener.removeData(itemPosition);
            }

            @Override
            public void onAction(int action, Feed feed) {

            }

            @Override
            public void onAction(int action, ChatModel chatModel) {

            }

        },position).show(fragmentManager,"dialog");
    }
}
