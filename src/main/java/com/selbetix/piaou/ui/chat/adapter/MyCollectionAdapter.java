/*
 * Shows the user's saved collection entries in a RecyclerView, one row per MyCollectionDb, with
 * the collector's avatar, name and phone, the collect time and an image. The adapter owns a list
 * filled by addCollections and emptied by clear, and neither method notifies the view, so callers
 * refresh it afterwards. Each view holder keeps the entry it last bound in collectionDb, and every
 * click handler reads that field, so the handlers act on whatever row the holder currently shows.
 * Taps open a user page, dial the phone, or open a detail screen or image viewer depending on
 * collection type; a long press deletes the entry from the database and from the list.
 */
package com.selbetix.piaou.ui.chat.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.CollectionType;
import com.selbetix.piaou.bean.FeedDetailPage;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.db.MyCollectionService;
import com.selbetix.piaou.storage.db.bean.MyCollectionDb;
import com.selbetix.piaou.ui.BaseActivity;
import com.selbetix.piaou.utils.CallUtils;
import com.selbetix.piaou.utils.DateFormatUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.VerifyUtils;
import com.selbetix.piaou.widget.ImagePair;
import com.selbetix.piaou.widget.dialog.PuItemSelectDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyCollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list in display order; the position passed to bindData indexes straight into it.
     */
    private List<MyCollectionDb> collectionDbs = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_my_collection, parent, false);
        return new CollectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CollectionViewHolder) holder).bindData(position);
    }

    @Override
    public int getItemCount() {
        return collectionDbs.size();
    }

    /**
     * Empties the list without notifying RecyclerView, so the caller has to trigger a refresh
     * itself.
     */
    public void clear() {
        collectionDbs.clear();
    }

    /**
     * Appends to the end; a null or empty argument is ignored via Utils.isEmpty, duplicates are
     * not filtered and no change is notified.
     */
    public void addCollections(List<MyCollectionDb> myCollectionDbs) {
        if (Utils.isEmpty(myCollectionDbs)) {
            return;
        }
        collectionDbs.addAll(myCollectionDbs);
    }

    private class CollectionViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        ImageView imageView;
        TextView nameText;
        TextView timeText;
        /**
         * Entry from the last bindData call; it is replaced whenever the holder is recycled for
         * another position, and all listeners below read it at click time.
         */
        MyCollectionDb collectionDb;

        CollectionViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            nameText = (TextView) itemView.findViewById(R.id.username);
            timeText = (TextView) itemView.findViewById(R.id.time);

            // One long-press handler is shared by the row and the image, so both open the same
            // single-option delete dialog.
            View.OnLongClickListener listener = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    PuItemSelectDialog.showDialog(itemView.getContext(), new String[]{"删除"}, new PuItemSelectDialog.OnSelectedListener() {
                        @Override
                        public void onSelected(Context context, int position, String item) {
                            // Deletes by object id and the enum mapped from the stored type code;
                            // the list and view change only when the database reports success.
                            boolean isDeleted = MyCollectionService.deleteMsgId(collectionDb.getObjectId(), CollectionType.find(collectionDb.getType()));
                            if (isDeleted) {
                                // The index has to be read before the remove call, because
                                // afterwards indexOf would return -1 for this entry.
                                notifyItemRemoved(collectionDbs.indexOf(collectionDb));
                                collectionDbs.remove(collectionDb);

                                CommonStats.stats(itemView.getContext(), CommonStats.收藏_删除);

                                // Hands the shrunken list to the hosting activity's
                                // handleEmptyView; skipped when no BaseActivity is found for this
                                // view.
                                BaseActivity baseActivity = Utils.getBaseActivityFromView(itemView);
                                if (baseActivity != null) {
                                    baseActivity.handleEmptyView(collectionDbs);
                                }
                            }
                        }
                    });

                    return true;
                }
            };

            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.toUserDetailActivity(itemView.getContext(), collectionDb.getCollectUid()
                            , collectionDb.getCollectUserName(), "收藏");

                    CommonStats.stats(itemView.getContext(), CommonStats.收藏_头像);
                }
            });

            nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the same phone shown beside the name; if VerifyUtils rejects it, no
                    // stat is logged and no call is placed.
                    String phone = collectionDb.getCollectUserPhone();
                    if (!VerifyUtils.checkTelNumber(phone)) {
                        return;
                    }

                    CommonStats.stats(itemView.getContext(), CommonStats.收藏_电话);

                    CallUtils.call(itemView.getContext(), phone);
                }
            });

            itemView.setOnLongClickListener(listener);
            imageView.setOnLongClickListener(listener);
            // The row and the image share onClickListener, and for image messages the v argument
            // tells them apart.
            itemView.setOnClickListener(onClickListener);
            imageView.setOnClickListener(onClickListener);
        }

        /**
         * Instance field initializers run right after super() and before the constructor body, so
         * this listener already exists when initView attaches it.
         */
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Transactions and feeds open their detail screens from either the row or the
                // image; any other type not matched here does nothing.
                CollectionType type = CollectionType.find(collectionDb.getType());
                if (CollectionType.TRANSACTION == type) {
                    ActivityLauncher.toTransactionDetailActivity(itemView.getContext(), collectionDb.getObjectId(), true);

                    CommonStats.stats(itemView.getContext(), CommonStats.收藏_甩单详情);
                } else if (CollectionType.FEED == type) {
                    ActivityLauncher.toFeedDetailActivity(itemView.getContext(), new FeedDetailPage(collectionDb.getObjectId(), "", ""));

                    CommonStats.stats(itemView.getContext(), CommonStats.收藏_动态详情);
                } else if (CollectionType.MESSAGE_IMAGE == type) {
                    // Image messages open the viewer only when the image itself was tapped; a tap
                    // elsewhere on the row is ignored.
                    if (v != imageView) {
                        return;
                    }

                    Uri uri;
                    // File.length returns 0 for a missing file, so a missing or empty local copy
                    // falls back to the remote URL; the chosen uri fills both halves of the pair.
                    if (new File(collectionDb.getLocalImageUrl()).length() != 0) {
                        uri = Uri.fromFile(new File(collectionDb.getLocalImageUrl()));
                    } else {
                        uri = Uri.parse(collectionDb.getRemoteUrl());
                    }

                    ImagePair pair = ImagePair.createImagePair(uri, uri);
                    ActivityLauncher.toBrowseImageActivity(itemView.getContext(), pair);

                    CommonStats.stats(itemView.getContext(), CommonStats.收藏_查看大图);
                }
            }
        };

        /**
         * Image fallback order is full local image, then local thumbnail, then remote URL, each
         * local step taken only when that file has non-zero length.
         */
        private void bindData(int position) {
            collectionDb = collectionDbs.get(position);
            ImageDisplayWrapper.displayCircleAvatar(avatar, collectionDb.getCollectUserAvatar());
            // The phone is wrapped by Utils.fontBlue and the whole string goes through
            // Html.fromHtml, so the name is parsed as HTML together with the phone.
            nameText.setText(Html.fromHtml(
                    collectionDb.getCollectUserName() + "  " + Utils.fontBlue(collectionDb.getCollectUserPhone())));
            timeText.setText(DateFormatUtils.formatCommonTime(collectionDb.getCollectTime()));

            if (new File(collectionDb.getLocalImageUrl()).length() != 0) {
                ImageDisplayWrapper.displayLocalImage(imageView, Uri.fromFile(new File(collectionDb.getLocalImageUrl())));
            } else if (new File(collectionDb.getLocalThumbnailImageUrl()).length() != 0) {
                ImageDisplayWrapper.displayLocalImage(imageView, Uri.fromFile(new File(collectionDb.getLocalThumbnailImageUrl())));
            } else {
                ImageDisplayWrapper.display(imageView, Uri.parse(collectionDb.getRemoteUrl()));
            }
        }
    }
}
