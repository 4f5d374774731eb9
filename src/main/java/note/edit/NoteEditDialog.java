/*
 * Shows a dialog for adding or editing a picture's note and sends the text through a
 * NorreRiaPresenter, which answers through the EditNoteCallback methods implemented here. show
 * builds the dialog and its views. Pressing save disables input, sets isRequesting and calls
 * editNote. Either callback then clears the flag, re-enables input and informs the EditListener.
 * show must run before any callback, since the callbacks use the views and dialog it creates.
 */
package note.edit;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.mx.brivotor.R;
import com.mx.brivotor.net.bean.resp.pic.EditNorreRiaResp;

import app.util.ScreenUtils;

import app.media.util.AlbumNameInputFilter;

import app.ui2.ToastUtil;

import app.dialog.CommonDialog;

import norreria.NorreRiaPresenter;

import norreria.NorreRiaPresenterImpl;

/**
 * 增加/修改图片备注弹窗
 * 
 */
public class NoteEditDialog implements EditNoteCallback {
	/**
	 * Created on the first save and then reused for later requests from this instance.
	 */
	private NorreRiaPresenter iNorreRiaPresenter;
	private Activity activity;
	private EditText etCont;
	private CommonDialog dialog;
	private boolean isRequesting;
	private ProgressBar pbLoading;
	private EditListener iEditListener;

	/**
	 * 编辑监听器
	 */
	public interface EditListener {
		void onEditSuc(String norreRiaEncodeName, String noteCont, String noteTime);

		void onEditFail();
	}

	public NoteEditDialog(Activity activity, EditListener iEditListener) {
		this.activity = activity;
		this.iEditListener = iEditListener;
		isRequesting = false;
	}

	private void enableInput() {
		etCont.setEnabled(true);
		pbLoading.setVisibility(View.GONE);
	}

	private void disableInput() {
		etCont.setEnabled(false);
		pbLoading.setVisibility(View.VISIBLE);
	}

	/**
	 * 获取焦点并显示软键盘
	 */
	private void focusAndShowKeyboard(final EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		// The Handler binds to the calling thread's Looper, so this must run on a thread that has
		// one, such as the UI thread. The keyboard is shown 200 ms after the focus request.
		Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				ScreenUtils.showSoftKeyBoard(activity, editText);
				return false;
			}
		});
		handler.sendEmptyMessageDelayed(1, 200);
	}

	@Override
	public void onEditNoteFail(String errMsg) {
		isRequesting = false;
		enableInput();
		iEditListener.onEditFail();
		ToastUtil.show(activity, errMsg);
	}

	@Override
	public void onEditNoteSuc(EditNorreRiaResp resp) {
		isRequesting = false;
		enableInput();
		// A non-zero retCode counts as failure: its message is shown and the dialog stays open for
		// another try. A zero code passes the encoded name, note and time to the listener and
		// closes the dialog.
		if (0 != resp.getRetCode()) {
			ToastUtil.show(activity, resp.getRetMsg());
			iEditListener.onEditFail();
		} else {
			iEditListener.onEditSuc(resp.getEncodeName(), resp.getNote(), resp.getTime());
			dialog.dismiss();
		}
	}

	public void show(String title, final String picId, String noteCont) {
		dialog = new CommonDialog(activity);
		View view = LayoutInflater.from(activity).inflate(R.layout.view_edit_note, null);
		etCont = (EditText) view.findViewById(R.id.et_content);
		pbLoading = (ProgressBar) view.findViewById(R.id.pb_loading);
		AlbumNameInputFilter.setNoteContentEditTextInhibitInputSpeChat(etCont);
		dialog.setView(view);
		dialog.setTitle(title);
		enableInput();

		// A null or empty note shows the hint; otherwise the field is prefilled for editing.
		if (TextUtils.isEmpty(noteCont)) {
			etCont.setHint(R.string.please_input_note_content);
		} else {
			etCont.setText(noteCont);
		}

		dialog.setPositiveButton(R.string.save, new CommonDialog.PositiveListener() {
			@Override
			public void onClick(Dialog dialog) {
				// Drops repeated save taps while a request is still pending.
				if (isRequesting) {
					return;
				}

				String cont = etCont.getText().toString();

				if (null == iNorreRiaPresenter) {
					iNorreRiaPresenter = new NorreRiaPresenterImpl(NoteEditDialog.this);
				}

				disableInput();

				isRequesting = true;
				iNorreRiaPresenter.editNote(picId, cont);
			}
		}).setNegativeButton(activity.getResources().getString(R.string.cancel), new CommonDialog.NegativeListener() {
			@Override
			public void onClick(Dialog dialog) {
				// Hides the keyboard before dismissing so it does not stay on screen after the
				// dialog closes.
				ScreenUtils.hideSoftKeyBoard(activity);
				dialog.dismiss();
			}
		});
		dialog.show();
		// Dismissing clears the pending flag, so a later save is not blocked by a request left
		// unanswered.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				isRequesting = false;
			}
		});

		focusAndShowKeyboard(etCont);
	}

}
