package excel.util;

/**
 * Snapshot of an XSSF picture and its anchor, taken before the picture is removed and used to put
 * it back. The engine keeps the anchor under these names: top = col1, bottom = col2, left = row1,
 * right = row2, rotation = dx1, quality = dx2, scale = dy1, format = dy2.
 */
public class ImageRegion {
    int top;
    int bottom;
    int left;
    int right;
    int rotation;
    int quality;
    int scale;
    int format;
    byte[] data;

    public int getTop() { return top; }
    public void setTop(int top) { this.top = top; }
    public int getBottom() { return bottom; }
    public void setBottom(int bottom) { this.bottom = bottom; }
    public int getLeft() { return left; }
    public void setLeft(int left) { this.left = left; }
    public int getRight() { return right; }
    public void setRight(int right) { this.right = right; }
    public int getRotation() { return rotation; }
    public void setRotation(int rotation) { this.rotation = rotation; }
    public int getQuality() { return quality; }
    public void setQuality(int quality) { this.quality = quality; }
    public int getScale() { return scale; }
    public void setScale(int scale) { this.scale = scale; }
    public int getFormat() { return format; }
    public void setFormat(int format) { this.format = format; }
    public byte[] getData() { return data; }
    public void setData(byte[] data) { this.data = data; }
}
