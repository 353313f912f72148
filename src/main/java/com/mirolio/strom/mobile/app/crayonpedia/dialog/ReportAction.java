/*
 * Offers a "Report" entry for any BaseModel and opens a chooser of email apps with a prefilled
 * message about it. The body is a link built from the share base URL, the model's content type and
 * id and the app source, followed by the reporter's name and user id as the rn and rid parameters.
 * The subject is the content type.
 */
package com.mirolio.strom.mobile.app.crayonpedia.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mirolio.strom.mobile.app.crayonpedia.BaseActivity;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.BaseModel;
import com.mirolio.strom.mobile.app.crayonpedia.helper.share.Share;

public class ReportAction extends DialogAction {
    /**
     * Set once by the constructor; only its content type and id are read.
     */
    BaseModel model ;
    public ReportAction(BaseModel m) {
        model = m ;
    }

    @Override
    public void onClick(BaseActivity baseActivity) {
        String baseUrl = AuthenticationUtils.getBaseShareUrl() ;
        String type = model.getContentTypeString() ;
        String id = model.getId() ;
        String appSource = Share.getAppSource(baseActivity);
        // First and last name are joined by a single space and put into the text unchanged.
        String reporterName = AuthenticationUtils.getCurrentAccount().getFirstName()+" "+AuthenticationUtils.getCurrentAccount().getLastName();
        String reporterId = AuthenticationUtils.getLoggeInUserId(baseActivity);
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setType("text/plain");
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL  , new String[]{"report@mail.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, model.getContentTypeString());
        emailIntent.putExtra(Intent.EXTRA_TEXT, baseUrl+type+"/"+id+"?"+appSource+"&rn="+reporterName+"&rid="+reporterId);
        baseActivity.startActivity(Intent.createChooser(emailIntent,"Choose an Email:"));
    }


    @Override
    public String getActionTitle(Context context) {
        return "Report" ;
    }

}
