/*
 * Drives a started MainFrame through its Swing components, which are fetched by field name from
 * the shared test base, and checks what each user action leaves in the widgets and on disk. Each
 * test writes an ini file and starts the frame first. Widgets are then changed only inside onEdt
 * blocks or through button clicks, so Swing state is touched on the event thread. A run's results
 * are read back as note files under the iPod folder, and run() hands back the texts of the dialogs
 * it raised. The last test ends the program through Close and then starts a fresh frame that must
 * read the saved settings back.
 */
package torlalin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

import org.junit.Test;

/** The window's own jobs: start, the list, the feed tree, the iPod tab, the note, Close. */
public class MainFrameTest extends FrameTestSupport
{
  @Test
  public void startShowsTitleSixTabsAndSystemProperties() throws Exception
  {
    writeIni();
    startFrame();
    assertEquals("torlaLin test", ((JLabel) field("mainLabel")).getText());
    JTabbedPane tabs = field("mainTabbedPane");
    // Titles are gathered in tab order, so assertArrayEquals checks names and positions together.
    // That includes iPod at index 4, which the no-iPod test relies on.
    String[] titles = new String[tabs.getTabCount()];
    for (int i = 0; i < titles.length; i++)
    {titles[i] = tabs.getTitleAt(i);}
    assertArrayEquals(new String[]{"Files & Links", "News Feeds", "Weather", "Notes", "iPod", "About"}, titles);
    JTable props = field("propTable");
    assertEquals("Username", props.getValueAt(0, 0));
    // The first property row pairs the label Username with this JVM's user.name, so the check
    // holds for whoever runs the test.
    assertEquals(System.getProperty("user.name"), props.getValueAt(0, 1));
  }

  @Test
  public void listAddsMovesRemovesAndTakesDrops() throws Exception
  {
    writeIni();
    startFrame();
    DroppableList list = field("mainNameList");
    JTextField name = field("mainNameTextField");

    // Add with a non-empty name puts the entry at the top and selects it, so after two adds the
    // newer "second" sits at index 0.
    onEdt(() -> name.setText("first"));
    click("mainAddButton");
    onEdt(() -> name.setText("second"));
    click("mainAddButton");
    assertArrayEquals(new String[]{"second", "first"}, list.getElementArray());
    assertEquals(0, list.getSelectedIndex());

    // Moving down swaps the selected entry with the next one and the selection follows it, here to
    // index 1.
    click("mainMoveDownButton");
    assertArrayEquals(new String[]{"first", "second"}, list.getElementArray());
    assertEquals(1, list.getSelectedIndex());
    click("mainMoveDownButton");   // already last
    click("mainMoveUpButton");
    assertArrayEquals(new String[]{"second", "first"}, list.getElementArray());
    click("mainMoveUpButton");     // already first
    assertArrayEquals(new String[]{"second", "first"}, list.getElementArray());
    click("mainRemoveButton");
    assertArrayEquals(new String[]{"first"}, list.getElementArray());

    // An empty name field opens the file chooser
    File chosen = new File(workDir, "chosen.txt");
    chosen.createNewFile();
    chooseWith("mainAddButton", chosen);
    assertEquals(chosen.getAbsolutePath(), list.getElementAt(0));

    File dropped = new File(workDir, "dropped.txt");
    // Offers only the file-list flavour, as a desktop drag of one file would; dropped.txt is never
    // created, so the drop does not need the file to exist.
    Transferable files = new Transferable()
    {
      public DataFlavor[] getTransferDataFlavors()
      {
        return new DataFlavor[]{DataFlavor.javaFileListFlavor};
      }

      public boolean isDataFlavorSupported(DataFlavor flavor)
      {
        return DataFlavor.javaFileListFlavor.equals(flavor);
      }

      public Object getTransferData(DataFlavor flavor)
      {
        return Arrays.asList(dropped);
      }
    };
    // Both imports run on the event thread. The text drop holds two URLs separated by CRLF, an
    // empty line and a trailing newline.
    onEdt(() -> {
      list.getTransferHandler().importData(new TransferHandler.TransferSupport(list, files));
      list.getTransferHandler().importData(new TransferHandler.TransferSupport(list, new StringSelection("http://a.test/feed\r\n\r\nhttp://b.test/page\n")));
    });
    // Each new entry goes on top, so the text drop's lines come out reversed (b before a) above
    // the dropped file. Empty lines add no entry, and the last entry added is selected.
    assertEquals(Arrays.asList("http://b.test/page", "http://a.test/feed", dropped.getAbsolutePath(), chosen.getAbsolutePath(), "first"),
                 Arrays.asList(list.getElementArray()));
    assertEquals(0, list.getSelectedIndex());
  }

