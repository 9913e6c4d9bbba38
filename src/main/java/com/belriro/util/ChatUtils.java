/*
 * Formats live and playback chat messages into an HTML string for display. Both entry points
 * reduce a message to time, role, name, content and an image flag. They then share build, which
 * wraps each piece in a colored font tag. They differ only in the message types and in how the
 * time is obtained.
 */
package com.belriro.util;

import android.text.TextUtils;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.playback.context.PBConstants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 直播 / 回放聊天消息转为 Html 文本：时间、发言人（老师、助教带身份）、内容
 */
public class ChatUtils {

	private static final String TIME_COLOR = "#999999";
	private static final String NAME_COLOR = "#2B91D5";
	private static final String TEACHER_COLOR = "#FF6633";

	/** 直播聊天：时间取消息的发送时刻（时:分） */
	public static String getChatContent(com.baijiayun.livecore.models.imodels.IMessageModel model) {
		Date date = model.getTimestamp();
		// A message without a timestamp shows no time segment, since build skips empty times.
		String time = date == null ? "" : new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
		String role = "";
		if (model.getFrom() != null) {
			if (model.getFrom().getType() == LPConstants.LPUserType.Teacher) {
				role = "老师";
			} else if (model.getFrom().getType() == LPConstants.LPUserType.Assistant) {
				role = "助教";
			}
		}
		String name = model.getFrom() == null ? "" : model.getFrom().getName();
		boolean image = model.getMessageType() == LPConstants.MessageType.Image;
		return build(time, role, name, model.getContent(), image);
	}

	/** 回放聊天：时间取消息在录像中的位置（分:秒） */
	public static String getPlayBackChatContent(com.baijiayun.playback.bean.models.imodels.IMessageModel model) {
		// getTime is multiplied by 1000 to get a millisecond value before formatting.
		String time = StringUtils.long2DateString(model.getTime() * 1000L);
		String role = "";
		if (model.getFrom() != null) {
			if (model.getFrom().getType() == PBConstants.LPUserType.Teacher) {
				role = "老师";
			} else if (model.getFrom().getType() == PBConstants.LPUserType.Assistant) {
				role = "助教";
			}
		}
		String name = model.getFrom() == null ? "" : model.getFrom().getName();
		boolean image = model.getMessageType() == PBConstants.MessageType.Image;
		return build(time, role, name, model.getContent(), image);
	}

	private static String build(String time, String role, String name, String content, boolean image) {
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(time)) {
			sb.append("<font color='").append(TIME_COLOR).append("'>").append(time).append(" </font>");
		}
		// Only teachers and assistants get a role tag; other senders show just the time and name.
		if (!TextUtils.isEmpty(role)) {
			sb.append("<font color='").append(TEACHER_COLOR).append("'>[").append(role).append("]</font>");
		}
		// Names and text are HTML-encoded so that characters like < and & appear literally instead
		// of being read as markup.
		sb.append("<font color='").append(NAME_COLOR).append("'>").append(escape(name)).append(": </font>");
		// Image messages show a placeholder instead of their content.
		if (image) {
			sb.append("[图片]");
		} else {
			// 表情消息的内容就是表情名，如 [微笑]，按文字显示
			sb.append(escape(content).replace("\n", "<br>"));
		}
		return sb.toString();
	}

	private static String escape(String text) {
		// Null text becomes an empty string, so a missing name or content still yields valid
		// output.
		return text == null ? "" : TextUtils.htmlEncode(text);
	}
}
