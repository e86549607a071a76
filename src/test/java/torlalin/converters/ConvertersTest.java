/*
 * Calls FileConverter.parse and getFiletype directly, without the window, on temporary files made
 * for each case, and runs three converters' main methods with System.out captured. parse returns
 * null for a type it does not convert and for a missing file. For an unreadable workbook it throws
 * a RuntimeException that names the path.
 */
package torlalin.converters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

/** FileConverter's type rules, XLS2Text's rows and cells, and the converters' command-line use. */
public class ConvertersTest
{
  @Test
  public void xlsGivesEverySheetRowByRowWithTabs() throws Exception
  {
    HSSFWorkbook book = new HSSFWorkbook();
    HSSFSheet first = book.createSheet("Prices");
    HSSFRow row = first.createRow(0);
    row.createCell((short) 0).setCellValue("Pear");
    row.createCell((short) 2).setCellValue(2.5);
    first.createRow(2).createCell((short) 0).setCellValue(true);   // row 1 is never written
    book.createSheet("Notes").createRow(0).createCell((short) 0).setCellValue("Second sheet");
    File xls = File.createTempFile("book", ".XLS");
    FileOutputStream out = new FileOutputStream(xls);
    book.write(out);
    out.close();

    // Row 0 gives Pear, an empty cell for column 1 and 2.5, all tab-separated; the unwritten row 1
    // adds no line. The boolean prints as true, and the second sheet follows directly. The
    // upper-case .XLS ending is still recognised.
    assertEquals("Pear\t\t2.5\ntrue\nSecond sheet\n", FileConverter.parse(xls.getPath()).toString());

    // The name is kept, so the failure comes from reading the contents, and its message must carry
    // the path.
    Files.write(xls.toPath(), "not a workbook".getBytes());
    try
    {
      FileConverter.parse(xls.getPath());
      fail("an unreadable workbook must throw");
    }
    catch (RuntimeException expected)
    {
      assertTrue(expected.getMessage().contains(xls.getPath()));
    }
    xls.delete();
  }

  @Test
  public void filetypeFollowsTheEnding() throws Exception
  {
    // Endings match without regard to case, .pps counts as PPT, and an http address counts as HTML
    // whatever its path.
    assertEquals(FileConverter.FILETYPE_PDF, FileConverter.getFiletype("REPORT.PDF"));
    assertEquals(FileConverter.FILETYPE_PPT, FileConverter.getFiletype("slides.pps"));
    assertEquals(FileConverter.FILETYPE_PS, FileConverter.getFiletype("print.ps"));
    assertEquals(FileConverter.FILETYPE_HTML, FileConverter.getFiletype("http://example.test/page"));
    assertEquals(FileConverter.UNKNOWN, FileConverter.getFiletype("archive.tar"));

    File ppt = File.createTempFile("deck", ".ppt");
    // Both an empty .ppt and a missing .txt give null rather than an exception.
    assertNull(FileConverter.parse(ppt.getPath()));
    assertNull(FileConverter.parse(ppt.getPath() + ".missing.txt"));
    ppt.delete();
  }

  @Test
  public void txtKeepsSplitCharactersAndTxtAndRtfCloseTheirFiles() throws Exception
  {
    // The accented letter's two bytes straddle the first 4000-byte read
    File txt = File.createTempFile("wide", ".txt");
    // 3999 one-byte letters followed by é (two bytes in UTF-8) put bytes 4000 and 4001 on either
    // side of the first read. The parsed text must still equal the original.
    String text = String.join("", Collections.nCopies(3999, "a")) + "\u00e9z";
    Files.write(txt.toPath(), text.getBytes(StandardCharsets.UTF_8));
    assertEquals(text, FileConverter.parse(txt.getPath()).toString());

    File rtf = File.createTempFile("rich", ".rtf");
    Files.write(rtf.toPath(), "{\\rtf1\\ansi Rich\\par}".getBytes());
    // /proc/self/fd lists this process's open descriptors, so this check only runs where that
    // folder exists. Forty parses adding fewer than 10 entries shows that the readers are closed.
    File openFiles = new File("/proc/self/fd");
    int before = openFiles.list().length;
    for (int i = 0; i < 20; i++)
    {
      FileConverter.parse(txt.getPath());
      FileConverter.parse(rtf.getPath());
    }
    assertTrue(openFiles.list().length < before + 10);
    txt.delete();
    rtf.delete();
  }

  @Test
  public void mainMethodsPrintTheText() throws Exception
  {
    File txt = File.createTempFile("plain", ".txt");
    Files.write(txt.toPath(), "Printed from a file".getBytes());
    File doc = File.createTempFile("word", ".doc");
    Files.copy(getClass().getResourceAsStream("/sample.doc"), doc.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    // System.out is swapped for a buffer and restored in finally, so a failing main does not leave
    // output redirected.
    PrintStream savedOut = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try
    {
      TXT2Text.main(new String[]{txt.getPath()});
      DOC2Text.main(new String[]{doc.getPath()});
      // With no arguments HTML2Text.main still prints converted HTML. The checks below show the
      // title and text printed, img alt text kept as [Image: ...], and centred text and script
      // code left out.
      HTML2Text.main(new String[0]);
    }
    finally
    {
      System.setOut(savedOut);
      txt.delete();
      doc.delete();
    }
    String text = printed.toString();
    assertTrue(text.startsWith("Printed from a file\n"));
    assertTrue(text.contains("Hello from a Word document."));
    assertTrue(text.contains("Title:title here\nText:\ntitle here\n"));
    assertTrue(text.contains("[Image: body pic]Between div's"));
    assertTrue(!text.contains("Am I centered?") && !text.contains("var this"));
  }
}
