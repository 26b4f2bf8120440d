package unnamed;

import java.util.Vector;

public final class XmlParser {

    public String selfCloseEnd = "/>";
    public String closeTagStart = "</";
    public String tagEnd = ">";
    public String commentStart = "<!--";
    public String commentEnd = "-->";
    public String piStart = "<?";       //Processing Instruction start
    public String piEnd = "?>";         //Processing Instruction end

    public XmlNode root;

    /**
     * This field is static, so every parser instance shares it; parse resets it to 0.
     */
    private static int globalDepth = 0;

    public final XmlNode parse(String doc) {

        String newDoc = this.stripComments(doc);

        globalDepth = 0;
        // The root has no name and no parent; top-level elements become its children.
        this.root = new XmlNode(null, null);

        parseElement(this.root, newDoc);
        return this.root;
    }

    /**
     * Trims the text, then removes all processing instructions first and all comments second. Each
     * removal is followed by a recursive pass, and every search restarts at index 0.
     */
    private String stripComments(String doc) {
        String noComments = doc;

        noComments = TextUtil.trim(noComments);

        if (noComments != null && !noComments.equals("")) {
            int depth = 0;
            int piStartPos = 0;
            int piStartEnd = 0;
            int commentStartPos = 0;
            int commentStartEnd = 0;

            //Strip out the Processing Instructions.
            piStartPos = noComments.indexOf(this.piStart, depth);

            while (piStartPos != -1) {
                //find the end of the processing instruction
                piStartEnd = noComments.indexOf(this.piEnd, piStartPos);
                // An instruction that is never closed runs to the end of the document.
                if (piStartEnd == -1) {
                    piStartEnd = noComments.length() - this.piEnd.length();
                }
                //remove entire processing instruction ie. "<? ... ?>"
                noComments =
                        (new StringBuffer()).append(noComments.substring(0, piStartPos)).append(noComments.substring(piStartEnd +
                                this.piEnd.length())).toString();
                //strip recursively until all processing instructions are gone
                noComments = this.stripComments(noComments);
                //Find next processing instruction from current position
                piStartPos = noComments.indexOf(this.piStart, depth);
            }

            //Strip out the comments
            commentStartPos = noComments.indexOf(this.commentStart, depth);

            while (commentStartPos != -1) {
                //find the endof comment
                commentStartEnd = noComments.indexOf(this.commentEnd, commentStartPos);
                // A comment that is never closed runs to the end of the document.
                if (commentStartEnd == -1) {
                    commentStartEnd = noComments.length() - this.commentEnd.length();
                }
                //remove entire comment ie. "<!-- ... -->"
                noComments =
                        (new StringBuffer()).append(noComments.substring(0, commentStartPos)).append(noComments.substring(commentStartEnd +
                                this.commentEnd.length())).toString();
                //strip recursively until all comments are gone
                noComments = this.stripComments(noComments);
                //Find next comment from current position
                commentStartPos = noComments.indexOf(this.commentStart, depth);
            }
        }

        return noComments;
    }

