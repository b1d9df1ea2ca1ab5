/*
 * Searches one conversation's chat history for a keyword through the AIM search service and lists
 * the hits in a ChatRecordAdapter. search empties the list and asks searchChat for a page. Its
 * success callback runs on the main thread: it appends the hits to results and shows either the
 * summary or the not-found tip, then loadSenderUsers fetches sender profiles so bindUsers can
 * build sorted rows. onLoadMore reruns search with loadingMore set, so hits already collected in
 * results are kept and lastMessageTime bounds the next page. Tapping a row opens the conversation
 * at that message.
 */
package com.alibaba.taurus.im.chatsearch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.ark.AIMEngine;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMManager;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgContentType;
import com.alibaba.android.ark.AIMSearchChatContentListener;
import com.alibaba.android.ark.AIMSearchChatContentParams;
import com.alibaba.android.ark.AIMSearchChatResult;
import com.alibaba.android.ark.AIMSearchService;
import com.alibaba.android.ark.AIMUserId;
import com.alibaba.android.dingtalk.search.base.AbsSearchFragment;
import com.alibaba.android.dingtalkim.utils.name.ImUserDisplaySituation;
import com.alibaba.dinggov.bundle.foundation.account.mozi.session.UserInfo;
import com.alibaba.dinggov.ui.widget.TaurusPageableRecyclerView;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.taurus.user.interfaze.model.User;
import com.alibaba.wukong.auth.AuthService;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import taurus.ChatRecordModel;
import taurus.Log2;
import taurus.MainHandler;
import taurus.R;
import taurus.SessionManager;
import taurus.ThreadManager;
import taurus.UserNameUtil;
import taurus.UserRepository;
import taurus.mkn;

public class ChatRecordSearchFragment extends AbsSearchFragment implements TaurusPageableRecyclerView.OnLoadMoreListener, ChatRecordAdapter.OnRecordClickListener{

	@Retention(RetentionPolicy.SOURCE)
	public @interface ChatRecordSearchType {
		int DEFAULT = -1;
		int AT_REPLY = 1;
		int OTHER = 2;
	}

	private String keyword = null;
	private String conversationId = null;
	private TextView tipsView;
	private TextView summaryView;
	private ChatRecordAdapter adapter;

	/**
	 * Holds every hit collected across pages for the current keyword; loadSenderUsers rebuilds all
	 * rows from it.
	 */
	private ArrayList<AIMSearchChatResult> results;
	/**
	 * Upper time bound for the next page; 0 means the search starts from the current time.
	 */
	private long lastMessageTime;
	private boolean loadingMore;

	/**
	 * Puts paging back to its first-page state without touching the adapter.
	 */
	public void reset(){
		lastMessageTime = 0;
		results = new ArrayList<>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The arguments must contain "conversation_id", because replaceAll is called on the value.
		keyword = getArguments().getString("keyword");
		conversationId = getArguments().getString("conversation_id");
		// Each double quote is doubled before the id goes into the conversation filter.
		conversationId = conversationId.replaceAll("\"", "\"\"");

		tipsView = (TextView) mFragmentView.findViewById(R.id.tv_tips);
		summaryView = (TextView) mFragmentView.findViewById(R.id.tv_search_result_summary);

		TaurusPageableRecyclerView moreRecyclerView = (TaurusPageableRecyclerView) mFragmentView.findViewById(R.id.chat_record_list);
		adapter = new ChatRecordAdapter(getActivity());
		moreRecyclerView.setAdapter(adapter);
		adapter.setListener(this);
		moreRecyclerView.setOnLoadMoreListener(this);

		results = new ArrayList<>();

		// The first search runs as soon as the view exists, using the keyword from the arguments.
		search(keyword);
		return mFragmentView;
	}

