package torlalin;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Static XML utility methods, shared by XML handling classes.
 * public methods should provide wrappers for most common uses
 */
public class XMLUtil
{
    /**
     * Create a document builder factory that does not resolve external entities or DTDs
     *
     * @return configured factory
     * @throws ParserConfigurationException if a feature cannot be set
     */
    static private DocumentBuilderFactory newDocumentBuilderFactory () throws ParserConfigurationException
    {
        // The features below stop the parser from reading external entities and external DTDs
        // named by a document. setFeature throws ParserConfigurationException if the parser does
        // not know a feature name, so every public loader can fail here.
        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return docFactory;
    }

    /**
     * Load an XML document (DOM) from the specified URL
     *
     * @param docURL DOM specified by this document
     * @return fully populated DOM
     * @throws ParserConfigurationException if there is a configuration error with the document builder factory
     * @throws SAXException if any SAX sourced error occurs
     * @throws IOException if any IO errors occur
     */
    static public Document documentFromURL (URL docURL) throws ParserConfigurationException, SAXException, IOException
    {
        DocumentBuilderFactory docFactory = newDocumentBuilderFactory();
        DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
        // A null error handler makes the parser fall back to its own default error reporting.
        docBuilder.setErrorHandler(null);
        return docBuilder.parse(docURL.openStream());
    }
    
    /**
     * Load an XML document (DOM) from the specified file
     *
     * @param docFile DOM specified by this document
     * @return fully populated DOM
     * @throws MalformedURLException if this file cannot be accessed as a URL
     * @throws ParserConfigurationException if there is a configuration error with the document builder factory
     * @throws SAXException if any SAX sourced error occurs
     * @throws IOException if any IO errors occur
     */
    static public Document documentFromFile (File docFile) throws MalformedURLException, ParserConfigurationException, SAXException, IOException
    {
        // The file goes through its URI and URL, so it is read the same way documentFromURL reads
        // a URL.
        URL url = docFile.toURI().toURL();
        
        DocumentBuilderFactory docFactory = newDocumentBuilderFactory();
        DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
        docBuilder.setErrorHandler(null);
        return docBuilder.parse(url.openStream());
    }

    /**
     * Load an XML document (DOM) from the specified String
     *
     * @param documentContents DOM specified by this document
     * @return fully populated DOM
     * @throws ParserConfigurationException if there is a configuration error with the document builder factory
     * @throws SAXException if any SAX sourced error occurs
     * @throws IOException if any IO errors occur
     */
    static public Document documentFromString (String documentContents) throws ParserConfigurationException, SAXException, IOException
    {
        DocumentBuilderFactory docFactory = newDocumentBuilderFactory();
        DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
        docBuilder.setErrorHandler(null);
        // The StringReader supplies characters, so an encoding declaration inside the text does
        // not change how it is decoded.
        return docBuilder.parse(new InputSource(new StringReader(documentContents) ));
    }

    /**
     * The argument is a URI to parse from, not XML text. Use documentFromString for XML content.
     */
    static public Document loadDocument (String inString) throws ParserConfigurationException, SAXException, IOException
    {
        return newDocumentBuilderFactory().newDocumentBuilder().parse(inString);
    }

    static public Document newDocument() throws ParserConfigurationException
    {
        // This builds an empty document and parses nothing, so it uses a plain factory.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }

    /**
     * A null value becomes an empty text node, so the element always has exactly one Text child,
     * which text() reads.
     */
    static public Element newElement (Document docDom, String elemName, String elemValue)
    {
        if (elemValue == null) {
            elemValue = "";
        }
        Element newElem = docDom.createElement(elemName);

        Text text = docDom.createTextNode(elemValue);
        newElem.appendChild(text);

        return newElem;
    }

    /**
     * Transform docDom through XSLT file, write to outWriter
     *
     * @param docDom Dom to xsl transform
     * @param xslFileName file to get xslt from
     * @param outWriter output writer for the transformed document
     */
    static public void transform (Document docDom, String xslFileName, PrintWriter outWriter) throws TransformerConfigurationException, TransformerException, TransformerFactoryConfigurationError
    {
        // The caller owns outWriter. This method neither closes it nor keeps it.
        DOMSource xmlSource = new DOMSource(docDom);

        File xslFile = new File(xslFileName);
        StreamSource xslSource = new StreamSource(xslFile);

        // The stylesheet is read and compiled again on every call.
        Transformer transformer = TransformerFactory.newInstance().newTransformer(xslSource);

        StreamResult result = new StreamResult(outWriter);

        transformer.transform(xmlSource, result);
    }

    /**
     * remove all children from theElement
     *
     * @param theElement
     */
    static public void clearElement (Element theElement)
    {
        NodeList childList = theElement.getChildNodes();

        // The list is live, so it shrinks as children are removed
        while (childList.getLength() > 0) {
            // Always removing item(0) avoids skipping nodes while the live list shrinks.
            theElement.removeChild( childList.item(0) );
        }
        return;
    }

    /**
     * Return first tagName Node. Null if not found
     *
     * @param theNode
     * @param tagName
     * @return
     */
    static public Element child (Element theNode, String tagName)
    {
        // getElementsByTagName searches all descendants in document order, not only direct
        // children. On an empty list item(0) is null, so no match returns null.
        NodeList nl = theNode.getElementsByTagName(tagName);

        if (nl == null) {
            return null;
        } else {
            return (Element)nl.item(0);
        }
    }

    /**
     * Return tagName children. Can be empty list
     *
     * @param theNode
     * @param tagName
     * @return
     */
    static public NodeList children (Element theNode, String tagName)
    {
        // Matches descendants at any depth. The list is live and reflects later DOM changes.
        return theNode.getElementsByTagName(tagName);
    }

    /**
     * Return text from theNode
     *
     * @param theNode
     * @return
     */
    static public String text (Node theNode)
    {
        // Reads only the first child. It throws NullPointerException if theNode has no children,
        // and gives null if that child is an element, since elements have no node value.
        return theNode.getChildNodes().item(0).getNodeValue();
    }
}
