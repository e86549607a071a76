package torlalin.converters;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.w3c.tidy.Tidy;

import torlalin.MainFrame;
import torlalin.Util;

/**
 * A class for extracting the text from HTML documents
 * Uses jTidy to build a DOM, then traverses it
 */
public class HTML2Text
{
    private String docTitle = "";                      // What we found in <title>
    /**
     * Each list is a flat sequence of pairs: attribute name, expected value, name, value and so
     * on. extractElementNode reads it two entries at a time, so the length must stay even.
     */
    private HashMap <String, List<String>> customTags = new HashMap<String, List<String>>();   // Hashmap of tags by Nodename, with attribute lists (one or more)
    /**
     * Keys are lowercase tag names, since lookups lowercase the node name. Values are "ignore",
     * "break", "image" or "custom". A tag with no entry is passed through.
     */
    private HashMap <String, String> specialTags = new HashMap<String, String>();   // Hashmap of tags by Nodename. values are predefined categories
    private Document docDom;                           // DOM of HTML document
    private String extractedText;
    private StringBuffer formattedText = new StringBuffer();

    /**
     * Constructs an HTML2Text converter for the provided HTML.
     *
     * @param inHtmlStream stream to open HTML document from
     * @throws RuntimeException if DOM cannot be generated from this stream
     */
    public HTML2Text (InputStream inHtmlStream)
    {
        // The DOM is built at once, so a tidy failure surfaces at construction. Text extraction
        // waits for parse() or the first getter.
        getHtmlDom(inHtmlStream);
        init();
    }

    public HTML2Text (String inHtmlString) throws RuntimeException
    {
        getHtmlDom(inHtmlString);
        init();
    }
    
    /**
     * Common initializations between HTML2Text constructors
     */
    private void init ()
    {
        // These defaults can be replaced by later calls. For example, ignoreTagAttr("p", ...)
        // turns p from "break" into "custom", so p no longer ends with a newline.
        specialTags.put("noscript", "ignore");
        specialTags.put("script", "ignore");
        specialTags.put("style", "ignore");
        specialTags.put("object", "ignore");
        specialTags.put("embed", "ignore");

        specialTags.put("p", "break");
        specialTags.put("br", "break");
        specialTags.put("hr", "break");

        specialTags.put("img", "image");        // Handled specially
    }

    /**
     * parse HTML document (provided from constructor)
     * @throws first RuntimeException encountered during parsing
     */
    public void parse () throws RuntimeException
    {
        // extractText must run first, because formatText reads extractedText and docTitle, which
        // extraction fills in.
        extractText();
        formatText();
        return;
    }

    /**
     * Add a new tag NOT to parse into extracted text.
     *
     * @param tagName
     */
    public void ignoreTag (String tagName)
    {
        // tagName must be lowercase to match. This replaces any earlier class for the tag,
        // including "custom".
        specialTags.put(tagName, "ignore");
    }

    /**
     * Add an attribute (attrName) and its value (attrValue) to the
     * nodename (tagName) for which we will ignore this tag/block on these criteria
     *
     * @param tagName
     * @param attrName
     * @param attrValue
     */
    public void ignoreTagAttr (String tagName, String attrName, String attrValue)
    {
        // A tag with several pairs is skipped when any one pair matches.
        specialTags.put(tagName, "custom");

        List<String> attrSet = customTags.get(tagName);

        if (attrSet == null) {
            attrSet = new ArrayList<String>();   // Not one yet
        }
        attrSet.add(attrName);
        attrSet.add(attrValue);

        customTags.put(tagName, attrSet);
    }

    /**
     * Build DOM for this document
     */
    private void getHtmlDom (String inString) throws RuntimeException
    {
        try {
            // The string is encoded with the platform default charset before jTidy reads the
            // bytes.
            docDom = jTidyParse(new ByteArrayInputStream ( inString.getBytes() ), new ByteArrayOutputStream());
        } catch (IOException ex) {
            throw new RuntimeException("ERROR: HTML DOM Extraction failed.\njTidy message: " + ex.getMessage());
        }
    }

