/*
 * Plain data holder for one topic node. Topics nest through sub_topic, and the flag fields default
 * to "Y", "N" or "F" strings rather than booleans.
 */
package com.zaltenor.config;

public class Topic {


	public String Title; 
	public String Detail; 
	public String Type; 
	public String ZipUrl; 
	public String Index; 
	public String ThumbnailPath; 
	public String PageLink; 
	public String Contentdescription; 
	public Topic sub_topic[]; 
	public String topic_visible ="Y";
	public String subtopic_visible ="Y";
	public String PriceType ="F";
	public String topicID;
	public String testmasterid;
	public String is_video_downloaded="N";
	public String isplayerembeded="N";
	public String is_asset_downloaded="N";
	public String is_bookmark="N,0";
	public String StreamUrl="N";
	
}
