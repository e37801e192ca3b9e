/*
 * Runs the answer-card screen for an exam paper. It reads the paper, the current index and the
 * "submited" flag from the Intent, falling back to the application context's current paper when no
 * paper was passed. When the flag is "true", it stores result statistics in SessionState, forwards
 * to UITestCardResult and finishes. Otherwise it builds one grid section per question style and
 * binds the submit button. submitPaper sets the paper's times and, for logged-in sessions only,
 * sends the paper through PracticeModel and saves local history and statistics.
 */
package com.fenvatec.ksbao.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.ksbao.api.PracticeModel;
import com.fenvatec.ksbao.base.SessionState;
import com.fenvatec.ksbao.bean.ExamMode;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.bean.Question;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.adapter.AnswerCardAdapter;
import com.fenvatec.ksbao.ui.adapter.TestCardAdapter;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.util.StringUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 答题卡页
 * 
 */
public class UITestCardTab extends BaseActivity {

    /**
     * Cleared and refilled by showOptionGrid, which adds one inflated section, with a title and a
     * grid, for each style group.
     */
    private LinearLayout optionsLayout;

    private PracticeModel dataService;

    /**
     * Dismissed here only when building the submission throws an encoding or JSON exception.
     */
    ProgressDialog progressDialog;
    /**
     * Set at the end of submitPaper whether or not the paper was actually sent.
     */
    private boolean submitted = false;
    ExamPaper examPaper;
    /**
     * Index into the paper's question list of the question passed to the adapters as current; it
     * defaults to 0 and must lie within that list.
     */
    int currentIndex;
    /**
     * Holds the "submited" extra; only the exact string "true" takes the forwarding branch.
     */
    private String submittedFlag = "";
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ui_test_cart_tab);

        this.dataService = (PracticeModel) getAppContext().getService(PracticeModel.class);

        this.initPaper();
    }

    @SuppressWarnings("unchecked")
    private void initPaper()
    {
        // The extra can be absent or null, because the forwarding branches below send a null extra
        // for large papers and keep the paper on the application context.
        examPaper = (ExamPaper) this.getIntent().getSerializableExtra("examPaper");
        // 防止下面代码异常
        if (examPaper == null) {
            examPaper = this.getAppContext().getCurrentExamPaper();
        }

        currentIndex = this.getIntent().getIntExtra("currentIndex", 0);
        submittedFlag = this.getIntent().getStringExtra("submited");

        // 将试题加到答题卡中
        if (examPaper.getQuestionSet() == ExamMode.Examination) {

            /** ------------------考试模式------------- */
            if (submittedFlag.equals("true")) {
                // Runs before leaving so the statistics are already in SessionState when the
                // result screen starts.
                saveStatistics();
                
                Intent intent = new Intent(this, UITestCardResult.class);
                intent.putExtra("currentIndex", currentIndex);

                 // If the serialized paper is 200 KB or more, it goes through the application
                 // context and the Intent carries a null "examPaper" extra.
                 if (CommonUtils.getSerializedSizeKb(examPaper) < 200) {
                     Bundle bundle = new Bundle();
                     bundle.putSerializable("examPaper", examPaper);
                     intent.putExtras(bundle);
                 } else {
                     this.getAppContext().setCurrentPaper( examPaper);
                     ExamPaper myPaper =new ExamPaper();
                     Bundle bundle = new Bundle();
                     bundle.putSerializable("examPaper", null);
                     intent.putExtras(bundle);
                 }
                startActivity(intent);
                // Finishing keeps the back key from returning to this forwarding-only screen.
                finish();
            } else {
                this.showOptionGrid( examPaper.getQuestions().get(currentIndex), examPaper.getQuestions(),ExamMode.Examination);
                this.bindSubmitButton();
            }
            
        } else {
            /** ------------------快速练习模式------------- */
            if(submittedFlag.equals("true")){
                saveStatistics();
                
                Intent intent = new Intent(this, UITestCardResult.class);
                intent.putExtra("currentIndex", currentIndex);

               
                if (CommonUtils.getSerializedSizeKb(examPaper) < 200) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("examPaper", examPaper);
                    intent.putExtras(bundle);
                } else {
                    this.getAppContext().setCurrentPaper( examPaper);
                    ExamPaper myPaper =new ExamPaper();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("examPaper", null);
                    intent.putExtras(bundle);
                }

                
                startActivity(intent);
                finish();
            }
            else{
                this.showOptionGrid( examPaper.getQuestions().get(currentIndex), examPaper.getQuestions(),ExamMode.Exercise);
                this.bindSubmitButton();
            }
        }
    }


    /**
     * Groups questions by style in order of first appearance. An empty style, or a style already
     * seen, joins the most recently created group. For styles A, "", B, A the groups are A=[q0,q1]
     * and B=[q2,q3]. Questions before the first non-empty style have no group, so they are not
     * shown and get no index.
     */
    private void showOptionGrid(Question currentquestion, List<Question> questions,ExamMode mode)
    {
        optionsLayout = (LinearLayout) findViewById(R.id.test_cart_options);
        optionsLayout.removeAllViews();


        Map<String, List<Question>> map = new LinkedHashMap<String, List<Question>>();
        
        String optionCode = null;
        List<Question> group = null;
        int i=0;
        for (Question opt : questions) {
            optionCode = opt.getStyle();

            // 无标题或标题已出现过的题归入当前分组
            if (!StringUtils.isEmpty(optionCode) && !map.containsKey(optionCode)) {
                group = new ArrayList<Question>();
                map.put(optionCode, group);
            }
            if (group != null)
            {
                // The index is the position in the full list, and i advances even for questions
                // that are not added.
                opt.setIndex(i);
                group.add(opt);
            }
            i++;
        }

        for (String key : map.keySet()) {
            View currentView = LayoutInflater.from(UITestCardTab.this).inflate(R.layout.item_test_card_gridview, null);
            TextView textView = (TextView) currentView.findViewById(R.id.cart_title);

            textView.setText(key);
            GridView gview = (GridView) currentView.findViewById(R.id.grid_test_card_options);     

            // The adapter follows the paper's own mode, which matches the mode argument for both
            // calls in initPaper.
            if (examPaper.getQuestionSet() == ExamMode.Examination)
                gview.setAdapter(new TestCardAdapter(this, map.get(key), currentquestion,mode));
            else
                gview.setAdapter(new AnswerCardAdapter(this, map.get(key), currentquestion,mode));
            
            gview.setOnItemClickListener(new CardTabItemClickListener(UITestCardTab.this));

            optionsLayout.addView(currentView);
        }
    }
    
    private void bindSubmitButton(){
        Button btnCopy = (Button) findViewById(R.id.btn_result_do);
        btnCopy.setOnClickListener(new CardTabClickListener(UITestCardTab.this));
    }

    /**
     * 初始提交前处理
     */
    protected void submitPaper()
    {
        // 1.获取提交所需信息
        examPaper.setEndTime(new Date());// 结束时间
        examPaper.setSubmitTime(new Date());// 提交时间
        // Exercise papers are sent with paper type 1.
        if (examPaper.getQuestionSet() == ExamMode.Exercise) {
            examPaper.setPaperType(1);
        }

        // 2.已登录才提交
        if (getAppContext().getSessionState().isLoggedIn()) {
            // Guests skip sending, history and statistics entirely.
            this.progressDialog = CommonUtils.showProgressDialog(this, "请稍等", "正在提交……", null);

            try {
                // The outcome goes to CardTabHandler. After a caught exception, history and
                // statistics below are still saved.
                this.dataService.submitSection(examPaper, new CardTabHandler(this));
            } catch (UnsupportedEncodingException e) {
                progressDialog.dismiss();
                Log.e(TAG, "未支持的编码", e);
            } catch (JSONException e) {
                progressDialog.dismiss();
                Log.e(TAG, "组合提交JSON出错", e);
            }
            this.saveHistory(this.examPaper);
            this.saveStatistics();
        }

        submitted = true;
    }

    /**
     * 将答题记录保存到本地历史记录中
     */
    private void saveHistory(ExamPaper examPaper)
    {
        try {
            // A failed save is only logged and does not stop submission.
            long recordId = this.dataService.saveLocalRecord(examPaper);
            Log.i(TAG, "保存历史记录：" + recordId);
        } catch (IOException e) {
            Log.e(TAG, "保存历史记录失败", e);
        }
    }


    /** 是否已答题，未答题时提示 */
    final boolean hasAnswered()
    {
        List<Question> answeredQuestions = examPaper.getAnsweredQuestions();
        // An empty answer list shows a one-button alert and returns false. One answer is enough to
        // pass.
        if (answeredQuestions.isEmpty()) {
            CommonUtils.showAlertDialog(this, "您还没对任何一题做答，请答题后再提交。", null);
            return false;
        }
        return true;
    }

    /** 保存练习信息，供结果页使用 */
    private void saveStatistics(){
        // Each key is written only when absent, so the first call wins and later calls in the same
        // session do not overwrite earlier values.
        if(SessionState.getInstance().getAttribute("replyDate")== null)
            SessionState.getInstance().putAttribute("replyDate", examPaper.getSubmitTime());
        if(SessionState.getInstance().getAttribute("wrongTopicList")== null)
            SessionState.getInstance().putAttribute("wrongTopicList", this.getWrongList().size());
        if(SessionState.getInstance().getAttribute("RihgtTopicList")== null)
            SessionState.getInstance().putAttribute("RihgtTopicList", this.getRightList().size());
        if(SessionState.getInstance().getAttribute("correctRate")== null)
            SessionState.getInstance().putAttribute("correctRate", this.calcCorrectRate(this.getRightList().size(), examPaper.getQuestions().size()));
    }
    
    /**
     * A question counts only when it has a user answer that does not equal its answer; unanswered
     * questions are neither wrong nor right.
     */
    private List<Question>  getWrongList(){
        List<Question> wrong=new ArrayList<Question>();
        int size = examPaper.getQuestions().size();
        for(int i=0;i<size;i++){
            if(examPaper.getQuestions().get(i).getUserAnswer() != null){
                if(!examPaper.getQuestions().get(i).getUserAnswer().equals(examPaper.getQuestions().get(i).getAnswer())){
                    wrong.add(examPaper.getQuestions().get(i));
                }
            }
        }
        return wrong;
    }
    
    private List<Question>  getRightList(){
        List<Question> wrong=new ArrayList<Question>();
        int size = examPaper.getQuestions().size();
        for(int i=0;i<size;i++){
            if(examPaper.getQuestions().get(i).getUserAnswer() != null){
                if(examPaper.getQuestions().get(i).getUserAnswer().equals(examPaper.getQuestions().get(i).getAnswer())){
                    wrong.add(examPaper.getQuestions().get(i));
                }
            }
        }
        return wrong;
    }
    
    /**
     * The result is truncated toward zero: 7 right of 9 gives 7/9.0*100 = 77.77, returned as 77.
     * When both arguments are 0 it returns 0.
     */
    public int calcCorrectRate(int right,int questions ){
        int rate=0;
        if(right+questions != 0){
            rate= (int)(right / Double.valueOf(questions) *100);
        }
        return rate;
    }
    

}
