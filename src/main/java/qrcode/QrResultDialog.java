/*
 * Dialog showing decoded QR text with a close button and a copy button that puts the text on the
 * clipboard, toasts a confirmation and closes. Views are looked up and wired in onCreate, which
 * runs during the first show(), so showDlg shows before it resizes the window and relaxes the
 * cancel rules.
 */
package qrcode;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.brivotor.R;

import app.util.ScreenUtils;

import app.ui2.ToastUtil;

public class QrResultDialog extends Dialog {

	private Activity activity;
	private ImageView ivClose;
	private TextView tvResult;

	private Button btnCopy;
	private String qrContent;

	public QrResultDialog(Activity activity, String qrContent) {
		super(activity, R.style.dialog_qr_result);

		this.activity = activity;
		this.qrContent = qrContent;
	}

	private void initViews() {

		this.ivClose = ((ImageView) findViewById(R.id.iv_close));
		this.tvResult = ((TextView) findViewById(R.id.tv_result));
		this.btnCopy = ((Button) findViewById(R.id.btn_copy));
		this.ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QrResultDialog.this.dismiss();
			}
		});
		this.btnCopy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScreenUtils.copy(QrResultDialog.this.activity, qrContent);
				ToastUtil.show(QrResultDialog.this.activity, "已复制到系统粘贴板");
				QrResultDialog.this.dismiss();
			}
		});
		this.tvResult.setText(this.qrContent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_qr_result);
		// Set false here, but showDlg sets it true after show(); since onCreate runs inside the
		// first show(), the later call is the one that sticks.
		setCanceledOnTouchOutside(false);
		initViews();
	}

	public void showDlg() {
		show();
		DisplayMetrics metrics = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Sizes the window to 90% of screen width and 80% of height, e.g. 1080 x 2340 gives 972 x
		// 1872.
		params.width = ((int) (0.9D * ScreenUtils.getScreenWidth(this.activity)));
		params.height = ((int) (0.8D * ScreenUtils.getScreenHeight(this.activity)));
		params.gravity = Gravity.CENTER_VERTICAL;
		getWindow().setAttributes(params);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
	}
}
