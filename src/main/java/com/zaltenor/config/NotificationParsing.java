/*
 * Turns a notification-list XML response into a list of challenge-notification beans.
 * ParseNotificationListResponse creates a NotificationList only to call its parse method. That
 * method first reads the document-wide AcceptedId and DeclinedId into that instance. It then
 * builds one bean per ChallengeNotification element and copies those two ids into every bean. The
 * result replaces cNotificationList, and the same call sets count to the number of beans.
 */
package com.zaltenor.config;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NotificationParsing {
	
	// Declare variables
	public ArrayList<NotificationList> cNotificationList = null;
	/**
	 * Written by the inner parser through the enclosing instance, because NotificationList has no
	 * field with this name.
	 */
	public int count=0;


	/*
	 * Method : ParseNotificationListResponse Discription : Parse
	 * GetNotificationListResponse document.
	 */
	public void ParseNotificationListResponse(Document oDocumentNotification) {
		NotificationList otempNotificationList = new NotificationList();
		cNotificationList = otempNotificationList.ParseNotificationList(oDocumentNotification);

	}

	// Data bean for a single challenge notification
	public class NotificationList {
		
		// Declare variables
			public String AcceptedId, ChallengeId, CollegeCircleId, DeclinedId, Message;
			
			// Parse GetNotificationListResponse document specific data's
			public ArrayList<NotificationList> ParseNotificationList(Document oDocumentNotification) {
				ArrayList<NotificationList> cNotificationList = new ArrayList<NotificationList>();
				
				// Only the first AcceptedId anywhere in the document is read; item(0) yields null
				// when there is none, and the field then stays null.
				Element EL_AcceptId = (Element) oDocumentNotification.getElementsByTagName("AcceptedId").item(0);
				if(EL_AcceptId != null)
				{
					if((EL_AcceptId.getTextContent() != null))
					{
						AcceptedId = EL_AcceptId.getTextContent();
					}
				}
				
				Element EL_DeclinedId = (Element) oDocumentNotification.getElementsByTagName("DeclinedId").item(0);
				if(EL_DeclinedId != null)
				{
					if((EL_DeclinedId.getTextContent() != null))
					{
						DeclinedId = EL_DeclinedId.getTextContent();
					}
				}
				
				
				
				// Initialization
				NodeList NDList = oDocumentNotification.getElementsByTagName("ChallengeNotification");
				// Two ChallengeNotification elements give count 2. The loop below declares its own
				// local count, so only this assignment changes the field.
				if (NDList.getLength() > 0)
					count = NDList.getLength();
				else
					count = 0;
				
				// To get each elements in document and add it into data bean class
				for (int count = 0; count < NDList.getLength(); count++) {
					NotificationList otempcNotificationList = new NotificationList();
					
					Element item_element = (Element) NDList.item(count);
					
					// A field is set only when hasTag and hasTagValue both pass, so a missing or
					// empty element leaves it null.
					if (FlipickXML.hasTag(item_element, "CollegeCircleId"))
						if (FlipickXML.hasTagValue(item_element, "CollegeCircleId"))
							otempcNotificationList.CollegeCircleId = FlipickXML.getTagValue(item_element, "CollegeCircleId");
					if (FlipickXML.hasTag(item_element, "ChallengeId"))
						if (FlipickXML.hasTagValue(item_element, "ChallengeId"))
							otempcNotificationList.ChallengeId = FlipickXML.getTagValue(item_element, "ChallengeId");
					if (FlipickXML.hasTag(item_element, "Message"))
						if (FlipickXML.hasTagValue(item_element, "Message"))
							otempcNotificationList.Message = FlipickXML.getTagValue(item_element, "Message");
					// Every bean gets the same document-level ids: an AcceptedId of "7" gives "7"
					// on each of two beans.
					otempcNotificationList.AcceptedId = AcceptedId;
					otempcNotificationList.DeclinedId = DeclinedId;
					cNotificationList.add(otempcNotificationList);
				}
				
				return cNotificationList;

			}
	}

}
