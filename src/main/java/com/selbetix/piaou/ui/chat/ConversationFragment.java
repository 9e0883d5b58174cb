/*
 * Message tab screen that lists conversations in a RecyclerView, with a contacts button, a
 * drop-down menu of add, create and scan actions, and a message-center badge. The presenter loads
 * conversations and calls back loadConversationListSuccess, which diffs the new list against the
 * adapter's current one and dispatches minimal updates. Many bus events, and onResume, all funnel
 * into refresh, which asks the adapter to reload only once initData has set isInitialize. The
 * popup window is built on the first tap and reused afterwards.
 */
package com.selbetix.piaou.ui.chat;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bilibili.boxing_impl.WindowManagerHelper;
import com.squareup.otto.Subscribe;
import com.selbetix.piaou.ActivityLauncher;
import com.selbetix.piaou.R;
import com.selbetix.piaou.bean.ConversationBean;
import com.selbetix.piaou.bean.ConversationStableItem;
import com.selbetix.piaou.bean.LatestMessageType;
import com.selbetix.piaou.event.CommonEvent;
import com.selbetix.piaou.stats.CommonStats;
import com.selbetix.piaou.storage.cache.LatestMessageCache;
import com.selbetix.piaou.ui.LazyFragment;
import com.selbetix.piaou.ui.chat.adapter.ConversationAdapter;
import com.selbetix.piaou.ui.chat.contract.ConversationContract;
import com.selbetix.piaou.ui.chat.presenter.ConversationPresenter;
import com.selbetix.piaou.utils.Utils;
import com.selbetix.piaou.utils.ViewUtils;
import com.selbetix.piaou.widget.decoration.SmallLineDecoration;

import java.util.List;

import butterknife.BindView;

public class ConversationFragment extends LazyFragment implements ConversationContract.View {


	/**
	 * Set by initData; until then refresh does nothing, even if the adapter already exists.
	 */
	boolean isInitialize = false;

	@BindView(R.id.recycler_view)
	RecyclerView recyclerView;

	ConversationAdapter conversationAdapter;
	@BindView(R.id.Btn_messageCenter)
	ImageView messageCenterButton;
	@BindView(R.id.rl_add)
	RelativeLayout rl_add;
	@BindView(R.id.rl_contact)
	RelativeLayout rl_contact;

	private ConversationContract.Presenter presenter;
	private PopupWindow mFeaturePopWindow;

