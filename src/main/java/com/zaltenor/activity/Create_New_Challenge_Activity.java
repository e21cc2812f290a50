/*
 * Two AsyncTasks do the server work. The first loads the subject tree and the user's circles. The
 * second sends the finished challenge and moves on to ViewMyChallenges. The adapter and circles
 * are filled by the first task and read later by the click handlers. Errors and progress text pass
 * through static fields of FlipickStaticData, which onPostExecute shows and then clears. Both
 * challenge buttons go through CreateChallenge, so every request is checked the same way before it
 * is sent.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zaltenor.adapters.ChallengeExpandListAdapte;
import com.zaltenor.config.ConnectionDetector;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickHTTPService;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.Invitees;
import com.zaltenor.config.PracticeTest_Subject_Selection_Parsing;
import com.zaltenor.config.XMLParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Creates a challenge: a name, an expiry date, one of the user's circles and/or the friends picked
 * in Invitees_Activity (handed back through FlipickStaticData), and either a question count per
 * chosen subject or a number of random questions. The new challenge opens in ViewMyChallenges,
 * where it is started.
 */
public class Create_New_Challenge_Activity extends Activity implements View.OnClickListener {

	/** The views of the screen. */
	static class UIHolder {
		EditText txt_name_of_the_chalenge, edttestSize;
		TextView txt_expiry_date, txt_no_of_question_available, txt_circle_name;
		ExpandableListView exp_test_list;
	}

