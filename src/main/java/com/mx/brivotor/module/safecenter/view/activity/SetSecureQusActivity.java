/*
 * Walks the user through choosing three security questions with an answer for each, one step at a
 * time, and then submits them. Each step's spinner shows its own copy of the full question list,
 * and each copy is rebuilt to drop the questions chosen in the other steps. curQuIndex records
 * which step is visible. The Previous and Next buttons store the visible answer field into that
 * step's answer string before switching, and Next will not advance past an empty answer. After the
 * third step, a confirmation dialog lists all three pairs, and on submit the question ids and
 * answers go to a presenter built with this activity as its SaveQuestionCallback.
 */
package com.mx.brivotor.module.safecenter.view.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.mx.brivotor.R;
import com.mx.brivotor.module.base.activity.BaseActivity;
import com.mx.brivotor.net.bean.resp.BaseRespon;

import app.adapter.SpinnerItemAdapter;
import app.dialog.CommonDialog;
import app.lockpwd.presenter.IQuAnswerPresenter;
import app.lockpwd.presenter.QuAnswerPresenter;
import app.security.SaveQuestionCallback;
import app.util.ScreenUtils;

import gesture.SecurityQu;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 密保问题
 */
public class SetSecureQusActivity extends BaseActivity implements SaveQuestionCallback {

    //上下文
    private SetSecureQusActivity activity;

    /**
     * Closes the screen without saving, through finishActivity.
     */
    private ImageButton ibBack;//返回

    /**
     * Each step has a container that is shown or hidden as a whole, a spinner for the question and
     * a field for the answer.
     */
    private RelativeLayout rlFirstQu;//第一题
    private Spinner spFirstQu;//第一题问题
    private EditText etFirstAnswer;//第一题回答
    private RelativeLayout rlSecondQu;//第二题
    private Spinner spSecondQu;//第二个问题
    private EditText etSecondAnswer;//第二题回答
    private RelativeLayout rlThirdQu;//第三题
    private Spinner spThirdQu;//第三个问题
    private EditText etThirdAnswer;//第三题回答

    /**
     * Progress markers: every marker up to and including the current step is VISIBLE, and later
     * ones are INVISIBLE so the layout keeps their space.
     */
    private View vGuideFirst;//向导向第一题
    private View vGuideSecond;//向导向第二题
    private View vGuideThird;//向导向第三题
    private Button btnPre;//上一步
    private Button btnNext;//下一步

    /**
     * The question currently selected in each step. firstQu is set in initData; the other two stay
     * null until their spinner reports a selection, and the rebuild logic reads that null as "not
     * chosen yet".
     */
    private SecurityQu firstQu;//第一题问题
    private List<SecurityQu> firstQuList;//第一个问题列表
    private SecurityQu secondQu;//第二题问题
    private List<SecurityQu> secondQuList;//第二个问题列表
    private SecurityQu thirdQu;//第三题问题
    private List<SecurityQu> thirdQuList;//第三个问题列表
    /**
     * Master list of the ten questions; the three per-step lists are refilled from it whenever a
     * step is shown.
     */
    private List<SecurityQu> allQuList;//总问题列表

    /**
     * Answers are copied from the fields only when the user leaves a step with Previous or Next.
     * onItemSelected writes them back into the field, and touching a spinner resets them to "".
     */
    private String firstQuAnswer;//第一题答案
    private String secondQuAnswer;//第二题答案
    private String thirdQuAnswer;//第三题答案
    /**
     * Step index, 0 to 2; the date picker callbacks use it to decide which answer field receives
     * the date.
     */
    private int curQuIndex = 0;//当前第几题