  @Test
  public void feedTreeShowsCategoriesAndToggles() throws Exception
  {
    // Only Dev Blog's flag reads true, so it is the single checked node counted before any click.
    writeIni("feed.categories = Tech", "feeds.Tech = \"Dev Blog\" http://dev.test/rss true", "feeds.Tech = \"Old News\" http://old.test/rss FALSE");
    startFrame();
    FeedTree tree = field("fTree");
    // Five rows, all expanded: News with the default ini's Example Feed (rows 0 and 1), then Tech
    // with Dev Blog and Old News (rows 2 to 4).
    assertEquals(5, tree.getRowCount());
    assertEquals("News", tree.getPathForRow(0).getLastPathComponent().toString());
    assertEquals("Tech", tree.getPathForRow(2).getLastPathComponent().toString());
    // Asks the renderer for row 1 as an unselected, expanded leaf. It returns a check box whose
    // text is the feed name and whose tick mirrors the feed's flag.
    JCheckBox box = (JCheckBox) tree.getCellRenderer().getTreeCellRendererComponent(tree, tree.getPathForRow(1).getLastPathComponent(), false, false, true, 1, false);
    assertEquals("Example Feed", box.getText());
    assertFalse(box.isSelected());
    assertEquals(1, tree.getCheckedNodes().size());

    // A click on a check box checks it, a second one clears it again
    clickRow(tree, 1);
    // Checked nodes come in tree order, each as {name, url}, so Example Feed now precedes Dev
    // Blog.
    Vector<String[]> checked = tree.getCheckedNodes();
    assertArrayEquals(new String[]{"Example Feed", "http://www.example.com/rss.xml"}, checked.get(0));
    assertArrayEquals(new String[]{"Dev Blog", "http://dev.test/rss"}, checked.get(1));
    // Row 3 is Dev Blog, checked from the ini, so this click clears it and leaves only Example
    // Feed.
    clickRow(tree, 3);
    assertEquals(1, tree.getCheckedNodes().size());
    // getData()[0] holds the feed in the ini's own line form, quoted name, URL and flag, with the
    // flag now true after the click.
    assertEquals("\"Example Feed\" http://www.example.com/rss.xml true", tree.getNodes().get(0).getData()[0]);
  }

