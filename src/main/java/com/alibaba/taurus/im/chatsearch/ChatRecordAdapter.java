/*
 * Shows chat search hits in a RecyclerView, one row per ChatRecordModel with an avatar, a display
 * name, a content preview and the message date. addItems appends items and clearItems drops them,
 * and each is followed by a full redraw. bindViewHolder builds the preview from the message
 * content type and resolves at-mentions to names. It also wires each row's click to the single
 * OnRecordClickListener given to setListener.
 */
package com.alibaba.taurus.im.chatsearch;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.ark.AIMMsgContentType;
import com.alibaba.android.ark.AIMMsgStructElement;
import com.alibaba.android.ark.AIMMsgStructElementType;
import com.alibaba.android.ark.AIMSearchChatResult;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.adapter.MessageDelegate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import taurus.AtTextUtil;
import taurus.AtUidParser;
import taurus.ChatRecordModel;
import taurus.IconUtil;
import taurus.R;

public class ChatRecordAdapter extends RecyclerView.Adapter {

	private final Context context;
	private final List<ChatRecordModel> items;
	/**
	 * Dates render as a four-digit year, month and day separated by slashes, in the device locale;
	 * one formatter is shared by all rows.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

	public interface OnRecordClickListener { void onRecordClick(AIMSearchChatResult data); }

	/**
	 * Stays null until setListener is called; clicks are ignored while it is null.
	 */
	private OnRecordClickListener listener;

	public ChatRecordAdapter(Context context) {
		this.context = context;
		items = new ArrayList<>();
	}

	public void clearItems() {
		items.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * A null list adds nothing but still triggers notifyDataSetChanged.
	 */
	public void addItems(List<ChatRecordModel> receivedItems) {
		if (receivedItems != null) {
			items.addAll(receivedItems);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateViewHolder(parent, viewType);
	}

	public ChatRecordViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
		return new ChatRecordViewHolder(LayoutInflater.from(context)
				.inflate(R.layout.item_chat_record, parent, false));
	}

	@Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		bindViewHolder((ChatRecordViewHolder) viewHolder, position);
	}

	public void bindViewHolder(ChatRecordViewHolder viewHolder, int position) {
		// When the result or its message is null, none of the row's views are filled; only the
		// click handler is attached.
		ChatRecordModel resultModel = items.get(position);
		final AIMSearchChatResult result = resultModel.result;
		if (result != null && result.message != null) {
			// An avatar that fails the URL check is passed as null, so the avatar view gets only
			// the name.
			if (!IconUtil.isValidUrl(resultModel.avatar)) {
				viewHolder.avatarView.setAvatar(resultModel.name, null);
			} else {
				viewHolder.avatarView.setAvatar(resultModel.name, resultModel.avatar);
			}

			viewHolder.nameView.setText(resultModel.displayName);

			if (result.message.content != null) {
				String content = "";
				// Only messages with non-empty bizText get type-specific previews. Other messages
				// fall back to plain textContent, and the preview stays empty when that is null.
				if (result.message.bizInfo != null && !TextUtils.isEmpty( result.message.bizInfo.bizText)) {
					if (result.message.content.contentType ==AIMMsgContentType.CONTENT_TYPE_TEXT) {
						content = result.message.content.textContent.text;
					} else if (result.message.content.contentType ==AIMMsgContentType.CONTENT_TYPE_STRUCT) {
						// Struct content is flattened in element order: a UID element adds its
						// prefix and default nick, a text element adds its text, and other types
						// are skipped. For example, a UID element with prefix "@" and nick "Ann"
						// followed by the text " hi" gives "@Ann hi".
						ArrayList<AIMMsgStructElement> elements = result.message.content.getStructContent().elements;
						if (elements != null) {
							StringBuilder contentBuilder = new StringBuilder();
							for (AIMMsgStructElement element : elements) {
								if (element.elementType == AIMMsgStructElementType.ELEMENT_TYPE_UID) {
									contentBuilder.append(element.uidElement.prefix).append(element.uidElement.defaultNick);
								} else if (element.elementType == AIMMsgStructElementType.ELEMENT_TYPE_TEXT) {
									contentBuilder.append(element.textContent.text);
								}
							}

							if (!TextUtils.isEmpty(contentBuilder.toString())) {
								String text = contentBuilder.toString();
								// The message is converted to the wukong Message form only to
								// parse its at-uid map, which replaceAtNames then applies to the
								// flattened text.
								Message message = MessageDelegate.Companion.fromAIMMessage(result.message);
								content = AtTextUtil.replaceAtNames(text, AtUidParser.Companion.parseAtMap(message.messageContent()));
							}
						}
					} else if (result.message.content.contentType ==AIMMsgContentType.CONTENT_TYPE_CUSTOM) {
						// Custom content is parsed as JSON, and the preview is the replyContent in
						// the extension of the first attachment; an empty attachments array leaves
						// the preview empty.
						JSONObject extension = (JSONObject) JSON.parse(result.message.content.customContent.binaryData);
						if (extension != null) {
							JSONArray attachments = extension.getJSONArray("attachments");
							if (attachments.size() > 0) {
								JSONObject atListJSON = ((JSONObject) attachments.get(0)).getJSONObject("extension").getJSONObject("atListJson");
								content = ((JSONObject) attachments.get(0)).getJSONObject("extension").getString("replyContent");
								if (atListJSON != null) {
									// Each atListJson key must be a decimal user id because it is
									// parsed with Long.parseLong; its value is the name that
									// replaceAtNames substitutes.
									Set<String> atKeys = atListJSON.keySet();
									Map<Long, String> atMap = new HashMap<>();
									for (String atKey : atKeys) {
										atMap.put(Long.parseLong(atKey), atListJSON.getString(atKey));
									}
									content = AtTextUtil.replaceAtNames(content, atMap);
								}
							}
						}
					}
				} else {
					if (result.message.content.textContent != null) {
						content = result.message.content.textContent.text;
					}
				}
				viewHolder.contentView.setText(content);
			}
			// createdAt is treated as epoch milliseconds by Date.
			viewHolder.dateView.setText(dateFormat.format(new Date(result.message.createdAt)));
		}

		// The listener is read at click time, so setting it after binding still takes effect. It
		// receives result, which can be null.
		viewHolder.view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) listener.onRecordClick(result);
			}
		});
	}

	/**
	 * Every row uses one view type, and ids come from the base adapter's defaults.
	 */
	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	public int getItemCount() {
		return items != null ? items.size() : 0;
	}

	/**
	 * Caches the row's child views so that binding does not look them up again.
	 */
	static class ChatRecordViewHolder extends RecyclerView.ViewHolder {
		private View view;
		private AvatarImageView avatarView;
		private TextView nameView;
		private TextView contentView;
		private TextView dateView;

		ChatRecordViewHolder(View itemView) {
			super(itemView);
			view = itemView;

			contentView = (TextView) itemView.findViewById(R.id.content);
			nameView = (TextView) itemView.findViewById(R.id.name);
			dateView = (TextView) itemView.findViewById(R.id.date);
			avatarView = (AvatarImageView) view.findViewById(R.id.avatar);
		}
	}

	public void setListener(OnRecordClickListener listener) {
		this.listener = listener;
	}
}
