/*
 * Callback contract with three search methods. Two radar variants take a longitude/latitude pair
 * plus the name or hash of a target or oldest picture. The keyword variant receives keywords
 * already split into years, location names, festival names and others.
 */
package app.search2;

import app.melvebex.bean.PicDateGroup;

import java.util.List;

/**
 * Longitude comes before latitude, as in PicSearchCallback.
 */
public interface RadarSearchCallback {
	
	void radarSearchPicListSummaryData(String targetPicPathMd5,String encodeName,	double dblLon, double dblLat);

	void radarsearchMelveBexPicList(PicDateGroup picDateGroup, String oldestPicEncodeName,	double dblLon, double dblLat);
	
	void searchMelveBexPicList(PicDateGroup picDateGroup, String albumName, String oldestPicEncodeName,
			List<Integer> yearList, List<String> locationNameList,
			List<String> festivalNameList, List<String> otherKeywordList);
	
}
