package excel.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import app.excel.sheet.Cell2;
import max.main.AppContext;

/**
 * A picture anchored in one cell: the anchor row and column, width/height give the aspect ratio
 * and data the image bytes.
 */
public class Thumbnail {
    public int row;
    public int column;
    public int width;
    public int height;
    byte[] data;

    /** The cell's current image at the cell's position. */
    public static Thumbnail fromSource(AppContext appContext, Cell2 cell) {
        return fromBitmap(appContext, cell, null);
    }

    /** The given bitmap, or the cell's image when it is null, at the cell's position. */
    public static Thumbnail fromBitmap(AppContext appContext, Cell2 cell, Bitmap bitmap) {
        if (bitmap == null) bitmap = cell.getImage();
        Thumbnail thumbnail = new Thumbnail();
        thumbnail.setRow(cell.getRowIndex());
        thumbnail.setColumn(cell.getColumnIndex());
        if (bitmap != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            thumbnail.setData(out.toByteArray());
            thumbnail.setWidth(bitmap.getWidth());
            thumbnail.setHeight(bitmap.getHeight());
        }
        return thumbnail;
    }

    public void setRow(int row) { this.row = row; }
    public void setColumn(int column) { this.column = column; }
    public void setWidth(int width) { this.width = width; }
    public void setHeight(int height) { this.height = height; }
    public void setData(byte[] data) { this.data = data; }
    public byte[] getData() { return data; }
}
