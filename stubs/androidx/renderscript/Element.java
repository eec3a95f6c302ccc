// Stand-in for the RenderScript Element (see RenderScript.java): only knows its byte size.
package androidx.renderscript;

public class Element {
    /**
     * Only a byte size here; RenderScript's Element also has a data type.
     */
    final int bytes;

    private Element(int bytes){ this.bytes = bytes; }
    public static Element I32(RenderScript rs){ return new Element(4); }
    public static Element F64(RenderScript rs){ return new Element(8); }
}