	@Override
	public void search(final String key) {
		keyword = key;
		// The adapter is emptied even while loading more, because loadSenderUsers re-adds rows for
		// all collected results.
		adapter.clearItems();

		// An empty key hides both the tip and the summary and sends no request.
		if (TextUtils.isEmpty(key)) {
			updateTips(null);
			return;
		}

		// when loading more, keep the results already found
		if (results != null && !loadingMore) results.clear();

		// The search is scoped to the signed-in account, identified by its account id and the auth
		// domain.
		UserInfo mobiContact = SessionManager.getInstance().getUserInfo();

		searchChat(new AIMUserId(mobiContact.accountId, AuthService.getInstance().getDomain()), key);
	}

	private void searchChat(AIMUserId user, final String key) {
		// Text, struct and custom content are searched, with fixed subtype and biz-type filters,
		// in the current conversation only.
		ArrayList<AIMMsgContentType> contentTypeFilter = new ArrayList<>();
		contentTypeFilter.add(AIMMsgContentType.CONTENT_TYPE_TEXT);
		contentTypeFilter.add(AIMMsgContentType.CONTENT_TYPE_STRUCT);
		contentTypeFilter.add(AIMMsgContentType.CONTENT_TYPE_CUSTOM);

		ArrayList<Integer> subTypeFilter = new ArrayList<>();
		subTypeFilter.add(1205);

		ArrayList<String> bizTypeFilter = new ArrayList<>(3);

		bizTypeFilter.add("at_msg");
		bizTypeFilter.add("reply_msg");
		bizTypeFilter.add("text_msg");


		ArrayList<String> conversationFilter = new ArrayList<>();
		conversationFilter.add(conversationId);

		// If the last hit of a page was created at 5000 ms, lastMessageTime becomes 4999, so the
		// next request is bounded just before that hit and does not return it again.
		long timeStamp = lastMessageTime == 0 ? System.currentTimeMillis() : lastMessageTime;

		AIMSearchChatContentParams params = new AIMSearchChatContentParams(key,0,99,0,timeStamp,true,false,
						contentTypeFilter,subTypeFilter,bizTypeFilter,conversationFilter,null);
		AIMManager manager = AIMEngine.GetAIMEngine().GetIMManager(user);
		// Without a manager or a search service the method returns with no callback, and the list
		// stays empty.
		if (manager == null) return;
		AIMSearchService searchService = manager.GetSearchService();
		if (searchService == null) return;

		searchService.SearchChatContent(params, new AIMSearchChatContentListener() {
			@Override
			public void OnSuccess(final ArrayList<AIMSearchChatResult> found, int total) {
				MainHandler.get().post(new Runnable() {
					@Override
					public void run() {
						// An empty page leaves lastMessageTime unchanged.
						if (found.size() > 0) {
							lastMessageTime = found.get(found.size() - 1).getMessage().getCreatedAt() - 1;
						}
						results.addAll(found);
						// The summary counts every hit collected so far, not only this page.
						if (results.size() == 0) {
							updateTips(keyword);
						} else {
							showResultSummary(results.size(), keyword);
						}
						loadSenderUsers();
					}
				});
			}

			@Override
			public void OnFailure(AIMError error) {
				MainHandler.get().post(new Runnable() {
					@Override
					public void run() {
						// On failure the tips are hidden and an empty list is added, which only
						// redraws the list.
						updateTips(null);
						adapter.addItems(new ArrayList(0));
					}
				});
			}
		});
	}

	/**
	 * Sorts rows newest first by message creation time; Long.compare avoids the overflow that
	 * subtracting the times could cause.
	 */
	private void sortResults(List<ChatRecordModel> array) {
		Collections.sort(array, new Comparator<ChatRecordModel>() {
			@Override
			public int compare(ChatRecordModel first, ChatRecordModel second) {
				// desc
				return Long.compare(second.result.getMessage().getCreatedAt(), first.result.getMessage().getCreatedAt());
			}
		});
	}

