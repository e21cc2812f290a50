/*
 * Shows one ViewPager page by rendering a course page URL in an XWalkView. newInstance copies the
 * page link and page data into fields and also into the arguments Bundle, and onCreateView reads
 * them back from the Bundle, so they survive when the system re-creates the fragment. pager and
 * pagerActivity are kept only as fields, and pagerActivity falls back to getActivity(). The view
 * gets a tablet or phone JavaScript bridge under the name AndroidFunction and then loads url. The
 * lifecycle overrides pause, resume and destroy the XWalkView before the fragment's own callbacks
 * run.
 */
package com.zaltenor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickStaticData;
import com.zaltenor.config.PageInfo;

import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

@SuppressLint("NewApi")
public class BrowserFragment extends Fragment {

	/**
	 * A static WebView reference that is shared by all instances.
	 */
	public static WebView oCuuWebView = null;
	
	String url;
	WebView Webview;
	XWalkView xWalkWebView;
	String Page_Link = "";
	
	// Curriculum JS Interface Object 
	CurriculumJSInterface oCurriculumJSInterface;
	CurriculumJSInterface_test oCurriculumJSInterfacetest;

	int currentPageIndex;   
	ViewPager pager;
	String videoType ; 
	String Price_type;
	Activity pagerActivity;
	View view; //rootView 

	ViewPagerMobileActivityJSInterface oViewPagerMobileActivityJSInterface;
	ViewPagerMobileActivityJSInterface_xwalk oViewPagerMobileActivityJSInterface_xwalk;

	@JavascriptInterface
	@SuppressLint({ "SetJavaScriptEnabled" })
	public static Fragment newInstance(PageInfo pageInfo, ViewPager MyPager ,Activity pagerActivity1,String PageLink,int pageIndex, String Decrypt_pageUrl,String Price_type) {
		BrowserFragment f = new BrowserFragment();

		// The page URL comes from PageInfo.Xhtml_Path_PageLink and the video type from
		// PageInfo.Type.
		f.url = pageInfo.Xhtml_Path_PageLink;

		f.pager = MyPager;
		f.currentPageIndex = pageIndex;
		f.pagerActivity = pagerActivity1;
		f.Page_Link = PageLink;
		f.videoType = pageInfo.Type ;
		f.Price_type = Price_type;
		// A fragment that the system re-creates is built without newInstance, so only these Bundle
		// values come back; the field assignments above hold just for the first instance.
		Bundle args = new Bundle();
		args.putString("url", f.url);
		args.putInt("currentPageIndex", f.currentPageIndex);
		args.putString("Page_Link", f.Page_Link);
		args.putString("videoType", f.videoType);
		args.putString("Price_type", f.Price_type);
		f.setArguments(args);
		return f;
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
				
		Bundle args = getArguments();
		if (args != null) {
			url = args.getString("url");
			currentPageIndex = args.getInt("currentPageIndex");
			Page_Link = args.getString("Page_Link");
			videoType = args.getString("videoType");
			Price_type = args.getString("Price_type");
			// pagerActivity is not stored in the Bundle, so after re-creation it is taken from the
			// hosting activity.
			if (pagerActivity == null) pagerActivity = getActivity();
		}

		view = inflater.inflate(R.layout.browserfragmentviewpager, container, false);

		xWalkWebView = (XWalkView) view.findViewById(R.id.xwalkview_sec);
		xWalkWebView.setTag(currentPageIndex);  

		xWalkWebView.getNavigationHistory().clear();
		xWalkWebView.setDrawingCacheEnabled(true);
		// The resource client is built for this same xWalkWebView, so its
		// shouldOverrideUrlLoading, which passes the field rather than its view argument, refers
		// to the same view.
		xWalkWebView.setResourceClient(new XWalkResourceClientBase(xWalkWebView));

		// Tablets get CurriculumJSInterface and phones get
		// ViewPagerMobileActivityJSInterface_xwalk. Both are registered as AndroidFunction, so
		// page scripts call the same name on either device, and both are built with pagerActivity.
		if(getResources().getBoolean(R.bool.isTablet))
		{
			CurriculumJSInterface myJavaScriptInterface = new CurriculumJSInterface(pagerActivity);
			xWalkWebView.addJavascriptInterface(myJavaScriptInterface, "AndroidFunction");
		}
		else
		{
			oViewPagerMobileActivityJSInterface_xwalk = new ViewPagerMobileActivityJSInterface_xwalk(pagerActivity);
			xWalkWebView.addJavascriptInterface(oViewPagerMobileActivityJSInterface_xwalk,"AndroidFunction");
		}

		xWalkWebView.setHorizontalScrollBarEnabled(false);

		// The purchase flag is read only for the checks below. LocalContentFromSDCard is consulted
		// only when FlipickConfig.isSdcard is set, and every branch ends in load(url, null).
		String CoursePurchased = FlipickStaticData.oStaticCourse.getIs_course_purchased();
		if (FlipickConfig.isSdcard) {
			String ContentType = FlipickStaticData.oStaticCourse.getLocalContentFromSDCard();
			if (ContentType.equalsIgnoreCase("Y")) {
				
					if(getResources().getBoolean(R.bool.isTablet))
					{
						if(videoType != null && !videoType.equalsIgnoreCase("")) 
						{
							xWalkWebView.load(url, null);
					    }
						else if( Price_type.equalsIgnoreCase("F") || CoursePurchased.equalsIgnoreCase("true") || Price_type.equalsIgnoreCase(" ") ) 
						{
							xWalkWebView.load(url, null);
						} 
						else 
						{
							xWalkWebView.load(url, null);
						}
					}
					else
					{
						if(videoType != null && !videoType.equalsIgnoreCase("")) 
						{
							xWalkWebView.load(url, null);
					    }
						else if( Price_type.equalsIgnoreCase("F") || CoursePurchased.equalsIgnoreCase("true") || Price_type.equalsIgnoreCase(" ") ) 
						{
							xWalkWebView.load(url, null);
						} 
						else 
						{
							xWalkWebView.load(url, null);
						}
				
					}

			} else {
				xWalkWebView.load(url,null);
			}

		} else {
			xWalkWebView.load(url,null);
			
		}
		return view;
	}


	class XWalkResourceClientBase extends XWalkResourceClient 
	{
		public XWalkResourceClientBase(XWalkView mXWalkView) 
		{
			super(mXWalkView);
		}

		@Override
		public void onLoadStarted(XWalkView view, String url) 
		{
			super.onLoadStarted(view, url);
		}

		@Override
		public void onLoadFinished(XWalkView view, String url) 
		{
			super.onLoadFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(XWalkView view, String url) 
		{
 			return super.shouldOverrideUrlLoading(xWalkWebView, url); 
		}

	}

	@Override
	public void onPause() {

		// The timers are paused and the view hidden before super.onPause; onResume restores them
		// in the same order, before its super call.
		if(xWalkWebView != null)
		{
			xWalkWebView.pauseTimers();
			xWalkWebView.onHide();
		}

		super.onPause();
	}

	@Override
	public void onResume() {

		if(xWalkWebView != null)
		{
			xWalkWebView.resumeTimers();
			xWalkWebView.onShow();
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {

		if(xWalkWebView != null)
		{
			xWalkWebView.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Only the root view reference is dropped here; xWalkWebView keeps its reference until
		// onDestroy calls the view's own onDestroy.
		view = null;
	}
	
}
