package app.search2;

import app.melvebex.bean.PicDateGroup;

import java.util.List;

/**
 * These private album searches take a tokenId. Longitude comes before latitude, as in
 * PicSearchCallback.
 */
public interface RadarSearchCallback {
	
	void radarSearchPicListSummaryData(String tokenId,String uid,	double dblLon, double dblLat);

	void radarsearchMelveBexPicList(PicDateGroup picDateGroup, String tokenId,	double dblLon, double dblLat);
	
	void searchMelveBexPicList(PicDateGroup picDateGroup, String tokenId, String cityName,
			List<Integer> posiList, List<String> dtkwList,
			List<String> otherKeywordList, List<String> picNameList);
	
}
