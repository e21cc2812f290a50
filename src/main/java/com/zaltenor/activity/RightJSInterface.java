/*
 * Serves as the bridge that page script in a WebView calls through the @JavascriptInterface
 * methods, handing navigation, video, image-popup and error requests to the host MainMCQView and
 * returning strings the page inserts. It reads shared state from FlipickStaticData: the current
 * assignment's sections, passages and questions, the loaded course, and the OEBPS content path.
 * CreateSummaryTable walks all questions of all sections and passages in order and builds one HTML
 * list item per question. Each item's class comes from the question's recorded action and, in
 * review mode, from whether the attempted answer matches the correct one. The review flag is fixed
 * when the object is built.
 */
package com.zaltenor.activity;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.FlipickError;
import com.zaltenor.config.FlipickStaticData;

public class RightJSInterface extends Activity {
	
	int totalNo_of_Question=0;
	/**
	 * Host activity. Each forwarding method casts it to MainMCQView, so any other Activity type
	 * makes those calls throw ClassCastException.
	 */
	Activity oMainMCQView;
	
	/**
	 * Package-private, so only code in this package can create the bridge; the review flag chosen
	 * here decides which branch CreateSummaryTable takes for every row.
	 */
	RightJSInterface(Activity activity, boolean is_in_review) {
		oMainMCQView = activity;
		this.is_in_review = is_in_review;
	}
	
	/**
	 * Field initializers run before the constructor body, so the false here is always overwritten
	 * by the constructor argument even though the declaration comes later in the source.
	 */
	boolean is_in_review=false;

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void LoadQuestionFromIndex(String index) throws Exception {
        // The page sends a 1-based question number as text, and subtracting 1 stores the 0-based
        // index; "3" becomes 2. It is written to the shared Current_Question_No before the host's
        // argument-less loadQuestionFromIndex is called. Non-numeric text throws
        // NumberFormatException back to the page.
        FlipickStaticData.Current_Question_No = Integer.parseInt(index) - 1;
        ((MainMCQView) oMainMCQView).loadQuestionFromIndex();
    }

