/*
 * Shows eight strings that the caller formats beforehand. onCreate places the name in the title
 * and passes the other values as arguments to four string resources. Nothing here parses or checks
 * them; getString formats with String.format, so a null value would appear as the text null. The
 * confirm listener is set by a chained setter and is read only at click time, so it may be set or
 * changed after show.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mx.brivotor.R;

/**
 * A private album's attributes: name, creation time, and the count and size of its pictures, its
 * videos and all its files. Confirm closes it, then tells the listener.
 */
public class AlbumInfoDialog extends Dialog {
    private final Activity activity;
    private final String name;
    private final String createTime;
    private final String imgCnt;
    private final String imgLen;
    private final String videoCnt;
    private final String videoLen;
    private final String allCnt;
    private final String allLen;
    private ConfirmClickListener onConfirmBtnListener;

    /**
     * The counts and sizes arrive as display text, for example "12" and "3.4 MB", and are shown
     * exactly as given.
     */
    public AlbumInfoDialog(Activity activity, String name, String createTime, String imgCnt, String imgLen,
                           String videoCnt, String videoLen, String allCnt, String allLen) {
        super(activity, R.style.dialog);
        this.activity = activity;
        this.name = name;
        this.createTime = createTime;
        this.imgCnt = imgCnt;
        this.imgLen = imgLen;
        this.videoCnt = videoCnt;
        this.videoLen = videoLen;
        this.allCnt = allCnt;
        this.allLen = allLen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the first show, and every value it uses is final and set in the
        // constructor.
        setContentView(R.layout.dlg_album_info);
        ((TextView) findViewById(R.id.tv_title)).setText(name);
        ((TextView) findViewById(R.id.tv_create_time)).setText(activity.getString(R.string.album_info_create_time, createTime));
        ((TextView) findViewById(R.id.tv_pic_info)).setText(activity.getString(R.string.album_info_pics, imgCnt, imgLen));
        ((TextView) findViewById(R.id.tv_video_info)).setText(activity.getString(R.string.album_info_videos, videoCnt, videoLen));
        ((TextView) findViewById(R.id.tv_all_info)).setText(activity.getString(R.string.album_info_all, allCnt, allLen));
        findViewById(R.id.tv_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener receives an
                // already closed dialog and need not close it.
                dismiss();
                if (onConfirmBtnListener != null) {
                    onConfirmBtnListener.onClick(AlbumInfoDialog.this);
                }
            }
        });
    }

    /**
     * Returns this, so the call can be chained between the constructor and show.
     */
    public AlbumInfoDialog setOnConfirmBtnListener(ConfirmClickListener onConfirmBtnListener) {
        this.onConfirmBtnListener = onConfirmBtnListener;
        return this;
    }

    public interface ConfirmClickListener {
        void onClick(Dialog dialog);
    }
}
