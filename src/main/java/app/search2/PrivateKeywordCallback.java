/*
 * Declares one callback method whose only argument is an album name.
 */
package app.search2;

public interface PrivateKeywordCallback {
	
	void queryPrivatePicListSearchKeywords(String albumName);

}
