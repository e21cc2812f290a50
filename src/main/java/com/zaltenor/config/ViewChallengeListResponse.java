/*
 * Turns XML DOM responses about challenges into lists of public-field objects. Two inner classes
 * do the parsing: ViewChallenge reads each LeaderBoardResponse element and ChallengeUser reads
 * each ChallengeUser element. The outer class's two Parse methods create a throwaway inner
 * instance only to call its parser, then keep the returned list in a public field. Each field is
 * copied only when FlipickXML reports that the tag exists and has a value; otherwise it stays
 * null. Because the inner classes are not static, their instances are bound to an outer instance,
 * which the Parse methods supply implicitly.
 */
package com.zaltenor.config;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ViewChallengeListResponse {
	
	
	/**
	 * Null until ParseMyChallengesListResponse runs; after that it is a list, which is empty if
	 * the document has no matching elements.
	 */
	public ArrayList<ViewChallenge> l_viewchallengeList;
	/**
	 * Null until ParseChallengeUserListResponse runs; each call replaces the earlier list.
	 */
	public ArrayList<ChallengeUser> cChallengeUser_list;
	
	public ViewChallengeListResponse()
	{
		l_viewchallengeList = null;
		cChallengeUser_list = null;	
	}
	
	public void ParseMyChallengesListResponse(Document oDocumentResponseList)
	{
		// The instance serves only as a parser; its own fields are never filled.
		ViewChallenge otempChallengeList = new ViewChallenge();
		l_viewchallengeList = otempChallengeList.ParseItemList(oDocumentResponseList);
	}
	
	public void ParseChallengeUserListResponse(Document oDocumentResponseList)
	{
		ChallengeUser otempChallengeList = new ChallengeUser();
		cChallengeUser_list = otempChallengeList.ParseChallengeuser(oDocumentResponseList);
	}

	/**
	 * One challenge entry built from a LeaderBoardResponse element; the StartDate tag is stored in
	 * the lowercase startDate field.
	 */
	public class ViewChallenge
	{
		public String challengeId;
		public String challengeName;
		public String CircleId;
		public String CircleName;
		public String Description;
		public String startDate;
		public String expirationDate;
		public String IsOwner;
		public String StartDate;
		public String IsChallengeOwner;
		
		/**
		 * Left at its default until parsed; the parser then sets "Y" or "N" depending on whether a
		 * ChallengeUserList element is present.
		 */
		public String IsChallengeSubmitted = "N";
	   
	    /**
	     * getElementsByTagName searches the whole document in document order, so
	     * LeaderBoardResponse elements at any depth are collected. The cast to Element holds
	     * because that call returns only elements.
	     */
	    public ArrayList<ViewChallenge> ParseItemList(Document oDocumentCircleList)
	    {
	    	ArrayList<ViewChallenge> l_viewchallengeList = new ArrayList<ViewChallenge>();
	    	
	    	NodeList NDList = oDocumentCircleList.getElementsByTagName("LeaderBoardResponse");
	    	
	    	for (int count = 0; count < NDList.getLength(); count++)
	    	{
	    		ViewChallenge otempchallengeList =  new ViewChallenge();
	    		Element item_element = (Element) NDList.item(count);
	    		
	    		// This check-then-read pattern repeats for every field below, so a missing or
	    		// empty tag leaves that field null instead of overwriting it.
	    		if (FlipickXML.hasTag(item_element, "ChallengeId") && FlipickXML.hasTagValue(item_element, "ChallengeId"))
	    			otempchallengeList.challengeId = FlipickXML.getTagValue(item_element, "ChallengeId");
	    		
	    		if (FlipickXML.hasTag(item_element, "ChallengeName") && FlipickXML.hasTagValue(item_element, "ChallengeName"))
	    			otempchallengeList.challengeName = FlipickXML.getTagValue(item_element, "ChallengeName");
	    		
	    		if (FlipickXML.hasTag(item_element, "CircleId") && FlipickXML.hasTagValue(item_element, "CircleId"))
	    			otempchallengeList.CircleId = FlipickXML.getTagValue(item_element, "CircleId");
	    		
	    		if (FlipickXML.hasTag(item_element, "CircleName") && FlipickXML.hasTagValue(item_element, "CircleName"))
	    			otempchallengeList.CircleName = FlipickXML.getTagValue(item_element, "CircleName");
	    		
	    		if (FlipickXML.hasTag(item_element, "Description") && FlipickXML.hasTagValue(item_element, "Description"))
	    			otempchallengeList.Description = FlipickXML.getTagValue(item_element, "Description");
	    		
	    		if (FlipickXML.hasTag(item_element, "StartDate") && FlipickXML.hasTagValue(item_element, "StartDate"))
	    			otempchallengeList.startDate = FlipickXML.getTagValue(item_element, "StartDate");
	    		
	    		if (FlipickXML.hasTag(item_element, "ExpirationDate") && FlipickXML.hasTagValue(item_element, "ExpirationDate"))
	    			otempchallengeList.expirationDate = FlipickXML.getTagValue(item_element, "ExpirationDate");
	    		
	    		if (FlipickXML.hasTag(item_element, "IsOwner") && FlipickXML.hasTagValue(item_element, "IsOwner"))
	    			otempchallengeList.IsOwner = FlipickXML.getTagValue(item_element, "IsOwner");
	    		
	    		if (FlipickXML.hasTag(item_element, "IsChallengeOwner") && FlipickXML.hasTagValue(item_element, "IsChallengeOwner"))
	    			otempchallengeList.IsChallengeOwner = FlipickXML.getTagValue(item_element, "IsChallengeOwner");
	    		

	    		// The search covers only this element's descendants, so a single ChallengeUserList
	    		// child gives "Y" even when it contains no users.
	    		NodeList NDListChallengeUserList =  item_element.getElementsByTagName("ChallengeUserList");
	    		if (NDListChallengeUserList.getLength() > 0)
	    			otempchallengeList.IsChallengeSubmitted = "Y";
	    		else
	    			otempchallengeList.IsChallengeSubmitted = "N";
	    			
	    			
	    		
	    		// Every matched element adds an entry, even one whose tags were all missing and
	    		// whose fields are all null.
	    		l_viewchallengeList.add(otempchallengeList);
			}
	    	
	    	return l_viewchallengeList;
	    	
	    	
	    }
	    
	}
	
	/**
	 * One participant's result in a challenge, with every value kept as the text the server sent.
	 */
	public class ChallengeUser 
	{
		public String StudentId;
		public String StudentName;
		public String TotalQuestions;
		public String TotalCorrect;
		public String ScoredPercentage;
		public String ElapsedTime;
		public String Studentrank;
		public String IsCurrentuser;
		public String ChallengePapersetId;
	    
		
		/**
		 * Collects every ChallengeUser element in the document into one flat list, including those
		 * nested under different LeaderBoardResponse elements, so an entry carries no link to its
		 * challenge apart from the fields it holds.
		 */
		public ArrayList<ChallengeUser> ParseChallengeuser(Document oDoc)
		{
			ArrayList<ChallengeUser> cChallengeUser_list = new ArrayList<ChallengeUser>();
			NodeList NDListChallengeUser = oDoc.getElementsByTagName("ChallengeUser");
	    	
	    	for (int count = 0; count < NDListChallengeUser.getLength(); count++)
	    	{
	    		ChallengeUser oChallengeUser = new ChallengeUser();
	    		
	    		Element FilterValues_element = (Element) NDListChallengeUser.item(count);
	    		
	    		if(FlipickXML.hasTag(FilterValues_element, "StudentId") && FlipickXML.hasTagValue(FilterValues_element, "StudentId"))
	    			oChallengeUser.StudentId = FlipickXML.getTagValue(FilterValues_element, "StudentId");
	    		
	    		// The server's Name tag maps to StudentName.
	    		if(FlipickXML.hasTag(FilterValues_element, "Name") && FlipickXML.hasTagValue(FilterValues_element, "Name"))
	    			oChallengeUser.StudentName = FlipickXML.getTagValue(FilterValues_element, "Name");
	    		
	    		// Counts, the percentage and the elapsed time are not parsed as numbers; callers
	    		// must convert the strings themselves.
	    		if(FlipickXML.hasTag(FilterValues_element, "TotalQuestions") && FlipickXML.hasTagValue(FilterValues_element, "TotalQuestions"))
	    			oChallengeUser.TotalQuestions = FlipickXML.getTagValue(FilterValues_element, "TotalQuestions");
	    		
	    		if(FlipickXML.hasTag(FilterValues_element, "TotalCorrect") && FlipickXML.hasTagValue(FilterValues_element, "TotalCorrect"))
	    			oChallengeUser.TotalCorrect = FlipickXML.getTagValue(FilterValues_element, "TotalCorrect");
	    		
	    		if(FlipickXML.hasTag(FilterValues_element, "ScoredPercentage") && FlipickXML.hasTagValue(FilterValues_element, "ScoredPercentage"))
	    			oChallengeUser.ScoredPercentage = FlipickXML.getTagValue(FilterValues_element, "ScoredPercentage");
	    		
	    		if(FlipickXML.hasTag(FilterValues_element, "ElapsedTime") && FlipickXML.hasTagValue(FilterValues_element, "ElapsedTime"))
	    			oChallengeUser.ElapsedTime = FlipickXML.getTagValue(FilterValues_element, "ElapsedTime");
	    		
	    		if(FlipickXML.hasTag(FilterValues_element, "IsCurrentuser") && FlipickXML.hasTagValue(FilterValues_element, "IsCurrentuser"))
	    			oChallengeUser.IsCurrentuser = FlipickXML.getTagValue(FilterValues_element, "IsCurrentuser");
	    		
	    		if(FlipickXML.hasTag(FilterValues_element, "Studentrank") && FlipickXML.hasTagValue(FilterValues_element, "Studentrank"))
	    			oChallengeUser.Studentrank = FlipickXML.getTagValue(FilterValues_element, "Studentrank");	
	    		
	    		if(FlipickXML.hasTag(FilterValues_element, "ChallengePapersetId") && FlipickXML.hasTagValue(FilterValues_element, "ChallengePapersetId"))
	    			oChallengeUser.ChallengePapersetId = FlipickXML.getTagValue(FilterValues_element, "ChallengePapersetId");	
	    		
	    		// Added even when no tags matched, so the list length always equals the number of
	    		// ChallengeUser elements.
	    		cChallengeUser_list.add(oChallengeUser);
			}
			return cChallengeUser_list;
			
		}
	}
	
	
	
	
	

}
