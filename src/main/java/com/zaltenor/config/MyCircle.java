/*
 * Fetches circle and invitee data from the web service as XML and turns it into lists of MyCircle
 * rows or dropdown entries. Each request method builds a URL from the configured service base, a
 * string resource and query parameters, sends it through the HTTP service helper, and parses the
 * reply into a DOM Document with XMLParser. The Parse methods then walk that Document and create
 * one MyCircle per Circle or Invitee element, copying only the tags that are present and have a
 * value. Circle images are fetched by URL during parsing, so parsing does blocking network work
 * and must run off Android's main thread.
 */
package com.zaltenor.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.zaltenor.activity.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MyCircle {
	/**
	 * Circle-level values copied from a Circle or Invitee element; each one stays null when the
	 * reply lacks that tag or its value.
	 */
	public String CollegeCircle_Id = null;
	public String CircleStatusId = null;
	public String CircleName = null;
	public String StatusName = null;
	public String IsOwner = null;
	/**
	 * Decoded from the CircleImage URL by downloadImage at half resolution; null when the download
	 * or decode fails.
	 */
	public Bitmap CircleImage = null;
	
	/**
	 * Invitee-level values, filled only by the invitee parse methods. A circle row leaves these
	 * null, and an invitee row leaves CircleName, IsOwner and CircleImage null, so one class
	 * serves both kinds of row.
	 */
	public String  UserId=null;
	public String Email=null;
	public String FirstName=null;
	public String LastName=null;
	public Bitmap UserImage;
	public String UserCollege=null;
	public String IsAdded=null;
	public String Error=null;
	

	/**
	 * Dropdown entries for this instance; null until ParseMyCircleListResponseDropdown or
	 * parseCirclesDropdown assigns a list.
	 */
	public List<SubStructureHandler> selected_circles;

	// created new methos to parse and store data
		public void ParseMyCircleListResponseDropdown(
				Document oDocumentResponseList) {
			// The temporary MyCircle's parseCirclesDropdown fills and returns its own list, which
			// this instance then keeps. The list is therefore shared by both objects, and each
			// SubStructureHandler is bound to the temporary instance.
			MyCircle otempMyCircle = new MyCircle();
			selected_circles = new ArrayList<SubStructureHandler>();
			selected_circles = otempMyCircle
					.parseCirclesDropdown(oDocumentResponseList);
		}

		/**
		 * Asks for the circles of User_Id and returns the reply parsed as a Document, ready for
		 * ParseGetCircle or parseCirclesDropdown. The resource string is joined straight to
		 * 'UserId=' with no separator added here, and any Throwable from the request or the
		 * parsing reaches the caller.
		 */
		public Document getMyCircleList(Context context,String User_Id) throws Throwable {

			String RequestXML;
			
			RequestXML = FlipickConfig.ServiceUrl
					+ "/"+context.getResources().getString(R.string.get_user_circles_list)+"UserId=" + User_Id ;
			
			FlipickHTTPService httpService = new FlipickHTTPService();
			String ResponseXml = httpService.getMyCircleList(RequestXML);
			XMLParser parser = new XMLParser();
			return parser.getDomElement(ResponseXml);
		}

		/**
		 * Requests the invitees of one circle for one user with a filter; the invitee parse
		 * methods can read the returned Document. The values are appended without encoding, so a
		 * Filtervalue containing spaces or '&' goes out exactly as written.
		 */
		public Document CircleInvitees(String Filtervalue,String CollegeCircleId,String UserId,Context context) throws Throwable {
			String httpPostURL = null;

			httpPostURL = 
			FlipickConfig.ServiceUrl + "/"+context.getResources().getString(R.string.getallcircleinvitees)+"CircleId="+CollegeCircleId+"&UserId="+UserId+"&FilterBy="+Filtervalue ;

			FlipickHTTPService oServiceInterface = new FlipickHTTPService();
			String ResponseXml = oServiceInterface.CircleInvitees(httpPostURL);
			ResponseXml = ResponseXml.toString();

			XMLParser parser = new XMLParser();
			return parser.getDomElement(ResponseXml);
		}

		/**
		 * Sends the same request as CircleInvitees: the URL is built from the same resource and
		 * parameters, and the same helper call is used.
		 */
		public Document CircleForViewChallengeInvitees(String Filtervalue,String CollegeCircleId,String UserId,Context context) throws Throwable {
			String httpPostURL = null;
			
			httpPostURL = 
			FlipickConfig.ServiceUrl + "/"+context.getResources().getString(R.string.getallcircleinvitees)+"CircleId="+CollegeCircleId+"&UserId="+UserId+"&FilterBy="+Filtervalue ;
			FlipickHTTPService oServiceInterface = new FlipickHTTPService();

			String ResponseXml = oServiceInterface.CircleInvitees(httpPostURL);
			ResponseXml = ResponseXml.toString();

			XMLParser parser = new XMLParser();
			return parser.getDomElement(ResponseXml);
		}
		
		
             
		public Document Invitees(String Filtervalue,String UserId,Context context) throws Throwable {
			String httpPostURL = null;
			
			// UserId follows the resource string directly, with no key written here, unlike
			// CircleInvitees, which writes 'UserId=' itself.
			httpPostURL = 
			FlipickConfig.ServiceUrl + "/"+context.getResources().getString(R.string.getcircleinvitees)+UserId+"&FilterBy="+Filtervalue ;
			FlipickHTTPService oServiceInterface = new FlipickHTTPService();

			String ResponseXml = oServiceInterface.CircleInvitees(httpPostURL);
			ResponseXml = ResponseXml.toString();

			XMLParser parser = new XMLParser();
			return parser.getDomElement(ResponseXml);
		}

		/**
		 * Uploads a new circle with its image and returns the reply only when the service reports
		 * success. Otherwise it throws an Exception that carries the service's message text.
		 */
		public Document CreateNewCircle(String Base64Image, String CircleName ,String ImageExt,String UserId,Context context)
				throws Throwable {

			String httpPostURL = null;
			// The Base64 image travels as the request body, wrapped in a single string element,
			// while the other values go in the URL.
			String RequestXml = "<string>" + Base64Image + "</string>";

			// Only CircleName passes through Uri.encode, so 'Study Group' is sent as
			// Study%20Group; UserId and ImageExt are appended as given.
			httpPostURL = FlipickConfig.ServiceUrl + "/"+context.getResources().getString(R.string.createcircle)+"CreatedByUserId="+UserId+"&CircleName="+Uri.encode(CircleName)+"&ImageExt="+ImageExt;
			FlipickHTTPService oServiceInterface = new FlipickHTTPService();
			String ResponseXml = oServiceInterface.CreateCircle(RequestXml,
					httpPostURL);
			ResponseXml = ResponseXml.toString();

			XMLParser parser = new XMLParser();
			Document oDocCategoryList = parser.getDomElement(ResponseXml); // getting
																			// DOM
																			// element

			Element EL_Error = null;

			// Expects the reply to hold an Error element whose Status child carries text; the
			// first Error element in document order is used.
			EL_Error = (Element) oDocCategoryList.getElementsByTagName(
					"Error").item(0);
			NodeList status_object = EL_Error.getElementsByTagName("Status");
			String status = status_object.item(0).getFirstChild()
					.getNodeValue();

			// The check is case sensitive: 'Success' returns the Document, while 'success' or any
			// other value falls into the error branch.
			if (status.equals("Success")) {
				return oDocCategoryList;
			} else {
				// The text of the first Message child becomes the exception message, so callers
				// see the service's own wording.
				NodeList Msg = EL_Error.getElementsByTagName("Message");
				String ErrMsg = Msg.item(0).getFirstChild().getNodeValue();
				throw new Exception(ErrMsg);

			}

		}
             
		
		/**
		 * Builds one MyCircle per Circle element, in document order. getElementsByTagName also
		 * matches Circle elements nested at any depth, and a reply without Circle elements yields
		 * an empty list, never null.
		 */
		public ArrayList<MyCircle> ParseGetCircle(Document oDocumentCircleList) {
			ArrayList<MyCircle> cCircleList = new ArrayList<MyCircle>();

			NodeList NDList = oDocumentCircleList
					.getElementsByTagName("Circle");
			for (int count = 0; count < NDList.getLength(); count++) {
				MyCircle otempcircleList = new MyCircle();

				Element item_element = (Element) NDList.item(count);

				// Each field is copied only when the tag exists and has a value; otherwise it
				// keeps its null default.
				if (FlipickXML.hasTag(item_element, "CollegeCircleId")
						&& FlipickXML.hasTagValue(item_element, "CollegeCircleId")) {
					otempcircleList.CollegeCircle_Id = FlipickXML.getTagValue(
							item_element, "CollegeCircleId");
				}
				if (FlipickXML.hasTag(item_element, "CircleName")
						&& FlipickXML.hasTagValue(item_element, "CircleName")) {
					otempcircleList.CircleName = FlipickXML.getTagValue(
							item_element, "CircleName");
				}
				if (FlipickXML.hasTag(item_element, "IsOwner")
						&& FlipickXML.hasTagValue(item_element, "IsOwner")) {
					otempcircleList.IsOwner = FlipickXML.getTagValue(item_element,
							"IsOwner");
				}
				if (FlipickXML.hasTag(item_element, "CircleImage")
						&& FlipickXML.hasTagValue(item_element, "CircleImage")) {
					// The image URL is downloaded right here, one blocking request per circle, so
					// a reply with 20 circles makes 20 downloads before this method returns.
					otempcircleList.CircleImage = downloadImage(FlipickXML
							.getTagValue(item_element, "CircleImage"));
				}
				cCircleList.add(otempcircleList);

			}
			
			return cCircleList;

		}
		/**
		 * Uses the same field mapping as ParseSuggestedInviteesList, but drops any invitee whose
		 * UserId matches UserID ignoring case, so the requesting user does not appear in their own
		 * list.
		 */
		public ArrayList<MyCircle> ParseCircleInviteesList(Document oDocumentCircleInviteesList,String UserID) {
			ArrayList<MyCircle> cCircleInviteesList = new ArrayList<MyCircle>();

			NodeList NDList = oDocumentCircleInviteesList.getElementsByTagName("Invitee");
			for (int count = 0; count < NDList.getLength(); count++) {
				MyCircle otempcircleinviteeslist = new MyCircle();

				Element item_element = (Element) NDList.item(count);

				if (FlipickXML.hasTag(item_element, "UserId")
						&& FlipickXML.hasTagValue(item_element, "UserId")) {
					otempcircleinviteeslist.UserId = FlipickXML.getTagValue(
							item_element, "UserId");
				}
				if (FlipickXML.hasTag(item_element, "Email")
						&& FlipickXML.hasTagValue(item_element, "Email")) {
					otempcircleinviteeslist.Email = FlipickXML.getTagValue(
							item_element, "Email");
				}
				if (FlipickXML.hasTag(item_element, "FirstName")
						&& FlipickXML.hasTagValue(item_element, "FirstName")) {
					otempcircleinviteeslist.FirstName = FlipickXML
							.getTagValue(item_element, "FirstName");
				}
				if (FlipickXML.hasTag(item_element, "LastName")
						&& FlipickXML.hasTagValue(item_element, "LastName")) {
					otempcircleinviteeslist.LastName = FlipickXML.getTagValue(
							item_element, "LastName");
				}
				if (FlipickXML.hasTag(item_element, "UserCollege")
						&& FlipickXML.hasTagValue(item_element, "UserCollege")) {
					otempcircleinviteeslist.UserCollege = FlipickXML.getTagValue(
							item_element, "UserCollege");
				}
				
				if (FlipickXML.hasTag(item_element, "IsAdded")
						&& FlipickXML.hasTagValue(item_element, "IsAdded")) {
					otempcircleinviteeslist.IsAdded = FlipickXML.getTagValue(
							item_element, "IsAdded");
				}
				
				
				if (FlipickXML.hasTag(item_element, "IsAdded")
						&& FlipickXML.hasTagValue(item_element, "IsAdded")) {
					otempcircleinviteeslist.IsAdded = FlipickXML.getTagValue(
							item_element, "IsAdded");
				}
				
				if (FlipickXML.hasTag(item_element, "CircleStatusId")
						&& FlipickXML.hasTagValue(item_element, "CircleStatusId")) {
					otempcircleinviteeslist.CircleStatusId = FlipickXML
							.getTagValue(item_element, "CircleStatusId");
				}
				if (FlipickXML.hasTag(item_element, "StatusName")
						&& FlipickXML.hasTagValue(item_element, "StatusName")) {
					otempcircleinviteeslist.StatusName = FlipickXML.getTagValue(
							item_element, "StatusName");
				}
				
				// Example: with UserID 'AB12', an invitee with UserId 'ab12' is skipped and one
				// with 'AB13' is kept.
				if (!(otempcircleinviteeslist.UserId).equalsIgnoreCase(UserID))
				{
				cCircleInviteesList.add(otempcircleinviteeslist);
				}

			}
			
			return cCircleInviteesList;

		}

		
		/**
		 * Maps every Invitee element to a MyCircle with no filtering, so, unlike
		 * ParseCircleInviteesList, the requesting user may appear in the result.
		 */
		public ArrayList<MyCircle> ParseSuggestedInviteesList(Document oDocumentCircleInviteesList) {
			ArrayList<MyCircle> cCircleInviteesList = new ArrayList<MyCircle>();

			NodeList NDList = oDocumentCircleInviteesList.getElementsByTagName("Invitee");
			for (int count = 0; count < NDList.getLength(); count++) {
				MyCircle otempcircleinviteeslist = new MyCircle();

				Element item_element = (Element) NDList.item(count);

				if (FlipickXML.hasTag(item_element, "UserId")
						&& FlipickXML.hasTagValue(item_element, "UserId")) {
					otempcircleinviteeslist.UserId = FlipickXML.getTagValue(
							item_element, "UserId");
				}
				if (FlipickXML.hasTag(item_element, "Email")
						&& FlipickXML.hasTagValue(item_element, "Email")) {
					otempcircleinviteeslist.Email = FlipickXML.getTagValue(
							item_element, "Email");
				}
				if (FlipickXML.hasTag(item_element, "FirstName")
						&& FlipickXML.hasTagValue(item_element, "FirstName")) {
					otempcircleinviteeslist.FirstName = FlipickXML
							.getTagValue(item_element, "FirstName");
				}
				if (FlipickXML.hasTag(item_element, "LastName")
						&& FlipickXML.hasTagValue(item_element, "LastName")) {
					otempcircleinviteeslist.LastName = FlipickXML.getTagValue(
							item_element, "LastName");
				}
				if (FlipickXML.hasTag(item_element, "UserCollege")
						&& FlipickXML.hasTagValue(item_element, "UserCollege")) {
					otempcircleinviteeslist.UserCollege = FlipickXML.getTagValue(
							item_element, "UserCollege");
				}
				
				if (FlipickXML.hasTag(item_element, "IsAdded")
						&& FlipickXML.hasTagValue(item_element, "IsAdded")) {
					otempcircleinviteeslist.IsAdded = FlipickXML.getTagValue(
							item_element, "IsAdded");
				}
				
				if (FlipickXML.hasTag(item_element, "IsAdded")
						&& FlipickXML.hasTagValue(item_element, "IsAdded")) {
					otempcircleinviteeslist.IsAdded = FlipickXML.getTagValue(
							item_element, "IsAdded");
				}
				
				if (FlipickXML.hasTag(item_element, "CircleStatusId")
						&& FlipickXML.hasTagValue(item_element, "CircleStatusId")) {
					otempcircleinviteeslist.CircleStatusId = FlipickXML
							.getTagValue(item_element, "CircleStatusId");
				}
				if (FlipickXML.hasTag(item_element, "StatusName")
						&& FlipickXML.hasTagValue(item_element, "StatusName")) {
					otempcircleinviteeslist.StatusName = FlipickXML.getTagValue(
							item_element, "StatusName");
				}
				
				cCircleInviteesList.add(otempcircleinviteeslist);
			}
			
			return cCircleInviteesList;

		}

		
		/**
		 * Same mapping as ParseSuggestedInviteesList; every Invitee element becomes one MyCircle,
		 * in document order.
		 */
		public ArrayList<MyCircle> ParseOnMyPGMEEInviteesList(Document oDocumentCircleInviteesList) {
			ArrayList<MyCircle> cCircleInviteesList = new ArrayList<MyCircle>();

			NodeList NDList = oDocumentCircleInviteesList.getElementsByTagName("Invitee");
			for (int count = 0; count < NDList.getLength(); count++) {
				MyCircle otempcircleinviteeslist = new MyCircle();

				Element item_element = (Element) NDList.item(count);

				if (FlipickXML.hasTag(item_element, "UserId")
						&& FlipickXML.hasTagValue(item_element, "UserId")) {
					otempcircleinviteeslist.UserId = FlipickXML.getTagValue(
							item_element, "UserId");
				}
				if (FlipickXML.hasTag(item_element, "Email")
						&& FlipickXML.hasTagValue(item_element, "Email")) {
					otempcircleinviteeslist.Email = FlipickXML.getTagValue(
							item_element, "Email");
				}
				if (FlipickXML.hasTag(item_element, "FirstName")
						&& FlipickXML.hasTagValue(item_element, "FirstName")) {
					otempcircleinviteeslist.FirstName = FlipickXML
							.getTagValue(item_element, "FirstName");
				}
				if (FlipickXML.hasTag(item_element, "LastName")
						&& FlipickXML.hasTagValue(item_element, "LastName")) {
					otempcircleinviteeslist.LastName = FlipickXML.getTagValue(
							item_element, "LastName");
				}
				if (FlipickXML.hasTag(item_element, "UserCollege")
						&& FlipickXML.hasTagValue(item_element, "UserCollege")) {
					otempcircleinviteeslist.UserCollege = FlipickXML.getTagValue(
							item_element, "UserCollege");
				}
				
				if (FlipickXML.hasTag(item_element, "IsAdded")
						&& FlipickXML.hasTagValue(item_element, "IsAdded")) {
					otempcircleinviteeslist.IsAdded = FlipickXML.getTagValue(
							item_element, "IsAdded");
				}
				
				if (FlipickXML.hasTag(item_element, "IsAdded")
						&& FlipickXML.hasTagValue(item_element, "IsAdded")) {
					otempcircleinviteeslist.IsAdded = FlipickXML.getTagValue(
							item_element, "IsAdded");
				}
				
				if (FlipickXML.hasTag(item_element, "CircleStatusId")
						&& FlipickXML.hasTagValue(item_element, "CircleStatusId")) {
					otempcircleinviteeslist.CircleStatusId = FlipickXML
							.getTagValue(item_element, "CircleStatusId");
				}
				if (FlipickXML.hasTag(item_element, "StatusName")
						&& FlipickXML.hasTagValue(item_element, "StatusName")) {
					otempcircleinviteeslist.StatusName = FlipickXML.getTagValue(
							item_element, "StatusName");
				}
				
				cCircleInviteesList.add(otempcircleinviteeslist);
			}
			
			return cCircleInviteesList;

		}
		/**
		 * One dropdown entry for a circle. is_selected starts false and the parser never sets it,
		 * so every entry begins unselected. As a non-static inner class, each instance is tied to
		 * the MyCircle that created it.
		 */
		public class SubStructureHandler {
			public String CollegeCircle_Id = null;
			public String CircleName = null;
			public String IsOwner = null;
			public Bitmap CircleImage = null;
			public boolean is_selected;
			public List<SubStructureHandler> sub_list;
		}

		/**
		 * Replaces this instance's selected_circles with a fresh list on each call, so repeated
		 * calls do not pile up entries, and returns that same list object. Images are downloaded
		 * per circle, as in ParseGetCircle.
		 */
		public List<SubStructureHandler> parseCirclesDropdown(Document oDoc_about) {

			selected_circles = new ArrayList<SubStructureHandler>();
			NodeList NDList = oDoc_about.getElementsByTagName("Circle");
			for (int count = 0; count < NDList.getLength(); count++) {

				Element item_element = (Element) NDList.item(count);
				SubStructureHandler fill_circles_structure = new SubStructureHandler();

				if (FlipickXML.hasTag(item_element, "CollegeCircleId")
						&& FlipickXML.hasTagValue(item_element, "CollegeCircleId")) {
					fill_circles_structure.CollegeCircle_Id = FlipickXML
							.getTagValue(item_element, "CollegeCircleId");
				}
				if (FlipickXML.hasTag(item_element, "CircleName")
						&& FlipickXML.hasTagValue(item_element, "CircleName")) {
					fill_circles_structure.CircleName = FlipickXML.getTagValue(
							item_element, "CircleName");
				}
				if (FlipickXML.hasTag(item_element, "IsOwner")
						&& FlipickXML.hasTagValue(item_element, "IsOwner")) {
					fill_circles_structure.IsOwner = FlipickXML.getTagValue(
							item_element, "IsOwner");
				}
				if (FlipickXML.hasTag(item_element, "CircleImage")
						&& FlipickXML.hasTagValue(item_element, "CircleImage")) {
					fill_circles_structure.CircleImage = downloadImage(FlipickXML
							.getTagValue(item_element, "CircleImage"));
				}
				selected_circles.add(fill_circles_structure);
			}
			return selected_circles;
		}

		/**
		 * Fetches a URL and decodes it to a Bitmap. It returns null when the stream is
		 * unavailable, the decode fails or an IOException is caught, and exceptions are only
		 * printed.
		 */
		public Bitmap downloadImage(String url) {
			Bitmap bitmap = null;
			InputStream in = null;
			BitmapFactory.Options bmOptions = new BitmapFactory.Options();
			// A sample size of 2 halves both width and height, so a 400x300 image decodes to
			// 200x150, a quarter of the pixels and memory.
			bmOptions.inSampleSize = 2;
			try {
				in = getHttpConnection(url);
				bitmap = BitmapFactory.decodeStream(in, null, bmOptions);
			} catch (IOException e1) {
				e1.printStackTrace();
			} finally {
				// The stream is closed whether decoding succeeded or not; a failed close is only
				// printed.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
				}
			}
			return bitmap;
		}

		// For downloading the image
		private InputStream getHttpConnection(String urlString)
				throws IOException {
			InputStream stream = null;
			// A malformed URL or a failed openConnection throws before the try block, so that
			// IOException reaches downloadImage's catch instead of being swallowed here.
			URL url = new URL(urlString);
			URLConnection connection = url.openConnection();

			try {
				// The cast assumes an HTTP or HTTPS URL; any other scheme fails the cast, which
				// the catch below prints before null is returned.
				HttpURLConnection httpConnection = (HttpURLConnection) connection;
				httpConnection.setRequestMethod("GET");
				httpConnection.connect();

				// Only a 200 reply yields a stream; a redirect or an error status disconnects and
				// returns null. On success the connection stays open until the caller closes the
				// stream.
				if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					stream = httpConnection.getInputStream();
				} else {
					httpConnection.disconnect();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return stream;
		}
	
}
