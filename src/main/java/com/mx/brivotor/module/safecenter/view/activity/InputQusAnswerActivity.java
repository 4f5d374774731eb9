/*
 * Walks the user through answering three stored security questions one panel at a time, then
 * checks the answers with the server in order before sending the user on to draw a new gesture.
 * initData shows the first panel and asks the presenter for the questions; onQueryQuSuc copies
 * three entries into SecurityQu fields and sets each answer box up for typed text (type 0) or a
 * date picked in a dialog (type 1). The Previous and Next buttons save the visible answer into a
 * field, switch panels and update curQuIndex, which also tells the date dialog which box to fill.
 * On submit only the first answer is checked here; each accepted answer in onCheckSuc starts the
 * next check, and after the third SetGestureFirstStepActivity opens and this screen finishes.
 */
package com.mx.brivotor.module.safecenter.view.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.brivotor.R;
import com.mx.brivotor.module.base.activity.BaseActivity;
import com.mx.brivotor.net.bean.resp.CheckQuAnswerResp;
import com.mx.brivotor.net.bean.resp.QueryPwdQuData;
import com.mx.brivotor.net.bean.resp.QueryPwdQuResp;

import app.lockpwd.presenter.IPwdQuPresenter;
import app.lockpwd.presenter.PwdQuPresenter;
import app.security.SecurityQuestionCallback;
import gesture.SecurityQu;

import java.util.Calendar;
import java.util.List;

/**
 * 输入密保问题Activity
 */
public class InputQusAnswerActivity extends BaseActivity implements SecurityQuestionCallback
{
    /**
     * Self-reference passed to the listeners and to the helper methods that take the activity as
     * an argument.
     */
    private InputQusAnswerActivity activity;

    private ImageButton ibBack;
    private RelativeLayout rlFirstQu, rlSecondQu, rlThirdQu;
    private TextView tvFirstQu, tvSecondQu, tvThirdQu;
    private EditText etFirstAnswer, etSecondAnswer, etThirdAnswer;
    private View vGuideFirst, vGuideSecond, vGuideThird;
    private Button btnPre, btnNext;

    /**
     * 0, 1 or 2 for the visible panel; the Previous and Next listeners and the date dialog's
     * buttons all branch on it, so it must change together with the panel.
     */
    private int curQuIndex = 0;        //当前问题index
    /**
     * Set only in onQueryQuSuc; they stay null until the server returns at least three questions,
     * which is why submit and the date listeners test for null.
     */
    private SecurityQu firstQu;
    private SecurityQu secondQu;
    private SecurityQu thirdQu;
    /**
     * Answers copied out of the boxes when the user moves between panels; these are the values
     * sent to checkQuAnswer.
     */
    private String firstQuAnswer;
    private String secondQuAnswer;
    private String thirdQuAnswer;

    /**
     * Rebuilt on every open; the positive button reads the chosen date back through this field.
     */
    private DatePickerDialog datePickerDlg = null;
    /**
     * Last picked date with a 1-based month; year 0 means nothing picked yet, so the dialog opens
     * on today.
     */
    private int year;
    private int month;
    private int day;

