/*
 * Checks XMLUtil's parsing and DOM helpers, and Util's splitting, naming, file and date helpers,
 * against small fixed inputs.
 */
package torlalin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.text.SimpleDateFormat;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** XMLUtil's loaders and DOM helpers, and the Util helpers that the jobs rest on. */
public class LibraryTest
{
  @Test
  public void xmlLoadersAndDomHelpers() throws Exception
  {
    File xml = File.createTempFile("doc", ".xml");
    Util.writeStringToFile("<a><b><c>deep</c></b><c>near</c></a>", xml, false);
    Document doc = XMLUtil.documentFromFile(xml);
    xml.delete();
    Element root = doc.getDocumentElement();
    // child searches depth first, so the c nested in b, deep, wins over the direct child near.
    assertEquals("deep", XMLUtil.text(XMLUtil.child(root, "c")));
    // children counts matches at any depth, which here means both c elements.
    assertEquals(2, XMLUtil.children(root, "c").getLength());
    assertNull(XMLUtil.child(root, "none"));

    Element added = XMLUtil.newElement(doc, "d", null);
    root.appendChild(added);
    // A null text gives an element whose text is empty.
    assertEquals("", XMLUtil.text(added));
    XMLUtil.clearElement(root);
    assertEquals(0, root.getChildNodes().getLength());
    assertEquals("x", XMLUtil.documentFromString("<x/>").getDocumentElement().getNodeName());

    // Side by side and nested matches all go
    Document tags = XMLUtil.documentFromString("<r><p/><p/><q><p/></q><p/></r>");
    Util.deleteTag(tags, "p");
    assertEquals(0, tags.getElementsByTagName("p").getLength());
    Document nodes = XMLUtil.documentFromString("<r><c/><c/><b/><c/></r>");
    Util.removeAll(nodes, Node.ELEMENT_NODE, "c");
    assertEquals(0, nodes.getElementsByTagName("c").getLength());
  }

  @Test
  public void configAndFieldSplitting() throws Exception
  {
    // A feeds.<category> entry as loadConfigFile reads it
    assertArrayEquals(new String[]{"My Feed", "http://a.test/rss", "true"}, Util.stringToWordArray("\"My Feed\" http://a.test/rss true"));
    // Zip codes as handleWeather and exitApp split them
    assertArrayEquals(new String[]{"10001", "94105", "60601"}, Util.stringToLineArray("10001, 94105;60601", ",;: ", true));
    // Input made only of separators gives null, not an empty array.
    assertNull(Util.stringToLineArray(" ,; ", ",;: ", true));
    assertEquals("a,b", Util.joinArrayToString(new String[]{"a", "b"}, ","));
    // The path splits at its last separator into folder and name.
    assertArrayEquals(new String[]{"/tmp/x", "y.txt"}, Util.splitFileName("/tmp/x/y.txt"));
    // The ampersand and colon go, the doubled space left behind collapses to one, and the dot
    // stays.
    assertEquals("Rock Roll Vol.2", Util.cleanFileName("Rock & Roll: Vol.2"));
    assertEquals("page.html", Util.fileNameFromUrl("http://a.test/dir/page.html"));
    // A string without a slash comes back whole.
    assertEquals("notes.txt", Util.fileNameFromUrl("notes.txt"));
  }

  @Test
  public void fileAndDateHelpers() throws Exception
  {
    File file = File.createTempFile("text", ".txt");
    Util.writeStringToFile("one\r\n", file, false);
    Util.writeStringToFile("two", file, true);
    // The appended text lands after the first, line ends come back as plain newlines, and a final
    // newline is added.
    assertEquals("one\ntwo\n", Util.readFileToString(file));
    file.delete();

    // The result equals a plain year-month-day parse of the same text.
    assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2026-12-17"), Util.parseDate("2026-12-17"));
    assertEquals("17Dec2026", Util.formatDate(Util.parseDate("2026-12-17")));
    // An impossible month and day gives null rather than rolling over.
    assertNull(Util.parseDate("2026-13-45"));
  }
}
