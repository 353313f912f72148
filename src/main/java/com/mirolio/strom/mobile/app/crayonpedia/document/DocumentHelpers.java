/*
 * Builds the local file for a document in the public Downloads directory and answers simple
 * questions about a document or format. getFile names the file from the document name, owner
 * username and container, and rejects any name whose resolved path leaves Downloads. Because
 * isFileExist goes through getFile, it can throw the same IllegalArgumentException. isImage and
 * getDocIcon match extensions case-insensitively.
 */
package com.mirolio.strom.mobile.app.crayonpedia.document;

import android.os.Environment;

import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.Document;

import java.io.File;
import java.io.IOException;

public class DocumentHelpers {
  public static boolean isFileExist(Document document) {
    File file = getFile(document);
    return file.exists();
  }

  public static boolean isImage(Document document) {
    switch (document.getContainer().toLowerCase()) {
      case "jpeg":
      case "jpg":
      case "png":
        return true;
    }
    return false;
  }

  public static int getDocIcon(String format){
    switch (format.toLowerCase()){
      case "pdf":
        return R.drawable.ic_pdf;
      case "xls":
      case "xlsx":
        return R.drawable.ic_microsoft_excel;
      case "docx":
        return R.drawable.ic_microsoft_word;
      case "ppt":
      case "pptx":
        return R.drawable.ic_microsoft_powerpoint;
      case "json":
        return R.drawable.ic_document;
      case "txt":
        return R.drawable.ic_txt_file;
      case "csv":
        return R.drawable.ic_csv;
      case "jpg":
      case "jpeg":
      case "png":
        // Image formats get -1 instead of a drawable id, so callers must check for -1 before using
        // the result as a resource; "doc" falls to the generic icon because only "docx" is listed.
        return -1;
      default:
        return R.drawable.ic_document;
    }
  }

  public static File getFile(Document document) {
    File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    // For example, name "report", owner "u1" and container "pdf" give Downloads/report-u1.pdf.
    File target = new File(file, document.getName() + "-" + document.getOwner().getUsername() + "." + document.getContainer());
    if (!isInside(file, target)) {
      throw new IllegalArgumentException("Invalid document file name");
    }
    return target;
  }

  private static boolean isInside(File base, File target) {
    try {
      String basePath = base.getCanonicalPath();
      String targetPath = target.getCanonicalPath();
      // Canonical paths resolve ".." and symbolic links; the trailing separator stops
      // "/x/Download" from matching a sibling such as "/x/Downloads2", and it also rejects a
      // target equal to the base itself.
      String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
      return targetPath.startsWith(prefix);
    } catch (IOException e) {
      // An unresolvable path counts as outside, so getFile throws.
      return false;
    }
  }
}
