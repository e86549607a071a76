/*
 * Puts sources on the main list, in the feed tree and in the zip code field, runs the program
 * once, and checks the notes written under the iPod folder along with the error dialogs raised.
 * Local files of several formats are created in the work folder, and feeds and pages are served
 * over HTTP through the shared test base. Weather comes from a separate server process that the
 * program reaches as its HTTP proxy. Each failing source is expected to raise its own dialog while
 * the run carries on with the other sources.
 */
package torlalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import javax.swing.JTextField;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

/** Run with each kind of source on the list, in the feed tree and on the Weather tab. */
public class RunTest extends FrameTestSupport
{
  /**
   * RSS 2.0 whose item description is escaped HTML; the note must hold it as plain text with the
   * tags removed.
   */
  static final String RSS = "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>Town News</title>"
    + "<item><title>Hall opens</title><description>&lt;p&gt;The &lt;b&gt;hall&lt;/b&gt; opens.&lt;/p&gt;</description></item></channel></rss>";
  /**
   * RSS 1.0 in RDF form, with the item beside the channel rather than inside it and the accented
   * letter given as a numeric character reference.
   */
  static final String RDF = "<?xml version=\"1.0\"?><rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns=\"http://purl.org/rss/1.0/\">"
    + "<channel rdf:about=\"x\"><title>RDF Digest</title></channel><item rdf:about=\"y\"><title>Digest item</title><description>Plain caf&#233; text</description></item></rdf:RDF>";
  /**
   * Atom, whose entry carries a summary rather than a description.
   */
  static final String ATOM = "<?xml version=\"1.0\"?><feed xmlns=\"http://www.w3.org/2005/Atom\"><title>Atom Journal</title>"
    + "<entry><title>Entry one</title><summary>Summed up</summary></entry></feed>";
  /**
   * A page with no feed markup, which is expected under the HTML notes, named after its title.
   */
  static final String PAGE = "<html><head><title>Plain Page</title></head><body><p>Welcome to the caf\u00e9.</p></body></html>";

  /**
   * Appends entries on the event thread in the given order; the error test's dialog order follows
   * this order.
   */
  private void addToList(String... entries) throws Exception
  {
    DroppableList list = field("mainNameList");
    onEdt(() -> {
      for (String entry : entries)
      {list.addElement(entry);}
    });
  }

  @Test
  public void filesOfEachKindGoToDesktopFiles() throws Exception
  {
    File txt = write("a.txt", "Plain text file");
    File html = write("b.html", "<html><head><title>T</title></head><body>Html <img src=\"x\" alt=\"pic\"> cr\u00e8me file</body></html>");
    File rtf = write("c.rtf", "{\\rtf1\\ansi Rich text file\\par}");
    File xls = new File(workDir, "d.xls");
    // Built with POI so the .xls holds two sheets, the first with a text cell and a number cell in
    // one row.
    HSSFWorkbook book = new HSSFWorkbook();
    HSSFRow row = book.createSheet("One").createRow(0);
    row.createCell((short) 0).setCellValue("Sheet one");
    row.createCell((short) 1).setCellValue(42);
    book.createSheet("Two").createRow(0).createCell((short) 0).setCellValue("Sheet two");
    FileOutputStream out = new FileOutputStream(xls);
    book.write(out);
    out.close();
    File pdf = copyResource("sample.pdf");
    File doc = copyResource("sample.doc");
    // A .pdf name over plain-text content, so the PDF converter fails on it.
    File damaged = write("damaged.pdf", "not a PDF");

    writeIni();
    startFrame();
    // damaged.pdf is listed first, and missing.txt has no file behind it; only the damaged file is
    // expected to raise a dialog.
    addToList(damaged.getPath(), txt.getPath(), html.getPath(), rtf.getPath(), xls.getPath(), pdf.getPath(), doc.getPath(), new File(workDir, "missing.txt").getPath());
    List<String> dialogs = run();
    assertEquals(1, dialogs.size());
    // The dialog names the exception type, the step and the path, then the converter's message on
    // the next line.
    assertTrue(dialogs.get(0).startsWith("ERROR: RuntimeException while podLoading '" + damaged.getPath() + "'\nCannot extract text from PDF document"));

    assertEquals("Plain text file", note("Desktop Files", "a.txt"));
    assertTrue(note("Desktop Files", "b.html").contains("Html [Image: pic] cr\u00e8me file"));
    assertTrue(note("Desktop Files", "c.rtf").contains("Rich text file"));
    // Cells are tab-separated and each row ends in a newline; the numeric 42 prints without a
    // decimal part.
    assertEquals("Sheet one\t42\nSheet two\n", note("Desktop Files", "d.xls"));
    assertTrue(note("Desktop Files", "sample.pdf").contains("Hello from a PDF document."));
    assertTrue(note("Desktop Files", "sample.doc").contains("Hello from a Word document."));
    assertFalse(new File(podDir, "Notes/Desktop Files/missing.txt").exists());
  }

