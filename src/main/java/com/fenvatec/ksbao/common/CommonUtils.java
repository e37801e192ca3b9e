/*
 * Static helpers shared by the app's screens: prompt dialogs for errors, exit, network, SD card,
 * login and trial limits, progress dialogs, one reused toast, list height fitting, menu data, page
 * counting and click throttling. Each check method returns the current state and, when the check
 * fails, also shows a dialog whose buttons use the listener objects built here. Three static
 * fields keep state across all callers: the shared toast, the last network dialog and the time of
 * the last accepted click. The dialog and toast methods create UI objects, so they are meant to be
 * called on the main thread.
 */
package com.fenvatec.ksbao.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.ServiceLocator;
import com.fenvatec.ksbao.StorageUtils;
import com.fenvatec.ksbao.bean.Progress;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.UISubjectCenter;
import com.fenvatec.ksbao.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonUtils
{
    /**
     * One toast shared by every showToast variant; reusing it swaps the text on screen instead of
     * queuing a new toast per call, and it stays bound to the context it was first created with.
     */
    private static Toast         toast;
    /**
     * Last dialog shown by checkNetworkAvailable, kept so the next failed check can cancel it
     * before showing another.
     */
    private static AlertDialog   networkDialog;

    /**
     * Time in milliseconds of the last click isRapidClick let through; it starts at 0, so the
     * first call is always accepted.
     */
    private static long          lastClickTime;

    public static final String   TAG = CommonUtils.class.getName();

    /**
     * 检查 Activity 是否在顶部
     */
    public static boolean isActivityOnTop(Class clazz)
    {
        boolean isOnTopFlag = false;

        // Reads only the most recent running task from the system ActivityManager and compares its
        // top activity's class name with the canonical name of clazz, ignoring case; the result
        // stays false when the task list is null.
        ActivityManager mActivityManager = (ActivityManager) ServiceLocator.getInstance().getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName topActivity;
        if (mActivityManager.getRunningTasks(1) != null)
        {
            topActivity = mActivityManager.getRunningTasks(1).get(0).topActivity;

            // Logs the top activity name and both name forms of clazz under TAG, so a failed match
            // can be traced.
            Log.d(TAG, topActivity.getClassName());
            Log.d(TAG, clazz.getName());
            Log.d(TAG, clazz.getCanonicalName());

            if (topActivity.getClassName().equalsIgnoreCase(clazz.getCanonicalName()))
            {
                isOnTopFlag = true;
            }
        }

        return isOnTopFlag;
    }

    /**
     * Shows a non-cancelable error dialog holding the throwable's text without its package prefix;
     * both buttons end the app: submit posts description on a background thread and then clears
     * the cache and exits, while the other button clears the cache and exits.
     */
    public static void showErrorDialog(final Context context, final String description, final Throwable error)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle(R.string.app_error);
        builder.setMessage(StringUtils.stripPackagePrefix(error.toString()));
        builder.setPositiveButton(R.string.submit_report, new ErrorReportListener(context, description));
        builder.setNegativeButton(R.string.sure, new ClearDataListener(context));
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Asks the UISubjectCenter registered with ServiceLocator to run loadHistory; does nothing
     * when no such activity is registered.
     */
    public static void hideSubjectCenter()
    {
        UISubjectCenter center = (UISubjectCenter) ServiceLocator.getInstance().getActivity(UISubjectCenter.class);
        if (center != null)
            center.loadHistory();
    }

    /**
     * Same lookup as hideSubjectCenter, but asks the activity to reload its subject list.
     */
    public static void showSubjectCenter()
    {
        UISubjectCenter center = (UISubjectCenter) ServiceLocator.getInstance().getActivity(UISubjectCenter.class);
        if (center != null)
        {
            center.loadSubjects();
        }
    }

    /**
     * 注册界面关闭后刷新科目中心（同 UILogin.finish）
     */
    public static void afterActivityFinish()
    {
        // Runs loadHistory and then loadSubjects on the same subject center; both steps are
        // skipped when none is registered.
        hideSubjectCenter();
        showSubjectCenter();
    }

    /**
     * 退出对话框
     */

    public static void showExitDialog(final Context context)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle(R.string.app_alert);
        builder.setMessage(R.string.app_exit_alert);
        // Confirm logs out through AccountApi and exits the app; cancel uses a no-op listener, so
        // the dialog just closes.
        builder.setPositiveButton(R.string.sure, new LogoutListener(context));
        builder.setNegativeButton(R.string.cancel, new EmptyClickListener());
        builder.show();
    }

    /**
     * 检查网络
     */

    public static boolean checkNetworkAvailable(final Context context)
    {
        boolean loginFlag = false;
        AppContext appContext = (AppContext) context.getApplicationContext();
        // Any network type other than 0 counts as available and returns true without showing
        // anything; 0 shows the dialog and returns false.
        if (appContext.getNetworkType() != 0)
        {
            loginFlag = true;
        }
        else
        {
            // Cancels the previous network dialog first, so repeated failed checks leave only one
            // on screen.
            if (networkDialog != null)
                networkDialog.cancel();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.alert_title);
            builder.setMessage("网络无法连接，请检查网络配置。");
            // The settings button opens the Wi-Fi settings screen; cancel has no listener and only
            // closes the dialog.
            builder.setPositiveButton("设置网络", new WifiSettingsListener(context));
            builder.setNegativeButton(R.string.cancel, null);
            networkDialog = builder.create();
            networkDialog.show();

            loginFlag = false;
        }
        return loginFlag;
    }

    /**
     * sd卡检查
     */
    public static boolean checkSdCard(final Context context)
    {
        // Shows a non-cancelable prompt only when external storage is unavailable; confirm
        // rechecks the card and dismisses, while the back button uses SubjectCenterClickListener.
        if (!StorageUtils.isExternalStorageAvailable())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.alert_title);
            builder.setMessage("该功能需要SD卡加载后才能使用，请插入SD卡");
            builder.setPositiveButton(R.string.sure, new SdCardCheckListener(context));
            builder.setNegativeButton("返回", new SubjectCenterClickListener(context));
            builder.setCancelable(false);
            builder.show();
        }
        // Queries storage again instead of reusing the first result, so a card mounted in between
        // makes this return true even though the prompt is already showing.
        return StorageUtils.isExternalStorageAvailable();
    }

    public static boolean checkLogin(final Context context)
    {
        AppContext appContext = (AppContext) context.getApplicationContext();
        // The session's logged-in flag is the result; when it is false, a prompt whose login
        // button uses LoginClickListener is shown first, and cancel has no listener, so it only
        // closes the dialog.
        boolean loginFlag = appContext.getSessionState().isLoggedIn();
        if (!loginFlag)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.alert_title);
            builder.setMessage("该功能需要登录后才能使用，请登录");
            builder.setPositiveButton(R.string.login, new LoginClickListener(context));
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        }
        return loginFlag;
    }

    /**
     * The caller's listener runs on the positive free-trial button, while the negative button
     * hands the activity to PayMoneyClickListener.
     */
    public static void showTrialDialog(final Activity activity, final DialogInterface.OnClickListener listener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.alert_title);
        builder.setMessage("试用版只能显示少量试题，如想显示全部试题，请立即充值。");
        builder.setPositiveButton("免费试用", listener);
        builder.setNegativeButton("立即充值", new PayMoneyClickListener(activity));
        builder.show();
    }

    /**
     * 试用版限度提示
     */

    public static void showTrialFeatureDialog(final Activity activity, final DialogInterface.OnClickListener listener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.alert_title);
        builder.setMessage("试用版不能使用该功能，如想使用此功能，请立即充值。感谢您的使用！");
        builder.setPositiveButton("取消", listener);
        // Unlike showTrialDialog, the pay button here uses OpenPayListener, which starts
        // UISelectPayMoney directly; the caller's listener sits on the positive cancel button.
        builder.setNegativeButton("立即充值", new OpenPayListener(activity));
        builder.show();
    }

    /*
     * 警告对话框
     */

    public static void showAlertDialog(final Activity activity, String alertMessage,
            DialogInterface.OnClickListener listener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.alert_title);
        builder.setMessage(alertMessage);
        // The single button goes in the negative slot; a null listener leaves the dialog to close
        // on its own.
        builder.setNegativeButton(R.string.sure, listener);

        builder.show();
    }

    public static ProgressDialog showProgressWithMessage(Activity activity, String message,
            DialogInterface.OnCancelListener listener)
    {
        // Uses the alert title string as the progress dialog title.
        return showProgressDialog(activity, activity.getString(R.string.alert_title), message, listener);
    }

    /**
     * Shows an indeterminate progress dialog that ignores touches outside it but can be cancelled
     * with the back key, which calls listener; the caller keeps the returned dialog and is
     * responsible for dismissing it when the work ends.
     */
    public static ProgressDialog showProgressDialog(Activity activity, String title, String message,
            DialogInterface.OnCancelListener listener)
    {
        ProgressDialog mDialog = ProgressDialog.show(activity, title, message, true);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);
        mDialog.setOnCancelListener(listener);
        return mDialog;
    }

    /**
     * Each wrapper from here to showSubmittingDialog fixes the title and message and passes
     * listener through unchanged; showDontTapDialog instead goes through showProgressWithMessage
     * and so gets the alert title.
     */
    public static ProgressDialog showWaitDialog(Activity activity, String message, DialogInterface.OnCancelListener listener)
    {
        return showProgressDialog(activity, "请稍等", message, listener);
    }

    public static ProgressDialog showLoadingDialog(Activity activity, DialogInterface.OnCancelListener listener)
    {
        return showProgressDialog(activity, "请稍等", "正在保存....", listener);
    }

    public static ProgressDialog showLoadingDataDialog(Activity activity, DialogInterface.OnCancelListener listener)
    {
        return showProgressDialog(activity, "请稍等", "正在加载....", listener);
    }

    public static ProgressDialog showDontTapDialog(Activity activity, DialogInterface.OnCancelListener listener)
    {
        return showProgressWithMessage(activity, "别点击那么块，亲....", listener);
    }

    public static ProgressDialog showModifyingDialog(Activity activity, DialogInterface.OnCancelListener listener)
    {
        return showProgressDialog(activity, "请稍等", "正在修改....", listener);
    }

    public static ProgressDialog showSubmittingDialog(Activity activity, DialogInterface.OnCancelListener listener)
    {
        return showProgressDialog(activity, "请稍等", "正在提交信息", listener);
    }

    /**
     * 展示弹出信息
     */

    public static void showToast(Context context, CharSequence text)
    {
        // Creates the shared toast on first use; later calls only swap the text, so messages sent
        // in quick succession replace one another on screen.
        if (toast == null)
        {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        }
        else
        {
            toast.setText(text);
        }
        toast.show();
    }

    /**
     * Same reuse as showToast, with the text taken from a string resource.
     */
    public static void showToastResId(Context context, int resId)
    {
        if (toast == null)
        {
            toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        }
        else
        {
            toast.setText(resId);
        }
        toast.show();
    }

    public static void showToastWithDuration(Context context, CharSequence text, int duration)
    {
        // duration only takes effect when this call creates the shared toast; if the toast already
        // exists, only the text changes and the earlier duration stays.
        if (toast == null)
        {
            toast = Toast.makeText(context, text, duration);
        }
        else
        {
            toast.setText(text);
        }
        toast.show();
    }

    /**
     * 适应listview显示
     */
    public static void fitListViewHeight(ListView list)
    {
        ListAdapter listAdapter = list.getAdapter();
        // Without an adapter there is nothing to measure, and the layout is left unchanged.
        if (listAdapter == null)
        {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++)
        {
            View listItem = listAdapter.getView(i, null, list);
            // Passing 0 for both specs measures each row unconstrained, since 0 is the unspecified
            // measure spec, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = list.getLayoutParams();
        // Sets a fixed height that fits every row plus one divider between each pair: three rows
        // of 40 px with 2 px dividers give 120 + 2 × 2 = 124 px.
        params.height = totalHeight + (list.getDividerHeight() * (listAdapter.getCount() - 1));
        list.setLayoutParams(params);
    }

    /**
     * Builds a new list of six home menu entries on every call, each with a title resource, its
     * resolved text and an icon; unlike getUserMenuItems, nothing is cached.
     */
    public static List<Progress> getHomeMenuItems(final AppContext ctx)
    {
        List<Progress> result = new ArrayList<Progress>();
        Progress rdata = new Progress();
        rdata.setTitleRes(R.string.home_chapter_exercises);
        rdata.setName(ctx.getString(R.string.home_chapter_exercises));
        rdata.setIconRes(R.drawable.ico_edit);
        result.add(rdata);

        rdata = new Progress();
        rdata.setTitleRes(R.string.home_my_favorites);
        rdata.setName(ctx.getString(R.string.home_my_favorites));
        rdata.setIconRes(R.drawable.ico_star);
        result.add(rdata);

        rdata = new Progress();
        rdata.setTitleRes(R.string.home_simulation_exam);
        rdata.setName(ctx.getString(R.string.home_simulation_exam));
        rdata.setIconRes(R.drawable.ico_clock);
        result.add(rdata);

        rdata = new Progress();
        rdata.setTitleRes(R.string.home_frequency);
        rdata.setName(ctx.getString(R.string.home_frequency));
        rdata.setIconRes(R.drawable.ico_book);
        result.add(rdata);

        rdata = new Progress();
        rdata.setTitleRes(R.string.home_exam_guide);
        rdata.setName(ctx.getString(R.string.home_exam_guide));
        rdata.setIconRes(R.drawable.ico_guide);
        result.add(rdata);

        rdata = new Progress();
        rdata.setTitleRes(R.string.home_wrong_redo);
        rdata.setName(ctx.getString(R.string.home_wrong_redo));
        rdata.setIconRes(R.drawable.ico_reform);
        result.add(rdata);

        return result;
    }

    public static List<Map<String, Object>> getUserMenuItems(final AppContext ctx)
    {
        // The user menu is cached in AppContext under getUserMenuData; after the first build,
        // every call returns the same list object, so changes one caller makes to it are seen by
        // later callers.
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> rlist = (List<Map<String, Object>>) ctx.getCacheObject("getUserMenuData");
        if (rlist == null)
        {
            // Each entry is a map with id (the string resource id), image (a drawable id) and name
            // (the text resolved at build time); the finished list is cached at the end of this
            // block.
            rlist = new ArrayList<Map<String, Object>>();
            Map<String, Object> rdata = new HashMap<String, Object>();
            rdata.put("id", R.string.umenu_software_buy);
            rdata.put("image", R.drawable.pic_shopping);
            rdata.put("name", ctx.getString(R.string.umenu_software_buy));
            rlist.add(rdata);

            rdata = new HashMap<String, Object>();
            rdata.put("id", R.string.umenu_software_buy_record);
            rdata.put("image", R.drawable.item_activation_up);
            rdata.put("name", ctx.getString(R.string.umenu_software_buy_record));
            rlist.add(rdata);

            rdata = new HashMap<String, Object>();
            rdata.put("id", R.string.umenu_setting);
            rdata.put("image", R.drawable.pic_setting);
            rdata.put("name", ctx.getString(R.string.umenu_setting));
            rlist.add(rdata);

            rdata = new HashMap<String, Object>();
            rdata.put("id", R.string.umenu_message);
            rdata.put("image", R.drawable.pic_email);
            rdata.put("name", ctx.getString(R.string.umenu_message));
            rlist.add(rdata);

            rdata = new HashMap<String, Object>();
            rdata.put("id", R.string.umenu_help);
            rdata.put("image", R.drawable.bg_rc_help);
            rdata.put("name", ctx.getString(R.string.umenu_help));
            rlist.add(rdata);

            rdata = new HashMap<String, Object>();
            rdata.put("id", R.string.umenu_share);
            rdata.put("image", R.drawable.pic_share);
            rdata.put("name", ctx.getString(R.string.umenu_share));
            rlist.add(rdata);

            rdata = new HashMap<String, Object>();
            rdata.put("id", R.string.umenu_above);
            rdata.put("image", R.drawable.pic_about);
            rdata.put("name", ctx.getString(R.string.umenu_above));
            rlist.add(rdata);

            ctx.putCacheObject("getUserMenuData", rlist, false);
        }
        return rlist;
    }

    /**
     * Strips the count text, then divides rounding up: "共125题" with divNum 20 becomes 125 and
     * gives 7 pages. Text that is empty after stripping gives 0, and leftover non-digit text makes
     * parseInt throw NumberFormatException.
     */
    public static int calcPageCount(String pageCount, int divNum)
    {
        pageCount = stripQuestionNoise(pageCount);
        if (pageCount == null || pageCount.equalsIgnoreCase(""))
            return 0;
        return divideRoundUp(Integer.parseInt(pageCount), divNum);
    }

    /**
     * Ceiling division for positive counts: 0 gives 0, a dividend smaller than the divisor gives 1
     * (5 over 10), an exact multiple gives the quotient (20 over 10 gives 2), and anything else
     * gives one more (21 over 10 gives 3).
     */
    public static int divideRoundUp(int dividend, int divisor)
    {
        if (dividend == 0)
            return 0;
        return dividend / divisor == 0 ? 1 : dividend % divisor == 0 ? dividend / divisor : (dividend / divisor) + 1;
    }

    public static String stripQuestionNoise(final String pageCount)
    {
        // String.replace removes every occurrence, so "共 36 题" becomes "36".
        return pageCount.replace("共", "").replace("题", "").replace(" ", "");
    }

    /**
     * Subject English names for which isFreeSubject returns true; matching is exact and
     * case-sensitive.
     */
    private static String[] subjectCodes = new String[] { "CJ_YHCY", "QT_GWY_FLJC", "QT_GWY_GAJC", "QT_GWY_GGJC", "QT_GWY_SL",
            "QT_GWY_SYDW_ZYZS", "QT_GWY_XZZY", "QT_JZ" };

    public static boolean isFreeSubject()
    {
        AppContext mAppContext = AppContext.getInstance();
        // Compares the current session subject's English name with each code and stops at the
        // first match.
        String appEName = mAppContext.getSessionState().getSubjectInfo().getSubjectEnglishName();
        boolean isFreeSubject = false;
        for (int i = 0; i < subjectCodes.length; i++)
        {
            if (appEName.equals(subjectCodes[i]))
            {
                isFreeSubject = true;
                break;
            }
        }
        return isFreeSubject;
    }

    /**
     * 防止点击过快
     */
    public static boolean isRapidClick()
    {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        // A click counts as rapid only when it comes more than 0 and less than 1000 ms after the
        // last accepted click; with a click accepted at 0 and one rejected at 600, a click at 1100
        // is accepted, because rejected clicks never move lastClickTime. A clock that moved
        // backwards gives a gap of 0 or less, and that click is accepted.
        if ((curClickTime - lastClickTime) > 0 && (curClickTime - lastClickTime < 1000))
        {
            // 如果两次按键时间间隔小于1000毫秒，则不响应该次事件
            flag = true;
        }
        else
        {
            // Only accepted clicks update the timestamp, which is shared by every caller on every
            // screen.
            lastClickTime = curClickTime;
        }
        return flag;
    }

    /**
     * Serializes src into memory with Java object serialization and reports the size in kilobytes,
     * rounded up to two decimals; src must be serializable for the write to succeed.
     */
    public static float getSerializedSizeKb(final Object src)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos;
        try
        {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(src);
        }
        catch (IOException e)
        {
            // On failure the exception is only printed, and the size of whatever bytes were
            // written is still returned.
            e.printStackTrace();
        }
        final byte[] bytes = baos.toByteArray();
        // Subtracts 4 bytes before dividing by 1024 and rounding up: 2052 bytes gives 2048 / 1024
        // = 2.00, and 2053 bytes gives 2.01.
        return new BigDecimal(bytes.length - 4).divide(new BigDecimal(1024), 2, BigDecimal.ROUND_UP).floatValue();
    }
}
