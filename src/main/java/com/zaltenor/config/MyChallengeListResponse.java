/*
 * Turns an XML response listing challenges into two lists: challenges the user owns and challenges
 * the user has accepted. Each outer parse method creates a throwaway MyChallenge only to call one
 * of its parsers. That parser walks every "Challenge" element in the document and copies each
 * recognised child tag into a new MyChallenge. The two parsers read the same fields and differ
 * only in the IsChallengeOwner value they keep, "Y" or "N", and each outer call replaces its own
 * list.
 */
package com.zaltenor.config;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MyChallengeListResponse 
{
	/**
	 * Null until the matching parse method runs. Each parse call replaces the list instead of
	 * adding to it.
	 */
	public ArrayList<MyChallenge> cMyChallengeList = null;
	public ArrayList<MyChallenge> cMyAcceptedChallengeList = null;

	/**
	 * A non-static inner class, so every MyChallenge, including each one the parsers create, holds
	 * a reference to the enclosing response object. Fields that a Challenge element leaves out
	 * stay null, except ischallengeSelected, which starts false.
	 */
	public class MyChallenge
	{
		public String challengeId;
		public String challengeName;
		public String startDate;
		public String expirationDate;
		public String isChallengeOwner;
		public String ChallengePapersetId;
		public boolean ischallengeSelected;
		
		public MyChallenge()
		{
			this.ischallengeSelected = false;
		}

		public ArrayList<MyChallenge> ParseItemList(Document oDocumentCircleList)
		{
			ArrayList<MyChallenge> cMyChallengeList = new ArrayList<MyChallenge>();
			
			// The DOM lookup matches "Challenge" elements at any depth, in document order. A
			// document with none yields an empty list.
			NodeList NDList = oDocumentCircleList.getElementsByTagName("Challenge");
		    for(int count=0;count<NDList.getLength();count++)
			{
		    	MyChallenge otempchallengeList = new MyChallenge();
				Element item_element = (Element) NDList.item(count);
				// A field is copied only when both FlipickXML checks pass for its tag; otherwise
				// it stays null.
				if(FlipickXML.hasTag(item_element, "Id") && FlipickXML.hasTagValue(item_element, "Id"))
				    otempchallengeList.challengeId =  FlipickXML.getTagValue(item_element, "Id");
				if(FlipickXML.hasTag(item_element, "Name") && FlipickXML.hasTagValue(item_element, "Name"))
				    otempchallengeList.challengeName =  FlipickXML.getTagValue(item_element, "Name");
				if(FlipickXML.hasTag(item_element, "StartDate") && FlipickXML.hasTagValue(item_element, "StartDate"))
				    otempchallengeList.startDate =  FlipickXML.getTagValue(item_element, "StartDate");
				if(FlipickXML.hasTag(item_element, "ExpirationDate") && FlipickXML.hasTagValue(item_element, "ExpirationDate"))
				    otempchallengeList.expirationDate =  FlipickXML.getTagValue(item_element, "ExpirationDate");
				if(FlipickXML.hasTag(item_element, "IsChallengeOwner") && FlipickXML.hasTagValue(item_element, "IsChallengeOwner"))
				    otempchallengeList.isChallengeOwner =  FlipickXML.getTagValue(item_element, "IsChallengeOwner");
				if(FlipickXML.hasTag(item_element, "ChallengePapersetId") && FlipickXML.hasTagValue(item_element, "ChallengePapersetId"))
				    otempchallengeList.ChallengePapersetId =  FlipickXML.getTagValue(item_element, "ChallengePapersetId");
				otempchallengeList.ischallengeSelected = false;
				// Only an owner value exactly equal to "Y" is kept. A missing IsChallengeOwner tag
				// or any other value, such as "y", drops the element from this list.
				if(otempchallengeList.isChallengeOwner!= null && otempchallengeList.isChallengeOwner.equals("Y"))
					cMyChallengeList.add(otempchallengeList);
			}
			return cMyChallengeList;
		}

		public ArrayList<MyChallenge> ParseAcceptedCahllengeList(
				Document oDocumentCircleList)
		{
			ArrayList<MyChallenge> cMyAcceptedChallengeList = new ArrayList<MyChallenge>();
			
			NodeList NDList = oDocumentCircleList.getElementsByTagName("Challenge");
		    for(int count=0;count<NDList.getLength();count++)
		    {
		    	MyChallenge otempchallengeList = new MyChallenge();
				Element item_element = (Element) NDList.item(count);
				
				if(FlipickXML.hasTag(item_element, "Id") && FlipickXML.hasTagValue(item_element, "Id"))
				    otempchallengeList.challengeId =  FlipickXML.getTagValue(item_element, "Id");
				if(FlipickXML.hasTag(item_element, "Name") && FlipickXML.hasTagValue(item_element, "Name"))
				    otempchallengeList.challengeName =  FlipickXML.getTagValue(item_element, "Name");
				if(FlipickXML.hasTag(item_element, "StartDate") && FlipickXML.hasTagValue(item_element, "StartDate"))
				    otempchallengeList.startDate =  FlipickXML.getTagValue(item_element, "StartDate");
				if(FlipickXML.hasTag(item_element, "ExpirationDate") && FlipickXML.hasTagValue(item_element, "ExpirationDate"))
				    otempchallengeList.expirationDate =  FlipickXML.getTagValue(item_element, "ExpirationDate");
				if(FlipickXML.hasTag(item_element, "IsChallengeOwner") && FlipickXML.hasTagValue(item_element, "IsChallengeOwner"))
				    otempchallengeList.isChallengeOwner =  FlipickXML.getTagValue(item_element, "IsChallengeOwner");
				if(FlipickXML.hasTag(item_element, "ChallengePapersetId") && FlipickXML.hasTagValue(item_element, "ChallengePapersetId"))
				    otempchallengeList.ChallengePapersetId =  FlipickXML.getTagValue(item_element, "ChallengePapersetId");
				otempchallengeList.ischallengeSelected = false;
				// Keeps only elements whose owner value is exactly "N". Elements without the tag
				// are dropped here as well, so a challenge can appear in neither list.
				if(otempchallengeList.isChallengeOwner != null && otempchallengeList.isChallengeOwner.equals("N"))
					cMyAcceptedChallengeList.add(otempchallengeList);
			}
			return cMyAcceptedChallengeList;
		}
	}
	
	public void ParseMyChallengesListResponse(Document oDocumentResponseList)
	{
		// The instance exists only to reach the inner parser. Its own fields are never read.
		MyChallenge otempChallengeList = new MyChallenge();
		cMyChallengeList = otempChallengeList.ParseItemList(oDocumentResponseList);
	}
	
	public void ParseMyAcceptedChallengesListResponse(Document oDocumentResponseList)
	{
		MyChallenge otempChallengeList = new MyChallenge();
		cMyAcceptedChallengeList = otempChallengeList.ParseAcceptedCahllengeList(oDocumentResponseList);
	}
}
