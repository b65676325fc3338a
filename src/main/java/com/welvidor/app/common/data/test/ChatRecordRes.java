/*
 * One page of chat messages with its page number and the total message count, plus a check of
 * whether this page is the last, worked out from a fixed page size.
 */
package com.welvidor.app.common.data.test;

import com.welvidor.app.assembly.chat.data.ChatMessageRes;

import java.util.List;

public class ChatRecordRes {
	/**
	 * isLastPage derives the page count from this value, so the result only matches when each page
	 * held this many messages.
	 */
	public static final int PAGE_SIZE = 50;

	private List<ChatMessageRes> content;
	private long pageNum;

	private long totalCount;

	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	public List<ChatMessageRes> getContent() {
		return content;
	}

	public void setContent(List<ChatMessageRes> content) {
		this.content = content;
	}

	public long getPageNum() {
		return pageNum;
	}

	public void setPageNum(long pageNum) {
		this.pageNum = pageNum;
	}

	/**
	 * For totalCount 120, 120 % 50 is 20, so the page count is 2 + 1 = 3: pageNum 3 or more is
	 * last and 2 is not. A totalCount of 0 gives 0 pages, so any pageNum of 0 or more counts as
	 * last. The comparison treats pageNum as counting from 1.
	 */
	public boolean isLastPage() {
		// 总页数向上取整
		long totalPage = (getTotalCount() % PAGE_SIZE)==0?(getTotalCount() / PAGE_SIZE):(getTotalCount() / PAGE_SIZE)+1;
		return totalPage <= getPageNum();
	}
}
