package excel.util;

/**
 * Snapshot of an XSSF picture and its anchor, taken before the picture is removed and used to put
 * it back, with the anchor's cells and offsets.
 */
public class ImageRegion {
    int col1;
    int col2;
    int row1;
    int row2;
    int dx1;
    int dx2;
    int dy1;
    int dy2;
    byte[] data;

    public int getCol1() { return col1; }
    public void setCol1(int col1) { this.col1 = col1; }
    public int getCol2() { return col2; }
    public void setCol2(int col2) { this.col2 = col2; }
    public int getRow1() { return row1; }
    public void setRow1(int row1) { this.row1 = row1; }
    public int getRow2() { return row2; }
    public void setRow2(int row2) { this.row2 = row2; }
    public int getDx1() { return dx1; }
    public void setDx1(int dx1) { this.dx1 = dx1; }
    public int getDx2() { return dx2; }
    public void setDx2(int dx2) { this.dx2 = dx2; }
    public int getDy1() { return dy1; }
    public void setDy1(int dy1) { this.dy1 = dy1; }
    public int getDy2() { return dy2; }
    public void setDy2(int dy2) { this.dy2 = dy2; }
    public byte[] getData() { return data; }
    public void setData(byte[] data) { this.data = data; }
}