    /**
     * Build DOM for this document
     */
    private void getHtmlDom (InputStream inStream) throws RuntimeException
    {
        try {
            // jTidy's cleaned markup goes to a throwaway buffer. Only the returned DOM is used.
            docDom = jTidyParse(inStream, new ByteArrayOutputStream());
        } catch (IOException ex) {
            throw new RuntimeException("ERROR: HTML DOM Extraction failed.\njTidy message: " + ex.getMessage());
        }
    }

    private void extractText()
    {
        StringBuffer outBuffer = new StringBuffer();
        NodeList theNodes;

        // Assume document root, read children, call node traversal methods
        theNodes = docDom.getChildNodes();

        for (int i=0; i<theNodes.getLength(); i++) {
            extractNode ( theNodes.item(i), outBuffer );
        }
        // A non-null extractedText marks the document as parsed. Every getter checks it before
        // parsing.
        extractedText = outBuffer.toString();   // The basis for all formattedText/formattedBuffer methods
    }

    private void formatText () throws RuntimeException
    {
        StringBuffer outBuffer = new StringBuffer();   // Prepend and append before returning

        // The heading is added only when a title was found. The underline is sized by the title
        // length, so "title here" gives 10 underline characters.
        if (docTitle != null && !docTitle.equals("")) {
            // Add document title if we found it
            outBuffer.append(docTitle);
            outBuffer.append("\n");
            outBuffer.append(Util.ipodTitleUnderline(MainFrame.underlineChar, docTitle.length()));
            outBuffer.append("\n\n");
        }
        
        outBuffer.append(extractedText);    // Append meat of text after the title

        // A trailing newline is always added, even when there is no text.
        outBuffer.append("\n");
        formattedText = outBuffer;
    }
    
    private void extractNode (Node currNode, StringBuffer outBuffer)
    {
        int nodeType = currNode.getNodeType();

        switch ( nodeType ) {
            
            case Node.DOCUMENT_NODE:
                // Ignore, should never be the case below ROOT anyway

                break;

            case Node.ELEMENT_NODE:
                extractElementNode (currNode, outBuffer);
                break;

            case Node.ENTITY_REFERENCE_NODE:
                outBuffer.append((char)Integer.parseInt(currNode.getNodeName()));
                break;

            case Node.TEXT_NODE:
                Text nodeText = (Text)currNode;

                // Text directly under title becomes docTitle instead of body text. A later title
                // text node replaces an earlier one. Comments and other node types not listed add
                // nothing.
                if ( currNode.getParentNode().getNodeName().equals("title") ) {
                    docTitle = nodeText.getData();
                } else {
                    outBuffer.append(nodeText.getData());
                }
                break;
        }
        return;
    }

    private void extractElementNode (Node currNode, StringBuffer outBuffer)
    {
        NodeList childNodes = null;
        // Lowercasing the name makes "BODY" and "body" behave the same.
        String tagClass = specialTags.get( currNode.getNodeName().toLowerCase() );

        if (tagClass == null) {
            tagClass = "passthru";   // Class we will pass by default
        }
        
        // Must force childNodes to null if we want to ignore them

        if (tagClass.equals("ignore")) {
            childNodes = null;
        } else if (tagClass.equals("break") || tagClass.equals("passthru")) {
            childNodes = currNode.getChildNodes();
        } else if (tagClass.equals("image")) {    // Handle alt AND MainFrame.imageTag...
            String altAttr = ((Element)currNode).getAttribute("alt");
            // With imageTag "Image" and alt "body pic", this gives "[Image: body pic]". A blank
            // alt gives "[Image]". Image children are never visited.
            if (!MainFrame.imageTag.equals("")) {           // Empty imageTag suppresses image output
                if (altAttr == null || altAttr.trim().equals("")) {
                    outBuffer.append("[").append(MainFrame.imageTag).append("]");
                } else {
                    outBuffer.append("[").append(MainFrame.imageTag).append(": ").append(altAttr).append("]");
                }
            }
            childNodes = null;
        } else if (tagClass.equals("custom")) {
            // Need to know if our names attributes match our argument.  If so, ignore, if not, descend.
            List<String> customTagAttrs = customTags.get( currNode.getNodeName().toLowerCase() );
            // The list is never null here, because a tag is only marked "custom" together with
            // storing its pairs.
            Iterator<String> attrIterator = customTagAttrs.listIterator();

            while (attrIterator.hasNext()) {
                String customTagAttrName = attrIterator.next();
                String customTagAttrValue = attrIterator.next();
                String foundAttrVal = ((Element)currNode).getAttribute(customTagAttrName);

                // Values compare case-insensitively. A missing attribute reads as "", which
                // matches only an empty expected value.
                if (customTagAttrValue.equalsIgnoreCase(foundAttrVal)) {
                    childNodes = null;
                    break;
                } else {
                    childNodes = currNode.getChildNodes();  // Reset value back and continue
                }
            }
        }

        // A null childNodes means the whole subtree is skipped.
        if (childNodes != null) {
            for (int i=0; i<childNodes.getLength(); i++) {
                extractNode ( childNodes.item(i), outBuffer );
            }
        }

        // Add break here on the back end (all else handled within the get children loop)
        if (tagClass.equals("break")) {
            // The newline comes after the children, so "<p>a</p><p>b</p>" yields "a\nb\n".
            outBuffer.append("\n");
        }
        return;
    }