    /**
     * Built in initData with this activity as the callback; its results arrive in
     * onQueryQuSuc/onQueryQuFail and onCheckSuc/onCheckFail.
     */
    private IPwdQuPresenter iCheckPwdQuPresenter;
    /** How many answers the server has accepted so far. */
    private int checkedCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_secure_qus_answer);
        activity = this;

        // initView binds the views that initData's showFirstQuestion and the later callbacks use,
        // so it must run first.
        initView();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen and is consumed. Other keys reach the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                closeActivity();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void closeActivity() {
        finish();
    }

    private void initView() {
        // White status and navigation bars with dark text, set before the views are bound.
        immersionBar
                .titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();

        // Listeners are attached to the fields bindViews sets, so the order cannot be swapped.
        bindViews();
        setListeners();
    }

    /*绑定视图*/
    private void bindViews() {
        ibBack = findViewById(R.id.ib_back);
        rlFirstQu = findViewById(R.id.rl_first_qu);
        tvFirstQu = findViewById(R.id.tv_first_qu);
        etFirstAnswer = findViewById(R.id.et_first_answer);
        rlSecondQu = findViewById(R.id.rl_second_qu);
        tvSecondQu = findViewById(R.id.tv_second_qu);
        etSecondAnswer = findViewById(R.id.et_second_answer);
        rlThirdQu = findViewById(R.id.rl_third_qu);
        tvThirdQu = findViewById(R.id.tv_third_qu);
        etThirdAnswer = findViewById(R.id.et_third_answer);

        vGuideFirst = findViewById(R.id.v_guide_first);
        vGuideSecond = findViewById(R.id.v_guide_second);
        vGuideThird = findViewById(R.id.v_guide_third);
        btnPre = findViewById(R.id.btn_pre);
        btnNext = findViewById(R.id.btn_next);
    }

    /*设置监听*/
    private void setListeners() {
        //返回上页
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack(activity);
            }
        });

        //上一题
        btnPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previous is disabled on the first panel; this return also covers a click that
                // still gets through.
                if (curQuIndex == 0) {
                    return;
                }
                else if (curQuIndex == 1) {
                    //保存第二题答案
                    secondQuAnswer = etSecondAnswer.getText().toString();

                    //显示第一题
                    goToFirstQuestion(activity);

                    // The index is updated after the panel switch so it matches what is on screen.
                    curQuIndex = 0;
                }
                else if (curQuIndex == 2) {
                    //保存第三题答案
                    thirdQuAnswer = etThirdAnswer.getText().toString();

                    //显示第二题
                    goToSecondQuestion(activity);

                    curQuIndex = 1;
                }
            }
        });

        //下一题
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each step validates the visible answer first; an empty answer shows a toast and
                // leaves both the panel and curQuIndex unchanged.
                if (curQuIndex == 0) {
                    //保存第一题答案
                    firstQuAnswer = etFirstAnswer.getText().toString();
                    // TextUtils.isEmpty treats null and "" alike; text made only of spaces still
                    // passes.
                    if (TextUtils.isEmpty(firstQuAnswer)) {
                        showFirstAnswerEmpty(activity, R.string.please_input_answer);
                        return;
                    }

                    //显示第二题
                    showSecondQuestion();

                    curQuIndex = 1;
                }
                else if (curQuIndex == 1) {
                    //保存第二题答案
                    secondQuAnswer = etSecondAnswer.getText().toString();
                    if (TextUtils.isEmpty(secondQuAnswer)) {
                        showSecondAnswerEmpty(activity, R.string.please_input_answer);
                        return;
                    }

                    //显示第三题
                    showThirdQuestion();

                    curQuIndex = 2;
                }
                else if (curQuIndex == 2) {
                    //保存第三题答案
                    thirdQuAnswer = etThirdAnswer.getText().toString();
                    if (TextUtils.isEmpty(thirdQuAnswer)) {
                        showThirdAnswerEmpty(activity, R.string.please_input_answer);
                        return;
                    }

                    //逐题核对答案，从第一题开始
                    if (firstQu == null) {
                        showToastById(R.string.system_unknow_err);
                        return;
                    }
                    // Reset so a new submit after a rejected answer starts again from the first
                    // question rather than carrying on from an old count.
                    checkedCount = 0;
                    // Only the first check is started here; the second and third are chained from
                    // onCheckSuc.
                    iCheckPwdQuPresenter.checkQuAnswer(firstQu.getQuId(), firstQuAnswer);
                }
            }
        });

        //第一题答案是日期时，显示日期选择对话框
        etFirstAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 marks a date answer; for type 0 the click does nothing here and the box
                // takes typed text.
                if (firstQu != null && firstQu.getQuType() == 1) {
                    showDatePicker(activity);
                }
            }
        });

        //第二题答案是日期时，显示日期选择对话框
        etSecondAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secondQu != null && secondQu.getQuType() == 1) {
                    showDatePicker(activity);
                }
            }
        });

        //第三题答案是日期时，显示日期选择对话框
        etThirdAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thirdQu != null && thirdQu.getQuType() == 1) {
                    showDatePicker(activity);
                }
            }
        });
    }

    /**
     * 显示第一个问题
     */
    private void showFirstQuestion() {
        // The guide views act as a progress bar: panel n shows guides 1 to n and hides the rest as
        // INVISIBLE, so the layout does not shift.
        rlFirstQu.setVisibility(View.VISIBLE);
        rlSecondQu.setVisibility(View.GONE);
        rlThirdQu.setVisibility(View.GONE);
        vGuideFirst.setVisibility(View.VISIBLE);
        vGuideSecond.setVisibility(View.INVISIBLE);
        vGuideThird.setVisibility(View.INVISIBLE);
        btnPre.setText("上一题");
        // Previous is disabled only on the first panel; the second and third re-enable it.
        btnPre.setEnabled(false);
        btnNext.setText("下一题");
    }

    /**
     * 显示第二个问题
     */
    private void showSecondQuestion() {
        rlFirstQu.setVisibility(View.GONE);
        rlSecondQu.setVisibility(View.VISIBLE);
        rlThirdQu.setVisibility(View.GONE);
        vGuideFirst.setVisibility(View.VISIBLE);
        vGuideSecond.setVisibility(View.VISIBLE);
        vGuideThird.setVisibility(View.INVISIBLE);
        btnPre.setText("上一题");
        btnPre.setEnabled(true);
        btnNext.setText("下一题");
    }

    /**
     * 显示第三个问题
     */
    private void showThirdQuestion() {
        rlFirstQu.setVisibility(View.GONE);
        rlSecondQu.setVisibility(View.GONE);
        rlThirdQu.setVisibility(View.VISIBLE);
        vGuideFirst.setVisibility(View.VISIBLE);
        vGuideSecond.setVisibility(View.VISIBLE);
        vGuideThird.setVisibility(View.VISIBLE);
        btnPre.setText("上一题");
        btnPre.setEnabled(true);
        // On the last panel Next turns into the submit button, but its listener still handles it
        // through curQuIndex == 2.
        btnNext.setText("提交");
    }

    public static void handleBack(InputQusAnswerActivity activity) {
        activity.closeActivity();
    }

    /*初始化数据*/
    private void initData() {
        //显示第一个问题
        showFirstQuestion();
        // Keeps the index in step with the first panel just shown.
        curQuIndex = 0;

        //查询密保问题和答案
        iCheckPwdQuPresenter = new PwdQuPresenter(this);
        iCheckPwdQuPresenter.queryPwdQuAnswer();
    }

    @Override
    public void onQueryQuSuc(QueryPwdQuResp resp) {
        // retCode 0 is success; any other code shows the server's message and leaves the question
        // fields untouched.
        if (resp.getRetCode() == 0) {
            List<QueryPwdQuData> datas = resp.getQuList();
            // A null list or one with fewer than three entries shows a generic error; any entries
            // past the third are ignored.
            if (datas != null && datas.size() >= 3) {
                //显示三个密保问题
                QueryPwdQuData data1 = datas.get(0);
                QueryPwdQuData data2 = datas.get(1);
                QueryPwdQuData data3 = datas.get(2);

                // Each entry's text, id and type are copied into a SecurityQu; the id is what
                // checkQuAnswer later sends with the answer.
                firstQu = new SecurityQu();
                firstQu.setQu(data1.getContent());
                firstQu.setQuId(data1.getId());
                firstQu.setQuType(data1.getType());

                secondQu = new SecurityQu();
                secondQu.setQu(data2.getContent());
                secondQu.setQuId(data2.getId());
                secondQu.setQuType(data2.getType());

                thirdQu = new SecurityQu();
                thirdQu.setQu(data3.getContent());
                thirdQu.setQuId(data3.getId());
                thirdQu.setQuType(data3.getType());

                tvFirstQu.setText( firstQu.getQu() );
                // Type 0 lets the box take focus and the keyboard on touch; type 1 makes it
                // unfocusable in touch mode so a tap reaches the click listener and opens the date
                // dialog instead. Any other type leaves the box as laid out.
                if (firstQu.getQuType() == 0) {
                    etFirstAnswer.setClickable(true);
                    etFirstAnswer.setFocusableInTouchMode(true);
                }
                else if (firstQu.getQuType() == 1) {
                    etFirstAnswer.setClickable(true);
                    etFirstAnswer.setFocusableInTouchMode(false);
                    etFirstAnswer.clearFocus();
                }

                tvSecondQu.setText( secondQu.getQu() );
                if (secondQu.getQuType() == 0) {
                    etSecondAnswer.setClickable(true);
                    etSecondAnswer.setFocusableInTouchMode(true);
                }
                else if (secondQu.getQuType() == 1) {
                    etSecondAnswer.setClickable(true);
                    etSecondAnswer.setFocusableInTouchMode(false);
                    etSecondAnswer.clearFocus();
                }

                tvThirdQu.setText( thirdQu.getQu() );
                if (thirdQu.getQuType() == 0) {
                    etThirdAnswer.setClickable(true);
                    etThirdAnswer.setFocusableInTouchMode(true);
                }
                else if (thirdQu.getQuType() == 1) {
                    etThirdAnswer.setClickable(true);
                    etThirdAnswer.setFocusableInTouchMode(false);
                    etThirdAnswer.clearFocus();
                }
            }
            else {
                showToastById(R.string.system_unknow_err);
            }
        }
        else {
            showToast( resp.getRetMsg() );
        }
    }

    @Override
    public void onQueryQuFail(String errMsg) {
        // Request-level failure: only the message is shown, so the question fields stay null and
        // submit will stop at the null check.
        showToast(errMsg);
    }

    @Override
    public void onCheckSuc(CheckQuAnswerResp resp) {
        // A failure code is reported and stops the check. Each passed answer leads to the next;
        // after the third the user draws a new gesture.
        if (resp.getRetCode() != 0) {
            showToast(resp.getRetMsg());
        }
        else if (++checkedCount == 1) {
            iCheckPwdQuPresenter.checkQuAnswer(secondQu.getQuId(), secondQuAnswer);
        }
        else if (checkedCount == 2) {
            iCheckPwdQuPresenter.checkQuAnswer(thirdQu.getQuId(), thirdQuAnswer);
        }
        else {
            // All three answers accepted: the user goes on to set a new gesture and this screen
            // closes.
            startActivity(new Intent(activity, SetGestureFirstStepActivity.class));
            finish();
        }
    }

    @Override
    public void onCheckFail(String errMsg) {
        // A failed check leaves checkedCount as it is; the next submit resets it to 0.
        showToast(errMsg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示日期对话框
     */
    private void showDatePicker(InputQusAnswerActivity activity) {
        activity.showDatePickerDialog();
    }

    /**
     * 显示日期选择对话框
     */
    private void showDatePickerDialog() {
        /*日期选择对话框*/
        Calendar calendar = Calendar.getInstance();
        // With no stored date the dialog opens on today; otherwise on the last picked date, with
        // the stored 1-based month turned back into DatePickerDialog's 0-based month, e.g. stored
        // 3 becomes 2.
        if (year == 0) {
            // No date-set listener is passed; the buttons set below read the picker directly.
            datePickerDlg = new DatePickerDialog(activity, R.style.dialog_date, null,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DATE));
        }
        else {
            datePickerDlg = new DatePickerDialog(activity, R.style.dialog_date, null,
                    year,
                    month - 1,
                    day);
        }
        // Replaces the default positive button so the chosen date is read from the picker and
        // written into the current answer box.
        datePickerDlg.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        DatePicker datePicker = datePickerDlg.getDatePicker();
                        year = datePicker.getYear();
                        // DatePicker months are 0-based, so +1 stores the calendar month that the
                        // else branch above later subtracts 1 from.
                        month = datePicker.getMonth() + 1;
                        day = datePicker.getDayOfMonth();

                        String monthStr = month + "";
                        String dayStr = day + "";
                        StringBuilder sb = new StringBuilder();
                        // Month and day are zero-padded to two digits, so month 3 and day 7 become
                        // "03" and "07", giving a year-MM-dd string.
                        sb.append(year).append("-").append(monthStr.length() == 1 ? "0"+month : String.valueOf(month)).append("-");
                        String date = sb.append(dayStr.length() == 1 ? "0"+ day : String.valueOf(day)).toString();

                        // The box filled is picked by curQuIndex at the moment of the tap, which
                        // is the visible panel.
                        if (curQuIndex == 0) {
                            etFirstAnswer.setText(date);
                        }
                        else if (curQuIndex == 1) {
                            etSecondAnswer.setText(date);
                        }
                        else if (curQuIndex == 2) {
                            etThirdAnswer.setText(date);
                        }
                    }
                });
        datePickerDlg.setButton(DialogInterface.BUTTON_NEUTRAL, "清空",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Resetting year to 0 makes the next open start on today again; the
                        // current panel's box is emptied.
                        year = 0; month=0; day =0;
                        if (curQuIndex == 0) {
                            etFirstAnswer.setText("");
                        }
                        else if (curQuIndex == 1) {
                            etSecondAnswer.setText("");
                        }
                        else if (curQuIndex == 2) {
                            etThirdAnswer.setText("");
                        }
                    }
                });
        datePickerDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                new DialogInterface.OnClickListener() {
                    // Cancel changes neither the stored date nor the answer box.
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });
        datePickerDlg.show();
    }

    /**
     * 跳转到第一个问题页面
     * @param activity
     */
    private void goToFirstQuestion(InputQusAnswerActivity activity) {
        activity.showFirstQuestion();
    }

    /**
     * 跳转到第二个问题页面
     * @param activity
     */
    private void goToSecondQuestion(InputQusAnswerActivity activity) {
        activity.showSecondQuestion();
    }

    /**
     * 显示第一个问题答案不能为空
     * @param activity
     * @param resStr
     */
    private void showFirstAnswerEmpty(InputQusAnswerActivity activity, int resStr) {
        // The three empty-answer helpers all show the toast given by resStr; only the caller's
        // panel differs.
        activity.showToastById(resStr);
    }

    /**
     * 显示第二个问题答案不能为空
     * @param activity
     * @param resStr
     */
    private void showSecondAnswerEmpty(InputQusAnswerActivity activity, int resStr) {
        activity.showToastById(resStr);
    }

    /**
     * 显示第三个问题答案不能为空
     * @param activity
     * @param resStr
     */
    private void showThirdAnswerEmpty(InputQusAnswerActivity activity, int resStr) {
        activity.showToastById(resStr);
    }
}
