/*
 * Keeps a linear history of sheet operations. undo and redo only return the operation to apply and
 * move the cursor, leave the sheet change to the caller, and return null when nothing is
 * available.
 */
package com.mimevan.excel.manager.main.ui;

import java.util.ArrayList;
import java.util.List;

import max.main.AppContext;

import app.excel.sheet.SheetOperation;

import com.mimevan.excel.manager.base.BaseManager;

// position 表示已撤销的步数（从列表末尾往前数）；
// 记录新操作时，先删除所有已撤销的操作，再添加新操作
public class UndoRedoManager extends BaseManager {

    List<SheetOperation> operations = new ArrayList<>();

    int position = 0;

    private UndoRedoManager(AppContext appContext) {
        super(appContext);
    }

    public static UndoRedoManager create(AppContext appContext) {
        return new UndoRedoManager(appContext);
    }

    public void record(SheetOperation operation) {
        // 操作之前
        int size = operations.size();
        if (size > 0 && this.position > 0) {
            // This equals size - position. For size 5 and position 2 it is 3, so indices 3 and 4
            // are removed and position drops back to 0.
            int fromPosition = size - this.position - 1 + 1;
            while (fromPosition < operations.size()) {
                this.position --;
                operations.remove(fromPosition);
            }
        }

        operations.add(operation);
    }

    public SheetOperation redo() {
        if (isRedo()) {
            position --;

            // position is lowered before the read, so redo returns the operation the last undo
            // returned. For size 5, position going from 1 to 0 gives index 4.
            int realPosition = operations.size() - position - 1;

            SheetOperation operation = operations.get(realPosition);

            return operation;
        }

        return null;
    }

    public SheetOperation undo() {
        if (isUndo()) {
            // The read happens before the increment, so the first undo, at position 0, returns
            // index size - 1, the newest operation.
            int realPosition = operations.size() - position - 1;
            SheetOperation operation = operations.get(realPosition);

            position ++;

            return operation;
        }

        return null;
    }

    public boolean isRedo() {
        return operations.size() > 0 && position > 0;
    }

    public boolean isUndo() {
        return operations.size() > 0 && position < operations.size() && position >= 0;
    }
}
