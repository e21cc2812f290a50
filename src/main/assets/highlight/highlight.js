// Highlights and notes on a book page. The reader calls these functions through javascript: URLs;
// the page answers through the reader's bridge, AndroidFunction, with its head and body to save.
var lastText = '', lastPara = '', lastNote = '';

function paragraphOf(node) {
    while (node && !(node.nodeType == 1 && node.id)) node = node.parentNode;
    return node ? node.id : '';
}

function highlightText(color) {
    var sel = window.getSelection();
    if (!sel.rangeCount || sel.isCollapsed) return;
    var range = sel.getRangeAt(0), span = document.createElement('span');
    lastText = sel.toString();
    lastPara = paragraphOf(range.startContainer);
    span.className = 'highlight';
    span.setAttribute('style', 'background-color:' + color);
    span.setAttribute('data-para', lastPara);
    span.appendChild(range.extractContents());
    range.insertNode(span);
    sel.removeAllRanges();
}

function SavePagewithHightedText() {
    AndroidFunction.SavePagewithHightedText(document.head.outerHTML, document.body.outerHTML, lastText, lastPara);
}

function removehighlightedText() {
    var sel = window.getSelection(), span = sel.rangeCount ? sel.getRangeAt(0).startContainer : null;
    while (span && !(span.nodeType == 1 && span.className == 'highlight')) span = span.parentNode;
    if (!span) return;
    var para = span.getAttribute('data-para');
    while (span.firstChild) span.parentNode.insertBefore(span.firstChild, span);
    span.parentNode.removeChild(span);
    AndroidFunction.RemoveHighLight(para, document.head.outerHTML, document.body.outerHTML);
}

// image is "<icon url>,<size>": the note's pin is put where the selection ends.
function highlightNotesText(image) {
    var sel = window.getSelection();
    if (!sel.rangeCount) return;
    var range = sel.getRangeAt(0), img = document.createElement('img');
    lastNote = 'note_' + new Date().getTime();
    img.id = lastNote;
    img.className = 'note';
    img.src = image.split(',')[0];
    img.width = image.split(',')[1];
    img.setAttribute('onclick', 'AndroidFunction.showNotesPallet(this.id)');
    range.collapse(false);
    range.insertNode(img);
    sel.removeAllRanges();
}

function SavePagewithNotesText() {
    AndroidFunction.SavePagewithNotesText(document.head.outerHTML, document.body.outerHTML, lastNote);
}

function RemoveNotes(id) {
    var img = document.getElementById(id);
    if (img) img.parentNode.removeChild(img);
    AndroidFunction.RemoveNotes(id, document.head.outerHTML, document.body.outerHTML);
}
