/*
 * Turns a leaderboard XML document into a list of QuickChallenge entries kept in list_leaderboard.
 * Each of the two outer Parse...Response methods builds a throwaway QuickChallenge and calls the
 * matching inner parser. The two inner parsers share the same field-by-field copy logic. They
 * differ only in the element name they collect: "QuickChallengeUser" or "ChallengeUser". Callers
 * must run one parse method before reading list_leaderboard.
 */
package com.zaltenor.config;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class QuickChallengeListResponse 
{
	/**
	 * Stays null until a Parse...Response method runs. Each call replaces it with a new list
	 * rather than appending, so a later parse discards the earlier result.
	 */
	public  ArrayList<QuickChallenge> list_leaderboard = null;

	/**
	 * An inner, non-static class, so every instance is tied to an enclosing
	 * QuickChallengeListResponse. The new QuickChallenge() calls inside its parsers reuse that
	 * same outer instance.
	 */
	public class QuickChallenge
	{
		/**
		 * Every value is kept as the raw XML text. Numbers such as TotalCorrect or
		 * ScoredPercentage are not converted, so callers must parse them and cope with null.
		 */
		public String StudentId;
		public String Name;
		public String TotalQuestions;
		public String TotalCorrect;
		public String ScoredPercentage;
		public String ElapsedTime;
		public String IsCurrentuser;
		public String Studentrank;
		public String UserPapersetId;
		public String Expirationdate;
		public String TestmasterId;
		public String TestName;
		public String Startdate;
		public String Description;		
		
		/**
		 * Reads only the receiver's enclosing instance and none of its own fields. The object it
		 * is called on serves only as an entry point.
		 */
		public ArrayList<QuickChallenge> ParseLeaderBoardList(Document oDocumentLeaderList)
    	{
			ArrayList<QuickChallenge> list_leaderboard = new ArrayList<QuickChallengeListResponse.QuickChallenge>();
			
    		// getElementsByTagName matches descendants at any depth, in document order. A document
    		// with no such element yields an empty list, not null.
    		NodeList NDList = oDocumentLeaderList.getElementsByTagName("QuickChallengeUser");
    		for(int count = 0; count < NDList.getLength(); count++)
    		{
    			QuickChallenge otempQuickChallenge = new QuickChallenge();
    			// The cast cannot fail, because getElementsByTagName returns only Element nodes.
    			Element item_element = (Element) NDList.item(count);
    			// A field is set only when both hasTag and hasTagValue return true for its tag.
    			// Otherwise it stays null, so callers must expect null for any field.
    			if(FlipickXML.hasTag(item_element,"StudentId")){
					if(FlipickXML.hasTagValue(item_element,"StudentId")){
						otempQuickChallenge.StudentId=FlipickXML.getTagValue(item_element,"StudentId");
					}
				}
    			if(FlipickXML.hasTag(item_element,"Name")){
					if(FlipickXML.hasTagValue(item_element,"Name")){
						otempQuickChallenge.Name=FlipickXML.getTagValue(item_element,"Name");
					}
				}
    			if(FlipickXML.hasTag(item_element,"TotalQuestions")){
					if(FlipickXML.hasTagValue(item_element,"TotalQuestions")){
						otempQuickChallenge.TotalQuestions=FlipickXML.getTagValue(item_element,"TotalQuestions");
					}
				}
    			if(FlipickXML.hasTag(item_element,"TotalCorrect")){
					if(FlipickXML.hasTagValue(item_element,"TotalCorrect")){
						otempQuickChallenge.TotalCorrect=FlipickXML.getTagValue(item_element,"TotalCorrect");
					}
				}
    			if(FlipickXML.hasTag(item_element,"ScoredPercentage")){
					if(FlipickXML.hasTagValue(item_element,"ScoredPercentage")){
						otempQuickChallenge.ScoredPercentage=FlipickXML.getTagValue(item_element,"ScoredPercentage");
					}
				}
    			if(FlipickXML.hasTag(item_element,"ElapsedTime")){
					if(FlipickXML.hasTagValue(item_element,"ElapsedTime")){
						otempQuickChallenge.ElapsedTime=FlipickXML.getTagValue(item_element,"ElapsedTime");
					}
				}
    			if(FlipickXML.hasTag(item_element,"IsCurrentuser")){
					if(FlipickXML.hasTagValue(item_element,"IsCurrentuser")){
						otempQuickChallenge.IsCurrentuser=FlipickXML.getTagValue(item_element,"IsCurrentuser");
					}
				}
    			if(FlipickXML.hasTag(item_element,"Studentrank")){
					if(FlipickXML.hasTagValue(item_element,"Studentrank")){
						otempQuickChallenge.Studentrank=FlipickXML.getTagValue(item_element,"Studentrank");
					}
				}
    			if(FlipickXML.hasTag(item_element,"UserPapersetId")){
					if(FlipickXML.hasTagValue(item_element,"UserPapersetId")){
						otempQuickChallenge.UserPapersetId=FlipickXML.getTagValue(item_element,"UserPapersetId");
					}
				}
				
    			// Every matching element adds one entry, even one with none of the child tags;
    			// such an entry has all fields null.
    			list_leaderboard.add(otempQuickChallenge);
    		}
    		return list_leaderboard;
    	}
		/**
		 * Same field copying as ParseLeaderBoardList, but it collects "ChallengeUser" elements
		 * instead of "QuickChallengeUser". Changes to the field list must be made in both methods.
		 */
		public ArrayList<QuickChallenge> ParseChallangeLeaderBoardList(Document oDocumentLeaderList)
    	{
			ArrayList<QuickChallenge> list_leaderboard = new ArrayList<QuickChallengeListResponse.QuickChallenge>();
			
    		NodeList NDList = oDocumentLeaderList.getElementsByTagName("ChallengeUser");
    		for(int count = 0; count < NDList.getLength(); count++)
    		{
    			QuickChallenge otempQuickChallenge = new QuickChallenge();
    			Element item_element = (Element) NDList.item(count);
    			
    			if(FlipickXML.hasTag(item_element,"StudentId")){
					if(FlipickXML.hasTagValue(item_element,"StudentId")){
						otempQuickChallenge.StudentId=FlipickXML.getTagValue(item_element,"StudentId");
					}
				}
    			if(FlipickXML.hasTag(item_element,"Name")){
					if(FlipickXML.hasTagValue(item_element,"Name")){
						otempQuickChallenge.Name=FlipickXML.getTagValue(item_element,"Name");
					}
				}
    			if(FlipickXML.hasTag(item_element,"TotalQuestions")){
					if(FlipickXML.hasTagValue(item_element,"TotalQuestions")){
						otempQuickChallenge.TotalQuestions=FlipickXML.getTagValue(item_element,"TotalQuestions");
					}
				}
    			if(FlipickXML.hasTag(item_element,"TotalCorrect")){
					if(FlipickXML.hasTagValue(item_element,"TotalCorrect")){
						otempQuickChallenge.TotalCorrect=FlipickXML.getTagValue(item_element,"TotalCorrect");
					}
				}
    			if(FlipickXML.hasTag(item_element,"ScoredPercentage")){
					if(FlipickXML.hasTagValue(item_element,"ScoredPercentage")){
						otempQuickChallenge.ScoredPercentage=FlipickXML.getTagValue(item_element,"ScoredPercentage");
					}
				}
    			if(FlipickXML.hasTag(item_element,"ElapsedTime")){
					if(FlipickXML.hasTagValue(item_element,"ElapsedTime")){
						otempQuickChallenge.ElapsedTime=FlipickXML.getTagValue(item_element,"ElapsedTime");
					}
				}
    			if(FlipickXML.hasTag(item_element,"IsCurrentuser")){
					if(FlipickXML.hasTagValue(item_element,"IsCurrentuser")){
						otempQuickChallenge.IsCurrentuser=FlipickXML.getTagValue(item_element,"IsCurrentuser");
					}
				}
    			if(FlipickXML.hasTag(item_element,"Studentrank")){
					if(FlipickXML.hasTagValue(item_element,"Studentrank")){
						otempQuickChallenge.Studentrank=FlipickXML.getTagValue(item_element,"Studentrank");
					}
				}
    			if(FlipickXML.hasTag(item_element,"UserPapersetId")){
					if(FlipickXML.hasTagValue(item_element,"UserPapersetId")){
						otempQuickChallenge.UserPapersetId=FlipickXML.getTagValue(item_element,"UserPapersetId");
					}
				}
				
    			list_leaderboard.add(otempQuickChallenge);
    		}
    		return list_leaderboard;
    	}
	}
	/**
	 * The temporary QuickChallenge is only a way to reach the parser and is dropped afterwards.
	 * Only the returned list is kept.
	 */
	public  void ParseLeaderboardListResponse(Document oDocumentResponseList)
	{
		QuickChallenge otempQuickChallenge = new QuickChallenge();
		list_leaderboard=otempQuickChallenge.ParseLeaderBoardList(oDocumentResponseList);
	}
	/**
	 * Fills list_leaderboard from "ChallengeUser" elements, replacing whatever an earlier parse
	 * stored.
	 */
	public  void ParseChallengeLeaderboardListResponse(Document oDocumentResponseList)
	{
		QuickChallenge otempQuickChallenge = new QuickChallenge();
		list_leaderboard=otempQuickChallenge.ParseChallangeLeaderBoardList(oDocumentResponseList);
	}
}