    private final String QU_YOUR_NAME = "您的姓名是？";
    private final String QU_YOUR_FATHER_NAME = "您父亲的姓名是？";
    private final String QU_YOUR_MOTHER_NAME = "您母亲的姓名是？";
    private final String QU_YOUR_WIFE_NAME = "您配偶的姓名是？";
    private final String QU_YOUR_BIRTHDAY = "您的生日是？";
    private final String QU_YOUR_FATHER_BIRTHDAY = "您父亲的生日是？";
    private final String QU_YOUR_MOTHER_BIRTHDAY = "您母亲的生日是？";
    private final String QU_YOUR_WIFE_BIRTHDAY = "您配偶的生日是？";
    private final String QU_YOUR_CHILDHOOD_BEST_FRIEND_NAME = "您关系最好的童年朋友名字是？";
    private final String QU_YOUR_SCHOOL_BEST_ROOMMATE_NAME = "您关系最好的学校宿舍舍友名字是？";

    private IQuAnswerPresenter iLockPwdQuPresenter;

    /**
     * Last date picked, shared by all three steps. month is 1-based (December is 12), and year 0
     * means nothing picked or the date was cleared.
     */
    private int year;
    private int month;
    private int day;
    private DatePickerDialog datePickerDlg=null;//生日控件


    /**
     * 结束Activity
     */
    private void finishActivity(){
        // Both the toolbar back button and the hardware back key end up here, so any answers
        // entered are dropped.
        finish();
    }

    /**
     * 寻找问题的索引,不存在则返回-1
     */
    private int indexOfQuestion(List<SecurityQu> quList, SecurityQu questionVo) {
        if (quList == null || quList.isEmpty()) {
            return -1;
        }
        if (questionVo == null || questionVo.getQu() == null || questionVo.getQu().isEmpty()) {
            return -1;
        }
        // Matching is by question text, not object identity, and the first match wins; -1 tells
        // callers to skip the remove or select.
        int result = -1;
        for (int i=0; i<quList.size(); i++) {
            if (quList.get(i).getQu().equals(questionVo.getQu())) {
                result = i;
                break;
            }
        }
        return result;
    }


    /**
     * 绑定view
     */
    private void bindViews() {
        ibBack = (ImageButton) findViewById(R.id.ib_back);

        rlFirstQu = (RelativeLayout) findViewById(R.id.rl_first_qu);
        spFirstQu = (Spinner) findViewById(R.id.sp_first_qu);
        etFirstAnswer = (EditText) findViewById(R.id.et_first_answer);

        rlSecondQu = (RelativeLayout) findViewById(R.id.rl_second_qu);
        spSecondQu = (Spinner) findViewById(R.id.sp_second_qu);
        etSecondAnswer = (EditText) findViewById(R.id.et_second_answer);

        rlThirdQu = (RelativeLayout) findViewById(R.id.rl_third_qu);
        spThirdQu = (Spinner) findViewById(R.id.sp_third_qu);
        etThirdAnswer = (EditText) findViewById(R.id.et_third_answer);

        vGuideFirst = findViewById(R.id.v_guide_first);
        vGuideSecond = findViewById(R.id.v_guide_second);
        vGuideThird = findViewById(R.id.v_guide_third);

        btnPre = (Button) findViewById(R.id.btn_pre);
        btnNext = (Button) findViewById(R.id.btn_next);
    }

    /*init*/
    private void initToolbarAndViews() {
        immersionBar.titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();

        // Must follow bindViews, because every listener is attached to a field that bindViews
        // assigns.
        bindViews();
        bindListeners();
    }

