/*
 * Static helpers that take their input as given. One passes callback info through unchanged, one
 * reads a node's trimmed text, and one parses an XML string into a DOM document, turning every
 * failure into null. The field Ԩ is shared mutable state that callers read and set.
 */
package com.facebook.login;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

// XML and custom-tabs helpers.
public abstract class XmlHelpers {
   /**
    * The browser package chosen for custom tabs; null until one has been looked up.
    */
   public static String Ԩ;

   /**
    * The callback info of a rewarded-video request, as the reward callback sends it back: it is
    * passed on unchanged.
    */
   public static String Ԩ(String callbackInfo) {
      return callbackInfo;
   }

   /**
    * The node's text, trimmed (e.g. a tracking URL inside CDATA); null for a null node.
    */
   public static String ԩ(Node node) {
      if (node == null) {
         return null;
      }
      String text = node.getTextContent();
      // getTextContent gives null for some node kinds, such as a document node. Trimming removes
      // the whitespace that often surrounds CDATA content.
      return text == null ? null : text.trim();
   }

   /**
    * Parses the XML text into a DOM document; text that is not well-formed XML gives null.
    */
   public static Document Ԭ(String xml) {
      try {
         DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
         // Coalescing merges CDATA sections into the neighbouring text nodes, so ԩ reads one text
         // value instead of separate pieces.
         factory.setCoalescing(true);
         return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
      } catch (Exception e) {
         return null;
      }
   }
}
