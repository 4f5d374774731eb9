package app.search2;

import java.util.List;

/**
 * Holds search words split into date-like keywords and all other keywords. Both lists stay null
 * until set, and the getters return the stored list objects.
 */
public class SearchKeywords {
	private List<String> dateTimeKeywordList;
	private List<String> otherKeywordList;
	/**
	 * @return the dateTimeKeywordList
	 */
	public List<String> getDateTimeKeywordList() {
		return dateTimeKeywordList;
	}
	/**
	 * @return the otherKeywordList
	 */
	public List<String> getOtherKeywordList() {
		return otherKeywordList;
	}
	/**
	 * @param dateTimeKeywordList the dateTimeKeywordList to set
	 */
	public void setDateTimeKeywordList(List<String> dateTimeKeywordList) {
		this.dateTimeKeywordList = dateTimeKeywordList;
	}
	/**
	 * @param otherKeywordList the otherKeywordList to set
	 */
	public void setOtherKeywordList(List<String> otherKeywordList) {
		this.otherKeywordList = otherKeywordList;
	}

}
