/*
 * Turns a generateInviteFriendQrInfo call into a request on InviteFriendQrApiImpl. It relays that
 * API's success response or error message unchanged to the GenerateInviteQrListener given at
 * construction.
 */
package app.norrano.presenter;

import com.mx.brivotor.net.bean.resp.norrano.GenerateInviteFriendQrInfoResp;

import app.norrano.api.InviteFriendQrApi;
import app.norrano.api.InviteFriendQrApiImpl;
import app.norrano.listener.GenerateInviteQrListener;

public class InviteFriendQrPresenterImpl implements InviteFriendQrPresenter {

    /**
     * Set once in the constructor and not reassigned, so every request goes through the same API
     * instance and callback.
     */
    private InviteFriendQrApi iInviteFriendModel;

    /**
     * The listener must be non-null, since both forwarding callbacks call it directly when a
     * result arrives.
     */
    public InviteFriendQrPresenterImpl(final GenerateInviteQrListener listener) {
        this.iInviteFriendModel = new InviteFriendQrApiImpl(new InviteFriendQrApiImpl.InviteFriendQrListener() {

            @Override
            public void onGenerateInviteFriendQrInfoFail(String errMsg) {
                listener.onGenerateInviteFriendQrInfoFail(errMsg);
            }

            @Override
            public void onGenerateInviteFriendQrInfoSuc(GenerateInviteFriendQrInfoResp resp) {
                listener.onGenerateInviteFriendQrInfoSuc(resp);
            }

        });
    }

    @Override
    public void generateInviteFriendQrInfo(int albumId) {
        iInviteFriendModel.generateInviteFriendQrInfo(albumId);
    }
}
