/*
 * Applies one batch of receiver changes to a document as a chain of asynchronous service calls.
 * start() sends an add for each queued tag marked new, then a removal for each queued tag that has
 * a mapping id, and calls onComplete once both queues are empty. Skipped tags send nothing. The
 * first failed request stops the chain and goes to onError; later tags are not sent, while earlier
 * changes stay applied.
 */
package com.mirolio.strom.mobile.app.crayonpedia.document;

import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ResponseHelper;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.document.EditReceiverModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.document.ReceiversResponseModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.DocumentService;
import com.mirolio.strom.mobile.app.crayonpedia.view.userTagView.UserTagModel;

import java.util.LinkedList;
import java.util.List;

public class DocumentReceiverEdit {
  private LinkedList<UserTagModel> addedTags;
  private LinkedList<UserTagModel> removedTags;
  private String docId;
  private DocumentService documentService;
  private DocumentReceiverEdit.ReceiverListener receiverListener;

  public DocumentReceiverEdit(String docId, DocumentService documentService, List<UserTagModel> added, List<UserTagModel> removed, ReceiverListener receiverListener) {
    this.docId = docId;
    this.documentService = documentService;
    this.receiverListener = receiverListener;
    // Copies are polled, so the caller's lists are left unchanged.
    addedTags = new LinkedList<>(added);
    removedTags = new LinkedList<>(removed);
  }

  public void start() {
    addTag();
  }

  /**
   * Requests run one at a time: each success polls the next tag, and removals start only after
   * the added queue is empty.
   */
  private void addTag() {
    UserTagModel userTagModel = addedTags.poll();
    if (userTagModel == null) {
      removeTag();
      return;
    }
    if (!userTagModel.isNew()) {
      // Skipping recurses synchronously, one stack frame per skipped tag.
      addTag();
      return;
    }
    EditReceiverModel model = new EditReceiverModel(userTagModel.getId(), docId);
    documentService.addReceiver(model).enqueue(new ResponseHelper<ReceiversResponseModel>() {
      @Override
      public void onSuccess(ReceiversResponseModel data) {
        addTag();
      }

      // A failed add ends the chain and is reported through onError instead of onComplete.
      @Override
      public void onError(String message) {
        receiverListener.onError(message);
      }
    });
  }

  private void removeTag() {
    UserTagModel userTagModel = removedTags.poll();
    if (userTagModel == null) {
      // With no qualifying tags this runs synchronously inside start().
      receiverListener.onComplete();
      return;
    }
    // A removal call needs the mapping id, so a tag without one cannot be removed and is skipped.
    if (userTagModel.getMappingId() == null) {
      removeTag();
      return;
    }
    documentService.removeReceiver(userTagModel.getMappingId()).enqueue(new ResponseHelper<String>() {
      @Override
      public void onSuccess(String data) {
        removeTag();
      }

      @Override
      public void onError(String message) {
        receiverListener.onError(message);
      }
    });
  }

  public interface ReceiverListener {
    void onComplete();

    void onError(String message);
  }
}
