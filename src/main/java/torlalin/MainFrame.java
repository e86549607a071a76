/*
 * Builds the main Swing window that collects local files, web links, checked news feeds, weather
 * zip codes and a note, and writes each one's text to a media device directory through
 * Util.podWrite with a category and a title. The constructor creates the widgets, installs a
 * GlassProgressPanel, detects the device directory and fills the widgets and a FeedTree from a
 * PropertiesConfiguration. The Run button saves that configuration, checks that a device location
 * is set and then starts runThread on a new thread, which calls the file, feed, weather and note
 * handlers in that order. Closing the window or pressing Close copies the widget contents back
 * into the configuration, saves it and exits the process. The configuration, the feed tree, the
 * glass panel and debugMode are shared by these paths, and loadConfigFile also fills the public
 * static settings fields.
 */
package torlalin;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.DefaultTableModel;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.xml.sax.SAXException;

import torlalin.converters.FileConverter;

public class MainFrame extends JFrame implements ListSelectionListener
{
  /** Creates new form torlalin */
  public MainFrame()
  {
    // Every widget field is null until the generated initComponents runs, so it must come before
    // any step below that touches a widget.
    initComponents();

    // Window closing is routed through exitApp so the settings are saved and System.exit is called
    // before the frame's default close operation would take effect.
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing (final WindowEvent e) {
        exitApp();
      }
    });

    // The glass panel must exist before loadConfigFile or any handler runs, because
    // setStatusMessage writes to it with no null check.
    glassPanel = new GlassProgressPanel();
    glassPanel.setFont(new Font("Verdana", Font.PLAIN, 14));
    setGlassPane(glassPanel);

    // When detection returns null, setupIpodPanel returns at once and the device fields keep the
    // placeholder texts set in initComponents ("Unknown", "No Icon", "No Description").
    File podDir = Util.detectPod();
    setupIpodPanel(podDir);

    //Single selection only
    mainNameList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    //Listen to list selections.
    mainNameList.addListSelectionListener(this);

    //Load the config file
    loadConfigFile();

    //Load the system property table
    propTable.setModel(new DefaultTableModel(Util.getSysInfo(), new String[]{
      "Property", "Value"
    }));
  }


  /**
   * Finds the settings file by trying the working directory, then the user's home directory, then
   * a classpath resource, and rewrites configFileName to the resulting full path. It then copies
   * the values into the widgets, the static settings fields and a new FeedTree, and in debug mode
   * replaces the detected device location with a test directory. configFileName must still hold
   * the bare file name on entry, since each branch prefixes a directory to it; for example, with a
   * working directory of /opt/app it becomes /opt/app/torlalin.ini.
   */
  private void loadConfigFile()
  {
    try
    {
      if (Util.fileExists(System.getProperty("user.dir") + File.separatorChar + configFileName))
      {
        //Read ini file in current dir
        configFileName = System.getProperty("user.dir") + File.separatorChar + configFileName;
        torlalinConfig = new PropertiesConfiguration(new File(configFileName));
      }
      else if (Util.fileExists(System.getProperty("user.home") + File.separatorChar + configFileName))
      {
        //Read ini file in home dir
        configFileName = System.getProperty("user.home") + File.separatorChar + configFileName;
        torlalinConfig = new PropertiesConfiguration(new File(configFileName));
      }
      else
      {
        //Read in the ini file from JAR (resource)
        configFileName = System.getProperty("user.dir") + File.separatorChar + configFileName;
        // Even in the classpath branch, the name passed to Util.loadFileResource is the
        // working-directory path form built on the line above, not the bare file name.
        torlalinConfig = new PropertiesConfiguration(Util.loadFileResource(configFileName));
      }
    }
    catch (Exception e)
    {
      // Any failure to find or parse the file ends the process here, so the code below never sees
      // a null torlalinConfig. The message shows configFileName as far as it had been rewritten
      // before the failure.
      JOptionPane.showMessageDialog(null, "ERROR: torlalin configuration file " + configFileName +
                                          " not found in current dir, home dir or in classpath. Please verify that torlalin.ini and torlalin.jar are in the same folder");
      e.printStackTrace();
      System.exit(0);
    }

    //Grab global variables
    underlineMax = torlalinConfig.getInt("application.underline.max", 35);
    underlineChar = torlalinConfig.getString("application.underline.char", "\"");
    userAgent = torlalinConfig.getString("application.user.agent");
    imageTag = torlalinConfig.getString("application.image.tag");
    ignoreDesc = torlalinConfig.getString("application.description.ignore");

    //Grab the feed, file & weather Arrays
    String[] feedArray = torlalinConfig.getStringArray("feed");
    String[] fileArray = torlalinConfig.getStringArray("file");
    String[] weatherArray = torlalinConfig.getStringArray("weather");

    //Apply the read settings to the GUI
    mainLabel.setText(torlalinConfig.getString("application.title"));
    noteTitleTextField.setText(torlalinConfig.getString("note.title"));
    noteBodyTextArea.setText(torlalinConfig.getString("note.body"));
    // Zip codes are shown joined by commas, and exitApp splits the field again on any of ",;: ",
    // so the value survives a save and reload.
    zipCodeTextField.setText(Util.joinArrayToString(weatherArray, ","));
    feedsTextArea.setText(Util.joinArrayToString(feedArray, "\n"));

    //Parse the file array
    for (int i = 0; i < fileArray.length; i++)
    {
      // Files and links are appended in the order in which they are stored, so the saved order is
      // the processing order handleFiles uses.
      mainNameList.addElement(fileArray[i]);
    }

    //Parse the feed categories array
    String[] feedList = torlalinConfig.getStringArray("feed.categories");
    // Builds a two-level tree: a root vector named "Root" holding one NamedVector per category
    // listed in feed.categories, each holding the TreeNodeData entries read from the key
    // "feeds.<category>".
    Vector<Vector> rootNodes = new Vector<Vector>();
    for (int i = 0; i < feedList.length; i++)
    {
      String currCategory = feedList[i];
      String[] currCategoryItems = torlalinConfig.getStringArray("feeds." + currCategory);

      Vector<TreeNodeData> currCategoryNodes = new Vector<TreeNodeData>();
      for (int j = 0; j < currCategoryItems.length; j++)
      {
        // Each entry must split into at least three words; the third is parsed with
        // Boolean.parseBoolean, so it counts as true only when it reads "true" in any letter case,
        // and any other text gives false.
        String[] currItem = Util.stringToWordArray(currCategoryItems[j]);
        TreeNodeData currNode = new TreeNodeData(currItem[0], currItem[1], Boolean.parseBoolean(currItem[2]));
        currCategoryNodes.add(currNode);
      }
      NamedVector currCategoryVector = new NamedVector(currCategory, currCategoryNodes);
      rootNodes.add(currCategoryVector);
    }
    NamedVector rootVector = new NamedVector("Root", rootNodes);
    fTree = new FeedTree(rootVector);
    // The tree replaces feedsTextArea as the scroll pane's view; the text area is no longer shown
    // but keeps the text loaded above, and exitApp still saves that text under the key "feed".
    feedsScrollPane.setViewportView(fTree);
    feedsLabel.setText("Check the names of the news feeds that you want to read on the iPod");

    //If in debug mode, use a test dir as the iPod location
    debugMode = torlalinConfig.getBoolean("application.debug");
    if (debugMode)
    {
      String tempDir = torlalinConfig.getString("application.debugdir");
      // The special value SYSTEM_TEMP_DIR stands for the JVM's java.io.tmpdir; any other value is
      // used as a directory path as given.
      if (tempDir.equalsIgnoreCase("SYSTEM_TEMP_DIR"))
      {tempDir = System.getProperty("java.io.tmpdir");}
      //Add a / to the temp dir if not present
      if (!(tempDir.endsWith("/") || tempDir.endsWith("\\")))
      {tempDir += System.getProperty("file.separator");}

      File podDir = new File(tempDir);
      setupIpodPanel(podDir);
    }
  }


  /**
   * Shows a device directory's path, volume label, system icon and type description on the device
   * tab. A null directory leaves all four fields as they were, and any exception while reading
   * them blanks every field, which leaves the location empty so a later Run shows the "not found"
   * error.
   */
  public void setupIpodPanel(File podDir)
  {
    if (podDir == null)
    {return;}

    try
    {
      ipodLocationTextField.setText(podDir.toString());
      ipodVolumeLabel.setText(Util.getVolumeLabel(podDir));
      systemIconLabel.setIcon(FileSystemView.getFileSystemView().getSystemIcon(podDir));
      systemIconLabel.setText("");
      systemTypeDescriptionLabel.setText(FileSystemView.getFileSystemView().getSystemTypeDescription(podDir));
    }
    catch (Exception ignore)
    {
      ipodLocationTextField.setText("");
      ipodVolumeLabel.setText("");
      systemIconLabel.setIcon(null);
      systemIconLabel.setText("");
      systemTypeDescriptionLabel.setText("");
    }


  }


  /**
   * Registered as the list's selection listener in the constructor; selection changes have no
   * effect here, and the buttons read the current selection when they are pressed.
   */
  public void valueChanged(ListSelectionEvent event)
  {
    //No-Op
  }


  /**
   * Copies the current widget contents into the configuration, saves it and ends the process. This
   * is the only place that writes the edited feeds, files, zip codes and note back into the
   * configuration, which is why actionHandler's earlier save does not include them.
   */
  private void exitApp()
  {
    //Save config file on exit
    try
    {
      // With setSingleLine(false), each value of a multi-valued key is written on its own
      // key=value line instead of being joined into a single line.
      torlalinConfig.getLayout().setSingleLine("feed", false);
      torlalinConfig.getLayout().setSingleLine("file", false);
      torlalinConfig.getLayout().setSingleLine("note", false);
      torlalinConfig.getLayout().setSingleLine("weather", false);

      //Rebuild the feed array
      String[] urlList = Util.stringToLineArray(feedsTextArea.getText());
      torlalinConfig.setProperty("feed", urlList);

      String[] fileList = mainNameList.getElementArray();
      torlalinConfig.setProperty("file", fileList);

      String[] zipCodes = Util.stringToLineArray(zipCodeTextField.getText(), ",;: ", true);
      torlalinConfig.setProperty("weather", zipCodes);

      // Escaped commas keep the note whole: setProperty would split it on the list delimiter.
      torlalinConfig.setProperty("note.title", noteTitleTextField.getText().replace(",", "\\,"));
      torlalinConfig.setProperty("note.body", noteBodyTextArea.getText().replace(",", "\\,"));

      //Loop thru the treenodes and store each category in the file too
      Vector<NamedVector> treeNodes = fTree.getNodes();
      for (int i = 0; i < treeNodes.size(); i++)
      {
        NamedVector currCategory = treeNodes.elementAt(i);
        torlalinConfig.getLayout().setSingleLine("feeds." + currCategory.getName(), false);
        torlalinConfig.setProperty("feeds." + currCategory.getName(), currCategory.getData());
      }

      // If saving fails, the error dialog is shown and the process still exits below, so the edits
      // made in this session are lost.
      torlalinConfig.save();
    }
    catch (ConfigurationException ex)
    {
      JOptionPane.showMessageDialog(null, "ERROR: Unable to save settings to config file '" + configFileName + "'\n" + ex.getLocalizedMessage() + ":\n" + Util.getStackTrace(ex));
    }

    //OK... Time to exit
    System.exit(0);
  }

  /**
   * Removes the selected entry and moves the selection to the same index, clamped by
   * refreshMainList; nothing happens when no entry is selected, because getSelectedIndex returns
   * -1 then.
   */
  private void removeItemFromMainList()
  {
    int currSelection = mainNameList.getSelectedIndex();
    if (currSelection >= 0)
    {
      mainNameList.removeElementAt(currSelection);
      refreshMainList(currSelection);
    }
  }

  /**
   * Typed text takes priority over browsing. Only a null or zero-length field opens the file
   * chooser, so text made only of spaces is still added as an entry.
   */
  private void addItemToMainList()
  {
    String stringValue = mainNameTextField.getText();

    //Take over from the Text field if present
    if ((stringValue != null) && (!stringValue.equals("")))
    {addItemToMainList(stringValue);}

    //Else choose a file ...
    else
    {
      File chosenFile = chooseFile(JFileChooser.FILES_ONLY);
      if (chosenFile != null)
      {addItemToMainList(chosenFile.getAbsolutePath());}
    }

  }

  /**
   * Returns the file the user approved in a modal open dialog, or null when the dialog is
   * cancelled or closed; the mode picks whether files or directories can be selected.
   */
  private File chooseFile(int chooserMode)
  {
    JFileChooser fileChooser = new JFileChooser();
    fileChooser.setFileSelectionMode(chooserMode);
    if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
      return fileChooser.getSelectedFile();

    return null;
  }

  /**
   * Repaints the list and selects an index clamped to the last entry. For example, removing index
   * 2 from a three-entry list leaves two entries, so 2 becomes 1; an emptied list gives -1.
   */
  private void refreshMainList(int selectedItem)
  {
    mainNameScrollPane.revalidate();
    mainNameScrollPane.repaint();
    if ((selectedItem) >= (mainNameList.listSize()))
    {selectedItem = mainNameList.listSize() - 1;}
    mainNameList.setSelectedIndex(selectedItem);
  }

  /**
   * New entries go to the top and are selected. The text field is cleared so that the next Add
   * press opens the chooser unless new text is typed.
   */
  private void addItemToMainList(String inString)
  {
    mainNameTextField.setText("");
    mainNameList.insertElementAt(inString, 0);
    mainNameList.setSelectedIndex(0);
    mainNameScrollPane.revalidate();
    mainNameScrollPane.repaint();
  }


  /**
   * Both the title and the body must contain text other than whitespace; otherwise the method
   * returns without writing anything and without showing a message. The note is written under the
   * category "Note".
   */
  private void handleNotes()
  {
    setStatusMessage("podLoading Note ...");

    String titleField = noteTitleTextField.getText();
    if ((titleField == null) || (titleField.trim().equals("")))
    {return;}

    String bodyField = noteBodyTextArea.getText();
    if ((bodyField == null) || (bodyField.trim().equals("")))
    {return;}

    try
    {
      Util.podWrite(ipodLocationTextField.getText(), "Note", titleField, bodyField);
    }
    catch (IOException ioe)
    {
      showError("IOException while podLoading note '" + titleField + "'", ioe);
    }
  }


  /**
   * Splits the field on any of ",;: " and, for each zip code, reads a weather feed whose URL ends
   * with that code, writing the result under the category "Weather". A failure for one code shows
   * an error dialog and the loop moves on to the next code.
   */
  private void handleWeather()
  {
    setStatusMessage("podLoading Weather ...");

    String zipField = zipCodeTextField.getText();
    if ((zipField == null) || (zipField.trim().equals("")))
    {return;}

    String[] zipCodes = Util.stringToLineArray(zipField, ",;: ", true);

    for (int i = 0; i < zipCodes.length; i++)
    {
      //Print header
      setStatusMessage("podLoading weather for zip code: " + zipCodes[i] + "...");

      //Now read the zipCodes page
      try
      {
        // The document title from the feed becomes the entry's title, and the formatted text
        // becomes its body.
        DataExtractor webData = new DataExtractor("http://weather.yahooapis.com/forecastrss?p=" + zipCodes[i]);
        Util.podWrite(ipodLocationTextField.getText(), "Weather", webData.getDocTitle(), webData.getFormattedText());
      }
      catch (IOException ioe)
      {
        showError("IOException while podLoading weather for zipcode '" + zipCodes[i] + "'", ioe);
      }
      catch (SAXException ee)
      {
        showError("SAXException while parsing weather for zipcode '" + zipCodes[i] + "'", ee);
      }
      catch (ParserConfigurationException pe)
      {
        showError("ParserConfigurationException while parsing weather for zipcode '" + zipCodes[i] + "'", pe);
      }
    }
  }


  /**
   * Loads only the feeds whose tree nodes are checked. Each element of the returned vector is a
   * pair with the feed name at index 0, used only for the status text, and the URL at index 1.
   * Unlike handleWeather, this method also catches RuntimeException, so one failing feed does not
   * end the whole run.
   */
  private void handleFeeds()
  {
    setStatusMessage("podLoading Feeds ...");

    Vector<String[]> urlList = fTree.getCheckedNodes();
    if ((urlList == null) || (urlList.size() == 0))
    {return;}

    for (int i = 0; i < urlList.size(); i++)
    {
      String feedName = urlList.elementAt(i)[0];
      String currUrl = urlList.elementAt(i)[1];

      //Avoid empty lines
      if (Util.isUrl(currUrl))
      {
        //Print header
        setStatusMessage("podLoading " + feedName + " ...");

        //Now read the URL
        try
        {
          DataExtractor webData = new DataExtractor(currUrl);
          // The category comes from the extractor's data type name, so different feed formats can
          // end up under different categories.
          Util.podWrite(ipodLocationTextField.getText(), webData.getDataTypeName(), webData.getDocTitle(), webData.getFormattedText());
        }
        catch (IOException ioe)
        {
          showError("IOException while podLoading '" + currUrl + "'", ioe);
        }
        catch (SAXException ee)
        {
          showError("SAXException while parsing '" + currUrl + "'", ee);
        }
        catch (ParserConfigurationException pe)
        {
          showError("ParserConfigurationException while parsing '" + currUrl + "'", pe);
        }
        catch (RuntimeException re)
        {
          showError("RuntimeException while podLoading '" + currUrl + "'", re);
        }
      }
    }
  }


  /**
   * Works like handleFeeds but takes the URLs from the lines of feedsTextArea rather than from the
   * tree, and catches no RuntimeException.
   */
  private void handleUrls()
  {
    setStatusMessage("podLoading Feeds ...");

    String feedUrls = feedsTextArea.getText();
    if ((feedUrls == null) || (feedUrls.trim().equals("")))
    {return;}

    String[] urlList = Util.stringToLineArray(feedUrls);

    for (int i = 0; i < urlList.length; i++)
    {
      //Avoid empty lines
      if (Util.isUrl(urlList[i]))
      {
        //Print header
        setStatusMessage("podLoading " + urlList[i] + " ...");

        //Now read the URL
        try
        {
          DataExtractor webData = new DataExtractor(urlList[i]);
          Util.podWrite(ipodLocationTextField.getText(), webData.getDataTypeName(), webData.getDocTitle(), webData.getFormattedText());
        }
        catch (IOException ioe)
        {
          showError("IOException while podLoading '" + urlList[i] + "'", ioe);
        }
        catch (SAXException ee)
        {
          showError("SAXException while parsing '" + urlList[i] + "'", ee);
        }
        catch (ParserConfigurationException pe)
        {
          showError("ParserConfigurationException while parsing '" + urlList[i] + "'", pe);
        }
      }
    }
  }

  private void handleFiles()
  {
    setStatusMessage("podLoading Files ...");

    for (int i = 0; i < mainNameList.listSize(); i++)
    {
      String currFile = mainNameList.getElementAt(i);

      if (!currFile.trim().equals(""))
      {
        setStatusMessage("podLoading " + currFile + " ...");

        try
        {
          //It is a URL (http or ftp)
          if (currFile.startsWith("http://") || currFile.startsWith("https://") || currFile.startsWith("ftp://"))
          {
            DataExtractor webData = new DataExtractor(currFile);
            Util.podWrite(ipodLocationTextField.getText(), webData.getDataTypeName(), webData.getDocTitle(), webData.getFormattedText());
          }

          //It is probably a file
          else
          {
            // Index 1 of the split name is used as the entry's title on the device.
            String[] fileParts = Util.splitFileName(currFile);
            StringBuffer fileText = FileConverter.parse(currFile);

            // A null result from the converter skips the file without an error, and converted text
            // is always written under the category "Desktop Files".
            if (fileText != null)
            {Util.podWrite(ipodLocationTextField.getText(), "Desktop Files", fileParts[1], fileText.toString());}
          }
        }
        catch (IOException ioe)
        {
          showError("IOException while podLoading '" + currFile + "'", ioe);
        }
        catch (SAXException ee)
        {
          showError("SAXException while parsing '" + currFile + "'", ee);
        }
        catch (ParserConfigurationException pe)
        {
          showError("ParserConfigurationException while parsing '" + currFile + "'", pe);
        }
        catch (RuntimeException re)
        {
          showError("RuntimeException while podLoading '" + currFile + "'", re);
        }
      }
    }
  }


  /**
   * In debug mode the stack trace is printed to standard output and added to the dialog; otherwise
   * the dialog shows only the message and the exception's localized message. Each call blocks its
   * thread until the dialog is dismissed, including calls made from the worker thread.
   */
  private void showError(String errMessage, Exception ex) throws HeadlessException
  {
    if (debugMode)
    {
      System.out.println("ERROR: " + errMessage + "\n" + ex.getLocalizedMessage() + "\n" + Util.getStackTrace(ex));
      JOptionPane.showMessageDialog(null, "ERROR: " + errMessage + "\n" + ex.getLocalizedMessage() + "\n" + Util.getStackTrace(ex));
    }
    else
      JOptionPane.showMessageDialog(null, "ERROR: " + errMessage + "\n" + ex.getLocalizedMessage());
  }

  /**
   * Called both on the event thread and from runThread's worker thread; in debug mode each status
   * is also echoed to standard output.
   */
  public void setStatusMessage(String statusMessage)
  {
    glassPanel.setText(statusMessage);
    if (debugMode)
    {System.out.println("STATUS: " + statusMessage);}
  }

  /**
   * The look and feel is set before any component exists so that every widget picks it up; if it
   * cannot be set, the default look is kept. The frame is then built on the event dispatch thread.
   */
  public static void main(final String args[])
  {
    try
    {
      UIManager.setLookAndFeel(
        UIManager.getSystemLookAndFeelClassName());
    }
    catch (Exception exc)
    {
      //ignore error
    }

    java.awt.EventQueue.invokeLater(
      new Runnable()
      {

        public void run()
        {
          new MainFrame().setVisible(true);
        }
      });
  }


  /**
   * This is a field initializer, so it exists before the constructor body runs. Loading order is
   * files, feeds, weather, then notes. A runtime exception that a handler does not catch ends the
   * run, and the progress panel is still stopped.
   */
  Runnable runThread = new Runnable()
  {
    public void run()
    {
      try
      {
        handleFiles();
        handleFeeds();
        handleWeather();
        handleNotes();
      }
      finally
      {
        // The panel is stopped only here, so the progress display stays up until all four handlers
        // return or one of them throws.
        glassPanel.stop();
      }
    }
  };


  private boolean debugMode = false;
  /**
   * Created once in loadConfigFile; every later read and both save paths use this one instance,
   * and the load path exits the process rather than leave it null.
   */
  private PropertiesConfiguration torlalinConfig;
  private FeedTree fTree;
  private GlassProgressPanel glassPanel;
  public String versionData;
  public String versionMimetype;
  /**
   * Holds the bare file name until loadConfigFile turns it into a full path, which the save-error
   * messages then show.
   */
  public String configFileName = "torlalin.ini";
  /**
   * Filled by loadConfigFile from the application.* keys; only this field and underlineChar have
   * defaults when their keys are missing.
   */
  public static int underlineMax;
  public static String underlineChar;
  public static String imageTag;
  public static String ignoreDesc;
  public static String userAgent;


  // Variables declaration - do not modify GEN-BEGIN:variables
  private SimpleGradientPanel aboutGradientPanel;
  private javax.swing.JPanel aboutPanel;
  private javax.swing.JButton closeButton;
  private javax.swing.JLabel copyrightLabel;
  private SimpleGradientPanel feedsGradientPanel;
  private javax.swing.JLabel feedsLabel;
  private javax.swing.JPanel feedsPanel;
  private javax.swing.JScrollPane feedsScrollPane;
  private javax.swing.JTextArea feedsTextArea;
  private SimpleGradientPanel ipodGradientPanel;
  private javax.swing.JLabel ipodInfoLabel;
  private javax.swing.JLabel ipodInfoLabel1;
  private javax.swing.JLabel ipodLabel;
  private javax.swing.JButton ipodLocationBrowseButton;
  private javax.swing.JLabel ipodLocationLabel;
  private javax.swing.JTextField ipodLocationTextField;
  private javax.swing.JPanel ipodPanel;
  private javax.swing.JLabel ipodVolumeLabel;
  private javax.swing.JButton mainAddButton;
  private SimpleGradientPanel mainGradientPanel;
  private javax.swing.JLabel mainHelpText1;
  private javax.swing.JLabel mainHelpText2;
  private javax.swing.JLabel mainLabel;
  private javax.swing.JLabel mainListLabel;
  private javax.swing.JButton mainMoveDownButton;
  private javax.swing.JButton mainMoveUpButton;
  private javax.swing.JLabel mainNameLabel;
  private DroppableList mainNameList;
  private javax.swing.JScrollPane mainNameScrollPane;
  private javax.swing.JTextField mainNameTextField;
  private javax.swing.JPanel mainPanel;
  private javax.swing.JButton mainRemoveButton;
  private javax.swing.JTabbedPane mainTabbedPane;
  private javax.swing.JLabel nameLabel;
  private javax.swing.JLabel noteBodyLabel;
  private javax.swing.JScrollPane noteBodyScrollPane;
  private javax.swing.JTextArea noteBodyTextArea;
  private javax.swing.JLabel noteTitleLabel;
  private javax.swing.JTextField noteTitleTextField;
  private SimpleGradientPanel notesGradientPanel;
  private javax.swing.JLabel notesHelpText;
  private javax.swing.JPanel notesPanel;
  private javax.swing.JScrollPane propScrollPane;
  private javax.swing.JTable propTable;
  private javax.swing.JButton rescanButton;
  private javax.swing.JButton runButton;
  private javax.swing.JLabel systemIconLabel;
  private javax.swing.JLabel systemTypeDescriptionLabel;
  private javax.swing.JLabel tagLineLabel;
  private SimpleGradientPanel weatherGradientPanel;
  private javax.swing.JLabel weatherHelpText;
  private javax.swing.JPanel weatherPanel;
  private javax.swing.JLabel zipCodeLabel;
  private javax.swing.JTextField zipCodeTextField;
  // End of variables declaration//GEN-END:variables


  /** This method is called from within the constructor to
   * initialize the form.
   * WARNING: Do NOT modify this code. The content of this method is
   * always regenerated by the Form Editor.
   */
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {
    mainLabel = new javax.swing.JLabel();
    mainTabbedPane = new javax.swing.JTabbedPane();
    mainPanel = new javax.swing.JPanel();
    mainGradientPanel = new SimpleGradientPanel();
    mainNameLabel = new javax.swing.JLabel();
    mainNameTextField = new javax.swing.JTextField();
    mainAddButton = new javax.swing.JButton();
    mainListLabel = new javax.swing.JLabel();
    mainNameScrollPane = new javax.swing.JScrollPane();
    mainNameList = new DroppableList();
    mainHelpText1 = new javax.swing.JLabel();
    mainHelpText2 = new javax.swing.JLabel();
    mainMoveUpButton = new javax.swing.JButton();
    mainMoveDownButton = new javax.swing.JButton();
    mainRemoveButton = new javax.swing.JButton();
    feedsPanel = new javax.swing.JPanel();
    feedsGradientPanel = new SimpleGradientPanel();
    feedsLabel = new javax.swing.JLabel();
    feedsScrollPane = new javax.swing.JScrollPane();
    feedsTextArea = new javax.swing.JTextArea();
    weatherPanel = new javax.swing.JPanel();
    weatherGradientPanel = new SimpleGradientPanel();
    weatherHelpText = new javax.swing.JLabel();
    zipCodeLabel = new javax.swing.JLabel();
    zipCodeTextField = new javax.swing.JTextField();
    notesPanel = new javax.swing.JPanel();
    notesGradientPanel = new SimpleGradientPanel();
    notesHelpText = new javax.swing.JLabel();
    noteTitleLabel = new javax.swing.JLabel();
    noteTitleTextField = new javax.swing.JTextField();
    noteBodyScrollPane = new javax.swing.JScrollPane();
    noteBodyTextArea = new javax.swing.JTextArea();
    noteBodyLabel = new javax.swing.JLabel();
    ipodPanel = new javax.swing.JPanel();
    ipodGradientPanel = new SimpleGradientPanel();
    ipodInfoLabel = new javax.swing.JLabel();
    ipodLocationLabel = new javax.swing.JLabel();
    ipodLocationTextField = new javax.swing.JTextField();
    ipodLocationBrowseButton = new javax.swing.JButton();
    ipodLabel = new javax.swing.JLabel();
    ipodVolumeLabel = new javax.swing.JLabel();
    systemIconLabel = new javax.swing.JLabel();
    systemTypeDescriptionLabel = new javax.swing.JLabel();
    rescanButton = new javax.swing.JButton();
    ipodInfoLabel1 = new javax.swing.JLabel();
    aboutPanel = new javax.swing.JPanel();
    aboutGradientPanel = new SimpleGradientPanel();
    tagLineLabel = new javax.swing.JLabel();
    copyrightLabel = new javax.swing.JLabel();
    nameLabel = new javax.swing.JLabel();
    propScrollPane = new javax.swing.JScrollPane();
    propTable = new javax.swing.JTable();
    closeButton = new javax.swing.JButton();
    runButton = new javax.swing.JButton();

    // The windowClosing listener added in the constructor runs exitApp, which calls System.exit,
    // so this default operation is not what ends the program in practice.
    setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
    setTitle("torlaLin");
    setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
    setName("mainFrame"); // NOI18N

    mainLabel.setFont(new java.awt.Font("Franklin Gothic Book", 1, 24));
    mainLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    mainLabel.setText("torlaLin");
    mainLabel.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);

    mainTabbedPane.setTabLayoutPolicy(javax.swing.JTabbedPane.SCROLL_TAB_LAYOUT);
    mainTabbedPane.setFont(new java.awt.Font("Tahoma", 1, 12));
    mainTabbedPane.setMinimumSize(new java.awt.Dimension(67, 10));
    mainTabbedPane.setName("Main");

    mainNameLabel.setDisplayedMnemonic('N');
    mainNameLabel.setLabelFor(mainNameTextField);
    mainNameLabel.setText("Name:");
    mainNameLabel.setPreferredSize(new java.awt.Dimension(35, 14));

    mainNameTextField.setPreferredSize(new java.awt.Dimension(6, 25));

    mainAddButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/torlalin/icons/Add16.gif"))); // NOI18N
    mainAddButton.setMnemonic('A');
    mainAddButton.setText("Add/Browse");
    mainAddButton.setToolTipText("Add current file or browse for a new one (if empty)");
    mainAddButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    // All buttons share actionHandler, which tells them apart by comparing the event source with
    // each button field.
    mainAddButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        actionHandler(evt);
      }
    });

    mainListLabel.setDisplayedMnemonic('L');
    mainListLabel.setLabelFor(mainNameList);
    mainListLabel.setText("Load List (Drop files, urls, feeds, etc onto this list)");

    mainNameScrollPane.setViewportView(mainNameList);

    mainHelpText1.setText("Currently we support text, html, rss & atom formats");

    mainHelpText2.setText("<html>(<b>Experimental</b> support for Word, Excel and RTF files is also present)</html>");

    mainMoveUpButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/torlalin/icons/Up16.gif"))); // NOI18N
    mainMoveUpButton.setMnemonic('U');
    mainMoveUpButton.setText("Move Up");
    mainMoveUpButton.setToolTipText("Move the currently selected file up in the list");
    mainMoveUpButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    mainMoveUpButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        actionHandler(evt);
      }
    });

    mainMoveDownButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/torlalin/icons/Down16.gif"))); // NOI18N
    mainMoveDownButton.setMnemonic('D');
    mainMoveDownButton.setText("Move Down");
    mainMoveDownButton.setToolTipText("Move the currently selected file down in the list");
    mainMoveDownButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    mainMoveDownButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        actionHandler(evt);
      }
    });

    mainRemoveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/torlalin/icons/Delete16.gif"))); // NOI18N
    mainRemoveButton.setMnemonic('V');
    mainRemoveButton.setText("Remove");
    mainRemoveButton.setToolTipText("Remove the currently selected file from the list");
    mainRemoveButton.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    mainRemoveButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        actionHandler(evt);
      }
    });

    org.jdesktop.layout.GroupLayout mainGradientPanelLayout = new org.jdesktop.layout.GroupLayout(mainGradientPanel);
    mainGradientPanel.setLayout(mainGradientPanelLayout);
    mainGradientPanelLayout.setHorizontalGroup(
      mainGradientPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(mainGradientPanelLayout.createSequentialGroup()
        .addContainerGap()
        .add(mainGradientPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(mainListLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 239, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(org.jdesktop.layout.GroupLayout.TRAILING, mainGradientPanelLayout.createSequentialGroup()
            .add(mainGradientPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
              .add(mainGradientPanelLayout.createSequentialGroup()
                .add(mainNameLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 35, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(mainNameTextField, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 406, Short.MAX_VALUE))
              .add(mainNameScrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 445, Short.MAX_VALUE))
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(mainGradientPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
              .add(mainAddButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .add(mainMoveUpButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .add(mainMoveDownButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .add(mainRemoveButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
          .add(mainHelpText2)
          .add(mainHelpText1))
        .addContainerGap())
    );
    mainGradientPanelLayout.setVerticalGroup(
      mainGradientPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(mainGradientPanelLayout.createSequentialGroup()
        .addContainerGap()
        .add(mainGradientPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(mainNameLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(mainAddButton)
          .add(mainNameTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(mainListLabel)
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(mainGradientPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(mainGradientPanelLayout.createSequentialGroup()
            .add(mainMoveUpButton)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(mainMoveDownButton)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(mainRemoveButton))
          .add(mainNameScrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(mainHelpText1)
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(mainHelpText2)
        .addContainerGap())
    );

    org.jdesktop.layout.GroupLayout mainPanelLayout = new org.jdesktop.layout.GroupLayout(mainPanel);
    mainPanel.setLayout(mainPanelLayout);
    mainPanelLayout.setHorizontalGroup(
      mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(mainGradientPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );
    mainPanelLayout.setVerticalGroup(
      mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(mainGradientPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );

    // The order in which tabs are added fixes their indexes: Files & Links 0, News Feeds 1,
    // Weather 2, Notes 3, iPod 4 and About 5. actionHandler selects index 4 by number.
    mainTabbedPane.addTab("Files & Links", new javax.swing.ImageIcon(getClass().getResource("/torlalin/icons/Copy16.gif")), mainPanel); // NOI18N

    feedsLabel.setText("RSS & Atom Feed URLs - one on each line (must begin with http:// ......)");

    feedsTextArea.setColumns(20);
    feedsTextArea.setFont(new java.awt.Font("Tahoma", 0, 11));
    feedsTextArea.setRows(5);
    feedsScrollPane.setViewportView(feedsTextArea);

    org.jdesktop.layout.GroupLayout feedsGradientPanelLayout = new org.jdesktop.layout.GroupLayout(feedsGradientPanel);
    feedsGradientPanel.setLayout(feedsGradientPanelLayout);
    feedsGradientPanelLayout.setHorizontalGroup(
      feedsGradientPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(feedsGradientPanelLayout.createSequentialGroup()
        .addContainerGap()
        .add(feedsGradientPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(feedsScrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 562, Short.MAX_VALUE)
          .add(feedsLabel))
        .addContainerGap())
    );
    feedsGradientPanelLayout.setVerticalGroup(
      feedsGradientPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(feedsGradientPanelLayout.createSequentialGroup()
        .addContainerGap()
        .add(feedsLabel)
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(feedsScrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 221, Short.MAX_VALUE)
        .addContainerGap())
    );

    org.jdesktop.layout.GroupLayout feedsPanelLayout = new org.jdesktop.layout.GroupLayout(feedsPanel);
    feedsPanel.setLayout(feedsPanelLayout);
    feedsPanelLayout.setHorizontalGroup(
      feedsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(feedsGradientPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );
    feedsPanelLayout.setVerticalGroup(
      feedsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(feedsGradientPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );

    mainTabbedPane.addTab("News Feeds", new javax.swing.ImageIcon(getClass().getResource("/torlalin/icons/History16.gif")), feedsPanel); // NOI18N

    weatherHelpText.setText("Enter a list of zip codes separated by commas ....");

    zipCodeLabel.setDisplayedMnemonic('Z');
    zipCodeLabel.setLabelFor(zipCodeTextField);
    zipCodeLabel.setText("Zip code(s):");

    org.jdesktop.layout.GroupLayout weatherGradientPanelLayout = new org.jdesktop.layout.GroupLayout(weatherGradientPanel);
    weatherGradientPanel.setLayout(weatherGradientPanelLayout);
    weatherGradientPanelLayout.setHorizontalGroup(
      weatherGradientPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(weatherGradientPanelLayout.createSequentialGroup()
        .addContainerGap()
        .add(weatherGradientPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(weatherHelpText)
          .add(weatherGradientPanelLayout.createSequentialGroup()
            .add(zipCodeLabel)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(zipCodeTextField, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 501, Short.MAX_VALUE)))
        .addContainerGap())
    );
    weatherGradientPanelLayout.setVerticalGroup(
      weatherGradientPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(weatherGradientPanelLayout.createSequentialGroup()
        .addContainerGap()
        .add(weatherHelpText)
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(weatherGradientPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(zipCodeLabel)
          .add(zipCodeTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addContainerGap(212, Short.MAX_VALUE))
    );

    org.jdesktop.layout.GroupLayout weatherPanelLayout = new org.jdesktop.layout.GroupLayout(weatherPanel);
    weatherPanel.setLayout(weatherPanelLayout);
    weatherPanelLayout.setHorizontalGroup(
      weatherPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(weatherGradientPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );
    weatherPanelLayout.setVerticalGroup(
      weatherPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(weatherGradientPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );

    mainTabbedPane.addTab("Weather", new javax.swing.ImageIcon(getClass().getResource("/torlalin/icons/WebComponent16.gif")), weatherPanel); // NOI18N

    notesHelpText.setText("Add a custom TODO List, Shopping List, Note to self, etc");

    noteTitleLabel.setDisplayedMnemonic('T');
    noteTitleLabel.setLabelFor(noteTitleTextField);
    noteTitleLabel.setText("Title:");

    noteBodyTextArea.setColumns(20);
    noteBodyTextArea.setFont(new java.awt.Font("Tahoma", 0, 11));
    noteBodyTextArea.setRows(5);
    noteBodyScrollPane.setViewportView(noteBodyTextArea);

    noteBodyLabel.setDisplayedMnemonic('N');
    noteBodyLabel.setLabelFor(noteBodyTextArea);
    noteBodyLabel.setText("Note:");

    org.jdesktop.layout.GroupLayout notesGradientPanelLayout = new org.jdesktop.layout.GroupLayout(notesGradientPanel);
    notesGradientPanel.setLayout(notesGradientPanelLayout);
    notesGradientPanelLayout.setHorizontalGroup(
      notesGradientPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(notesGradientPanelLayout.createSequentialGroup()
        .addContainerGap()
        .add(notesGradientPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(notesHelpText)
          .add(notesGradientPanelLayout.createSequentialGroup()
            .add(notesGradientPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
              .add(noteTitleLabel)
              .add(noteBodyLabel))
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(notesGradientPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
              .add(noteBodyScrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 531, Short.MAX_VALUE)
              .add(noteTitleTextField, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 531, Short.MAX_VALUE))))
        .addContainerGap())
    );
    notesGradientPanelLayout.setVerticalGroup(
      notesGradientPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(notesGradientPanelLayout.createSequentialGroup()
        .addContainerGap()
        .add(notesHelpText)
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(notesGradientPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(noteTitleLabel)
          .add(noteTitleTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(notesGradientPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(noteBodyLabel)
          .add(noteBodyScrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 195, Short.MAX_VALUE))
        .addContainerGap())
    );

    org.jdesktop.layout.GroupLayout notesPanelLayout = new org.jdesktop.layout.GroupLayout(notesPanel);
    notesPanel.setLayout(notesPanelLayout);
    notesPanelLayout.setHorizontalGroup(
      notesPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(notesGradientPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );
    notesPanelLayout.setVerticalGroup(
      notesPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(notesGradientPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );

    mainTabbedPane.addTab("Notes", new javax.swing.ImageIcon(getClass().getResource("/torlalin/icons/ComposeMail16.gif")), notesPanel); // NOI18N

    ipodInfoLabel.setText("Change it if you know better (or if you have multiple iPods attached)");

    ipodLocationLabel.setDisplayedMnemonic('L');
    ipodLocationLabel.setLabelFor(ipodLocationTextField);
    ipodLocationLabel.setText("iPod Location:");

    ipodLocationBrowseButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/torlalin/icons/Add16.gif"))); // NOI18N
    ipodLocationBrowseButton.setMnemonic('B');
    ipodLocationBrowseButton.setText("Browse");
    ipodLocationBrowseButton.setToolTipText("Browse to manually detect the iPod");
    ipodLocationBrowseButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        actionHandler(evt);
      }
    });

    ipodLabel.setText("iPod Volume:");

    ipodVolumeLabel.setText("Unknown");

    systemIconLabel.setText("No Icon");

    systemTypeDescriptionLabel.setText("No Description");

    rescanButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/torlalin/icons/Refresh16.gif"))); // NOI18N
    rescanButton.setMnemonic('B');
    rescanButton.setText("Rescan");
    rescanButton.setToolTipText("Browse to manually detect the iPod");
    rescanButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        actionHandler(evt);
      }
    });

    ipodInfoLabel1.setText("This is what torlaLin has detected.");

    org.jdesktop.layout.GroupLayout ipodGradientPanelLayout = new org.jdesktop.layout.GroupLayout(ipodGradientPanel);
    ipodGradientPanel.setLayout(ipodGradientPanelLayout);
    ipodGradientPanelLayout.setHorizontalGroup(
      ipodGradientPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(ipodGradientPanelLayout.createSequentialGroup()
        .addContainerGap()
        .add(ipodGradientPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(org.jdesktop.layout.GroupLayout.TRAILING, ipodGradientPanelLayout.createSequentialGroup()
            .add(ipodGradientPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
              .add(systemIconLabel)
              .add(ipodLocationLabel)
              .add(ipodLabel))
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(ipodGradientPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
              .add(systemTypeDescriptionLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 489, Short.MAX_VALUE)
              .add(org.jdesktop.layout.GroupLayout.TRAILING, ipodGradientPanelLayout.createSequentialGroup()
                .add(ipodLocationTextField, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 396, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(ipodLocationBrowseButton))
              .add(ipodVolumeLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 489, Short.MAX_VALUE)))
          .add(ipodInfoLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 562, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(ipodInfoLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 562, Short.MAX_VALUE)
          .add(org.jdesktop.layout.GroupLayout.TRAILING, rescanButton))
        .addContainerGap())
    );
    ipodGradientPanelLayout.setVerticalGroup(
      ipodGradientPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(ipodGradientPanelLayout.createSequentialGroup()
        .addContainerGap()
        .add(ipodInfoLabel1)
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(ipodInfoLabel)
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(ipodGradientPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(ipodLocationLabel)
          .add(ipodLocationTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(ipodLocationBrowseButton))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(ipodGradientPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(ipodLabel)
          .add(ipodVolumeLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(ipodGradientPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(systemIconLabel)
          .add(systemTypeDescriptionLabel))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 111, Short.MAX_VALUE)
        .add(rescanButton)
        .addContainerGap())
    );

    org.jdesktop.layout.GroupLayout ipodPanelLayout = new org.jdesktop.layout.GroupLayout(ipodPanel);
    ipodPanel.setLayout(ipodPanelLayout);
    ipodPanelLayout.setHorizontalGroup(
      ipodPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(ipodGradientPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );
    ipodPanelLayout.setVerticalGroup(
      ipodPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(ipodGradientPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );

    mainTabbedPane.addTab("iPod", new javax.swing.ImageIcon(getClass().getResource("/torlalin/icons/Server16.gif")), ipodPanel); // NOI18N

    tagLineLabel.setFont(new java.awt.Font("Tahoma", 1, 12));
    tagLineLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    tagLineLabel.setText("C'mon... Load 'er up!");

    copyrightLabel.setFont(new java.awt.Font("Tahoma", 1, 12));
    copyrightLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    copyrightLabel.setText("Copyright (c) 2007 Alex Sample");

    nameLabel.setFont(new java.awt.Font("Tahoma", 3, 36));
    nameLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    nameLabel.setText("torlaLin");

    propScrollPane.setBorder(null);

    // The constructor later replaces this empty model with one filled from Util.getSysInfo, so
    // these column classes apply only until then.
    propTable.setModel(new javax.swing.table.DefaultTableModel(
      new Object [][] {

      },
      new String [] {
        "Property", "Value"
      }
    ) {
      Class[] types = new Class [] {
        java.lang.String.class, java.lang.String.class
      };

      public Class getColumnClass(int columnIndex) {
        return types [columnIndex];
      }
    });
    propScrollPane.setViewportView(propTable);

    org.jdesktop.layout.GroupLayout aboutGradientPanelLayout = new org.jdesktop.layout.GroupLayout(aboutGradientPanel);
    aboutGradientPanel.setLayout(aboutGradientPanelLayout);
    aboutGradientPanelLayout.setHorizontalGroup(
      aboutGradientPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(org.jdesktop.layout.GroupLayout.TRAILING, aboutGradientPanelLayout.createSequentialGroup()
        .addContainerGap()
        .add(aboutGradientPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
          .add(org.jdesktop.layout.GroupLayout.LEADING, propScrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 562, Short.MAX_VALUE)
          .add(org.jdesktop.layout.GroupLayout.LEADING, copyrightLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 562, Short.MAX_VALUE)
          .add(org.jdesktop.layout.GroupLayout.LEADING, tagLineLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 562, Short.MAX_VALUE)
          .add(org.jdesktop.layout.GroupLayout.LEADING, nameLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 562, Short.MAX_VALUE))
        .addContainerGap())
    );
    aboutGradientPanelLayout.setVerticalGroup(
      aboutGradientPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(aboutGradientPanelLayout.createSequentialGroup()
        .addContainerGap()
        .add(nameLabel)
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(tagLineLabel)
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(copyrightLabel)
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(propScrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 149, Short.MAX_VALUE)
        .addContainerGap())
    );

    org.jdesktop.layout.GroupLayout aboutPanelLayout = new org.jdesktop.layout.GroupLayout(aboutPanel);
    aboutPanel.setLayout(aboutPanelLayout);
    aboutPanelLayout.setHorizontalGroup(
      aboutPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(aboutGradientPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );
    aboutPanelLayout.setVerticalGroup(
      aboutPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(aboutGradientPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );

    mainTabbedPane.addTab("About", new javax.swing.ImageIcon(getClass().getResource("/torlalin/icons/Information16.gif")), aboutPanel); // NOI18N

    mainTabbedPane.getAccessibleContext().setAccessibleName("Tabs");

    closeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/torlalin/icons/Halt16.gif"))); // NOI18N
    closeButton.setMnemonic('C');
    closeButton.setText("Close");
    closeButton.setToolTipText("Exit the program");
    closeButton.setMaximumSize(new java.awt.Dimension(80, 25));
    closeButton.setMinimumSize(new java.awt.Dimension(80, 25));
    closeButton.setPreferredSize(new java.awt.Dimension(80, 25));
    closeButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        actionHandler(evt);
      }
    });

    runButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/torlalin/icons/Play16.gif"))); // NOI18N
    runButton.setMnemonic('R');
    runButton.setText("Run");
    runButton.setToolTipText("Load up the iPod");
    runButton.setMaximumSize(new java.awt.Dimension(80, 25));
    runButton.setMinimumSize(new java.awt.Dimension(80, 25));
    runButton.setPreferredSize(new java.awt.Dimension(80, 25));
    runButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        actionHandler(evt);
      }
    });

    org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
          .add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup()
            .addContainerGap()
            .add(mainTabbedPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 587, Short.MAX_VALUE))
          .add(layout.createSequentialGroup()
            .add(runButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(closeButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
          .add(org.jdesktop.layout.GroupLayout.LEADING, mainLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 597, Short.MAX_VALUE))
        .addContainerGap())
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
        .add(mainLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 38, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .add(12, 12, 12)
        .add(mainTabbedPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 293, Short.MAX_VALUE)
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(closeButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(runButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );

    // pack sizes the frame from the preferred sizes set by the layouts above.
    pack();
  }// </editor-fold>//GEN-END:initComponents

  /**
   * Dispatches each button press by comparing the source with each button field; sources that
   * match none of them are ignored.
   */
  private void actionHandler(ActionEvent evt)//GEN-FIRST:event_actionHandler
  {//GEN-HEADEREND:event_actionHandler
    if (evt.getSource() == closeButton)
    {
      exitApp();

    }
    else if (evt.getSource() == runButton)
    {
      setStatusMessage("Working ...");

      //Set busy cursor
      Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
      setCursor(hourglassCursor);

      //Save config file first
      try
      {
        // This writes the configuration as it currently stands. Edits made in the widgets reach
        // the configuration only in exitApp, so this save does not include them.
        torlalinConfig.save();
      }
      catch (ConfigurationException ex)
      {
        showError("Unable to save settings to config file '" + configFileName + "'", ex);
      }


      if ((ipodLocationTextField.getText() == null) || (ipodLocationTextField.getText().equals("")))
      {
        // Index 4 is the device tab; its location field gets the focus so the user can browse or
        // rescan.
        mainTabbedPane.setSelectedIndex(4);
        ipodLocationTextField.requestFocus();
        JOptionPane.showMessageDialog(null, "ERROR: iPod not found. Please attach your iPod and press rescan on the iPod tab");
      }
      else
      {
        glassPanel.start();
        // runThread runs on a new thread, so the lines after this one run right away while loading
        // continues. The panel started here is stopped by runThread's finally block.
        new Thread(runThread).start();
      }

      //Reset cursor
      Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
      setCursor(normalCursor);

      setStatusMessage("Done ...");
    }
    else if (evt.getSource() == mainMoveUpButton)
    {
      int currSelection = mainNameList.getSelectedIndex();
      // Index 0 cannot move up, and -1 means no selection, so both are excluded by requiring at
      // least 1.
      if (currSelection >= 1)
      {
        mainNameList.swapElements(currSelection, currSelection - 1);
        refreshMainList(currSelection - 1);
      }
    }
    else if (evt.getSource() == mainMoveDownButton)
    {
      int currSelection = mainNameList.getSelectedIndex();
      // The last index cannot move down. For example, with four entries a selection of 3 fails the
      // check 3 < 3.
      if ((currSelection >= 0) && (currSelection < (mainNameList.listSize() - 1)))
      {
        mainNameList.swapElements(currSelection, currSelection + 1);
        refreshMainList(currSelection + 1);
      }
    }
    else if (evt.getSource() == mainRemoveButton)
    {
      removeItemFromMainList();
    }
    else if (evt.getSource() == mainAddButton)
    {
      addItemToMainList();
    }
    else if (evt.getSource() == ipodLocationBrowseButton)
    {
      // A directory picked by hand sets only the location text; the volume, icon and description
      // fields keep their previous values, unlike Rescan, which refreshes all of them through
      // setupIpodPanel.
      File chosenFile = chooseFile(JFileChooser.DIRECTORIES_ONLY);
      if (chosenFile != null)
      {ipodLocationTextField.setText(chosenFile.getAbsolutePath());}
    }
    else if (evt.getSource() == rescanButton)
    {
      File podDir = Util.detectPod();
      setupIpodPanel(podDir);
    }
  }//GEN-LAST:event_actionHandler


}
