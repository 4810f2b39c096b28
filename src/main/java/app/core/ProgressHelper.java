/*
 * Shows a shared ProgressDialog, building a new one when none exists or the current one reports
 * isReady. Otherwise the existing dialog keeps its original hint.
 */
package app.core;

public class ProgressHelper {
    private static ProgressDialog dialog;
    
    public static void showProgress(String hint) {
        if(dialog == null) {
            dialog = new ProgressDialog(hint);
        }
        
        if(dialog.isReady()) {
            dialog = null;
            dialog = new ProgressDialog(hint);
        }
        
        dialog.show();
    }
}
