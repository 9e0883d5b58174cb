/*
 * Animates a row of circular classmate avatars. setAvatars lays out a more icon and the first six
 * photos. Then every second one remaining photo is swapped in until the list runs out, and finally
 * all avatars slide into a packed row. Positions are translationX values in half-avatar steps
 * measured from the view's width, so the view must be laid out before setAvatars. Child order
 * matters: index 0 is the more icon and the last child is the newest avatar.
 */
package com.selbetix.piaou.ui.college;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selbetix.piaou.R;
import com.selbetix.piaou.utils.DisplayUtils;
import com.selbetix.piaou.utils.ImageDisplayWrapper;

import java.util.Iterator;
import java.util.List;

public class ClassmatesAvatarView extends FrameLayout {
	int AVATAR_SIZE = DisplayUtils.$dp2px(26);

	Iterator<String> restAvatarIterator;

	public ClassmatesAvatarView(Context context) {
		super(context);
	}


	public ClassmatesAvatarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClassmatesAvatarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAvatars(List<String> facePhotos) {

		// Fewer than six photos leaves the view unchanged.
		if (facePhotos.size() < 6) {
			return;
		}

		removeAllViews();


		// With half-step h, the icon sits at width minus 2h and avatars 0 to 4 at width minus 3h
		// down to width minus 7h; the sixth starts at 0.
		addView(createMoreImageView(getWidth() - 2 * (AVATAR_SIZE / 2)));
		for (int i = 0; i < 5; i++) {
			float toX = getWidth() - (i + 3) * (AVATAR_SIZE / 2);
			String photo = facePhotos.get(i);
			addView(createAvatarImageView(photo, toX));
		}

		addView(createAvatarImageView(facePhotos.get(5), 0f));


		// The iterator is a view of facePhotos, so the caller must not structurally change that
		// list while the loop runs.
		restAvatarIterator = facePhotos.subList(6, facePhotos.size()).iterator();
		postDelayed(new Runnable() {
			@Override
			public void run() {
				loopForAvatarAnimation();
			}
		}, 1000);
	}

	void loopForAvatarAnimation() {
		if (restAvatarIterator == null) { return; }
		if (!restAvatarIterator.hasNext()) {
			// Children are packed from the newest: with 7 children, the last one goes to 0 and the
			// more icon at index 0 goes to 6h.
			for (int i = getChildCount(); i > 0; i--) {
				ImageView imageView = (ImageView) getChildAt(i-1);
				ObjectAnimator anim = ObjectAnimator.ofFloat(imageView, "translationX", imageView.getTranslationX(), (getChildCount() - i) * (AVATAR_SIZE / 2));
				anim.setInterpolator(new AccelerateInterpolator());
				anim.setDuration(100);
				anim.start();
			}
			return;
		}
		String nextAvatar = restAvatarIterator.next();
		insertImageView(nextAvatar);

		postDelayed(new Runnable() {
			@Override
			public void run() {
				loopForAvatarAnimation();
			}
		}, 1000);
	}

	void insertImageView(String url) {
		// Index 1 is the first-placed avatar, next to the icon. The child count stays the same
		// across inserts. The new avatar at 0 grows from 0.1 scale, the previous newest moves to
		// width minus seven half-steps, and the others shift right by half an avatar.
		removeViewAt(1);

		// Added last, so it is drawn on top of the others.
		addView(createAvatarImageView(url, 0f));

		for (int i = 0; i < getChildCount(); i++) {
			ImageView imageView = (ImageView) getChildAt(i);
			if (i == 0) { continue; }
			if (i == getChildCount() - 1) {
				imageView.setScaleX(.1f);
				imageView.setScaleY(.1f);
				imageView.animate()
						.scaleX(1)
						.scaleY(1)
						.setStartDelay(150);
			} else {
				if (i == getChildCount() - 2) {
					imageView.animate().translationX(getWidth() - (AVATAR_SIZE / 2) * 7)
							.setInterpolator(new AccelerateInterpolator())
							.start();
				} else {
					imageView.animate().translationXBy(AVATAR_SIZE / 2).start();
				}
			}
		}
	}


	ImageView createAvatarImageView(String url, float toX) {

		ImageView imageView = new ImageView(getContext());

		LayoutParams imageParams = new LayoutParams(AVATAR_SIZE, AVATAR_SIZE);

		imageView.setLayoutParams(imageParams);
		imageView.setTranslationX(toX);
		int padding = DisplayUtils.$dp2px(1f);
		imageView.setPadding(padding, padding, padding, padding);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		ImageDisplayWrapper.displayCircleAvatar(imageView, url);
		return imageView;
	}

	ImageView createMoreImageView(float x) {
		ImageView more = new ImageView(getContext());
		more.setLayoutParams(new LayoutParams(AVATAR_SIZE, AVATAR_SIZE));
		more.setImageResource(R.drawable.icon_more_classmates_avatar);
		more.setTranslationX(x);
		return more;
	}
}
