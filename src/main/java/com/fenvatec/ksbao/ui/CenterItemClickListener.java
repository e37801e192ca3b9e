/*
 * Routes a tap on the home grid to the matching screen or action through gated stages. With no
 * network the tap does nothing. A user who is not logged in and has not yet seen the trial prompt
 * gets that prompt instead. Past that gate, activation is always reachable and an expired
 * time-limited user is sent to checkUpdate. The remaining items run only once the database is
 * ready. Several items go through helper listeners and ExamPaperHandler, which hold this object to
 * reach center.
 */
package com.fenvatec.ksbao.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenvatec.ksbao.api.PracticeModel;
import com.fenvatec.ksbao.bean.Progress;
import com.fenvatec.ksbao.bean.TestType;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.common.RichTextHelper;
import com.fenvatec.ksbao.util.StatisticsHelper;
import com.fenvatec.ksbao.siliuji.R;

/**
 * Dispatches taps on the home grid by each item's title resource. items must hold Progress
 * entries in grid order.
 */
class CenterItemClickListener implements
        android.widget.AdapterView.OnItemClickListener {

    /**
     * The owning home screen. Helper listeners and ExamPaperHandler read it through this field to
     * start activities and reach its loading dialog.
     */
    final UISubjectCenter center;
    private final java.util.List items;

    CenterItemClickListener(UISubjectCenter center, java.util.List list) {
        this.center = center;
        items = list;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // Without a network connection the tap is ignored and no message is shown.
        if (CommonUtils.checkNetworkAvailable(center)) {
            // Passes when tutorial_prompt_update holds real text or the user is logged in.
            // String.valueOf turns a null property into the text "null", so null and empty both
            // count as unset and lead to the trial prompt below.
            if (!(new StringBuilder(String.valueOf(center.getAppContext().getProperty(
                    "tutorial_prompt_update")))).toString().equals("")
                    && !(new StringBuilder(String.valueOf(center.getAppContext().getProperty(
                            "tutorial_prompt_update"))))
                            .toString()
                            .equals("null")
                    || center.getAppContext().getSessionState().isLoggedIn()) {
                Progress progressView = (Progress) items.get(i);
                int titleRes = progressView.getTitleRes();
                // Activation is checked before expiry and database readiness, so an expired user
                // can still reach the pay screen.
                if (titleRes == R.string.home_activation) {
                    StatisticsHelper.logEvent(center, "Activation");
                    Intent intent = new Intent(center, UISelectPayMoney.class);
                    center.startActivity(intent);

                } else if (center.getCurrentUser().hasTimeLimit()
                        && (center.getCurrentUser().getValidity() == null
                                || center.getCurrentUser().getValidity().isExpired())) {
                    // Time-limited users with no validity, or an expired one, get
                    // checkUpdate(false) instead of any feature item.
                    center.checkUpdate(false);

                // 检查数据库是否准备好
                } else if (center.isDatabaseReady()) {
                    // Reached only when the database is ready; otherwise the tap ends with no
                    // action or message.
                    switch (titleRes) {
                    case R.string.home_chapter_exercises:
                        StatisticsHelper.logEvent(center, "ChapterCategory");
                        Intent intent;
                        // Logged-in users get the navigation screen; guests get the plain chapter
                        // list.
                        if (center.getAppContext().getSessionState().isLoggedIn()) {
                            intent = new Intent(center, UINavigation.class);
                        } else {
                            intent = new Intent(center, UIChapterExe.class);
                        }
                        center.startActivity(intent);
                        break;

                    case R.string.home_simulation_exam:
                        StatisticsHelper.logEvent(center, "SimulationExam");
                        // && binds tighter than ||, so this reads: the user is logged in and
                        // either the session subject is VIP or the subject is free.
                        if (center.getAppContext().getSessionState().isLoggedIn()
                                && center.getAppContext().getSessionState().getSubjectInfo().isVip()
                                || center.getAppContext().getSessionState().isLoggedIn()
                                && CommonUtils.isFreeSubject()) {
                            // When showRestoreDialog returns false the exam opens at once;
                            // otherwise ChapterExamStartListener opens it from the dialog. Both
                            // paths pass ChapterCheck as testKind.
                            if (!RichTextHelper.showRestoreDialog(center.getAppContext(), center,
                                    new com.fenvatec.ksbao.ui.ChapterExamStartListener(
                                            this), TestType.RandExam)) {
                                intent = new Intent(center, UIExamination.class);
                                intent.putExtra("testKind",
                                        TestType.ChapterCheck.getCode());
                                center.startActivity(intent);
                            }
                            // Breaks here so VIP and free users skip the answer-sheet load below.
                            break;
                        }

                        // Other users get a generated paper. The loading dialog is stored on
                        // center so ExamPaperHandler can dismiss it when the load succeeds or
                        // fails.
                        center.practiceService = (PracticeModel) center.getAppContext()
                                .getService(PracticeModel.class);
                        center.progressDialog = CommonUtils.showLoadingDialog(
                                center, null);
                        center.practiceService
                                .loadAnswerSheet(new com.fenvatec.ksbao.ui.ExamPaperHandler(
                                        this));
                        break;

                    case R.string.home_exam_guide:
                        StatisticsHelper.logEvent(center, "ExamGuide");
                        intent = new Intent(center, UIExamGuideListView.class);
                        center.startActivity(intent);

                        break;

                    case R.string.home_random_exercises:
                        StatisticsHelper.logEvent(center, "RandomExam");
                        // The activity handles this item itself instead of a screen being started
                        // here.
                        center.requestExercise();
                        break;

                    case R.string.home_test_top:
                        StatisticsHelper.logEvent(center, "TestRanking");
                        intent = new Intent(center, UITestRanking.class);
                        center.startActivity(intent);

                        break;

                    case R.string.home_find_test:
                        StatisticsHelper.logEvent(center, "FindTest");
                        // This check uses the current user's VIP flag, not the session subject's
                        // as in the exam case. Trial users get the upgrade dialog instead.
                        if (center.getCurrentUser().isVip()
                                || CommonUtils.isFreeSubject()) {
                            intent = new Intent(center, UILookForQuestions.class);
                            center.startActivity(intent);
                        } else {
                            // 提示升级到正式账号才能使用此功能。
                            CommonUtils
                                    .showTrialFeatureDialog(center, null);
                        }

                        break;

                    case R.string.home_test_information:
                        StatisticsHelper.logEvent(center, "ExamInformationChoose");
                        intent = new Intent(center, UIInformationChoose.class);
                        center.startActivity(intent);
                        break;

                    case R.string.home_my_favorites:
                        StatisticsHelper.logEvent(center, "MyFavorites");
                        // As with the exam, a false result from showRestoreDialog opens favourites
                        // directly. A shown dialog leaves opening them to
                        // MyCollectionDialogListener.
                        if (!RichTextHelper
                                .showRestoreDialog(
                                        center.getAppContext(),
                                        center,
                                        new com.fenvatec.ksbao.ui.MyCollectionDialogListener(
                                                this),
                                        TestType.FavTest)) {
                            intent = new Intent(center, UIMyCollection.class);
                            center.startActivity(intent);
                        }

                        break;

                    case R.string.home_wrong_redo:
                        StatisticsHelper.logEvent(center, "WrongRedo");

                        // Same pattern as favourites, using WrongRedoDialogListener and the
                        // ErrTest type.
                        if (!RichTextHelper
                                .showRestoreDialog(
                                        center.getAppContext(),
                                        center,
                                        new com.fenvatec.ksbao.ui.WrongRedoDialogListener(
                                                this),
                                        TestType.ErrTest)) {
                            intent = new Intent(center, UIWrongRedo.class);
                            center.startActivity(intent);
                        }

                        break;

                    case R.string.home_statis_analysis:
                        StatisticsHelper
                                .logEvent(center, "StatisticalAnalysis");
                        intent = new Intent(center, UIStatisticalAnalysis.class);
                        center.startActivity(intent);

                        break;

                    case R.string.home_my_note:
                        StatisticsHelper.logEvent(center, "MyNote");
                        intent = new Intent(center, UIMyAllNote.class);
                        center.startActivity(intent);

                        break;

                    case R.string.home_learning_record:
                        StatisticsHelper.logEvent(center, "LearnRecord");
                        intent = new Intent(center, UILearnRecord.class);
                        center.startActivity(intent);

                        break;

                    case R.string.home_frequency:
                        StatisticsHelper.logEvent(center, "HighFrequencyWordLibrary");

                        intent = new Intent(center, UIWordMemory.class);
                        center.startActivity(intent);

                        break;

                    // Title resources not listed above are ignored.
                    default:
                        break;
                    }
                }
            } else {
                // Trial prompt: the positive button only closes it, and the negative button opens
                // login through LoginDialogListener.
                AlertDialog.Builder builder = new AlertDialog.Builder(center);
                builder.setTitle(R.string.alert_title);
                builder.setMessage("试用版只能显示少量试题，如想显示全部试题，请立即登陆。");
                builder.setPositiveButton("免费试用", null);
                builder.setNegativeButton("立即登陆", new com.fenvatec.ksbao.ui.LoginDialogListener(
                        this));
                builder.show();
                // Setting the property to "true" makes the gate above pass, so later taps skip
                // this prompt while the property keeps that value. This tap does nothing more.
                center.getAppContext().setProperty("tutorial_prompt_update", "true");
            }
        }
    }
}