	@Override
	public void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_conversation);
		// The presenter must exist before initView runs, since the adapter is constructed with it.
		presenter = new ConversationPresenter(this);
		initView();
	}

	private void initView() {
		toolbar.cancelNavi();

		toolbar.setTitle(getString(R.string.txt_navi_messages));

		rl_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mFeaturePopWindow == null) {
					// The popup fills the screen below the toolbar and status bar; e.g. a 1920 px
					// screen minus (168 px toolbar + 72 px status bar) gives 1680 px.
					int height = WindowManagerHelper.getScreenHeight(view.getContext())
							- (WindowManagerHelper.getToolbarHeight(view.getContext())
							+ WindowManagerHelper.getStatusBarHeight(view.getContext()));
					View mPopWindowView = createWindowView();
					mFeaturePopWindow =
							new PopupWindow(mPopWindowView, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
					mFeaturePopWindow.setAnimationStyle(R.style.Boxing_PopupAnimation);
					mFeaturePopWindow.setOutsideTouchable(true);
					mFeaturePopWindow.setBackgroundDrawable(
							new ColorDrawable(ContextCompat.getColor(view.getContext(), R.color.transparent)));
					mFeaturePopWindow.setContentView(mPopWindowView);
				}
				mFeaturePopWindow.showAsDropDown(view,0,0);
			}
		});
		rl_contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When notLoginIntercept returns false, the tap is abandoned without opening
				// contacts.
				if (!ViewUtils.notLoginIntercept(mActivity)) {
					return;
				}
				ActivityLauncher.toContactsActivity(mActivity);
				CommonStats.stats(mActivity, CommonStats.消息_通讯录);
			}
		});

		conversationAdapter = new ConversationAdapter(getActivity(), presenter);
		recyclerView.addItemDecoration(new SmallLineDecoration());
		recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 1));
		recyclerView.setAdapter(conversationAdapter);
		// With no item animator, diff-dispatched changes apply without animation.
		recyclerView.setItemAnimator(null);


	}

	/**
	 * Does nothing when the window was never created or is already hidden.
	 */
	private void dismissAlbumWindow() {
		if (mFeaturePopWindow != null && mFeaturePopWindow.isShowing()) {
			mFeaturePopWindow.dismiss();
		}
	}

	private View createWindowView() {
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_conversation_pop, null);

		// Tapping the shaded area around the menu items closes the popup.
		contentView.findViewById(R.id.conversation_pop_shadow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAlbumWindow();
			}
		});
		contentView.findViewById(R.id.ll_goto_group_chart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ViewUtils.notLoginIntercept(mActivity)) {
					return;
				}
				ActivityLauncher.toCreateGroupActivity(mActivity);
				CommonStats.stats(mActivity, CommonStats.消息_新建群聊);
				dismissAlbumWindow();
			}
		});
		contentView.findViewById(R.id.ll_add_friend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ViewUtils.notLoginIntercept(mActivity)) {
					return;
				}
				ActivityLauncher.toSearchOptionActivity(mActivity);
				CommonStats.stats(getActivity(), CommonStats.消息_加好友);
				dismissAlbumWindow();
			}
		});
		contentView.findViewById(R.id.ll_near_friend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ViewUtils.notLoginIntercept(mActivity)) {
					return;
				}
				ActivityLauncher.toNearbyUserActivity(mActivity);
				CommonStats.stats(mActivity, CommonStats.消息_附近票友);
				dismissAlbumWindow();
			}
		});
		contentView.findViewById(R.id.ll_all_friend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ViewUtils.notLoginIntercept(mActivity)) {
					return;
				}
				ActivityLauncher.toCountryUserActivity(mActivity);
				CommonStats.stats(mActivity, CommonStats.消息_全国票友);
				dismissAlbumWindow();
			}
		});
		contentView.findViewById(R.id.ll_scan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the other menu entries, scan opens without the login check.
				ActivityLauncher.toQRActivity(mActivity);
				CommonStats.stats(mActivity, CommonStats.消息_扫一扫);
				dismissAlbumWindow();
			}
		});

		return contentView;
	}

	@Override
	protected void initData() {
		isInitialize = true;
		refresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
		ViewUtils.refreshMessageCenterBadge(messageCenterButton);
	}

	@Override
	public void onDestroy() {
		if (presenter != null) {
            // Releases the presenter's disposables before the superclass teardown.
            presenter.clearDisposable();
		}
		super.onDestroy();
	}

	public void refresh() {
		if (conversationAdapter != null && isInitialize) {
			conversationAdapter.refresh();
		}
	}

	@Override
	public void loadConversationListSuccess(final List<ConversationBean> conversations) {
		if (conversationAdapter != null && conversations != null) {
			// The callback takes the new list first and the adapter's current list as the old one,
			// with move detection on. After dispatching, the adapter's list reference is replaced
			// by the new list, so the next diff starts from it. A null result leaves the adapter
			// untouched.
			final DiffUtil.DiffResult callback = DiffUtil.calculateDiff(new DiffUtilCallback(conversations, conversationAdapter.conversations), true);
			callback.dispatchUpdatesTo(this.conversationAdapter);
			conversationAdapter.conversations = conversations;
		}
	}


	public static class DiffUtilCallback extends DiffUtil.Callback {
		List<ConversationBean> oldList;
		List<ConversationBean> newList;
		/**
		 * Parameter order is new list first, then old list, the reverse of the order in DiffUtil's
		 * method names.
		 */
		public DiffUtilCallback(List<ConversationBean> newList,
								List<ConversationBean> oldList) {
			this.newList = newList;
			this.oldList = oldList;
		}

		@Override
		public int getOldListSize() {
			// A null list is treated as empty.
			return oldList != null ? oldList.size() : 0;
		}

		@Override
		public int getNewListSize() {
			return newList != null ? newList.size() : 0;
		}

		@Override
		public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
			ConversationBean newItem = newList.get(newItemPosition);
			ConversationBean oldItem = oldList.get(oldItemPosition);
			// Rows of different types never match. Type 1 rows are stable items matched by
			// reference identity; all other rows match by conversation id.
			if (newItem.getType() != oldItem.getType()) {
				return false;
			}

			if (newItem.getType() == 1) {
				return newItem.getStableItem() == oldItem.getStableItem();
			} else {
				return Utils.equals(newItem.getConversation().conversationId(), oldItem.getConversation().conversationId());
			}
		}

		@Override
		public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
			ConversationBean newItem = newList.get(newItemPosition);
			ConversationBean oldItem = oldList.get(oldItemPosition);

			// For stable items other than new friends, equal identity means unchanged. For the
			// new-friends row the old item is not consulted: the new item's stored lastMessage is
			// compared with the current cache entry, and a differing cached message makes the row
			// rebind. Conversation rows count as unchanged only when both the last message id and
			// the ext field match.
			if (newItem.getType() == 1) {
				if (newItem.getStableItem() != oldItem.getStableItem()) {
					return false;
				} else if (newItem.getStableItem() == ConversationStableItem.NEW_FRIENDS) {
					String lastMessage = LatestMessageCache.get(LatestMessageType.NEW_FRIENDS).getMessage();
					return Utils.equals(newItem.getStableItem().lastMessage, lastMessage);
				} else {
					return true;
				}
			} else {
				return Utils.equals(newItem.getLastMessageId(), oldItem.getLastMessageId())
						&& Utils.equals(newItem.getExtField(), oldItem.getExtField());
			}
		}
	}

	@Subscribe
	public void onEventMainThread(CommonEvent.NewMessageEvent event) {
		if (toolbar == null) {
			return;
		}
		// The new-message refresh is deferred 100 ms on the toolbar; while there is no toolbar,
		// the event is ignored.
		toolbar.postDelayed(new Runnable() {
			@Override
			public void run() {
				refresh();
			}
		}, 100);
	}

	/**
	 * 刷新对话列表
	 *
	 * @param event event
	 */
	@Subscribe
	public void onEventMainThread(CommonEvent.RefreshConversationEvent event) {
		if (toolbar == null) {
			return;
		}

		// Posted without delay, so it runs from the toolbar's message queue.
		toolbar.post(new Runnable() {
			@Override
			public void run() {
				refresh();
			}
		});
	}

	@Subscribe
	public void onEventMainThread(CommonEvent.SetGroupNameEvent event) {
		refresh();
	}

	@Subscribe
	public void onEventMainThread(CommonEvent.RefreshMemoEvent event) {
		refresh();
	}

	@Subscribe
	public void onEventMainThread(CommonEvent.LeaveGroupEvent event) {
		refresh();
	}


	@Subscribe
	public void onEventMainThread(CommonEvent.UserLogoutEvent event) {
		// Logout clears the adapter instead of refreshing it.
		Utils.post(mActivity, new Runnable() {
			@Override
			public void run() {
				if (conversationAdapter != null) {
					conversationAdapter.clear();
				}
			}
		});
	}

	@Subscribe
	public void onEventMainThread(CommonEvent.HyphenateLoginSuccessEvent event) {
		refresh();
	}

	@Subscribe
	public void onEventMainThread(CommonEvent.ApplyJoinGroupEvent event) {
		refresh();
	}

	@Subscribe
	public void onEventMainThread(final CommonEvent.RefreshBadgeEvent event) {
		// PU_HELPER and INTERACT only update the message-center icon. NEW_FRIENDS reloads the
		// list, since the new-friends row compares against the cached latest message. Other types
		// do nothing.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (event.type == LatestMessageType.PU_HELPER
						|| event.type == LatestMessageType.INTERACT) {
					ViewUtils.refreshMessageCenterBadge(messageCenterButton);
				}
				if (event.type == LatestMessageType.NEW_FRIENDS) {
					refresh();
				}
			}
		});

	}

	@Subscribe
	public void onEventMainThread(CommonEvent.GroupDelUserEvent event) {
		refresh();
	}

	@Subscribe
	public void onEventMainThread(CommonEvent.GroupAddUserEvent event) {
		refresh();
	}
}
