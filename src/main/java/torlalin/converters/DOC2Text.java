package torlalin.converters;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.textmining.text.extraction.WordExtractor;

/**
 * A class to convert Microsoft Word documents into simple strings
 */
public class DOC2Text
{

    /**
     * Parse a Word inputStream into a string
     * @param inStream the inputStream holding the Word document
     * @return a new string holding the Word Document in a flat format
     * @throws RuntimeException if the Word stream cannot be parsed
     */
    public static StringBuffer parse(InputStream inStream) throws RuntimeException
    {
        StringBuffer outBuffer = null;
        try {
            WordExtractor docParser = new WordExtractor();
            outBuffer = new StringBuffer();
            // The extracted text is appended into a fresh buffer, so the result is never null when
            // extraction succeeds.
            outBuffer.append(docParser.extractText(inStream));
        } catch (Exception ex) {
            // Any failure during extraction, checked or not, becomes a RuntimeException. Only the
            // message of the original exception is kept.
            throw new RuntimeException("ERROR: Unable to parse Word stream: " + ex.getMessage());
        } finally {
            try {
                // The stream is always closed here, on success or failure, so callers must not
                // read inStream afterwards. A failed close is dropped so it cannot hide the
                // result.
                inStream.close();
            } catch (IOException ioe) {
                // just going to ignore this one
            }
        }
        return outBuffer;
    }

    /**
     * Load a Word document and parse into a string
     *
     * @param inFilename the filename to open the Word document from
     * @return a new string holding the Word Document in a flat format
     * @throws RuntimeException if the Word document cannot be found
     */
    public static StringBuffer parse(final String inFilename) throws RuntimeException
    {
        // The path is turned into a File, then read through the File overload, and its String
        // result is wrapped in a new StringBuffer.
        return new StringBuffer(parse(new File(inFilename)));
    }

    /**
     * Load a Word document and parse into a string
     *
     * @param inFilename the File to open the Word document from
     * @return a new string holding the Word Document in a flat format
     * @throws RuntimeException if file cannot be found or the stream cannot be parsed
     */
    public static String parse(File inFilename) throws RuntimeException
    {
        FileInputStream inStream;
        try {

            inStream = new FileInputStream(inFilename);

        } catch (FileNotFoundException ex) {
            // A missing or unreadable file is reported as a RuntimeException with the original
            // exception attached.
            throw new RuntimeException("ERROR: Cannot find Word document: " + inFilename, ex);
        }

        return parse(inStream).toString();
    }

    /**
     * Call getText on the command-line supplied argument
     * Test routine
     * @throws Exception
     */
    public static void main (String[] args) throws Exception
    {
        // Expects the document path as the first argument. With no arguments this throws
        // ArrayIndexOutOfBoundsException.
        String txt = DOC2Text.parse( new File (args[0]) );
        System.out.println(txt);
    }
}
