/*
 * A deprecated abstract fragment that declares what a moment editor must supply: sending,
 * receiving picked image URIs, listing images, and a share flag.
 */
package com.selbetix.piaou.ui.moment;

import android.net.Uri;

import com.selbetix.piaou.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class EditMomentFragment extends BaseFragment{

    public abstract void sendMoment();
    public abstract void selectImageBack(ArrayList<Uri> uris);
    public abstract List<Uri> getMomentImages();
    public abstract boolean isNeedShareToWechat();
}
