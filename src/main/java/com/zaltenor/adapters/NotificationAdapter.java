/*
 * Backs a list of circle invitations in which each row shows a message with Accept and Decline
 * buttons. Either button starts a background task that sends the row's status id for its circle to
 * a web service through UpdateCircleInvitation. That method reads the XML reply and throws with
 * the server's message unless the status is Success. The tasks hand errors to the main thread
 * through the shared FlipickStaticData.ThreadMessage field, which onPostExecute reads and clears.
 * On success the saved notification count drops by one and the screen moves on. The context must
 * be an Activity, and the accept path also casts it to NotificationPopup_Activity.
 */
package com.zaltenor.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.zaltenor.activity.FlipickProgressBar;
import com.zaltenor.activity.NotificationPopup_Activity;
import com.zaltenor.activity.R;
import com.zaltenor.activity.ViewMyChallenges;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickHTTPService;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.NotificationParsing;
import com.zaltenor.config.User;
import com.zaltenor.config.XMLParser;
import com.zaltenor.custom_view.FlipickTextView;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NotificationAdapter extends BaseAdapter {

	/**
	 * Rows shown by the list; it starts empty and is replaced as a whole by updateDataSet or
	 * changeDataSet rather than edited in place.
	 */
	List<NotificationParsing.NotificationList> NotificationList;
	private LayoutInflater inflater = null;
	Context context;
	UIHolder holder;
	NotificationAdapter oNotificationAdapter;
	User oUser;

	/**
	 * Calls GetUserInfo on a User built from the context; UpdateCircleInvitation later reads
	 * oUser.UserId from it.
	 */
	public NotificationAdapter(Context context) {
		this.context = context;
		oUser = new User(context);
		oUser.GetUserInfo();
		this.NotificationList = new ArrayList<NotificationParsing.NotificationList>();

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return NotificationList.size();
	}

	@Override
	public Object getItem(int position) {
		return NotificationList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	public void updateDataSet(
			List<NotificationParsing.NotificationList> filtervalues) {
		// Keeps a reference to the caller's list rather than a copy, then asks the attached list
		// view to redraw.
		this.NotificationList = filtervalues;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A row is inflated only when the list hands over no recycled view; recycled views reuse
		// the holder kept in their tag, so findViewById runs once per row view.
		if (convertView == null) {
			holder = new UIHolder();
			convertView = inflater.inflate(
					R.layout.notificationcustom_listadapter, null);

			holder.txt_message = (FlipickTextView) convertView
					.findViewById(R.id.txt_message);
			holder.btn_accept = (Button) convertView
					.findViewById(R.id.btn_accept);
			holder.btn_decline = (Button) convertView
					.findViewById(R.id.btn_decline);

			convertView.setTag(holder);
		} else {
			holder = (UIHolder) convertView.getTag();
		}
		// The row position is stored as the view id so the click handlers can find their item
		holder.txt_message.setId(position);
		holder.btn_accept.setId(position);
		holder.btn_decline.setId(position);
		holder.txt_message.setText(NotificationList.get(position).Message);

		// Listeners are set again on every bind because a recycled view may now show another
		// position; the handler reads that position back from the button id.
		holder.btn_accept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = v.getId();
				new AcceptInvitationAsync(position).execute();
			}
		});
		holder.btn_decline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = v.getId();
				new DeclineInvitationAsync(position).execute();
			}
		});

		return convertView;
	}

	public String UpdateCircleInvitation(String CollegeCircleId,
			String StatusId) throws Throwable {
		// The user id is appended directly after the resource text, followed by the two query
		// values; for example, circle 7 with status 2 ends the URL with
		// &CollegeCircleId=7&StatusId=2.
		String httpGetUrl = FlipickConfig.ServiceUrl
				+ "/"
				+ context
						.getResources()
						.getString(R.string.update_circle_invitation);
		;
		httpGetUrl += oUser.UserId + "&CollegeCircleId=" + CollegeCircleId
				+ "&StatusId=" + StatusId;

		FlipickHTTPService oServiceInterface = new FlipickHTTPService();
		String ResponseXml = oServiceInterface.AddUserToCircle(httpGetUrl);
		ResponseXml = ResponseXml.toString();

		XMLParser parser = new XMLParser();
		Document doc = parser.getDomElement(ResponseXml);
		// Expects the reply to hold an Error element with a Status child; if either is absent,
		// item returns null and the next dereference throws, which the calling task catches as a
		// Throwable.
		NodeList EL_Error = doc.getElementsByTagName("Error");

		Element Err = (Element) EL_Error.item(0);

		NodeList EL_Status = Err.getElementsByTagName("Status");
		Element Ele_Status = (Element) EL_Status.item(0);
		String Status = Ele_Status.getFirstChild().getNodeValue();
		// Any status other than Success becomes an exception carrying the reply's Message text, so
		// a normal return always yields Success.
		if (!Status.equals("Success")) {
			NodeList EL_Message = Err.getElementsByTagName("Message");
			Element Ele_Message = (Element) EL_Message.item(0);
			String ErrMsg = Ele_Message.getFirstChild().getNodeValue();

			throw new Exception(ErrMsg);
		} else {
			return Status;
		}
	}

	/**
	 * Draws the source scaled into a 50x50 ARGB canvas clipped to a circle centred at (24.5, 24.5)
	 * with radius min(50, 50)/2 = 25, so pixels outside the disc stay transparent.
	 */
	public Bitmap getRoundedShape(Bitmap scaleBitmapImage) {
		int targetWidth = 50;
		int targetHeight = 50;
		Bitmap targetBitmap = Bitmap.createBitmap(targetWidth, targetHeight,
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(targetBitmap);
		Path path = new Path();
		path.addCircle(((float) targetWidth - 1) / 2,
				((float) targetHeight - 1) / 2,
				(Math.min(((float) targetWidth), ((float) targetHeight)) / 2),
				Path.Direction.CCW);
		canvas.clipPath(path);
		Bitmap sourceBitmap = scaleBitmapImage;
		canvas.drawBitmap(
				sourceBitmap,
				new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap
						.getHeight()),
				new Rect(0, 0, targetWidth, targetHeight), null);

		return targetBitmap;
	}

	// ------------------ ViewHolder Class
	// -----------------------------------------
	class UIHolder {
		/**
		 * Views of one row, cached in the row view's tag.
		 */
		FlipickTextView txt_message;
		Button btn_accept, btn_decline;
	}

	// --------------------------------------------------Accept
	// InvitationAsync----------------------------------------------------------
	class AcceptInvitationAsync extends AsyncTask<Void, Integer, String> {
		/**
		 * Set only by a successful UpdateCircleInvitation; if the call throws it stays empty, so
		 * onPostExecute skips navigation.
		 */
		String Status = "";
		int pos = 0;

		AcceptInvitationAsync(int Position) {
			pos = Position;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Loading ...";
			// Casts context to Activity, so the adapter must be built with one.
			FlipickProgressBar.StartProgressBar((Activity) context);
		}

		@Override
		protected String doInBackground(Void... arg0) {
			// Runs off the main thread; errors are not rethrown but stored in the shared
			// ThreadMessage for onPostExecute to report.
			try {
				Status = UpdateCircleInvitation(
						NotificationList.get(pos).CollegeCircleId,
						NotificationList.get(pos).AcceptedId);
			} catch (Throwable e) {
				FlipickStaticData.ThreadMessage = e.getMessage() != null ? e
						.getMessage() : e.toString();
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// A non-empty ThreadMessage means the request failed; it is shown as a toast and both
			// shared messages are cleared so the next task starts from empty strings.
			if (FlipickStaticData.ThreadMessage.length() > 0) {
				FlipickError.DisplayErrorAsToast(context,
						FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
				FlipickStaticData.progressMessage = "";
			} else {
				FlipickStaticData.ThreadMessage = "";
				FlipickStaticData.progressMessage = "";
				if (Status.equals("Success")) {
					// Lowers the saved count by one for the handled invitation; for example, 3
					// becomes 2.
					int count = FlipickConfig.GetNotificationcount(context);
					FlipickConfig.SaveNotificationcount(context, count - 1);
					// Opens ViewMyChallenges for the row's challenge, finishes this screen and
					// plays a right-to-left slide.
					Intent oIntent = new Intent(context, ViewMyChallenges.class);
					Bundle bundle = new Bundle();
					bundle.putString("Challenge_ID",
							NotificationList.get(pos).ChallengeId);
					bundle.putString("Activity", "My Challenges");
					oIntent.putExtras(bundle);
					((NotificationPopup_Activity) context).startActivity(oIntent);
					((NotificationPopup_Activity) context).finish();
					((NotificationPopup_Activity) context)
							.overridePendingTransition(R.anim.enter_from_right,
									R.anim.exit_from_left);
				}
			}
		}
	}

	// --------------------------------------------------Decline
	// InvitationAsync----------------------------------------------------------
	class DeclineInvitationAsync extends AsyncTask<Void, Integer, String> {
		String Status = "";
		int pos = 0;

		DeclineInvitationAsync(int Position) {
			pos = Position;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Loading ...";
			FlipickProgressBar.StartProgressBar((Activity) context);
		}

		@Override
		protected String doInBackground(Void... arg0) {
			try {
				// Same request as accepting, but sends the row's DeclinedId as the status.
				Status = UpdateCircleInvitation(
						NotificationList.get(pos).CollegeCircleId,
						NotificationList.get(pos).DeclinedId);
			} catch (Throwable e) {
				FlipickStaticData.ThreadMessage = e.getMessage() != null ? e
						.getMessage() : e.toString();
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Same error handling as the accept task: toast the stored message, then clear both
			// shared fields.
			if (FlipickStaticData.ThreadMessage.length() > 0) {
				FlipickError.DisplayErrorAsToast(context,
						FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
				FlipickStaticData.progressMessage = "";
			} else {
				FlipickStaticData.ThreadMessage = "";
				FlipickStaticData.progressMessage = "";
				if (Status.equals("Success")) {
					int count = FlipickConfig.GetNotificationcount(context);
					FlipickConfig.SaveNotificationcount(context, count - 1);
					// Starts a fresh NotificationPopup_Activity and finishes the current one, so a
					// new instance of the popup replaces this screen.
					Intent oIntent = new Intent(context,
							NotificationPopup_Activity.class);
					((Activity) context).startActivity(oIntent);
					((Activity) context).finish();
				}
			}
		}
	}

	public void changeDataSet(
			List<NotificationParsing.NotificationList> filtervalues) 
	{
		// Same effect as updateDataSet: keeps the given list by reference and triggers a redraw.
		this.NotificationList = filtervalues;
		notifyDataSetChanged();
	}
}
