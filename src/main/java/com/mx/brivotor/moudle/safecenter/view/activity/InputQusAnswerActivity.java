/*
 * Collects answers to three security questions one at a time and checks them with the server
 * before the user may set a new gesture. On create, initData shows the first question and asks the
 * presenter to load the questions. onQueryQuSuc builds three SecurityQuestion objects from the
 * first three list entries and sets each answer field up for typed text (type 0) or a picked date
 * (type 1). The Previous and Next buttons move curQuIndex between 0 and 2 and save the field text
 * into the matching answer string. Submitting on the third question starts a chain of
 * checkQuAnswer calls; after the third accepted answer the gesture setup screen opens and this one
 * closes.
 */
package com.mx.brivotor.moudle.safecenter.view.activity;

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
import com.mx.brivotor.moudle.base.activity.BaseActivity;
import com.mx.brivotor.net.bean.resp.CheckQuAnswerResp;
import com.mx.brivotor.net.bean.resp.QueryPwdQuData;
import com.mx.brivotor.net.bean.resp.QueryPwdQuResp;

import java.util.Calendar;
import java.util.List;

import jg.SecurityQuestion;
import kg.PwdQuestionPresenter;
import kg.PwdQuestionPresenterImpl;
import lg.PwdQuestionView;

public class InputQusAnswerActivity extends BaseActivity implements PwdQuestionView {
    /**
     * Set in onCreate and used as the Context when starting the gesture screen.
     */
    private InputQusAnswerActivity activity;

    private ImageButton ibBack;
    private RelativeLayout rlFirstQu, rlSecondQu, rlThirdQu;
    private TextView tvFirstQu, tvSecondQu, tvThirdQu;
    private EditText etFirstAnswer, etSecondAnswer, etThirdAnswer;
    private View vGuideFirst, vGuideSecond, vGuideThird;
    private Button btnPre, btnNext;

    /**
     * Index of the question on screen, from 0 to 2; the button handlers and the date dialog read
     * it to choose which answer field to read or write.
     */
    private int curQuIndex = 0;
    /**
     * These stay null until onQueryQuSuc receives at least three questions, so the field click
     * handlers and the submit path check for null before use.
     */
    private SecurityQuestion firstQu, secondQu, thirdQu;
    /**
     * Copies of the field text, taken when the user leaves or submits a question; the check chain
     * sends these copies, not the live field text.
     */
    private String firstQuAnswer, secondQuAnswer, thirdQuAnswer;

    private DatePickerDialog datePickerDlg = null;
    /**
     * Last picked date, shared by all three date questions; month is stored 1-based, and year 0
     * means nothing is picked, so the dialog opens on today.
     */
    private int year, month, day;