    /**
     * Passes the page's index string unchanged to the host's review video display.
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void DisplayAnimation(String index) throws Exception {
        ((MainMCQView) oMainMCQView).DisplayReviewSolutionVideo(index);
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public String getImagePath() {
        if (FlipickStaticData.oStaticCourse != null) {
            if (FlipickConfig.isSdcard) {
                if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
                    return "file://" + FlipickStaticData.OEBPSPath + "GraphicImages/";
                } else {
                    return "file://" + FlipickStaticData.OEBPSPath + "images/";
                }
            } else {
                return "file://" + FlipickStaticData.OEBPSPath + "images/";
            }
        } else {
            return "file://" + FlipickStaticData.OEBPSPath + "images/";
        }
    }

    /**
     * Returns the whole question list as one HTML string in which each item has the id "lique"
     * plus its number, so page script can find a row by question number.
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public String CreateSummaryTable() throws Exception {

        // Running 1-based number across all sections and passages, so numbering continues across
        // passage boundaries. With two passages of 3 and 2 questions, the rows are numbered 1 to
        // 5.
        int quest = 0;
        StringBuilder oStringBuilder = new StringBuilder();

        oStringBuilder.append("<ul>");
        for (int i = 0; i < FlipickStaticData.oAssignment.section_array.size(); i++) {
            for (int j = 0; j < FlipickStaticData.oAssignment.section_array.get(i).passage_array.size(); j++) {
                for (int k = 0; k < FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.size(); k++) {
                    quest += 1;
                    // Reset for each question so one math question does not mark the rows after
                    // it.
                    boolean is_mathjax_present = false;
                    if (is_in_review) {
                        String questtion_text, questionText;
                        // Html.fromHtml strips the stored markup and the plain text, HTML-encoded,
                        // is what gets written into the row.
                        Spanned questtion_text_spaned = Html.fromHtml(FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.get(k).questionText);
                        questionText = FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.get(k).questionText;
                        questtion_text = TextUtils.htmlEncode(questtion_text_spaned.toString());

                        // Text with a dollar sign, a brace or "sqrt" is treated as math markup and
                        // its span gets the extra review-main class. The check runs on the
                        // HTML-encoded text, and that encoding leaves these characters as they
                        // are.
                        if (questtion_text.contains("$") || questtion_text.contains("$\\") || questtion_text.contains("{") || questtion_text.contains("}") || questtion_text.contains("vec{") || questtion_text.contains("sqrt")) {
                            is_mathjax_present = true;
                        }

                        String Action = FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.get(k).getAction();
                        String Attempted_Answer = FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.get(k).getAttemptedAnswer();
                        String Correct_Answer = FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.get(k).getCorrectAnswer();

                        String description_url = FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.get(k).description_url;
                        String Description_ZipUrl = FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.get(k).description_zipurl;

                        // Saved with the action_save_next action and an attempted answer equal to
                        // the correct one, ignoring case, gives the attempt class.
                        if (Action.equalsIgnoreCase(oMainMCQView.getResources().getString(R.string.action_save_next)) && Attempted_Answer.equalsIgnoreCase(Correct_Answer)) {
                            if (is_mathjax_present) {
                                oStringBuilder.append("<li id='lique" + quest + "'class=\"attempt\"><span class=\"review-main right-question\">" + quest + ". " + questtion_text + "</span></li>");
                            } else {
                                oStringBuilder.append("<li id='lique" + quest + "'class=\"attempt\"><span class=\"right-question\">" + quest + ". " + questtion_text + "</span></li>");
                            }
                        } else if (Action.equalsIgnoreCase(oMainMCQView.getResources().getString(R.string.action_save_next)) && !Attempted_Answer.equalsIgnoreCase(Correct_Answer)) {
                            // When the question has a non-empty description zip URL, a video icon
                            // with the same lique id is added under the text, and the math class
                            // is not applied in that case.
                            if (Description_ZipUrl != null && !Description_ZipUrl.equals("")) {
                                oStringBuilder.append("<li id='lique" + quest + "'class=\"skip\"><span>" + quest + ". " + questtion_text + "</span><br/ ><i " +
                                        "id='lique" + quest + "' title='click here to see video.' class='glyphicon glyphicon-facetime-video skipInfoVideo'> </i></li>");
                            } else {
                                if (is_mathjax_present) {
                                    oStringBuilder.append("<li id='lique" + quest + "'class=\"skip\"><span class=\"review-main right-question\">" + quest + ". " + questtion_text + "</span></li>");
                                } else {
                                    oStringBuilder.append("<li id='lique" + quest + "'class=\"skip\"><span class=\"right-question\">" + quest + ". " + questtion_text + "</span></li>");
                                }
                            }
                        } else {
                            // Any action other than action_save_next, including none recorded, is
                            // also shown with the skip class in review.
                            if (is_mathjax_present) {
                                oStringBuilder.append("<li id='lique" + quest + "'class=\"skip\"><span class=\"review-main right-question\">" + quest + ". " + questtion_text + "</span></li>");
                            } else {
                                oStringBuilder.append("<li id='lique" + quest + "'class=\"skip\"><span class=\"right-question\">" + quest + ". " + questtion_text + "</span></li>");
                            }
                        }

                    } else {
                        String questionText = FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.get(k).questionText;
                        Spanned questtion_text_spaned = Html.fromHtml(FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.get(k).questionText);
                        String questtion_text = TextUtils.htmlEncode(questtion_text_spaned.toString());
                        if (questtion_text.contains("$") || questtion_text.contains("$\\") || questtion_text.contains("{") || questtion_text.contains("}") || questtion_text.contains("vec{") || questtion_text.contains("sqrt")) {
                            is_mathjax_present = true;
                        }
                        // Outside review the class depends only on the action: action_save_next
                        // gives attempt and answer_later gives skip. action_skip and any unmatched
                        // action give no class at all.
                        if (FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.get(k).getAction().equalsIgnoreCase(oMainMCQView.getResources().getString(R.string.action_save_next))) {
                            if (is_mathjax_present) {
                                oStringBuilder.append("<li id='lique" + quest + "'class=\"attempt\"><span class=\"review-main right-question\">" + quest + ". " + questtion_text + "</span></li>");
                            } else {
                                oStringBuilder.append("<li id='lique" + quest + "'class=\"attempt\"><span class=\"right-question\">" + quest + ". " + questtion_text + "</span></li>");
                            }
                        } else if (FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.get(k).getAction().equalsIgnoreCase(oMainMCQView.getResources().getString(R.string.answer_later))) {
                            if (is_mathjax_present) {
                                oStringBuilder.append("<li id='lique" + quest + "'class=\"skip\"><span class=\"review-main right-question\">" + quest + ". " + questtion_text + "</span></li>");
                            } else {
                                oStringBuilder.append("<li id='lique" + quest + "'class=\"skip\"><span class=\"right-question\">" + quest + ". " + questtion_text + "</span></li>");
                            }
                        } else if (FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.get(k).getAction().equalsIgnoreCase(oMainMCQView.getResources().getString(R.string.action_skip))) {
                            if (is_mathjax_present) {
                                oStringBuilder.append("<li id='lique" + quest + "'><span class=\"review-main right-question\">" + quest + ". " + questtion_text + "</span></li>");
                            } else {
                                oStringBuilder.append("<li id='lique" + quest + "'><span class=\"right-question\">" + quest + ". " + questtion_text + "</span></li>");
                            }
                        } else {
                            if (is_mathjax_present) {
                                oStringBuilder.append("<li id='lique" + quest + "'><span class=\"review-main right-question\">" + quest + ". " + questtion_text + "</span></li>");
                            } else {
                                oStringBuilder.append("<li id='lique" + quest + "'><span class=\"right-question\">" + quest + ". " + questtion_text + "</span></li>");
                            }
                        }
                    }
                }
            }
        }
        // With no sections, passages or questions, the result is just "<ul></ul>".
        oStringBuilder.append("</ul>");
        return oStringBuilder.toString();
    }

    /**
     * Script calls reach this method off the main thread, so the popup is posted with
     * runOnUiThread. An Exception's message is shown as a toast, and any other Throwable is only
     * printed.
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void DisplayImageInPopup(String ImagePath) {
        runOnUiThread(new Runnable() {
            @JavascriptInterface
            public void run() {
                try {
                    ((MainMCQView) oMainMCQView).DisplayImageInPopup(ImagePath);
                } catch (Exception e) {
                    DisplayErrorAsUIThread(e.getMessage());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Being private, this is reachable only from inside this class, here from the popup runnable.
     * The toast uses the host's application context and is posted to the UI thread.
     */
    @JavascriptInterface
    private void DisplayErrorAsUIThread(final String Message) {
        runOnUiThread(new Runnable() {
            @JavascriptInterface
            public void run() {
                FlipickError.DisplayErrorAsLongToast(oMainMCQView.getApplicationContext(), Message);
            }
        });

    }

    /**
     * Unlike DisplayImageInPopup, this forwards directly on the calling thread, and any exception
     * propagates back to the page.
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void DisplayErrorMessage(String Message) throws Exception {
        ((MainMCQView) oMainMCQView).DisplayErrorMessage(Message);
    }

}
