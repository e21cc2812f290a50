/*
 * Gathers the static helpers used across the app: stream and file copying, recursive folder copy
 * and delete, XML parsing and saving, HTTP downloads and zip extraction. Downloads and extraction
 * can report progress through FlipickStaticData.progressMessage. Builders fill an HTML template
 * and write it as a topic page under FlipickConfig.ContentRootPath. The byte loop in
 * CopyFile(InputStream, OutputStream) underlies reading, file copy, asset copy and unzip. The
 * topic page builders need ContentRootPath to be set first, and three of them also read
 * FlipickStaticData.oStaticCourse.
 */
package com.zaltenor.config;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * File, XML, download and unzip helpers shared by the whole app. All text files are UTF-8.
 */
public class FlipickIO {

	// ---------------------------------------------------------------- streams and files

	/** Reads the whole stream as UTF-8 text and closes it. */
	public static String convertStreamToString(InputStream is) throws IOException {
		// The whole stream is buffered in memory, so memory use grows with the size of the file
		// read.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			CopyFile(is, out);
		} finally {
			// Closing in finally means the stream is closed even when the copy throws.
			is.close();
		}
		// Decoding happens only after every byte is in, so a multi-byte UTF-8 character split
		// across two buffer reads still decodes correctly.
		return out.toString("UTF-8");
	}

	public static String ReadHTMLFileText(String path) throws IOException {
		return convertStreamToString(new FileInputStream(path));
	}

	public static void WriteHTMLFileText(String path, String text) throws IOException {
		// try-with-resources closes the file even if the write fails. An existing file is
		// overwritten, not appended to.
		try (OutputStream out = new FileOutputStream(path)) {
			out.write(text.getBytes("UTF-8"));
		}
	}

	public static String ReadFileFromAssest(Context context, String assetName) throws IOException {
		return convertStreamToString(context.getAssets().open(assetName));
	}

	/** Copies everything from in to out; the caller closes both streams. */
	public static void CopyFile(InputStream in, OutputStream out) throws IOException {
		// read may return fewer bytes than the buffer holds, so each pass writes only the first
		// read bytes.
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	public static void CopyFile(String source, String target) throws IOException {
		// Overwrites the target. Both streams are closed when the block ends, even on failure.
		try (InputStream in = new FileInputStream(source);
				OutputStream out = new FileOutputStream(target)) {
			CopyFile(in, out);
		}
	}

	/** Copies an asset (e.g. "PageScript.js") into the folder, under the same name. */
	public static void CopyScriptFiles(String assetName, Context context, String targetFolder) throws IOException {
		// mkdirs creates any missing parents and does nothing when the folder already exists.
		new File(targetFolder).mkdirs();
		try (InputStream in = context.getAssets().open(assetName);
				OutputStream out = new FileOutputStream(new File(targetFolder, assetName))) {
			CopyFile(in, out);
		}
	}

	/** Copies a file or a whole folder tree into target, merging with what is there. */
	public static void copyCommonfolderDirectory(File source, File target) throws IOException {
		if (source.isDirectory()) {
			target.mkdirs();
			// list() gives bare child names, which are joined to both roots, so the folder layout
			// is mirrored. Files already in the target with the same name are overwritten.
			for (String child : source.list()) {
				copyCommonfolderDirectory(new File(source, child), new File(target, child));
			}
		} else {
			// Example: copying folder a to b reaches a/x/y.txt through the recursion and writes it
			// as b/x/y.txt.
			CopyFile(source.getAbsolutePath(), target.getAbsolutePath());
		}
	}

	/** Deletes a file, or a folder with everything in it. */
	public static void DeleteDirectoryRecursive(File file) {
		// listFiles returns null for a plain file, so a file skips the loop and is deleted
		// directly.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				DeleteDirectoryRecursive(child);
			}
		}
		// Runs after the children are removed, because File.delete fails on a folder that is not
		// empty. A failed delete is not reported.
		file.delete();
	}

	/** Renames folder + oldName to folder + newName; folder ends with "/". */
	public static void RenameFile(String folder, String oldName, String newName) {
		// The parts are joined as plain strings, so folder needs its trailing separator: folder
		// "/a/" with "x" and "y" moves /a/x to /a/y.
		new File(folder + oldName).renameTo(new File(folder + newName));
	}

	public static void RenameFolder(String from, String to) {
		new File(from).renameTo(new File(to));
	}

	public static void CreateUserRootFolder() {
		new File(FlipickConfig.ContentRootPath).mkdirs();
	}

	/** The primary external storage root and any secondary roots the system lists. */
	public static String[] getStorageDirectories() {
		List<String> roots = new ArrayList<String>();
		// The primary root always comes first in the result.
		roots.add(Environment.getExternalStorageDirectory().getAbsolutePath());
		// When set, the variable holds several roots joined by the path separator; for example
		// "/mnt/sd1:/mnt/sd2" adds two roots, and empty pieces are skipped.
		String secondary = System.getenv("SECONDARY_STORAGE");
		if (secondary != null) {
			for (String root : secondary.split(File.pathSeparator)) {
				if (root.length() > 0)
					roots.add(root);
			}
		}
		return roots.toArray(new String[roots.size()]);
	}

	public static String getCurrenttime() {
		// A new formatter on each call, with seconds precision in the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Decrypts an encrypted content file in place (see RowTransposition for the format). */
	public static void DecryptContent(String path) throws IOException {
		// Reads the whole file as text, decrypts it in memory and writes the result back over the
		// same path.
		WriteHTMLFileText(path, new RowTransposition().Decrypt(ReadHTMLFileText(path)));
	}

	/** Runs the expiration check over every course stored on the device. */
	public static void CheckExpirationCourses(Context context) {
		Course course = new Course();
		// Loads the stored courses and hands them to CheckExpirationSingleCourse on the same
		// Course instance.
		course.CheckExpirationSingleCourse(context, course.getCoursesFromDB(context, null));
	}

	// ---------------------------------------------------------------- XML

	private static DocumentBuilder NewDocumentBuilder() {
		try {
			// Each call gets its own factory and builder. DocumentBuilder is not thread-safe, so
			// not sharing one lets parses on different threads run at the same time.
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// DTDs named in a DOCTYPE are not fetched.
			builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			return builder;
		} catch (ParserConfigurationException e) {
			// A configuration failure is rethrown unchecked, so callers such as GetXMLDocument
			// need no throws clause.
			throw new IllegalStateException(e);
		}
	}

	public static Document GetDocumentFromFile(String path) throws Exception {
		// Malformed XML makes the parser throw rather than return null.
		return NewDocumentBuilder().parse(new File(path));
	}

	public static Document GetXMLDocumentFromString(String xml) throws Exception {
		return NewDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	/** A new document without a root element. */
	public static Document GetXMLDocument() {
		return NewDocumentBuilder().newDocument();
	}

	public static void SaveXMLFileFromDocument(String path, Document document) throws Exception {
		// An identity transform with default settings writes the tree to the file, replacing what
		// was there; the output is not indented.
		TransformerFactory.newInstance().newTransformer()
				.transform(new DOMSource(document), new StreamResult(new File(path)));
	}

	// ---------------------------------------------------------------- downloads

	/** Downloads to path; progress reads "<label>...NN%", or MsgDownload + "NN%" without a label. */
	public static void DownloadWithProgressively(String httpUrl, String path, String label) throws IOException {
		// With a null context the raw percentage is shown, without passing through
		// FlipickConfig.DisplayProgress.
		Download(null, httpUrl, path, label, true);
	}

	/** As DownloadWithProgressively, with the percentage passed through FlipickConfig.DisplayProgress. */
	public static void DownloadAndSaveFileForCourse(Context context, String httpUrl, String path, String label) throws IOException {
		Download(context, httpUrl, path, label, true);
	}

	public static void DownloadAndSaveFileWithoutProgress(String httpUrl, String path, String label) throws IOException {
		// Progress is off here, so no progress message is written.
		Download(null, httpUrl, path, label, false);
	}

	private static void Download(Context context, String httpUrl, String path, String label, boolean showProgress) throws IOException {
		// A 4xx or 5xx response makes getInputStream throw an IOException, which reaches the
		// caller before any file is created.
		HttpURLConnection connection = (HttpURLConnection) new URL(httpUrl).openConnection();
		try {
			// This is -1 when the server sends no Content-Length. In that case progress is never
			// reported and only the bytes are saved.
			long fileLength = connection.getContentLength();
			try (InputStream input = connection.getInputStream()) {
				try (OutputStream output = new FileOutputStream(path)) {
					byte[] data = new byte[8192];
					long total = 0;
					int count;
					while ((count = input.read(data)) != -1) {
						output.write(data, 0, count);
						total += count;
						if (showProgress && fileLength > 0) {
							// Multiplying before dividing keeps whole-percent precision in long
							// arithmetic: 3,000,000 of 12,000,000 bytes gives 300,000,000 /
							// 12,000,000 = 25.
							int percent = (int) ((total * 100) / fileLength);
							if (context != null)
								percent = FlipickConfig.DisplayProgress(context, "Download", percent);
							// An empty label falls back to MsgDownload with no ellipsis. For
							// example, the label "Video" at 25 gives "Video...25%".
							FlipickStaticData.progressMessage = (label.equals("") ? FlipickStaticData.MsgDownload : label + "...") + percent + "%";
						}
					}
				} catch (IOException | RuntimeException e) {
					// The output stream is already closed when this catch runs, so the partial
					// file can be removed. The exception is then rethrown unchanged.
					new File(path).delete();
					throw e;
				}
			}
		} finally {
			// Releases the connection whether or not the download succeeded.
			connection.disconnect();
		}
	}

	// ---------------------------------------------------------------- zip

	public static void extractFolder(String zipFile, String location) throws IOException {
		// With a null context no progress message is written.
		Unzip(null, zipFile, location);
	}

	/** As extractFolder, showing MsgUnzip with the percentage from FlipickConfig.DisplayProgress(ctx,"Unzip",pct). */
	public static void extractFolderForCourse(Context context, String zipFile, String location) throws IOException {
		Unzip(context, zipFile, location);
	}

	private static void Unzip(Context context, String zipFile, String location) throws IOException {
		// ZipFile reads the archive's central directory so the entries can be listed. It is closed
		// when the block ends.
		try (ZipFile zip = new ZipFile(zipFile)) {
			File folder = new File(location);
			folder.mkdirs();
			// The trailing separator matters: a sibling such as /data/Course2 cannot pass the
			// prefix check for /data/Course.
			String folderPath = folder.getCanonicalPath() + File.separator;
			// Progress compares the summed compressed entry sizes to the archive's file size.
			// Headers and the directory make the archive larger, so the figure stays below 100.
			long zipSize = new File(zipFile).length();
			long done = 0;
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				// Added before the skip checks, so skipped entries and directory entries still
				// count toward progress.
				done += entry.getCompressedSize();
				File target = new File(folder, entry.getName());
				// entries that would land outside the folder are skipped
				if (!target.getCanonicalPath().startsWith(folderPath))
					continue;
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// Parents are created here because an entry can appear without, or before, the
				// entry for its directory.
				target.getParentFile().mkdirs();
				try (InputStream in = zip.getInputStream(entry);
						OutputStream out = new FileOutputStream(target)) {
					CopyFile(in, out);
				}
				if (context != null) {
					// Example: 40,000 of 160,000 bytes done gives (40,000*100)/160,000 = 25.
					int percent = FlipickConfig.DisplayProgress(context, "Unzip", (int) ((done * 100) / zipSize));
					FlipickStaticData.progressMessage = FlipickStaticData.MsgUnzip + percent + "%";
				}
			}
		}
	}

	// ---------------------------------------------------------------- topic pages

	/**
	 * The topic page builders fill an asset template (Preview.html, audiopagedummy.html or
	 * BaseEncryptedMP4Video.xhtml, read by the caller) and write it to
	 * ContentRootPath/Courses/<courseId>/<type folder>/<folderName>.html, where
	 * Curriculum.insertCurriculumInDB points the topic's page_link. Tokens replaced (values are
	 * HTML-escaped, null becomes ""): {{StreamUrl}} {{ZipUrl}} {{FolderName}} {{Type}}
	 * {{IsOffline}} {{Title}} {{ThumbnailPath}} {{ContentDescription}} {{IsPlayerEmbeded}}
	 * {{TestMasterId}} {{IsDownloadable}} {{IsForInstructor}} {{StudentType}} {{DownloadUrl}}.
	 */
	public static void FindAndReplaceHTMLText(Context context, String html, String streamUrl, String zipUrl,
			String folderName, String templateName, String type, String isOffline, String title,
			String thumbnailPath, String contentDescription, String isPlayerEmbeded, String testMasterId,
			String isDownloadable, String isForInstructor, String studentType, String downloadUrl) throws IOException {
		// The course id comes from FlipickStaticData.oStaticCourse, which must be set before this
		// is called.
		WriteTopicPage(FlipickStaticData.oStaticCourse.getCourse_id(), html, streamUrl, zipUrl, folderName, type,
				isOffline, title, thumbnailPath, contentDescription, isPlayerEmbeded, testMasterId, isDownloadable,
				isForInstructor, studentType, downloadUrl);
	}

	public static void FindAndReplaceAudioHTMLText(Context context, String html, String streamUrl, String zipUrl,
			String folderName, String templateName, String type, String isOffline, String title,
			String thumbnailPath, String contentDescription, String isPlayerEmbeded, String testMasterId,
			String isDownloadable, String isForInstructor, String studentType, String downloadUrl) throws IOException {
		// Builds the page exactly as FindAndReplaceHTMLText does; only the template text the
		// caller passes differs.
		WriteTopicPage(FlipickStaticData.oStaticCourse.getCourse_id(), html, streamUrl, zipUrl, folderName, type,
				isOffline, title, thumbnailPath, contentDescription, isPlayerEmbeded, testMasterId, isDownloadable,
				isForInstructor, studentType, downloadUrl);
	}

	public static void FindAndReplaceAppUpdateHTMLText(Context context, Course course, String html, String streamUrl,
			String zipUrl, String folderName, String templateName, String type, String isOffline, String title,
			String thumbnailPath, String contentDescription, String isPlayerEmbeded, String testMasterId) throws IOException {
		// Uses the given course's id instead of the static course. IsDownloadable and
		// IsForInstructor become "N", and StudentType and DownloadUrl become empty.
		WriteTopicPage(course.getCourse_id(), html, streamUrl, zipUrl, folderName, type, isOffline, title,
				thumbnailPath, contentDescription, isPlayerEmbeded, testMasterId, "N", "N", "", "");
	}

	public static void UpdateFindAndReplaceHTMLText(Context context, String html, String streamUrl, String zipUrl,
			String folderName, String templateName, String type, String isOffline, String title,
			String thumbnailPath, String contentDescription, String isPlayerEmbeded, String testMasterId) throws IOException {
		// Same defaults as FindAndReplaceAppUpdateHTMLText, but the course id comes from
		// FlipickStaticData.oStaticCourse.
		WriteTopicPage(FlipickStaticData.oStaticCourse.getCourse_id(), html, streamUrl, zipUrl, folderName, type,
				isOffline, title, thumbnailPath, contentDescription, isPlayerEmbeded, testMasterId, "N", "N", "", "");
	}

	private static void WriteTopicPage(String courseId, String html, String streamUrl, String zipUrl,
			String folderName, String type, String isOffline, String title, String thumbnailPath,
			String contentDescription, String isPlayerEmbeded, String testMasterId, String isDownloadable,
			String isForInstructor, String studentType, String downloadUrl) throws IOException {
		// String.replace swaps every occurrence of a token literally, with no regex. A token
		// missing from the template is simply left unmatched.
		String page = html.replace("{{StreamUrl}}", Escape(streamUrl))
				.replace("{{ZipUrl}}", Escape(zipUrl))
				.replace("{{FolderName}}", Escape(folderName))
				.replace("{{Type}}", Escape(type))
				.replace("{{IsOffline}}", Escape(isOffline))
				.replace("{{Title}}", Escape(title))
				.replace("{{ThumbnailPath}}", Escape(thumbnailPath))
				.replace("{{ContentDescription}}", Escape(contentDescription))
				.replace("{{IsPlayerEmbeded}}", Escape(isPlayerEmbeded))
				.replace("{{TestMasterId}}", Escape(testMasterId))
				.replace("{{IsDownloadable}}", Escape(isDownloadable))
				.replace("{{IsForInstructor}}", Escape(isForInstructor))
				.replace("{{StudentType}}", Escape(studentType))
				.replace("{{DownloadUrl}}", Escape(downloadUrl));
		// Example: course 42, type "MP4Video" and folder name "t1" give
		// ContentRootPath/Courses/42/Videos/t1.html.
		File folder = new File(FlipickConfig.ContentRootPath + "/Courses/" + courseId + "/" + TopicPageFolder(type));
		folder.mkdirs();
		// Overwrites any page already written for this topic.
		WriteHTMLFileText(new File(folder, folderName + ".html").getAbsolutePath(), page);
	}

	/** The folder names Curriculum.insertCurriculumInDB uses for each topic type. */
	private static String TopicPageFolder(String type) {
		// Matching ignores case, so "MCQ" and "mcq" both map to Assesments.
		switch (type.toLowerCase()) {
		case "audio":
			return "Audio";
		case "mp4video":
			return "Videos";
		case "encryptedmp4video":
			return "Videos/EncryptedMp4";
		case "mcq":
			return "Assesments";
		case "animation":
		case "3danimation":
			return "Animations";
		case "teachingslide":
			return "TeachingSlides";
		case "whiteboardrecording":
			return "Whiteboard";
		case "articulate":
			return "Articulates";
		default: // inlineimage, inlinepdf, inlineword, inlineppt, simulation
			// An unlisted type uses its lower-cased name as the folder; for example, "InlinePDF"
			// gives "inlinepdf".
			return type.toLowerCase();
		}
	}

	private static String Escape(String value) {
		if (value == null)
			return "";
		// & is replaced first; otherwise the & in each &lt; made here would be escaped again into
		// &amp;lt;. Single quotes are left as they are.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
