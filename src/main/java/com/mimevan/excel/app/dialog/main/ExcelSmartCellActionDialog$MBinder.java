/*
 * Connects an ExcelSmartCellActionDialog to its action views and later disconnects it. bind
 * resolves each of the dialog's 22 rl_action_* fields by asking the supplied finder for the
 * matching R.id from the given source, then casts the result to Element. unBind resets the same 22
 * fields to null. The class sits in the dialog's package because the fields it writes are
 * package-private. It implements the BindManager.Binder contract, so the caller of that contract
 * decides when each method runs.
 */
package com.mimevan.excel.app.dialog.main;

public class ExcelSmartCellActionDialog$MBinder<T extends com.mimevan.excel.app.dialog.main.ExcelSmartCellActionDialog> implements max.main.manager.BindManager.Binder<T>  {
/**
 * Must complete before the dialog's onCreate runs, since onCreate dereferences every one of these
 * fields without a null check. A finder result that is not an Element fails here with
 * ClassCastException; a null result passes the cast and fails later, in onCreate.
 */
@Override
public void bind(max.main.AppContext context, max.main.manager.BindManager.Finder finder, Object source, T target) {

    // Each field name matches its R.id name one to one, so renaming a view id means editing the
    // dialog field, this line and the matching unBind line together.
    target.rl_action_copy  =    (com.mimevan.excel.app.Element) finder.find(context, source, com.mimevan.excel.R.id.rl_action_copy);

    target.rl_action_cell_fill  =    (com.mimevan.excel.app.Element) finder.find(context, source, com.mimevan.excel.R.id.rl_action_cell_fill);

    target.rl_action_size  =    (com.mimevan.excel.app.Element) finder.find(context, source, com.mimevan.excel.R.id.rl_action_size);

    target.rl_action_reset_size  =    (com.mimevan.excel.app.Element) finder.find(context, source, com.mimevan.excel.R.id.rl_action_reset_size);

    target.rl_action_clear  =    (com.mimevan.excel.app.Element) finder.find(context, source, com.mimevan.excel.R.id.rl_action_clear);

    target.rl_action_number_format  =    (com.mimevan.excel.app.Element) finder.find(context, source, com.mimevan.excel.R.id.rl_action_number_format);

    target.rl_action_edit  =    (com.mimevan.excel.app.Element) finder.find(context, source, com.mimevan.excel.R.id.rl_action_edit);

    target.rl_action_merge  =    (com.mimevan.excel.app.Element) finder.find(context, source, com.mimevan.excel.R.id.rl_action_merge);

    target.rl_action_split  =    (com.mimevan.excel.app.Element) finder.find(context, source, com.mimevan.excel.R.id.rl_action_split);

    target.rl_action_insert  =    (com.mimevan.excel.app.Element) finder.find(context, source, com.mimevan.excel.R.id.rl_action_insert);

    target.rl_action_delete  =    (com.mimevan.excel.app.Element) finder.find(context, source, com.mimevan.excel.R.id.rl_action_delete);

    target.rl_action_dong  =    (com.mimevan.excel.app.Element) finder.find(context, source, com.mimevan.excel.R.id.rl_action_dong);

    target.rl_action_remove_img  =    (com.mimevan.excel.app.Element) finder.find(context, source, com.mimevan.excel.R.id.rl_action_remove_img);

    target.rl_action_border  =    (com.mimevan.excel.app.Element) finder.find(context, source, com.mimevan.excel.R.id.rl_action_border);

    target.rl_action_paste_all  =    (com.mimevan.excel.app.Element) finder.find(context, source, com.mimevan.excel.R.id.rl_action_paste_all);

    target.rl_action_paste_content  =    (com.mimevan.excel.app.Element) finder.find(context, source, com.mimevan.excel.R.id.rl_action_paste_content);

    target.rl_action_paste_formual  =    (com.mimevan.excel.app.Element) finder.find(context, source, com.mimevan.excel.R.id.rl_action_paste_formual);

    target.rl_action_paste_style  =    (com.mimevan.excel.app.Element) finder.find(context, source, com.mimevan.excel.R.id.rl_action_paste_style);

    target.rl_action_autosum  =    (com.mimevan.excel.app.Element) finder.find(context, source, com.mimevan.excel.R.id.rl_action_autosum);

    target.rl_action_insert_img  =    (com.mimevan.excel.app.Element) finder.find(context, source, com.mimevan.excel.R.id.rl_action_insert_img);

    target.rl_action_insert_set_selection  =    (com.mimevan.excel.app.Element) finder.find(context, source, com.mimevan.excel.R.id.rl_action_insert_set_selection);

    target.rl_action_functions  =    (com.mimevan.excel.app.Element) finder.find(context, source, com.mimevan.excel.R.id.rl_action_functions);

}

    /**
     * Clears every reference that bind set, so the dialog stops holding its views through these
     * fields. Any field added to bind needs a matching line here.
     */
    public void unBind(T target) {
    target.rl_action_copy = null;
    target.rl_action_cell_fill = null;
    target.rl_action_size = null;
    target.rl_action_reset_size = null;
    target.rl_action_clear = null;
    target.rl_action_number_format = null;
    target.rl_action_edit = null;
    target.rl_action_merge = null;
    target.rl_action_split = null;
    target.rl_action_insert = null;
    target.rl_action_delete = null;
    target.rl_action_dong = null;
    target.rl_action_remove_img = null;
    target.rl_action_border = null;
    target.rl_action_paste_all = null;
    target.rl_action_paste_content = null;
    target.rl_action_paste_formual = null;
    target.rl_action_paste_style = null;
    target.rl_action_autosum = null;
    target.rl_action_insert_img = null;
    target.rl_action_insert_set_selection = null;
    target.rl_action_functions = null;
    }

/**
 * Untyped entry point that casts and delegates to unBind(T). Because T is erased to its bound, an
 * argument that is not an ExcelSmartCellActionDialog fails with ClassCastException at the cast.
 */
public void unBind(Object targetChild) {
unBind((T)targetChild);
}

}