    /**
     * Alternates between reading a start tag and scanning for the matching close tag. The value
     * between them is parsed recursively into the child node.
     */
    private boolean parseElement(XmlNode parent, String doc) {
        String newDoc = doc;
        newDoc = TextUtil.trim(newDoc);

        boolean tokenGood = false;

        if (newDoc == null) {
            return false;
        }

        String elem = null;
        int startTag = 0;
        int endTag = 0;
        int valueIndex = -1;
        int selfCloseEndTokenLen = 0;
        boolean openState = false;
        String[] attributes = null;

        globalDepth++;
        int startDepth = globalDepth;

        while (startTag < newDoc.length()) {
            if (!openState) {
                //Iterate through all the element tags
                startTag = newDoc.indexOf("<", startTag);
                if (startTag == -1) {
                    startTag = newDoc.length();
                    continue;
                } else {
                    int selfCloseTag = newDoc.indexOf(this.selfCloseEnd, startTag);
                    int endElemNext = newDoc.indexOf(this.tagEnd, startTag);

                    // A tag is self-closing only when "/>" comes before the next ">".
                    if (selfCloseTag != -1 && selfCloseTag < endElemNext) {
                        //this is a self-closing start tag
                        endTag = selfCloseTag;
                        selfCloseEndTokenLen = this.selfCloseEnd.length();
                        openState = false;
                    } else {
                        endTag = endElemNext;
                        selfCloseEndTokenLen = this.tagEnd.length();
                        openState = true;
                    }

                    elem = newDoc.substring(startTag + "<".length(), endTag);
                    String attribStr = null;

                    //Strip off attributes
                    int firstSpace = elem.indexOf(" ");
                    // Attributes begin at the first space, so attribStr keeps that leading space.
                    if (firstSpace != -1) {
                        attribStr = elem.substring(firstSpace);
                        elem = elem.substring(0, firstSpace);
                        attributes = parseAttributes(attribStr);
                    } else {
                        attributes = null;
                    }

                    // A self-closing element has no value to scan, so its node is created straight
                    // away.
                    if (!openState) {
                        //A self-closing element has no value, so add it right away
                        XmlNode child = new XmlNode(elem, parent);
                        if (attributes != null) {
                            for (int i = 0; i < attributes.length; i++) {
                                String[] keyVals = TextUtil.split('=', attributes[i]);
                                String key = keyVals[0];
                                String val = TextUtil.replace("\"", "", attributes[i].substring(key.length() + 1));
                                child.setAttribute(key, val);
                            }
                        }
                    }
                    // valueIndex marks where the element's value text begins, right after the
                    // tag's closing token.
                    valueIndex = endTag + selfCloseEndTokenLen;
                    startTag = valueIndex;
                }
            } else {
                boolean endFound = false;
                int subDocEnd = -1;
                //We have a value to read. Scan forward to the matching </, skipping nested elements
                while (startTag < newDoc.length() && !endFound) {
                    // A "</" also matches "<", but the strict comparison with subDocEnd keeps it
                    // from counting as a nested open. Each nested open raises the depth, and each
                    // "/>" or "</" passed lowers it again.
                    int newStart = newDoc.indexOf("<", startTag);
                    int valueEnd = newDoc.indexOf(this.selfCloseEnd, startTag);
                    subDocEnd = newDoc.indexOf(this.closeTagStart, startTag);

                    //If the value end starts before the new element start position
                    //we know we've reached the end of this value. This is
                    //so we can identify elements that have value text and
                    //child elements.
                    if ((newStart != -1 && newStart < subDocEnd) && (valueEnd == -1 || newStart < valueEnd)) {
                        //Found new child element. So increase depth
                        globalDepth++;
                        //Set the startTag to the newStart + delta taken off for the <
                        startTag = newStart + "<".length();
                        continue;
                    } else if (valueEnd != -1 && valueEnd < subDocEnd) {
                        //use /> token to update the new start position
                        startTag = valueEnd + selfCloseEnd.length();
                    } else {
                        //use </ to update the new start position
                        startTag = subDocEnd + this.closeTagStart.length();
                    }

                    // The close that brings the depth back to startDepth belongs to the current
                    // element.
                    if (globalDepth > startDepth) {
                        //decrease the depth every time we pass a nested close token: </ or />
                        globalDepth--;
                    } else {
                        //otherwise, we've found the end of the matching child/value
                        endFound = true;
                    }
                }

                // The exact "</elem>" is searched from the last close token found, and the value
                // is the text before it.
                String elementStr = this.closeTagStart + elem + this.tagEnd;
                endTag = newDoc.indexOf(elementStr, subDocEnd);
                startTag = endTag + elementStr.length();
                openState = false;
                String value = newDoc.substring(valueIndex, endTag);
                XmlNode child = new XmlNode(elem, parent);
                if (attributes != null) {
                    for (int i = 0; i < attributes.length; i++) {
                        String[] keyVals = TextUtil.split('=', attributes[i]);
                        String key = keyVals[0];
                        String val = TextUtil.replace("\"", "", attributes[i].substring(key.length() + 1));
                        child.setAttribute(key, val);
                    }
                }

                tokenGood = parseElement(child, value);
                elem = null;
                attributes = null;
            }
        }

        //If it is a leaf - where this node has no leafs, but a value
        if (parent != null && parent.isLeaf()) {
            // The value stored is the untrimmed doc as passed in, kept whenever parent.isLeaf()
            // reports true.
            parent.value = doc;
        }

        // Balances the increment made when this call started.
        globalDepth--;

        return tokenGood;
    }

    private static int findTagStart(String parent, int startPos) {
        int wrkStart = 0;
        // Walks back from the position to the previous space or quote. attribStr always starts
        // with a space, so the walk stops at index 0 or later.
        for (wrkStart = startPos; parent.charAt(wrkStart) != ' ' && parent.charAt(wrkStart) != '"'; wrkStart--)
            ;
        return wrkStart + 1;
    }

    private static String[] parseAttributes(String elementStr) {
        Vector tempElements = new Vector(0, 1);
        int parsePos = 0;
        int parseToPos = 0;
        int curPos = 0;

        // The loop ends only through the break, once no "=" is left.
        while (parsePos != -1 || parsePos < elementStr.length()) {
            //Don't parse out the values, just the key=value pair. we'll split later
            curPos = elementStr.indexOf("=", parsePos);
            if (curPos == -1) {
                break;
            } else {
                //Find the start of the key
                int keyStart = findTagStart(elementStr, curPos);

                //Update next starting position: the next "=" after this value's closing quote
                int quote = elementStr.indexOf("\"", curPos + 2);
                parseToPos = elementStr.indexOf("=", quote == -1 ? curPos + 1 : quote);
                if (parseToPos != -1) {
                    parseToPos = findTagStart(elementStr, parseToPos);
                    if (parseToPos == -1) {
                        parseToPos = elementStr.length() - 1;
                    }
                } else {
                    parseToPos = elementStr.length() - 1;
                }

                // Each entry runs from its key to the start of the next key; the last entry ends
                // one char before the end. Example: " a=\"1\" b=\"2\"" gives a="1" and b="2, and
                // the quotes are stripped later. Returns null if there is no "=".
                tempElements.addElement(TextUtil.trim(elementStr.substring(keyStart, parseToPos)));
                parsePos = parseToPos;
            }
        }

        int count = tempElements.size();

        String[] elements = null;
        if (count > 0) {
            elements = new String[count];
            tempElements.copyInto(elements);
        }

        return elements;
    }

}
