/*
 * Finds each non-android attr name that is defined more than once across the resource directories
 * given as arguments, and keeps only the first definition. Directories are read in argument order,
 * and their values and values-* folders and XML files in sorted order. main parses each resources
 * document and collect visits its top-level attrs and those directly inside declare-styleable
 * elements. check records each name in the shared definedIn map and queues any later definition. A
 * repeat inside the first directory aborts the run. Repeats in later directories are removed or
 * replaced, and the file is written back.
 */
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * aapt1 refuses an {@code <attr>} that is *defined* (format="..." or enum/flag children) in more than one
 * -S directory ("Attribute X already defined with incompatible format"), even when both definitions are
 * identical. The support library and androidx define the same attrs (navigationMode, fontStyle, ...).
 * This keeps the first definition (directories in aapt priority order) and turns every later one into a
 * plain reference ({@code <attr name="X"/>} inside a declare-styleable) or drops it (top level).
 *
 * Usage: java AttrDedupe.java READ_ONLY_RES_DIR [REWRITABLE_RES_DIR ...]
 *   the first directory (the app's src/main/res) is only read; later ones are rewritten in place.
 */
public class AttrDedupe {
    public static void main(String[] args) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = dbf.newDocumentBuilder();
        // The identity Transformer writes the edited DOM back over the same file, encoded as
        // UTF-8.
        Transformer tf = TransformerFactory.newInstance().newTransformer();
        tf.setOutputProperty(OutputKeys.ENCODING, "UTF-8");

        // Maps each defined attr name to the path of its first definition. It is shared by all
        // directories, so argument order decides which definition wins, and only key presence is
        // tested.
        Map<String, String> definedIn = new HashMap<>();
        int rewritten = 0, removed = 0;
        for (int i = 0; i < args.length; i++) {
            File resDir = new File(args[i]);
            // listFiles returns null when the path is not a readable directory, and the next check
            // skips that case.
            File[] valueDirs = resDir.listFiles(f -> f.isDirectory()
                    && (f.getName().equals("values") || f.getName().startsWith("values-")));
            if (valueDirs == null) continue;
            // File ordering compares path names, so values sorts before values-v21 and the winning
            // definition is the same on every run.
            Arrays.sort(valueDirs);
            for (File vd : valueDirs) {
                File[] xmls = vd.listFiles(f -> f.getName().endsWith(".xml"));
                if (xmls == null) continue;
                Arrays.sort(xmls);
                for (File xml : xmls) {
                    Document doc = db.parse(xml);
                    Element root = doc.getDocumentElement();
                    // Files whose root element is not resources are skipped and left unchanged.
                    if (!"resources".equals(root.getTagName())) continue;
                    List<Element> dups = new ArrayList<>();
                    collect(root, xml.getPath(), definedIn, dups);
                    if (dups.isEmpty()) continue;
                    // Index 0 is the read-only directory. A repeat there, whether against an
                    // earlier file in that directory or within one file, throws instead of
                    // rewriting.
                    if (i == 0) {
                        throw new IllegalStateException("duplicate attr definitions inside " + xml);
                    }
                    for (Element attr : dups) {
                        Node parent = attr.getParentNode();
                        // A top-level definition is removed outright. One inside a
                        // declare-styleable is swapped for a bare attr of the same name, so the
                        // styleable still lists it.
                        if (parent == root) {
                            root.removeChild(attr);
                        } else {
                            Element ref = doc.createElement("attr");
                            ref.setAttribute("name", attr.getAttribute("name"));
                            parent.replaceChild(ref, attr);
                        }
                        // Counts both removed and replaced definitions.
                        removed++;
                    }
                    // Only files with at least one repeat reach this write.
                    tf.transform(new DOMSource(doc), new StreamResult(xml));
                    rewritten++;
                }
            }
        }
        System.out.println("AttrDedupe: " + removed + " duplicate attr definitions removed in "
                + rewritten + " files");
    }

    /**
     * Looks one level down only: attr children of the root and attr children of each
     * declare-styleable. Elements are visited in document order, so within one file the earlier
     * definition wins.
     */
    private static void collect(Element root, String file, Map<String, String> definedIn,
                                List<Element> dups) {
        NodeList children = root.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            // getChildNodes also returns text and comment nodes, which are skipped.
            if (!(children.item(i) instanceof Element)) continue;
            Element e = (Element) children.item(i);
            if (e.getTagName().equals("attr")) {
                check(e, file, definedIn, dups);
            } else if (e.getTagName().equals("declare-styleable")) {
                NodeList attrs = e.getChildNodes();
                for (int j = 0; j < attrs.getLength(); j++) {
                    if (attrs.item(j) instanceof Element
                            && ((Element) attrs.item(j)).getTagName().equals("attr")) {
                        check((Element) attrs.item(j), file, definedIn, dups);
                    }
                }
            }
        }
    }

    private static void check(Element attr, String file, Map<String, String> definedIn,
                              List<Element> dups) {
        String name = attr.getAttribute("name");
        // Names with the android: prefix are never recorded or counted as repeats.
        if (name.startsWith("android:")) return;
        // A definition has a format attribute or any element child, such as enum or flag. A bare
        // attr with only a name is a reference, so references never conflict.
        boolean isDefinition = attr.hasAttribute("format") || hasElementChild(attr);
        if (!isDefinition) return;
        // The first definition seen claims the name. Every later one, from any file, is queued for
        // removal.
        if (definedIn.containsKey(name)) {
            dups.add(attr);
        } else {
            definedIn.put(name, file);
        }
    }

    /**
     * Returns true at the first element child, so text-only content counts as no child.
     */
    private static boolean hasElementChild(Element e) {
        NodeList c = e.getChildNodes();
        for (int i = 0; i < c.getLength(); i++) {
            if (c.item(i) instanceof Element) return true;
        }
        return false;
    }
}
