package torlalin;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

import com.sun.net.httpserver.HttpServer;

/**
 * Starts MainFrame as the program does, in a folder of its own holding a torlalin.ini made from
 * the repository's, with the debug folder as the iPod; clicks its buttons and answers its dialogs.
 */
public abstract class FrameTestSupport
{
  protected File workDir;
  protected File podDir;
  protected MainFrame frame;
  private String savedUserDir;
  private HttpServer server;

  @Before
  public void makeWorkDir() throws IOException
  {
    workDir = Files.createTempDirectory("torlalin").toFile();
    podDir = new File(workDir, "pod");
    podDir.mkdirs();
    savedUserDir = System.getProperty("user.dir");
  }

  @After
  public void cleanUp() throws Exception
  {
    try
    {
      if (frame != null)
      {finishRuns();}
    }
    finally
    {
      if (frame != null)
      {SwingUtilities.invokeAndWait(() -> frame.dispose());}
      if (server != null)
      {server.stop(0);}
      System.setProperty("user.dir", savedUserDir);
      Util.recursiveDelete(workDir);
    }
  }

  /** The repository's torlalin.ini, titled "torlaLin test", in debug mode with podDir as the iPod, then the given lines. */
  protected void writeIni(String... extraLines) throws IOException
  {
    String ini = new String(Files.readAllBytes(new File(savedUserDir, "torlalin.ini").toPath()), StandardCharsets.UTF_8)
      .replace("application.title = torlaLin", "application.title = torlaLin test")
      .replace("application.debug = false", "application.debug = true")
      .replace("application.debugdir = SYSTEM_TEMP_DIR", "application.debugdir = " + podDir.getAbsolutePath());
    Files.write(new File(workDir, "torlalin.ini").toPath(), (ini + "\n" + String.join("\n", extraLines) + "\n").getBytes(StandardCharsets.UTF_8));
  }

  protected MainFrame startFrame() throws Exception
  {
    System.setProperty("user.dir", workDir.getAbsolutePath());
    SwingUtilities.invokeAndWait(() -> {
      frame = new MainFrame();
      frame.setVisible(true);
    });
    return frame;
  }

  @SuppressWarnings("unchecked")
  protected <T> T field(String name) throws Exception
  {
    Field f = MainFrame.class.getDeclaredField(name);
    f.setAccessible(true);
    return (T) f.get(frame);
  }

  protected void onEdt(Runnable action) throws Exception
  {
    SwingUtilities.invokeAndWait(action);
  }

  protected void click(String buttonName) throws Exception
  {
    AbstractButton button = field(buttonName);
    onEdt(() -> button.doClick());
  }

  /** Clicks Run, answers each error dialog, and returns their messages once the glass pane hides. */
  protected List<String> run() throws Exception
  {
    GlassProgressPanel glass = field("glassPanel");
    AbstractButton runButton = field("runButton");
    // A quick run can show and hide the pane between two looks at it, so the hiding is listened for.
    AtomicBoolean hidden = new AtomicBoolean();
    ComponentAdapter hideListener = new ComponentAdapter()
    {
      public void componentHidden(ComponentEvent e)
      {
        hidden.set(true);
      }
    };
    glass.addComponentListener(hideListener);
    SwingUtilities.invokeLater(() -> runButton.doClick());
    List<String> messages = new ArrayList<String>();
    long end = System.currentTimeMillis() + 60000;
    try
    {
      while (System.currentTimeMillis() < end)
      {
        String message = closeDialog();
        if (message != null)
        {messages.add(message);}
        if (hidden.get())
        {return messages;}
        Thread.sleep(50);
      }
    }
    finally
    {
      glass.removeComponentListener(hideListener);
    }
    throw new AssertionError("Run did not finish; dialogs: " + messages);
  }

  /** Waits for a message dialog, closes it and returns its message. */
  protected String awaitDialog() throws Exception
  {
    for (int i = 0; i < 400; i++)
    {
      String message = closeDialog();
      if (message != null)
      {return message;}
      Thread.sleep(25);
    }
    throw new AssertionError("no dialog");
  }

