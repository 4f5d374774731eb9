/*
 * Declares handling one join application for an album and querying the current user's join
 * applications.
 */
package app.norrano.api;

import com.mx.brivotor.net.bean.resp.norrano.NorraNoMember;

public interface JoinApplyApi {

    void dealJoinApply(int albumId, int operate, NorraNoMember applicant);
    void queryMyNorraNoJoinApplyInfo();
}
