// Stand-in for the RenderScript Allocation (see RenderScript.java). A Bitmap allocation holds a
// copy of its pixels as ARGB ints, a sized one count I32 ints or F64 doubles.
package androidx.renderscript;

import android.graphics.Bitmap;

public class Allocation {
    private final Type t;
    private int[] i;
    private double[] d;

    private Allocation(Type t){ this.t = t; }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap b){
        int w = b.getWidth(), h = b.getHeight();
        Allocation a = new Allocation(new Type(w, h));
        a.i = new int[w * h];
        b.getPixels(a.i, 0, w, 0, 0, w, h);
        return a;
    }

    public static Allocation createSized(RenderScript rs, Element e, int count){
        Allocation a = new Allocation(new Type(count, 0));
        if(e.bytes == 8){
            a.d = new double[count];
        } else {
            a.i = new int[count];
        }
        return a;
    }

    public Type getType(){ return t; }
    public void copyTo(Bitmap b){ b.setPixels(i, 0, t.getX(), 0, 0, t.getX(), t.getY()); }
    /**
     * No type or size check in this stub; RenderScript rejects an array that doesn't match the
     * allocation.
     */
    public void copyTo(int[] d){ System.arraycopy(i, 0, d, 0, i.length); }
    public void copyFrom(int[] d){ System.arraycopy(d, 0, i, 0, i.length); }
    public void copyTo(double[] d){ System.arraycopy(this.d, 0, d, 0, this.d.length); }
    public void copyFrom(double[] d){ System.arraycopy(d, 0, this.d, 0, this.d.length); }
}
