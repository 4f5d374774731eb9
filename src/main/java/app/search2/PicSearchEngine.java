/*
 * Searches local photos and videos and reports them to a SearchResultListener as day groups.
 * search() sorts the space-separated, de-duplicated keywords into location names, years, festivals
 * and the rest. It then narrows a candidate list stage by stage: location matches or both album
 * lists, then years, then festivals, then date and note keywords. Keywords within one stage are
 * ORed, stages are ANDed, and an empty stage ends in a null report. radarSearchLocalPicList()
 * keeps located files within a cached radius. Both feed groupAndReport(); the keyword fields are
 * instance state rewritten by each search() call.
 */
package app.search2;

import android.text.TextUtils;

import com.mx.brivotor.CustomApp;
import com.mx.brivotor.cache.CacheInfoTool;
import com.mx.brivotor.db.backuped.BackupedPicPo;
import com.mx.brivotor.db.lbs.location.LocationFilePo;
import com.mx.brivotor.db.lbs.location.LocationPicService;
import com.mx.brivotor.module.init.bean.FileItem;
import com.mx.brivotor.module.main.bean.vo.local.LocalPicVo;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import app.backup.BackupedPicDao;
import app.dateparse.DateExtractor;
import app.dateparse.MonthDayExtractor;
import app.dateparse.MonthExtractor;
import app.media.util.BitmapUtils;
import app.media.util.FestivalUtil;
import app.media.util.ListSorter;
import app.media.util.YearValidator;
import app.util.DateUtils;
import app.util.ListPositionUtils;
import app.util.MediaFileUtils;
import app.util.NumberUtils;
import account.UserSession;
import geo3.DistanceCalculator;
import picture.album.PicDayGroup;
import pic.note.NoteDao;
import pic.note.NoteRecord;

public class PicSearchEngine implements PicSearchCallback {
    /**
     * Keywords found in at least one stored address. search() fills this field and
     * matchLocationName() reads it, so it must be set before that call.
     */
    private List<String> locationNameKeywords;
    /**
     * Year keywords; search() rewrites them on each call and normalises each one to end in 年.
     */
    private List<String> yearKeywords;
    /**
     * Festival names, plus the special 往年今日 keyword, picked out by search().
     */
    private List<String> festivalKeywords;
    /**
     * Day key used for grouping: a timestamp becomes an 8-digit string such as 20230715, formatted
     * in the default time zone.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
    /**
     * Gets the outcome of each search; null is passed when nothing is found.
     */
    private SearchResultListener listener;

