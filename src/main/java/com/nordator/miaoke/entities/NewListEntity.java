/*
 * Holds one page of NewsBean items with a pagesize value; the two are stored independently and
 * nothing checks that they agree.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.List;

public class NewListEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	private int pagesize;

	private List<NewsBean> news;

	public List<NewsBean> getNews() {
		return news;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setNews(List<NewsBean> news) {
		this.news = news;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

}
