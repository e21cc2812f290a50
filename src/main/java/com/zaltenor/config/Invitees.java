/*
 * Serves both as the record for one invitee or circle, through its public fields, and as the
 * service that fills those records from the server. Request methods build a URL from
 * FlipickConfig.ServiceUrl plus a string resource and query parameters, send it through
 * FlipickHTTPService and turn the reply into a DOM Document with XMLParser. The Parse methods then
 * walk that Document's "Invitee" or "Circle" elements, copying each child tag's text through the
 * FlipickXML hasTag, hasTagValue and getTagValue checks, and download any image inline. The filter
 * methods merge entries whose isUserSelected flag is set, and one of them also reads
 * FlipickStaticData.listofsearchInvitesadded.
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

public class Invitees {
	/**
	 * All text fields stay null unless the matching XML tag is present and has a child node; flags
	 * such as IsAdded and IsOwner are kept as the raw tag text, not parsed into booleans.
	 */
	public String FirstName, LastName, Email, UserId, UserCollege, IsAdded,
					CircleStatusId, StatusName, Error,CollegeCircle_Id,CircleName,IsOwner;
	public Bitmap UserImage;
	public Bitmap CircleImage;
	/**
	 * Not set anywhere in this class; the filter methods copy only entries where it is true.
	 */
	public boolean isUserSelected = false;
	/**
	 * Replaced with a new list by parseCirclesDropdown on each call rather than appended to.
	 */
	public List<SubStructureHandler> selected_circles;

	public void ParseMyCircleListResponseDropdown(Document oDocumentResponseList)
	{
		Invitees otempMyCircle = new Invitees();
		selected_circles=new ArrayList<Invitees.SubStructureHandler>();
		// parseCirclesDropdown fills the temporary object's own selected_circles and returns that
		// same list, so after this line both objects share it and the list made on the previous
		// line is no longer referenced.
		selected_circles=otempMyCircle.parseCirclesDropdown(oDocumentResponseList);
	}
	
	/**
	 * Builds the URL as ServiceUrl + "/" + the get_user_circles_list resource + "UserId=" + the
	 * id, with the id not URL-encoded, and parses the reply; any failure from the HTTP or XML step
	 * propagates as a Throwable.
	 */
	public  Document getMyCircleList(Context context,String UserId) throws Throwable
	{
		final String RequestXML=FlipickConfig.ServiceUrl+"/"
				+ context.getResources().getString(R.string.get_user_circles_list)
				+ "UserId=" + UserId;

		FlipickHTTPService httpService= new FlipickHTTPService();
		String ResponseXml=httpService.getMyCircleList(RequestXML);
		XMLParser parser= new XMLParser();
		return parser.getDomElement(ResponseXml);
	}
	

	/**
	 * Sends CircleId, UserId and FilterBy as raw query values without encoding, so they must not
	 * contain characters such as "&" or spaces.
	 */
	public Document CircleInvitees(String Filtervalue,String CollegeCircleId, String UserId,Context context)
			throws Throwable {

		final String httpPostURL = FlipickConfig.ServiceUrl+"/"
				+ context.getResources().getString(R.string.getallcircleinvitees)
				+ "CircleId=" + CollegeCircleId
				+ "&UserId=" + UserId +"&FilterBy="+ Filtervalue;
		

		FlipickHTTPService oServiceInterface = new FlipickHTTPService();
		String ResponseXml = oServiceInterface.CircleInvitees(httpPostURL);
		// toString on a String returns the same object; its only effect is that a null reply
		// throws NullPointerException here before parsing.
		ResponseXml = ResponseXml.toString();

		XMLParser parser = new XMLParser();
		return parser.getDomElement(ResponseXml);

	}
	
	public Document Invitees(String Filtervalue, String UserId,Context context)
			throws Throwable {

		// Same resource as CircleInvitees but without "CircleId=". UserId is passed as the
		// UserId parameter.
		final String httpPostURL = FlipickConfig.ServiceUrl+"/"
				+ context.getResources().getString(R.string.getallcircleinvitees)
				+ "UserId=" + UserId
				+ "&FilterBy=" + Filtervalue;

		FlipickHTTPService oServiceInterface = new FlipickHTTPService();
		String ResponseXml = oServiceInterface.CircleInvitees(httpPostURL);
		ResponseXml = ResponseXml.toString();

		XMLParser parser = new XMLParser();
		return parser.getDomElement(ResponseXml);

	}
	
	/**
	 * The UserId is appended directly after the resource string with no "UserId=" of its own.
	 * SearchText alone goes through Uri.encode, so "ram kumar" is sent as "ram%20kumar".
	 */
	public Document getSearchInvitees(String Filtervalue, String UserId,Context context,String SearchText)
			throws Throwable {

		final String httpPostURL = FlipickConfig.ServiceUrl+"/"
				+ context.getResources().getString(R.string.getsearchbyusercircleinvitees)
				+ UserId
				+ "&FilterBy=" + Filtervalue
				+ context.getResources().getString(R.string.search_text_ext)
				+ Uri.encode(SearchText);

		FlipickHTTPService oServiceInterface = new FlipickHTTPService();
		String ResponseXml = oServiceInterface.CircleInvitees(httpPostURL);
		ResponseXml = ResponseXml.toString();

		XMLParser parser = new XMLParser();
		return parser.getDomElement(ResponseXml);

	}
	
	/**
	 * Uses a fixed "User/GetCircleInvitees" path instead of a string resource, then the same
	 * CircleInvitees service call and parsing as the other invitee requests.
	 */
	public Document ViewMyChallengeInvitees(String Filtervalue,String CircleID, String UserId,Context context)
			throws Throwable {

		final String httpPostURL = FlipickConfig.ServiceUrl+"/"
				+ "User/GetCircleInvitees?CircleId="+CircleID+"&UserId="
				+ UserId
				+ "&FilterBy=" + Filtervalue;

		FlipickHTTPService oServiceInterface = new FlipickHTTPService();
		String ResponseXml = oServiceInterface.CircleInvitees(httpPostURL);
		ResponseXml = ResponseXml.toString();

		XMLParser parser = new XMLParser();
		return parser.getDomElement(ResponseXml);

	}
	

	/**
	 * Posts the Base64 image wrapped in a <string> element as the body, while the name and
	 * extension travel in the URL; only CircleName is encoded, so "My Circle" is sent as
	 * "My%20Circle".
	 */
	public Document CreateNewCircle(String Base64Image, String CircleName, String ImageExt,String UserId,Context context)
			throws Throwable {

		
		final String RequestXml= "<string>"+Base64Image+"</string>";
		
		final String httpPostURL = FlipickConfig.ServiceUrl+"/"
				+ context.getResources().getString(R.string.createcircle)
				+ "CreatedByUserId=" + UserId
				+ "&CircleName=" + Uri.encode(CircleName)+ "&ImageExt=" + ImageExt;

		FlipickHTTPService oServiceInterface = new FlipickHTTPService();
		String ResponseXml = oServiceInterface.CreateCircle(RequestXml, httpPostURL);
		ResponseXml = ResponseXml.toString();

		XMLParser parser = new XMLParser();
		Document oDocCategoryList = parser.getDomElement(ResponseXml);
		// Expects an Error element whose Status text decides success; if the reply has no Error,
		// Status or Message element, the lookups below throw NullPointerException instead of an
		// Exception carrying the server message.
		Element EL_Error = (Element) oDocCategoryList.getElementsByTagName(
				"Error").item(0);

		// The match is exact and case-sensitive, so "success" or " Success" counts as a failure
		// and the server's Message becomes the thrown Exception's text.
		if (!EL_Error.getElementsByTagName("Status").item(0).getFirstChild()
				.getNodeValue().equals("Success")) {

			String ErrMsg = EL_Error.getElementsByTagName("Message").item(0)
					.getFirstChild().getNodeValue();

			throw new Exception(ErrMsg);
		}

		return oDocCategoryList;

	}
	
	
	
	/**
	 * Returns one entry per "Circle" element in document order, even when none of its tags are
	 * present; getElementsByTagName searches all descendants, so a nested element with the same
	 * tag name is the one read if it comes first.
	 */
	public ArrayList<Invitees> ParseGetCircle(Document oDocumentCircleList)
	{
		final ArrayList<Invitees> cCircleList = new ArrayList<Invitees>();
		final NodeList NDList = oDocumentCircleList
				.getElementsByTagName("Circle");
		for (int count = 0; count < NDList.getLength(); count++) {

			Invitees otempcircleList = new Invitees();
			final Element item_element = (Element) NDList.item(count);
			
			// hasTag must come before hasTagValue, because hasTagValue dereferences the first match
			// without checking. Circles with no tags are still added, with null fields.
			if (FlipickXML.hasTag(item_element, "CollegeCircleId")
					&& FlipickXML.hasTagValue(item_element, "CollegeCircleId")) {
				otempcircleList.CollegeCircle_Id = FlipickXML.getTagValue(item_element,
						"CollegeCircleId");
			}
			if (FlipickXML.hasTag(item_element, "CircleName")
					&& FlipickXML.hasTagValue(item_element, "CircleName")) {
				otempcircleList.CircleName= FlipickXML.getTagValue(item_element,
						"CircleName");
			}
			if (FlipickXML.hasTag(item_element, "IsOwner")
					&& FlipickXML.hasTagValue(item_element, "IsOwner")) {
				otempcircleList.IsOwner = FlipickXML.getTagValue(item_element,
						"IsOwner");
			}
			
			// Each circle image is fetched synchronously here, so parsing N circles makes up to N
			// sequential HTTP requests and must run off the Android main thread.
			if (FlipickXML.hasTag(item_element, "CircleImage")
					&& FlipickXML.hasTagValue(item_element, "CircleImage")) {
				otempcircleList.CircleImage = downloadImage(FlipickXML.getTagValue(item_element,
						"CircleImage"));
			}
						
			cCircleList.add(otempcircleList);
		}
		
		return cCircleList;
	}

	/**
	 * Reads only the five identity fields; images, IsAdded and status tags in the reply are
	 * ignored, and no entry is filtered out.
	 */
	public ArrayList<Invitees> ParseCircleInviteesList(Document oDocumentCircleInviteesList)
	{
		final ArrayList<Invitees> cCircleInviteesList = new ArrayList<Invitees>();
		final NodeList NDList = oDocumentCircleInviteesList
				.getElementsByTagName("Invitee");
		for (int count = 0; count < NDList.getLength(); count++) {

			Invitees otempcircleinviteeslist = new Invitees();
			final Element item_element = (Element) NDList.item(count);
			
			if (FlipickXML.hasTag(item_element, "UserId")
					&& FlipickXML.hasTagValue(item_element, "UserId")) {
				otempcircleinviteeslist.UserId = FlipickXML.getTagValue(item_element,
						"UserId");
			}
			if (FlipickXML.hasTag(item_element, "Email")
					&& FlipickXML.hasTagValue(item_element, "Email")) {
				otempcircleinviteeslist.Email = FlipickXML.getTagValue(item_element,
						"Email");
			}
			if (FlipickXML.hasTag(item_element, "FirstName")
					&& FlipickXML.hasTagValue(item_element, "FirstName")) {
				otempcircleinviteeslist.FirstName = FlipickXML.getTagValue(item_element,
						"FirstName");
			}
			if (FlipickXML.hasTag(item_element, "LastName")
					&& FlipickXML.hasTagValue(item_element, "LastName")) {
				otempcircleinviteeslist.LastName = FlipickXML.getTagValue(item_element,
						"LastName");
			}
			
			if (FlipickXML.hasTag(item_element, "UserCollege")
					&& FlipickXML.hasTagValue(item_element, "UserCollege")) {
				otempcircleinviteeslist.UserCollege = FlipickXML.getTagValue(item_element,
						"UserCollege");
			}
			
			cCircleInviteesList.add(otempcircleinviteeslist);
		}
		
		return cCircleInviteesList;
	}

	/**
	 * Appends the selected entries of the first list to Userinviteelist in place and returns that
	 * same list, without checking what the target already holds; for example, selected flags
	 * [true,false,true] append items 0 and 2. A null or empty source leaves the target unchanged.
	 */
	public ArrayList<Invitees> GetFilteredMyPGMEEInviteesList(
			ArrayList<Invitees> cMyPGMEEInviteesLists,ArrayList<Invitees> Userinviteelist)
	{	
		if(cMyPGMEEInviteesLists != null && cMyPGMEEInviteesLists.size() > 0)
		{
			for(int i=0;i<cMyPGMEEInviteesLists.size();i++)
			{
				if(cMyPGMEEInviteesLists.get(i).isUserSelected)
				{
					Userinviteelist.add(cMyPGMEEInviteesLists.get(i));
				}
			}
		
			return Userinviteelist;
		}
		
		return Userinviteelist;
	}
	
	
	
	public ArrayList<Invitees> InviGetFilteredListofSelectedUser(
			ArrayList<Invitees> cMyPGMEEInviteesLists)
	{	
		// The result lists selected search entries first, then whatever remains of
		// cMyPGMEEInviteesLists. If the static search list is null or empty, the given list
		// comes back as it is.
		ArrayList<Invitees> temp_invities_arraylist = new ArrayList<Invitees>();
		if(FlipickStaticData.listofsearchInvitesadded != null && FlipickStaticData.listofsearchInvitesadded.size() > 0)
		{
			for(int i=0;i<FlipickStaticData.listofsearchInvitesadded.size();i++)
			{
				if(FlipickStaticData.listofsearchInvitesadded.get(i).isUserSelected)
				{
					temp_invities_arraylist.add(FlipickStaticData.listofsearchInvitesadded.get(i));
					String UserID = FlipickStaticData.listofsearchInvitesadded.get(i).UserId;
					// Removes every entry of the caller's list with the same UserId, changing that
					// list in place; each selected search entry needs a non-null UserId or equals
					// throws.
					for(int j=0;j<cMyPGMEEInviteesLists.size();j++)
					{
						if(UserID.equals(cMyPGMEEInviteesLists.get(j).UserId))
						{
							cMyPGMEEInviteesLists.remove(j);
							// Stepping j back after remove keeps the element that shifted into
							// slot j from being skipped, e.g. ids [5,5,7] with UserID 5 leave [7]
							// instead of [5,7].
							j--;
						}
					}
				}
			}
			
			// What remains of the caller's list follows the selected search entries; for example,
			// search [A selected] and list [A,B] give [A,B], with A taken from the search list.
			for(int i=0;i<cMyPGMEEInviteesLists.size();i++)
			{
				temp_invities_arraylist.add(cMyPGMEEInviteesLists.get(i));
			}
		
			return temp_invities_arraylist;
		}
		
		return cMyPGMEEInviteesLists;
	}
	
	
	
	
	/**
	 * Works exactly like GetFilteredMyPGMEEInviteesList: selected suggested entries are appended
	 * to Userinviteelist, which is returned as the same object.
	 */
	public ArrayList<Invitees> GetFilteredSuggestedInviteesList(ArrayList<Invitees> cSuggestedInviteeList,ArrayList<Invitees> Userinviteelist)
	{
		if(cSuggestedInviteeList != null && cSuggestedInviteeList.size() > 0)
		{
			for(int i=0;i<cSuggestedInviteeList.size();i++)
			{
				if(cSuggestedInviteeList.get(i).isUserSelected)
					{
					Userinviteelist.add(cSuggestedInviteeList.get(i));
					}
			}
		
			return Userinviteelist;
		}
		
		return Userinviteelist;
	}
	
	/**
	 * Parses every Invitee field, including image and status, then leaves out the entry whose
	 * UserId equals the given one, ignoring case.
	 */
	public ArrayList<Invitees> ParseSuggestedInviteesList(Document oDocumentCircleInviteesList,String UserId)
	{
		final ArrayList<Invitees> cCircleInviteesList = new ArrayList<Invitees>();
		final NodeList NDList = oDocumentCircleInviteesList
				.getElementsByTagName("Invitee");
		for (int count = 0; count < NDList.getLength(); count++) {

			Invitees otempcircleinviteeslist = new Invitees();
			final Element item_element = (Element) NDList.item(count);
			
			if (FlipickXML.hasTag(item_element, "UserId")
					&& FlipickXML.hasTagValue(item_element, "UserId")) {
				otempcircleinviteeslist.UserId = FlipickXML.getTagValue(item_element,
						"UserId");
			}
			if (FlipickXML.hasTag(item_element, "Email")
					&& FlipickXML.hasTagValue(item_element, "Email")) {
				otempcircleinviteeslist.Email = FlipickXML.getTagValue(item_element,
						"Email");
			}
			if (FlipickXML.hasTag(item_element, "FirstName")
					&& FlipickXML.hasTagValue(item_element, "FirstName")) {
				otempcircleinviteeslist.FirstName = FlipickXML.getTagValue(item_element,
						"FirstName");
			}
			if (FlipickXML.hasTag(item_element, "LastName")
					&& FlipickXML.hasTagValue(item_element, "LastName")) {
				otempcircleinviteeslist.LastName = FlipickXML.getTagValue(item_element,
						"LastName");
			}
			
			if (FlipickXML.hasTag(item_element, "UserCollege")
					&& FlipickXML.hasTagValue(item_element, "UserCollege")) {
				otempcircleinviteeslist.UserCollege = FlipickXML.getTagValue(item_element,
						"UserCollege");
			}
			
			if (FlipickXML.hasTag(item_element, "UserImage")
					&& FlipickXML.hasTagValue(item_element, "UserImage")) {
				otempcircleinviteeslist.UserImage = downloadImage(FlipickXML.getTagValue(item_element,
						"UserImage"));
			}
			
			if (FlipickXML.hasTag(item_element, "IsAdded")
					&& FlipickXML.hasTagValue(item_element, "IsAdded")) {
				otempcircleinviteeslist.IsAdded = FlipickXML.getTagValue(item_element,
						"IsAdded");
			}
			if (FlipickXML.hasTag(item_element, "CircleStatusId")
					&& FlipickXML.hasTagValue(item_element, "CircleStatusId")) {
				otempcircleinviteeslist.CircleStatusId = FlipickXML.getTagValue(item_element,
						"CircleStatusId");
			}
			if (FlipickXML.hasTag(item_element, "StatusName")
					&& FlipickXML.hasTagValue(item_element, "StatusName")) {
				otempcircleinviteeslist.StatusName = FlipickXML.getTagValue(item_element,
						"StatusName");
			}
			
			// Every Invitee element needs a UserId with text, because a missing one leaves UserId
			// null and this call throws NullPointerException; a null UserId argument just makes
			// the test false, so the entry is kept.
			if(!otempcircleinviteeslist.UserId.equalsIgnoreCase(UserId) )
				{
					cCircleInviteesList.add(otempcircleinviteeslist);
				}
		}
		
		return cCircleInviteesList;
	}
		
		/**
		 * Same field parsing as ParseSuggestedInviteesList, including the per-entry image
		 * downloads, but keeps every entry.
		 */
		public ArrayList<Invitees> ParseOnMyPGMEEInviteesList(Document oDocumentCircleInviteesList)
		{
			final ArrayList<Invitees> cCircleInviteesList = new ArrayList<Invitees>();
			final NodeList NDList = oDocumentCircleInviteesList
					.getElementsByTagName("Invitee");
			for (int count = 0; count < NDList.getLength(); count++) {

				Invitees otempcircleinviteeslist = new Invitees();
				final Element item_element = (Element) NDList.item(count);
				
				if (FlipickXML.hasTag(item_element, "UserId")
						&& FlipickXML.hasTagValue(item_element, "UserId")) {
					otempcircleinviteeslist.UserId = FlipickXML.getTagValue(item_element,
							"UserId");
				}
				if (FlipickXML.hasTag(item_element, "Email")
						&& FlipickXML.hasTagValue(item_element, "Email")) {
					otempcircleinviteeslist.Email = FlipickXML.getTagValue(item_element,
							"Email");
				}
				if (FlipickXML.hasTag(item_element, "FirstName")
						&& FlipickXML.hasTagValue(item_element, "FirstName")) {
					otempcircleinviteeslist.FirstName = FlipickXML.getTagValue(item_element,
							"FirstName");
				}
				if (FlipickXML.hasTag(item_element, "LastName")
						&& FlipickXML.hasTagValue(item_element, "LastName")) {
					otempcircleinviteeslist.LastName = FlipickXML.getTagValue(item_element,
							"LastName");
				}
				
				if (FlipickXML.hasTag(item_element, "UserCollege")
						&& FlipickXML.hasTagValue(item_element, "UserCollege")) {
					otempcircleinviteeslist.UserCollege = FlipickXML.getTagValue(item_element,
							"UserCollege");
				}
				
				if (FlipickXML.hasTag(item_element, "UserImage")
						&& FlipickXML.hasTagValue(item_element, "UserImage")) {
					otempcircleinviteeslist.UserImage = downloadImage(FlipickXML.getTagValue(item_element,
							"UserImage"));
				}
				
				if (FlipickXML.hasTag(item_element, "IsAdded")
						&& FlipickXML.hasTagValue(item_element, "IsAdded")) {
					otempcircleinviteeslist.IsAdded = FlipickXML.getTagValue(item_element,
							"IsAdded");
				}
				if (FlipickXML.hasTag(item_element, "CircleStatusId")
						&& FlipickXML.hasTagValue(item_element, "CircleStatusId")) {
					otempcircleinviteeslist.CircleStatusId = FlipickXML.getTagValue(item_element,
							"CircleStatusId");
				}
				if (FlipickXML.hasTag(item_element, "StatusName")
						&& FlipickXML.hasTagValue(item_element, "StatusName")) {
					otempcircleinviteeslist.StatusName = FlipickXML.getTagValue(item_element,
							"StatusName");
				}
				
				cCircleInviteesList.add(otempcircleinviteeslist);
			}
			
			return cCircleInviteesList;
		}

		/**
		 * Overwrites this object's selected_circles with a new list and returns it, so an earlier
		 * reference to the old list stops seeing updates; the fields read match ParseGetCircle but
		 * go into SubStructureHandler entries.
		 */
		public List<SubStructureHandler> parseCirclesDropdown(Document oDoc_about)
		{
			selected_circles=new ArrayList<Invitees.SubStructureHandler>();
			
			final NodeList NDList = oDoc_about
					.getElementsByTagName("Circle");
			for (int count = 0; count < NDList.getLength(); count++) {
				final Element item_element = (Element) NDList.item(count);
				SubStructureHandler fill_circles_structure=new SubStructureHandler();
				    
				if (FlipickXML.hasTag(item_element, "CollegeCircleId")
						&& FlipickXML.hasTagValue(item_element, "CollegeCircleId")) {
					fill_circles_structure.CollegeCircle_Id = FlipickXML.getTagValue(item_element,
							"CollegeCircleId");
				}
				if (FlipickXML.hasTag(item_element, "CircleName")
						&& FlipickXML.hasTagValue(item_element, "CircleName")) {
					fill_circles_structure.CircleName = FlipickXML.getTagValue(item_element,
							"CircleName");
				}
				if (FlipickXML.hasTag(item_element, "IsOwner")
						&& FlipickXML.hasTagValue(item_element, "IsOwner")) {
					fill_circles_structure.IsOwner = FlipickXML.getTagValue(item_element,
							"IsOwner");
				}
				
				if (FlipickXML.hasTag(item_element, "CircleImage")
						&& FlipickXML.hasTagValue(item_element, "CircleImage")) {
					fill_circles_structure.CircleImage = downloadImage(FlipickXML.getTagValue(item_element,
							"CircleImage"));
				}
							
				selected_circles.add(fill_circles_structure);
			}
			return selected_circles;
		}

		/**
		 * An inner (non-static) class, so each instance is tied to an enclosing Invitees and can
		 * only be created through one; is_selected and sub_list are not filled by the parsing
		 * here.
		 */
		public class SubStructureHandler
		{
			public String CircleName, CollegeCircle_Id, IsOwner;
			public Bitmap CircleImage;

			public boolean is_selected;
			public List<SubStructureHandler> sub_list; 
			
			
		}
	
		/**
		 * Returns null rather than throwing when the URL is malformed, the connection fails, the
		 * status is not 200 or the data does not decode, since BitmapFactory.decodeStream yields
		 * null for a null stream.
		 */
		public Bitmap downloadImage(String url) {
			
			Bitmap bitmap = null;
			BitmapFactory.Options bmOptions = new BitmapFactory.Options();
			// inSampleSize 2 halves both dimensions, so a 400x300 image decodes to 200x150, a
			// quarter of the pixels and memory.
			bmOptions.inSampleSize = 2;
			InputStream stream = null;
			try {
				stream = getHttpConnection(url);
				bitmap = BitmapFactory.decodeStream(stream, null, bmOptions);
			} catch (IOException e1) {
			e1.printStackTrace();
			} finally {
				// stream is null when the server did not answer with HTTP 200
				if (stream != null) {
					try {
						// Closing the stream falls to this method, because getHttpConnection hands
						// over the open stream without disconnecting on success.
						stream.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
				}
			}

			
			return bitmap;
		}

		// Makes HttpURLConnection and returns InputStream
		private InputStream getHttpConnection(String urlString) throws IOException {

			InputStream stream = null;
			URL url = new URL(urlString);
			URLConnection connection = url.openConnection();

			try {
				HttpURLConnection httpConnection = (HttpURLConnection) connection;
				httpConnection.setRequestMethod("GET");
				httpConnection.connect();

				if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					stream = httpConnection.getInputStream();
				} else {
					// Non-200 replies are disconnected at once and null is returned, so callers
					// treat a null stream as no image.
					httpConnection.disconnect();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return stream;
		}
}