  /**
   * Sends one MOUSE_CLICKED 5 pixels in from the row's left edge at its vertical middle. For
   * example, a row at y=18 with height 18 is hit at (x+5, 27).
   */
  private void clickRow(FeedTree tree, int row) throws Exception
  {
    TreePath path = tree.getPathForRow(row);
    Rectangle bounds = tree.getPathBounds(path);
    onEdt(() -> tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                                                  bounds.x + 5, bounds.y + bounds.height / 2, 1, false)));
  }

  @Test
  public void ipodLocationFromDebugFolderBrowseAndRescan() throws Exception
  {
    writeIni();
    startFrame();
    JTextField location = field("ipodLocationTextField");
    // The location field starts at podDir and the volume label shows only that folder's name.
    assertEquals(podDir.getAbsolutePath(), location.getText());
    assertEquals(podDir.getName(), ((JLabel) field("ipodVolumeLabel")).getText());

    File other = new File(workDir, "other");
    other.mkdirs();
    chooseWith("ipodLocationBrowseButton", other);
    assertEquals(other.getAbsolutePath(), location.getText());

    // Rescan runs detection again, so the browsed folder must give way to what Util.detectPod
    // finds.
    click("rescanButton");
    assertEquals(Util.detectPod().getPath(), location.getText());
  }

  @Test
  public void runWithoutIpodSendsUserToIpodTab() throws Exception
  {
    writeIni();
    startFrame();
    JTextField location = field("ipodLocationTextField");
    // An empty location leaves the run with no iPod to write to.
    onEdt(() -> location.setText(""));
    JButton runButton = field("runButton");
    // Queued with invokeLater rather than onEdt so that this thread stays free to wait for the
    // modal dialog.
    SwingUtilities.invokeLater(() -> runButton.doClick());
    assertTrue(awaitDialog().contains("iPod not found"));
    // Index 4 is the iPod tab, per the title order checked above. The glass progress panel must be
    // hidden again once the run is refused.
    assertEquals(4, ((JTabbedPane) field("mainTabbedPane")).getSelectedIndex());
    assertFalse(((GlassProgressPanel) field("glassPanel")).isVisible());
  }

  @Test
  public void noteIsWrittenLongNoteBecomesPagesBlankNoteIsSkipped() throws Exception
  {
    writeIni();
    startFrame();
    JTextField title = field("noteTitleTextField");
    JTextArea body = field("noteBodyTextArea");
    onEdt(() -> { title.setText("Groceries"); body.setText("Milk and eggs"); });
    // A short note becomes the single file Notes/Note/Groceries holding the body as typed.
    run();
    assertEquals("Milk and eggs", note("Note", "Groceries"));

    StringBuilder longText = new StringBuilder();
    // The 1000 words total 7,890 characters (10×6 + 90×7 + 900×8 for "wordN "), which the test
    // expects split into two pages.
    for (int i = 0; i < 1000; i++)
    {longText.append("word").append(i).append(' ');}
    onEdt(() -> body.setText(longText.toString()));
    run();
    File pages = new File(podDir, "Notes/Note/Groceries");
    // The same path that held the one-page note is now a folder of pages.
    assertTrue(pages.isDirectory());
    assertEquals(Arrays.asList("Page 1", "Page 2"), sorted(pages.list()));
    assertTrue(note("Note", "Groceries/Page 1").startsWith("word0 word1"));
    // Pages link to their neighbours with relative hrefs, so Page 1 points to Page 2 and Page 2
    // back to Page 1.
    assertTrue(note("Note", "Groceries/Page 1").contains("<a href=\"Page 2\">Page 2</a>"));
    assertTrue(note("Note", "Groceries/Page 2").contains("<a href=\"Page 1\">Page 1</a>"));
    assertTrue(note("Note", "Groceries/Page 2").contains("word999"));

    // With no space to break at, a page is cut at 4000 characters
    String x4000 = String.join("", java.util.Collections.nCopies(4000, "x"));
    // 8002 characters with no space give two full 4000-character pages and a third page holding
    // only "yz". Page 2's text is framed by links with two newlines on each side.
    onEdt(() -> body.setText(x4000 + x4000 + "yz"));
    assertTrue(run().isEmpty());
    assertEquals(Arrays.asList("Page 1", "Page 2", "Page 3"), sorted(pages.list()));
    assertTrue(note("Note", "Groceries/Page 2").contains("</a>\n\n" + x4000 + "\n\n<a"));
    assertTrue(note("Note", "Groceries/Page 3").endsWith("</a>\n\nyz"));

    // A whitespace-only body writes nothing and raises no dialog, so the earlier Page 2 is still
    // on disk.
    onEdt(() -> body.setText("   "));
    List<String> dialogs = run();
    assertTrue(dialogs.isEmpty());
    assertTrue(new File(pages, "Page 2").exists());
  }

  /**
   * File.list returns names in no set order; sorting the array in place makes the list comparison
   * stable.
   */
  private static List<String> sorted(String[] names)
  {
    Arrays.sort(names);
    return Arrays.asList(names);
  }

  @Test
  public void closeSavesSettingsAndNextStartReadsThemBack() throws Exception
  {
    writeIni();
    startFrame();
    DroppableList list = field("mainNameList");
    JTextField zips = field("zipCodeTextField");
    JTextField title = field("noteTitleTextField");
    JTextArea body = field("noteBodyTextArea");
    FeedTree tree = field("fTree");
    // Both entries are inserted at index 0, so the list reads the URL first. The zip field uses ";
    // ", and the note's title and body hold a comma, a newline and a backslash, all of which must
    // survive saving.
    onEdt(() -> {
      list.insertElementAt("/tmp/b.txt", 0);
      list.insertElementAt("http://a.test/page", 0);
      zips.setText("10001; 94105");
      title.setText("Shopping, Friday");
      body.setText("Milk, eggs\nC:\\temp");
    });
    // Checking Example Feed here is the tree state the next start must restore.
    clickRow(tree, 1);

    // trapExit turns the exit call into an exception with the message "exit 0", which reaches the
    // test wrapped in InvocationTargetException. The security manager is cleared in finally so
    // that later tests are not affected.
    trapExit();
    try
    {
      click("closeButton");
      fail("Close did not end the program");
    }
    catch (InvocationTargetException exited)
    {
      assertEquals("exit 0", exited.getCause().getMessage());
    }
    finally
    {
      System.setSecurityManager(null);
    }

    // Held in a local because the lambda needs an effectively final variable and startFrame below
    // starts a new frame.
    MainFrame closed = frame;
    onEdt(() -> closed.dispose());
    startFrame();
    assertArrayEquals(new String[]{"http://a.test/page", "/tmp/b.txt"}, ((DroppableList) field("mainNameList")).getElementArray());
    // Zip codes come back joined by a bare comma, so the "; " typed earlier is not kept as typed.
    assertEquals("10001,94105", ((JTextField) field("zipCodeTextField")).getText());
    assertEquals("Shopping, Friday", ((JTextField) field("noteTitleTextField")).getText());
    assertEquals("Milk, eggs\nC:\\temp", ((JTextArea) field("noteBodyTextArea")).getText());
    assertEquals("Example Feed", ((FeedTree) field("fTree")).getCheckedNodes().get(0)[0]);
  }
}
