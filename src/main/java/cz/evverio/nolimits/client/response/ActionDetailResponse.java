/*
 * Answer to an action-detail call: the parsed action entries and, when news was requested, the
 * action's news items.
 */
package cz.evverio.nolimits.client.response;

import cz.evverio.nolimits.client.entity.AllActions;
import cz.evverio.nolimits.client.entity.News;

import java.util.ArrayList;

public class ActionDetailResponse extends Response {
	private ArrayList<AllActions> mActionDetail;
	/**
	 * Expected to stay unset when the request's news flag was false.
	 */
	private ArrayList<News> mNews;

	public ArrayList<AllActions> getActionDetail() {
		return mActionDetail;
	}

	public void setActionDetail(ArrayList<AllActions> actionDetail) {
		mActionDetail = actionDetail;
	}

	public ArrayList<News> getNews() {
		return mNews;
	}

	public void setNews(ArrayList<News> news) {
		mNews = news;
	}
}
