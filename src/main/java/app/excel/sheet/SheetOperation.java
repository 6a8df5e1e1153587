/*
 * Records one edit made to a sheet: the kind of change, a starting position, the cells involved,
 * and an untyped value and extra payload. The constructor sets only position and cells. Operation,
 * value and extra stay null, and mode and flag stay 0, until their setters run. Because value and
 * extra are plain Objects, readers must cast them to whatever type the operation kind uses.
 */
package app.excel.sheet;

import java.util.List;

import max.main.BaseModel;
import max.main.AppContext;

public class SheetOperation extends BaseModel {

    int position;

    /**
     * The list reference is stored as given, so later changes to that list show up here.
     */
    List<Cell2> cells;

    OperationType operation;

    Object value;

    Object extra;

    int mode = 0;

    int flag = 0;

    public SheetOperation(AppContext context, int position, List<Cell2> cells) {
        super(context);

        setPosition(position);

        setCells(cells);
    }

    public OperationType getOperation() {
        return operation;
    }

    public List<Cell2> getCells() {
        return cells;
    }

    public int getFlag() {
        return flag;
    }

    public int getMode() {
        return mode;
    }

    public Object getExtra() {
        return extra;
    }

    public Object getValue() {
        return value;
    }

    public int getPosition() {
        return position;
    }

    public void setOperation(OperationType operationType) {
        this.operation = operationType;
    }

    public void setCells(List<Cell2> cell) {
        this.cells = cell;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Lists the kinds of edit an operation can record. The numbers given to the constants run from
     * 0 to 25 in declaration order.
     */
    public enum OperationType {
        TextValue(0),
        TextItalic(1),
        FontBold(2),
        TextUnderline(3),
        Align(4),
        TextColor(5),
        BackgroundColor(6),
        FontSize(7),
        Paste(8),
        CellWidth(9),
        CellHeight(10),
        CellSize(11),
        ClearAll(12),
        ClearStyle(13),
        InsertRow(14),
        InsertColumn(15),
        DeleteRow(16),
        DeleteColumn(17),
        MergeCell(18),
        RemoveMergeCell(19),
        Border(20),
        VerticleAlign(21),
        RemoveImage(22),
        InsertImage(23),
        NumberFormat(24),
        WrapText(25);

        OperationType(int code) {
        }
    }
}
