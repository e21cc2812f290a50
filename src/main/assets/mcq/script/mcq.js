// Shared by MCQ_Question.xhtml and MCQ_AnswerSheet.xhtml. AndroidFunction is the page's bridge
// (LeftJSInterface or RightJSInterface).
window.onerror = function (message) {
    AndroidFunction.DisplayErrorMessage("" + message);
};

// Puts HTML text into an element. The pages are XHTML, so the text is parsed as HTML first.
// Relative image names point into the test's image folder, and a tapped image opens in a popup.
function setHtml(element, html) {
    var doc = document.implementation.createHTMLDocument("");
    doc.body.innerHTML = html || "";
    while (element.firstChild) {
        element.removeChild(element.firstChild);
    }
    var nodes = doc.body.childNodes;
    for (var i = 0; i < nodes.length; i++) {
        element.appendChild(document.importNode(nodes[i], true));
    }
    var images = element.getElementsByTagName("img");
    for (var j = 0; j < images.length; j++) {
        var src = images[j].getAttribute("src") || "";
        if (src.indexOf(":") == -1) {
            images[j].setAttribute("src", AndroidFunction.getImagePath() + src.replace(/^.*\//, ""));
        }
        images[j].onclick = function () {
            AndroidFunction.DisplayImageInPopup(this.src);
        };
    }
}
