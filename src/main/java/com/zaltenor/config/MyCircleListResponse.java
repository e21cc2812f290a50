/*
 * Parses a circle-list reply Document into plain circle rows or dropdown entries held on this
 * object. ParseMyCircleListResponse and ParseMyCircleListResponseDropdown each create a temporary
 * CircleList and delegate to its parser, storing the result in cCircleList or selected_circles.
 * Both parsers read every Circle element and copy the tags that exist and have values. They also
 * download each CircleImage URL at full size through the outer class's private downloadImage, so
 * parsing blocks on network requests.
 */
package com.zaltenor.config;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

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

public class MyCircleListResponse {
	/**
	 * Holds one circle's values and also carries both parsers. As an inner class it reaches the
	 * enclosing object's downloadImage and creates SubStructureHandler objects tied to that
	 * object.
	 */
	public class CircleList {
		public String CollegeCircle_Id;
		public String CircleName;
		public String IsOwner;
		public Bitmap CircleImage;	

		/**
		 * Returns a new list with one CircleList per Circle element, in document order. Missing or
		 * empty tags leave fields null, and a reply with no Circle elements gives an empty list.
		 */
		public ArrayList<CircleList> ParseItemList(
				Document oDocumentCircleList) {
			ArrayList<CircleList> cCircleList = new ArrayList<CircleList>();

			NodeList NDList = oDocumentCircleList
					.getElementsByTagName("Circle");
			for (int count = 0; count < NDList.getLength(); count++) {
				CircleList otempcircleList = new CircleList();

				Element item_element = (Element) NDList.item(count);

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
					otempcircleList.CircleImage = downloadImage(FlipickXML
							.getTagValue(item_element, "CircleImage"));
				}
				cCircleList.add(otempcircleList);

			}
			return cCircleList;

		}

		public List<SubStructureHandler> selected_circles;

		/**
		 * Fills this CircleList's own selected_circles with a fresh list and returns it; the
		 * enclosing object's field of the same name is a separate field.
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
	}

	public ArrayList<CircleList> cCircleList = null;
	public String Error;

	/**
	 * cCircleList stays null until this runs, and each call replaces it with a newly parsed list.
	 */
	public void ParseMyCircleListResponse(Document oDocumentResponseList) {
		CircleList otempCircleList = new CircleList();
		cCircleList = otempCircleList.ParseItemList(oDocumentResponseList);
	}

	public class SubStructureHandler {
		public String CollegeCircle_Id = null;
		public String CircleName = null;
		public String IsOwner = null;
		public Bitmap CircleImage = null;
		public boolean is_selected;
		public List<SubStructureHandler> sub_list;
	}

	public List<SubStructureHandler> selected_circles;

	// created new methos to parse and store data
	public void ParseMyCircleListResponseDropdown(
			Document oDocumentResponseList) {
		CircleList otempCircleList = new CircleList();
		selected_circles = new ArrayList<SubStructureHandler>();
		selected_circles = otempCircleList
				.parseCirclesDropdown(oDocumentResponseList);
	}

	private Bitmap downloadImage(String url) {
		Bitmap bitmap = null;
		InputStream in = null;
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		// A sample size of 1 decodes at full resolution, unlike MyCircle, which halves each side.
		bmOptions.inSampleSize = 1;
		try {
			in = getHttpConnection(url);
			bitmap = BitmapFactory.decodeStream(in, null, bmOptions);
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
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
		URL url = new URL(urlString);
		URLConnection connection = url.openConnection();

		try {
			HttpURLConnection httpConnection = (HttpURLConnection) connection;
			httpConnection.setRequestMethod("GET");
			httpConnection.connect();

			if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				stream = httpConnection.getInputStream();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Disconnects whenever no stream is returned, covering both a non-200 status and a caught
		// exception. The instanceof check keeps a non-HTTP connection from being cast here.
		if (stream == null && connection instanceof HttpURLConnection) {
			((HttpURLConnection) connection).disconnect();
		}
		return stream;
	}
}