    /**
     * 展示生日时间控件
     */
    private void showDatePicker(){
        //生日控件
        Calendar calendar = Calendar.getInstance();
        // With no stored date the dialog opens on today. Otherwise month - 1 converts the stored
        // 1-based month to the 0-based month DatePickerDialog expects, so a stored 3 opens on
        // March.
        if (year == 0) {
            datePickerDlg = new DatePickerDialog(this, R.style.dialog_date, null,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        } else {
            datePickerDlg = new DatePickerDialog(this, R.style.dialog_date, null, year, month - 1, day);
        }
        datePickerDlg.setButton(DatePickerDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog was built with a null date-set listener, so the chosen date is read
                // directly from its picker when the confirm button is pressed.
                DatePicker picker = datePickerDlg.getDatePicker();
                year = picker.getYear();
                month = picker.getMonth() + 1;
                day = picker.getDayOfMonth();
                String mon = month + "";
                String dayStr = day + "";
                // Pads single-digit parts to two characters, so month 3 and day 7 give "-03-07",
                // while month 11 and day 25 are used as they are.
                String text = year + "-" + (mon.length()==1?"0"+month:month) + "-" + (dayStr.length()==1?"0"+day:day);
                // The picker is opened from the tapped field, and only the current step's field is
                // visible, so curQuIndex points at the field that was tapped.
                if(curQuIndex==0){
                    etFirstAnswer.setText(text);
                }else if (curQuIndex==1){
                    etSecondAnswer.setText(text);
                }else if (curQuIndex==2){
                    etThirdAnswer.setText(text);
                }
            }
        });

