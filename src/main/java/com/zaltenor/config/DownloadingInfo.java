/*
 * Holds one course's download state as strings, defaulting to not downloaded, not downloading
 * ("N"), not updated and "0" percent.
 */
package com.zaltenor.config;

public class DownloadingInfo 
{
	public String CourseId = "";
	public String HasBookDownloaded = "false";
	public String HasBookDownloading = "N";
	public String HasBookUpdated = "false";
	public String CurrentPercentage = "0";
	
	public void GetDownloadingInfo()
	{
		
	}
	public void SetDownloadingInfo()
	{
		
	}
}