  private String closeDialog() throws Exception
  {
    AtomicReference<String> message = new AtomicReference<String>();
    onEdt(() -> {
      for (Window window : Window.getWindows())
      {
        JOptionPane pane = (window instanceof JDialog) && window.isVisible() ? find((JDialog) window, JOptionPane.class) : null;
        // As for a user, a dialog can be answered only once it is fully up
        if ((pane != null) && dialogsUp())
        {
          message.set(String.valueOf(pane.getMessage()));
          window.dispose();
          return;
        }
      }
    });
    return message.get();
  }

  /**
   * A dialog that another thread shows is up once that thread waits in its loop; closed before,
   * the thread would go on to wait in the loop of a dialog that is gone.
   */
  private static boolean dialogsUp()
  {
    for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet())
    {
      Thread thread = entry.getKey();
      if ((thread != Thread.currentThread()) && inMethod(entry.getValue(), "java.awt.Dialog", "show")
          && !((thread.getState() == Thread.State.WAITING) && inMethod(entry.getValue(), "java.awt.WaitDispatchSupport", "enter")))
      {return false;}
    }
    return true;
  }

  private static boolean inMethod(StackTraceElement[] stack, String className, String methodName)
  {
    for (StackTraceElement element : stack)
    {
      if (element.getClassName().equals(className) && element.getMethodName().equals(methodName))
      {return true;}
    }
    return false;
  }

  /** Answers the dialogs of a run still going until its thread ends, so that it cannot reach into the next test. */
  private void finishRuns() throws Exception
  {
    String runClass = frame.runThread.getClass().getName();
    for (int i = 0; i < 2400; i++)
    {
      boolean running = false;
      for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
      {running |= inMethod(stack, runClass, "run");}
      if (!running)
      {return;}
      closeDialog();
      Thread.sleep(25);
    }
    throw new AssertionError("a run's thread did not end");
  }

  /** Clicks the button that opens a file chooser, then chooses the file in it. */
  protected void chooseWith(String buttonName, File chosen) throws Exception
  {
    AbstractButton button = field(buttonName);
    SwingUtilities.invokeLater(() -> button.doClick());
    for (int i = 0; i < 400; i++)
    {
      AtomicReference<Boolean> done = new AtomicReference<Boolean>(false);
      onEdt(() -> {
        for (Window window : Window.getWindows())
        {
          JFileChooser chooser = (window instanceof JDialog) && window.isVisible() ? find((JDialog) window, JFileChooser.class) : null;
          if (chooser != null)
          {
            chooser.setSelectedFile(chosen);
            chooser.approveSelection();
            done.set(true);
          }
        }
      });
      if (done.get())
      {
        onEdt(() -> { });
        return;
      }
      Thread.sleep(25);
    }
    throw new AssertionError("no file chooser");
  }

  private static <T> T find(Container parent, Class<T> type)
  {
    for (Component child : parent.getComponents())
    {
      if (type.isInstance(child))
      {return type.cast(child);}
      if (child instanceof Container)
      {
        T found = find((Container) child, type);
        if (found != null)
        {return found;}
      }
    }
    return null;
  }

  /** Serves each path's text from this machine; returns the base URL. */
  protected String serve(Map<String, String> pages) throws IOException
  {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      String page = pages.get(exchange.getRequestURI().getPath());
      byte[] body = (page == null ? "" : page).getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(page == null ? 404 : 200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  protected static Map<String, String> pages(String... pathsAndTexts)
  {
    Map<String, String> pages = new HashMap<String, String>();
    for (int i = 0; i < pathsAndTexts.length; i += 2)
    {pages.put(pathsAndTexts[i], pathsAndTexts[i + 1]);}
    return pages;
  }

  protected String note(String kind, String title) throws IOException
  {
    return new String(Files.readAllBytes(new File(podDir, "Notes/" + kind + "/" + title).toPath()), StandardCharsets.UTF_8);
  }

  /** Lets exitApp's System.exit through as an exception, so that Close can be tried in a test. */
  protected static void trapExit()
  {
    System.setSecurityManager(new SecurityManager()
    {
      public void checkPermission(Permission perm)
      {
      }

      public void checkExit(int status)
      {
        throw new SecurityException("exit " + status);
      }
    });
  }
}