    public PicSearchEngine(SearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Linear scan for the group whose date equals the item's day key. Returns -1 when no such
     * group exists yet, which makes groupAndReport() open a new group.
     */
    private int findDateIndex(List<PicDayGroup> localAllPicsVos, LocalPicVo localPicVo) {
        String dateTime = localPicVo.getDateTime();
        for (int i = 0; i < localAllPicsVos.size(); i++) {
            if (localAllPicsVos.get(i).getDate().equals(dateTime)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Tries the month, full-date and month-day extractors in that order; the first non-empty
     * extraction makes the keyword a date keyword, otherwise it is an other keyword. Returns null
     * for null or empty input, so callers must pass a non-empty list.
     */
    private SearchKeywords splitKeywords(List<String> keywordList) {
        if (keywordList == null || keywordList.isEmpty()) {
            return null;
        }

        SearchKeywords result = new SearchKeywords();
        List<String> dateTimeKeywords = new ArrayList<>();
        List<String> otherKeywords = new ArrayList<>();

        for (String keyword : keywordList) {
            if (!TextUtils.isEmpty(MonthExtractor.extractMonthValue(keyword))) {
                dateTimeKeywords.add(keyword);
            } else if (!TextUtils.isEmpty(DateExtractor.extractDate(keyword))) {
                dateTimeKeywords.add(keyword);
            } else if (!TextUtils.isEmpty(MonthDayExtractor.extractMonthDay(keyword))) {
                dateTimeKeywords.add(keyword);
            } else {
                otherKeywords.add(keyword);
            }
        }

        result.setDateTimeKeywordList(dateTimeKeywords);
        result.setOtherKeywordList(otherKeywords);
        return result;
    }

    /**
     * Returns the union of items matching any date keyword, each item added once; the check uses
     * contains, which relies on FileItem.equals. Each keyword is compared against the item's
     * digit-only modification date.
     */
    private List<FileItem> filterByDateKeywords(List<String> dateTimeKeywords, List<FileItem> fileItemList) {
        List<FileItem> filteredList = new ArrayList<>();

        for (String keyword : dateTimeKeywords) {
            String monthValue = MonthExtractor.extractMonthValue(keyword);
            if (!TextUtils.isEmpty(monthValue)) {
                for (FileItem item : fileItemList) {
                    String formattedDate = DateUtils.formatDateOnlyDigit(item.getLastModified());
                    // Characters 4 and 5 of the digit date are taken as the month: for 20230715
                    // this is 07, which is compared with the extracted month value.
                    String monthPart = formattedDate.substring(4, 6);
                    if (monthValue.equals(monthPart) && !filteredList.contains(item)) {
                        filteredList.add(item);
                    }
                }
            } else {
                // Not a month keyword. A keyword may yield both a date prefix and a month-day
                // suffix, and items matching either one are kept.
                String datePrefix = DateExtractor.extractDate(keyword);
                if (!TextUtils.isEmpty(datePrefix)) {
                    for (FileItem item : fileItemList) {
                        String formattedDate = DateUtils.formatDateOnlyDigit(item.getLastModified());
                        // The date is matched as a prefix: a prefix of 202307 would keep every
                        // item whose digit date starts with 202307.
                        if (formattedDate.startsWith(datePrefix) && !filteredList.contains(item)) {
                            filteredList.add(item);
                        }
                    }
                }
                String monthDay = MonthDayExtractor.extractMonthDay(keyword);
                if (!TextUtils.isEmpty(monthDay)) {
                    for (FileItem item : fileItemList) {
                        String formattedDate = DateUtils.formatDateOnlyDigit(item.getLastModified());
                        // The month-day is matched as a suffix, so 0715 keeps items from 15 July
                        // of any year, provided the digit date ends with month and day as the
                        // month slice above assumes.
                        if (formattedDate.endsWith(monthDay) && !filteredList.contains(item)) {
                            filteredList.add(item);
                        }
                    }
                }
            }
        }

        return filteredList;
    }

    /**
     * Returns the first item whose size equals length; a later item of equal size is never
     * considered. A non-positive length or an empty list gives null.
     */
    private FileItem findFileByLength(List<FileItem> fileItemList, long length) {
        if (fileItemList == null || fileItemList.isEmpty() || length <= 0) {
            return null;
        }

        for (FileItem item : fileItemList) {
            if (length == item.getLength()) {
                return item;
            }
        }
        return null;
    }

    /**
     * Maps a note's encodeName to a local file. Each backup record with that name points to a
     * candidate with the same file length. Non-picture files, judged by name, are accepted on
     * length alone; pictures must also have a stored hexSampling equal to the pixel sampling
     * computed from the file. A failed check moves on to the next record with that name, and null
     * is returned if none fits.
     */
    private FileItem findFileByEncodeName(List<BackupedPicPo> backupedPicPoList, List<FileItem> fileItemList, String encodeName) {
        if (fileItemList == null || fileItemList.isEmpty() || TextUtils.isEmpty(encodeName) ||
                backupedPicPoList == null || backupedPicPoList.isEmpty()) {
            return null;
        }

        for (BackupedPicPo po : backupedPicPoList) {
            if (encodeName.equals(po.getEncodeName())) {
                FileItem item = findFileByLength(fileItemList, po.getFileLen());
                if (item == null) continue;

                if (!MediaFileUtils.isPicFileByName(item.getFileName())) {
                    return item;
                }

                String hexSampling = po.getHexSampling();
                if (!TextUtils.isEmpty(hexSampling)) {
                    String itemHash = BitmapUtils.getPixelRgbHexSampling(item.getPath());
                    if (hexSampling.equals(itemHash)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Keeps the notes whose text contains any keyword. Returns null, not an empty list, when
     * either input is null or empty; otherwise the result may be empty.
     */
    private List<NoteRecord> filterNotesByKeywords(List<NoteRecord> noteList, List<String> keywords) {
        if (noteList == null || noteList.isEmpty() || keywords == null || keywords.isEmpty()) {
            return null;
        }

        List<NoteRecord> filteredNotes = new ArrayList<>();
        for (NoteRecord note : noteList) {
            if (noteMatchesKeywords(note, keywords)) {
                filteredNotes.add(note);
            }
        }
        return filteredNotes;
    }

    /**
     * True if the address contains any keyword from the locationNameKeywords field. Always false
     * while that field is null or empty, for example before the first search() call.
     */
    private boolean matchLocationName(String address) {
        if (locationNameKeywords == null || locationNameKeywords.isEmpty() || TextUtils.isEmpty(address)) {
            return false;
        }
        for (String keyword : locationNameKeywords) {
            if (address.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Path equality decides identity here, so two FileItem objects with the same path count as
     * one.
     */
    private boolean containsPath(List<FileItem> fileList, String path) {
        for (FileItem item : fileList) {
            if (item.getPath().equals(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Substring match: note text "beach trip" matches the keyword "beach".
     */
    private boolean noteMatchesKeywords(NoteRecord note, List<String> keywords) {
        if (note == null || TextUtils.isEmpty(note.getNote()) || keywords == null || keywords.isEmpty()) {
            return false;
        }
        for (String keyword : keywords) {
            if (!TextUtils.isEmpty(note.getNote()) && note.getNote().contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * If either side is null or empty, the other is returned as is, even when it is null.
     * Otherwise extraList's items with new paths are appended to baseList itself, which is returned.
     */
    private List<FileItem> mergeFileLists(List<FileItem> baseList, List<FileItem> extraList) {
        if (baseList == null || baseList.isEmpty()) return extraList;
        if (extraList == null || extraList.isEmpty()) return baseList;

        for (FileItem item : extraList) {
            if (!containsPath(baseList, item.getPath())) {
                baseList.add(item);
            }
        }
        return baseList;
    }

    /**
     * Sorts the caller's list in place with ListSorter, wraps each item in a LocalPicVo and
     * buckets it by its yyyyMMdd day key. Groups follow the order in which each day is first met
     * in the sorted list.
     */
    private void groupAndReport(List<FileItem> fileItemList) {
        ListSorter.sortFileItemList(fileItemList);
        List<PicDayGroup> picDayGroups = new ArrayList<>();

        for (FileItem item : fileItemList) {
            String path = item.getPath();
            long lastModified = item.getLastModified();
            // DateFormat.format accepts a Number as epoch milliseconds, so lastModified is
            // formatted directly. Items from 10:00 and 18:00 on the same day share one key.
            String formattedDate = formatter.format(lastModified);

            LocalPicVo localPicVo = new LocalPicVo();
            localPicVo.setDateTime(formattedDate);
            localPicVo.setPicName(item.getFileName());
            localPicVo.setMediaType(item.getMediaType());
            localPicVo.setUri(item.getUri());
            localPicVo.setPicPath(path);
            localPicVo.setDuration(item.getDuration());
            localPicVo.setLastModified(lastModified);
            localPicVo.setFileLen(item.getLength());

            int index = findDateIndex(picDayGroups, localPicVo);
            // The first item of a new day creates its group, with the weekday set, selection mode
            // off and select-all on.
            if (index == -1) {
                List<LocalPicVo> vos = new ArrayList<>();
                vos.add(localPicVo);
                PicDayGroup group = new PicDayGroup();
                group.setDate(formattedDate);
                group.setWeekDay(DateUtils.timestampToWeek(new Timestamp(lastModified)));
                group.setLocalPicVos(vos);
                group.setSelModel(false);
                group.setSelAll(true); // 确保初始为选中
                picDayGroups.add(group);
            } else {
                picDayGroups.get(index).getLocalPicVos().add(localPicVo);
            }
        }

        listener.onSearchResult(picDayGroups);
    }

    /**
     * Resolves note keywords to files. Notes from NoteDao are filtered by keyword, then each
     * matching note's encodeName is looked up in all backup records to find a file in
     * fileItemList. Any empty step returns null.
     */
    private List<FileItem> findFilesByNote(List<FileItem> fileItemList, List<String> keywords) {
        if (fileItemList == null || fileItemList.isEmpty() || keywords == null || keywords.isEmpty()) {
            return null;
        }

        List<NoteRecord> allNotes = NoteDao.getInstance(CustomApp.getInstance()).findAllNoteList();
        if (allNotes == null || allNotes.isEmpty()) {
            return null;
        }

        List<NoteRecord> matchedNotes = filterNotesByKeywords(allNotes, keywords);
        if (matchedNotes == null || matchedNotes.isEmpty()) {
            return null;
        }

        List<BackupedPicPo> backupedPics = BackupedPicDao.getInstance(CustomApp.getInstance()).findAllRec();
        if (backupedPics == null || backupedPics.isEmpty()) {
            return null;
        }

        List<FileItem> resultFiles = new ArrayList<>();
        for (NoteRecord note : matchedNotes) {
            FileItem fileItem = findFileByEncodeName(backupedPics, fileItemList, note.getEncodeName());
            if (fileItem != null) {
                resultFiles.add(fileItem);
            }
        }
        return resultFiles;
    }

    @Override
    public void radarSearchLocalPicList(double dblLon, double dblLat) {
        List<LocationFilePo> recList = LocationPicService.getInstance(CustomApp.getInstance()).findAllRec();
        if (recList == null || recList.isEmpty()) {
            listener.onSearchResult(null);
            return;
        }

        // The distance is compared with this radius directly, so both must use the same unit.
        int searchRadius = CacheInfoTool.pickRadarSearchRadius();

        try {
            List<FileItem> fileItemList = new ArrayList<>();
            for (LocationFilePo po : recList) {
                double distance = DistanceCalculator.calculateDistance(dblLon, dblLat, po.getLon(), po.getLat());
                // A negative distance is excluded, along with anything beyond the radius.
                if (distance >= 0.0 && distance <= searchRadius) {
                    // findFileItemIndex gives a negative index when the path is absent, so each
                    // path is added once even if several records share it.
                    int index = ListPositionUtils.findFileItemIndex(fileItemList, po.getPath());
                    if (index < 0) {
                        FileItem item = new FileItem();
                        item.setLastModified(po.getLastModified());
                        item.setFileName(po.getFileName());
                        item.setPath(po.getPath());
                        item.setDuration(po.getDuration());
                        item.setLength(po.getLength());
                        item.setMediaType(po.getMediaType());
                        fileItemList.add(item);
                    }
                }
            }

            if (fileItemList.isEmpty()) {
                listener.onSearchResult(null);
            } else {
                groupAndReport(fileItemList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void search(String keyWords, List<FileItem> inSystemAlbumPicVideoFileItemList, List<FileItem> outOfSystemAlbumPicVideoFileItemList) {
        if (TextUtils.isEmpty(keyWords)) {
            listener.onSearchResult(null);
            return;
        }

        // Splits on single spaces only. Runs of spaces give empty tokens, which the loop below
        // drops along with duplicates: "a  b a" becomes [a, b].
        String[] keywordArray = keyWords.split(" ");
        if (keywordArray.length == 0) {
            listener.onSearchResult(null);
            return;
        }

        List<String> keywordList = new ArrayList<>();
        for (String keyword : keywordArray) {
            if (!TextUtils.isEmpty(keyword) && !keywordList.contains(keyword)) {
                keywordList.add(keyword);
            }
        }

        if (keywordList.isEmpty()) {
            listener.onSearchResult(null);
            return;
        }

        // 地点关键词
        locationNameKeywords = new ArrayList<>();
        // All location records are loaded once here and reused below to build the candidate list.
        List<LocationFilePo> allLocationFilePos = LocationPicService.getInstance(CustomApp.getInstance()).findAllRec();
        if (allLocationFilePos != null && !allLocationFilePos.isEmpty()) {
            for (LocationFilePo locationFilePo : allLocationFilePos) {
                String address = locationFilePo.getAddr();
                if (TextUtils.isEmpty(address)) continue;
                for (String keyword : keywordList) {
                    // A one-character keyword is never treated as a location name; any longer
                    // keyword counts if it occurs in any stored address.
                    if (keyword.length() >= 2 && !locationNameKeywords.contains(keyword) && address.contains(keyword)) {
                        locationNameKeywords.add(keyword);
                    }
                }
            }
        }
        if (!locationNameKeywords.isEmpty()) {
            for (String keyword : locationNameKeywords) {
                // keywordList is already de-duplicated, so remove(Object) takes out the only
                // occurrence.
                keywordList.remove(keyword);
            }
        }

        // 年份关键词
        yearKeywords = new ArrayList<>();
        for (String keyword : keywordList) {
            if (!TextUtils.isEmpty(keyword)) {
                if (NumberUtils.isNumeric(keyword)) {
                    int year;
                    try {
                        year = Integer.parseInt(keyword);
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    // Numeric keywords count as years only from 1970 to 2098: 2021 qualifies,
                    // while 1969 and 2099 do not.
                    if (year >= 1970 && year < 2099) {
                        yearKeywords.add(year + "");
                    }
                } else if (YearValidator.isValidYear(keyword)) {
                    yearKeywords.add(keyword);
                }
            }
        }
        if (!yearKeywords.isEmpty()) {
            // Removal uses the original text, so it must happen before the 年 suffix is appended
            // below.
            for (String keyword : yearKeywords) {
                keywordList.remove(keyword);
            }
            for (int i = 0; i < yearKeywords.size(); i++) {
                // Every year keyword is normalised to end in 年: 2021 becomes 2021年, and the year
                // filter strips the suffix again.
                if (!yearKeywords.get(i).endsWith("年")) {
                    yearKeywords.set(i, yearKeywords.get(i) + "年");
                }
            }
        }

        // 节日关键词
        festivalKeywords = new ArrayList<>();
        for (String keyword : keywordList) {
            // This special keyword is kept as a festival-stage filter that matches today's month
            // and day in any year.
            if (keyword.equals("往年今日")) {
                festivalKeywords.add(keyword);
            } else {
                // Any other keyword counts as a festival if FestivalUtil finds it among the solar
                // and lunar festival names.
                List<String> allFestivals = new ArrayList<>();
                allFestivals.addAll(FestivalUtil.getSolarFestivalList());
                allFestivals.addAll(FestivalUtil.getLunarFestivalList());
                if (FestivalUtil.isContainFestivalName(allFestivals, keyword)) {
                    festivalKeywords.add(keyword);
                }
            }
        }
        if (!festivalKeywords.isEmpty()) {
            for (String keyword : festivalKeywords) {
                keywordList.remove(keyword);
            }
        }

        // Keywords that are neither location, year nor festival go to the date and note stage.
        List<String> remainingKeywords = new ArrayList<>();
        if (!keywordList.isEmpty()) {
            for (String keyword : keywordList) {
                if (!remainingKeywords.contains(keyword)) {
                    remainingKeywords.add(keyword);
                }
            }
        }

        // hasResult turns true only when a stage actually produced items, so the album lists reach
        // groupAndReport() only after a later stage has kept items from them.
        List<FileItem> fileItemList = new ArrayList<>();
        boolean hasResult = false;

        // With location keywords, candidates come only from location records whose address
        // matches. Otherwise the candidates are both album lists joined without de-duplication.
        if (!locationNameKeywords.isEmpty()) {
            // locationNameKeywords can only be non-empty when allLocationFilePos was non-null and
            // non-empty, so this check cannot meet null.
            if (!allLocationFilePos.isEmpty()) {
                for (LocationFilePo po : allLocationFilePos) {
                    if (matchLocationName(po.getAddr())) {
                        int index = ListPositionUtils.findFileItemIndex(fileItemList, po.getPath());
                        if (index >= 0) continue;
                        FileItem item = new FileItem();
                        item.setLastModified(po.getLastModified());
                        item.setFileName(po.getFileName());
                        item.setPath(po.getPath());
                        item.setDuration(po.getDuration());
                        item.setLength(po.getLength());
                        item.setMediaType(po.getMediaType());
                        fileItemList.add(item);
                        hasResult = true;
                    }
                }
            }
        } else {
            if (inSystemAlbumPicVideoFileItemList != null && !inSystemAlbumPicVideoFileItemList.isEmpty()) {
                fileItemList.addAll(inSystemAlbumPicVideoFileItemList);
            }
            if (outOfSystemAlbumPicVideoFileItemList != null && !outOfSystemAlbumPicVideoFileItemList.isEmpty()) {
                fileItemList.addAll(outOfSystemAlbumPicVideoFileItemList);
            }
        }

        if (fileItemList.isEmpty()) {
            listener.onSearchResult(null);
            return;
        }

        // Year stage: keeps candidates modified within any year keyword's range, inclusive at both
        // ends, with each path kept once.
        if (!yearKeywords.isEmpty()) {
            List<FileItem> fileItemYearList = new ArrayList<>();
            for (String yearKeyword : yearKeywords) {
                if (yearKeyword.endsWith("年")) {
                    // replace removes every 年 in the keyword before the numeric check and the
                    // parse.
                    yearKeyword = yearKeyword.replace("年", "");
                    if (NumberUtils.isNumeric(yearKeyword)) {
                        long[] startEndTime = DateUtils.getTimestampRangeForYear(Integer.parseInt(yearKeyword));
                        long startTime = startEndTime[0];
                        long endTime = startEndTime[1];
                        for (FileItem item : fileItemList) {
                            int index = ListPositionUtils.findFileItemIndex(fileItemYearList, item.getPath());
                            if (index >= 0) continue;
                            if (startTime <= item.getLastModified() && item.getLastModified() <= endTime) {
                                fileItemYearList.add(item);
                            }
                        }
                    }
                }
            }
            // Replacing the candidates with the stage result makes the stages intersect. An empty
            // result leaves the list empty, which leads to a null report below.
            fileItemList.clear();
            if (!fileItemYearList.isEmpty()) {
                fileItemList.addAll(fileItemYearList);
                hasResult = true;
            }
        }

        if (!festivalKeywords.isEmpty()) {
            List<FileItem> fileItemFestivalList = new ArrayList<>();
            for (String festivalKeyword : festivalKeywords) {
                if (festivalKeyword.equals("往年今日")) {
                    // 往年今日 compares each candidate's modification time with today's month and day.
                    String curMonthDay = DateUtils.getCurrentMonthDay();
                    for (FileItem item : fileItemList) {
                        if (DateUtils.isTimestampMatchMonthDay(curMonthDay, item.getLastModified())) {
                            fileItemFestivalList.add(item);
                        }
                    }
                } else {
                    for (FileItem item : fileItemList) {
                        // Named festivals are checked against each item's date by FestivalUtil,
                        // and paths already kept are skipped.
                        if (FestivalUtil.isContain(item.getLastModified(), festivalKeyword)) {
                            int index = ListPositionUtils.findFileItemIndex(fileItemFestivalList, item.getPath());
                            if (index < 0) {
                                fileItemFestivalList.add(item);
                            }
                        }
                    }
                }
            }
            fileItemList.clear();
            if (!fileItemFestivalList.isEmpty()) {
                fileItemList.addAll(fileItemFestivalList);
                hasResult = true;
            }
        }

        if (fileItemList.isEmpty()) {
            listener.onSearchResult(null);
            return;
        }

        if (!remainingKeywords.isEmpty()) {
            // splitKeywords cannot return null here, because remainingKeywords is non-empty.
            SearchKeywords searchKeywords = splitKeywords(remainingKeywords);
            List<String> dateTimeKeywords = searchKeywords.getDateTimeKeywordList();
            List<String> otherKeywords = searchKeywords.getOtherKeywordList();
            List<FileItem> fileItemDatationList = null;

            if (!dateTimeKeywords.isEmpty()) {
                fileItemDatationList = filterByDateKeywords(dateTimeKeywords, fileItemList);
            }

            // Note search runs only for a logged-in session when CustomApp reports
            // isHasNorreRiaInfo; otherwise other keywords match nothing.
            if (!otherKeywords.isEmpty() && UserSession.getInstance().isLoginedStatus() &&
                    CustomApp.getInstance().isHasNorreRiaInfo()) {
                List<FileItem> fileItemNoteList = findFilesByNote(fileItemList, otherKeywords);
                if (fileItemNoteList != null && !fileItemNoteList.isEmpty()) {
                    // If date filtering did not run or found nothing, the note matches are used
                    // alone. Otherwise mergeFileLists appends the note matches with new paths.
                    if (fileItemDatationList == null) {
                        fileItemDatationList = new ArrayList<>();
                    }
                    if (fileItemDatationList.isEmpty()) {
                        fileItemDatationList.addAll(fileItemNoteList);
                    } else {
                        fileItemDatationList = mergeFileLists(fileItemDatationList, fileItemNoteList);
                    }
                }
            }

            fileItemList.clear();
            if (fileItemDatationList != null && !fileItemDatationList.isEmpty()) {
                fileItemList.addAll(fileItemDatationList);
                hasResult = true;
            }
        }

        if (fileItemList.isEmpty()) {
            listener.onSearchResult(null);
            return;
        }

        if (hasResult) {
            groupAndReport(fileItemList);
        } else {
            listener.onSearchResult(null);
        }
    }

    /**
     * Receives search results: null when there were no usable keywords or nothing matched,
     * otherwise the day groups built by groupAndReport().
     */
    public interface SearchResultListener {
        void onSearchResult(List<PicDayGroup> groups);
    }
}
