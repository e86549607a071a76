/*
 * Serves a small RSS feed, an Atom feed without a title and a page without a title from a local
 * server. It checks the kind, title and text DataExtractor gives for each, and that the User-Agent
 * header is sent.
 */
package torlalin;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** The branches DataExtractor rests on, beyond the feeds and page that RunTest loads. */
public class DataExtractorTest extends FrameTestSupport
{
  private String base;

  /**
   * MainFrame's settings are static and shared across tests, so each test starts from fixed
   * values.
   */
  @Before
  public void settings() throws Exception
  {
    MainFrame.underlineChar = "-";
    MainFrame.underlineMax = 35;
    MainFrame.imageTag = "Image";
    MainFrame.ignoreDesc = "false";
    MainFrame.userAgent = null;
    base = serve(pages(
      "/rss", "<rss version=\"2.0\"><channel><title>Pics</title>"
        + "<item><title>With picture</title><description><![CDATA[Look <img src=\"p.png\" alt=\"a cat\">]]></description></item>"
        + "<item><title>Title only</title></item></channel></rss>",
      "/atom", "<feed xmlns=\"http://www.w3.org/2005/Atom\"><entry><title>No summary</title><content type=\"html\">&lt;b&gt;Full&lt;/b&gt; content</content></entry></feed>",
      "/page", "<html><body><p>No title here</p></body></html>"));
  }

  @Test
  public void rssItemsGiveTitlesUnderlinesAndPlainDescriptions() throws Exception
  {
    DataExtractor rss = new DataExtractor(base + "/rss");
    assertEquals("RSS", rss.getDataTypeName());
    assertEquals("Pics", rss.getDocTitle());
    // Each underline matches its title's length: With picture has twelve characters and Title only
    // has ten. The CDATA image becomes the bracketed imageTag text with its alt.
    assertEquals("With picture\n------------\nLook [Image: a cat]\n\nTitle only\n----------\n\n", rss.getFormattedText());
  }

  @Test
  public void descriptionsAreLeftOutWhenIgnored() throws Exception
  {
    MainFrame.ignoreDesc = "true";
    // The titles and underlines stay; only the description line drops out.
    assertEquals("With picture\n------------\n\nTitle only\n----------\n\n", new DataExtractor(base + "/rss").getFormattedText());
  }

  @Test
  public void atomContentStandsInForSummaryAndUrlForMissingTitle() throws Exception
  {
    DataExtractor atom = new DataExtractor(base + "/atom");
    assertEquals("Atom", atom.getDataTypeName());
    // The Atom feed has no title of its own, so the URL is used.
    assertEquals(base + "/atom", atom.getDocTitle());
    // The escaped markup parses to <b>Full</b> content, which HTML2Text reduces to plain text.
    assertEquals("No summary\n----------\nFull content\n\n", atom.getFormattedText());

    DataExtractor page = new DataExtractor(base + "/page");
    assertEquals("HTML", page.getDataTypeName());
    assertEquals(base + "/page", page.getDocTitle());
  }

  @Test
  public void userAgentIsSentWhenSet() throws Exception
  {
    List<String> agents = new ArrayList<String>();
    // A server of its own records the header, since serve's handler ignores request headers.
    HttpServer server = HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      agents.add(exchange.getRequestHeaders().getFirst("User-Agent"));
      byte[] body = "<html><head><title>UA</title></head></html>".getBytes("UTF-8");
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    try
    {
      MainFrame.userAgent = "torlaLin test agent";
      new DataExtractor("http://127.0.0.1:" + server.getAddress().getPort() + "/");
      // The first recorded request is the one the constructor made.
      assertEquals("torlaLin test agent", agents.get(0));
    }
    finally
    {
      server.stop(0);
    }
  }
}
