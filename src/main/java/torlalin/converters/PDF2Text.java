package torlalin.converters;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.pdfbox.pdfparser.PDFParser;
import org.pdfbox.pdmodel.PDDocument;
import org.pdfbox.util.PDFTextStripper;

/**
 * Extracts the plain text of a PDF document with PDFBox.
 */
public class PDF2Text
{

    /**
     * Do a simple getText on the opened PDF document
     *
     * @param inStream stream holding the PDF document
     * @return a single string representation of the text of the PDF Document
     */
    public static StringBuffer parse(InputStream inStream) throws RuntimeException
    {
        String resultStr = null;
        PDDocument pdfDocument = null;
        try {
            PDFParser theParser = new PDFParser(inStream);
            theParser.parse();
            pdfDocument = theParser.getPDDocument();

            PDFTextStripper pdfStripper = new PDFTextStripper();

            // A fixed "\n" separator makes line breaks in the output independent of the platform.
            pdfStripper.setLineSeparator("\n");
            resultStr =  pdfStripper.getText(pdfDocument);

        } catch (IOException ex) {
            // Parse failures are rethrown as RuntimeException with the cause attached.
            throw new RuntimeException("Cannot extract text from PDF document", ex);
        } finally {
            try {
                // Both the input stream and the document, if parsing got that far, are closed in
                // every case, so callers must not read inStream afterwards.
                inStream.close();
                if (pdfDocument != null) {
                    pdfDocument.close();
                }
            } catch (IOException ex) {
                // Just going to ignore it
            }
        }
        return new StringBuffer(resultStr);
    }

    public static StringBuffer parse(final String inFilename) throws RuntimeException
    {
        // The path is turned into a File, read as a String, and then wrapped in a new
        // StringBuffer.
        return new StringBuffer(parse(new File(inFilename)));
    }

    public static String parse(File inFilename) throws RuntimeException
    {
        FileInputStream inStream;
        try {

            inStream = new FileInputStream(inFilename);

        } catch (FileNotFoundException ex) {
            // A missing or unreadable file becomes a RuntimeException with its cause attached.
            throw new RuntimeException("ERROR: Cannot find PDF document: " + inFilename, ex);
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
        // Expects the PDF path as the first argument.
        String txt = PDF2Text.parse( new File (args[0]) );
        System.out.println(txt);
    }
}