	private void loadSenderUsers() {
		if (results.size() > 0) {
			// Senders are deduplicated so each user is requested once. The returned users go to
			// bindUsers and errors go to logError.
			Set userIdSet = new HashSet<>();
			for (AIMSearchChatResult result : results) {
				userIdSet.add(result.message.sender.uid);
			}
			UserRepository.getUsersByIds(new ArrayList<>(userIdSet))
				.a(mkn.a())
				.a(users -> bindUsers(users), e -> logError(e));
		} else {
			adapter.addItems(new ArrayList(0));
		}
	}

	private void bindUsers(List users) throws Exception {
		List<ChatRecordModel> result = new ArrayList<>();
		// Each returned user is paired with every result that user sent, so a sender missing from
		// the returned list gets no row. For example, user A with three hits and user B with one
		// hit give four rows.
		for (int i = 0; i < users.size(); i++) {
			for (int l = 0; l < results.size(); l++) {
				if (results.get(l).message.sender.uid.equals(((User) users.get(i)).accountId )) {

					ChatRecordModel resultModel = new ChatRecordModel();
					resultModel.result = results.get(l);
					User user = (User) users.get(i);
					if (user != null) {
						// A null avatar, name or display name becomes an empty string, so the
						// adapter never receives null text.
						resultModel.avatar = user.avatar == null ? "" : user.avatar;
						resultModel.name = user.name == null ? "" : user.name;
						String name = UserNameUtil.getDisplayName(ImUserDisplaySituation.CHAT_SEARCH_MESSAGE_HISTORY,
								resultModel.result.message.sender.uid,
								resultModel.result.message.cid,
								user.name,
								user.memo);
						if (TextUtils.isEmpty(name)) name = "";
						resultModel.displayName = name;
					}
					result.add(resultModel);
				}
			}
		}
		// Sorting is needed because the nested loop emits rows grouped by user, not by time.
		sortResults(result);
		adapter.addItems(result);
	}

	private static void logError(Throwable e) throws Exception {
		Log2.e("_IM_GD_", "ChatRecordSearchFragment", e.getMessage());
	}

	@Override
	public void onLoadMore(TaurusPageableRecyclerView recyclerView) {
		loadingMore = true;
		search(keyword);
		loadingMore = false;
	}

	@Override
	public void onRecordClick(AIMSearchChatResult data) {
		if (data == null) return;
		final AIMMessage message = data.message;
		if (message == null) return;

		// The soft keyboard is hidden before leaving the page.
		if (getActivity() != null && getActivity().getCurrentFocus() != null) {
			ThreadManager.hideSoftInput(getActivity(), getActivity().getCurrentFocus());
		}

		// Navigation runs 200 ms later on the thread pool, passing the conversation id and the
		// message id as the anchor.
		ThreadPool.getInstance().schedule(new Runnable() {
			@Override
			public void run() {
				((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(getActivity()).to("https://qr.example/page/conversation", new IntentRewriter() {
					@Override
					public Intent onIntentRewrite(Intent intent) {
						intent.putExtra("conversation_id", message.cid);
						// A mid that is not numeric is caught, so the intent still opens, just
						// without an anchor.
						try {
							intent.putExtra("anchor_id", Long.valueOf(message.mid));
						} catch (Exception e) {
							e.printStackTrace();
						}

						return intent;
					}
				});
			}
		}, 200);
	}

	private void updateTips(String key) {
		// A null or empty key hides both views; any other key shows the not-found tip containing
		// the key.
		if (TextUtils.isEmpty(key)) {
			summaryView.setVisibility(View.GONE);
			tipsView.setVisibility(View.GONE);
		} else {
			summaryView.setText(null);
			summaryView.setVisibility(View.GONE);
			tipsView.setText(String.format(getString(R.string.can_not_find_chat_record), key));
			tipsView.setVisibility(View.VISIBLE);
		}
	}

	private void showResultSummary(int count, String key){
		tipsView.setVisibility(View.GONE);
		summaryView.setVisibility(View.VISIBLE);
		summaryView.setText(String.format(getString(R.string.total_find_chat_record), count, key));
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_chat_record_search;
	}

	@Override
	public void refresh() {
	}

}
