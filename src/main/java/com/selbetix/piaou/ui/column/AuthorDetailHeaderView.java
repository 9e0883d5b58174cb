/*
 * Builds the header for the author page. It inflates its layout into itself, sizes the author
 * image to a 640:480 ratio of the screen width, and stays invisible until bindData receives author
 * info. All three constructors run the same setup, and instance creates one whose width fills the
 * parent so it can serve as a list header. setNoFeedVisibility toggles the empty-list note
 * separately from the bound data.
 */
package com.selbetix.piaou.ui.column;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.AuthorInfo;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;
import com.selbetix.piaou.utils.ViewUtils;

@Deprecated
public class AuthorDetailHeaderView extends RelativeLayout {

    ImageView authorImage;
    TextView desc;
    TextView experience;
    TextView noMomentText;

    public AuthorDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public AuthorDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AuthorDetailHeaderView(Context context) {
        super(context);
        initView();

    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.header_view_author_detail, this);
        authorImage = (ImageView) findViewById(R.id.author_image);
        int screenWidth = DisplayUtils.screenWidth(this);
        // The image keeps 4:3 proportions; for example, a 1080 px wide screen gives 1080 / 640 ×
        // 480 = 810 px of height.
        int imageViewHeight = (int) ((screenWidth * 1.0f / 640) * 480);
        ViewUtils.setViewPxHeight(authorImage, imageViewHeight);
        desc = (TextView) findViewById(R.id.desc);
        experience = (TextView) findViewById(R.id.experience);
        noMomentText = (TextView) findViewById(R.id.no_moment_text);
        // INVISIBLE rather than GONE, so the header still takes up its space in the list before
        // the data arrives.
        setVisibility(INVISIBLE);
    }

    public static AuthorDetailHeaderView instance(Context context) {
        AuthorDetailHeaderView headerView = new AuthorDetailHeaderView(context);
        headerView.setLayoutParams(new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return headerView;
    }

    public void bindData(AuthorInfo authorInfo) {
        // Null info leaves the header untouched, so it stays hidden if it was never bound.
        if (authorInfo == null) {
            return;
        }
        ImageDisplayWrapper.displayImage(authorImage, authorInfo.getOfficialAvatar());
        desc.setText(authorInfo.getDesc());
        experience.setText(authorInfo.getResume());
        setVisibility(VISIBLE);
    }

    public void setNoFeedVisibility(boolean show) {
        noMomentText.setVisibility(show ? VISIBLE : GONE);
    }
}
