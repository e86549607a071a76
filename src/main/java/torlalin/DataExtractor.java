/*
 * Fetches a URL into memory, sniffs the first element name, and sends feeds (root rss, feed, or a
 * name ending in RDF) to a DOM parse and readFeed, and everything else to HTML2Text. readFeed
 * flattens the items into underlined titles, each optionally followed by its description as plain
 * text. The constructor does all the work; the getters only return what it stored.
 */
package torlalin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import torlalin.converters.HTML2Text;

/**
 * Reads a web page or an RSS / Atom feed and gives its kind, title and text for the iPod.
 */
public class DataExtractor
{
  // The name of the first element, after any prolog, comments and doctype.
  private static final Pattern ROOT_TAG = Pattern.compile("^(?:\\s|<\\?.*?\\?>|<!--.*?-->|<!DOCTYPE[^>]*>)*<([\\w:.-]+)", Pattern.DOTALL);
  private static final Pattern XML_ENCODING = Pattern.compile("^<\\?xml[^>]*encoding=[\"']([\\w.:-]+)[\"']");

  private String dataTypeName;
  private String docTitle;
  private String formattedText;

  public DataExtractor(String url) throws IOException, SAXException, ParserConfigurationException
  {
    URLConnection connection = new URL(url).openConnection();
    if ((MainFrame.userAgent != null) && (!MainFrame.userAgent.equals("")))
    {connection.setRequestProperty("User-Agent", MainFrame.userAgent);}

    ByteArrayOutputStream content = new ByteArrayOutputStream();
    InputStream inStream = connection.getInputStream();
    try
    {
      byte[] buffer = new byte[4000];
      int numRead;
      while ((numRead = inStream.read(buffer)) != -1)
      {content.write(buffer, 0, numRead);}
    }
    finally
    {
      inStream.close();
    }

    // The bytes are read as Latin-1 only to find the root element and the declared encoding.
    byte[] bytes = content.toByteArray();
    // A UTF-8 byte order mark reads as three Latin-1 characters and would stop the anchored
    // pattern from matching, so it is cut.
    String head = new String(bytes, "ISO-8859-1").replaceFirst("^\u00EF\u00BB\u00BF", "");
    Matcher rootMatch = ROOT_TAG.matcher(head);
    // If no element is found the name is empty, which sends the bytes to the HTML branch.
    String rootName = rootMatch.find() ? rootMatch.group(1) : "";

    // Names keep any prefix, so rdf:RDF counts while a prefixed feed root would not.
    if (rootName.equals("rss") || rootName.equals("feed") || rootName.endsWith("RDF"))
    {
      Matcher encodingMatch = XML_ENCODING.matcher(head);
      // UTF-8 is assumed when no encoding is declared; an unknown encoding name throws
      // UnsupportedEncodingException, which is an IOException.
      String encoding = encodingMatch.find() ? encodingMatch.group(1) : "UTF-8";
      // Decoded as UTF-8, a byte order mark survives as U+FEFF in front of the root.
      String xml = new String(bytes, encoding).replaceFirst("^\uFEFF", "");
      readFeed(XMLUtil.documentFromString(xml).getDocumentElement());
    }
    else
    {
      HTML2Text page = new HTML2Text(new ByteArrayInputStream(bytes));
      dataTypeName = "HTML";
      docTitle = page.getTitle();
      formattedText = page.getFormattedText();
    }

    // podWrite refuses an empty title, so the URL stands in for a missing one.
    if ((docTitle == null) || (docTitle.trim().equals("")))
    {docTitle = url;}
  }

  /**
   * RSS 2.0 holds its items in the channel, RSS 1.0 beside it; Atom has entries in the feed.
   */
  private void readFeed(Element root)
  {
    boolean isAtom = root.getNodeName().equals("feed");
    dataTypeName = isAtom ? "Atom" : "RSS";
    // An RSS root without a channel leaves the title null, and the URL then takes its place.
    Element titleHolder = isAtom ? root : childElement(root, "channel");
    docTitle = childText(titleHolder, "title");

    // XMLUtil.children matches at any depth, as LibraryTest shows, so RSS 2.0 items inside channel
    // and RSS 1.0 items beside it are both found.
    NodeList items = XMLUtil.children(root, isAtom ? "entry" : "item");
    StringBuffer outBuffer = new StringBuffer();
    for (int i = 0; i < items.getLength(); i++)
    {
      Element item = (Element) items.item(i);
      String itemTitle = childText(item, "title");
      if (itemTitle == null)
      {itemTitle = "";}
      outBuffer.append(itemTitle).append("\n");
      outBuffer.append(Util.ipodTitleUnderline(MainFrame.underlineChar, itemTitle.length())).append("\n");

      // Any other value, null included, keeps the descriptions.
      if (!"true".equalsIgnoreCase(MainFrame.ignoreDesc))
      {
        // Atom falls back to content only when summary is absent; an empty summary is kept and
        // then skipped.
        String description = isAtom ? childText(item, "summary") : childText(item, "description");
        if (isAtom && (description == null))
        {description = childText(item, "content");}
        if ((description != null) && (!description.trim().equals("")))
        {outBuffer.append(new HTML2Text(description).getExtractedText().trim()).append("\n");}
      }
      outBuffer.append("\n");
    }
    formattedText = outBuffer.toString();
  }

  private static Element childElement(Element parent, String tagName)
  {
    // Searches only direct children and returns the first match; a null parent yields null.
    for (Node child = (parent == null) ? null : parent.getFirstChild(); child != null; child = child.getNextSibling())
    {
      if ((child.getNodeType() == Node.ELEMENT_NODE) && child.getNodeName().equals(tagName))
      {return (Element) child;}
    }
    return null;
  }

  private static String childText(Element parent, String tagName)
  {
    Element child = childElement(parent, tagName);
    return (child == null) ? null : child.getTextContent().trim();
  }

  public String getDataTypeName()
  {
    return dataTypeName;
  }

  public String getDocTitle()
  {
    return docTitle;
  }

  public String getFormattedText()
  {
    return formattedText;
  }
}
