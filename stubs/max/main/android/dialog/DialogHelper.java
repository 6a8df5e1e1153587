// Stands in for the max.main framework (not available): button callback of AppContext.alert/confirm.
package max.main.android.dialog;

public class DialogHelper {
    public interface DialogClickListener {
        void onClick();
    }
}
