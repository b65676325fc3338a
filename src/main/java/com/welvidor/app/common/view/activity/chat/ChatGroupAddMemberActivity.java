/*
 * Shows the friends who can be added to an existing group, lets the user tick several, and posts
 * their ids to add them to that group. The group id travels as an intent extra keyed by TAG; open
 * writes it and initData reads it back. The selection is a list of row indexes kept in the main
 * adapter. The header strip, the count label and the request body all read that list, so every
 * toggle or removal must update the count and refresh the main adapter. On success, any users the
 * server returns are named in a dialog before the screen closes; otherwise a toast is shown and
 * the screen closes at once.
 */
package com.welvidor.app.common.view.activity.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.belletor.chat.res.ChatFriendRes;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.welvidor.app.assembly.view.widget.LoadView;
import com.welvidor.app.assembly.view.widget.TitleView;
import com.welvidor.app.base.util.ListUtil;
import com.welvidor.app.base.util.ToastUtil;
import com.welvidor.app.base.view.BaseActivity;
import com.welvidor.app.base.widget.recycler.RecyclerBaseHolder;
import com.welvidor.app.base.widget.recycler.RecyclerCommonAdapter;
import com.welvidor.app.base.widget.recycler.RecyclerTopAdapter;
import com.welvidor.app.common.Chat;
import com.welvidor.app.common.Common;
import com.welvidor.app.common.R;
import com.welvidor.app.common.callback.DialogCallback;
import com.welvidor.app.common.callback.LoadCallback;
import com.welvidor.app.common.manager.DialogManager;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupAddMemberActivity extends BaseActivity {

	/**
	 * Also serves as the intent extra key for the group id, so open and initData must use the same
	 * key.
	 */
	private static final String TAG = "ChatGroupAddMemberActivity";

	/**
	 * 界面元素
	 */
	private TextView peopleTV;
	private TextView nameTV;
	private RecyclerView mainRV;
	private LoadView loadView;

	/**
	 * 数据集合
	 */
	private ChatGroupBuildingAdapter adapter;
	/**
	 * Target group for both requests; it is null if the activity is started without the extra.
	 */
	private String groupId;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_chat_group_add_member;
	}

	@Override
	protected void initView() {
		new TitleView(this)
				.setWhiteTheme("邀请好友")
				.addRightTxt("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stops an empty submit, which would otherwise post an empty friendIds
						// string.
						if (ListUtil.isNull(adapter.getSelect())) {
							ToastUtil.show("请选择邀请成员");
							return;
						}
						requestConfirm();
					}
				});
		peopleTV = findViewById(R.id.act_store_meeting_people);
		mainRV = findViewById(R.id.act_store_meeting_main);
		loadView = findViewById(R.id.act_chat_group_building_load);
		// nameTV is looked up but not read anywhere in this screen.
		nameTV = findViewById(R.id.act_chat_group_building_name);
	}

	@Override
	protected void initData() {
		adapter = new ChatGroupBuildingAdapter(this);
		groupId = getIntent().getStringExtra(TAG);
	}

	@Override
	protected void initEvent() {
		mainRV.setLayoutManager(new LinearLayoutManager(this));
		// The adapter is attached before the list request so that loaded data has a list to show
		// in.
		mainRV.setAdapter(adapter);
		requestContactList();
	}


	/**
	 * 更新人数显示个数
	 *
	 * @param count 个数
	 */
	private void updateCount(int count) {
		// The label is hidden at zero but its text is still set, so it is current when it becomes
		// visible again.
		if (count <= 0) {
			peopleTV.setVisibility(View.GONE);
		} else {
			peopleTV.setVisibility(View.VISIBLE);
		}
		peopleTV.setText("已选人员（" + count + "）");
	}

	/**
	 * 请求好友列表
	 */
	private void requestContactList() {
		((PostRequest) OkGo.post(Chat.getGroupAddMemberList()))
				.params("userId", Common.getImId())
				.params("groupId", groupId)
				.execute(new LoadCallback<List<ChatFriendRes>>(loadView) {
					@Override
					protected void onLoadSuccess(List<ChatFriendRes> data) {
						// The integers kept in select are later used as indexes into this list by
						// getSelectString and the header strip.
						adapter.setDataList(data);
					}
				});
	}

	/**
	 * 确定邀请好友
	 */
	private void requestConfirm() {
		((PostRequest) OkGo.post(Chat.addGroupMember()))
				.params("groupId", groupId)
				.params("userId", Common.getImId())
				.params("friendIds", adapter.getSelectString())
				.execute(new DialogCallback<List<ChatFriendRes>>(this) {
					@Override
					protected void onFail(String message) {
						ToastUtil.show(message);
					}

					@Override
					protected void onSuccess(List<ChatFriendRes> data) {
						// A non-empty result names users the server reports as refusing; for
						// example, [A, B] yields the hint "A，B拒绝加入任何群".
						if (!ListUtil.isNull(data)) {
							StringBuffer sb = new StringBuffer();
							for (ChatFriendRes user : data) {
								sb.append(user.getShowName());
								// The separator is skipped only after the last element, so three
								// names give "A，B，C".
								if (data.indexOf(user) < data.size() - 1) {
									sb.append("，");
								}
							}
							new DialogManager(ChatGroupAddMemberActivity.this, R.color.col_main).hint(sb.toString() + "拒绝加入任何群", new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									// The screen closes only after the user dismisses the hint
									// dialog.
									mSwipeBackHelper.backward();
								}
							});
						} else {
							ToastUtil.show("邀请成功");
							mSwipeBackHelper.backward();
						}
					}
				});
	}

	/**
	 * 开启Activity
	 *
	 * @param activity 上下文
	 */
	public static void open(Context activity, BGASwipeBackHelper mSwipeBackHelper, String groupId) {
		Intent intent = new Intent(activity, ChatGroupAddMemberActivity.class);
		intent.putExtra(TAG, groupId);
		// The caller's swipe-back helper starts the activity rather than a plain startActivity.
		mSwipeBackHelper.forward(intent);
	}

	/**
	 * Adapter
	 */
	private class ChatGroupBuildingAdapter extends RecyclerTopAdapter<ChatFriendRes> {

		/**
		 * Data indexes of the ticked friends, in tick order; toggling keeps each index at most
		 * once.
		 */
		private List<Integer> select = new ArrayList<>();
		/**
		 * Adapter for the horizontal strip in the header row; it is created on the first header
		 * bind.
		 */
		private ChatGroupBuildingTopAdapter adapter;

		private void initNormal(RecyclerBaseHolder holder, int position, ChatFriendRes contactBean) {
			holder.setText(R.id.ada_store_meeting_normal_name, contactBean.getName());
			holder.setImageCircle(R.id.ada_store_meeting_normal_icon, contactBean.getHeadImg(), R.mipmap.img_user_default);
			holder.getView(R.id.ada_store_meeting_normal).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Boxing makes remove take the Object overload and drop the value. With select
					// [5, 2], tapping row 2 removes the 2, not the element at index 2.
					Integer p = new Integer(position);
					if (select.contains(p)) {
						select.remove(p);
					} else {
						select.add(p);
					}
					updateCount(select.size());
					// A full refresh rebinds the header too, so the strip and every tick follow
					// the new selection.
					notifyDataSetChanged();
				}
			});
			// The tick is reapplied on each bind because holders are recycled between rows.
			holder.setSelect(R.id.ada_store_meeting_normal, select.contains(position));
		}

		private void initTop(RecyclerBaseHolder holder) {
			RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.ada_store_meeting_top_main);
			// Later binds of the header only refresh the existing strip adapter instead of
			// building a new one.
			if (adapter == null) {
				adapter = new ChatGroupBuildingTopAdapter(context);
				adapter.setDataList(select);
				recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
				recyclerView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			if (select.size() <= 0) {
				recyclerView.setVisibility(View.GONE);
			} else {
				recyclerView.setVisibility(View.VISIBLE);
			}
		}

		public ChatGroupBuildingAdapter(Context context) {
			super(context);
		}

		@Override
		protected int getTopLayoutId() {
			return R.layout.adapter_chat_group_building_top;
		}

		@Override
		protected int getNormalLayoutId() {
			return R.layout.adapter_chat_group_building_normal;
		}

		@Override
		protected void onInitTop(int position, RecyclerBaseHolder holder) {
			initTop(holder);
		}

		@Override
		protected void onInitNormal(ChatFriendRes res, int position, RecyclerBaseHolder holder) {
			initNormal(holder, position, res);
		}

		public List<Integer> getSelect() {
			return select;
		}

		public String getSelectString() {
			StringBuffer sb = new StringBuffer();
			for (Integer p : select) {
				String s = "";
				// A comma follows every id except the last. indexOf finds the right slot because
				// each index is stored once, so select [3, 0] yields "<id of row 3>,<id of row
				// 0>".
				if (select.indexOf(p) < select.size() - 1) {
					s = ",";
				}
				sb.append(dataList.get(p).getId() + s);
			}
			return sb.toString();
		}
	}

	private class ChatGroupBuildingTopAdapter extends RecyclerCommonAdapter<Integer> {
		public ChatGroupBuildingTopAdapter(Context context) {
			super(context);
		}

		@Override
		protected int getLayoutId() {
			return R.layout.adapter_chat_group_building_top_item;
		}

		@Override
		protected void onInitData(Integer peoplePos, int position, RecyclerBaseHolder holder) {
			// peoplePos comes from select, so it indexes the main adapter's data rather than this
			// strip.
			ChatFriendRes contactBean = adapter.getDataList().get(peoplePos);
			holder.setText(R.id.ada_store_meeting_top_item_name, contactBean.getName());
			holder.setImageCircle(R.id.ada_store_meeting_top_item_icon, contactBean.getHeadImg(), R.mipmap.img_user_default);
			holder.getView(R.id.ada_store_meeting_top_item_delete).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// peoplePos is an Integer, so this removes that value from the selection, not
					// the entry at that index.
					adapter.getSelect().remove(peoplePos);
					updateCount(adapter.getSelect().size());
					// Refreshing the main adapter rebinds the header strip and clears the tick on
					// the matching row.
					adapter.notifyDataSetChanged();
				}
			});
		}
	}
}
