package torlalin;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Util {
  
  // String to contain valid file name chars
  private static final String validFileChars = "_!~0123456789abcdefghijklmnopqrstuvwxyz";
  
  // String to contain diacritic chars to convert
  private static final String convertibleChars = "áàäâãéèëêíìïîóòöôõúùüûñçºªåæøýþÿ";
  
  // String to contain equivalent base ascii chars
  private static final String equivalentChars  = "aaaaaeeeeiiiiooooouuuuncoaaaoypy";
  
  // Ctor to prevent instance creation
  private Util() {
    // NOP
  }
  
  /**
   * Util function to return a string of baseChars
   * repeated strSize # of times.
   * THIS WILL ONLY RETURN A MAX STRING LENGTH OF maxLen
   */
  public static String createString(String baseChar, int strSize, int maxLen) {
    // The break comes after the append of copy i + 1, so at most maxLen copies are produced; for
    // example strSize 10 and maxLen 3 give 3 copies.
    StringBuffer buf = new StringBuffer();
    for(int i = 0; i < strSize; i++) {
      buf.append(baseChar);
      if(i + 1 >= maxLen) {
        break;
      }
    }
    return buf.toString();
  }
  
  /**
   * Util method to return a string of baseChars
   * repeated strSize # of times specifically
   * for inserting into an iPod Title.
   */
  public static String ipodTitleUnderline(String baseChar, int strSize) {
    return Util.createString(MainFrame.underlineChar, strSize, MainFrame.underlineMax);
  }
  
  /**
   * Method to detect any attached iPod.
   * If an iPod is not found, null is returned.
   * If an iPod is found, a File representing
   * the mount drive is returned.
   */
  public static File detectPod() {
    // If we are on a mac
    if (isMac()) {
      return detectPodMac();
    }
    // If we are on windows
    else if (isWindows()) {
      return detectPodWindows();
    }
    // If we are on a UNIX-like system
    else if (isUnix()) {
      return detectPodUnix();
    }
    // unable to determine platform - return null
    else {
      return null;
    }
  }
  
  /**
   * Util function to detect any attached iPods
   * on Windows machines. If no attached iPods
   * are found, null is returned.
   */
  public static File detectPodWindows() {
    File[] drives = File.listRoots();
    return findPodRoot(drives);
  }
  
  /**
   * Util function to detect any attached iPods
   * on Mac machines. If no attached iPods
   * are found, null is returned.
   */
  public static File detectPodMac() {
    // macs mount the attached iPod
    // under (a subdirectory of) /Volumes
    File[] drives = new File("/Volumes").listFiles();
    return findPodRoot(drives);
  }
  
  /**
   * Util func to locate an iPod on UNIX-like systems.
   * Always returns the fixed mount point /mnt/ipod.
   */
  public static File detectPodUnix() {
    // Unlike the other platforms, this path is not checked for existence, so detectPod returns a
    // non-null File on UNIX-like systems even when nothing is mounted there.
    return new File("/mnt/ipod");
  }
  
  /**
   * Given an array of File Roots
   * containing iPod mount points,
   * find the one containing an iPod
   * and return it.
   * Return null if no iPod is found
   */
  private static File findPodRoot(File[] rootDirs) {
    // loop over the rootfiles looking for an iPod
    for (File currRoot : rootDirs) {
      // iPods have an iPod_Control directory
      File controlDir = new File(currRoot, "iPod_Control");
      if (controlDir.exists()) {
        // iPods *always* have these subdirs
        // check for them and be final sure
        // if they are not there, no iPod
        boolean podSubDirs = true;
        
        // loop over iPod_Control checking all
        // subdirectories.
        if(!new File(controlDir, "Artwork").exists()) {
          podSubDirs = false;
        }
        else if(!new File(controlDir, "Device").exists()) {
          podSubDirs = false;
        }
        else if(!new File(controlDir, "iTunes").exists()) {
          podSubDirs = false;
        }
        else if(!new File(controlDir, "Music").exists()) {
          podSubDirs = false;
        }
        
        // subdirs all there. IPod found.
        if(podSubDirs) {
          return currRoot;
        }
      }
    }
    // went through loop. Uh.. no iPod :)
    return null;
  }
  
  /**
   * Sends eject disk request on Windows machines
   * 
   * @param driveLetter
   *            Windows drive letter to eject
   */
  private void ejectUsbWin32(String driveLetter) throws IOException, InterruptedException {
    if (driveLetter != null) {
      File scriptFile = new File("usb.vbs");
      FileWriter scriptWriter = new FileWriter(scriptFile);
      scriptWriter.write("CreateObject(\"Shell.Application\").NameSpace(17).ParseName(\""
          + driveLetter + "\" & \":\\\").InvokeVerb(\"e&ject\")");
      scriptWriter.close();
      Runtime.getRuntime().exec("WScript.exe usb.vbs");
      // Wait a couple seconds so the vbscript can initiate the eject action
      Thread.sleep(2000);
      scriptFile.deleteOnExit();
    }
  }
  
  /**
   * Return a Volume label for <code>theDrive</code>
   * 
   * @param theDrive the file representing a disk drive
   * @return the volume label of <code>theDrive</code>
   */
  public static String getVolumeLabel(File theDrive) {
    FileSystemView fsView = FileSystemView.getFileSystemView();
    String driveName = fsView.getSystemDisplayName(theDrive);
    // sanity checks
    if (driveName == null) {
      return null;
    }
    driveName = driveName.trim();
    if ((driveName == null) || (driveName.length() < 1)) {
      return null;
    }
    // knock off drive path info (C:\) if it exists
    int splitIndex = driveName.lastIndexOf(" (");
    // Strips a trailing drive part such as " (E:)", so "IPOD (E:)" becomes "IPOD".
    if (splitIndex > 0) {
      driveName = driveName.substring(0, splitIndex);
    }
    return driveName;
  }
  
  /**
   * Sends eject disk request on Windows machines
   * 
   * @param driveLetter
   *            Windows drive letter to eject
   */
  private void ejectDiskWin32(String driveLetter) throws IOException, InterruptedException {
    if (driveLetter != null) {
      File scriptFile = new File("eject.vbs");
      FileWriter scriptWriter = new FileWriter(scriptFile);
      scriptWriter.write("CreateObject(\"Shell.Application\").NameSpace(17).ParseName(\""
          + driveLetter + "\" & \":\\\").InvokeVerb(\"e&ject\")");
      scriptWriter.close();
      Runtime.getRuntime().exec("WScript.exe eject.vbs");
      // Wait a couple seconds so the vbscript can initiate the eject action
      Thread.sleep(2000);
      // The script is only deleted at JVM exit, since WScript may still be reading it when this
      // method returns.
      scriptFile.deleteOnExit();
    }
  }
  
  /**
   * Method to write a String to an iPod note.
   * If the String is more than 4000 characters in
   * length it is split over several pages.
   * If the pages do not exist, they are made.
   * 
   * @param iPodDrive - iPod root
   * @param dirName - Directory of note
   * @param itemTitle - Note title
   * @param inString - String to add to the note
   */
  public static void podWrite(String iPodDrive, String dirName, String itemTitle, String inString)
      throws IOException {
    // Any null or empty argument is rejected before anything on the device is deleted or written.
    if ((iPodDrive == null) || (iPodDrive.equals(""))) {
      throw new IllegalArgumentException();
    }
    if ((dirName == null) || (dirName.equals(""))) {
      throw new IllegalArgumentException();
    }
    if ((itemTitle == null) || (itemTitle.equals(""))) {
      throw new IllegalArgumentException();
    }
    if ((inString == null) || (inString.equals(""))) {
      throw new IllegalArgumentException();
    }
    
    // make new file out of it
    String outFileName = iPodDrive + File.separatorChar + "Notes" + File.separatorChar + dirName + File.separatorChar
    + cleanFileName(itemTitle);
    File outFile = new File(outFileName);
    
    // delete it if it already exists
    Util.recursiveDelete(outFile);
    
    // split string into some number of chunks
    String[] chunkList = Util.chunkString(4000, inString);
    
    // if there is only one chunk
    // Put it into the file underneath the directory
    // called "Notes/Topic/Title"
    if (chunkList.length == 1) {
      // make the parent directory including
      // any missing parents
      outFile.getParentFile().mkdirs();
      // write the entry
      Util.writeStringToFile(chunkList[0], outFile, false);
    }
    
    // else make "Notes/Topic/Title" a *directory*
    // containing pages called "Notes/Topic/Title/Page chunkNumber"
    else {
      // make Notes/Topic/Title a directory
      outFile.mkdirs();
      // Write each chunk to it's own page
      for (int i = 1; i <= chunkList.length; i++) {
        // currChunk is the string data for currents notes page
        String currChunk = chunkList[i - 1];
        // Write the string to a page. when done
        // move to Next note page
        Util.writeStringToFile(currChunk, new File(outFile, "Page " + i), false);
      }
    }
    
    // Write feedback to stdout
    System.out.println("INFO: " + itemTitle + " complete.");
  }
  
  /**
   * Method to split inString into a String[]
   * of chunkSize chars, with each page
   * tagged as to make them easy to follow.
   */
  public static String[] chunkString(int chunkSize, String inString) {
    if ((inString == null) || (chunkSize <= 0)) {
      throw new IllegalArgumentException();
    }
    
    // if the String is already small enough (yay!)
    // just return inString with no tags
    int strLength = inString.length();
    int numChunks = (strLength / chunkSize) + 1;
    String[] chunkList = new String[numChunks];
    
    // Short input is returned without page links, so podWrite can write it as a single note file.
    if (strLength <= chunkSize) {
      return new String[] { inString };
    }
    
    // we have to chunk, so we might as well make it easy to navigate
    // loop over inString and split it into chunkSize chunks
    // Note that we do some formatting to the pages
    // we add a line break at the bottom of each
    // chunk with links to the prev and next page
    int currPos = 0;
    for (int chunkIndex = 0; chunkIndex < numChunks; chunkIndex++) {
      // chunkNum is one greater than the current chunk index
      int pageNum = chunkIndex + 1;
      // Find the last space BEFORE current pos + chunkSize
      int currChunkSize = inString.lastIndexOf(' ', currPos + chunkSize) - currPos;

      // if the last space is at the current position, or there is
      // no space after it, then just use the allotment
      if (currChunkSize <= 0) {
        currChunkSize = chunkSize;
      }
      // The first page looks like this
      if (chunkIndex == 0) {
        // The first page has only a forward link to page 2, placed after its text.
        chunkList[chunkIndex] = inString.substring(currPos, currPos + currChunkSize);
        chunkList[chunkIndex] += "\n\n<a href=\"Page " + (pageNum + 1) + "\">Page "
            + (pageNum + 1) + "</a>\n\n";
      }
      // The last page looks like this
      else if (chunkIndex == numChunks - 1) {
        // The last page has its back link first and takes everything from currPos to the end,
        // whatever its length.
        chunkList[chunkIndex] = "\n\n<a href=\"Page " + (pageNum - 1) + "\">Page "
        + (pageNum - 1) + "</a>\n\n";
        chunkList[chunkIndex] += inString.substring(currPos, strLength);
      }
      // All intermediate pages look like this
      else {
        chunkList[chunkIndex] = "\n\n<a href=\"Page " + (pageNum - 1) + "\">Page "
        + (pageNum - 1) + "</a>\n\n";
        chunkList[chunkIndex] += inString.substring(currPos, currPos + currChunkSize);
        chunkList[chunkIndex] += "\n\n<a href=\"Page " + (pageNum + 1) + "\">Page " + (pageNum + 1)
        + "</a>\n\n";
      }
      // currPos moves by the size actually cut, not by chunkSize, so later pages start where the
      // previous one stopped.
      currPos += currChunkSize;
    }
    return chunkList;
  }
  
  /**
   * Splits the provided text into a pair, with the
   * first element as the directory name, and the
   * second element as the base file name.
   */
  public static String[] splitFileName(String fileName) {
    String dirName = "";
    String baseName = "";
    
    // The last separator splits the path; "/a/b.txt" gives {"/a", "b.txt"}, and a trailing
    // separator gives an empty base name.
    int i = fileName.lastIndexOf(File.separator);
    if (i != -1) {
      dirName = fileName.substring(0, i);
      baseName = fileName.substring(i + 1);
    } else {
      baseName = fileName;
    }
    
    return new String[] { dirName, baseName };
  }
  
  /**
   * Read in the provided file name, and return its content
   * as a string.
   */
  public static String readFileToString(String fileName) throws IOException {
    return Util.readFileToString(new File(fileName));
  }
  
  /**
   * Read in the provided file, and return its content
   * as a string.
   */
  public static String readFileToString(File fileName) throws IOException {
    if ((fileName == null) || (fileName.equals(""))) {
      throw new IllegalArgumentException();
    }
    
    BufferedReader reader = new BufferedReader(new FileReader(fileName));
    StringBuffer result = new StringBuffer();
    
    try {
      String currLine = reader.readLine();
      while (currLine != null) {
        // Every line gets "\n", including the last, and "\r\n" endings come out as "\n".
        result.append(currLine);
        result.append("\n");
        currLine = reader.readLine();
      }
    } finally {
      reader.close();
    }
    return result.toString();
  }
  
  /**
   * Writes the provided string to the provided file name.
   * Will append to existing file if append is true,
   * otherwise output will replace any previous content.
   */
  public static void writeStringToFile(String inString, String fileName, boolean append)
      throws IOException {
    Util.writeStringToFile(inString, new File(fileName), append);
  }
  
  /**
   * Writes the provided string to the provided file object
   * Will append to existing file if append is true,
   * otherwise output will replace any previous content.
   */
  public static void writeStringToFile(String inString, File fileName, boolean append)
      throws IOException {
    // An empty string is rejected, so this cannot create an empty file.
    if ((inString == null) || (inString.equals(""))) {
      throw new IllegalArgumentException();
    }
    if ((fileName == null) || (fileName.equals(""))) {
      throw new IllegalArgumentException();
    }
    FileWriter writer = new FileWriter(fileName, append);
    try {
      writer.write(inString);
    } finally {
      writer.close();
    }
  }
  
  /**
   * Split <code>inString</code> into a String[]
   * delimited by the standard line unix and win separators
   * Note: does not trim individual lines
   */
  public static String[] stringToLineArray(String inString) {
    // "\n\r" is a set of delimiter chars, so CRLF and blank lines yield no empty entries.
    return stringToLineArray(inString, "\n\r", false);
  }
  
  /**
   * Split <code>inString</code> into a String[]
   * delimited by the provided <code>delimeter string</code>
   * If <code>trimTokens</code> is true, all returned strings are trimmed.
   */
  public static String[] stringToLineArray(String inString, String delimStr, boolean trimTokens) {
    StringTokenizer tokenizer = new StringTokenizer(inString, delimStr);
    int count = tokenizer.countTokens();
    // Returns null rather than an empty array when there are no tokens.
    if (count <= 0) {
      return null;
    }
    String[] list = new String[count];
    for (int i = 0; i < count; i++) {
      if (trimTokens) {
        list[i] = tokenizer.nextToken().trim();
      } else {
        list[i] = tokenizer.nextToken();
      }
    }
    return list;
  }
  
  /**
   * Split <code>inString</code> into an array of strings
   * delimited by white spaces. Words may be grouped with quotes,
   * and backslash escapes are handled.
   */
  public static String[] stringToWordArray(String inString) {
    // to handle quoted strings and newlines
    // we have to use a manual splitter.....
    List<String> wordList = new ArrayList<String>();
    boolean withinWord = false;
    boolean withinQuotes = false;
    boolean withinBackslash = false;
    int wordStart = 0;
    int wordEnd = -1;
    int charIndex;
    // inString is shortened inside the loop when a backslash is removed, so the length is read
    // again on every pass and indices refer to the edited string.
    for (charIndex = 0; charIndex < inString.length(); charIndex++) {
      char currentChar = inString.charAt(charIndex);
      if (withinBackslash) {
        withinBackslash = !withinBackslash;
        if (currentChar == 'n') {
          inString = inString.substring(0, charIndex) + "\n" + inString.substring(charIndex + 1);
        }
      } else {
        if (currentChar == '\\') {
          withinBackslash = true;
          inString = inString.substring(0, charIndex) + inString.substring(charIndex + 1);
          // the escaped char now stands at charIndex, so look at it next
          charIndex--;
        } else if (currentChar == '"') {
          withinQuotes = !withinQuotes;
          if (!withinWord) {
            // An opening quote starts the word after the quote; a quote inside a word marks where
            // the word ends, so the closing quote is not copied.
            wordStart = charIndex + 1;
          } else {
            wordEnd = charIndex;
          }
        } else if (Character.isWhitespace(currentChar)) {
          if (withinWord && !withinQuotes) {
            // wordEnd of -1 means no closing quote was seen, so the word ends at this whitespace.
            if (wordEnd == -1) {
              wordEnd = charIndex;
            }
            // we just broke a word
            String word = inString.substring(wordStart, wordEnd);
            wordList.add(word);
            withinWord = false;
            wordEnd = -1;
          }
        } else {
          if (!withinWord) {
            withinWord = true;
            wordStart = charIndex;
          }
        }
      }
    }
    // last word ie. input does not end with " "
    if (withinWord) {
      if (wordEnd == -1) {
        wordEnd = charIndex;
      }
      String word = inString.substring(wordStart, wordEnd);
      wordList.add(word);
    }
    // return
    return wordList.toArray(new String[wordList.size()]);
  }
  
  /**
   * return true if <code>inString</code> is a valid url
   */
  public static boolean isUrl(String inString) {
    boolean ret;
    try {
      // The URL constructor throws for unknown protocols, so this depends on the handlers the JVM
      // knows.
      new URL(inString);
      ret = true;
    } catch (MalformedURLException murle) {
      ret = false;
    }
    return ret;
  }
  
  /**
   * return true if <code>inString</code> is cheaply determined
   * to be a URL. Since a fast function is wanted, this simply
   * tests to see if inString begins with a valid URL protocol
   */
  public static boolean isUrl2(String inString) {
    // A case-sensitive prefix check for three protocols only, with no parsing.
    return (inString != null) && (inString.startsWith("http://") || inString.startsWith("ftp://")
                  || inString.startsWith("https://"));
  }
  
  /**
   * Creates a valid file name by converting all non-a-z/0-9 chars
   * (except _ ! ~) to '_', all diacritical marked chars to the
   * equivalent ansi char, and makes all chars lowercase.
   */
  public static String getValidFileName(String inString) {
    if (inString == null) {
      return null;
    }
    
    StringBuffer strBuf = new StringBuffer();
    
    for (int i = 0; i < inString.length(); i++) {
      char currChar = Character.toLowerCase(inString.charAt(i));
      // is the current char a valid file name char?
      if (Util.validFileChars.indexOf(currChar) < 0) {
        // if not, can it be converted?
        int newChar = Util.convertibleChars.indexOf(currChar);
        // convertibleChars and equivalentChars are matched by position, so both strings must keep
        // the same length and order.
        if (newChar >= 0) {
          currChar = Util.equivalentChars.charAt(newChar);
        } else {
          currChar = '_';
        }
      }
      strBuf.append(currChar);
    }
    return strBuf.toString();
  }
  
  /**
   * Removes all punctuation marks, returns, and tabs.
   */
  public static String cleanFileName(String inString) {
    return cleanString(inString, false);
  }
  
  /**
   * Removes all punctuation marks, returns, and tabs, except
   * for / \ :
   */
  public static String cleanFilePath(String inString) {
    return cleanString(inString, true);
  }
  
  /**
   * Used to clean strings
   */
  public static String cleanString(String inString, boolean keepSlashes) {
    // Map any characters with diacritics to their equivalent
    // ascii chars
    String cleanString = replaceDiacritics(inString);
    
    // Create a character array length of inString, we
    // will be decoding this based on known characters.
    char[] characters = new char[cleanString.length()];
    cleanString.getChars(0, cleanString.length(), characters, 0);
    
    // Loop over characters array
    for (int i = 0; i < cleanString.length(); i++) {
      // Get the current Char
      char currChar = characters[i];
      // If the currChar is not valid, turn it into a ' '
      boolean isValid;
      // valid chars as detailed below:
      isValid = (currChar == '.') // a '.'
          || (currChar == ' ') // or a ' '
          || ((currChar >= '0') && (currChar <= '9')) // or a 0-9
          || ((currChar >= 'a') && (currChar <= 'z')) // or a a-z
          || ((currChar >= 'A') && (currChar <= 'Z')) // or a A-Z
          || (keepSlashes && (currChar == ':')) // keep :
          || (keepSlashes && (currChar == '\\')) // keep \
          || (keepSlashes && (currChar == '/')); // keep /
      
      // If the char is not valid, switch it to a ' '
      if (!isValid) {
        // Invalid chars become spaces that are then condensed; for example cleanFileName("Rock &
        // Roll: Vol.2") gives "Rock Roll Vol.2". Leading and trailing spaces are not trimmed.
        characters[i] = ' ';
      }
    }
    // Condense whitespaces and return
    return Util.condenseWhiteSpace(characters);
  }
  
  /**
   * Condense any series of whitespace characters in the given
   * StringBuffer, in place, and return it.
   */
  public static StringBuffer condenseWhiteSpace(StringBuffer inBuffer) {
    // Works in place on the caller's buffer; the first whitespace char of each run is kept as is,
    // so a tab stays a tab.
    boolean inWhite = false;
    // Loop over string buffer
    for (int i = 0; i < inBuffer.length(); i++) {
      // if the current char is not whitespace, set inWht = false
      if(!Character.isWhitespace(inBuffer.charAt(i))) {
        inWhite = false;
      }
      else {
        // It IS whitespace, delete the ' ' if
        // we just encountered whitespace a second (or more)
        // time
        if(inWhite) {
          inBuffer.deleteCharAt(i);
          // recheck the char that moved into this position
          i--;
        }
        // First time encountering ' '
        else {
          inWhite = true;
        }
      }
    }
    return inBuffer;
  }
  
  /**
   * Return a new string that has any series of whitespace characters
   * condensed to a single space. Parameter is a character array 
   */
  public static String condenseWhiteSpace(char[] theChars) {
    // Unlike the StringBuffer version, every whitespace run, tabs and newlines included, becomes a
    // single ' '.
    boolean inWhite = false;
    StringBuffer sb = new StringBuffer();

    // Loop over string buffer
    for (int i = 0; i < theChars.length; i++) {
      // if the current char is not whitespace, add it to our buffer
      if(!Character.isWhitespace(theChars[i])) {
        inWhite = false;
        sb.append(theChars[i]);
      }
      else {
        // It IS whitespace, add a ' ' if
        // we have not just encountered whitespace
        if(!inWhite) {
          inWhite = true;
          sb.append(" ");
        }
      }
    }
    return sb.toString();
  }
  
  /**
   * Put entire String on one line and condense whitespace
   */
  public static String condenseString(String inString) {
    // Null input gives "" because oneLine maps null to "".
    String res = Util.oneLine(inString);
    return condenseWhiteSpace(res.toCharArray());
  }
  
  /**
   * Put entire String on one line
   */
  public static String oneLine(String inString) {
    if (inString == null) {
      return "";
    }
    inString = inString.replace('\r', ' ');
    inString = inString.replace('\n', ' ');
    inString = inString.replace('\t', ' ');
    return inString;
  }
  
  /**
   * Method to format a string to fit on a certain number of columns.
   */
  public static String formatBreak(int length, String inString, boolean htmlBreak) {
    StringBuffer outBuffer = new StringBuffer("");
    StringTokenizer strTok = new StringTokenizer(inString, "\t\r\n ", false);
    int nicebreak = length;
    
    while (strTok.hasMoreTokens()) {
      String token = strTok.nextToken();
      // nicebreak is the buffer length at which the current line must end; the + 2 leaves room for
      // the separating space, and after a break it is reset relative to the new line start.
      if (nicebreak < (outBuffer.length() + token.length() + 2)) {
        // The break takes the place of the separating space; a first token longer than length
        // still gets a break before it.
        outBuffer.append(htmlBreak ? "<br>" : "\n");
        nicebreak = outBuffer.length() + length;
      } else if (outBuffer.length() != 0) {
        // Add whitespace padding, if necessary
        outBuffer.append(" ");
      }
      
      outBuffer.append(token);
    }
    
    return outBuffer.toString();
  }
  
  /**
   * Converts all diacritics in a string to their
   * ascii equivalents ie: á to a etc.
   */
  public static String replaceDiacritics(String inString) {
    StringBuffer result = new StringBuffer(inString);
    // look over the entire string, converting any
    // chars with diacritic marks to their ascii
    // equivalent
    for (int i = 0; i < inString.length(); i++) {
      result.setCharAt(i, replaceDiacriticChar(inString.charAt(i)));
    }
    // Return StringBuffer as a string
    return result.toString();
  }
  
  /**
   * Subroutine for replaceDiacritics
   * takes a single character and converts
   * any character with a diacritic mark to
   * the ascii equivalent, otherwise returns
   * inChar without alteration
   */
  public static char replaceDiacriticChar(char inChar) {
    // This String array contains all the diacritics we understand
    final String[] translateTable = { "ÁáÄäÉéËëÍíÓóÖöŠšÚúÜüÝýYyŽž", "AaAaEeEeIiOoOoSsUuUuYyYyZz" };
    // find the char to convert from in the above array
    int charIndex = translateTable[0].indexOf(inChar);
    // if we didnt find it then just return inChar (ie: it has no diacritic)
    if (charIndex == -1) {
      return inChar;
    }
    // If the char was in the first string (the one to convert FROM) then
    // convert it and return it
    else {
      return translateTable[1].charAt(charIndex);
    }
  }
  
  /** Dump a whole document */
  public static void dumpDom(Document doc) {
    System.out.println("document:");
    NodeList children = doc.getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      dumpDomNode(children.item(i));
    }
  }
  
  /** Dump a whole DOM subtree */
  public static void dumpDomNode(Node node) {
    System.out.println("node: " + node);
    System.out.println("name: " + node.getNodeName());
    System.out.println("value: " + node.getNodeValue());
    NodeList children = node.getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      dumpDomNode(children.item(i));
    }
  }
  
  /** Remove all nodes of the given type - name must be null for unnamed nodes */
  public static void removeAll(Node theNode, short nodeType, String nodeName) {
    // A null nodeName matches any name; a removed node is dropped with its whole subtree, which is
    // therefore not visited.
    if (theNode.getNodeType() == nodeType && (nodeName == null || theNode.getNodeName().equals(nodeName))) {
      theNode.getParentNode().removeChild(theNode);
    } else {
      // The list is live and shrinks as children are removed, so it is walked from the end.
      NodeList list = theNode.getChildNodes();
      for (int i = list.getLength() - 1; i >= 0; i--) {
        removeAll(list.item(i), nodeType, nodeName);
      }
    }
  }
  
  /** Delete elements with specific tag from document */
  public static void deleteTag(Document doc, String theTag) {
    Element root = doc.getDocumentElement();
    // The list is live and shrinks as nodes are removed, so it is walked from the end.
    NodeList theNodes = root.getElementsByTagName(theTag);
    for (int i = theNodes.getLength() - 1; i >= 0; i--) {
      Node currNode = theNodes.item(i);
      currNode.getParentNode().removeChild(currNode);
    }
  }
  
  /**
   * Method to paginate a string to a width of 70 chars
   */
  private static String paginateString(String inString) throws IOException {
    return paginateString(inString, 70);
  }
  
  /**
   * Method to paginate a string to a width of maxWidth chars
   */
  private static String paginateString(String inString, int maxWidth) throws IOException {
    StringBuffer outBuffer = new StringBuffer();
    BufferedReader inReader = new BufferedReader(new StringReader(inString));
    
    // Loop over strings in as BufferedReader, and split each one at maxWidthChars
    String currLine;
    while ((currLine = inReader.readLine()) != null) {
      // Each input line is trimmed and ends up followed by "<br>\n", whether it was split or not.
      currLine = currLine.trim();
      
      if (currLine.length() <= maxWidth) {
        // Quick case - it's already short enough
        outBuffer.append(currLine);
      } else {
        // Has to be split up
        splitLineOnWordBoundary(outBuffer, currLine, maxWidth);
      }
      
      outBuffer.append("<br>\n");
    }
    
    return outBuffer.toString();
  }
  
  /**
   * Attempts to split a long input line on word boundaries; only splits
   * long words if they are beyond the desired maximum.
   */
  private static void splitLineOnWordBoundary(StringBuffer outBuffer, String inString, int maxWidth) {
    if (inString.length() > maxWidth) {
      String[] wordList = Util.stringToWordArray(inString);
      
      int currWidth = 0;
      for (int i = 0; i < wordList.length; i++) {
        // A word longer than maxWidth is placed alone between "\r" line markers and never cut.
        if (wordList[i].length() > maxWidth) {
          outBuffer.append("\r");
          outBuffer.append(wordList[i]);
          outBuffer.append("\r");
          currWidth = 0;
        } else {
          if ((currWidth + wordList[i].length()) > maxWidth) {
            outBuffer.append("\r");
            currWidth = 0;
          }
          outBuffer.append(wordList[i]);
          // The + 1 counts the space that follows each word.
          currWidth += wordList[i].length() + 1;
          
          if (i < (wordList.length - 1)) {
            outBuffer.append(" ");
          }
        }
      }
    }
  }
  
  /**
   * Recursively delete all directories and files under requested path
   */
  public static void recursiveDelete(String inFile) {
    recursiveDelete(new File(inFile));
  }
  
  /**
   * Recursively delete all subdirs and files under requested path.
   */
  public static void recursiveDelete(File inFile) {
    try {
      // Children are removed before their directory because File.delete fails on a non-empty
      // directory.
      if (inFile.isDirectory()) {
        // If we have a directory, recursively delete all of its children
        // and then remove the directory itself.
        File[] files = inFile.listFiles();
        for (int i = 0; i < files.length; i++) {
          recursiveDelete(files[i]);
        }
        // Delete this directory
        if (!inFile.delete()) {
          System.err.println("WARNING: Could not delete dir: " + inFile.toString());
        }
      } else {
        // This is a file, just delete it.
        if (!inFile.delete()) {
          System.err.println("ERROR: Could not delete file: " + inFile.toString());
        }
      }
    } catch (Exception ignore) {
      // Any problem while deleting is ignored.
    }
  }
  
  /**
   * Extract a Color instance from the given HTML color code string
   */
  public static Color parseHtmlColor(String inString) {
    // Basic sanity checking
    if (inString == null) {
      return null;
    }
    // Only the "#RRGGBB" form is read; extra trailing chars are ignored and non-hex digits throw
    // NumberFormatException. For example "#FF8000" gives (255, 128, 0).
    if (inString.length() < 7) {
      return null;
    }
    if (inString.charAt(0) != '#') {
      return null;
    }
    
    int r = hexToInt(inString.substring(1, 3));
    int g = hexToInt(inString.substring(3, 5));
    int b = hexToInt(inString.substring(5, 7));
    return new Color(r, g, b);
  }
  
  /**
   * Convert a hexadecimal number to it's value
   */
  public static int hexToInt(String inString) {
    return Integer.parseInt(inString, 16);
  }
  
  /**
   * Return true if the named file exists
   */
  public static boolean fileExists(String fileName) {
    boolean retVal = false;
    if ((fileName != null) && (fileName.length() > 0)) {
      File fp = new File(fileName);
      retVal = fp.exists();
    }
    return retVal;
  }
  
  /**
   * Accept an Exception and convert the stack trace contained
   * in it to a String that can be logged.
   * 
   * @param e
   *            - the Exception whose stacktrace is being requested
   * @return a stack trace represented by a String
   */
  public static String getStackTrace(Exception e) {
    StringWriter outWriter = new StringWriter();
    PrintWriter pWriter = new PrintWriter(outWriter);
    e.printStackTrace(pWriter);
    return outWriter.toString();
  }
  
  /**
   * Image loading utility method
   * 
   * @param imgPath
   * @return the image resource as an ImageIcon
   */
  public static ImageIcon loadImageResource(String imgPath) {
    URL imgUrl = Thread.currentThread().getContextClassLoader().getResource(imgPath);
    return new ImageIcon(imgUrl);
  }
  
  /**
   * @param filePath
   * @return Returns the file resource.
   * @throws URISyntaxException
   */
  public static File loadFileResource(String filePath) throws URISyntaxException {
    URL fileUrl = Thread.currentThread().getContextClassLoader().getResource(filePath);
    return new File(fileUrl.toURI());
  }
  
  /**
   * Take a string array and join them all back together with the provided
   * delimiter String.
   */
  public static String joinArrayToString(String[] inArray, String delimStr) {
    // The delimiter only goes between elements; {"a", "b"} with "," gives "a,b", while
    // stringArrayToString gives "a,b,".
    StringBuffer strBuf = new StringBuffer();
    
    for (int i = 0; i < inArray.length; i++) {
      if (i != 0) {
        strBuf.append(delimStr);
      }
      strBuf.append(inArray[i]);
    }
    
    return strBuf.toString();
  }
  
  // System Detection Methods.
  
  /**
   * <p>Returns true if the JVM is running Macintosh OS.</p>
   * 
   * @return true only when the JVM is on Macintosh system.
   */
  public static boolean isMac() {
    String osName = System.getProperty("os.name");
    if (osName.startsWith("Mac OS")) {
      return true;
    }
    return false;
  }
  
  /**
   * Returns true if the JVM is running Windows system.
   *
   * @return true only when the JVM is running on Windows system.
   */
  public static boolean isWindows() {
    String osName = System.getProperty("os.name");
    if (osName.startsWith("Windows")) {
      return true;
    }
    return false;
  }
  
  /**
   * Returns true if the JVM is running Linux system.
   *
   * @return true only when the JVM is running on Linux system.
   */
  public static boolean isLinux() {
    String osName = System.getProperty("os.name");
    if (osName.startsWith("Linux")) {
      return true;
    }
    return false;
  }
  
  /**
   * Returns true if the JVM is running Solaris system.
   *
   * @return true only when the JVM is running on Solaris system.
   */
  public static boolean isSolaris() {
    String osName = System.getProperty("os.name");
    if (osName.startsWith("Solaris")) {
      return true;
    }
    return false;
  }
  
  /**
   * Returns true if the JVM is running OS/2 system.
   *
   * @return true only when the JVM is running on OS/2 system.
   */
  public static boolean isOS2() {
    String osName = System.getProperty("os.name");
    if (osName.startsWith("OS/2")) {
      return true;
    }
    return false;
  }
  
  /**
   * Returns true if the JVM is running Unix-family system.
   *
   * @return true only when the JVM is running on one of the Unix-family systems.
   */
  public static boolean isUnix() {
    // Mac OS names match none of these prefixes, so a Mac is never reported as UNIX.
    String osName = System.getProperty("os.name");
    if (osName.startsWith("AIX"))
      return true;
    if (osName.startsWith("Compaq's Digital UNIX"))
      return true;
    if (osName.startsWith("Digital Unix"))
      return true;
    if (osName.startsWith("FreeBSD"))
      return true;
    if (osName.startsWith("HP-UX"))
      return true;
    if (osName.startsWith("Irix"))
      return true;
    if (osName.startsWith("Linux"))
      return true;
    if (osName.startsWith("Solaris"))
      return true;
    if (osName.startsWith("UNIX_SV"))
      return true;
    return false;
  }
  
  /**
   * Determine if the passed Character is an ASCII character 
   */
  public static boolean isAscii(char ch) {
    // char is unsigned, so this covers exactly 0-127.
    return (ch < 128);
  }
  
  /**
   * Determine if the passed Character is printable ASCII character 
   */
  public static boolean isAsciiPrintable(char ch) {
    // 32-126 is space through '~'; tab, newline and DEL are excluded.
    return (ch >= 32 && ch < 127);
  }
  
  /**
   * Take the passed StringBuffer and delete any character that is
   * not printable ASCII (including '\n' and '\r').
   * 
   * @return ASCII only version of passed text
   * @see Util.isAsciiPrintable()
   */
  public static String convertToASCII(StringBuffer inBuffer) {
    // Basically we go one char at a time, and move any garbage out.
    for (int i = 0; i < inBuffer.length(); i++) {
      if (!isAsciiPrintable(inBuffer.charAt(i))) {
        // Deletes from the caller's buffer; the index steps back to recheck the char that moved
        // into this position.
        inBuffer.deleteCharAt(i);
        // recheck the char that moved into this position
        i--;
      }
    }
    return inBuffer.toString();
  }
  
  /**
   * Open a URL in a web browser, using an OS specific mechanism.
   * On Mac the FileManager class is looked up by reflection, on
   * Windows url.dll is used and on UNIX-like systems the first
   * known browser found on the PATH is started.
   */
  private static void browseUrl(String theUrl) {
    try {
      if (isMac()) {
        // try to grab the com.apple.eio.Filemanager class
        Class<?> fileMgr = Class.forName("com.apple.eio.FileManager");

        // pull the openURL method out of it
        Method openURL = fileMgr.getDeclaredMethod("openURL", new Class[] { String.class });

        // and now invoke the method.
        openURL.invoke(null, new Object[] { theUrl });
      } else if (isWindows()) {
        // the windows method is easy
        String params = "rundll32 url.dll,FileProtocolHandler " + theUrl;

        Runtime.getRuntime().exec(params);
      } else if (isUnix()) {
        String currBrowser = null;
        String[] browserList = new String[]{"firefox", "opera", "konqueror", "epiphany", "mozilla", "netscape"};
        for(int count = 0; count < browserList.length && currBrowser == null; count++) {
          if(Runtime.getRuntime().exec(new String[]{"which",
            browserList[count]}).waitFor() == 0) {
            currBrowser = browserList[count];
          }
        }
        if(currBrowser == null) {
          throw new RuntimeException("ERROR: Could not locate any web browser on your PATH.");
        }
        Runtime.getRuntime().exec(new String[]{currBrowser, theUrl});
      }
      else {
        throw new RuntimeException("ERROR: Running on an unsupported OS.");
      }
    } catch (IllegalArgumentException ex) {
      throw new RuntimeException("ERROR: Could not launch web browser. Exception: " + ex.getMessage());
    } catch (SecurityException ex) {
      throw new RuntimeException("ERROR: Could not launch web browser. Exception: " + ex.getMessage());
    } catch (IllegalAccessException ex) {
      throw new RuntimeException("ERROR: Could not launch web browser. Exception: " + ex.getMessage());
    } catch (RuntimeException ex) {
      throw new RuntimeException("ERROR: Could not launch web browser. Exception: " + ex.getMessage());
    } catch (InterruptedException ex) {
      throw new RuntimeException("ERROR: Could not launch web browser. Exception: " + ex.getMessage());
    } catch (NoSuchMethodException ex) {
      throw new RuntimeException("ERROR: Could not launch web browser. Exception: " + ex.getMessage());
    } catch (InvocationTargetException ex) {
      throw new RuntimeException("ERROR: Could not launch web browser. Exception: " + ex.getMessage());
    } catch (IOException ex) {
      throw new RuntimeException("ERROR: Could not launch web browser. Exception: " + ex.getMessage());
    } catch (ClassNotFoundException ex) {
      throw new RuntimeException("ERROR: Could not launch web browser. Exception: " + ex.getMessage());
    }
  }
  
  /**
   * Factory method to create a class instance
   * from a string representation of the class
   *
   */
  private static Object instantiateClass(String className) {
    // A null class name yields null rather than an exception; loading goes through the context
    // class loader, and newInstance needs an accessible no-argument constructor.
    Object anInstance = null;
    if (null != className) {
      Class theClass = null;
      try {
        theClass = Thread.currentThread().getContextClassLoader().loadClass(className);
      } catch (ClassNotFoundException e) {
        throw new RuntimeException("ERROR: Class " + className + " not found on classpath.\n" + "Exception: "
                       + getStackTrace(e));
      }
      try {
        anInstance = theClass.newInstance();
      } catch (InstantiationException e) {
        throw new RuntimeException("ERROR: Class " + className + " could not be instantiated "
                       + "because it is an interface or is an abstract class.\n"
                       + "Exception: " + getStackTrace(e));
      } catch (IllegalAccessException e) {
        throw new RuntimeException("ERROR: Class " + className + " could not be instantiated "
                       + "because we do not have access to the constructor.\n"
                       + "Exception: " + getStackTrace(e));
      }
    }
    return anInstance;
  }
  
  /**
   * Look up a declared field by name in the class or its superclasses
   * (stopping before Object) and make it accessible.
   * Returns null if no such field is found.
   */
  private static Field getField(Class myClass, String myAttribute) {
    Field myField = null;
    // The search walks from the given class up through its superclasses and stops before Object,
    // so the most derived declaration wins and fields of Object are never found.
    do {
      try {
        myField = myClass.getDeclaredField(myAttribute);
      } catch (NoSuchFieldException e) {
      } catch (SecurityException e) {
        throw new RuntimeException("ERROR: No access to Field " + myAttribute + " in Class "
                       + myClass + ". Please see SecurityManager.\n" + "Exception: " + getStackTrace(e));
      }
      myClass = myClass.getSuperclass();
    } while (!Object.class.equals(myClass) && null == myField);
    if (null != myField) {
      try {
        myField.setAccessible(true);
      } catch (SecurityException e) {
        throw new RuntimeException("ERROR: No access to Field " + myAttribute + " in Class "
                       + myClass + ". Please see SecurityManager.\n" + "Exception: " + getStackTrace(e));
      }
    }
    return myField;
  }
  
  /**
   * Given the name of an installation property and home directory property, this method provides
   * logic to guess the correct setting for these properties if they are not currently set. This
   * operates by determining how the properties would be set based on the given jarName. If the jar
   * is being run in place in the file system then the jarName passed in will appear in the
   * classpath.
   *
   * @param installSysProp
   *            the property name to test and set as the install folder
   * @param homeSysProp
   *            the property name to test and set as the home directory
   * @param jarName
   *            the name of the jar to look for on the classpath
   * @return the 'best guess' path or 'null' if there is no sort of guess available.
   */
  private static String guessInstall(String installSysProp, String homeSysProp, String jarName) throws IOException {
    return guessInstall(installSysProp, homeSysProp, jarName, null);
  }
  
  private static String guessInstall(String installSysProp, String homeSysProp, String jarName, String classFile)
    throws IOException {
    String installDir = null;
    String homeDir = null;
    if (installSysProp != null) {
      installDir = System.getProperty(installSysProp);
    }
    if (homeSysProp != null) {
      homeDir = System.getProperty(homeSysProp);
    }
    // if the installation property has been set, then that's what we'll return
    // sanity checking between the two doesn't have to happen here.
    if (installDir != null) {
      if (homeDir == null) {
        System.getProperties().put(homeSysProp, installDir);
      }
      return installDir;
    }
    // to get here, we don't know where things are and have to work out an educated guess.
    // try via the classpath for the jar
    String classPath = System.getProperty("java.class.path");
    String pathSep = System.getProperty("path.separator");
    StringTokenizer strTok = new StringTokenizer(classPath, pathSep);
    while (strTok.hasMoreTokens()) {
      String currPath = strTok.nextToken();
      // A classpath entry ending with jarName fixes home as the jar's directory and install as its
      // parent; for example /opt/torlalin/lib/torlalin.jar gives home /opt/torlalin/lib and
      // install /opt/torlalin.
      if (currPath.endsWith(jarName)) {
        // if we end with jarName, strip that off and use the last directory as homeSysProp
        homeDir = currPath.substring(0, currPath.length() - jarName.length());
        // handle jar being run from current working directory
        if ("".equals(homeDir)) {
          homeDir = new File("./").getCanonicalPath();
        }
        // strip off trailing separator
        else if (homeDir.endsWith(File.separator)) {
          homeDir = homeDir.substring(0, homeDir.length() - 1);
        }
        // now move up a directory and use that as installDir
        String parentDir = new File(homeDir).getParent();
        // getParent is null at a file system root, so the home directory itself is used as
        // install.
        if (parentDir == null) {
          parentDir = homeDir;
        }
        installDir = new File(parentDir).getCanonicalPath();
        if (installSysProp != null) {
          System.getProperties().put(installSysProp, installDir);
        }
        if (homeSysProp != null && System.getProperty(homeSysProp) == null) {
          System.getProperties().put(homeSysProp, homeDir);
        }
        return installDir;
      }
      // check current path for fname as well.
      String fname = currPath + (currPath.endsWith("/") ? "" : "/") + classFile;
      if (new File(fname).exists()) {
        // directly use the parent of the current path
        String parentDir = new File(currPath).getParent();
        if (parentDir == null) {
          parentDir = currPath;
        }
        installDir = new File(parentDir).getCanonicalPath();
        if (installSysProp != null) {
          System.getProperties().put(installSysProp, installDir);
        }
        if (homeDir == null && homeSysProp != null) {
          System.getProperties().put(homeSysProp, installDir);
        }
        return installDir;
      }
    }
    // to get here there has to be some sort of home to use
    if (homeDir != null) {
      System.getProperties().put(installSysProp, homeDir);
      return homeDir;
    }
    return null;
  }
  
  /**
   * Return inString converted to sentence case: the first char
   * upper case, the rest lower case.
   */
  public static String sentenceCase(String inString) {
    // The input must be non-empty or charAt(0) throws; for example "hELLO wORLD" becomes "Hello
    // world".
    char firstChar = Character.toUpperCase(inString.charAt(0));
    String remainStr = inString.substring(1, inString.length()).toLowerCase();
    return firstChar + remainStr;
  }
  
  /**
   * Helper routine for escapeUri. Returns true if inChar is a hex digit.
   */
  static boolean isHexChar(char inChar) {
    final String HEX = "0123456789ABCDEFabcdef";
    return HEX.indexOf(inChar) >= 0;
  }
  
  /**
   * Appends uriString to outBuffer, percent-encoding reserved
   * characters when doReserved is true. Existing %XX escapes
   * are kept as they are.
   */
  public static void escapeUri(String uriString, boolean doReserved, StringBuffer outBuffer) {
    final String HEX = "0123456789ABCDEFabcdef";
    final String MARKS = "-_.!~*'()"; // unreserved marks
    final String RESERVED = ";/?:@&=+$,#[]"; // reserved characters
    final Charset UTF8 = Charset.forName("UTF-8");
    int uriLen = uriString.length();
    for (int i = 0; i < uriLen; i++) {
      char currChar = uriString.charAt(i);
      // Only characters listed in RESERVED are ever percent-encoded, and only when doReserved is
      // true; everything else, including '%' and non-ASCII characters, is copied unchanged.
      if (('A' <= currChar && currChar <= 'Z') || ('a' <= currChar && currChar <= 'z')
          || ('0' <= currChar && currChar <= '9') || (MARKS.indexOf(currChar) >= 0) ||
          // Don't do reserved characters
          // if doReserved is not true.
          (!doReserved ||
          // Not a reserved character
          RESERVED.indexOf(currChar) < 0 ||
          // already %ed this char
          (currChar == '%' && i < (uriLen - 2) && (isHexChar(uriString.charAt(i + 1)) && isHexChar(uriString
              .charAt(i + 2)))))) {
        // just add the character as is.
        outBuffer.append(currChar);
      } else { // must be escaped
        // encode the character to its UTF-8 bytes
        ByteBuffer uriBytes = UTF8.encode(uriString.substring(i, i + 1));
        while (uriBytes.hasRemaining()) {
          byte currByte = uriBytes.get();
          outBuffer.append('%');
          // high four bits
          outBuffer.append(HEX.charAt(currByte >>> 4));
          // low four bits
          outBuffer.append(HEX.charAt(currByte & 0x0F));
        }
      }
    }
  }
  
  /**
   * Create a URL from fileName. If fileName is not a valid URL it
   * is treated as a local file path and turned into a file:// URL.
   * Returns null if no URL can be created.
   */
  static URL createURL(String fileName) {
    URL url = null;
    try {
      url = new URL(fileName);
    } catch (MalformedURLException ex) {
      File f = new File(fileName);
      try {
        String path = f.getAbsolutePath();
        // On windows,convert '\\' to '/'
        String fs = System.getProperty("file.separator");
        if (fs.length() == 1) {
          char sep = fs.charAt(0);
          if (sep != '/')
            path = path.replace(sep, '/');
          if (path.charAt(0) != '/')
            path = '/' + path;
        }
        path = "file://" + path;
        url = new URL(path);
      } catch (MalformedURLException e) {
        System.out.println("Cannot create url for: " + fileName);
      }
    }
    return url;
  }
  
  public static void gcRun() {
    Runtime.getRuntime().gc();
  }
  
  public static void printMemoryInfo() {
    final Runtime theRunt = Runtime.getRuntime();
    // Used memory is total minus free, both taken from the same Runtime.
    System.out.println("MemoryFree: " + Util.getMegaBytesFormatted(theRunt.freeMemory()) + ", Total: "
               + Util.getMegaBytesFormatted(theRunt.totalMemory()) + ", Max: "
               + Util.getMegaBytesFormatted(theRunt.maxMemory()) + ", Used: "
               + Util.getMegaBytesFormatted((theRunt.totalMemory() - theRunt.freeMemory())));
  }
  
  public static Object[][] getSysInfo() {
    final Runtime theRunt = Runtime.getRuntime();
    
    // Each row is a label and a value; values may be null where a property is not set.
    final Object[][] data = {
        { "Username", System.getProperty("user.name") },
        { "User Home Directory", System.getProperty("user.home") },
        { "Current Directory", System.getProperty("user.dir") },
        { "Java Version", System.getProperty("java.version") },
        { "Java Vendor", System.getProperty("java.vendor") },
        { "Java Vendor URL", System.getProperty("java.vendor.url") },
        { "Java Home", System.getProperty("java.home") },
        { "Java Class Path", System.getProperty("java.class.path") },
        { "Java Library Path", System.getProperty("java.library.path") },
        { "Java Extension Dirs", System.getProperty("java.ext.dirs") },
        { "Temporary Directory", System.getProperty("java.io.tmpdir") },
        { "Java Class Format Version", System.getProperty("java.class.version") },
        { "OS Name", System.getProperty("os.name") },
        { "OS Version", System.getProperty("os.version") },
        { "OS Architecture", System.getProperty("os.arch") },
        { "Memory Used", Util.getMegaBytesFormatted((theRunt.totalMemory() - theRunt.freeMemory())) },
        { "Memory Free", Util.getMegaBytesFormatted(theRunt.freeMemory()) },
        { "Memory Allocated", Util.getMegaBytesFormatted(theRunt.totalMemory()) },
        { "Memory Maximum", Util.getMegaBytesFormatted(theRunt.maxMemory()) } };
    return data;
  }
  
  /**
   * This method takes a full size number, and returns a String
   * that represents that number as megabytes
   */
  public static String getMegaBytesFormatted(long fullNumber) {
    // 1048576 is 1024 * 1024; for example 1572864 bytes prints as "1.5 MB" in an English locale.
    double megNumber = fullNumber / 1048576.0;
    // format using the default locale's number format
    return NumberFormat.getNumberInstance().format(megNumber) + " MB";
  }
  
  /**
   * Removes newlines, tabs and carriage returns, then condenses spaces.
   */
  public static String removeFormatting(String inString) {
    String resultStr = inString.replaceAll("\n", "");
    resultStr = resultStr.replaceAll("\t", "");
    resultStr = resultStr.replaceAll("\r", "");
    resultStr = removeExtraSpaces(resultStr);
    return resultStr;
  }
  
  public static String replaceFormattingWithSpaces(String inString) {
    String resultStr = inString.replaceAll("\n", " ");
    resultStr = resultStr.replaceAll("\t", " ");
    resultStr = resultStr.replaceAll("\r", " ");
    resultStr = removeExtraSpaces(resultStr);
    return resultStr;
  }
  
  public static String removeExtraSpaces(String s) {
    // Longest runs are replaced first so that a run of up to nine spaces ends as one; for example
    // five spaces match the five-space pattern and become one.
    String resultStr = s.replaceAll("         ", " ");
    resultStr = resultStr.replaceAll("        ", " ");
    resultStr = resultStr.replaceAll("       ", " ");
    resultStr = resultStr.replaceAll("      ", " ");
    resultStr = resultStr.replaceAll("     ", " ");
    resultStr = resultStr.replaceAll("    ", " ");
    resultStr = resultStr.replaceAll("   ", " ");
    resultStr = resultStr.replaceAll("  ", " ");
    return resultStr;
  }
  
  /**
   * Replaces punctuation marks, newlines and tabs with spaces.
   */
  public static String removePunctuation(String inString) {
    // Punctuation is only replaced when followed by a space or newline, so "3.5" and "a,b" keep
    // their marks; the patterns are regexes, hence the escapes.
    String resultStr = inString.replaceAll("\\? ", "  ");
    resultStr = resultStr.replaceAll(", ", "  ");
    resultStr = resultStr.replaceAll("\\. ", "  ");
    resultStr = resultStr.replaceAll("! ", "  ");
    resultStr = resultStr.replaceAll("\\?\n", "  ");
    resultStr = resultStr.replaceAll(",\n", "  ");
    resultStr = resultStr.replaceAll("\\.\n", "  ");
    resultStr = resultStr.replaceAll("!\n", "  ");
    resultStr = resultStr.replaceAll("\n", " ");
    resultStr = resultStr.replaceAll("\t", " ");
    resultStr = resultStr.replaceAll(";", " ");
    resultStr = resultStr.replaceAll(":", " ");
    resultStr = resultStr.replaceAll("=", " ");
    resultStr = resultStr.replaceAll("\\(", " ");
    resultStr = resultStr.replaceAll("\\)", " ");
    return resultStr;
  }
  
  public static String removeComments(String inString) {
    // Block comments are replaced by a "<cmm>" marker, while whole-line comments are removed
    // together with their newline before the trailing forms are cut.
    String resultStr = inString.replaceAll("(?:/\\*(?:[^*]|(?:\\*+[^*/]))*\\*+/)", "<cmm>");
    resultStr = resultStr.replaceAll("(?m)^--.*\n", "");
    resultStr = resultStr.replaceAll("(?m)^##.*\n", "");
    resultStr = resultStr.replaceAll("(?m)^//.*\n", "");
    resultStr = resultStr.replaceAll("--.*", "");
    resultStr = resultStr.replaceAll("##.*", "");
    resultStr = resultStr.replaceAll("//.*", "");
    resultStr = resultStr.replaceAll(" \n", "\n");
    return resultStr;
  }
  
  /**
   * Make a string safe to use in a file name by replacing
   * punctuation and special characters with spaces.
   * @param  inString  string to process
   * @return the filtered string
   */
  public static String getFileSafeStr(String inString) {
    String resultStr = removePunctuation(inString);
    resultStr = resultStr.replaceAll("@", " ");
    resultStr = resultStr.replaceAll("\n", " ");
    resultStr = resultStr.replaceAll("\t", " ");
    resultStr = resultStr.replaceAll("\r", " ");
    resultStr = resultStr.replaceAll(";", " ");
    resultStr = resultStr.replaceAll(":", " ");
    resultStr = resultStr.replaceAll("=", " ");
    resultStr = resultStr.replaceAll("\\(", " ");
    resultStr = resultStr.replaceAll("\\)", " ");
    resultStr = resultStr.replaceAll("'", " ");
    // Longer underscore runs are replaced first; a single '_' is kept.
    resultStr = resultStr.replaceAll("____", " ");
    resultStr = resultStr.replaceAll("___", " ");
    resultStr = resultStr.replaceAll("__", " ");
    resultStr = resultStr.replaceAll("  ", " ");
    return resultStr;
  }
  
  public static String fileNameFromUrl(String sourceUrl) {
    String urlPath;
    try {
      urlPath = new URL(sourceUrl).getPath();
    } catch (MalformedURLException ex) {
      urlPath = sourceUrl;
    }
    return urlPath.substring(urlPath.lastIndexOf('/') + 1, urlPath.length());
  }
  
  /**
   * @param inString
   * @return - input stream, please close stream after opening it.
   */
  public static InputStream stringToStream(String inString) {
    // getBytes uses the platform default charset.
    return new ByteArrayInputStream(inString.getBytes());
  }
  
  /**
   * @param inBytes the byte array
   * @return input stream
   */
  public static InputStream stringToStream(byte[] inBytes) {
    return new ByteArrayInputStream(inBytes);
  }
  
  private static boolean isWhiteSpace(String inString) {
    return (inString.equals(" ") || inString.equals("\n") || inString.equals("\t"));
  }
  
  private static boolean isWordDelimiter(String inString) {
    return (isPunctuationMark(inString) || isWhiteSpace(inString));
  }
  
  private static boolean isPunctuationMark(String inString) {
    return (inString.equals(".") || inString.equals("?") || inString.equals(";") || inString.equals(":") || inString.equals("!"));
  }
  
  /**
   * Replace all single quotes w/ appropriate esc sequence
   * @param inString
   * @return the escaped string
   */
  public static String escapeQuotes(String inString) {
    // The replacement string is a backslash followed by a quote, so "it's" becomes "it\'s".
    return inString.replaceAll("'", "\\\\'");
  }
  
  /**
   * Enclose <code>inString</code> with double quotes. Ie.
   * <code> aString</code> becomes <code> "aString"</code>.
   */
  public static String encloseDblQuotes(String inString) {
    return "\"" + inString + "\"";
  }
  
  /**
   * Enclose <code>inString</code> with single quotes. Ie.
   * <code> aString</code> becomes <code> 'aString'</code>.
   */
  public static String encloseSingleQuotes(String inString) {
    return "\'" + inString + "\'";
  }
  
  /**
   * Return a date formatted as ddMMMyyyy, e.g.
   *
   * 19aug2002
   *
   * @param inDate
   *            Date object
   * @return String represented date
   */
  public static String formatDate(Date inDate) {
    // A new format is built on each call because SimpleDateFormat is not thread-safe; month names
    // follow the default locale.
    SimpleDateFormat sdf = new SimpleDateFormat("ddMMMyyyy");
    return sdf.format(inDate);
  }
  
  public static String formatDateTime(Date inDate) {
    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy - hh:mm:ss a");
    return sdf.format(inDate);
  }
  
  /**
   * Parse a string into a java.util.date
   * using whatever is most appropriate.
   *
   * Tries the DateFormat date instances
   * (medium, short, long, full) and finally
   * the pattern yyyy-MM-dd.
   * Returns null if nothing matches.
   */
  public static Date parseDate(String inString) {
    Date resultDate = null;
    
    // Formats are tried in order and the first successful parse wins; null or empty input gives
    // null.
    if ((inString == null) || (inString.length() == 0)) {
      return resultDate;
    }
    
    // Try all of the standard date only formats
    // with lenient parsing turned OFF
    resultDate = parseDate(inString, DateFormat.getDateInstance(DateFormat.DEFAULT));
    if (resultDate == null) {
      resultDate = parseDate(inString, DateFormat.getDateInstance(DateFormat.SHORT));
    }
    if (resultDate == null) {
      resultDate = parseDate(inString, DateFormat.getDateInstance(DateFormat.DEFAULT));
    }
    if (resultDate == null) {
      resultDate = parseDate(inString, DateFormat.getDateInstance(DateFormat.LONG));
    }
    if (resultDate == null) {
      resultDate = parseDate(inString, DateFormat.getDateInstance(DateFormat.FULL));
    }
    // Try a format pattern, with lenient parsing turned OFF
    if (resultDate == null) {
      resultDate = parseDate(inString, new SimpleDateFormat("yyyy-MM-dd"));
    }
    
    return resultDate;
  }
  
  /**
   * Parse a string into a java.util.date
   * using whatever is most appropriate.
   *
   * This implementation tries a series of
   * date/time formats in turn.
   *
   * This uses a helper Util.parseDate
   * It uses standard DateFormat
   */
  public static Date parseDateTime(String inString) {
    Date resultDate = null;
    
    if ((inString == null) || (inString.length() == 0)) {
      return resultDate;
    }
    
    // Try the standard date/time formats
    // with lenient parsing turned OFF
    resultDate = parseDate(inString, DateFormat.getDateTimeInstance());
    if (resultDate == null) {
      resultDate = parseDate(inString, DateFormat.getTimeInstance());
    }
    // Try format patterns, with lenient parsing turned OFF
    if (resultDate == null) {
      resultDate = parseDate(inString, new SimpleDateFormat("HH:mm:ss"));
    }
    if (resultDate == null) {
      resultDate = parseDate(inString, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
    }
    if (resultDate == null) {
      resultDate = parseDate(inString, new SimpleDateFormat("MMM dd, yyyy HH:mm:ss"));
    }
    
    return resultDate;
  }
  
  /**
   * Generic helper function to take the input string
   * and attempt to parse it to a date using the
   * provided date format
   */
  private static Date parseDate(String inString, DateFormat dateFormat) {
    // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
    // over.
    dateFormat.setLenient(false);
    Date resultDate;
    try {
      // parse(String) reads from the start of the text, so characters after a valid date are not
      // rejected.
      resultDate = dateFormat.parse(inString);
    } catch (ParseException e) {
      resultDate = null;
    }
    return resultDate;
  }
  
  /**
   * Split <code>inString</code> into a List of
   * strings delimited by whitespaces that may be
   * grouped with quotes. An unclosed quoted part
   * at the end is dropped.
   */
  public static List stringToWordList(String inString) {
    // If we have an empty string, return empty
    // lists
    int inStrLen = inString.length();
    if (inStrLen == 0) {
      return new ArrayList();
    }
    List tokenVec = new ArrayList();
    // Possible states we could be parsing.
    final int WHITESPACE = 1;
    final int QUOTEPART = 2;
    final int PART = 3;
    // Initial state is white space
    int parseState = WHITESPACE;
    // start index of substring
    int startIndex = 0;
    // in string we are manipulating
    String in;
    // adding an extra space at the end makes the loop
    // close the final token
    in = inString + " ";
    for (int i = 0; i < in.length(); i++) {
      // Grab the current char
      char currChar = in.charAt(i);
      // Is it whitespace?
      boolean isSpace = Character.isWhitespace(currChar);
      switch (parseState) {
      // Starting state
      // only a few options of transfer to
      case (WHITESPACE):
        // If this is NOT whitespace, scan it.
        if (!isSpace) {
          // The only reason to change states is to handle a
          // quoted String as a group or to handle a new group
          // of non-whitespace
          // If w have a quoted string as a group
          if (currChar == '"') {
            parseState = QUOTEPART;
            // We skip including the character because
            // this is the opening quote
            startIndex = i + 1;
          }
          // There is NO Special character we are looking for
          // so start a new normal part
          else {
            parseState = PART;
            startIndex = i;
          }
        }
        break;
      
      case (QUOTEPART):
        // Wait for the closing quote.
        if (currChar == '"') {
          int size = (i - startIndex) + 1;
          // Check for zero length strings
          if (size == 0) {
            tokenVec.add("");
          }
          // This is NOT a zero length string
          else {
            tokenVec.add(in.substring(startIndex, i));
          }
          // we just parsed a token, jump back
          // to the whitespace portion
          parseState = WHITESPACE;
        }
        break;
      
      // the PART option is used to scan the "part"
      // or static part of the string.
      // The view here is to "catch" the end of the
      // part by examining each character
      case (PART):
        // If whitespace it over, dont add the current character
        if (isSpace) {
          tokenVec.add(in.substring(startIndex, i));
          // we just parsed a token, jump back
          // to the whitespace portion
          parseState = WHITESPACE;
        }
        break;
      
      default:
        throw new RuntimeException("ERROR: Parsing bug! state=" + parseState);
      }
    }
    return tokenVec;
  }
  
  /**
   * Convert a List of strings to a String array.
   */
  public static String[] stringListToArray(List tokenVec) {
    // Allocate a new Str array we can fill back in
    // with the results from the list.
    String[] resultArray = new String[tokenVec.size()];
    for (int i = 0; i < tokenVec.size(); i++) {
      resultArray[i] = (String) tokenVec.get(i);
    }
    return resultArray;
  }
  
  /**
   * Concatenate the strings of the array, each followed by delim.
   */
  public static String stringArrayToString(String[] inArray, String delim) {
    // Each element is followed by delim, including the last.
    StringBuffer resultBuffer = new StringBuffer();
    for (int i = 0; i < inArray.length; i++) {
      resultBuffer.append(inArray[i]);
      resultBuffer.append(delim);
    }
    return resultBuffer.toString();
  }
  
  /**
   * Concatenate the strings of the vector, each followed by delim.
   */
  public static String stringVectorToString(Vector<String> inVector, String delim) {
    StringBuffer resultBuffer = new StringBuffer();
    for (int i = 0; i < inVector.size(); i++) {
      resultBuffer.append(inVector.elementAt(i));
      resultBuffer.append(delim);
    }
    return resultBuffer.toString();
  }
  
  /**
   * given a List <code>tokenVec</code> of strings will return the first string starting with
   * <code>lookFor</code>, or "" if there is none.
   */
  public static String stringListContains(List tokenVec, String lookFor) {
    for (int i = 0; i < tokenVec.size(); i++) {
      String resultStr = (String) tokenVec.get(i);
      if (resultStr.startsWith(lookFor)) {
        return resultStr;
      }
    }
    // Returns "" rather than null when nothing matches; matching is by prefix.
    return "";
  }
  
  /**
   * Create a panel of buttons, one for each installed look and feel.
   *
   * @return the buttons panel
   */
  private JPanel lafButtons(final JFrame frame) {
    final JPanel optionsPanel = new JPanel();
    final UIManager.LookAndFeelInfo[] lafs = UIManager.getInstalledLookAndFeels();
    final ButtonGroup lafGroup = new ButtonGroup();
    for (int i = 0; i < lafs.length; i++) {
      JRadioButtonMenuItem rb = new JRadioButtonMenuItem(lafs[i].getName());
      optionsPanel.add(rb);
      // The button for the current look and feel starts selected; the ButtonGroup keeps only one
      // selected.
      rb.setSelected(UIManager.getLookAndFeel().getName().equals(lafs[i].getName()));
      // assigns the lookAndFeel for each button
      rb.putClientProperty("UIKey", lafs[i]);
      // assigns the action for when the user changes the lookAndFeel
      rb.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent ae) {
          JRadioButtonMenuItem rb = (JRadioButtonMenuItem) ae.getSource();
          // itemStateChanged also fires for the button being deselected, which must not switch the
          // look and feel.
          if (rb.isSelected()) {
            UIManager.LookAndFeelInfo info = (UIManager.LookAndFeelInfo) rb.getClientProperty("UIKey");
            try { // change the lookAndFeel
              UIManager.setLookAndFeel(info.getClassName());
              // rebuild the contentPane of the jframe
              SwingUtilities.updateComponentTreeUI(frame);
            } catch (Exception e) {
              // report the failure and keep the current look and feel
              System.err.println("unable to set UI " + e.getMessage());
            }
          }
        }
      });
      lafGroup.add(rb);
    }
    return optionsPanel;
  }
}