	UIHolder holder = new UIHolder();
	/**
	 * Null until GetChallengeDataAsync finishes. The two challenge-button branches of onClick
	 * allow for that.
	 */
	ChallengeExpandListAdapte adapter;
	String FromActivity, UserId, CourseId;
	/**
	 * Replaced as a whole by the loaded list. At most one entry is meant to have is_selected set,
	 * and the dialog keeps it that way.
	 */
	List<Invitees.SubStructureHandler> circles = new ArrayList<Invitees.SubStructureHandler>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_new_challenge_activity);
		// Decides where Back leads. "My Challenges" returns to MyChallengesActivity; any other
		// value, null included, goes to Challenges_Activity.
		FromActivity = getIntent().getStringExtra("Activity");
		UserId = ((FlipickApplication) getApplicationContext()).getCurrentUser().UserId;
		CourseId = FlipickConfig.getQuickChallengeCourseId(this);

		((TextView) findViewById(R.id.txt_screen_title)).setText("Create Challenge");
		holder.txt_name_of_the_chalenge = (EditText) findViewById(R.id.txt_name_of_the_chalenge);
		holder.edttestSize = (EditText) findViewById(R.id.edttestSize);
		holder.txt_expiry_date = (TextView) findViewById(R.id.txt_expiry_date);
		holder.txt_no_of_question_available = (TextView) findViewById(R.id.txt_no_of_question_available);
		holder.txt_circle_name = (TextView) findViewById(R.id.txt_circle_name);
		holder.exp_test_list = (ExpandableListView) findViewById(R.id.exp_test_list);
		holder.exp_test_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Groups exist only once the adapter has been set, so adapter is not null when
				// this runs.
				adapter.toggleChecked(groupPosition);
				// Returning false lets the list also expand or collapse the group after its check
				// state is toggled.
				return false;
			}
		});
		holder.txt_expiry_date.setOnClickListener(this);
		holder.txt_circle_name.setOnClickListener(this);
		findViewById(R.id.layout_back_navigation).setOnClickListener(this);
		findViewById(R.id.btn_invite_friends).setOnClickListener(this);
		findViewById(R.id.btn_challenge_now).setOnClickListener(this);
		findViewById(R.id.btn_challenge_with_random_Question).setOnClickListener(this);
		// Shows a count of 0 until subjects are chosen.
		getTotalNoOfQuestion(0);

		new GetChallengeDataAsync().execute();
	}

	/** Shows the number of questions chosen over the selected subjects. */
	public void getTotalNoOfQuestion(int total) {
		holder.txt_no_of_question_available.setText("Selected questions: " + total);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.txt_expiry_date) {
			Calendar today = Calendar.getInstance();
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					// DatePicker months start at 0, hence the + 1. For example, month 0 and day 5
					// end in "-01-05", with a four-digit year in front.
					holder.txt_expiry_date.setText(String.format("%04d-%02d-%02d", year, month + 1, day));
				}
			}, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
		} else if (id == R.id.txt_circle_name) {
			final String[] names = new String[circles.size()];
			// -1 means no item is pre-checked. If several circles were somehow flagged, the last
			// one found is checked.
			int checked = -1;
			for (int i = 0; i < names.length; i++) {
				names[i] = circles.get(i).CircleName;
				if (circles.get(i).is_selected)
					checked = i;
			}
			new AlertDialog.Builder(this).setTitle(R.string.lbl_choose_your_circle)
					.setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							for (int i = 0; i < names.length; i++)
								circles.get(i).is_selected = i == which;
							holder.txt_circle_name.setText(names[which]);
							dialog.dismiss();
						}
					}).show();
		} else if (id == R.id.btn_invite_friends) {
			Intent oIntent = new Intent(this, Invitees_Activity.class);
			oIntent.putExtra("Activity", "CreateNewChallengeActivity");
			// Invitees_Activity returns the picked friends and typed emails through
			// FlipickStaticData, where CreateChallengeAsync reads them.
			startActivity(oIntent);
		} else if (id == R.id.btn_challenge_now) {
			// Before the subjects load there is no adapter. The empty list and a size of 0 then
			// fail CreateChallenge's question check.
			int total = adapter == null ? 0 : adapter.getTotalQuestionItemPositions();
			CreateChallenge(adapter == null ? new ArrayList<String>() : adapter.getCheckedGroupList(), total);
		} else if (id == R.id.btn_challenge_with_random_Question) {
			String size = holder.edttestSize.getText().toString();
			// Only plain digits count. For example, "15" gives 15, while "", "-3" or "1.5" give 0
			// and are rejected as having no questions.
			CreateChallenge(new ArrayList<String>(), size.matches("\\d+") ? Integer.parseInt(size) : 0);
		} else if (id == R.id.layout_back_navigation) {
			onBackPressed();
		}
	}

	void CreateChallenge(List<String> subjects, int size) {
		// The checks run in order: name, then expiry date, then size. Only the first failing check
		// shows a toast, and nothing is sent.
		if (holder.txt_name_of_the_chalenge.getText().toString().trim().length() == 0) {
			FlipickError.DisplayErrorAsLongToast(this, "Please enter the name of the challenge.");
		} else if (holder.txt_expiry_date.getText().length() == 0) {
			FlipickError.DisplayErrorAsLongToast(this, "Please select the expiry date.");
		} else if (size <= 0) {
			FlipickError.DisplayErrorAsLongToast(this, "Please select the questions of the challenge.");
		} else {
			new CreateChallengeAsync(subjects, size).execute();
		}
	}

	@Override
	public void onBackPressed() {
		Class<?> target = "My Challenges".equals(FromActivity) ? MyChallengesActivity.class : Challenges_Activity.class;
		startActivity(new Intent(this, target));
		finish();
		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
	}

	/** Reads Error/Status of a reply and throws its Message when it is not "Success". */
	static Document CheckReply(String ResponseXml) throws Exception {
		Document oDocument = new XMLParser().getDomElement(ResponseXml);
		Element EL_Error = (Element) oDocument.getElementsByTagName("Error").item(0);
		if (!EL_Error.getElementsByTagName("Status").item(0).getFirstChild().getNodeValue().equals("Success")) {
			throw new Exception(EL_Error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue());
		}
		return oDocument;
	}

	/**
	 * Loads the subjects and their topics that challenge questions can be taken from, and the
	 * user's circles.
	 */
	class GetChallengeDataAsync extends AsyncTask<Void, Void, ArrayList<ChallengeGroup>> {
		@Override
		protected void onPreExecute() {
			// The shared progress text is set before the bar starts, so the bar can show it.
			FlipickStaticData.progressMessage = "Loading ...";
			FlipickProgressBar.StartProgressBar(Create_New_Challenge_Activity.this);
		}

		@Override
		protected ArrayList<ChallengeGroup> doInBackground(Void... params) {
			ArrayList<ChallengeGroup> groups = new ArrayList<ChallengeGroup>();
			try {
				if (!ConnectionDetector.IsInternetAvailable(Create_New_Challenge_Activity.this)) {
					FlipickStaticData.ThreadMessage = ConnectionDetector.GetInternetErrorMessage();
					// Offline, an empty list is returned and onPostExecute shows the error above
					// an empty subject list.
					return groups;
				}
				// Builds ServiceUrl/college/get_challenge/UserId?CourseId=..., where college and
				// get_challenge come from string resources.
				String url = FlipickConfig.ServiceUrl + "/" + getString(R.string.college) + "/" + getString(R.string.get_challenge)
						+ "/" + UserId + "?CourseId=" + CourseId;
				PracticeTest_Subject_Selection_Parsing parsing = new PracticeTest_Subject_Selection_Parsing();
				parsing.ParseGetChallengeDataList(CheckReply(new FlipickHTTPService().getDashboardList(url)));
				for (int i = 0; i < parsing.cFilterList.size(); i++) {
					PracticeTest_Subject_Selection_Parsing.FilterList subject = parsing.cFilterList.get(i);
					ArrayList<ChallengeChild> children = new ArrayList<ChallengeChild>();
					for (PracticeTest_Subject_Selection_Parsing.FilterList.SubjectTopics topic : subject.cTopics_list) {
						ChallengeChild child = new ChallengeChild();
						child.setChildId(topic.TopicId);
						child.setName(topic.TopicAlias);
						child.setchildCount(topic.TopicQuestionCount);
						child.setIsEnable("Y");
						// The parent index is the subject's position in groups, which is also its
						// group position in the list.
						child.setParent(i);
						children.add(child);
					}
					ChallengeGroup group = new ChallengeGroup();
					group.setGroupId(subject.SubjectList_Id);
					group.setchkName(subject.Subject_Alias);
					group.settotalcount(subject.SubjectQuestionCount);
					group.setIsGroupEnable("Y");
					group.setMaxAllowedQuestion(-1);
					group.setTotalSelectedCount("");
					group.setItems(children);
					groups.add(group);
				}
				Invitees oInvitees = new Invitees();
				oInvitees.ParseMyCircleListResponseDropdown(oInvitees.getMyCircleList(Create_New_Challenge_Activity.this, UserId));
				// Written on the background thread and read later by onClick on the UI thread,
				// after this task has finished.
				circles = oInvitees.selected_circles;
			} catch (Throwable e) {
				// On any failure, the subjects built so far are still returned and shown beside
				// the error.
				FlipickStaticData.ThreadMessage = "" + e.getMessage();
			}
			return groups;
		}

		@Override
		protected void onPostExecute(ArrayList<ChallengeGroup> groups) {
			FlipickStaticData.progressMessage = "";
			// ThreadMessage is shared by every task, so it is emptied after showing, or the next
			// task would report it again.
			if (FlipickStaticData.ThreadMessage.length() > 0) {
				FlipickError.DisplayErrorAsToast(Create_New_Challenge_Activity.this, FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
			}
			// The adapter is set even after an error, so the list and the button checks always
			// have an adapter from here on.
			adapter = new ChallengeExpandListAdapte(Create_New_Challenge_Activity.this, groups);
			holder.exp_test_list.setAdapter(adapter);
		}
	}

	/**
	 * Sends the challenge: each chosen subject as "id,count" with its count, or only a number of
	 * random questions, the chosen circle, and the invited friends' user ids and email addresses.
	 * The reply names the new challenge.
	 */
	class CreateChallengeAsync extends AsyncTask<Void, Void, String> {
		/**
		 * A subject list that is empty means the challenge uses size random questions.
		 */
		List<String> subjects;
		int size;

		CreateChallengeAsync(List<String> subjects, int size) {
			this.subjects = subjects;
			this.size = size;
		}

		@Override
		protected void onPreExecute() {
			FlipickStaticData.progressMessage = "Please wait ...";
			FlipickProgressBar.StartProgressBar(Create_New_Challenge_Activity.this);
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				if (!ConnectionDetector.IsInternetAvailable(Create_New_Challenge_Activity.this)) {
					FlipickStaticData.ThreadMessage = ConnectionDetector.GetInternetErrorMessage();
					return "";
				}
				StringBuilder body = new StringBuilder("<ChallengeRequest><Subjects>");
				for (String subject : subjects) {
					// Each entry is "id,count". For example, "12,5" gives Id 12 and QuestionCount
					// 5, while "12" alone gives an empty QuestionCount.
					String[] idCount = subject.split(",");
					body.append("<Subject><Id>").append(idCount[0]).append("</Id><QuestionCount>")
							.append(idCount.length > 1 ? idCount[1] : "").append("</QuestionCount></Subject>");
				}
				body.append("</Subjects><Invitees>");
				for (Invitees invitee : FlipickStaticData.cMyPGMEEInviteesLists) {
					body.append("<UserId>").append(invitee.UserId).append("</UserId>");
				}
				body.append("</Invitees><Emails>");
				for (String emails : FlipickStaticData.cUserEnteredEmailList) {
					// One typed entry may hold several addresses separated by ";". Blank pieces
					// are dropped, so two addresses and a trailing ";" give two Email elements.
					for (String email : emails.split(";")) {
						if (email.trim().length() > 0) {
							body.append("<Email>").append(email.trim()).append("</Email>");
						}
					}
				}
				body.append("</Emails></ChallengeRequest>");
				Invitees.SubStructureHandler circle = null;
				// The last selected circle wins. With none selected, the URL carries no CircleId.
				for (Invitees.SubStructureHandler c : circles) {
					if (c.is_selected)
						circle = c;
				}

				// Only the challenge name is URI-encoded. The expiry date follows the
				// end_date_extension resource text, and TestSize carries the question count.
				String url = FlipickConfig.ServiceUrl + "/" + getString(R.string.college) + "/" + getString(R.string.get_challenge_test_details)
						+ "/" + UserId + "?CourseId=" + CourseId
						+ (circle == null ? "" : "&CircleId=" + circle.CollegeCircle_Id)
						+ "&ChallengeName=" + Uri.encode(holder.txt_name_of_the_chalenge.getText().toString().trim())
						+ getString(R.string.end_date_extension) + holder.txt_expiry_date.getText() + "&TestSize=" + size;
				// The XML body is sent with the URL, and the reply must report Success.
				Document oDocument = CheckReply(new FlipickHTTPService().GetDashboardData(body.toString(), url));
				return oDocument.getElementsByTagName("ChallengeId").item(0).getFirstChild().getNodeValue();
			} catch (Throwable e) {
				FlipickStaticData.ThreadMessage = "" + e.getMessage();
				// An empty id signals failure. onPostExecute returns on the message before it uses
				// the id.
				return "";
			}
		}

		@Override
		protected void onPostExecute(String ChallengeId) {
			FlipickStaticData.progressMessage = "";
			if (FlipickStaticData.ThreadMessage.length() > 0) {
				FlipickError.DisplayErrorAsToast(Create_New_Challenge_Activity.this, FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
				return;
			}
			// The picked friends have been invited to this challenge.
			FlipickStaticData.cMyPGMEEInviteesLists = new ArrayList<Invitees>();
			FlipickStaticData.cSuggestedInviteesLists = new ArrayList<Invitees>();
			FlipickStaticData.cUserEnteredEmailList = new ArrayList<String>();
			FlipickStaticData.is_user_addedinvited = false;
			FlipickStaticData.is_user_emailinvited = false;

			Intent oIntent = new Intent(Create_New_Challenge_Activity.this, ViewMyChallenges.class);
			oIntent.putExtra("Challenge_ID", ChallengeId);
			oIntent.putExtra("Activity", "Create_New_Challenge_Activity");
			startActivity(oIntent);
			// The form is finished, so Back from the new challenge does not return to it.
			finish();
			overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
		}
	}
}