        // Clearing sets the stored date back to zero so the next opening starts on today, and
        // empties the current step's field.
        datePickerDlg.setButton(DatePickerDialog.BUTTON_NEUTRAL, "清空", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                /*清空*/
                year = 0;
                month = 0;
                day = 0;
                if(curQuIndex==0){
                    etFirstAnswer.setText("");
                }else if (curQuIndex==1){
                    etSecondAnswer.setText("");
                }else if (curQuIndex==2){
                    etThirdAnswer.setText("");
                }
            }
        });

        // The cancel button leaves the stored date and the field unchanged.
        datePickerDlg.setButton(DatePickerDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        datePickerDlg.show();
    }

    /**
     * 给view绑定监听器
     */
    private void bindListeners() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        // Wipes the stored answer whenever the spinner is touched, so a newly chosen question
        // starts with an empty field. Returning false lets the spinner still handle the touch and
        // open its list.
        spFirstQu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                firstQuAnswer = "";
                return false;
            }
        });

        spSecondQu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                secondQuAnswer = "";
                return false;
            }
        });

        spThirdQu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                thirdQuAnswer = "";
                return false;
            }
        });


        spFirstQu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes firstQuList, which is the list behind the spinner's current
                // adapter.
                firstQu = firstQuList.get(position);
                etFirstAnswer.setText(firstQuAnswer);
                // Type 0 fields take focus and the keyboard. Type 1 fields cannot take focus in
                // touch mode, so a tap reaches the click listener below and opens the date picker
                // instead. Any other type leaves the field as it was.
                if(firstQu.getQuType()==0){
                    etFirstAnswer.setClickable(true);
                    etFirstAnswer.setFocusableInTouchMode(true);
                }else if(firstQu.getQuType()==1){
                    etFirstAnswer.setClickable(true);
                    etFirstAnswer.setFocusableInTouchMode(false);
                    etFirstAnswer.clearFocus();
                    //关闭键盘
                    ScreenUtils.hideSoftKeyBoard(activity);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spSecondQu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same handling as the first step, against secondQuList and etSecondAnswer.
                secondQu = secondQuList.get(position);
                etSecondAnswer.setText(secondQuAnswer);
                if(secondQu.getQuType()==0){
                    etSecondAnswer.setClickable(true);
                    etSecondAnswer.setFocusableInTouchMode(true);
                }else if(secondQu.getQuType()==1){
                    etSecondAnswer.setClickable(true);
                    etSecondAnswer.setFocusableInTouchMode(false);
                    etSecondAnswer.clearFocus();
                    //关闭键盘
                    ScreenUtils.hideSoftKeyBoard(activity);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spThirdQu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same handling as the first step, against thirdQuList and etThirdAnswer.
                thirdQu = thirdQuList.get(position);
                etThirdAnswer.setText(thirdQuAnswer);
                if(thirdQu.getQuType()==0){
                    etThirdAnswer.setClickable(true);
                    etThirdAnswer.setFocusableInTouchMode(true);
                }else if(thirdQu.getQuType()==1){
                    etThirdAnswer.setClickable(true);
                    etThirdAnswer.setFocusableInTouchMode(false);
                    etThirdAnswer.clearFocus();
                    //关闭键盘
                    ScreenUtils.hideSoftKeyBoard(activity);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens on the first step; showFirstQuStep also disables this button.
                if (curQuIndex == 0) {
                    return;
                }
                if (curQuIndex == 1) {
                    //保存第二题答案
                    secondQuAnswer = etSecondAnswer.getText().toString();
                    // Going back stores the current answer without checking it, so an empty answer
                    // is allowed here; only Next validates.
                    showFirstQuStep();
                    curQuIndex = 0;
                } else if (curQuIndex == 2) {
                    //保存第三题答案
                    thirdQuAnswer = etThirdAnswer.getText().toString();
                    showSecondQuStep();
                    curQuIndex = 1;
                }
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty rejects null or zero-length text, so an answer of only spaces
                // still passes.
                if (curQuIndex == 0) {
                    //1.保存第一题答案
                    firstQuAnswer = etFirstAnswer.getText().toString();
                    if(TextUtils.isEmpty(firstQuAnswer)){
                        showToastById(R.string.please_input_answer);
                        return;
                    }
                    //2.进入第二题
                    showSecondQuStep();
                    curQuIndex = 1;
                } else if (curQuIndex == 1) {
                    //保存第二题答案
                    secondQuAnswer = etSecondAnswer.getText().toString();
                    if(TextUtils.isEmpty(secondQuAnswer)){
                        showToastById(R.string.please_input_answer);
                        return;
                    }
                    //2.进入第三题
                    showThirdQuStep();
                    curQuIndex = 2;
                } else if (curQuIndex == 2) {
                    //保存第三题答案
                    thirdQuAnswer = etThirdAnswer.getText().toString();
                    // curQuIndex stays at 2 while the confirmation dialog is open, so dismissing
                    // it leaves the user on the third step.
                    if(TextUtils.isEmpty(thirdQuAnswer)){
                        showToastById(R.string.please_input_answer);
                        return;
                    }
                    //2.弹出提交信息
                    showConfirmDialog();
                }
            }
        });

        etFirstAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only date-type questions open the picker; for type 0 the tap just focuses the
                // field for typing.
                if(firstQu.getQuType()==1){
                    showDatePicker();
                }
            }
        });

        etSecondAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(secondQu.getQuType()==1){
                    showDatePicker();
                }
            }
        });

        etThirdAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(thirdQu.getQuType()==1){
                    showDatePicker();
                }
            }
        });
    }


    /**
     * 展示第一题步骤
     */
    private void showFirstQuStep() {
        // Shows only the first container. INVISIBLE keeps the later markers' space so the guide
        // row does not shift between steps.
        rlFirstQu.setVisibility(View.VISIBLE);
        rlSecondQu.setVisibility(View.GONE);
        rlThirdQu.setVisibility(View.GONE);
        vGuideFirst.setVisibility(View.VISIBLE);
        vGuideSecond.setVisibility(View.INVISIBLE);
        vGuideThird.setVisibility(View.INVISIBLE);
        btnPre.setText("上一题");
        btnPre.setEnabled(false);
        btnNext.setText("下一题");
        // The list is rebuilt only after another step has a selection. On the first display, the
        // full list from initData stands. Example: if the other steps chose the 2nd and 6th of the
        // ten questions, this list becomes the other eight.
        if (secondQu != null || thirdQu != null) {
            //rebuild
            firstQuList.clear();
            firstQuList.addAll(allQuList);
            if (null != secondQu) {
                // Each removal looks the question up again by text in the current list, because
                // the first removal shifts the positions after it.
                int index = indexOfQuestion(firstQuList, secondQu);
                if (index >= 0) {
                    firstQuList.remove(index);
                }
            }
            if (null != thirdQu) {
                int index = indexOfQuestion(firstQuList, thirdQu);
                if (index >= 0) {
                    firstQuList.remove(index);
                }
            }
            // The list object was changed in place, so a new adapter is set to make the spinner
            // read the new contents.
            spFirstQu.setAdapter(new SpinnerItemAdapter(activity, firstQuList));
        }
        // Reselects this step's earlier question at its position in the rebuilt list, which can
        // differ from its old position.
        if (firstQu != null) {
            int firstIndex = indexOfQuestion(firstQuList, firstQu);
            if (firstIndex >= 0) {
                spFirstQu.setSelection(firstIndex);
            }
        }
    }

    /**
     * 展示第二题
     */
    private void showSecondQuStep() {
        // Same layout switch as the first step, with Previous enabled and two markers shown.
        rlFirstQu.setVisibility(View.GONE);
        rlSecondQu.setVisibility(View.VISIBLE);
        rlThirdQu.setVisibility(View.GONE);
        vGuideFirst.setVisibility(View.VISIBLE);
        vGuideSecond.setVisibility(View.VISIBLE);
        vGuideThird.setVisibility(View.INVISIBLE);
        btnPre.setText("上一题");
        btnPre.setEnabled(true);
        btnNext.setText("下一题");
        // firstQu is always set by initData, so this list is rebuilt on every visit and never
        // offers the first step's question.
        if (firstQu != null || thirdQu != null) {
            //rebuild
            secondQuList.clear();
            secondQuList.addAll(allQuList);
            if (null != firstQu) {
                int index = indexOfQuestion(secondQuList, firstQu);
                if (index >= 0) {
                    secondQuList.remove(index);
                }
            }
            if (null != thirdQu) {
                int index = indexOfQuestion(secondQuList, thirdQu);
                if (index >= 0) {
                    secondQuList.remove(index);
                }
            }
            spSecondQu.setAdapter(new SpinnerItemAdapter(activity, secondQuList));
        }
        if (secondQu != null) {
            int secondIndex = indexOfQuestion(secondQuList, secondQu);
            if (secondIndex >= 0) {
                spSecondQu.setSelection(secondIndex);
            }
        }
    }

    /**
     * Uses the stored answer strings, not the fields; Next has just refreshed the third answer,
     * and the other two were saved when those steps were left.
     */
    private void showConfirmDialog(){
        String msg = firstQu.getQu()+"\n"+firstQuAnswer+"\n\n"
                +secondQu.getQu()+"\n"+secondQuAnswer+"\n\n"
                +thirdQu.getQu()+"\n"+thirdQuAnswer;
        // The submit button saves first and then dismisses the dialog; the result arrives later
        // through the callback methods.
        CommonDialog dialog = new CommonDialog(activity, msg);
        dialog.setTitle("手势密保问题")
                .setPositiveButton(getResources().getString(R.string.submit), new CommonDialog.PositiveListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        saveAnswers();
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 展示第三题步骤
     */
    private void showThirdQuStep() {
        // Shows the last step, where Next is relabelled as the submit action.
        rlFirstQu.setVisibility(View.GONE);
        rlSecondQu.setVisibility(View.GONE);
        rlThirdQu.setVisibility(View.VISIBLE);
        vGuideFirst.setVisibility(View.VISIBLE);
        vGuideSecond.setVisibility(View.VISIBLE);
        vGuideThird.setVisibility(View.VISIBLE);
        btnPre.setText("上一题");
        btnPre.setEnabled(true);
        btnNext.setText("提交");
        // As in the second step, firstQu is always set, so this list is always rebuilt without the
        // questions chosen in the first two steps.
        if (firstQu != null || secondQu != null) {
            //rebuild
            thirdQuList.clear();
            thirdQuList.addAll(allQuList);
            if (null != firstQu) {
                int index = indexOfQuestion(thirdQuList, firstQu);
                if (index >= 0) {
                    thirdQuList.remove(index);
                }
            }
            if (null != secondQu) {
                int index = indexOfQuestion(thirdQuList, secondQu);
                if (index >= 0) {
                    thirdQuList.remove(index);
                }
            }
            spThirdQu.setAdapter(new SpinnerItemAdapter(activity, thirdQuList));
        }
        if (thirdQu != null) {
            int index = indexOfQuestion(thirdQuList, thirdQu);
            if (index >= 0) {
                spThirdQu.setSelection(index);
            }
        }
    }

    /**
     * 保存密保问题答案
     */
    private void saveAnswers() {
        // A presenter is created for each submission and given this activity, which implements
        // SaveQuestionCallback.
        iLockPwdQuPresenter = new QuAnswerPresenter(activity);
        // Sends the ids of the three selected questions, each paired with the answer stored for
        // its step.
        iLockPwdQuPresenter.saveQuAnswer(firstQu.getQuId(), firstQuAnswer, secondQu.getQuId(), secondQuAnswer,
                thirdQu.getQuId(), thirdQuAnswer);
    }


    /*init data*/
    private void initData() {
        /*设置密保问题*/
        allQuList = new ArrayList<>();
        // The second argument is the question type: 0 for a typed answer, 1 for a birthday
        // answered through the date picker. The third is the id the server knows the question by.
        allQuList.add(new SecurityQu(QU_YOUR_NAME,0,1));
        allQuList.add(new SecurityQu(QU_YOUR_FATHER_NAME,0,2));
        allQuList.add(new SecurityQu(QU_YOUR_MOTHER_NAME,0,3));
        allQuList.add(new SecurityQu(QU_YOUR_WIFE_NAME,0,4));
        allQuList.add(new SecurityQu(QU_YOUR_BIRTHDAY,1,5));
        allQuList.add(new SecurityQu(QU_YOUR_FATHER_BIRTHDAY,1,6));
        allQuList.add(new SecurityQu(QU_YOUR_MOTHER_BIRTHDAY,1,7));
        allQuList.add(new SecurityQu(QU_YOUR_WIFE_BIRTHDAY,1,8));
        allQuList.add(new SecurityQu(QU_YOUR_CHILDHOOD_BEST_FRIEND_NAME,0,9));
        allQuList.add(new SecurityQu(QU_YOUR_SCHOOL_BEST_ROOMMATE_NAME,0,10));

        // Setting firstQu to the first entry gives step one a selection before its spinner reports
        // one, so the later steps' rebuilds already exclude it.
        firstQuList = new ArrayList<>();
        firstQuList.addAll(allQuList);
        firstQu = firstQuList.get(0);

        secondQuList = new ArrayList<>();
        secondQuList.addAll(allQuList);

        thirdQuList = new ArrayList<>();
        thirdQuList.addAll(allQuList);

        // Each spinner gets its own list, so removing entries for one step does not change the
        // other steps or allQuList.
        spFirstQu.setAdapter(new SpinnerItemAdapter(activity, firstQuList));
        spSecondQu.setAdapter(new SpinnerItemAdapter(activity, secondQuList));
        spThirdQu.setAdapter(new SpinnerItemAdapter(activity, thirdQuList));

        // Starts at step one, with Previous disabled.
        showFirstQuStep();
        curQuIndex = 0;
    }

    /*on activity result*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before the views are bound, and activity is assigned before the
        // listeners and adapters that use it; initData runs last because it sets adapters on the
        // bound spinners.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_secure_qus);
        activity=this;
        initToolbarAndViews();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and closes the screen the same way as the toolbar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回键
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveQuFail(String errMsg) {
        // The presenter's error text is shown as a toast, and the user stays on the last step and
        // can submit again.
        showToast(errMsg);
    }

    @Override
    public void onSaveQuSuc(BaseRespon resp) {
        // The server's message is shown as a toast; the activity is not finished here.
        if(resp.getRetCode()==0){
            showToast(resp.getRetMsg());
        }else{
            showToast(resp.getRetMsg());
        }
    }
}
