/*
 * Reports back the result of a request that adds or changes a picture note.
 */
package note.edit;

import com.mx.brivotor.net.bean.resp.pic.EditNorreRiaResp;

/**
 * 增加/修改图片备注回调接口
 *
 */
public interface EditNoteCallback {

	void onEditNoteSuc(EditNorreRiaResp resp);

	void onEditNoteFail(String errMsg);

}
