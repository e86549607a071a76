/*
 * Maps a filename to one of the integer filetype codes by its lowercased ending, and parse uses
 * that code to send an existing file to the matching converter, which returns its text in a
 * StringBuffer. Codes run from UNKNOWN (-1) through FILETYPE_ALL (12). getFiletype decides the
 * code before parse dispatches, and a missing file or a type with no converter here gives null
 * instead of text.
 */
package torlalin.converters;

import java.io.IOException;

import torlalin.Util;

/**
 * Maps filenames to filetype codes and converts supported files to text
 */
public class FileConverter
{
    public static final int UNKNOWN = -1;
    public static final int FILETYPE_HTML = 0;
    public static final int FILETYPE_XML = 1;
    public static final int FILETYPE_DOC = 2;
    public static final int FILETYPE_TXT = 3;
    public static final int FILETYPE_RTF = 4;
    public static final int FILETYPE_PPT = 5;
    public static final int FILETYPE_PDF = 6;
    public static final int FILETYPE_PS = 7;
    public static final int FILETYPE_XLS = 8;
    public static final int FILETYPE_CHM = 9;
    public static final int FILETYPE_ZIP = 10;
    public static final int FILETYPE_RAR = 11;
    public static final int FILETYPE_ALL = 12;
    /**
     * Equals the number of codes 0 through 12; UNKNOWN is not counted.
     */
    public static final int FILETYPE_COUNT = 13;

    public static final String strUNKNOWN = "Unknown";

    /**
     * getFiletype returns FILETYPE_ALL for a name ending in this asterisk.
     */
    public static final String strEXTENSION_ALL = "*";

    public static final String strEXTENSION_DOC = "doc";
    public static final String strEXTENSION_HTM = "htm";
    public static final String strEXTENSION_HTML = "html";
    public static final String strEXTENSION_PDF = "pdf";
    public static final String strEXTENSION_PPS = "pps";
    public static final String strEXTENSION_PPT = "ppt";
    public static final String strEXTENSION_PS = "ps";
    public static final String strEXTENSION_RAR = "rar";
    public static final String strEXTENSION_RTF = "rtf";
    public static final String strEXTENSION_TXT = "txt";
    public static final String strEXTENSION_XLS = "xls";
    public static final String strEXTENSION_XML = "xml";
    public static final String strEXTENSION_ZIP = "zip";
    public static final String strEXTENSION_CHM = "chm";
    public static final String strEXTENSION_GIF = "gif";
    public static final String strEXTENSION_JPG = "jpg";
    public static final String strEXTENSION_CSS = "css";
    public static final String strEXTENSION_PNG = "png";
    public static final String strEXTENSION_BMP = "bmp";
    public static final String strEXTENSION_JS= "js";
    public static final String strEXTENSION_CLASS= "class";

    /**
     * Return the filetype code for strFilename, judged by its ending
     *
     * @param strFilename
     * @return
     */
    public static int getFiletype (final String strFilename)
    {
        // Lowercasing lets "Report.PDF" match the "pdf" ending. A null name throws
        // NullPointerException here.
        String strFilenameLowerCase = strFilename.toLowerCase();    // Filenames may have uppercase

        // Branch order decides ties: the first ending that matches wins, so each test below is
        // only reached when every earlier ending failed.
        if ( strFilenameLowerCase.endsWith(FileConverter.strEXTENSION_HTM) ||
                strFilenameLowerCase.endsWith(FileConverter.strEXTENSION_HTML) ) {
            return FILETYPE_HTML;
        } else if ( strFilenameLowerCase.endsWith(FileConverter.strEXTENSION_PDF) ) {
            return FILETYPE_PDF;
        } else if ( strFilenameLowerCase.endsWith(FileConverter.strEXTENSION_XML) ) {
            return FILETYPE_XML;
        } else if ( strFilenameLowerCase.endsWith(FileConverter.strEXTENSION_DOC) ) {
            return FILETYPE_DOC;
        } else if ( strFilenameLowerCase.endsWith(FileConverter.strEXTENSION_XLS) ) {
            return FILETYPE_XLS;
        } else if ( strFilenameLowerCase.endsWith(FileConverter.strEXTENSION_RTF) ) {
            return FILETYPE_RTF;
        } else if ( strFilenameLowerCase.endsWith(FileConverter.strEXTENSION_PPS) ||
                strFilenameLowerCase.endsWith(FileConverter.strEXTENSION_PPT) ) {
            return FILETYPE_PPT;
        } else if ( strFilenameLowerCase.endsWith(FileConverter.strEXTENSION_PS) ) {
            // Must stay after the PPT branch: "show.pps" also ends with "ps", and testing "pps"
            // first keeps it FILETYPE_PPT rather than FILETYPE_PS.
            return FILETYPE_PS;
        } else if ( strFilenameLowerCase.endsWith(FileConverter.strEXTENSION_CHM) ) {
            return FILETYPE_CHM;
        } else if ( strFilenameLowerCase.endsWith(FileConverter.strEXTENSION_ZIP) ) {
            return FILETYPE_ZIP;
        } else if ( strFilenameLowerCase.endsWith(FileConverter.strEXTENSION_RAR) ) {
            return FILETYPE_RAR;
        } else if ( strFilenameLowerCase.endsWith(FileConverter.strEXTENSION_TXT) ) {
            return FILETYPE_TXT;
        } else if ( strFilenameLowerCase.endsWith(FileConverter.strEXTENSION_ALL) ) {
            return FILETYPE_ALL;
        } else if (strFilenameLowerCase.startsWith("http://")) {
            return FILETYPE_HTML;
        } else {
            return UNKNOWN;
        }
    }

    /**
     * Return a new StringBuffer representing strFilename converted to bodyText
     * @param strFilename
     * @return
     * @throws java.io.IOException
     */
    public static StringBuffer parse (final String strFilename) throws IOException
    {
        // When Util.fileExists reports no file, the method returns null without checking the type.
        if (Util.fileExists(strFilename)) {
            switch (getFiletype(strFilename)) {
                case FILETYPE_HTML:
                    // The whole file is read into one string first. getFormattedBuffer runs the
                    // HTML parse on its first call, so the result starts with the title and its
                    // underline when a title was found.
                    String rawHtml = Util.readFileToString(strFilename);
                    return new HTML2Text(rawHtml).getFormattedBuffer();
                    
                // The TXT, PDF, DOC and RTF converters report read or parse failures as
                // RuntimeException, which passes through this method unchanged.
                case FILETYPE_TXT:
                    return TXT2Text.parse(strFilename);

                case FILETYPE_PDF:
                    return PDF2Text.parse(strFilename);

                case FILETYPE_DOC:
                    return DOC2Text.parse(strFilename);

                case FILETYPE_RTF:
                    return RTF2Text.parse(strFilename);

                case FILETYPE_XLS:
                    return XLS2Text.parse(strFilename);

                // XML, PPT, PS, CHM, ZIP, RAR, FILETYPE_ALL and UNKNOWN all land here, so callers
                // must handle null for an existing file too.
                default:
                    return null;
            }
        } else {
            return null;
        }
    }
}
