/*
 * Dispatches taps on the subject center's user menu. Each tap first needs a network. Unless the
 * trial prompt has already been recorded or the subject is VIP, the tap shows that prompt and
 * records it. Otherwise the tapped row is looked up in the user menu list and its action runs,
 * mostly starting an activity and logging a named statistics event.
 */
package com.fenvatec.ksbao.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.util.StatisticsHelper;

import java.util.List;
import java.util.Map;

	class MenuItemClickListener implements
			AdapterView.OnItemClickListener {
		MenuItemClickListener(UISubjectCenter subjectCenter) {
			this.subjectCenter = subjectCenter;
		}

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Without a network the tap is dropped before any prompt or action.
			if (!CommonUtils.checkNetworkAvailable(subjectCenter)) {
				return;
			}
			// The menu is only usable once the login prompt was shown or the session is activated
			if (!new StringBuilder(String.valueOf(subjectCenter.getAppContext()
					.getProperty("tutorial_prompt_update"))).toString()
					.equals("")
					&& !new StringBuilder(String.valueOf(subjectCenter
							.getAppContext().getProperty(
									"tutorial_prompt_update"))).toString()
							.equals("null")
					|| subjectCenter.getAppContext().getSessionState().getSubjectInfo().isVip()) {
				// The property test uses String.valueOf, so a missing property reads as "null" and
				// fails the test just like an empty one, while any other stored value, such as the
				// "true" written below, lets the menu through.
				List<Map<String, Integer>> menu = (List) CommonUtils
						.getUserMenuItems(subjectCenter.getAppContext());

				// The position is used directly as an index into the list returned by
				// getUserMenuItems, so that list must be in the same order as the rows shown.
				Map<String, Integer> item = menu.get(position);
				Intent intent;
				// Each row map's "id" value is a string resource id matched against the umenu_
				// constants, and an id with no matching case does nothing.
				switch (item.get("id")) {
				case R.string.umenu_software_buy:
					intent = new Intent(subjectCenter,
							UISelectPayMoney.class);
					subjectCenter.startActivity(intent);
					StatisticsHelper.logEvent(subjectCenter, "Activation");
					break;
				case R.string.umenu_software_buy_record:
					intent = new Intent(subjectCenter, UIMyAccount.class);
					subjectCenter.startActivity(intent);
					StatisticsHelper.logEvent(subjectCenter,
							"PrepaidPhoneRecords");
					break;
				case R.string.umenu_message:
					intent = new Intent(subjectCenter, UINotice.class);
					subjectCenter.startActivity(intent);
					StatisticsHelper.logEvent(subjectCenter, "SystemMessagrn");
					break;
				case R.string.umenu_the_countdown:
					intent = new Intent(subjectCenter,
							UITheCountdown.class);

					// The countdown screen is started for a result under request code 50, unlike
					// the other screens here.
					subjectCenter.startActivityForResult(intent, 50);
					StatisticsHelper.logEvent(subjectCenter, "Countdown");
					break;
				case R.string.umenu_check_update:
					subjectCenter.checkUpdate(true);
					StatisticsHelper.logEvent(subjectCenter, "CheckUpdate");
					break;
				case R.string.umenu_share:
					subjectCenter.setupShare();
					StatisticsHelper.logEvent(subjectCenter, "Share");
					break;
				case R.string.umenu_flow_count:
					intent = new Intent(subjectCenter,
							UINetworkStatistics.class);

					subjectCenter.startActivity(intent);
					StatisticsHelper.logEvent(subjectCenter, "NetworkCount");
					break;
				case R.string.umenu_setting:
					intent = new Intent(subjectCenter,
							UISoftwareSetup.class);
					subjectCenter.startActivity(intent);
					StatisticsHelper.logEvent(subjectCenter, "Setting");
					break;
				case R.string.umenu_feedback:
					// The feedback event is logged even when checkLogin fails and no screen opens.
					if (CommonUtils.checkLogin(subjectCenter)) {
						intent = new Intent(subjectCenter, UIFeedback.class);
						subjectCenter.startActivity(intent);
					}
					StatisticsHelper.logEvent(subjectCenter, "Feedback");
					break;
				case R.string.umenu_above:
					intent = new Intent(subjectCenter, UIAboutUs.class);
					subjectCenter.startActivity(intent);
					StatisticsHelper.logEvent(subjectCenter, "Above");
					break;
				case R.string.umenu_help:
					intent = new Intent(subjectCenter, UIHelp.class);
					subjectCenter.startActivity(intent);
					StatisticsHelper.logEvent(subjectCenter, "UseHelp");
					break;
				case R.string.umenu_find_test:
					// A time-limited user whose validity is missing or expired gets an update
					// check instead of the search screen; for example, a user with a time limit
					// and a null validity always takes this branch.
					if (subjectCenter
							.getCurrentUser().hasTimeLimit()
							&& (subjectCenter
									.getCurrentUser().getValidity() == null || subjectCenter
									.getCurrentUser().getValidity()
									.isExpired())) {
						subjectCenter.checkUpdate(false);
					} else if (CommonUtils.checkLogin(subjectCenter)
							&& subjectCenter.isDatabaseReady()) {
						// Once login and the database pass their checks, VIP users and free
						// subjects open the search, and everyone else sees the trial-feature
						// dialog.
						if (subjectCenter
								.getCurrentUser().isVip()
								|| CommonUtils.isFreeSubject()) {
							intent = new Intent(subjectCenter,
									UILookForQuestions.class);
							subjectCenter.startActivity(intent);
						} else {
							CommonUtils.showTrialFeatureDialog(subjectCenter, null);
						}
					}
					StatisticsHelper.logEvent(subjectCenter, "FindTest");
					break;
				}

			} else {
				// The positive button has no listener, so it only closes the dialog, and the
				// negative button opens login through LoginDialogClickListener.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						subjectCenter);
				builder.setTitle(R.string.alert_title);
				builder.setMessage("试用版只能显示少量试题，如想显示全部试题，请立即登陆。");
				builder.setPositiveButton("免费试用", null);
				builder.setNegativeButton("立即登陆", new LoginDialogClickListener(this));

				builder.show();
				// Storing "true" makes the next tap pass the property test above, so the prompt is
				// not shown again while this value stays stored.
				subjectCenter.getAppContext().setProperty(
						"tutorial_prompt_update", "true");
			}
		}

		/**
		 * LoginDialogClickListener reads this field to start the login screen from the same
		 * activity.
		 */
		final UISubjectCenter subjectCenter;
	}