    /**
     * @return the docDom
     */
    public Document getDocDom() {
        return docDom;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        // Getters parse once, on first use. Calling parse() again rebuilds extractedText and
        // formattedText.
        if (extractedText == null) {
            parse();
        }
        return docTitle;
    }
    
    /**
     * @return the un-formatted text
     */
    public String getExtractedText() {
        if (extractedText == null) {
            parse();
        }
        return extractedText;
    }

    /**
     * @return StringBuffer representing formatted text
     */
    public StringBuffer getFormattedBuffer() {
        if (extractedText == null) {
            parse();
        }
        // This returns the internal buffer itself, so changes made by the caller show up in later
        // calls until parse() runs again.
        return formattedText;
    }

    /**
     * @return formatted text as String
     */
    public String getFormattedText() {
        if (extractedText == null) {
            parse();
        }
        return formattedText.toString();
    }

    /**
     * Call jTidy to clean up the document
     * and output a DOM
     *
     * @param srcStream
     * @param destStream
     * @return
     * @throws java.io.IOException
     */
    private static Document jTidyParse (InputStream srcStream, OutputStream destStream) throws IOException
    {
        Tidy tidy = new Tidy();
        // Warnings, messages, the doctype and jTidy's generator mark are all suppressed, since
        // only the DOM is wanted.
        tidy.setShowWarnings(false);
        tidy.setQuiet(true);
        tidy.setDocType("omit");
        tidy.setTidyMark(false);
        // jTidy reads the platform default charset, the one the program reads files in.
        tidy.setInputEncoding(Charset.defaultCharset().name());

        return tidy.parseDOM(srcStream, destStream);
    }

    public static void main(String[] args) throws IOException
    {
        String inString = "<htMl><Head><title>title here</title><script src=\"file.js\"><!-- hi --></script><script language=\"javascript\">var this=1</script><style>BODY {color: red;}</style></head><BODY><!-- No comment --><div id=\"main-body\"><div id=\"cent\" align=\"center\">Build your body</div><img src=\"img.png\" alt=\"body pic\"></div>Between div's<div class=\"footer\">Am I centered?</div></BoDY></Html>";
        // No torlalin.ini is loaded here, so the settings that it would give are set for the example.
        MainFrame.imageTag = "Image";
        MainFrame.underlineChar = "=";
        MainFrame.underlineMax = 35;
        HTML2Text h2t = new HTML2Text(inString);
        // The centered div and the footer are hidden, and the script and style are dropped. The
        // body text comes out as the image tag for "body pic" followed by "Between div's".
        h2t.ignoreTagAttr("div", "align", "center");
        h2t.ignoreTagAttr("div", "class", "footer");   // test comboAttrs
        h2t.parse();
        System.out.println("Title:" + h2t.getTitle());
        System.out.println("Text:\n" + h2t.getFormattedText() );
    }
}
