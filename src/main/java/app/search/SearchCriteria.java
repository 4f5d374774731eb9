/*
 * Holds search filters as four separate lists (festival names, location names, other keywords and
 * years), with plain getters and setters. Lists are stored by reference, not copied, and stay null
 * until set, so readers must handle null.
 */
package app.search;

import java.util.List;

public class SearchCriteria {
    private List<String> festivalNameList;
    private List<String> locationNameList;
    private List<String> otherKeywordList;
    private List<Integer> yearList;

    public List<String> getFestivalNameList() {
        return festivalNameList;
    }

    public List<String> getLocationNameList() {
        return locationNameList;
    }

    public List<String> getOtherKeywordList() {
        return otherKeywordList;
    }

    public List<Integer> getYearList() {
        return yearList;
    }

    public void setFestivalNameList(List<String> festivalNameList) {
        this.festivalNameList = festivalNameList;
    }

    public void setLocationNameList(List<String> locationNameList) {
        this.locationNameList = locationNameList;
    }

    public void setOtherKeywordList(List<String> otherKeywordList) {
        this.otherKeywordList = otherKeywordList;
    }

    public void setYearList(List<Integer> yearList) {
        this.yearList = yearList;
    }

}
