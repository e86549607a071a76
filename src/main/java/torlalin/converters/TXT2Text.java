package torlalin.converters;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class TXT2Text
{

    /**
     * Stream a plainText file into a string.
     * @param inStream
     * @return a new string containing the data from the input stream
     * @throws RuntimeException if there is an io issue
     */
    public static StringBuffer parse(InputStream inStream) throws RuntimeException
    {
        StringBuffer outBuffer = new StringBuffer();
        // Input is decoded with the platform default charset as one stream, so a character whose
        // bytes straddle two reads stays whole, and read in chunks of up to 4000 chars.
        Reader reader = new InputStreamReader(inStream);
        char[] buffer = new char[4000];
        int numRead = 0;

        try {
            while ((numRead = reader.read(buffer, 0, 4000)) != -1 ) {
                // Only numRead chars are appended, so a short final read adds no stale chars from
                // an earlier chunk.
                outBuffer.append(buffer, 0, numRead);
            }
        } catch (IOException ex) {
            // Read failures are rethrown as RuntimeException with the cause attached.
            throw new RuntimeException("Cannot extract text from TXT document", ex);
        }

        return outBuffer;
    }

    /**
     * Parse a known file into a simple string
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
     * Parse a known file into a simple string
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
            throw new RuntimeException("ERROR: Cannot find TEXT document: " + inFilename, ex);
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
        // Expects the text file path as the first argument.
        String txt = TXT2Text.parse( new File (args[0]) );
        System.out.println(txt);
    }
}