    /**
     * Created in initData with this activity as its view; its results come back through
     * onQueryQuSuc, onQueryQuFail, onCheckSuc and onCheckFail.
     */
    private PwdQuestionPresenter iCheckPwdQuPresenter;
    /** How many answers the server has accepted so far. */
    private int checkedCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_secure_qus_answer);
        activity = this;
        // initToolbar also finds the views and binds the listeners, so it must run before initData
        // touches the question panels.
        initToolbar();
        initData();
    }

    private void initToolbar() {
        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();
        initViews();
        bindListeners();
    }

    private void initViews() {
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

    private void bindListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });

        // Stores the text of the question being left, then steps back one; at index 0 nothing
        // happens, and showFirstQuestion disables the button there.
        btnPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (curQuIndex == 1) {
                   secondQuAnswer = etSecondAnswer.getText().toString();
                   showFirstQuestion();
                   curQuIndex = 0;
               } else if (curQuIndex == 2) {
                   thirdQuAnswer = etThirdAnswer.getText().toString();
                   showSecondQuestion();
                   curQuIndex = 1;
               }
            }
        });

        // Each step needs a non-empty answer before it moves on; on the third question the button
        // submits instead of moving.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (curQuIndex == 0) { // 当前是第1道题
                   firstQuAnswer = etFirstAnswer.getText().toString();
                   if (TextUtils.isEmpty(firstQuAnswer)) {
                       showToastById(R.string.please_input_answer); // 答案不能为空
                       return;
                   }
                   showSecondQuestion();
                   curQuIndex = 1;
               } else if (curQuIndex == 1) { // 当前是第2道题
                   secondQuAnswer = etSecondAnswer.getText().toString();
                   if (TextUtils.isEmpty(secondQuAnswer)) {
                       showToastById(R.string.please_input_answer); // 答案不能为空
                       return;
                   }
                   showThirdQuestion();
                   curQuIndex = 2;
               } else if (curQuIndex == 2) { // 当前是第3道题
                   thirdQuAnswer = etThirdAnswer.getText().toString();
                   if (TextUtils.isEmpty(thirdQuAnswer)) {
                       showToastById(R.string.please_input_answer); // 答案不能为空
                       return;
                   }
                   // 逐题核对答案，从第一题开始
                   if (firstQu == null) {
                       showToastById(R.string.system_unknow_err);
                       return;
                   }
                   // Resetting the counter makes onCheckSuc count from zero on every submit; only
                   // the first answer is sent here, and the second and third are sent from
                   // onCheckSuc.
                   checkedCount = 0;
                   iCheckPwdQuPresenter.checkQuAnswer(firstQu.getQuId(), firstQuAnswer);
               }
            }
        });

        // A date question (type 1) cannot take focus from a touch, so a tap opens the date dialog
        // instead of the keyboard.
        etFirstAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firstQu != null && firstQu.getQuType() == 1) {
                    showDatePicker();
                }
            }
        });

        etSecondAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secondQu != null && secondQu.getQuType() == 1) {
                    showDatePicker();
                }
            }
        });

        etThirdAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thirdQu != null && thirdQu.getQuType() == 1) {
                    showDatePicker();
                }
            }
        });
    }

    /**
     * Opens a date dialog preset to the last picked date, or to today if none is stored; the
     * chosen date is written into the field for curQuIndex.
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        if (year == 0) {
            datePickerDlg = new DatePickerDialog(this, R.style.dialog_date, null,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        } else {
            // month is stored 1-based, so 1 is subtracted for the dialog's 0-based month.
            datePickerDlg = new DatePickerDialog(this, R.style.dialog_date, null,
                    year, month - 1, day);
        }
        datePickerDlg.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DatePicker datePicker = datePickerDlg.getDatePicker();
                year = datePicker.getYear();
                // DatePicker months are 0-based, so 1 is added to store the calendar month.
                month = datePicker.getMonth() + 1;
                day = datePicker.getDayOfMonth();
                String tempMonth = "" + month;
                String tempDay = "" + day;
                // Month and day are padded to two digits: month 3 becomes "03" and day 12 stays
                // "12", joined with hyphens after the year.
                String date = year + "-" + (tempMonth.length() == 1 ? "0" + month : month)
                        + "-" + (tempDay.length() == 1 ? "0" + day : day);

                if (curQuIndex == 0) {
                    etFirstAnswer.setText(date);
                } else if (curQuIndex == 1) {
                    etSecondAnswer.setText(date);
                } else if (curQuIndex == 2) {
                    etThirdAnswer.setText(date);
                }
            }
        });
        datePickerDlg.setButton(DialogInterface.BUTTON_NEUTRAL, "清空", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clearing resets the stored date, so the next dialog opens on today again, and
                // empties the field of the current question.
                year = month = day = 0;
                if (curQuIndex == 0) {
                    etFirstAnswer.setText("");
                } else if (curQuIndex == 1) {
                    etSecondAnswer.setText("");
                } else if (curQuIndex == 2) {
                    etThirdAnswer.setText("");
                }
            }
        });
        // Cancel leaves both the field and the stored date unchanged.
        datePickerDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        datePickerDlg.show();
    }

    /**
     * Question one is shown before the questions arrive; its text and field behaviour are filled
     * in later by onQueryQuSuc.
     */
    private void initData() {
       showFirstQuestion();
       curQuIndex = 0;
       iCheckPwdQuPresenter = new PwdQuestionPresenterImpl(this);
       iCheckPwdQuPresenter.queryPwdQuAnswer();
    }

    /**
     * Each show method makes one panel visible and shows the progress markers up to that question;
     * Previous is disabled only on the first question, and Next becomes the submit button only on
     * the third.
     */
    private void showFirstQuestion() {
        rlFirstQu.setVisibility(View.VISIBLE);
        rlSecondQu.setVisibility(View.GONE);
        rlThirdQu.setVisibility(View.GONE);

        vGuideFirst.setVisibility(View.VISIBLE);
        vGuideSecond.setVisibility(View.INVISIBLE);
        vGuideThird.setVisibility(View.INVISIBLE);

        btnPre.setText("上一题");
        btnPre.setEnabled(false);
        btnNext.setText("下一题");
    }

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

    private void showThirdQuestion() {
        rlFirstQu.setVisibility(View.GONE);
        rlSecondQu.setVisibility(View.GONE);
        rlThirdQu.setVisibility(View.VISIBLE);

        vGuideFirst.setVisibility(View.VISIBLE);
        vGuideSecond.setVisibility(View.VISIBLE);
        vGuideThird.setVisibility(View.VISIBLE);

        btnPre.setText("上一题");
        btnPre.setEnabled(true);
        btnNext.setText("提交");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The back button and the Back key both just close the screen and set no result.
     */
    private void exitPage() {
        finish();
    }

    @Override
    public void onQueryQuSuc(QueryPwdQuResp resp) {
        // A retCode of 0 means success; any other code shows the server message and leaves the
        // questions unset.
        if (resp.getRetCode() == 0) {
           List<QueryPwdQuData> quList = resp.getQuList();
           // A null list or fewer than three entries shows a generic error and leaves the
           // questions null, so submit then shows the same error; entries after the third are
           // ignored.
           if (quList != null && quList.size() >= 3) {
               QueryPwdQuData firstQuData = quList.get(0);
               QueryPwdQuData secondQuData = quList.get(1);
               QueryPwdQuData thirdQuData = quList.get(2);

               firstQu = new SecurityQuestion();
               firstQu.setQu(firstQuData.getContent());
               firstQu.setQuId(firstQuData.getId());
               firstQu.setQuType(firstQuData.getType());

               secondQu = new SecurityQuestion();
               secondQu.setQu(secondQuData.getContent());
               secondQu.setQuId(secondQuData.getId());
               secondQu.setQuType(secondQuData.getType());

               thirdQu = new SecurityQuestion();
               thirdQu.setQu(thirdQuData.getContent());
               thirdQu.setQuId(thirdQuData.getId());
               thirdQu.setQuType(thirdQuData.getType());

               tvFirstQu.setText(firstQu.getQu());
               // Type 0 takes typed text; type 1 keeps the field clickable but not focusable by
               // touch, so the click handler opens the date dialog; any other type leaves the
               // field as it is.
               if (firstQu.getQuType() == 0) {
                   etFirstAnswer.setClickable(true);
                   etFirstAnswer.setFocusableInTouchMode(true);
               } else if (firstQu.getQuType() == 1) {
                   etFirstAnswer.setClickable(true);
                   etFirstAnswer.setFocusableInTouchMode(false);
                   etFirstAnswer.clearFocus();
               }

               tvSecondQu.setText(secondQu.getQu());
               if (secondQu.getQuType() == 0) {
                   etSecondAnswer.setClickable(true);
                   etSecondAnswer.setFocusableInTouchMode(true);
               } else if (secondQu.getQuType() == 1) {
                   etSecondAnswer.setClickable(true);
                   etSecondAnswer.setFocusableInTouchMode(false);
                   etSecondAnswer.clearFocus();
               }

               tvThirdQu.setText(thirdQu.getQu());
               if (thirdQu.getQuType() == 0) {
                   etThirdAnswer.setClickable(true);
                   etThirdAnswer.setFocusableInTouchMode(true);
               } else if (thirdQu.getQuType() == 1) {
                   etThirdAnswer.setClickable(true);
                   etThirdAnswer.setFocusableInTouchMode(false);
                   etThirdAnswer.clearFocus();
               }
           } else {
               showToastById(R.string.system_unknow_err);
           }
        } else {
            showToast(resp.getRetMsg());
        }
    }

    @Override
    public void onQueryQuFail(String retMsg) {
        showToast(retMsg);
    }

    @Override
    public void onCheckSuc(CheckQuAnswerResp resp) {
        // A nonzero retCode is shown and stops the check. Each accepted answer leads to the next;
        // after the third the user draws a new gesture.
        if (resp.getRetCode() != 0) {
            showToast(resp.getRetMsg());
        } else if (++checkedCount == 1) {
            iCheckPwdQuPresenter.checkQuAnswer(secondQu.getQuId(), secondQuAnswer);
        } else if (checkedCount == 2) {
            iCheckPwdQuPresenter.checkQuAnswer(thirdQu.getQuId(), thirdQuAnswer);
        } else {
            // The gesture screen is started without waiting for a result, and this screen closes.
            startActivity(new Intent(activity, SetGestureFirstStepActivity.class));
            finish();
        }
    }

    /**
     * A failed request stops the chain; pressing submit again restarts it from the first answer.
     */
    @Override
    public void onCheckFail(String retMsg) {
        showToast(retMsg);
    }
}
