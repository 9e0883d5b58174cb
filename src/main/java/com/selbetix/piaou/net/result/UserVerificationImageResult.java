/*
 * Builds the list of verification images to display from the business card, ID card and
 * institution image fields. Entries are added in that order and only for fields that are present,
 * so the list holds between zero and three pairs.
 */
package com.selbetix.piaou.net.result;

import android.app.Activity;
import android.net.Uri;

import com.selbetix.piaou.utils.BitmapTools;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.widget.ImagePair;

import java.util.ArrayList;

public class UserVerificationImageResult extends Result {
  public Data data;

  public ArrayList<ImagePair> buildVerificationImage(Activity activity) {
    ArrayList<ImagePair> imagePairs = new ArrayList<>();
    if (data != null) {
      if (Utils.isNotEmpty(data.business_card)) {
        ImagePair imagePair = ImagePair.createImagePair(data.business_card);
        imagePairs.add(imagePair);

      }
      if (Utils.isNotEmpty(data.idCard_info) && data.idCard_info.contains("|")) {
        // The contains check above guarantees a "|", and splitting with limit -1 keeps trailing
        // empty parts, so "a|" gives ["a", ""] and indexes 0 and 1 always exist. Only the first
        // two parts are passed to getIdcardBitmap.
        String[] id_card_Info = data.idCard_info.split("\\|", -1);
        Uri IdCard_old_img = BitmapTools.getIdcardBitmap(activity, id_card_Info[0], id_card_Info[1]);
        // The same Uri fills both halves of the pair.
        imagePairs.add(ImagePair.createImagePair(IdCard_old_img, IdCard_old_img));
      }
      if (Utils.isNotEmpty(data.institution_image)) {
        ImagePair imagePair = ImagePair.createImagePair(data.institution_image);
        imagePairs.add(imagePair);

      }
    }
    return imagePairs;
  }

  public class Data {
    String business_card;
    String idCard_info;
    String institution_image;
  }
}
