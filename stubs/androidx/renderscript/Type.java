// Stand-in for the RenderScript Type (see RenderScript.java): Y is 0 for a 1D allocation.
package androidx.renderscript;

public class Type {
    private final int x, y;

    /**
     * Built directly here; RenderScript builds Types with Type.Builder.
     */
    Type(int x, int y){
        this.x = x;
        this.y = y;
    }

    public int getX(){ return x; }
    public int getY(){ return y; }
}
