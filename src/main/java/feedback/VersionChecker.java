/*
 * Contract for triggering a check of the app version.
 */
package feedback;

/**
 * 版本更新
 */
public interface VersionChecker {

	void checkAppVersion();

}
