package torlalin.converters;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

public class RTF2Text
{


    /**
     * Return the text of the RTF inputStream inStream
     * @param inStream the stream of an RTF document
     * @return new String containing the document text
     */
    public static String parse(InputStream inStream) throws RuntimeException
    {
        String bodyText = null;
        // The document starts empty, so reading at offset 0 puts the whole RTF body at the start.
        DefaultStyledDocument styledDoc = new DefaultStyledDocument();

        try {
            new RTFEditorKit().read(inStream, styledDoc, 0);
            // Reading from 0 to getLength takes all of the text. Styling is not part of the
            // result.
            bodyText = styledDoc.getText(0, styledDoc.getLength());
        } catch (IOException ex) {
            // Read failures and range failures are both rethrown as RuntimeException with the
            // original cause.
            throw new RuntimeException("Cannot extract text from a RTF document", ex);
        } catch (BadLocationException ex) {
            throw new RuntimeException("Cannot extract text from a RTF document", ex);
        }

        return bodyText;
    }

    /**
     * Load an RTF document and parse into a string
     * @param inFilename
     * @return
     * @throws RuntimeException
     */
    public static StringBuffer parse(final String inFilename) throws RuntimeException
    {
        // The path is turned into a File, read as a String, and then wrapped in a new
        // StringBuffer.
        return new StringBuffer(parse(new File(inFilename)));
    }

    /**
     * Load an RTF document and parse into a string
     * @param inFilename
     * @return
     * @throws RuntimeException
     */
    public static String parse(File inFilename) throws RuntimeException
    {
        FileInputStream inStream;
        try {

            inStream = new FileInputStream(inFilename);

        } catch (FileNotFoundException ex) {
            // A missing or unreadable file becomes a RuntimeException with its cause attached.
            throw new RuntimeException("ERROR: Cannot find RTF document: " + inFilename, ex);
        }

        try {
            return parse(inStream).toString();
        } finally {
            try {
                inStream.close();
            } catch (IOException ex) {
                // Just going to ignore it
            }
        }
    }

    /**
     * Call getText on the command-line supplied argument
     * Test routine
     * @throws Exception
     */
    public static void main (String[] args) throws Exception
    {
        // Expects the RTF path as the first argument.
        String txt = RTF2Text.parse( new File (args[0]) );
        System.out.println(txt);
    }
}
