/*
 * Declares one request: load search keywords for a named private album.
 */
package app.album.presenter;

public interface SearchKeywordsPresenter {
    void queryPrivatePicListSearchKeywords(String albumName);
}
