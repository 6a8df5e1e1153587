/*
 * Deletes a picture from an XSSF drawing at the XML level, in two separate steps.
 * removePictureRelation drops the drawing part's relationship whose id is the picture's blip embed
 * id. removePictureAnchor searches the drawing's two-cell anchors, then its one-cell anchors, and
 * deletes the first anchor wrapping this exact picture element.
 */
package excel.util;

import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFPicture;
import org.openxmlformats.schemas.drawingml.x2006.spreadsheetDrawing.CTDrawing;
import org.openxmlformats.schemas.drawingml.x2006.spreadsheetDrawing.CTOneCellAnchor;
import org.openxmlformats.schemas.drawingml.x2006.spreadsheetDrawing.CTTwoCellAnchor;

/**
 * Deletes an XSSF picture: first the drawing's relation to the image part, then the picture's
 * anchor in the drawing.
 */
public class PictureShapeHelper {
    public static void removePictureRelation(XSSFPicture picture) {
        XSSFDrawing drawing = picture.getDrawing();
        // The embed id is the relationship id linking the blip to its image part.
        String relationId = picture.getCTPicture().getBlipFill().getBlip().getEmbed();
        drawing.getPackagePart().removeRelationship(relationId);
    }

    public static void removePictureAnchor(XSSFPicture picture) {
        CTDrawing drawing = picture.getDrawing().getCTDrawing();
        org.w3c.dom.Node node = picture.getCTPicture().getDomNode();
        // Matched by DOM node identity, so only the anchor holding this exact picture element is
        // removed; returning right after removal stops the index loop from running on a shifted
        // array.
        for (int i = 0; i < drawing.sizeOfTwoCellAnchorArray(); i++) {
            CTTwoCellAnchor anchor = drawing.getTwoCellAnchorArray(i);
            if (anchor.getPic() != null && anchor.getPic().getDomNode() == node) {
                drawing.removeTwoCellAnchor(i);
                return;
            }
        }
        // Reached only when no two-cell anchor held the picture; if neither kind does, nothing
        // changes.
        for (int i = 0; i < drawing.sizeOfOneCellAnchorArray(); i++) {
            CTOneCellAnchor anchor = drawing.getOneCellAnchorArray(i);
            if (anchor.getPic() != null && anchor.getPic().getDomNode() == node) {
                drawing.removeOneCellAnchor(i);
                return;
            }
        }
    }
}