  /**
   * Writes UTF-8, so accented letters such as è reach the converters as two-byte sequences.
   */
  private File write(String name, String text) throws Exception
  {
    File file = new File(workDir, name);
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    return file;
  }

  /**
   * Copies a classpath resource, such as /sample.pdf, into the work folder so it is read like a
   * user's file; REPLACE_EXISTING lets a rerun overwrite it.
   */
  private File copyResource(String name) throws Exception
  {
    File file = new File(workDir, name);
    Files.copy(getClass().getResourceAsStream("/" + name), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    return file;
  }

  @Test
  public void urlsOnTheListAndCheckedFeedsAreWritten() throws Exception
  {
    // Each path is paired with the body served for it. /unchecked is only referenced by a feed
    // whose flag is false.
    String base = serve(pages("/rss", RSS, "/rdf", RDF, "/atom", ATOM, "/page", PAGE, "/unchecked", RSS.replace("Town News", "Unchecked")));
    writeIni("feed.categories = Local", "feeds.Local = \"Town\" " + base + "/rss true",
             "feeds.Local = \"Digest\" " + base + "/rdf true", "feeds.Local = \"Off\" " + base + "/unchecked false");
    startFrame();
    addToList(base + "/page", base + "/atom");
    // An empty dialog list means every source loaded.
    assertTrue(run().isEmpty());

    // Each item becomes its title, a line of '=' as long as the title (10 for "Hall opens"), the
    // text and a blank line. The note is named after the channel title.
    assertEquals("Hall opens\n==========\nThe hall opens.\n\n", note("RSS", "Town News"));
    assertEquals("Digest item\n===========\nPlain caf\u00e9 text\n\n", note("RSS", "RDF Digest"));
    // Atom feeds land under Atom rather than RSS, named after the feed title.
    assertEquals("Entry one\n=========\nSummed up\n\n", note("Atom", "Atom Journal"));
    assertTrue(note("HTML", "Plain Page").contains("Welcome to the caf\u00e9."));
    assertFalse(new File(podDir, "Notes/RSS/Unchecked").exists());
  }

  @Test
  public void errorsAreShownWhileTheGlassPaneStaysAndTheRunGoesOn() throws Exception
  {
    // /broken leaves its item tag unclosed so parsing fails, and /empty is a channel without
    // items.
    String base = serve(pages("/broken", "<?xml version=\"1.0\"?><rss><channel><title>B</title><item></channel></rss>", "/atom", ATOM,
                              "/empty", "<rss version=\"2.0\"><channel><title>Quiet</title></channel></rss>"));
    int closedPort;
    // Binding port 0 and closing the socket again yields a port with nothing listening, so
    // connecting to it fails.
    try (ServerSocket socket = new ServerSocket(0))
    {closedPort = socket.getLocalPort();}
    // A feed with no items gives no text to write
    writeIni("feed.categories = Local", "feeds.Local = \"Quiet\" " + base + "/empty true");
    startFrame();
    // The /empty feed is both on the list and checked in the tree, which is why two dialogs name
    // it.
    addToList("http://127.0.0.1:" + closedPort + "/gone", base + "/broken", base + "/empty", base + "/atom");

    GlassProgressPanel glass = field("glassPanel");
    assertTrue(frame.getGlassPane() == glass);
    // The panel's private text field is read by reflection to see the progress message while the
    // run is under way.
    Field shownText = GlassProgressPanel.class.getDeclaredField("text");
    shownText.setAccessible(true);
    List<String> seenWhileOpen = new java.util.ArrayList<String>();
    // Samples the text every 5 ms while the panel is visible. It stops after 200 samples, or when
    // an interrupt makes sleep throw and the catch returns.
    Thread watcher = new Thread(() -> {
      while (seenWhileOpen.size() < 200)
      {
        try
        {
          if (glass.isVisible())
          {seenWhileOpen.add((String) shownText.get(glass));}
          Thread.sleep(5);
        }
        catch (Exception e)
        {
          return;
        }
      }
    });
    watcher.start();
    List<String> dialogs = run();
    watcher.interrupt();

    // Four errors arrive in list order, and the Atom source listed after them is still written.
    assertEquals(4, dialogs.size());
    assertTrue(dialogs.get(0).startsWith("ERROR: IOException while podLoading 'http://127.0.0.1:" + closedPort + "/gone'"));
    // Debug mode adds the stack trace
    assertTrue(dialogs.get(0).contains("at torlalin.DataExtractor"));
    assertTrue(dialogs.get(1).startsWith("ERROR: SAXException while parsing '" + base + "/broken'"));
    assertTrue(dialogs.get(2).startsWith("ERROR: RuntimeException while podLoading '" + base + "/empty'"));
    assertTrue(dialogs.get(3).startsWith("ERROR: RuntimeException while podLoading '" + base + "/empty'"));
    assertTrue(note("Atom", "Atom Journal").contains("Entry one"));
    // The message has the form "podLoading <source> ...", showing the pane was up while the first
    // source was being fetched.
    assertTrue(seenWhileOpen.contains("podLoading http://127.0.0.1:" + closedPort + "/gone ..."));
    assertFalse(glass.isVisible());
  }

  @Test
  public void weatherForEachZipCodeThroughTheStandIn() throws Exception
  {
    int port;
    try (ServerSocket socket = new ServerSocket(0))
    {port = socket.getLocalPort();}
    File root = new File(System.getProperty("user.dir"));
    // Starts stubs/WeatherServer.java in its own JVM as a single source file, from the working
    // directory, with the free port as its argument. Errors are merged into the output stream.
    Process stub = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "stubs/WeatherServer.java", String.valueOf(port))
      .directory(root).redirectErrorStream(true).start();
    try
    {
      // The server prints one line once it is listening, so reading that line waits until the port
      // accepts requests.
      new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
      // The proxy properties send the program's HTTP requests to that server, which answers by the
      // zip code in the query.
      System.setProperty("http.proxyHost", "127.0.0.1");
      System.setProperty("http.proxyPort", String.valueOf(port));
      writeIni();
      startFrame();
      JTextField zips = field("zipCodeTextField");
      // Comma and space both separate zip codes. 99999 gives the only error dialog.
      onEdt(() -> zips.setText("10001, 99999 94105"));
      List<String> dialogs = run();

      assertEquals(1, dialogs.size());
      assertTrue(dialogs.get(0).startsWith("ERROR: IOException while podLoading weather for zipcode '99999'"));
      // The note name is "Weather " followed by the place with its comma dropped.
      String newYork = note("Weather", "Weather New York NY");
      assertTrue(newYork.startsWith("Conditions for New York, NY\n"));
      assertTrue(newYork.contains("Partly Cloudy, 41 F"));
      assertTrue(newYork.contains("Sat - Rain. High: 48 Low: 40"));
      assertTrue(note("Weather", "Weather San Francisco CA").contains("Fog, 55 F"));
    }
    finally
    {
      // The proxy is cleared and the process destroyed in finally, so later tests neither use the
      // proxy nor leave the server running.
      System.clearProperty("http.proxyHost");
      System.clearProperty("http.proxyPort");
      stub.destroy();
    }
  }
}
